/*
 * Collects vendor registration details and passes them on to LoginActivity_faceb. onCreate reads
 * the logged-in user's name, mobile and id from the "MainData" preferences through SessionManager
 * and shows them. It then opens the terms dialog and stores a location fix from GPSTracker in the
 * static latitude and longitude. reg takes a View argument, checks that the four input fields are
 * non-empty, and only then packs them with the session values and coordinates into Intent extras.
 * When both coordinates read zero, askToTurnOnGps shows a blocking dialog whose OK button
 * relaunches this activity, so the fix is tried again from the start.
 */
package com.pelbenor.fragmentexample;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.HashMap;

public class Registration_Vendor extends AppCompatActivity {

    EditText city,adr,adhar,pan;
    String cty,adrs_,adhar_,pan_;
    String umob, uid, uname;
    /**
     * Static, so the last fix outlives this instance; reg converts it with String.valueOf, so a
     * fix that was never set becomes the text "null".
     */
    static Double latitude;
    static Double longitude;
    SessionManager_Vendor v_session;
    TextView nm,mb;
	
    /**
     * Returns false at the first permission that is not granted; below API 23, or with a null
     * context or array, no check runs and the result is true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_vendor);
        v_session = new SessionManager_Vendor(Registration_Vendor.this);
        adr = findViewById(R.id.adr);
        city = findViewById(R.id.city);
        pan = findViewById(R.id.pancard);
        adhar = findViewById(R.id.adharcard);
        nm=findViewById(R.id.name);

        mb=findViewById(R.id.mob);
        SessionManager ut = new SessionManager(this);
        HashMap<String, String> map = ut.getUserDetails();

        // Each value may be null if no login session was stored, since getUserDetails defaults
        // missing keys to null.
        uname = map.get(SessionManager.KEY_EMP_NAME);
        umob = map.get(SessionManager.KEY_MOB);
        uid = map.get(SessionManager.KEY_EID);

        showTerms();
        nm.setText(uname);
        mb.setText(umob);

        try {
            // Any exception thrown here is caught below and only printed, which leaves the static
            // fields holding their previous values, null on the first run.
            latitude = new GPSTracker(this).getLatitude();
            longitude = new GPSTracker(this).getLongitude();
        // No location fix: ask the user to turn on GPS
        if (latitude == 0 && longitude == 0) {
            askToTurnOnGps();
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    }
    /**
     * Builds the terms dialog around the otp_popup_sms_demo layout; its btnSubmit button just
     * cancels the dialog, and because the dialog is made cancelable, back or an outside tap also
     * dismisses it.
     */
    public void showTerms(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Now you can become our vendor partner. for this you have to submit rs 5000 as a deposit. amount will be debited from your wallet.");
        final View termsView = getLayoutInflater().inflate(R.layout.otp_popup_sms_demo, null);
        builder.setView(termsView);
        final AlertDialog dialog = builder.create();
        dialog.setTitle("Terms and Conditions");
        dialog.show();

        Button btn = termsView.findViewById(R.id.btnSubmit);
        EditText amt=termsView.findViewById(R.id.amt);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
        dialog.setCancelable(true);

    }
    /**
     * Checks the fields in the fixed order address, city, pan, adhar and marks only the first
     * empty one, so with address and pan both blank only address shows "required"; empty means
     * zero length, so whitespace-only input passes.
     */
    public void reg(View v) {
        adrs_ = adr.getText().toString();
        cty = city.getText().toString();
        pan_ = pan.getText().toString();
        adhar_ = adhar.getText().toString();

        EditText focusView = null;
        if (adrs_.length() == 0) {
            focusView = adr;
            focusView.setError("required");
        } else if (cty.length() == 0) {
            focusView = city;
            focusView.setError("required");
        } else if (pan_.length() == 0) {
            focusView = pan;
            focusView.setError("required");
        } else if (adhar_.length() == 0) {
            focusView = adhar;
            focusView.setError("required");
        } else {

            // Reached only when all four fields are non-empty; every value, including the
            // coordinates, travels as a string extra.
            Intent i = new Intent(Registration_Vendor.this, LoginActivity_faceb.class);
            Bundle extras = new Bundle();
            extras.putString("mobile", umob);
            extras.putString("uid", uid);
            extras.putString("name", uname);
            extras.putString("city", cty);
            extras.putString("address", adrs_);
            extras.putString("pan", pan_);
            extras.putString("adhar", adhar_);
            extras.putString("lat", String.valueOf(latitude));
            extras.putString("lng", String.valueOf(longitude));
            i.putExtras(extras);
            startActivity(i);
        }
    }

    /**
     * The dialog cannot be dismissed except through OK, which starts a fresh copy of this activity
     * and finishes this one, so onCreate runs the GPS lookup again.
     */
    public void askToTurnOnGps() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("GPS Alert!")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent i = new Intent(Registration_Vendor.this, Registration_Vendor.class);
                        startActivity(i);
                        finish();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setTitle("Please Turn On Your GPS");
        dialog.show();
        dialog.setCancelable(false);
    }
}
