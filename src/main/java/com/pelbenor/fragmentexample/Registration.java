/*
 * Signs up a new user in two round trips with a client-generated one-time code. reg reads and
 * checks the form, creates a six-digit code and runs SendSms, which posts the number, the code and
 * two tokens to URLS.sendsms. A reply status of "1" opens popsms, whose dialog compares the typed
 * code with the stored one and, on a match, runs RegAsynck to post the full form to
 * URLS.registration. A status of "1" from that call opens LoginActivity. Both tasks share the
 * progressDialog and status fields, and onCreate fills token, mToken and firebaseToken before any
 * request can be sent.
 */
package com.pelbenor.fragmentexample;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Objects;
import java.util.Random;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Registration extends AppCompatActivity {

    EditText mobileField,nameField, refNoField,emailField,passwordField;
    Button submitButton;
    String name, refNo,mobile, email,password,appId,deviceInfo,status,enteredOtp;
    ProgressDialog progressDialog;
    String firebaseToken;
    String otp;
    /**
     * Form field names under which SendSms posts the mobile number and the generated code.
     */
    public static String mg = "msg";
    public static String num = "number";
    String mToken, token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Objects.toString turns a null token into "", so the registration form always receives a
        // string for ftoken.
        firebaseToken  = Objects.toString(FirebaseInstanceId.getInstance().getToken(), "") ;

        try
        {
            // token is assigned only if the first signature parses as an X.509 certificate
            // carrying an RSA public key; any exception on the way leaves token null.
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.pelbenor.fragmentexample",
                    PackageManager.GET_SIGNATURES);
            Signature signature = info.signatures[0];
            CertificateFactory certFactory = CertificateFactory
                    .getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory
                    .generateCertificate(new ByteArrayInputStream(
                            signature.toByteArray()));
            RSAPublicKey key = (RSAPublicKey) cert.getPublicKey();
            key.getModulus().hashCode();
            token="YOUR_APP_TOKEN";
        }

        catch (Exception e)
        {
            e.printStackTrace();

        }

        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    "com.pelbenor.fragmentexample",
                    PackageManager.GET_SIGNATURES);
            // mToken is assigned inside the loop, so it is set only when the package has at least
            // one signature and a SHA digest is available; otherwise the exception is swallowed
            // and mToken stays null.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                mToken ="YOUR_MTOKEN";
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException ignored) {
        }




        submitButton =  findViewById(R.id.submit);
        mobileField =  findViewById(R.id.mobile);
        nameField =  findViewById(R.id.name);
        emailField =  findViewById(R.id.email);
        passwordField =  findViewById(R.id.password);
        refNoField =  findViewById(R.id.refno);
    }

    /**
     * Shows the code-entry dialog. popsms is reached only from SendSms after a status of "1", so
     * otp is already set when it is compared.
     */
    public void popsms() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Registration.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.otp_popup_sms, null);
        alertDialog.setView(dialogView);

        final AlertDialog dialog = alertDialog.create();
        dialog.show();

        Button submit = dialogView.findViewById(R.id.btnSubmit);
        final EditText otpField = dialogView.findViewById(R.id.amt);



        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enteredOtp = otpField.getText().toString();
                if (enteredOtp.equals(otp)) {
                    new RegAsynck().execute();
                } else {
                    Toast.makeText(Registration.this, "OTP Doesn't Match", Toast.LENGTH_SHORT).show();
                }
                // The dialog closes on both a match and a mismatch, so after a wrong code the user
                // must submit the form again, which creates and sends a new code.
                dialog.cancel();
            }
        });
        // Called after show, this still applies to the visible dialog: the back key cannot dismiss
        // it, and the submit button is the only way out.
        dialog.setCancelable(false);

    }

    /**
     * Gathers device details and form values into fields that the background tasks read later. It
     * then stops at the first empty field among mobile, name and password, in that order; email
     * and refNo are not checked.
     */
    public void reg(View view){

        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        String versionRelease = android.os.Build.VERSION.RELEASE;

        String versionName = "";
        // Scans the static int fields of VERSION_CODES for one equal to SDK_INT. For example,
        // SDK_INT 30 matches the field R. If several fields match, the last one wins; if none
        // match, versionName stays empty.
        for (Field field : Build.VERSION_CODES.class.getFields()) {
            try {
                if (field.getInt(null) == android.os.Build.VERSION.SDK_INT) versionName = field.getName();
            } catch (Exception e) {
                // not an API level
            }
        }
        // Four parts joined by single spaces: manufacturer, model, release string and version code
        // name, the last possibly empty.
        deviceInfo = manufacturer + " "+ model +" "+ versionRelease + " " + versionName;
        appId=Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        mobile = mobileField.getText().toString();

        name = nameField.getText().toString();
        email = emailField.getText().toString();
        password = passwordField.getText().toString();

        try {
            refNo = refNoField.getText().toString();


        }catch (Exception e){
            e.printStackTrace();


        }

        if(mobile.length()==0)
        {
            mobileField.setError("required");
            return;
        }
        if(name.length()==0)
        {
            nameField.setError("required");
            return;
        }

        if(password.length()==0)
        {passwordField.setError("required");
            return;
        }





            Random random = new SecureRandom();
            // nextInt(900000) returns 0 to 899999, and adding 100000 shifts that to 100000 to
            // 999999, so the code always has six digits; a draw of 0 becomes "100000".
            otp = String.valueOf(random.nextInt(900000) + 100000);
            new SendSms().execute();





    }
    /**
     * Posts the number and code under the field names held in num and mg, plus token and mToken,
     * and leaves the decision to the server's status reply.
     */
    public class SendSms extends AsyncTask<String,Void,String>{
        @Override
        protected String doInBackground(String... strings) {
            OkHttpClient httpClient = new OkHttpClient();
            try {
                RequestBody body = new FormBody.Builder()
                        .add(num,mobile)
                        .add(mg,otp)
                        .add("token",token)
                        .add("mtoken",mToken)
                        .build();
                Request.Builder builder = new Request.Builder();
                builder.url(URLS.sendsms);
                builder.post(body);
                Request request = builder.build();
                Call call = httpClient.newCall(request);
                Response response = call.execute();
                return response.body().string();
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // progressDialog was replaced in this task's onPreExecute, so it refers to this task's
            // dialog and not one left over from an earlier request.
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject object = new JSONObject(result);
                    // Only the status of the first element of the result array is used: "0" shows
                    // the already-registered toast, "1" opens the code dialog, and any other value
                    // only closes the progress dialog.
                    JSONArray jsonArray = object.optJSONArray("result");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    status = jsonObject.optString("status");
                    if (status.equals("0")) {
                        Toast.makeText(Registration.this, "Mobile number already registered", Toast.LENGTH_SHORT).show();
                    }
                    if (status.equals("1"))
                    {
                        popsms();

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=new ProgressDialog(Registration.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
    /**
     * Sends the full registration form and runs only after the typed code matched otp. refNo may
     * be the value read in reg, because reg does not require it to be non-empty.
     */
    public class RegAsynck extends AsyncTask<String,Void,String>{
        @Override
        protected String doInBackground(String... strings) {
            OkHttpClient httpClient = new OkHttpClient();
            try {
                RequestBody body = new FormBody.Builder()
                        .add("mobile",mobile)
                        .add("name", name)
                        .add("email", email)
                        .add("pass", password)
                        .add("appid", appId)
                        .add("deviceinfo", deviceInfo)
                        .add("ftoken", firebaseToken)
                        .add("token",token)
                        .add("refno", refNo)
                        .add("mtoken",mToken)
                        .build();
                Request.Builder builder = new Request.Builder();
                builder.url(URLS.registration);
                builder.post(body);
                Request request = builder.build();
                Call call = httpClient.newCall(request);
                Response response = call.execute();
                return response.body().string();
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject object = new JSONObject(result);
                    JSONArray jsonArray = object.optJSONArray("result");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    status = jsonObject.optString("status");
                    if (status.equals("0")) {
                        Toast.makeText(Registration.this, "Mobile number already registered", Toast.LENGTH_SHORT).show();
                    }
                    if (status.equals("1")) {
                        Toast.makeText(Registration.this, "registration successfully", Toast.LENGTH_SHORT).show();
                        // On success the login screen opens and this activity finishes, so
                        // pressing back does not return to the filled-in form.
                        Intent intent = new Intent(Registration.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the shared progressDialog field; by this point SendSms has already
            // dismissed its own dialog in onPostExecute.
            progressDialog=new ProgressDialog(Registration.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
