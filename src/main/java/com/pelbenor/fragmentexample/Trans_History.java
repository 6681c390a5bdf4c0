/*
 * Shows the current user's order history in a list. onCreate takes the user id from SessionManager
 * and starts DownloadJSON, which first shows a progress dialog. It then fetches a JSON document on
 * a background thread and turns each element of its result array into a map of seven string
 * fields. Back on the main thread it binds those maps to ListAdapter_th and dismisses the dialog.
 * The fetched orders live in activity fields shared between the background step and the
 * main-thread step.
 */
package com.pelbenor.fragmentexample;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Trans_History extends AppCompatActivity{

    ListView listView;
    ArrayList<HashMap<String, String>> orders;
    JSONArray orderArray;
    JSONObject orderJson;

    ListAdapter_th orderAdapter;
    ProgressDialog progressDialog;

    /**
     * These keys name both the JSON fields read from each order and the map keys handed to
     * ListAdapter_th.
     */
    static String idKey = "id";
    static String st1Key = "st1";
    static String st2Key = "st2";
    static String st3Key = "st3";
    static String st4Key = "st4";
    static String imgKey = "img";
    static String amtKey = "amt";

    String eid,userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trans_history);

        SessionManager u_detect = new SessionManager(this);
        HashMap<String, String> map = u_detect.getUserDetails();
        eid = map.get(SessionManager.KEY_EID);
        new DownloadJSON().execute();
    }

    private class DownloadJSON extends AsyncTask<Void, Void, Void> {

        /**
         * If the response lacks result, or an order lacks one of the seven fields, the exception
         * is logged and the orders parsed so far are kept, so the list shows a partial result.
         */
        protected Void fetchOrders(Void... args) {
            orders = new ArrayList<HashMap<String, String>>();
            orderJson = JSONfunctions.getJSONfromURL("https://rechargeportal.example/recharge/App_json/my_orders?uid="+eid);

            try {
                orderArray = orderJson.getJSONArray("result");
                for (int i = 0; i < orderArray.length(); i++) {
                    HashMap<String, String> orderMap = new HashMap<String, String>();
                    // orderJson is reused: it first holds the whole response, then each order in
                    // turn.
                    orderJson = orderArray.getJSONObject(i);
                    orderMap.put(idKey, orderJson.getString(idKey));
                    orderMap.put(st1Key, orderJson.getString(st1Key));
                    orderMap.put(st2Key, orderJson.getString(st2Key));
                    orderMap.put(st3Key, orderJson.getString(st3Key));
                    orderMap.put(st4Key, orderJson.getString(st4Key));
                    orderMap.put(imgKey, orderJson.getString(imgKey));
                    orderMap.put(amtKey, orderJson.getString(amtKey));
                    orders.add(orderMap);
                }
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs after fetchOrders has returned, so orders is fully built; it may be empty but is
         * never null here, because it is assigned before anything that can throw.
         */
        protected void showOrders(Void args) {
            listView = findViewById(R.id.list);
            orderAdapter = new ListAdapter_th(Trans_History.this,orders,userId);
            listView.setAdapter(orderAdapter);

            progressDialog.dismiss();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return fetchOrders(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            showOrders(result);
        }

        /**
         * The dialog is created here, before doInBackground starts, and showOrders relies on that
         * when it dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Trans_History.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }

    }
}
