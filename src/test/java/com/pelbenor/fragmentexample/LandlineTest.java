/*
 * Drives the landline bill fragment hosted in the home screen, together with the pickers that feed
 * it. A bill is opened from menu entry 2. Operator and circle arrive either through a real picker
 * round trip (`pick`) or through direct `onActivityResult` calls (`fill`). `proceed` submits the
 * bill. With the terms checkbox checked and enough in the wallet, the bill is paid from the
 * wallet. Otherwise the bill goes to `ClsWebActivity_runtime`, whose answer `pay` hands back to
 * home. The backend's balance and order count show what was charged.
 */
package com.pelbenor.fragmentexample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class LandlineTest extends AppTest {
    static final String MOBILE = "9876543210";
    MainActivity home;
    Activity_Landline bill;

    /** Opens the picker the caller asked for, taps a row, and hands its answer back to the caller. */
    static RecyclerView pick(Activity caller, int position) throws Exception {
        // Takes, and so removes, the caller's latest start-for-result. The picker class is loaded
        // through the caller's class loader, and the picker is opened with the request's own
        // intent.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        Activity picker = open(Class.forName(request.intent.getComponent().getClassName(), true, caller.getClassLoader()).asSubclass(Activity.class), request.intent);
        // Every picker here keeps its rows under `list_operator`.
        RecyclerView list = picker.findViewById(R.id.list_operator);
        tap(list, position);
        // `receiveResult` delivers the picker's code and data to the caller under the request code
        // it originally used.
        shadowOf(caller).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
        return list;
    }

    private void openBill(int wallet) {
        loggedIn(MOBILE, wallet);
        home = open(MainActivity.class);
        ListView menu = home.findViewById(R.id.menu);
        // Position 2 of the home menu is the landline entry, which puts the bill fragment in
        // `R.id.container`.
        menu.performItemClick(null, 2, 2);
        settle();
        bill = (Activity_Landline) home.getFragmentManager().findFragmentById(R.id.container);
    }

    private void fill(String operator, String circle, String number, String account, String amount) {
        // Skips the pickers by calling the fragment's result handler directly. Request code 1
        // carries the operator and 5 carries the circle, and each passes the same string as both
        // code and name.
        bill.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("operator_code", operator).putExtra("operator_name", operator));
        bill.onActivityResult(5, Activity.RESULT_OK, new Intent().putExtra("circle_code", circle).putExtra("circle", circle));
        // The fragment's fields live in the home window, so they are looked up through `home`.
        type(home, R.id.numm, number);
        type(home, R.id.anumm, account);
        type(home, R.id.landamt, amount);
    }

    private void proceed() {
        home.findViewById(R.id.landbill).performClick();
        settle();
    }

    /** Lets the payment page stand-in answer, as the system hands its result to the bill. */
    private void pay() {
        // Checks that the submit went to the payment page, opens that page, and returns its result
        // to home, which routes it to the fragment.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ClsWebActivity_runtime.class.getName(), request.intent.getComponent().getClassName());
        ClsWebActivity_runtime page = open(ClsWebActivity_runtime.class, request.intent);
        shadowOf(home).receiveResult(request.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        settle();
    }

    private static String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    @Test
    public void paysALandlineBillFromTheWalletThroughThePickers() throws Exception {
        FirebaseInstanceId.tokenPending(true); // an early launch: no push token issued yet
        openBill(500);
        home.findViewById(R.id.teloperator).performClick();
        RecyclerView operators = pick(home, 1);
        // Picker row 1 shows the operator name alone. After the pick, the bill's button shows it
        // as "code - name".
        assertEquals("MTNL Landline", ((TextView) operators.getChildAt(1).findViewById(R.id.td)).getText().toString());
        assertEquals("MTNLL - MTNL Landline", ((TextView) home.findViewById(R.id.teloperator)).getText().toString());
        home.findViewById(R.id.landuid).performClick();
        pick(home, 0);
        assertEquals("DL - Delhi", ((TextView) home.findViewById(R.id.landuid)).getText().toString());
        type(home, R.id.numm, "01123456789");
        type(home, R.id.anumm, "4455");
        type(home, R.id.landamt, "300");
        ((CheckBox) home.findViewById(R.id.chkboxSignUp_terms)).setChecked(true);
        proceed();
        assertEquals(200, backend.balance(MOBILE));
        assertEquals(1, backend.orderCount(MOBILE));
        // Confirming the receipt dialog starts `MainActivity` and finishes home.
        dialog().findViewById(R.id.btnok).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, home.isFinishing());
    }

    @Test
    public void billNeedsNumberAccountAndAmount() {
        openBill(500);
        // Case `i` leaves empty exactly the field `fields[i]`, in that order.
        String[][] cases = {{"", "4455", "300"}, {"01123456789", "", "300"}, {"01123456789", "4455", ""}};
        int[] fields = {R.id.numm, R.id.anumm, R.id.landamt};
        for (int i = 0; i < cases.length; i++) {
            fill("BSNLL", "DL", cases[i][0], cases[i][1], cases[i][2]);
            proceed();
            assertEquals("required", ((EditText) home.findViewById(fields[i])).getError().toString());
            ((EditText) home.findViewById(fields[i])).setError(null);
        }
        assertEquals(0, backend.orderCount(MOBILE));
        // No order was placed and nothing was started, so each check stopped before any request.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void paymentPageDecidesWhatTheWalletCannotPay() throws Exception {
        // With 100 in the wallet against a 300 bill and the checkbox left unchecked, `proceed`
        // goes to the payment page. By default the page answers unpaid, which brings up the
        // "Adding money failed" dialog and places no order.
        openBill(100);
        fill("BSNLL", "DL", "01123456789", "4455", "300");
        proceed();
        pay();
        // The message is read as the first child of the OK button's parent.
        assertEquals("Adding money failed", ((TextView) ((android.view.ViewGroup) dialog().findViewById(R.id.btnok).getParent()).getChildAt(0)).getText().toString());
        assertEquals(0, backend.orderCount(MOBILE));

        // The paid answer is static, so the `finally` restores the default for later tests.
        ClsWebActivity_runtime.answerPaid(true);
        try {
            ((CheckBox) home.findViewById(R.id.chkboxSignUp_terms)).setChecked(true);
            proceed();
            pay();
            // With the box checked, the short wallet still routes to the page, and a paid answer
            // leaves the balance at 0.
            assertEquals(0, backend.balance(MOBILE));
            ((CheckBox) home.findViewById(R.id.chkboxSignUp_terms)).setChecked(false);
            proceed();
            pay();
            // The unchecked run adds the second order and does not move the balance.
            assertEquals(2, backend.orderCount(MOBILE));
            assertEquals(0, backend.balance(MOBILE));
        } finally {
            ClsWebActivity_runtime.answerPaid(false);
        }
    }

    @Test
    public void showsTheServersRefusal() throws Exception {
        // Only plain http is dropped, so the https balance call still works. The server then
        // refuses the "XX" operator, the refusal text shows in the dialog, and the balance stays
        // at 500.
        cut("http"); // the wallet balance comes over TLS
        openBill(500);
        fill("XX", "DL", "01123456789", "4455", "300");
        ((CheckBox) home.findViewById(R.id.chkboxSignUp_terms)).setChecked(true);
        proceed();
        assertEquals("Invalid operator or circle", dialogText(R.id.textView3));
        assertEquals(500, backend.balance(MOBILE));
    }

    @Test
    public void offlineBillOpensAndSaysThatThePaidRechargeFailed() throws Exception {
        // With both schemes dropped the bill still opens. The paid answer comes from the page, but
        // the recharge request after it fails and shows the generic message.
        cut("http", "https");
        openBill(500);
        fill("BSNLL", "DL", "01123456789", "4455", "300");
        ClsWebActivity_runtime.answerPaid(true);
        try {
            proceed();
            pay();
        } finally {
            ClsWebActivity_runtime.answerPaid(false);
        }
        assertEquals("something went wrong", dialogText(R.id.textView3));
    }

    @Test
    public void operatorPickersReturnOperatorAndCircle() throws Exception {
        Class<?>[] pickers = {OperatorSelectionActivity.class, OperatorSelectionActivity_Postpaid.class};
        String[][] expected = {{"Vodafone", "VF"}, {"Vodafone Postpaid", "VFP"}};
        for (int i = 0; i < pickers.length; i++) {
            Activity operators = open(pickers[i].asSubclass(Activity.class));
            // Tapping operator row 1 starts the circle picker for a result instead of finishing.
            tap((RecyclerView) operators.findViewById(R.id.list_operator), 1);
            ShadowActivity.IntentForResult circleRequest = shadowOf(operators).getNextStartedActivityForResult();
            CircleSelectionActivity circles = open(CircleSelectionActivity.class, circleRequest.intent);
            // Here the circle screen is the caller: `pick` opens the list it started, taps row 2
            // and hands that result back to it.
            pick(circles, 2);
            shadowOf(operators).receiveResult(circleRequest.intent, shadowOf(circles).getResultCode(), shadowOf(circles).getResultIntent());
            Intent result = shadowOf(operators).getResultIntent();
            // Both pickers are read with `OperatorSelectionActivity`'s keys, so the postpaid
            // picker must use the same ones.
            assertEquals(expected[i][0], result.getStringExtra(OperatorSelectionActivity.RESULT_OPERATORNAME));
            assertEquals(expected[i][1], result.getStringExtra(OperatorSelectionActivity.RESULT_OPERATORID));
            assertEquals("Karnataka", result.getStringExtra(OperatorSelectionActivity.RESULT_CIRCLCODE));
            assertEquals("KA", result.getStringExtra(OperatorSelectionActivity.RESULT_CIRCLEID));
        }
    }

    @Test
    public void dataPickersReturnCodeAndName() {
        Data_OPTSelectionActivity operators = open(Data_OPTSelectionActivity.class);
        // The data pickers finish on a single tap with no circle step. Row 2 returns `BSD` as its
        // code.
        tap((RecyclerView) operators.findViewById(R.id.list_operator), 2);
        assertEquals("BSD", shadowOf(operators).getResultIntent().getStringExtra("operator_code"));
        assertEquals("BSNL Datacard", shadowOf(operators).getResultIntent().getStringExtra("operator_name"));
        Data_OPTSelectionActivity_Two circles = open(Data_OPTSelectionActivity_Two.class);
        RecyclerView list = circles.findViewById(R.id.list_operator);
        assertEquals("Mumbai", ((TextView) list.getChildAt(1).findViewById(R.id.td)).getText().toString());
        tap(list, 1);
        assertEquals("MU", shadowOf(circles).getResultIntent().getStringExtra("circle_code"));
        assertEquals("Mumbai", shadowOf(circles).getResultIntent().getStringExtra("circle"));
    }
}
