package com.velsano.atfield.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base class providing the adapter to populate pages inside of
 * a pager.
 * 
 * <p>When you implement a PagerAdapter, you must override the
 * following methods at minimum:</p>
 * <ul>
 * <li>{@link #instantiateItem(View, int)}</li>
 * <li>{@link #destroyItem(View, int, Object)}</li>
 * <li>{@link #getCount()}</li>
 * <li>{@link #isViewFromObject(View, Object)}</li>
 * </ul>
 */
public abstract class PagerAdapter {
	/**
	 * Observers subscribe only through the package-private methods below, and notifyDataSetChanged
	 * reaches all of them.
	 */
	private DataSetObservable observable;

	public PagerAdapter() {
		super();

		observable = new DataSetObservable();
	}
	
	/**
	 * Forwards to the {@link View} overload.
	 * 
	 * @param container the containing view
	 */
	public void startUpdate(ViewGroup container) {
		// The ViewGroup overloads only cast and forward. A subclass may override either form, but
		// overriding the ViewGroup one bypasses the View one.
		startUpdate((View) container);
	}
	
	/**
	 * Return the number of views available.
	 */
	public abstract int getCount();
	
	/**
	 * Forwards to the {@link View} overload.
	 * 
	 * @param container the containing view
	 * @param position the position to instantiate the item
	 * 
	 * @return the object
	 */
	public Object instantiateItem(ViewGroup container, int position) {
		return instantiateItem((View) container, position);
	}
	
	/**
	 * Forwards to the {@link View} overload.
	 * 
	 * @param container the containing view
	 * @param position the position to destroy the item
	 * @param object the object
	 */
	public void destroyItem(ViewGroup container, int position, Object object) {
		destroyItem((View) container, position, object);
	}
	
	/**
	 * Forwards to the {@link View} overload.
	 * 
	 * @param container the containing view
	 * @param position the position to show the item
	 * @param object the object
	 */
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		setPrimaryItem((View) container, position, object);
	}
	
	/**
	 * Forwards to the {@link View} overload.
	 * 
	 * @param container the containing view
	 */
	public void finishUpdate(ViewGroup container) {
		finishUpdate((View) container);
	}
	
	/**
	 * Called to inform the adapter that an update has started
	 * 
	 * @param container the containing view
	 */
	public void startUpdate(View container) {
	}
	
	/**
	 * Create the page for the given position.
	 * 
	 * @param container the containing view
	 * @param position the position to instantiate the item
	 * 
	 * @return the object
	 */
	public Object instantiateItem(View container, int position) {
		// A subclass must override one of the instantiateItem overloads; otherwise creating the
		// first page throws.
		throw new UnsupportedOperationException(
				"Required method instantiateItem was not overridden");
	}
	
	/**
	 * Remove a page for the given position.
	 * 
	 * @param container the containing view
	 * @param position the position to destroy the item 
	 * @param object the object
	 */
	public void destroyItem(View container, int position, Object object) {
		// Same rule as instantiateItem: without an override, removing any page throws.
		throw new UnsupportedOperationException("Required method destroyItem was not overridden");
	}
	
	/**
	 * Set the currently selected page.
	 * 
	 * @param container the containing view
	 * @param position the position to show the item
	 * @param object the object
	 */
	public void setPrimaryItem(View container, int position, Object object) {
	}
	
	/**
	 * Called to inform the adapter that an update is complete
	 * 
	 * @param container the containing view
	 */
	public void finishUpdate(View container) {
	}
	
	/**
	 * Determines whether a page View is associated with a specific key object.
	 * 
	 * @param view page View to check for association with <code>object</code>
	 * @param object object to check for association with <code>view</code>
	 * 
	 * @return <code>true</code> if <code>view</code> is associated with key <code>object</code>
	 */
	public abstract boolean isViewFromObject(View view, Object object);
	
	/**
	 * Save the state of the adapter
	 * 
	 * @return the saved state
	 */
	public Parcelable saveState() {
		// Null means nothing is saved; the default restoreState ignores its input.
		return null;
	}
	
	/**
	 * Restore the state of the adapter
	 * 
	 * @param state the parcelable
	 * @param loader the class loader
	 */
	public void restoreState(Parcelable state, ClassLoader loader) {
	}
	
	/**
	 * Return the proper item position for the item in the adapter.
	 * 
	 * @param object the object
	 * 
	 * @return the position
	 */
	public int getItemPosition(Object object) {
		// The default reports every item as unmoved after notifyDataSetChanged.
		return POSITION_UNCHANGED;
	}
	
	/**
	 * This method should be called by the application if the data backing this adapter has changed
	 * and associated views should update.
	 */
	public void notifyDataSetChanged() {
		observable.notifyChanged();
	}
	
	/**
	 * Package-private, so only classes in this package can observe data changes.
	 */
	void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}
	
	void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
	
	/**
	 * Indicates that the position of an item hasn't changed.
	 */
	public static final int POSITION_UNCHANGED = -1;
	
	/**
	 * Returns the relative weight of the specified page (default 1.f)
	 * 
	 * @param position The position of the page requested
	 * 
	 * @return Relative weight of the specified page, 1.f = 100%
	 */
	public float getPageWeight(final int position) {
		return 1.f;
	}
	
	/**
	 * Returns the relative width of the specified page (default 1)
	 */
	public float getPageWidth(final int position) {
		// Both width and weight default to one full page; they are separate hooks.
		return 1;
	}
}
