/*
 * Robolectric tests of the account screens, built on the AppTest helpers: registration with an SMS
 * OTP, login and the stored session, the referral screen, and the offers page. Each test drives a
 * screen through its views and calls settle after actions that reach the backend. It then checks
 * started activities, toasts, field errors and the backend's records.
 */
package com.pelbenor.fragmentexample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;

public class AccountTest extends AppTest {
    /**
     * One mobile number shared by every test. The referral assertion relies on its last six
     * digits.
     */
    static final String MOBILE = "9876543210";

    /**
     * Types the code into the popup's R.id.amt field, submits it, and settles before the caller
     * asserts.
     */
    private static void enterOtp(String otp) {
        Dialog popup = dialog();
        ((EditText) popup.findViewById(R.id.amt)).setText(otp);
        popup.findViewById(R.id.btnSubmit).performClick();
        settle();
    }

    @Test
    public void registersWithTheSmsOtpThenOpensLogin() {
        FirebaseInstanceId.tokenPending(true); // an early launch: no push token issued yet
        Registration screen = open(Registration.class);
        type(screen, R.id.mobile, MOBILE);
        type(screen, R.id.name, "Asha");
        type(screen, R.id.email, "asha@mail.example");
        type(screen, R.id.password, "secret");
        screen.findViewById(R.id.submit).performClick();
        settle();
        assertTrue(screen.deviceInfo, screen.deviceInfo.endsWith(" VANILLA_ICE_CREAM")); // API level 35's name
        // Reads back the code that registration sent to MOBILE, so the OTP check passes without
        // knowing its value.
        enterOtp(backend.lastSms(MOBILE));
        // Success ends on LoginActivity, with the registration screen finishing.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals("", backend.user(MOBILE, "Asha", "asha@mail.example", "secret"));
    }

    @Test
    public void registrationRefusesEmptyFieldsWrongOtpAndKnownMobile() {
        Registration screen = open(Registration.class);
        int[] required = {R.id.mobile, R.id.name, R.id.password};
        String[] values = {MOBILE, "Asha", "secret"};
        // Each pass submits with the next required field still empty. The error lands on mobile,
        // then name, then password, and no SMS goes out before all three are filled. Email is
        // never required.
        for (int i = 0; i < required.length; i++) {
            screen.findViewById(R.id.submit).performClick();
            settle();
            assertEquals("required", ((EditText) screen.findViewById(required[i])).getError().toString());
            assertNull(backend.lastSms(MOBILE));
            type(screen, required[i], values[i]);
        }
        screen.findViewById(R.id.submit).performClick();
        settle();
        // A wrong code gives a toast and starts no activity.
        enterOtp("000000");
        assertEquals("OTP Doesn't Match", toast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Storing the mobile on the backend first makes the next submit refuse it.
        backend.user(MOBILE, "Asha", "asha@mail.example", "secret");
        screen.findViewById(R.id.submit).performClick();
        settle();
        assertEquals("Mobile number already registered", toast());
    }

    @Test
    public void logsInStoresTheSessionAndOpensHome() {
        // The eid the backend assigns must come back in the session, along with mobile, name and
        // email.
        String eid = backend.user(MOBILE, "Asha", "asha@mail.example", "secret");
        LoginActivity screen = open(LoginActivity.class);
        type(screen, R.id.mobile, MOBILE);
        type(screen, R.id.password, "secret");
        screen.login(null);
        settle();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        java.util.HashMap<String, String> user = new SessionManager(screen).getUserDetails();
        assertEquals(eid, user.get(SessionManager.KEY_EID));
        assertEquals(MOBILE, user.get(SessionManager.KEY_MOB));
        assertEquals("Asha", user.get(SessionManager.KEY_EMP_NAME));
        assertEquals("asha@mail.example", user.get(SessionManager.KEY_EMAIL));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        backend.user(MOBILE, "Asha", "asha@mail.example", "secret");
        LoginActivity screen = open(LoginActivity.class);
        // No settle is needed for the empty-field calls, because the checks return before any
        // request and the errors are set at once.
        screen.login(null);
        assertEquals("required", ((EditText) screen.findViewById(R.id.mobile)).getError().toString());
        type(screen, R.id.mobile, MOBILE);
        screen.login(null);
        assertEquals("required", ((EditText) screen.findViewById(R.id.password)).getError().toString());
        type(screen, R.id.password, "wrong");
        screen.login(null);
        settle();
        assertEquals("Invalid mobile number or password", toast());
        // A refused login starts nothing and leaves the session without an eid.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(new SessionManager(screen).getUserDetails().get(SessionManager.KEY_EID));
    }

    @Test
    public void referShowsTheCodeBlinksAndShares() {
        loggedIn(MOBILE, 0);
        Activity_Refer screen = open(Activity_Refer.class);
        // The code shown ends with the last six digits of MOBILE.
        assertEquals("SSM543210", ((TextView) screen.findViewById(R.id.rcode)).getText().toString());
        // The blinking is a textColor animator on R.id.text.
        assertEquals("textColor", screen.colorAnimator.getPropertyName());
        assertSame(screen.findViewById(R.id.text), screen.colorAnimator.getTarget());
        screen.btn(null);
        // btn shares through a chooser whose wrapped intent carries the referral text.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Referral Code SSM543210"));
    }

    @Test
    public void offersShowItsPage() {
        Activity_Offer screen = open(Activity_Offer.class);
        // The page is checked only for putting exactly one view in the content root.
        assertEquals(1, ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
    }
}
