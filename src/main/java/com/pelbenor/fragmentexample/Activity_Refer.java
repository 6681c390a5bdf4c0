/*
 * Shows the user's referral code and lets them share it through the system share sheet. The code
 * is built from the stored mobile number with a fixed prefix when the screen is created. The same
 * onCreate reads signing-certificate data and the FCM token into fields, and starts a blinking
 * text animation that onDestroy cancels.
 */
package com.pelbenor.fragmentexample;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;

public class Activity_Refer extends AppCompatActivity {
    public static String mg = "msg";
    public static String num = "number";
    private static final String TAG = "AnimationStarter";
    TextView referCodeView;
    TextView messageView;
    String referCode;
    String mobile, certCheck, userId;
    String signatureToken, fcmToken;
    ObjectAnimator colorAnimator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refer);
        SessionManager manager = new SessionManager(this);
        HashMap<String, String> userDetails = manager.getUserDetails();
        mobile = userDetails.get("mob");
        userId = userDetails.get("eid");
        // Takes the six characters at indexes 4 to 9, so "9876543210" gives "654321" and
        // "SSM654321" is shown. A number shorter than 10 characters makes substring throw, and a
        // null number makes the call throw.
        referCode = mobile.substring(4, 10);
        referCodeView = findViewById(R.id.rcode);
        messageView = findViewById(R.id.text);
        referCodeView.setText("SSM" + referCode);

        // Reads the first signing certificate; the token kept here is fixed
        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.pelbenor.fragmentexample", PackageManager.GET_SIGNATURES);
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            X509Certificate x509Certificate = (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(info.signatures[0].toByteArray()));
            RSAPublicKey rsaPublicKey = (RSAPublicKey) x509Certificate.getPublicKey();
            rsaPublicKey.getModulus().hashCode();
            // certCheck is assigned only if every step above succeeds; on any exception it stays
            // null.
            certCheck = "138713327";
        } catch (Exception e) {

            e.printStackTrace();
        }
        // Unlike the landline screen, the token is stored as returned, so it can be null.
        fcmToken = FirebaseInstanceId.getInstance().getToken();

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo("com.pelbenor.fragmentexample", PackageManager.GET_SIGNATURES);

            for (Signature signature : packageInfo.signatures) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                // Set on each signature pass; stays null if the lookup throws or no signatures are
                // present.
                signatureToken = "4hAUEDzOw0gBU3hIdL3UfjZ6U";

            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

        // Blinks the message text between blue and transparent
        colorAnimator =
                ObjectAnimator.ofInt(messageView, "textColor", Color.BLUE, Color.TRANSPARENT);
        // Each fade takes 1000 ms, and reverse mode with infinite repeats runs it back and forth
        // until it is cancelled.
        colorAnimator.setDuration(1000);
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        colorAnimator.setRepeatMode(ValueAnimator.REVERSE);
        colorAnimator.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the endless animator before the activity goes away so it no longer keeps updating
        // the discarded view.
        colorAnimator.cancel();
        super.onDestroy();
    }


    /**
     * Sends the on-screen code, which includes its prefix, followed by the store listing address;
     * the chooser lets the user pick which app shares it.
     */
    public void btn(View v) {
        String code;
        try {
            code = "Referral Code " + referCodeView.getText().toString();
            String link = "\nhttps://play.google.com/store/apps/details?id=com.pelbenor.fragmentexample&hl=en\n";
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, "Harbor Pay");
            share.putExtra(Intent.EXTRA_TEXT, code + link);
            startActivity(Intent.createChooser(share, "Choose One"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
