/*
 * Lets a logged-in wallet user pay a driver from their wallet balance, either by typing the
 * driver's mobile number or by scanning a barcode that holds it. On start the screen reads the
 * user id from the session, collects a push token and an app token, and fetches the current
 * balance in the background. Both payment paths first ask for an amount and check it against that
 * balance. They then fill the shared mobile and amount fields and run the transfer task, which
 * posts those fields with the user id and both tokens. The balance must therefore arrive before
 * any amount dialog is confirmed.
 */
package com.pelbenor.fragmentexample;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.zxing.Result;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own scan result handler, so a decoded barcode comes back through handleResult on
 * this activity.
 */
public class MyWallet_Activity_SSC_Send extends AppCompatActivity implements ZXingScannerView.ResultHandler {


    /**
     * Created only by scan(), so it stays null until the user reaches the scanner.
     */
    private ZXingScannerView mScannerView;
    final Context context = this;
    SessionManager session;
    /**
     * Shared between the dialogs and the background tasks: balance is written by the balance task
     * and read when an amount is confirmed, while mobile and amount are read by SendMob when it
     * runs, so they must be set before it executes.
     */
    String userId, balance, balanceResponse, status, enteredAmount, mobile;
    TextView amountText, balanceLabel;
    EditText amountEdit, mobileEdit;
    private ProgressDialog pDialog;
    /**
     * Whole-unit values; balanceValue drops the fraction of the fetched balance, e.g. "150.75"
     * becomes 150, so an entered 150 passes the check and 151 does not.
     */
    int balanceValue, amount;

    String lastResult=null;
    /**
     * Used both to request the camera permission and to match the answer in
     * onRequestPermissionsResult.
     */
    int requestCode = 1;
    String[] permissions = {Manifest.permission.CAMERA};
    /**
     * Returns true when every listed permission is granted; below Android M, or with a null
     * context or array, it returns true without checking, since those versions grant permissions
     * at install time.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private static final int REQUEST_CODE_PICK_CONTACTS = 1;
    private Uri uriContact;
    private String contactID;
    /**
     * fcmToken is the push token, never null after onCreate; appToken is set inside the
     * certificate block in onCreate, and both are sent with every transfer.
     */
    String fcmToken, appToken;

    /**
     * Shown once from onCreate; the positive button only closes it.
     */
    public void showTaxiHelp() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setMessage("Enter Your Driver's Registered Mobile Number Or Scan Barcode To Pay Your Citywheel Taxi Ride Bill").setCancelable(false).setPositiveButton("Got it", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = adb.create();
        alert.setTitle("Citywheel Taxi");
        alert.show();
        alert.setCancelable(true);
    }

    @Override
    public void handleResult(Result result) {
        // The scanned text is taken as the driver's mobile number and stored in the shared field
        // that SendMob posts; amount was already set by the dialog in permisok before scan()
        // opened the camera.
        mobile = result.getText();
        if (!mobile.isEmpty() && !TextUtils.isEmpty(mobile)) {
            new SendMob().execute();
        } else {
            Toast.makeText(context, "error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Order matters: userId must be read from the session before Amt runs, because Amt posts it as
     * the uid field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mywallet_ssc_send);
        // amountText and balanceLabel both refer to the same R.id.amt view; only balanceLabel is
        // written, by the balance task.
        amountText = findViewById(R.id.amt);
        String myToken = null;
        try {
            // Reads the app's signing certificate before the token is set
            PackageInfo info = getPackageManager().getPackageInfo("com.pelbenor.fragmentexample", PackageManager.GET_SIGNATURES);
            // Only the first signature is read, and its key is cast to RSAPublicKey, so a signing
            // key that is not RSA throws into the catch and leaves appToken unset.
            Signature[] sig = info.signatures;
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(sig[0].toByteArray()));
            RSAPublicKey rsaPublicKey = (RSAPublicKey) cert.getPublicKey();
            BigInteger modulus = rsaPublicKey.getModulus();
            modulus.hashCode();
            myToken = "APP_TOKEN_PLACEHOLDER";
            appToken = myToken;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Objects.toString falls back to an empty string, so the ftoken form field is never given
        // null when no token is available yet.
        fcmToken = Objects.toString(FirebaseInstanceId.getInstance().getToken(), "");
        session = new SessionManager(this);
        HashMap<String , String> user = session.getUserDetails();
        userId = user.get("eid");
        balanceLabel = findViewById(R.id.amt);
        // Fetches the balance asynchronously; until it completes balance is null, and confirming
        // an amount in that window shows "something went wrong".
        new Amt().execute();

        showTaxiHelp();
    }

    /**
     * Releases the camera whenever the activity leaves the foreground; before scan() has run,
     * mScannerView is null and the resulting exception is caught and only logged.
     */
    public void onPause() {
        super.onPause();
        try{
            mScannerView.stopCamera();           // Stop camera on pause
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests the camera permission if it is missing; a grant arrives later in
     * onRequestPermissionsResult, so permisok is called directly here only when the permission is
     * already held.
     */
    public void permis() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermissions(MyWallet_Activity_SSC_Send.this , permissions)) {
            ActivityCompat.requestPermissions(MyWallet_Activity_SSC_Send.this, permissions, this.requestCode);
        }
        else if(!hasPermissions(MyWallet_Activity_SSC_Send.this , permissions)) {
            ActivityCompat.requestPermissions(MyWallet_Activity_SSC_Send.this, permissions, this.requestCode);
        }
        if(hasPermissions(MyWallet_Activity_SSC_Send.this , permissions)) {
            permisok();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Proceeds only for this screen's request code and only if the camera is now granted; a
        // denial leaves the user on the current screen with nothing new shown.
        if (requestCode == this.requestCode && hasPermissions(this, this.permissions)) {
            permisok();
        }
    }

    /**
     * Barcode path: asks for the amount and checks it against the balance before opening the
     * scanner, so amount is fixed before any code is read.
     */
    public void permisok(){
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this);
        LinearLayout lay = new LinearLayout(context);
        lay.setOrientation(LinearLayout.VERTICAL);

        amountEdit = new EditText(context);
        amountEdit.setHint("Enter Amount");
        amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        lay.addView(amountEdit);

        alert.setView(lay);

        android.app.AlertDialog.Builder alertDialogBuilder = alert.setMessage("Send Wallet Money ").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                enteredAmount = amountEdit.getText().toString();
                try {
                    // BigDecimal accepts a decimal balance string; a null or non-numeric balance,
                    // or an empty, non-numeric or too-long amount, throws a RuntimeException
                    // caught below.
                    balanceValue = new BigDecimal(balance).intValue();
                    amount = Integer.parseInt(enteredAmount);
                } catch (RuntimeException e) {
                    // The message depends on which side failed: an empty balance means the fetch
                    // has not succeeded, otherwise the entered amount could not be used.
                    Toast.makeText(MyWallet_Activity_SSC_Send.this, TextUtils.isEmpty(balance) ? "something went wrong" : "Enter Amount", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Equal amounts are allowed, e.g. balance 200 and amount 200 opens the scanner; an
                // amount of 0 also passes.
                if (amount <= balanceValue) {
                    scan();
                }

                if (amount > balanceValue) {
                    Toast.makeText(MyWallet_Activity_SSC_Send.this, "You have Insufficient Balance", Toast.LENGTH_SHORT).show();
                }

                dialog.cancel();
            }
        });

        alertDialogBuilder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        android.app.AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
    }

