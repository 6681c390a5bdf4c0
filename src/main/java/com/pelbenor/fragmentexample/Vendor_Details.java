/*
 * Lists vendors for the logged-in user. onCreate reads the session eid, then DownloadJSON posts it
 * with Activity_Need_Cash.codee() to vendor_list. Each result entry becomes an
 * OperatorModelVendorList plus a three-line text row.
 */
package com.pelbenor.fragmentexample;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Vendor_Details extends AppCompatActivity {
    ListView listView;
    ArrayList<OperatorModelVendorList> vendors = new ArrayList<>();
    ProgressDialog progressDialog;
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.executivelist);
        listView = findViewById(R.id.list);
        // Read on the main thread before the task starts. It is null when nobody is logged in, and
        // is still sent as the uid.
        userId = new SessionManager(this).getUserDetails().get(SessionManager.KEY_EID);
        new DownloadJSON().execute();
    }

    private class DownloadJSON extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Vendor_Details.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("uid", userId));
            nameValuePairs.add(new BasicNameValuePair("code", Activity_Need_Cash.codee()));
            return new ServiceHandler().makeServiceCall("https://walletportal.example/recharge/App_json/vendor_list", ServiceHandler.POST, nameValuePairs);
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            ArrayList<String> rows = new ArrayList<>();
            try {
                JSONArray array = new JSONObject(result).getJSONArray("result");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject c = array.getJSONObject(i);
                    // optString gives "" for a missing key, so a vendor with only a name still
                    // gets a row.
                    OperatorModelVendorList vendor = new OperatorModelVendorList(c.optString("name"), c.optString("mobile"), c.optString("address"), c.optString("city"), c.optString("image"));
                    vendors.add(vendor);
                    // Example: name A, mobile 1, address X and city Y give the lines A, 1 and "X,
                    // Y".
                    rows.add(vendor.getName() + "\n" + vendor.getMobile() + "\n" + vendor.getAddress() + ", " + vendor.getCity());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The adapter is set even after a failure, so the list is always shown once the dialog
            // closes.
            listView.setAdapter(new ArrayAdapter<>(Vendor_Details.this, android.R.layout.simple_list_item_1, rows));
        }
    }
}
