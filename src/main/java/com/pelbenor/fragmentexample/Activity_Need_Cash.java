/*
 * Checks the user's wallet balance when the screen opens, then sends the user to Vendor_Details
 * from either of two buttons. The background task loads the balance from the same endpoint the
 * landline screen uses and shows a toast saying whether at least 100 is available. Each button
 * first stores a mode string in the static field cd, which other screens read through codee, and
 * then starts Vendor_Details.
 */
package com.pelbenor.fragmentexample;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Need_Cash extends AppCompatActivity {
    ProgressDialog progressDialog;
    String userId, balanceResponse;
    double walletBalance;
    /**
     * Static, so the last value written by chequed or submit stays visible to any caller of codee
     * until one of them runs again.
     */
    public static String cd;

    public static String codee() {
        return cd;

    }

    public void chequed(View view) {
        cd = "other";
        Intent in = new Intent(Activity_Need_Cash.this, Vendor_Details.class);
        startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_cash);
        SessionManager manager = new SessionManager(this);
        HashMap<String, String> userDetails = manager.getUserDetails();
        userId = userDetails.get("eid");
        new Amt().execute(new String[0]);
    }

    private class Amt extends AsyncTask {

        /**
         * Runs on the worker thread and only sets walletBalance; it always returns null, and the
         * toast step reads the field afterwards.
         */
        protected Void fetchBalance(String... params) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("uid", userId));
            ServiceHandler sh = new ServiceHandler();
            balanceResponse = sh.makeServiceCall("https://recharge-portal.example/recharge/App_json/wallet_balance", ServiceHandler.POST, nameValuePairs);
            try {
                JSONObject rootObject = new JSONObject(balanceResponse);
                JSONArray resultJsnArry = rootObject.optJSONArray("result");
                JSONObject resultJsnObj = resultJsnArry.getJSONObject(0);
                // If the call or the parse fails, walletBalance stays 0.0, and the toast asks the
                // user to load money.
                walletBalance = Double.parseDouble(resultJsnObj.optString("amt"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void showBalanceResult(Void s) {
            super.onPostExecute(s);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            String message;
            // The limit includes 100 itself: a balance of 100.0 gives "ok", while 99.5 gives the
            // load-money message.
            if (walletBalance >= 100) {
                message = "ok";
            } else {
                message = "please load 100 rs on wallet for service charge";
            }
            Toast.makeText(Activity_Need_Cash.this, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The cast works because execute passes a String[] as the varargs array.
            return fetchBalance((String[]) objects);
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            progressDialog = new ProgressDialog(Activity_Need_Cash.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(Object o) {
            showBalanceResult((Void) o);
        }
    }

    public void submit(View view) {
        cd = "money";
        Intent in = new Intent(Activity_Need_Cash.this, Vendor_Details.class);
        startActivity(in);
    }


}
