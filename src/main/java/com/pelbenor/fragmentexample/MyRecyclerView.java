/*
 * Adds nothing to RecyclerView beyond the two-argument constructor that layout inflation calls.
 */
package com.pelbenor.fragmentexample;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {
    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
