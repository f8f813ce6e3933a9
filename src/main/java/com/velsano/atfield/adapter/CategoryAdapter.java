/*
 * ListView adapter for choosing categories with checkboxes. A map whose keys are the chosen
 * category names is loaded from AppDataStore when the adapter is built. It stays in sync through
 * each row's checkbox listener and is written back only when saveSelected is called.
 * clearSelection empties it in memory and redraws the rows.
 */
package com.velsano.atfield.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velsano.atfield.R;
import com.velsano.utils.AppDataStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryAdapter extends BaseAdapter{
    private Context context;
    private List<String> categories;
    /**
     * Used as a set: a category is chosen exactly when it is a key, and the values are always
     * true.
     */
    private Map<String,Boolean> selected;

    public CategoryAdapter(Context context,List<String> categories){
        this.context=context;
        this.categories=categories;
        selected=new HashMap<>();
        // The saved selection is read once here, and getView then reflects it through the map.
        loadSelected();
    }
    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView=View.inflate(context, R.layout.listitem_categories,null);
        }

        final String category=categories.get(position);
        final CheckBox box=(CheckBox)convertView.findViewById(R.id.cb_category);
        // The listener is replaced before setChecked runs. On a recycled row, the state reset then
        // updates this row's category rather than the old one. The reset itself is a no-op on the
        // map, because the checked state already matches containsKey.
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked&&!selected.containsKey(category)){
                    selected.put(category,true);
                }else if(!isChecked&&selected.containsKey(category)){
                    selected.remove(category);
                }
            }
        });

        if(selected.containsKey(category)){
            box.setChecked(true);
        }else{
            box.setChecked(false);
        }

        TextView nameView= (TextView) convertView.findViewById(R.id.tv_categoryname);
        nameView.setText(category);
        // Tapping the name toggles the box, which runs the listener above and updates the map.
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                box.setChecked(!box.isChecked());
            }
        });
        return convertView;
    }

    public void saveSelected(){
        // HashMap key order is unspecified, so the saved list order does not follow the display
        // order.
        AppDataStore.saveSelectedCategories(new ArrayList<String>(selected.keySet()));
    }

    public void loadSelected(){
        selected.clear();
        List<String> userSelectedCategory=AppDataStore.getSelectedCategories();
        for(String category:userSelectedCategory){
            selected.put(category,true);
        }
    }

    /**
     * Nothing is persisted here. The cleared state is written to storage only if saveSelected is
     * called afterwards.
     */
    public void clearSelection(){
        selected.clear();
        notifyDataSetChanged();
    }

}
