/*
 * Shows a list of operators fetched from the server and returns the user's pick to the calling
 * activity. onCreate sets up the RecyclerView and starts DownloadJSON. The task shows a progress
 * dialog and posts a form carrying the type field on a background thread. Back on the UI thread,
 * it parses the "operators" array into operatorList, binds it with DthCodeListAdapter and installs
 * a touch listener. A tap sets RESULT_OK with the row's name and code as extras and finishes, so
 * the caller must start this activity for a result to receive them.
 */
package com.pelbenor.fragmentexample;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Data_OPTSelectionActivity extends AppCompatActivity {
    public static String OPERATOR_NAME = "operator_name";
    public static String OPERATOR_CODE = "operator_code";
    public static String OPERATOR_IMAGE = "image";
    /**
     * Sent as the "type" form field of the request in fetchJson.
     */
    String type = "datacard";
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    /**
     * One map per operator, keyed by the OPERATOR_* constants; filled by populateList and shared
     * with the adapter and the click handler, which looks rows up by position.
     */
    ArrayList<HashMap<String,String>> operatorList;
    DthCodeListAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datacode);
        recyclerView = findViewById(R.id.list_operator);
        operatorList = new ArrayList<HashMap<String, String>>();
        // use a linear layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // An empty String[] is passed so the raw AsyncTask hands that same String[] to
        // doInBackground, where the cast to String[] succeeds; calling execute() with no arguments
        // would pass an Object[] and the cast would throw.
        new DownloadJSON().execute(new String[0]);
    }
    private class DownloadJSON extends AsyncTask {
        /**
         * Runs on the background thread and blocks on the synchronous HTTP call; any failure, such
         * as no network, is printed and becomes a null result, which populateList treats like an
         * empty body.
         */
        protected String fetchJson(String... params) {
            OkHttpClient client = new OkHttpClient();
            try {
                RequestBody formBody = new FormBody.Builder().add("type", type).build();
                Request.Builder builder = new Request.Builder();
                builder.url(URLS.Recharge);
                builder.post(formBody);
                Request request = builder.build();
                Response response = client.newCall(request).execute();
                // Reads the whole response body into one string.
                return response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        protected void populateList(String json) {
            try {
                // Dismissed before parsing so the dialog closes even when the body is null, empty
                // or not valid JSON.
                progressDialog.dismiss();
                if(!TextUtils.isEmpty(json)){
                    try {
                        JSONObject jsonObj = new JSONObject(json);
                        // optJSONArray yields null when the key is missing or is not an array;
                        // then no adapter is attached and the list stays blank.
                        JSONArray operators = jsonObj.optJSONArray("operators");
                        if(operators!=null){
                            for (int i = 0; i <operators.length() ; i++) {
                                HashMap<String,String> operatorHashMap = new HashMap<String,String>();
                                JSONObject singleObject = operators.getJSONObject(i);
                                // getString throws if an entry lacks any of the three keys, and
                                // the inner catch then skips the adapter setup; with a bad third
                                // entry, the first two maps sit in operatorList but nothing is
                                // shown.
                                operatorHashMap.put(OPERATOR_CODE,singleObject.getString(OPERATOR_CODE));
                                operatorHashMap.put(OPERATOR_NAME, singleObject.getString(OPERATOR_NAME));
                                operatorHashMap.put(OPERATOR_IMAGE,singleObject.getString(OPERATOR_IMAGE));
                                operatorList.add(operatorHashMap);
                            }
                            adapter = new DthCodeListAdapter(Data_OPTSelectionActivity.this, operatorList);
                            recyclerView.setAdapter(adapter);
                            recyclerView.addOnItemTouchListener(new DthCodeListAdapter.RecyclerTouchListener(Data_OPTSelectionActivity.this, recyclerView, new DthCodeListAdapter.ClickListener() {
                                @Override
                                public void onClick(View view, int position) {
                                    Intent returnIntent = new Intent();
                                    // The extra keys are the same strings as OPERATOR_NAME and
                                    // OPERATOR_CODE, and position comes from the touched child, so
                                    // it indexes the same list the adapter displays.
                                    returnIntent.putExtra("operator_name", operatorList.get(position).get(OPERATOR_NAME));
                                    returnIntent.putExtra("operator_code", operatorList.get(position).get(OPERATOR_CODE));
                                    setResult(Activity.RESULT_OK, returnIntent);
                                    finish();
                                }
                                @Override
                                public void onLongClick(View view, int position) {
                                }
                            }));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchJson((String[])params);
        }
        @Override
        protected void onPostExecute(Object s) {
            populateList((String)s);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Data_OPTSelectionActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }
    }
}
