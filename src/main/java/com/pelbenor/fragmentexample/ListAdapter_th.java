/*
 * Shows transaction history rows: five map values into trans_item. They are set after the parent
 * constructor, so they replace its single-name defaults.
 */
package com.pelbenor.fragmentexample;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAdapter_th extends ListAdapter {
    public ListAdapter_th(Context context, ArrayList<HashMap<String, String>> data, String userId) {
        // The userId is stored as the parent's type.
        super(context, data, userId);
        layout = R.layout.trans_item;
        keys = new String[]{Trans_History.st1Key, Trans_History.st2Key, Trans_History.st3Key, Trans_History.st4Key, Trans_History.amtKey};
        views = new int[]{R.id.st1, R.id.st2, R.id.st3, R.id.st4, R.id.amt};
    }
}
