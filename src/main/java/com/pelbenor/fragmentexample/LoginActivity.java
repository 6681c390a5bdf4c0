/*
 * Logs a user in by mobile and password. login checks the two fields, then LoginAsynck posts them
 * to URLS.login in the background and reads the first entry of the reply's result array. A status
 * of "1" stores email, name, mobile and eid in SessionManager and replaces this screen with
 * MainActivity. Otherwise the server's message is shown, or "Login failed" if it sends none.
 */
package com.pelbenor.fragmentexample;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    EditText mobileField, passwordField;
    String mobile, password;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mobileField = findViewById(R.id.mobile);
        passwordField = findViewById(R.id.password);
    }

    /**
     * Checks mobile before password and stops at the first empty one, so only one error shows at a
     * time and no request goes out until both are filled. Nothing is trimmed, so a field of spaces
     * passes.
     */
    public void login(View view) {
        mobile = mobileField.getText().toString();
        password = passwordField.getText().toString();
        if (mobile.length() == 0) {
            mobileField.setError("required");
            return;
        }
        if (password.length() == 0) {
            passwordField.setError("required");
            return;
        }
        new LoginAsynck().execute();
    }

    public class LoginAsynck extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(LoginActivity.this);
            progressDialog.setMessage("Please wait...");
            // Not cancelable, so back or an outside tap cannot hide the dialog while the request
            // runs.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
            nameValuePairs.add(new BasicNameValuePair("pass", password));
            // Reads mobile and password from the fields that login set. The password is sent under
            // "pass".
            return new ServiceHandler().makeServiceCall(URLS.login, ServiceHandler.POST, nameValuePairs);
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            try {
                // A null reply from a failed call, non-JSON text or a missing result array throws
                // here and lands in the catch, which shows a generic toast.
                JSONObject c = new JSONObject(result).getJSONArray("result").getJSONObject(0);
                if (c.optString("status").equals("1")) {
                    new SessionManager(LoginActivity.this).createLoginSession(c.optString("email"), c.optString("name"), c.optString("mob"), c.optString("eid"));
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, c.optString("message", "Login failed"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(LoginActivity.this, "something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
