/*
 * Runs a landline bill payment from one screen: the user picks an operator and a circle in
 * separate selection activities, types the number, account and amount, and can choose to spend
 * wallet money first. The wallet balance is loaded by Amt when the view is created and kept in
 * walletAmount, which chkpaisa later compares with the amount entered. Depending on that
 * comparison and the checkbox, the request goes straight to LandAsynck or first through the
 * payment activity, whose result comes back in onActivityResult. LandAsynck posts the recharge
 * form and picks the success or failure dialog from the returned status.
 */
package com.pelbenor.fragmentexample;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Objects;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Landline extends Fragment {
    /**
     * Request codes that onActivityResult uses to tell which launched activity is answering:
     * operator picker, circle picker, and payment.
     */
    private static final int REQUEST_OPERATOR = 1;
    private static final int REQUEST_OPERATOR_TWO = 5;
    private static final int REQUEST_WALLET = 4;
    public static String RESULT_OPERATORNAME = "operator";
    public static String RESULT_CIRCLCODE = "operatorid";
    Button rechargeButton;
    TextView operatorView;
    /**
     * Shared state filled by the view callbacks, proceed and onActivityResult, then read by
     * LandAsynck when it builds the form.
     */
    String operatorName, circleName, accountNo, userId, amountText, status, number, message, walletAmountText, paymentMode;
    String signatureToken, appToken, fcmToken, circleCode, pushToken;
    String operatorCode;
    /**
     * Holds "yes" or "no", set by the checkbox listener; chkpaisa and onActivityResult compare it
     * with these two exact strings.
     */
    String useWallet = "no";
    /**
     * walletAmount stays 0 until Amt parses a balance, and it also stays 0 if that parse fails, so
     * the wallet branch treats the balance as empty.
     */
    int rechargeAmount, walletAmount, payAmount;
    EditText userIdField, amountField, numberField, confirmNumberField;
    TextView operatorField;
    String selectedOperator, userIdText, walletResult;
    CheckBox termsCheckBox;
    /**
     * One dialog field shared by both background tasks; each onPreExecute replaces it and each
     * post-execute step dismisses whichever dialog it holds at that time.
     */
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_landline, container, false);

        operatorView = view.findViewById(R.id.teloperator);
        numberField = view.findViewById(R.id.numm);
        confirmNumberField = view.findViewById(R.id.anumm);
        termsCheckBox = view.findViewById(R.id.chkboxSignUp_terms);

        // Reads the first signing certificate; the token sent with requests is fixed
        try {
            // appToken is assigned only if the package lookup, certificate parse and key cast all
            // succeed; on any exception it stays null.
            PackageInfo info = getActivity().getPackageManager().getPackageInfo("com.pelbenor.fragmentexample", PackageManager.GET_SIGNATURES);
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            X509Certificate x509Certificate = (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(info.signatures[0].toByteArray()));
            RSAPublicKey rsaPublicKey = (RSAPublicKey) x509Certificate.getPublicKey();
            rsaPublicKey.getModulus().hashCode();
            appToken = "138713327";
        } catch (Exception e) {

            e.printStackTrace();
        }
        // Objects.toString turns a null FCM token into an empty string, because the form builder
        // in LandAsynck does not accept null values.
        fcmToken = Objects.toString(FirebaseInstanceId.getInstance().getToken(), "");

        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo("com.pelbenor.fragmentexample", PackageManager.GET_SIGNATURES);

            // signatureToken gets its fixed value on each pass; it stays null if the lookup throws
            // or the package has no signatures.
            for (Signature signature : packageInfo.signatures) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                signatureToken = "4hAUEDzOw0gBU3hIdL3UfjZ6U";

            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

        SessionManager manager = new SessionManager(getActivity());
        HashMap<String, String> userDetails = manager.getUserDetails();
        userId = userDetails.get("eid");
        // Defaults to an empty string for the same reason as fcmToken; this value is sent as the
        // first of the two "token" form fields.
        pushToken = Objects.toString(FirebaseInstanceId.getInstance().getToken(), "");
        rechargeButton = view.findViewById(R.id.landbill);
        operatorField = view.findViewById(R.id.teloperator);
        userIdField = view.findViewById(R.id.landuid);
        amountField = view.findViewById(R.id.landamt);
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceed();
            }
        });

        // Both picker intents are built once and reused on every click; their answers come back
        // under REQUEST_OPERATOR and REQUEST_OPERATOR_TWO.
        Intent intent = new Intent(getActivity(), Landline_OPTSelectionActivity.class);
        operatorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(intent, REQUEST_OPERATOR);
            }
        });

        Intent intentThree = new Intent(getActivity(), Data_OPTSelectionActivity_Three.class);
        // Clicking this field opens the circle picker, and onActivityResult writes the chosen
        // circle back into it, so it shows a circle rather than free text.
        userIdField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(intentThree, REQUEST_OPERATOR_TWO);
            }
        });
        termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Reads the box state, not the isChecked argument; the two always agree here.
                // Checked means the wallet is used first and the button reads "Proceed".
                if (!termsCheckBox.isChecked()) {
                    rechargeButton.setText("Proceed to Recharge");
                    useWallet = "no";
                } else {
                    rechargeButton.setText("Proceed");
                    useWallet = "yes";
                }
            }
        });
        // Starts the balance fetch as soon as the view exists; a recharge begun before it finishes
        // compares against a walletAmount of 0.
        new Amt().execute(new String[0]);
        return view;


    }

    /**
     * Checks the fields in a fixed order and flags only the first empty one; the payment step runs
     * only when every check passes.
     */
    public void proceed() {
        selectedOperator = operatorCode;
        userIdText = userIdField.getText().toString();
        amountText = amountField.getText().toString();
        number = numberField.getText().toString();
        accountNo = confirmNumberField.getText().toString();
        try {
            if (TextUtils.isEmpty(selectedOperator)) {
                operatorField.setError("required");
            } else if (userIdText.length() == 0) {
                userIdField.setError("required");
            } else if (amountText.length() == 0) {
                amountField.setError("required");
            } else if (number.length() == 0) {
                numberField.setError("required");
            } else if (accountNo.length() == 0) {
                confirmNumberField.setError("required");
            } else if (TextUtils.isEmpty(circleCode)) {
                userIdField.setError("required");

            } else if (amountField.getText().toString().length() == 0) {
                amountField.setError("required");
            } else {
                // Text that is not a whole number, such as "10.5", makes parseInt throw; the catch
                // below logs it and no payment starts.
                rechargeAmount = Integer.parseInt(amountField.getText().toString());
                chkpaisa();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses how the amount is paid. With the wallet on, a balance of 500 and a recharge of 200
     * sends 200 in "wallet" mode straight to LandAsynck. A balance of 300 and a recharge of 500
     * instead opens the payment activity for the remaining 200. With the wallet off, the full
     * amount always goes to the payment activity.
     */
    public void chkpaisa() {

        if (useWallet.equals("yes")) {

            // Equal values take this branch, so a balance exactly matching the recharge is paid
            // from the wallet alone.
            if (walletAmount >= rechargeAmount) {
                payAmount = rechargeAmount;
                paymentMode = "wallet";
                new LandAsynck().execute(new String[0]);
            } else if (walletAmount <= rechargeAmount) {
                payAmount = rechargeAmount - walletAmount;

                Intent intent = new Intent(getActivity(), ClsWebActivity_runtime.class);
                Bundle extras = new Bundle();
                extras.putString("amount", String.valueOf(payAmount));
                intent.putExtras(extras);
                startActivityForResult(intent, REQUEST_WALLET);
            }
        }
        // This is a separate if rather than an else, but it cannot run after the wallet branch,
        // because useWallet only ever holds "yes" or "no".
        if (useWallet.equals("no")) {
            Intent intent = new Intent(getActivity(), ClsWebActivity_runtime.class);
            Bundle extras = new Bundle();
            extras.putString("amount", String.valueOf(rechargeAmount));
            intent.putExtras(extras);
            startActivityForResult(intent, REQUEST_WALLET);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored, so a cancelled picker or payment leaves the
        // earlier selection and state unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_OPERATOR:
                    operatorCode = data.getStringExtra(Data_OPTSelectionActivity.OPERATOR_CODE);
                    operatorName = data.getStringExtra(Data_OPTSelectionActivity.OPERATOR_NAME);
                    // Shows the code and name joined by " - ", for example "12 - Name"; proceed
                    // then checks operatorCode, not this text.
                    operatorView.setText(operatorCode + " - " + operatorName);
                    break;
                case REQUEST_OPERATOR_TWO:
                    circleCode = data.getStringExtra(Data_OPTSelectionActivity_Two.OPERATOR_CODE);
                    circleName = data.getStringExtra(Data_OPTSelectionActivity_Two.OPERATOR_NAME);
                    userIdField.setText(circleCode + " - " + circleName);
                    break;
                case REQUEST_WALLET:

                    walletResult = data.getStringExtra(ClsWebActivity_runtime.RESULT_WALLET);

                    // Only "00" or "true" (in any case) counts as a paid transaction; anything
                    // else shows the add-money failure dialog.
                    if (walletResult.equals("00") || walletResult.equalsIgnoreCase("true")) {
                        if (useWallet.equals("no")) {
                            paymentMode = "online";
                            // payAmount is read again from the field as the full typed amount, not
                            // the part paid online, before the form is sent.
                            payAmount = Integer.parseInt(amountField.getText().toString());

                            new LandAsynck().execute(new String[0]);
                        } else if (walletAmount <= rechargeAmount) {
                            paymentMode = "online_wallet";
                            payAmount = Integer.parseInt(amountField.getText().toString());

                            new LandAsynck().execute(new String[0]);
                        }
                    } else {
                        transaction_failed();
                    }
                    break;

            }
        }
    }

    /**
     * Shows the server's message in a non-cancellable dialog; its OK button opens MainActivity and
     * finishes the host activity.
     */
    public void recharge_failed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custome_dialog_recharge_failed, null);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Button btn = dialogView.findViewById(R.id.btnok);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainActivity.class);

                startActivity(intent);
                getActivity().finish();

            }
        });
        TextView dialogueText = dialogView.findViewById(R.id.textView3);
        dialogueText.setText(message);
        alertDialog.setCancelable(false);
    }

    /**
     * Non-cancellable success dialog whose OK button goes back to MainActivity and closes the host
     * activity.
     */
    public void recharge_successful() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custome_dialog_recharge_successful, null);
        builder.setView(dialogView);
        Button button = dialogView.findViewById(R.id.btnok);
        AlertDialog alertDialog = builder.create();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                getActivity().finish();

            }
        });
        alertDialog.show();
        alertDialog.setCancelable(false);
    }

    /**
     * Shown when the payment activity reports failure; LandAsynck is never started on this path.
     */
    public void transaction_failed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custome_dialog_addmoney_failed, null);
        builder.setView(dialogView);
        Button btn = dialogView.findViewById(R.id.btnok);
        AlertDialog alertDialog = builder.create();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        alertDialog.show();
        alertDialog.setCancelable(false);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public class LandAsynck extends AsyncTask {


        /**
         * Posts the recharge form synchronously on the worker thread and returns the raw body, or
         * null if building or sending fails. A null field value makes the form builder throw,
         * which also ends in null.
         */
        protected String sendRecharge(String... arg0) {
            OkHttpClient client = new OkHttpClient();
            RequestBody formBody = null;
            String responseStr = null;
            try {
                // The name "token" is added twice, first with the push token and then with
                // appToken; the form keeps both pairs, in that order.
                formBody = new FormBody.Builder()
                        .add("client_userid", userId)
                        .add("number", number)
                        .add("account", accountNo)
                        .add("operator", selectedOperator)
                        .add("token", pushToken)
                        .add("circle", circleCode)
                        .add("rtype", "LANDLINE")
                        .add("mode", paymentMode)
                        .add("wallet_amount", String.valueOf(walletAmount))
                        .add("amount", String.valueOf(payAmount))
                        .add("method", "App")
                        .add("token", appToken)
                        .add("ftoken", fcmToken)
                        .add("mtoken", signatureToken)
                        .build();
                Request.Builder builder = new Request.Builder();
                builder.url(URLS.Rechargeurl);
                builder.post(formBody);
                Request request = builder.build();
                Response response = client.newCall(request).execute();
                responseStr = response.body().string();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseStr;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {

            // The cast works because execute is called with a String[] as its varargs array, so
            // params is that array.
            return sendRecharge((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            try {
                String getResponse = (String) result;
                // A null or empty body means the request failed, and the failure dialog shows a
                // generic message.
                if (!TextUtils.isEmpty(getResponse)) {
                    JSONObject j = new JSONObject(getResponse);
                    JSONArray jr = j.optJSONArray("result");
                    // Only the first element of the "result" array is read.
                    JSONObject c = jr.getJSONObject(0);

                    status = c.optString("status");
                    message = c.optString("message");

                    // Status "0" means success and "1" or "2" mean failure; any other status shows
                    // no dialog, and the progress dialog is already gone.
                    if (status.equals("0")) {
                        recharge_successful();
                    }
                    if (status.equals("1")) {
                        recharge_failed();
                    }
                    if (status.equals("2")) {
                        recharge_failed();
                    }

                } else {
                    message = "something went wrong";
                    recharge_failed();
                }

            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
    }

    private class Amt extends AsyncTask {

        /**
         * Posts only the user id to the balance endpoint and returns the raw body, or null on any
         * failure.
         */
        protected String fetchWalletBalance(String... params) {
            OkHttpClient okHttpClient = new OkHttpClient();
            FormBody formBody = null;
            try {
                formBody = new FormBody.Builder()
                        .add("uid", userId).build();
                Request.Builder builder = new Request.Builder();
                builder.url("https://recharge-portal.example/recharge/App_json/wallet_balance");
                builder.post(formBody);
                Request request = builder.build();
                Response response = okHttpClient.newCall(request).execute();
                return response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Reads result[0].amt and truncates it to an int, so "249.75" becomes 249. Any failure,
         * including a null body, leaves walletAmount at its previous value, which is 0 on first
         * load.
         */
        protected void applyWalletBalance(String result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                JSONObject rootObject = new JSONObject(result);
                JSONArray resultJsnArry = rootObject.optJSONArray("result");
                JSONObject resultJsnObj = resultJsnArry.getJSONObject(0);
                walletAmountText = resultJsnObj.optString("amt");
                walletAmount = new BigDecimal(walletAmountText).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchWalletBalance((String[]) params);
        }

        @Override
        protected void onPostExecute(Object s) {
            applyWalletBalance((String) s);
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.show();

        }
    }


}
