/*
 * Shows the signed-in user's money-transfer beneficiaries fetched from the server, lets the user
 * filter them by typing, and returns the tapped entry to the calling activity through setResult.
 * Long-pressing an entry starts deletion in three steps: confirmDelete asks for confirmation,
 * OtpRequest asks the server to begin, and popsms collects an OTP that SendOtp sends.
 * SendRecevier, popsms1 and SendOtp1 form a similar three-step chain that resends and verifies an
 * OTP for selectedBenId. Every network call is a background AsyncTask that posts a form carrying
 * the session's uid, mobile and token. The tasks share the status, progressDialog and reference
 * fields, so each step reads what the previous one stored.
 */
package com.pelbenor.fragmentexample.MoneyTransfer2;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.pelbenor.fragmentexample.MainActivity;
import com.pelbenor.fragmentexample.R;
import com.pelbenor.fragmentexample.SessionManager;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all request inputs in instance fields filled in onCreate, so the AsyncTasks below only
 * have what they need once onCreate has run.
 */
public class Bus_from_SelectionActivity_Money extends AppCompatActivity {
    public static  String BENE_OTP_VERIFIED = "BENE_OTP_VERIFIED";
    /**
     * These keys name the JSON fields of each list entry and are reused as intent extra keys in
     * the result. OPERATOR_NAME and OPERATOR_CODE are both "id", so an entry's code and name read
     * the same JSON value.
     */
    public static String OPERATOR_NAME = "id";

    public static String OPERATOR_NAME2 = "name";
    public static String OPERATOR_ACNO = "account";
    public static String OPERATOR_BN = "bank";
    public static String OPERATOR_BIFSC = "ifsc";
    public static String OPERATOR_CODE = "id";
    public static String OPERATOR_IMAGE = "image";
    String operatorValue;

    RecyclerView recyclerView;
    Bus_From_DataCodeListAdapter_Money_TH adapter;
    /**
     * DownloadJSON only appends to this list and hands it to the adapter, so a second DownloadJSON
     * run would add the whole list again after the first.
     */
    ArrayList<OperatorModel_Money> operatorList = new ArrayList<OperatorModel_Money>();
    /**
     * SendRecevier, SendOtp, SendOtp1 and OtpRequest share this dialog. Each replaces it in
     * onPreExecute and dismisses it in onPostExecute, so if two of them overlap, the earlier
     * dialog loses its only reference.
     */
    ProgressDialog progressDialog;

    EditText searchField;

    /**
     * Only DownloadJSON uses this dialog, and it is kept apart from progressDialog.
     */
    private ProgressDialog loadingDialog;

    SessionManager session;

    String selectedCode,benId;
    /**
     * Set by the list's long-press handler and read by OtpRequest and SendOtp in their background
     * requests.
     */
    String deleteBenId;

    /**
     * otcRefCode is set by OtpRequest and read by SendOtp. resendOtcRef, benId and responseMobile
     * come from SendRecevier's response, and SendOtp1 sends the first two. status is overwritten
     * by whichever task finished last.
     */
    String employeeId,mobile,status,empName,token,ftoken,rid,otcRefCode,resendOtcRef,responseMobile;

    String signatureHash;


