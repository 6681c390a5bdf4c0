/*
 * add is wired from the layout and builds the request on the main thread: uid and mobile from the
 * session, the rid that Money_Sender_Reg kept, and the four form fields. AddBeneficiary posts it
 * to add_beneficiary and reads the first entry of the reply's result array.
 */
package com.pelbenor.fragmentexample.MoneyTransfer2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelbenor.fragmentexample.R;
import com.pelbenor.fragmentexample.ServiceHandler;
import com.pelbenor.fragmentexample.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Adds a beneficiary (name, account, bank, ifsc) for the logged-in sender, then shows the list anew.
 */
public class Receiver_Registration extends AppCompatActivity {
    /**
     * FIELDS and KEYS are parallel: the text of FIELDS[i] is sent under KEYS[i], so the ifsc box
     * goes out as "ifsc". Keep both arrays in the same order.
     */
    static int[] FIELDS = {R.id.name, R.id.account, R.id.bank, R.id.ifsc};
    static String[] KEYS = {"name", "account", "bank", "ifsc"};
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receiver_registration);
    }

    public void add(View view) {
        HashMap<String, String> user = new SessionManager(this).getUserDetails();
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("uid", user.get(SessionManager.KEY_EID)));
        nameValuePairs.add(new BasicNameValuePair("mobile", user.get(SessionManager.KEY_MOB)));
        // This is null unless a sender registration succeeded earlier in this process.
        nameValuePairs.add(new BasicNameValuePair("rid", Money_Sender_Reg.getrid()));
        for (int i = 0; i < FIELDS.length; i++) {
            // The views are read here, before execute, because doInBackground runs off the main
            // thread. Text is sent untrimmed, and empty fields are not refused.
            nameValuePairs.add(new BasicNameValuePair(KEYS[i], ((EditText) findViewById(FIELDS[i])).getText().toString()));
        }
        new AddBeneficiary().execute(nameValuePairs);
    }

    private class AddBeneficiary extends AsyncTask<List<NameValuePair>, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Receiver_Registration.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(List<NameValuePair>... params) {
            // params[0] is the single list that add passed to execute.
            return new ServiceHandler().makeServiceCall("https://service.example/recharge/App_json_money_cyy/add_beneficiary", ServiceHandler.POST, params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            try {
                JSONObject c = new JSONObject(result).getJSONArray("result").getJSONObject(0);
                if (c.optInt("status") == 1) {
                    Toast.makeText(Receiver_Registration.this, "beneficiary added", Toast.LENGTH_SHORT).show();
                    // CLEAR_TOP closes the screens stacked above an existing list, so back does
                    // not return to this form. finish removes this screen as well.
                    startActivity(new Intent(Receiver_Registration.this, Bus_from_SelectionActivity_Money.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                } else {
                    // On refusal the form stays open with its text, so the user can correct it and
                    // submit again.
                    Toast.makeText(Receiver_Registration.this, c.optString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(Receiver_Registration.this, "something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
