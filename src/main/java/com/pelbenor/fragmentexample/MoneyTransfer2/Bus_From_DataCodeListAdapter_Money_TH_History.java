/*
 * Shows OperatorModel_Money_History records in a RecyclerView and lets a query narrow the rows to
 * those whose name starts with the typed text. Each row shows the name, bank, amount, reference
 * number, transaction id, date and status. operators is the displayed list and mOriginalValues a
 * full snapshot taken on the first filter pass. getFilter swaps operators for the matches and
 * refreshes the view. The nested RecyclerTouchListener turns taps and long presses on rows into
 * ClickListener calls carrying the row position.
 */
package com.pelbenor.fragmentexample.MoneyTransfer2;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbenor.fragmentexample.R;

import java.util.ArrayList;

public class Bus_From_DataCodeListAdapter_Money_TH_History extends RecyclerView.Adapter<Bus_From_DataCodeListAdapter_Money_TH_History.MyViewHolder>
        implements Filterable {
    public Context context;
    public String operator_name;
    public String operator_name2;
    public String vornot;
    public String bnam1;

    /**
     * Displayed records, replaced as a whole whenever a filter result is published.
     */
    private ArrayList<OperatorModel_Money_History> operators;
    /**
     * Full record list, null until the first search copies operators into it.
     */
    private ArrayList<OperatorModel_Money_History> mOriginalValues;


    /**
     * Stores the caller's list object itself, so the first filter snapshots whatever that list
     * holds at that moment.
     */
    public Bus_From_DataCodeListAdapter_Money_TH_History(Context context, ArrayList<OperatorModel_Money_History> operators) {
        this.context = context;
        this.operators = operators;

    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults oReturn = new FilterResults();
                final ArrayList<OperatorModel_Money_History> results = new ArrayList<>();
                // Taken once, before any narrowing; every later search, including clearing the
                // query, draws from this snapshot, so rows hidden by one search come back in the
                // next.
                if (mOriginalValues == null) {
                    mOriginalValues = new ArrayList<>(operators);
                }


                // A null or empty query publishes the snapshot object itself, so operators and
                // mOriginalValues become the same list.
                if (constraint == null || constraint.length() == 0) {
                    oReturn.count = mOriginalValues.size();
                    oReturn.values = mOriginalValues;
                } else {
                    // Matching records are added as the same objects the snapshot holds, not as
                    // copies. The query is lowercased on each check, so "Sa" and "sa" both match a
                    // name stored as "Salary".
                    for (OperatorModel_Money_History operator : mOriginalValues) {
                        if (operator.getName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                            results.add(operator);
                        }
                    }
                    oReturn.count = results.size();
                    oReturn.values = results;
                }
                return oReturn;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Called on the UI thread after performFiltering finishes; the new list replaces
                // operators before notifyDataSetChanged so that the rebind reads the matches.
                operators = (ArrayList<OperatorModel_Money_History>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The position refers to the current filtered list.
     */
    public OperatorModel_Money_History getItem(int i) {
        return operators.get(i);
    }

    @Override
    public int getItemCount() {
        return operators.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        final TextView name = holder.nameView;
        final TextView bank = holder.bankView;
        final TextView amt = holder.amountView;
        final TextView ref = holder.refView;
        final TextView txn_id = holder.txnIdView;
        final TextView date = holder.dateView;
        final TextView status = holder.statusView;

        // Each getter's value goes straight to its view with no formatting, so amount and date
        // appear exactly as stored in the record.
        final OperatorModel_Money_History operator = operators.get(position);

        name.setText(operator.getName());
        bank.setText(operator.getBank());
        amt.setText(operator.getAmt());
        ref.setText(operator.getRefno());
        txn_id.setText(operator.getTxnid());
        date.setText(operator.getDate());
        status.setText(operator.getStatus());


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mt_cy_list_item2_th_history, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Holds the seven text views of one row layout, found once when the row is inflated.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView bankView;

        TextView amountView;
        TextView refView;
        TextView txnIdView;
        TextView dateView;
        TextView statusView;

        public MyViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.name);

            bankView = view.findViewById(R.id.bank);


            amountView = view.findViewById(R.id.amt);
            refView = view.findViewById(R.id.ref);
            txnIdView = view.findViewById(R.id.txn_id);
            dateView = view.findViewById(R.id.date);
            statusView = view.findViewById(R.id.status);
        }
    }

    public static interface ClickListener {
        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }

    /**
     * Never consumes touches; it reports a tap from the up event and a long press from the
     * detector's timer.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener listener) {
            this.clickListener = listener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // A true result here is what makes the detector report a completed tap to
                    // onInterceptTouchEvent.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // This callback gets no view, so the row under the press point is found again.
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
            // The detector is fed only while a row is under the finger and a listener is set,
            // because the checks before it short-circuit.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }

            // Always false, so the RecyclerView keeps handling scrolling and row clicks, and
            // onTouchEvent is not routed here.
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
