/*
 * Binds bus rows, each a map of strings, to a RecyclerView. Every row inflates bus_item and copies
 * six map values into six TextViews, pairing keys and view ids by index. ClickListener and
 * RecyclerTouchListener only rename the ones in DthCodeListAdapter, so callers can reach them
 * through this adapter.
 */
package com.pelbenor.fragmentexample;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class ChapterAdapter_performance extends RecyclerView.Adapter<ChapterAdapter_performance.MyViewHolder> {
    /**
     * KEYS and VIEWS are parallel: KEYS[k] is the map key shown in VIEWS[k], so both must keep the
     * same length and order.
     */
    static String[] KEYS = {VideoChapterFragment_performance.BUSNAME, VideoChapterFragment_performance.BUSTYPE,
            VideoChapterFragment_performance.BUSSEATTRAVELTIME, VideoChapterFragment_performance.BUSTIME,
            VideoChapterFragment_performance.BUSREACHTIME, VideoChapterFragment_performance.BUSFARE};
    static int[] VIEWS = {R.id.busname, R.id.bustype, R.id.busseat_traveltime, R.id.bustime, R.id.busreachtime, R.id.busfare};
    ArrayList<HashMap<String, String>> items;

    /**
     * The context is not kept, because inflation takes its context from the parent view. The list
     * is the caller's own object, so the caller must notify the adapter after changing it.
     */
    public ChapterAdapter_performance(Context context, ArrayList<HashMap<String, String>> items) {
        this.items = items;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View v) {
            super(v);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bus_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {
        // The holder caches no views, so findViewById runs on every bind. A key missing from the
        // map sets null, which shows as empty text.
        for (int k = 0; k < KEYS.length; k++) {
            ((TextView) holder.itemView.findViewById(VIEWS[k])).setText(items.get(i).get(KEYS[k]));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ClickListener extends DthCodeListAdapter.ClickListener {
    }

    public static class RecyclerTouchListener extends DthCodeListAdapter.RecyclerTouchListener {
        public RecyclerTouchListener(Context context, RecyclerView recyclerView, ClickListener clickListener) {
            super(context, recyclerView, clickListener);
        }
    }
}