    /**
     * Replaces the whole layout with a scanner view, so the balance label and buttons are no
     * longer on screen; the result handler is set before startCamera so decoded codes go to
     * handleResult.
     */
    public void scan(){
        mScannerView = new ZXingScannerView(MyWallet_Activity_SSC_Send.this);   // Programmatically initialize the scanner view
        setContentView(mScannerView);                // Set the scanner view as the content view
        mScannerView.setResultHandler(MyWallet_Activity_SSC_Send.this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();

    }

    /**
     * Mobile-number path, taking a View so it can serve as a layout click handler: it runs the
     * same amount check as permisok, but on success asks for the driver's number instead of
     * scanning.
     */
    public void send_mny(View view) {
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this);
        LinearLayout lay = new LinearLayout(context);
        lay.setOrientation(LinearLayout.VERTICAL);

        amountEdit = new EditText(context);
        amountEdit.setHint("Enter Amount");
        amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        lay.addView(amountEdit);

        alert.setView(lay);

            android.app.AlertDialog.Builder alertDialogBuilder = alert.setMessage("Send Wallet Money ").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    enteredAmount = amountEdit.getText().toString();
                    try {
                        balanceValue = new BigDecimal(balance).intValue();
                        amount = Integer.parseInt(enteredAmount);
                    } catch (RuntimeException e) {
                        Toast.makeText(MyWallet_Activity_SSC_Send.this, TextUtils.isEmpty(balance) ? "something went wrong" : "Enter Amount", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (amount <= balanceValue) {
                        send_mob();
                    }

                    if (amount > balanceValue) {
                        Toast.makeText(MyWallet_Activity_SSC_Send.this, "You have Insufficient Balance", Toast.LENGTH_SHORT).show();
                    }

                    dialog.cancel();
                }
            });

