/*
 * Shows the operators that the server returns for the form field type=prepaid, and passes the
 * user's choice back to whichever screen opened this one. onCreate prepares an empty list and
 * starts DownloadJSON. Its onPreExecute shows a progress dialog, doInBackground posts to
 * URLS.Recharge, and onPostExecute parses the reply into operatorList, binds it to a
 * DthCodeListAdapter and attaches a tap handler. A tap opens CircleSelectionActivity with request
 * code 1. onActivityResult then returns that screen's four result extras as this activity's own
 * result and finishes.
 */
package com.pelbenor.fragmentexample;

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

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class OperatorSelectionActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * Holds one map per operator, keyed by OPERATOR_CODE, OPERATOR_NAME and OPERATOR_IMAGE. The
     * adapter displays this list and tap positions index straight into it, so both must see the
     * same list in the same order.
     */
    ArrayList<HashMap< String,String>> operatorList;
    DthCodeListAdapter adapter;
    /**
     * These three strings are both the field names read from each JSON operator object and the
     * keys of the maps stored in operatorList.
     */
    public  static String OPERATOR_CODE = "operator_code";
    public  static String OPERATOR_NAME = "operator_name";
    public  static String OPERATOR_IMAGE = "image";
    /**
     * Extra keys of the result intent; the same values are used to read CircleSelectionActivity's
     * reply and to write this activity's reply.
     */
    public static String RESULT_OPERATORNAME="countrycode";
    public static String RESULT_OPERATORID="countryid";
    public static String RESULT_CIRCLCODE="circlecode";
    public static String RESULT_CIRCLEID="circleid";
    ProgressDialog progressDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==1) {
            if (resultCode == RESULT_OK) {
                String operator = data.getStringExtra(RESULT_OPERATORNAME);
                String circle = data.getStringExtra(RESULT_CIRCLCODE);
                String operatorid = data.getStringExtra(RESULT_OPERATORID);
                String circleid = data.getStringExtra(RESULT_CIRCLEID);

                // A fresh intent carries the four values one level further up, so the caller gets
                // operator and circle together and this screen closes in the same step.
                Intent intent = new Intent();
                intent.putExtra(OperatorSelectionActivity.RESULT_OPERATORNAME, operator);
                intent.putExtra(OperatorSelectionActivity.RESULT_CIRCLCODE, circle);
                intent.putExtra(OperatorSelectionActivity.RESULT_CIRCLEID, circleid);
                intent.putExtra(OperatorSelectionActivity.RESULT_OPERATORID,operatorid);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countrycode);
        recyclerView=findViewById(R.id.list_operator);
        operatorList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext()) ;
        recyclerView.setLayoutManager(layoutManager) ;
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        new DownloadJSON().execute();
    }
    private class DownloadJSON extends AsyncTask<String,String,String>
    {
        @Override
        protected String doInBackground(String... params) {
            OkHttpClient httpClient=new OkHttpClient();
            try {
                // The request is a form POST with the single field type=prepaid; this value
                // decides which operator set the server returns.
                RequestBody body= new FormBody.Builder()
                        .add("type", "prepaid")
                        .build();

                Request.Builder builder=new Request.Builder() ;
                builder.url(URLS.Recharge) ;
                builder.post(body);
                Request request=builder.build() ;
                Call call=httpClient.newCall(request);
                Response response=call.execute();
                // Runs on a background thread, so the blocking execute call does not stall the UI.
                // Any exception, such as a failed connection, is printed and the method returns
                // null.
                return  response.body().string() ;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                progressDialog.dismiss();
                // A null or empty reply skips parsing; the dialog closes and the list stays empty
                // with no message.
                if (!TextUtils.isEmpty(result)) {

                    try {
                        JSONObject  object=new JSONObject(result) ;
                        // optJSONArray gives null when the operators key is missing or is not an
                        // array, and in that case nothing is bound.
                        JSONArray jsonArray=object.optJSONArray("operators") ;
                        if(jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                HashMap<String, String> map = new HashMap<>();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // getString throws if any of the three fields is missing. Control
                                // then jumps to the inner catch after earlier operators were added
                                // but before the adapter is set, so nothing appears on screen.
                                map.put(OPERATOR_CODE, jsonObject.getString(OPERATOR_CODE));
                                map.put(OPERATOR_NAME, jsonObject.getString(OPERATOR_NAME));
                                map.put(OPERATOR_IMAGE, jsonObject.getString(OPERATOR_IMAGE));
                                operatorList.add(map);
                            }

                            adapter = new DthCodeListAdapter(OperatorSelectionActivity.this, operatorList);
                            recyclerView.setAdapter(adapter);


                            recyclerView.addOnItemTouchListener(new DthCodeListAdapter.RecyclerTouchListener(OperatorSelectionActivity.this, recyclerView, new DthCodeListAdapter.ClickListener() {
                                @Override
                                public void onClick(View view, final int position) {

                                    final Intent intent = new Intent(OperatorSelectionActivity.this, CircleSelectionActivity.class);
                                    intent.putExtra("operator", operatorList.get(position).get(OperatorSelectionActivity.OPERATOR_NAME) + "");
                                    intent.putExtra("operatorid", operatorList.get(position).get(OperatorSelectionActivity.OPERATOR_CODE) + "");
                                    startActivityForResult(intent,1);

                                }

                                @Override
                                public void onLongClick(View view, int position) {

                                }
                            }));

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(OperatorSelectionActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }
    }


}
