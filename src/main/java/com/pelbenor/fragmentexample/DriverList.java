/*
 * Loads the prepaid operator list through JSONfunctions and shows it in a ListView. DownloadJSON
 * shows a cancelable progress dialog and builds operatorList on a background thread. On the UI
 * thread it then attaches a ListAdapter over the list and closes the dialog. onDestroy closes the
 * dialog if the activity goes away first.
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

public class DriverList extends AppCompatActivity {


    // ALL JSON node names
    static String KEY_ID = "id";
    /**
     * Map keys for each row: KEY_ID stores the "operator_code" value and KEY_NAME stores the
     * "operator_name" value.
     */
    static String KEY_NAME = "st1";
    static String KEY_IMAGE = "img";

    JSONObject operatorObject;
    JSONArray operatorsArray;
    ListView listView;
    ListAdapter adapter;
    ProgressDialog progressDialog;
    ArrayList<HashMap<String,String>> operatorList;
    String operatorType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.executivelist);
        new DownloadJSON().execute();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog that is still showing from outliving its activity's
        // window.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }
    private class DownloadJSON extends AsyncTask<Void, Void, Void> {
        protected Void fetchOperators(Void... params) {
            // A fresh list on every run, so a repeated load never appends to an old one.
            operatorList =  new ArrayList<HashMap<String, String>>();
            operatorObject = JSONfunctions.getJSONfromURL("http://portal.example/recharge/App_json/operator/Prepaid");
            try {
                operatorsArray = operatorObject.getJSONArray("operators");
                for (int i = 0; i <operatorsArray.length() ; i++) {
                    HashMap<String,String> map = new HashMap<String,String>();
                    // operatorObject is reused: it first holds the whole response, then each
                    // element in turn.
                    operatorObject = operatorsArray.getJSONObject(i);
                    // Retrive Nodes
                    map.put(KEY_ID, operatorObject.getString("operator_code"));
                    map.put(KEY_NAME, operatorObject.getString("operator_name"));
                    operatorList.add(map);
                }
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }
        protected void populateList(Void args) {
            listView = findViewById(R.id.list);
            // operatorType is not set anywhere in this class, so it reaches the adapter as null.
            adapter = new ListAdapter(DriverList.this, operatorList, operatorType);
            listView.setAdapter(adapter);
            progressDialog.dismiss();
        }
        @Override
        protected Void doInBackground(Void[] params) {
            return fetchOperators(params);
        }
        @Override
        protected void onPostExecute(Void result) {
            populateList(result);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(DriverList.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setIndeterminate(false);
            progressDialog.show();
            // Set after show; the user can close the dialog with back, but the task keeps running
            // and populateList still binds the list.
            progressDialog.setCancelable(true);
        }
    }

}
