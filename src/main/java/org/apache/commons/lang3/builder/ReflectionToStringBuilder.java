package org.apache.commons.lang3.builder;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * <p>Assists in implementing {@link Object#toString()} methods using reflection.</p>
 * 
 * @see ToStringBuilder
 */
public class ReflectionToStringBuilder extends ToStringBuilder {

    /**
     * <p>Whether or not to append static fields.</p>
     */
    private boolean outputStatics = false;

    /**
     * <p>Whether or not to append transient fields.</p>
     */
    private boolean outputTransients = false;

    /**
     * <p>Array of field names to exclude from output.
     * Must be in appropriate sorted order for this to function correctly!</p>
     */
    protected String[] excludeFieldNames;

    /**
     * <p>The last super class to stop appending fields for.</p>
     */
    private Class<?> upToClass = null;

    /**
     * <p>Builds a <code>toString</code> for the specified object without
     * transient or static fields.</p>
     */
    public static String reflectionToString(Object object, ToStringStyle style) {
        // Passes no up-to class, so fields of every superclass up to Object are appended, with
        // transient and static fields left out.
        return reflectionToString(object, style, false, false, null);
    }

    /**
     * <p>Uses <code>ReflectionToStringBuilder</code> to generate a
     * <code>toString</code> for the specified object.</p>
     *
     * @param <T>
     *            the type of the object
     * @param object the Object to be output
     * @param style the style of the <code>toString</code> to create
     * @param outputTransients whether to include transient fields
     * @param outputStatics whether to include static fields
     * @param reflectUpToClass the last super class to include, may be <code>null</code>
     * @return the <code>toString</code>
     */
    public static <T> String reflectionToString(
            T object, 
            ToStringStyle style, 
            boolean outputTransients, 
            boolean outputStatics, 
            Class<? super T> reflectUpToClass) {
        // The builder is built with no caller buffer. A reflectUpToClass that the object is not an
        // instance of makes the constructor throw IllegalArgumentException.
        return new ReflectionToStringBuilder(
                object, style, null, reflectUpToClass, outputTransients, outputStatics)
                .toString();
    }

    /**
     * <p>Constructs a new instance.</p>
     * 
     * @param <T>
     *            the type of the object
     * @param object the Object to be converted to a <code>String</code>
     * @param style the style of the <code>toString</code> to create
     * @param buffer the <code>StringBuffer</code> to populate, may be <code>null</code>
     * @param outputTransients whether to include transient fields
     * @param outputStatics whether to include static fields
     * @param reflectUpToClass the superclass to reflect up to (inclusive), may be <code>null</code>
     */
    public <T> ReflectionToStringBuilder(
            T object, 
            ToStringStyle style,
            StringBuffer buffer, 
            Class<? super T> reflectUpToClass,
            boolean outputTransients, 
            boolean outputStatics) {
        // The super call must come first: setUpToClass checks the class against getObject(), which
        // is only set here.
        super(object, style, buffer);
        this.setUpToClass(reflectUpToClass);
        this.setOutputStatics(outputStatics);
        this.setOutputTransients(outputTransients);
    }

    /**
     * <p>
     * Returns whether or not to append the given <code>Field</code>.
     * </p>
     * <ul>
     * <li>Fields are accepted based on their name
     * <li>Fields named in {@link #excludeFieldNames} are excluded</li>
     * <li>Fields whose name contains '$' are excluded</li>
     * <li>Transient fields can be included based on {@link #isOutputTransients()}</li>
     * <li>Static fields can be included based on {@link #isOutputStatics()}
     * </ul>
     * 
     * @param field
     *            The Field to test.
     * @return Whether or not to append the given <code>Field</code>.
     */
    protected boolean accept(Field field) {
        // This name check comes before any modifier check. A '$' anywhere in the name rejects the
        // field, even when statics or transients are enabled.
        if (field.getName().indexOf('$') != -1) {
            // Reject field from inner class.
            return false;
        }
        if (Modifier.isTransient(field.getModifiers()) && !this.isOutputTransients()) {
            // Reject transient fields.
            return false;
        }
        if (Modifier.isStatic(field.getModifiers()) && !this.isOutputStatics()) {
            // Reject static fields.
            return false;
        }
        // binarySearch needs excludeFieldNames sorted in natural String order; in an unsorted
        // array a listed name may not be found. A null array excludes nothing.
        if (this.excludeFieldNames != null
                && Arrays.binarySearch(this.excludeFieldNames, field.getName()) >= 0) {
            // Reject fields from the excludeFieldNames list.
            return false;
        }
        return true;
    }

    /**
     * <p>Appends the fields and values defined by the given object of the
     * given Class.</p>
     * 
     * @param clazz the class whose declared fields are appended
     */
    protected void appendFieldsIn(Class<?> clazz) {
        // For an array object, its elements are appended through the style instead of declared
        // fields. The superclass walk then continues to Object.
        if (clazz.isArray()) {
            this.appendArrayDetail(this.getObject());
            return;
        }
        Field[] fields = clazz.getDeclaredFields();
        // All fields are made accessible in one call before the loop, so private fields can be
        // read by getFieldValue.
        AccessibleObject.setAccessible(fields, true);
        for (Field field : fields) {
            String fieldName = field.getName();
            if (this.accept(field)) {
                try {
                    // Warning: Field.get(Object) creates wrappers objects
                    // for primitive types.
                    Object fieldValue = this.getFieldValue(field);
                    this.append(fieldName, fieldValue);
                } catch (IllegalAccessException ex) {
                    // not expected since the fields were made accessible
                    throw new InternalError("Unexpected IllegalAccessException: " + ex.getMessage());
                }
            }
        }
    }
    
    /**
     * <p>Gets the last super class to stop appending fields for.</p>
     * 
     * @return The last super class to stop appending fields for.
     */
    public Class<?> getUpToClass() {
        return this.upToClass;
    }

    /**
     * <p>Gets the value of the given <code>Field</code> on the object.</p> 
     * 
     * @param field the field to read
     * @return the field's value
     * @throws IllegalAccessException
     */
    protected Object getFieldValue(Field field) throws IllegalAccessException {
        // Subclasses can override this to change how a value is read. The default reads from
        // getObject().
        return field.get(this.getObject());
    }

    /**
     * <p>Returns whether or not to append transient fields.</p>
     * 
     * @return Whether or not to append transient fields.
     */
    public boolean isOutputTransients() {
        return this.outputTransients;
    }

    /**
     * <p>Returns whether or not to append static fields.</p>
     * 
     * @return Whether or not to append static fields.
     */
    public boolean isOutputStatics() {
        return this.outputStatics;
    }

    /**
     * <p>Appends the detail of the given array using the style.</p>
     * 
     * @param array the array to append
     * @return this
     */
    public ReflectionToStringBuilder appendArrayDetail(Object array) {
        this.getStyle().reflectionAppendArrayDetail(this.getStringBuffer(), null, array);
        return this;
    }

    /**
     * <p>Sets whether or not to append transient fields.</p>
     * 
     * @param outputTransients Whether or not to append transient fields.
     */
    public void setOutputTransients(boolean outputTransients) {
        this.outputTransients = outputTransients;
    }

    /**
     * <p>Set whether or not to append static fields.</p>
     * 
     * @param outputStatics Whether or not to append static fields.
     */
    public void setOutputStatics(boolean outputStatics) {
        this.outputStatics = outputStatics;
    }

    /**
     * <p>Sets the last super class to stop appending fields for.</p>
     * 
     * @param upToClass The last super class to stop appending fields for.
     * @throws IllegalArgumentException if the object is not an instance of <code>upToClass</code>
     */
    public void setUpToClass(Class<?> upToClass) {
        if (upToClass != null) {
            Object object = this.getObject();
            // With a null object there is nothing to check, so any class is accepted.
            if (object != null && !upToClass.isInstance(object)) {
                throw new IllegalArgumentException("Specified class is not a superclass of the object");
            }
        }
        this.upToClass = upToClass;
    }

    /**
     * <p>Returns the String built by this.</p>
     *
     * @return the built String
     */
    @Override
    public String toString() {
        // A null object gives the style's null text, and no fields are walked.
        if (this.getObject() == null) {
            return this.getStyle().getNullText();
        }
        Class<?> clazz = this.getObject().getClass();
        this.appendFieldsIn(clazz);
        // Subclass fields come first, then each superclass up to and including upToClass. With a
        // null upToClass the walk stops after Object. Example: C extends B extends A with
        // upToClass B appends C's fields, then B's, but not A's.
        while (clazz.getSuperclass() != null && clazz != this.getUpToClass()) {
            clazz = clazz.getSuperclass();
            this.appendFieldsIn(clazz);
        }
        return super.toString();
    }
}
