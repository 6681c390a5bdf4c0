/*
 * Reuses DthCodeListAdapter's rows for the second data picker, showing only each row's
 * OPERATOR_NAME with the logo hidden.
 */
package com.pelbenor.fragmentexample;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

public class DataCodeListAdapter_Two extends DthCodeListAdapter {
    public DataCodeListAdapter_Two(Context context, ArrayList<HashMap<String,String>> items){
        super(context, items);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {
        // GONE rather than INVISIBLE, so the logo takes no space.
        holder.logoView.setVisibility(View.GONE);
        holder.nameView.setText(items.get(i).get(Data_OPTSelectionActivity_Two.OPERATOR_NAME));
    }
}
