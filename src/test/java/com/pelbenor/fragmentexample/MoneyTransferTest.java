/*
 * Covers the money-transfer screens. `listWith` registers the sender through `Money_Sender_Reg`.
 * It then adds each beneficiary through the form and follows the form back to a freshly started
 * list. Tests check what the rows show and the id search, which filters asynchronously. They also
 * check the result a row tap returns, and the long-press delete, which asks for confirmation and
 * then an OTP sent by SMS. The history adapter is exercised on its own with hand-built rows.
 */
package com.pelbenor.fragmentexample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.pelbenor.fragmentexample.MoneyTransfer2.Bus_From_DataCodeListAdapter_Money_TH_History;
import com.pelbenor.fragmentexample.MoneyTransfer2.Bus_from_SelectionActivity_Money;
import com.pelbenor.fragmentexample.MoneyTransfer2.Money_Sender_Reg;
import com.pelbenor.fragmentexample.MoneyTransfer2.OperatorModel_Money_History;
import com.pelbenor.fragmentexample.MoneyTransfer2.Receiver_Registration;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class MoneyTransferTest extends AppTest {
    static final String MOBILE = "9876543210";

    /** Home menu's way in: registers the sender, then adds each beneficiary through "hmm" and the form. */
    private Bus_from_SelectionActivity_Money listWith(String... names) {
        // Logs in with an empty wallet. Following `Money_Sender_Reg` opens the beneficiary list it
        // starts.
        loggedIn(MOBILE, 0);
        Activity list = follow(open(Money_Sender_Reg.class));
        for (String name : names) {
            Receiver_Registration form = (Receiver_Registration) follow(press(list, "Add beneficiary"));
            type(form, R.id.name, name);
            // Account and IFSC come from the name's length, so a 4-letter name gives account
            // "10004" and IFSC "IFSC04".
            type(form, R.id.account, "1000" + name.length());
            type(form, R.id.bank, "Bank of " + name);
            type(form, R.id.ifsc, "IFSC0" + name.length());
            press(form, "Add");
            assertEquals("beneficiary added", toast());
            // The form starts a new list after adding, so `list` is replaced each pass and the
            // last one is returned.
            list = follow(form);
        }
        return (Bus_from_SelectionActivity_Money) list;
    }

    private static Activity press(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        // `FIND_VIEWS_WITH_TEXT` matches text that contains the label, ignoring case. The first
        // match is clicked, so a label that is part of another visible label can hit the wrong
        // view.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // Throws `IndexOutOfBoundsException` when no view carries the label.
        found.get(0).performClick();
        settle();
        return activity;
    }

    private static RecyclerView rows(Activity list) {
        return list.findViewById(R.id.list_operator);
    }

    @Test
    public void registersSenderAndAddsBeneficiaryThatTheListShows() throws Exception {
        // Clears the static `rid` through reflection, so registration must set it afresh for the
        // "1" asserted below.
        Field rid = Money_Sender_Reg.class.getDeclaredField("rid");
        rid.setAccessible(true);
        rid.set(null, null);
        Bus_from_SelectionActivity_Money list = listWith("Ravi");
        assertEquals("1", Money_Sender_Reg.getrid());
        assertEquals(1, backend.beneficiaryCount(MOBILE));
        RecyclerView rv = rows(list);
        assertEquals(1, rv.getAdapter().getItemCount());
        View row = rv.getChildAt(0);
        assertEquals("10004", ((TextView) row.findViewById(R.id.td)).getText().toString());
        assertEquals("Ravi", ((TextView) row.findViewById(R.id.td2)).getText().toString());
        String bank = ((TextView) row.findViewById(R.id.bn)).getText().toString();
        assertTrue(bank, bank.contains("Bank of Ravi") && bank.contains("IFSC04"));

        // A form with only a name is refused with a toast. No beneficiary is added and the form
        // stays open.
        Activity form = follow(press(list, "Add beneficiary"));
        type(form, R.id.name, "Meena");
        press(form, "Add");
        assertEquals("All fields are required", toast());
        assertEquals(1, backend.beneficiaryCount(MOBILE));
        assertFalse(form.isFinishing());
    }

    @Test
    public void searchFiltersByIdAndTapReturnsTheBeneficiary() throws Exception {
        FirebaseInstanceId.tokenPending(true); // an early launch: no push token issued yet
        Bus_from_SelectionActivity_Money list = listWith("Ravi", "Meena");
        RecyclerView rv = rows(list);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Searches for id "2", the second beneficiary. Filtering finishes off the main thread, so
        // the loop polls up to 100 × 20 ms, settling each pass.
        type(list, R.id.search, "2");
        for (int i = 0; i < 100 && rv.getAdapter().getItemCount() != 1; i++) {
            Thread.sleep(20);
            settle();
        }
        // Gives the main looper 50 ms more so the filtered list is laid out before its rows are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Meena", ((TextView) rv.getChildAt(0).findViewById(R.id.td2)).getText().toString());

        // A tap finishes the list with `RESULT_OK` and all the beneficiary's fields, plus the
        // sender's mobile under "mnum".
        tap(rv, 0);
        assertTrue(list.isFinishing());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("Meena", result.getStringExtra("name"));
        // The 5-letter name gives account "10005" and IFSC "IFSC05".
        assertEquals("10005", result.getStringExtra("account"));
        assertEquals("2", result.getStringExtra("id"));
        assertEquals("IFSC05", result.getStringExtra("ifsc"));
        assertEquals("Bank of Meena", result.getStringExtra("bank"));
        assertEquals(MOBILE, result.getStringExtra("mnum"));
    }

    @Test
    public void searchOnAListThatFailedToLoadKeepsTheScreen() throws Exception {
        loggedIn(MOBILE, 0);
        cut("http", "https");
        Bus_from_SelectionActivity_Money list = open(Bus_from_SelectionActivity_Money.class);
        type(list, R.id.search, "2");
        // With both schemes dropped the list never gets an adapter, and typing a search leaves it
        // that way instead of failing.
        assertNull(rows(list).getAdapter());
    }

    private AlertDialog askToDelete(Activity list, int row) {
        // A long press must show a confirm dialog, not finish the list. Its positive button then
        // brings up the OTP popup, which becomes the latest dialog returned.
        longPress(rows(list), row);
        assertFalse(list.isFinishing());
        AlertDialog ask = (AlertDialog) dialog();
        assertEquals("Do you want to Delete this beneficiary ?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        return (AlertDialog) dialog();
    }

    private void submitOtp(AlertDialog popup, String otp) {
        ((EditText) popup.findViewById(R.id.amt)).setText(otp);
        popup.findViewById(R.id.btnSubmit).performClick();
        settle();
    }

    @Test
    public void longPressDeletesOnlyWithTheRightOtp() {
        Bus_from_SelectionActivity_Money list = listWith("Ravi", "Meena");
        AlertDialog popup = askToDelete(list, 0);
        assertTrue(backend.lastSms(MOBILE).startsWith("Your OTP"));
        // An empty OTP only toasts and keeps the popup open.
        submitOtp(popup, "");
        assertEquals("Please Enter Otp", toast());
        assertTrue(popup.isShowing());
        // A wrong OTP deletes nothing, finishes the list and starts `MainActivity`, so the list is
        // opened again below.
        submitOtp(popup, "12345");
        assertEquals("something went wrong", toast());
        assertEquals(2, backend.beneficiaryCount(MOBILE));
        assertTrue(list.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        list = (Bus_from_SelectionActivity_Money) follow(open(Money_Sender_Reg.class));
        popup = askToDelete(list, 0);
        String sms = backend.lastSms(MOBILE);
        // Takes the last six characters of the sent SMS as the OTP.
        submitOtp(popup, sms.substring(sms.length() - 6));
        assertEquals("success", toast());
        assertEquals(1, backend.beneficiaryCount(MOBILE));
        assertTrue(list.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // After row 0 is deleted, a fresh list shows the remaining beneficiary first.
        assertEquals("Meena", ((TextView) rows(follow(open(Money_Sender_Reg.class))).getChildAt(0).findViewById(R.id.td2)).getText().toString());
    }

    @Test
    public void historyRowShowsTheTransferAndSearchFindsItByName() throws Exception {
        // The history adapter is driven directly, with a plain activity only as its `Context`.
        Activity activity = open(Activity.class);
        Bus_From_DataCodeListAdapter_Money_TH_History adapter = new Bus_From_DataCodeListAdapter_Money_TH_History(activity,
                new ArrayList<>(Arrays.asList(new OperatorModel_Money_History("Meena", "PNB", "90", "REF0", "TX8", "2024-04-30", "FAILED"),
                        new OperatorModel_Money_History("Ravi", "SBI", "500", "REF1", "TX9", "2024-05-01", "SUCCESS"))));
        // Only the second row contains "ra" in any field, and only when case is ignored, so one
        // row should survive. The loop waits for the asynchronous filter as in the search test.
        adapter.getFilter().filter("ra");
        for (int i = 0; i < 100 && adapter.getItemCount() != 1; i++) {
            Thread.sleep(20);
            settle();
        }
        assertEquals(1, adapter.getItemCount());
        // A bare `FrameLayout` serves as parent for inflating the row. Binding position 0 shows
        // the filtered list's only row.
        Bus_From_DataCodeListAdapter_Money_TH_History.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        int[] ids = {R.id.name, R.id.bank, R.id.amt, R.id.ref, R.id.txn_id, R.id.date, R.id.status};
        String[] shown = {"Ravi", "SBI", "500", "REF1", "TX9", "2024-05-01", "SUCCESS"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) holder.itemView.findViewById(ids[i])).getText().toString());
        }
    }
}
