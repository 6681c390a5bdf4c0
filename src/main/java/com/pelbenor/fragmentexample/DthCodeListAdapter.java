/*
 * Binds operator maps to RecyclerView rows that show a name and a logo. It also supplies a touch
 * listener that turns taps and long presses on rows into ClickListener callbacks carrying the row
 * position. Picasso loads each logo from the map's image URL into the row's ImageView and falls
 * back to a fixed logo when none is given. The items list is held by reference, so the caller's
 * list and the adapter's rows are the same data.
 */
package com.pelbenor.fragmentexample;

import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class DthCodeListAdapter extends RecyclerView.Adapter<DthCodeListAdapter.MyViewHolder> {
    ArrayList<HashMap<String,String>> items;
    /**
     * Overwritten on every bind, so it holds only the row most recently bound, not a selected one.
     */
    HashMap<String, String> currentItem = new HashMap<String,String>();
    public Context context;
    /**
     * Likewise reset on each bind to that row's name.
     */
    public String operator_name;
    public DthCodeListAdapter(Context context, ArrayList<HashMap<String,String>> items){
        this.context = context;
        this.items = items;
    }
   public static class MyViewHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        ImageView logoView;
       public MyViewHolder(View v) {
           super(v);
           nameView = v.findViewById(R.id.td);
           logoView = v.findViewById(R.id.bookcar);
       }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {
        TextView nameView = holder.nameView;
        ImageView logoView = holder.logoView;
        currentItem = items.get(i);
        // Keys come from OperatorSelectionActivity's constants, so the maps passed in must use the
        // same key strings for the image and name to appear.
        if(!TextUtils.isEmpty(currentItem.get(OperatorSelectionActivity.OPERATOR_IMAGE))){
            Picasso.with(context).load(currentItem.get(OperatorSelectionActivity.OPERATOR_IMAGE)).into(logoView);
        } else {
            // A null or empty image value shows a toast for that row and loads a fixed fallback
            // logo instead.
            Toast.makeText(context,"Some Error Occurred....",Toast.LENGTH_SHORT).show();
            Picasso.with(context).load("http://portal.example/images/operator_logos/api6_serviceOrder1_airtel.png").into(logoView);
        }
        operator_name = currentItem.get(OperatorSelectionActivity.OPERATOR_NAME);
        nameView.setText(operator_name);
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    public static interface ClickListener{
        public void onClick(View v, int position);
        public void onLongClick(View v, int position);
    }
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            // Only single-tap-up reports true, so onInterceptTouchEvent fires onClick on the up
            // event of a tap; long presses are handled inside the detector's own callback.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        // The row is looked up again from the press coordinates because the
                        // detector callback has no reference to it.
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Short-circuit order matters: events over empty space, or when no listener is set,
            // never reach the gesture detector, so neither taps nor long presses are detected
            // there.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false leaves the event with the RecyclerView, so scrolling and the row's
            // own handling still work.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
