/*
 * Shows no layout, only a progress dialog, while SenderReg posts the session's uid, mobile and
 * name to sender_registration. Any status other than 1, or a parse failure, shows a toast. The
 * activity finishes in every case, so back from the next screen skips it.
 */
package com.pelbenor.fragmentexample.MoneyTransfer2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelbenor.fragmentexample.ServiceHandler;
import com.pelbenor.fragmentexample.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Registers the logged-in user as a money-transfer sender, keeps the rid the server returns for
 * getrid(), then opens the beneficiary list.
 */
public class Money_Sender_Reg extends AppCompatActivity {
    /**
     * Static, so it outlives this activity and is read by Receiver_Registration through getrid. It
     * is null until a registration succeeds in this process, and afterwards holds the last rid
     * received.
     */
    static String rid;
    ProgressDialog progressDialog;

    public static String getrid() {
        return rid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new SenderReg().execute();
    }

    private class SenderReg extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Money_Sender_Reg.this);
            progressDialog.setMessage("Please wait...");
            // Unlike the login screens, this dialog is cancelable. Dismissing it does not stop the
            // task, whose onPostExecute still runs and finishes the activity.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            HashMap<String, String> user = new SessionManager(Money_Sender_Reg.this).getUserDetails();
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("uid", user.get(SessionManager.KEY_EID)));
            nameValuePairs.add(new BasicNameValuePair("mobile", user.get(SessionManager.KEY_MOB)));
            nameValuePairs.add(new BasicNameValuePair("name", user.get(SessionManager.KEY_EMP_NAME)));
            return new ServiceHandler().makeServiceCall("https://service.example/recharge/App_json_money_cyy/sender_registration", ServiceHandler.POST, nameValuePairs);
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            try {
                JSONObject c = new JSONObject(result).getJSONArray("result").getJSONObject(0);
                // optInt also accepts a status sent as the string "1".
                if (c.optInt("status") == 1) {
                    rid = c.optString("rid");
                    startActivity(new Intent(Money_Sender_Reg.this, Bus_from_SelectionActivity_Money.class));
                } else {
                    Toast.makeText(Money_Sender_Reg.this, "something went wrong", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(Money_Sender_Reg.this, "something went wrong", Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }
}
