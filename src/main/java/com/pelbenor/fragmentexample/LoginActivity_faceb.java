/*
 * Registers a vendor from the extras this screen was started with. VendorAsynck starts in
 * onCreate, posts every extra as a form field to URLS.registrationV, and reads the first entry of
 * the reply's result array. On status "1" the returned vendor value is stored in
 * SessionManager_Vendor. The message is shown in both the text view and a toast, whatever the
 * outcome.
 */
package com.pelbenor.fragmentexample;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoginActivity_faceb extends AppCompatActivity {
    TextView messageView;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_faceb);
        messageView = findViewById(R.id.text);
        new VendorAsynck().execute();
    }

    private class VendorAsynck extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(LoginActivity_faceb.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            Bundle extras = getIntent().getExtras();
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            for (String key : extras.keySet()) {
                // Each extra's key becomes the field name. getString gives null for an extra that
                // is not a String.
                nameValuePairs.add(new BasicNameValuePair(key, extras.getString(key)));
            }
            return new ServiceHandler().makeServiceCall(URLS.registrationV, ServiceHandler.POST, nameValuePairs);
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // This default remains only if parsing fails. Once the reply parses, optString
            // replaces it, with "" if the server sent no message, so an empty text is shown.
            String message = "something went wrong";
            try {
                JSONObject c = new JSONObject(result).getJSONArray("result").getJSONObject(0);
                message = c.optString("message");
                if (c.optString("status").equals("1")) {
                    new SessionManager_Vendor(LoginActivity_faceb.this).createLoginSession(c.optString("vendor"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            messageView.setText(message);
            Toast.makeText(LoginActivity_faceb.this, message, Toast.LENGTH_SHORT).show();
        }
    }
}
