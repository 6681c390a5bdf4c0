/*
 * Backs a ListView with a list of string maps, copying the value under keys[k] into the TextView
 * views[k] of each row. Subclasses change layout, keys and views in their constructor. getView
 * reads those fields at bind time, so the change holds for every row.
 */
package com.pelbenor.fragmentexample;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAdapter extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String, String>> data;
    String type;
    int layout = R.layout.executive_item;
    String[] keys = {DriverList.KEY_NAME};
    int[] views = {R.id.st1};

    public ListAdapter(Context context, ArrayList<HashMap<String, String>> data, String type) {
        this.context = context;
        this.data = data;
        this.type = type;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as it is. Every key is rewritten below, so no text is left over
        // from its last position.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        for (int k = 0; k < keys.length; k++) {
            ((TextView) view.findViewById(views[k])).setText(data.get(position).get(keys[k]));
        }
        return view;
    }
}
