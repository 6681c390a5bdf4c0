/*
 * Fetches the signed-in user's wallet history from a web service and shows the returned HTML in a
 * WebView. onCreate reads the eid entry from SessionManager into userId and starts SEND. SEND
 * posts userId as the uid form field on a worker thread, and its onPostExecute loads the response
 * body into the page.
 */
package com.pelbenor.fragmentexample;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Web_View_Wallet_History extends AppCompatActivity {

    WebView webView;
    ProgressDialog progressDialog;

    String pageHtml;
    SessionManager session;
    String userId;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_wallet_history);


        webView = findViewById(R.id.webgetbussiness);
        session = new SessionManager(this);
        HashMap<String, String> user = session.getUserDetails();
        userId = user.get("eid");
        // userId must be set before the task starts, because doInBackground reads it.
        new SEND().execute();

    }

    private class SEND extends AsyncTask<Object, Object, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Web_View_Wallet_History.this);
            progressDialog.setMessage("Please wait...");
            // Cancelable, so the user can close the dialog, but the request keeps running and
            // onPostExecute still loads the page.
            progressDialog.setCancelable(true);
            progressDialog.show();

        }

        protected String doInBackground(Object... param) {

            OkHttpClient okHttpClient = new OkHttpClient();
            try {

                // Building the form sits inside the try, so a failure there is caught just like a
                // network failure.
                RequestBody formBody = new FormBody.Builder()
                        .add("uid", userId)
                        .build();
                Request.Builder builder = new Request.Builder();
                builder.url("https://wallet-service.example/recharge/App_json/wallet_history");
                builder.post(formBody);
                Request request = builder.build();
                // execute blocks until the response arrives, which is acceptable here because
                // doInBackground runs off the UI thread.
                Response response = okHttpClient.newCall(request).execute();
                // The whole body is read as a string into the shared pageHtml field, which
                // onPostExecute loads.
                pageHtml = response.body().string();
                return pageHtml;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On any exception null is returned, and pageHtml keeps its previous value, which is
            // null on the first run.
            return null;
        }

        protected void onPostExecute(String htmlstring) {
            super.onPostExecute(htmlstring);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            webView.getSettings().setJavaScriptEnabled(true);
            // The page comes from the field rather than the parameter; both hold the same text
            // after a successful request, and JavaScript was enabled just before so the page's
            // scripts run.
            webView.loadDataWithBaseURL(null, pageHtml, "text/html", "UTF-8", null);
            progressDialog.dismiss();
        }
    }

}
