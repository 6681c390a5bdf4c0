/*
 * Feeds a RecyclerView with OperatorModel_Money rows and lets a search narrow the list to rows
 * whose name starts with the typed text. Each row shows the account number, the second name, the
 * getV value and a two-line bank text. The adapter keeps two lists: operators is what is
 * displayed, and mOriginalValues is a snapshot of the full list taken on the first filter pass, so
 * later searches always start from every row. getFilter swaps operators for the matches and
 * refreshes the view. The nested RecyclerTouchListener turns taps and long presses on rows into
 * ClickListener calls carrying the row position.
 */
package com.pelbenor.fragmentexample.MoneyTransfer2;

import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbenor.fragmentexample.R;

import java.util.ArrayList;

public class Bus_From_DataCodeListAdapter_Money_TH extends RecyclerView.Adapter<Bus_From_DataCodeListAdapter_Money_TH.MyViewHolder>
        implements Filterable {
    public Context context;
    /**
     * These public strings are overwritten on every bind, so they hold the values of whichever row
     * was bound last, which follows scroll order rather than any selection.
     */
    public String operator_name;
    public String operator_name2;
    public String vornot;
    public String bnam1;

    /**
     * Displayed rows, replaced as a whole by publishResults, so getItem and getItemCount always
     * read the current filtered list.
     */
    private ArrayList<OperatorModel_Money> operators;
    /**
     * Full unfiltered rows, null until the first filter pass copies operators into it and not
     * reassigned afterwards.
     */
    private ArrayList<OperatorModel_Money> mOriginalValues;


    /**
     * Keeps the caller's list object itself, so until the first filter replaces operators, changes
     * the caller makes show after notifyDataSetChanged.
     */
    public Bus_From_DataCodeListAdapter_Money_TH(Context context, ArrayList<OperatorModel_Money> operators) {
        this.context = context;
        this.operators = operators;

    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults oReturn = new FilterResults();
                final ArrayList<OperatorModel_Money> results = new ArrayList<>();
                // The snapshot is taken lazily on the first search, from whatever operators holds
                // then, and before any narrowing; taking it later would capture an already
                // filtered list.
                if (mOriginalValues == null) {
                    mOriginalValues = new ArrayList<>(operators);
                }


                // A null or empty query restores everything by publishing the snapshot object
                // itself, so operators and mOriginalValues then share one list.
                if (constraint == null || constraint.length() == 0) {
                    oReturn.count = mOriginalValues.size();
                    oReturn.values = mOriginalValues;
                } else {
                    // Lowercasing both sides makes the prefix test case-insensitive: typing "AL"
                    // gives "al", which matches "Alpha" but not "Beta" or "Gallery", since only
                    // the start of the name counts.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < mOriginalValues.size(); i++) {
                        final String name = mOriginalValues.get(i).getName().toLowerCase();
                        if (name.startsWith(constraint.toString())) {
                            // Matches are added as new OperatorModel_Money objects built from the
                            // original's eight getters, so the filtered list holds copies and not
                            // the snapshot's own rows.
                            results.add(new OperatorModel_Money(mOriginalValues.get(i).getCode(), mOriginalValues.get(i).getName2(), mOriginalValues.get(i).getName(), mOriginalValues.get(i).getImage(),mOriginalValues.get(i).getAcno(),mOriginalValues.get(i).getBnam(),mOriginalValues.get(i).getBifsc(),mOriginalValues.get(i).getV()));
                        }
                    }
                    oReturn.count = results.size();
                    oReturn.values = results;
                }
                return oReturn;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after performFiltering; the list is replaced before
                // notifyDataSetChanged so that every visible row is rebound from the matches.
                operators = (ArrayList<OperatorModel_Money>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The index is a position in the current, possibly filtered, list and not in the full
     * snapshot.
     */
    public OperatorModel_Money getItem(int i) {
        return operators.get(i);
    }

    @Override
    public int getItemCount() {
        return operators.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        final TextView title = holder.titleView;
        final TextView subtitle = holder.subtitleView;
        final TextView detail = holder.detailView;
        final TextView value = holder.valueView;

        final ImageView thumbnail = holder.iconView;

        final OperatorModel_Money operator = operators.get(position);

        // Both branches set the same image and the same text on every view; the only difference is
        // bnam1, which joins getBnam and getBifsc with a hyphen when getImage is non-empty and
        // without one otherwise.
        if (!TextUtils.isEmpty(operator.getImage())) {
            thumbnail.setImageResource(R.drawable.add_ben);
            operator_name = operator.getAcno();
            operator_name2 = operator.getName2();
            vornot = operator.getV();
            bnam1 = operator.getBnam() + "-" + operator.getBifsc();
            title.setText(operator_name);
            subtitle.setText(operator_name2);
            value.setText(vornot);
            // getBnam and getBifsc appear on two lines under fixed labels, split by the newline.
            detail.setText("bank tras id:- " + operator.getBnam() + "\nbank acc no:- " + operator.getBifsc());

        } else {
            thumbnail.setImageResource(R.drawable.add_ben);
            operator_name = operator.getAcno();
            operator_name2 = operator.getName2();
            vornot = operator.getV();
            bnam1 = operator.getBnam() + operator.getBifsc();
            title.setText(operator_name);
            subtitle.setText(operator_name2);
            value.setText(vornot);
            detail.setText("bank tras id:- " + operator.getBnam() + "\nbank acc no:- " + operator.getBifsc());
        }


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies the layout parameters.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mt_cy_list_item2_th, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Finds the five row views once, when a row is inflated, so that binding does not repeat the
     * lookups.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView subtitleView;

        TextView detailView;
        TextView valueView;
        ImageView iconView;

        public MyViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.td);

            subtitleView = view.findViewById(R.id.td2);

            detailView = view.findViewById(R.id.bn);
            valueView = view.findViewById(R.id.v);

            iconView = view.findViewById(R.id.bookcar);
        }
    }

    /**
     * Callback for row gestures; position is the row's position as reported by the RecyclerView.
     */
    public static interface ClickListener {
        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }

    /**
     * Watches every touch on the RecyclerView without consuming any, and passes events through a
     * GestureDetector to spot taps and long presses.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener listener) {
            this.clickListener = listener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent return true for the up
                    // event that ends a tap, which is the signal onInterceptTouchEvent uses to
                    // fire onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The detector's own timer reports the long press, so the row is looked up
                    // again from the press coordinates.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && listener != null) {
                        listener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Because of short-circuit order, the detector receives only the events that land on a
            // row while a listener is set.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }

            // Returning false leaves the gesture with the RecyclerView, so scrolling and the rows'
            // own click handling still work and onTouchEvent below is not routed here.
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