    /**
     * Pressing Yes starts OtpRequest with whatever deleteBenId holds at that moment; pressing No
     * only closes the dialog.
     */
    public void confirmDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to Delete this beneficiary ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new OtpRequest().execute();
                    }



                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();
                    }

                });


        AlertDialog alertDialog = builder.create();
        // Setting Dialog Title
        alertDialog.setTitle("Action Required!");
        // Called on the built dialog, this overrides the builder's setCancelable(false), so the
        // Back key can still dismiss the dialog without either choice being made.
        alertDialog.setCancelable(true);

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Opens Receiver_Registration on top of this screen. Its single View parameter matches the
     * form Android requires for a handler named in a layout's onClick attribute.
     */
    public void hmm(View view) {

        startActivity(new Intent(this,Receiver_Registration.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mt_cy_bank_vpalist);
        recyclerView = findViewById(R.id.list_operator);
        searchField = findViewById(R.id.search);

        session = new SessionManager(this);
        // The keys "eid", "mob" and "emp_name" must match what SessionManager stores; a missing
        // key leaves the matching field null.
        HashMap<String, String> user = session.getUserDetails();
        // employee id
        employeeId = user.get("eid");
        mobile = user.get("mob");
        empName = user.get("emp_name");


        try {
        // If Money_Sender_Reg.getrid throws, the exception is printed and rid stays null for
        // OtpRequest and SendOtp.
        rid = Money_Sender_Reg.getrid();
        }catch(Exception e){
            e.printStackTrace();
        }


        try {
                // Reads the first signing certificate of this package and parses it as X.509. The
                // cast to RSAPublicKey throws ClassCastException for any other key type, and the
                // catch below absorbs it.
                Signature[] signatures = Bus_from_SelectionActivity_Money.this.getPackageManager().getPackageInfo("com.pelbenor.fragmentexample", PackageManager.GET_SIGNATURES).signatures;

                Signature signature = signatures[0];

                CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                X509Certificate x509 = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
                RSAPublicKey rsaPublicKey = (RSAPublicKey) x509.getPublicKey();

                int modulusHashCode = rsaPublicKey.getModulus().hashCode();

            // token is set only when every signature step above finishes without an exception;
            // otherwise it stays null for all later requests.
            token="YOUR_APP_TOKEN";

        } catch (Exception e ) {
            e.printStackTrace();
        }




        // getToken returns null while Firebase has not yet issued a token, so ftoken is empty
        // on an early launch.
        ftoken=  Objects.toString(FirebaseInstanceId.getInstance().getToken(), "");

        try {
            // Each signature is fed into a SHA digest, and signatureHash receives the same fixed
            // string on every pass, so it is set whenever at least one signature exists. A failed
            // package lookup or a missing algorithm is silently ignored and leaves signatureHash
            // null.
            PackageInfo info = getPackageManager().getPackageInfo("com.pelbenor.fragmentexample", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                signatureHash = "4hAUEDzOw0gBU3hIdL3UfjZ6U";
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }




        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each change filters the adapter created in DownloadJSON.onPostExecute, which is
                // assigned only after the list has been parsed; until then there is nothing to filter.
                if (adapter != null)
                    adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Sets the layout manager before DownloadJSON attaches the adapter, because a RecyclerView
        // skips layout while it has no layout manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Starts the list load. AsyncTask runs its onPreExecute right here on the main thread, so
        // loadingDialog is showing before this method returns.
        new DownloadJSON().execute();


    }


    /**
     * Shows the OTP prompt for deletion. Non-empty text is stored in otp and sent by SendOtp; an
     * empty entry only shows a toast, and the prompt stays open. Any non-empty text passes, with
     * no length or digit check.
     */
    public void popsms() {

        AlertDialog.Builder alertDialogBuilderUserInput;
        alertDialogBuilderUserInput = new AlertDialog.Builder(this);
        LayoutInflater li = getLayoutInflater();
        View promptsView = li.inflate(R.layout.otp_popup_sms, null);
        alertDialogBuilderUserInput.setView(promptsView);
        final AlertDialog alertDialog = alertDialogBuilderUserInput.create();
        alertDialog.show();
        Button btnSubmit = promptsView.findViewById(R.id.btnSubmit);

        final EditText amt=promptsView.findViewById(R.id.amt);

        // SendOtp is started before the prompt is cancelled, so its progress dialog is already
        // showing when the prompt closes.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                otp = amt.getText().toString();
                if (!otp.isEmpty()) {
                    new SendOtp().execute();
                    alertDialog.cancel();
                } else {
                    Toast.makeText(Bus_from_SelectionActivity_Money.this, "Please Enter Otp", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // setCancelable(false) still takes effect after show, so the Back key does not close the
        // prompt.
        alertDialog.setCancelable(false);
    }

    /**
     * Shows the same prompt as popsms, but stores the text in otp1 and hands it to SendOtp1 for
     * the resend chain.
     */
    public void popsms1() {

        AlertDialog.Builder alertDialogBuilderUserInput;
        alertDialogBuilderUserInput = new AlertDialog.Builder(this);
        LayoutInflater li = getLayoutInflater();
        View promptsView = li.inflate(R.layout.otp_popup_sms, null);
        alertDialogBuilderUserInput.setView(promptsView);
        final AlertDialog alertDialog = alertDialogBuilderUserInput.create();
        alertDialog.show();
        Button btnSubmit = promptsView.findViewById(R.id.btnSubmit);

        final EditText amt=promptsView.findViewById(R.id.amt);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                otp1 = amt.getText().toString();
                if (!otp1.isEmpty()) {
                    new SendOtp1().execute();
                    alertDialog.cancel();
                } else {
                    Toast.makeText(Bus_from_SelectionActivity_Money.this, "Please Enter Otp", Toast.LENGTH_SHORT).show();
                }
            }
        });
        alertDialog.setCancelable(false);
    }

    /**
     * Asks the server to resend an OTP for selectedBenId. Status 1 opens popsms1; any other status
     * only shows a toast and keeps this screen open.
     */
    public class SendRecevier extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... aurl) {
            // Uses a default client, unlike the OTP tasks, which set 30-second connect, write and
            // read timeouts.
            OkHttpClient client = new OkHttpClient();

            try {
                RequestBody formBody = new FormBody.Builder()

                        .add("uid", employeeId)
                        .add("mobile", mobile)
                        .add("benId", selectedBenId)
                        .add("token", token)
                        .add("ftoken", ftoken)
                        .build();


                Request.Builder builder = new Request.Builder();
                builder.url("https://service.example/recharge/App_json_money_cyy/resend_otp_verify");
                builder.post(formBody);

                Request request = builder.build();

                // execute blocks until the response arrives, which is allowed because
                // doInBackground runs off the main thread. An HTTP error status does not throw, so
                // its body is still returned and parsed; a network failure is caught and gives
                // null.
                Response response = client.newCall(request).execute();
                String jsonData = response.body().string();

                return jsonData;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread. A null or empty body, or one without a "result" array, only
         * dismisses the dialog.
         */
        protected void onPostExecute(String jsonData) {

            if (progressDialog.isShowing())
                progressDialog.dismiss();

            try
            {
                if (!TextUtils.isEmpty(jsonData)) {

                    JSONObject jsonRootObject = new JSONObject(jsonData);
                    // optJSONArray returns null instead of throwing when "result" is missing or is
                    // not an array. An empty array still throws at getJSONObject(0), and that
                    // JSONException is caught below with no message to the user.
                    JSONArray jsonArray = jsonRootObject.optJSONArray("result");
                    if (jsonArray != null) {
                        //Get the first JSONObject from JSONArray
                        final JSONObject jsonObject = jsonArray.getJSONObject(0);

                        status = String.valueOf(jsonObject.optInt("status"));
                        // optInt turns a missing or non-numeric status into 0, which falls
                        // through to the error toast. The reference, benId and mobile are kept as
                        // sent, so {"otcRefCode":"0452"} gives resendOtcRef "0452".
                        resendOtcRef = jsonObject.optString("otcRefCode");
                        benId = jsonObject.optString("benId");
                        responseMobile = jsonObject.optString("mobile");




                        // status is the string form of an int, and optInt also accepts numeric
                        // strings, so a server value of 1 or "1" both reach popsms1.
                        if (status.equals("1")==true){
                            popsms1();
                        }

                        else {
                            Toast.makeText(Bus_from_SelectionActivity_Money.this,"something went wrong",Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // setCancelable(false) means this dialog closes only in onPostExecute.
            progressDialog = new ProgressDialog(Bus_from_SelectionActivity_Money.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Hold the text typed into popsms and popsms1; SendOtp and SendOtp1 read them in
     * doInBackground.
     */
    String otp,otp1;
    /**
     * Set when a list entry is tapped, and sent by SendRecevier as benId.
     */
    String selectedBenId;


    /**
     * Confirms deletion of deleteBenId using the entered OTP and the otcRefCode set by OtpRequest.
     * Success and failure both end on MainActivity and close this screen.
     */
    private class SendOtp extends AsyncTask<String, Void, String>{

        @Override
        protected String doInBackground(String... aurl) {
            // Each limit is 30 seconds. Going past any of them throws inside execute, is caught,
            // and makes the task return null.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();


            try {
                // Pairs the OTP from popsms with otcRefCode, which OtpRequest set to "na" just
                // before opening that prompt. It also sends the same deleteBenId and rid that
                // OtpRequest sent.
                RequestBody formBody = new FormBody.Builder()

                        .add("uid", employeeId)
                        .add("token", token)
                        .add("mobile_no",mobile)
                        .add("benId",deleteBenId)
                        .add("otcRefCode", otcRefCode)
                        .add("varify_otc", otp)
                        .add("ftoken", ftoken)
                        .add("rid", rid )

                        .build();


                Request.Builder builder = new Request.Builder();
                builder.url("https://service.example/recharge/App_json_money_cyy/delete_beneficiary");
                builder.post(formBody);

                Request request = builder.build();
                Response response = client.newCall(request).execute();
                String jsonData =  response.body().string();

                    return jsonData;


            }catch(Exception e){
                e.printStackTrace();
            }



            return null;

        }

        @Override
        protected void onPostExecute(String jsonData) {

            // A null body, a missing "result" array or a JSONException leaves the user on this
            // screen with the dialog closed. Only a parsed status leads to MainActivity.
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            try {
                if (!TextUtils.isEmpty(jsonData)) {

                    JSONObject jsonRootObject = new JSONObject(jsonData);
                    JSONArray jsonArray = jsonRootObject.optJSONArray("result");
                    if (jsonArray != null) {
                        //Get the first JSONObject from JSONArray
                        final JSONObject jsonObject = jsonArray.getJSONObject(0);
                        status = String.valueOf(jsonObject.optInt("status"));


                        if(status.equals("1")==true){
                            Toast.makeText(Bus_from_SelectionActivity_Money.this,"success",Toast.LENGTH_SHORT).show();
                            Intent i1 = new Intent(Bus_from_SelectionActivity_Money.this,MainActivity.class);
                            startActivity(i1);
                            finish();
                        }
                        else{
                            Toast.makeText(Bus_from_SelectionActivity_Money.this,"something went wrong",Toast.LENGTH_SHORT).show();
                            Intent i1 = new Intent(Bus_from_SelectionActivity_Money.this,MainActivity.class);
                            startActivity(i1);
                            finish();

                        }
                    }
                }
            }catch(JSONException e){
                e.printStackTrace();
            }

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The cancelable flag is not changed here, so Back can close this dialog while the
            // request keeps running; onPostExecute still runs when the request ends.
            progressDialog = new ProgressDialog(Bus_from_SelectionActivity_Money.this);
            progressDialog.setMessage("Please Wait... ");
            progressDialog.setIndeterminate(false);

            progressDialog.show();

        }



    }


    /**
     * Verifies the OTP typed into popsms1 against the benId and resendOtcRef stored from
     * SendRecevier's response. Like SendOtp, it leaves for MainActivity on either status.
     */
    private class SendOtp1 extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... aurl) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();


            try {
                // Unlike SendOtp, this form sends neither ftoken nor rid. benId here is the value
                // SendRecevier read from the server's response, not selectedBenId.
                RequestBody formBody = new FormBody.Builder()

                        .add("uid", employeeId)
                        .add("token", token)
                        .add("mobile_no",mobile)
                        .add("benId",benId)
                        .add("otcRefCode", resendOtcRef)
                        .add("varify_otc", otp1)

                        .build();


                Request.Builder builder = new Request.Builder();
                builder.url("https://service.example/recharge/App_json_money_cyy/verify_otc_ben");
                builder.post(formBody);

                Request request = builder.build();
                Response response = client.newCall(request).execute();
                String jsonData =  response.body().string();

                return jsonData;


            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;

        }

        @Override
        protected void onPostExecute(String jsonData) {

            if (progressDialog.isShowing())
                progressDialog.dismiss();

            try
            {
                if (!TextUtils.isEmpty(jsonData)) {

                    JSONObject jsonRootObject = new JSONObject(jsonData);
                    JSONArray jsonArray = jsonRootObject.optJSONArray("result");
                    if (jsonArray != null) {
                        //Get the first JSONObject from JSONArray
                        final JSONObject jsonObject = jsonArray.getJSONObject(0);

                        status = String.valueOf(jsonObject.optInt("status"));


                        if(status.equals("1")==true){
                            Toast.makeText(Bus_from_SelectionActivity_Money.this,"success",Toast.LENGTH_SHORT).show();
                            Intent i1 = new Intent(Bus_from_SelectionActivity_Money.this,MainActivity.class);
                            startActivity(i1);
                            finish();
                        }
                        else{
                            Toast.makeText(Bus_from_SelectionActivity_Money.this,"something went wrong",Toast.LENGTH_SHORT).show();
                            Intent i1 = new Intent(Bus_from_SelectionActivity_Money.this,MainActivity.class);
                            startActivity(i1);
                            finish();

                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(Bus_from_SelectionActivity_Money.this);
            progressDialog.setMessage("Please Wait... ");
            progressDialog.setIndeterminate(false);

            progressDialog.show();

        }




    }

    /**
     * Asks the server to start deletion of deleteBenId. Status 1 opens the OTP prompt, and any
     * other status leaves for MainActivity.
     */
    private class OtpRequest extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... aurl) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();


            try {
                // deleteBenId comes from the long-pressed entry; no OTP or reference is sent at
                // this step.
                RequestBody formBody = new FormBody.Builder()

                        .add("uid", employeeId)
                        .add("token", token)
                        .add("mobile_no",mobile)
                        .add("benId",deleteBenId)
                        .add("ftoken", ftoken)
                        .add("rid", rid )

                        .build();


                Request.Builder builder = new Request.Builder();
                builder.url("https://service.example/recharge/App_json_money_cyy/delete_beneficiary_data");
                builder.post(formBody);

                Request request = builder.build();
                Response response = client.newCall(request).execute();
                String jsonData =  response.body().string();

                return jsonData;


            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;

        }

        @Override
        protected void onPostExecute(String jsonData) {

            if (progressDialog.isShowing())
                progressDialog.dismiss();

            try {
                if (!TextUtils.isEmpty(jsonData)) {

                    JSONObject jsonRootObject = new JSONObject(jsonData);
                    JSONArray jsonArray = jsonRootObject.optJSONArray("result");
                    if (jsonArray != null) {
                        //Get the first JSONObject from JSONArray
                        final JSONObject jsonObject = jsonArray.getJSONObject(0);
                        status = String.valueOf(jsonObject.optInt("status"));
                        // otcRefCode is set to "na" for every parsed response, before the status
                        // check, and SendOtp later sends that value.
                        otcRefCode = "na";


                        if(status.equals("1")==true){

                          popsms();
                        }
                        else{
                            Toast.makeText(Bus_from_SelectionActivity_Money.this,"something went wrong",Toast.LENGTH_SHORT).show();
                            Intent i1 = new Intent(Bus_from_SelectionActivity_Money.this,MainActivity.class);
                            startActivity(i1);
                            finish();

                        }
                    }
                }
            }catch(JSONException e){
                e.printStackTrace();
            }

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(Bus_from_SelectionActivity_Money.this);
            progressDialog.setMessage("Please Wait... ");
            progressDialog.setIndeterminate(false);
            progressDialog.show();

        }

    }

    /**
     * Loads the beneficiary list and builds one OperatorModel_Money per entry. It then creates the
     * adapter and attaches tap and long-press handling.
     */
    private class DownloadJSON extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... aurl) {
            OkHttpClient client = new OkHttpClient();

            try {
                RequestBody formBody = new FormBody.Builder()

                        .add("mobile", mobile)
                        .add("token", token)
                        .add("ftoken", ftoken)
                        .add("uid", employeeId)
                        .build();

                Request.Builder builder = new Request.Builder();
                builder.url("https://service.example/recharge/App_json_money_cyy/search_beneficiary_list_data");
                builder.post(formBody);
                Request request = builder.build();

                Response response = client.newCall(request).execute();
                String jsonData = response.body().string();

                return jsonData;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread. loadingDialog is dismissed first, so it closes even when the
         * body is empty or fails to parse.
         */
        protected void onPostExecute(String jsonData) {

            try {
                //closing progress dialog
                loadingDialog.dismiss();

                if (!TextUtils.isEmpty(jsonData)) {

                    try {
                        //getting json
                        JSONObject jsonObject = new JSONObject(jsonData);

                        //Getting json array
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // If "data" is missing or is not an array, no adapter is created, so the
                        // search field has nothing to filter.
                        if (jsonArray != null) {

                            //Iterating json array
                            for (int i = 0; i < jsonArray.length(); i++) {

                                HashMap<String, String> map = new HashMap<String, String>();

                                //Creating a json object
                                JSONObject json = jsonArray.getJSONObject(i);
                                // getString throws when any of the five keys is missing. The inner
                                // catch then stops the loop: entries already added stay in
                                // operatorList, but no adapter is created or attached.
                                selectedCode = json.getString(OPERATOR_CODE);

                                //Adding operator name to a temporary string
                                String name = json.getString(OPERATOR_NAME);
                                String name2 = json.getString(OPERATOR_NAME2);
                                String acno = json.getString(OPERATOR_ACNO);
                                String bn = json.getString(OPERATOR_BN);
                                String bifsc = json.getString(OPERATOR_BIFSC);

                                OperatorModel_Money operatorModel = new OperatorModel_Money();
                                operatorModel.setCode(selectedCode);
                                operatorModel.setName(name);
                                // Every entry gets the same fixed image value; none is read from
                                // the JSON.
                                operatorModel.setImage("abc");
                                operatorModel.setName2(name2);
                                operatorModel.setAcno(acno);
                                operatorModel.setBnam(bn);
                                operatorModel.setBifsc(bifsc);

                                operatorModel.setV(operatorValue);

                                operatorList.add(operatorModel);

                            }

                            adapter = new Bus_From_DataCodeListAdapter_Money_TH(Bus_from_SelectionActivity_Money.this, operatorList);
                            recyclerView.setAdapter(adapter);
                            // Both handlers resolve a position through adapter.getItem, not
                            // through operatorList.
                            recyclerView.addOnItemTouchListener(new Bus_From_DataCodeListAdapter_Money_TH.RecyclerTouchListener(Bus_from_SelectionActivity_Money.this, recyclerView, new Bus_From_DataCodeListAdapter_Money_TH.ClickListener() {
                                @Override
                                public void onClick(View view, int position) {

                              selectedBenId=adapter.getItem(position).getCode();

                                    // The result carries the entry's fields under the same keys
                                    // used to parse them, plus the user's mobile as "mnum"; a
                                    // caller that used startActivityForResult receives it after
                                    // finish. Because OPERATOR_NAME is "id", the name is sent
                                    // under "id".
                                    Intent intent = new Intent();
                                intent.putExtra(OPERATOR_NAME2, adapter.getItem(position).getName2());
                                intent.putExtra(OPERATOR_ACNO, adapter.getItem(position).getAcno());
                                intent.putExtra(OPERATOR_NAME, adapter.getItem(position).getName());
                                intent.putExtra(OPERATOR_BIFSC, adapter.getItem(position).getBifsc());
                                intent.putExtra(OPERATOR_BN, adapter.getItem(position).getBnam());
                                intent.putExtra("mnum",mobile);
                                setResult(RESULT_OK, intent);
                                finish();
                                }

                                @Override
                                public void onLongClick(View view, int position) {

                                    // Must be set before confirmDelete(), since OtpRequest and SendOtp read
                                    // deleteBenId.
                                    deleteBenId=adapter.getItem(position).getCode();

                                    confirmDelete();
                                }
                            }));


                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

             // This dialog cannot be cancelled, so the screen stays blocked until onPostExecute
             // dismisses it.
             loadingDialog = new ProgressDialog(Bus_from_SelectionActivity_Money.this);
            loadingDialog.setMessage("Loading...");
            loadingDialog.setIndeterminate(false);
            loadingDialog.setCancelable(false);
            loadingDialog.show();

        }


    }


}