            alertDialogBuilder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            android.app.AlertDialog dialog = alertDialogBuilder.create();
            dialog.show();
    }

    /**
     * Barcode path entry; everything continues through permis, which may wait for the permission
     * answer.
     */
    public void send_mny_qr(View view) {
        permis();
    }

    /**
     * Stores the typed number in the shared mobile field and starts the transfer with the amount
     * already set by send_mny.
     */
    public void send_mob() {
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this);
        LinearLayout lay = new LinearLayout(context);
        lay.setOrientation(LinearLayout.VERTICAL);
        mobileEdit = new EditText(context);
        mobileEdit.setHint("Enter Driver's Mobile Number");
        mobileEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        lay.addView(mobileEdit);

        alert.setView(lay);

        android.app.AlertDialog.Builder alertDialogBuilder = alert.setMessage("Send Wallet Money ").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mobile = mobileEdit.getText().toString();
                new SendMob().execute();
                dialog.cancel();
            }
        });

        alertDialogBuilder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        android.app.AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
    }



    /**
     * Posts uid to the balance endpoint and returns the raw body, or null on any network or I/O
     * failure; the progress dialog blocks the screen while it runs.
     */
    private class Amt extends AsyncTask<String, String, String> {

        protected String doInBackground(String... params) {

            OkHttpClient client = new OkHttpClient();
            String sb;
            String URL = "https://wallet.example/recharge/App_json/wallet_balance";

            try {
                FormBody.Builder formBuilder = new FormBody.Builder().add("uid", userId);
                FormBody formBody = formBuilder.build();
                Request.Builder builder = new Request.Builder();
                builder.url(URL);
                builder.post(formBody);

                Request request = builder.build();
                Response response = client.newCall(request).execute();
                sb = response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
                sb = null;
            }
            return sb;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MyWallet_Activity_SSC_Send.this);
            pDialog.setMessage("Please Wait...");
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (pDialog.isShowing())
                pDialog.dismiss();

            try {
                // Expects a JSON object whose result array holds the balance as amt in its first
                // element; a null body, missing array or empty array throws and is caught, leaving
                // balance as it was.
                JSONObject jsonObj = new JSONObject(result);
                JSONArray user = jsonObj.optJSONArray("result");
                JSONObject c = user.getJSONObject(0);

                balance = c.optString("amt");

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pDialog.isShowing())
                pDialog.dismiss();
            // Runs on the main thread, so the label can be updated here; the text shows the rupee
            // sign followed by whatever balance holds.
            balanceLabel.setText("Wallet Amount  \u20b9" + balance);

        }
    }

    /**
     * Fetches the same balance through ServiceHandler, parsing on the background thread, then
     * writes it to the label after dismissing its dialog.
     */
    private class Amt1 extends AsyncTask<String, String, Void> {

        protected Void doInBackground(String... params) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("uid", userId));
            String URL = "https://wallet.example/recharge/App_json/wallet_balance";
            ServiceHandler sh = new ServiceHandler();
            balanceResponse = sh.makeServiceCall(URL, ServiceHandler.POST, nameValuePairs);

            try {
                JSONObject jsonObj = new JSONObject(balanceResponse);
                JSONArray user = jsonObj.optJSONArray("result");
                JSONObject c = user.getJSONObject(0);

                balance = c.optString("amt");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MyWallet_Activity_SSC_Send.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pDialog.isShowing())
                pDialog.dismiss();
            balanceLabel.setText("Wallet Amount  \u20b9" + balance);

        }
    }

    /**
     * Posts the transfer as form fields: uid, the driver's mobile, the whole amount, the push
     * token and the app token; returns the body, or null on failure.
     */
    private class SendMob extends AsyncTask<String, String, String> {
        protected String doInBackground(String... params) {

            OkHttpClient client = new OkHttpClient();
            String sb;
            String URL = "https://wallet.example/recharge/App_json/wallet_transfer";

            try {
                // amount and mobile are read when the task runs from the activity fields, so they
                // hold whatever the last dialog or scan set.
                FormBody.Builder formBuilder = new FormBody.Builder().add("uid", userId).add("mobile", mobile).add("amt", String.valueOf(amount)).add("ftoken", fcmToken).add("token", appToken);
                FormBody formBody = formBuilder.build();
                Request.Builder builder = new Request.Builder();
                builder.url(URL);
                builder.post(formBody);

                Request request = builder.build();
                Response response = client.newCall(request).execute();
                sb = response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
                sb = null;
            }
            return sb;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // pDialog here is the one created in this task's onPreExecute.
                pDialog.dismiss();

                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        JSONArray user = jsonObj.optJSONArray("result");
                        JSONObject c = user.getJSONObject(0);

                        status = c.optString("status");


                        // Status "1" means success; any other value, including the empty string
                        // optString gives for a missing field, is treated as failure, and both
                        // outcomes go to MainActivity.
                        if (status.equals("1")) {
                            Toast.makeText(context, "amount has been successfully sent", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(MyWallet_Activity_SSC_Send.this, MainActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(context, "something went wrong", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(MyWallet_Activity_SSC_Send.this, MainActivity.class);
                            startActivity(intent);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An empty or null body, e.g. after a network failure, only shows a toast and
                    // leaves the user on this screen.
                    Toast.makeText(context, "something went wrong", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Overwrites the shared pDialog reference, which onPostExecute then dismisses.
            pDialog = new ProgressDialog(MyWallet_Activity_SSC_Send.this);
            pDialog.setMessage("Please Wait... ");
            pDialog.setIndeterminate(false);
            pDialog.show();

        }
    }




    /**
     * Opens the taxi app if installed; getLaunchIntentForPackage returns null when the package is
     * absent or has no launcher activity, in which case the store listing for that package is
     * opened instead.
     */
    public void ssc(View view) {
        String taxiPackage = "com.example.citywheeltaxi";
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(taxiPackage);
        if (launchIntent != null) {
            startActivity(launchIntent);//null pointer check in case package name was not found
        } else {
            launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.citywheeltaxi&hl=en"));
            startActivity(launchIntent);

        }

    }


}
