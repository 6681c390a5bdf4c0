/*
 * Tests the wallet features reached from the home menu, each opened by `fromHome`. These are
 * sending money by typed mobile or by scanned QR, the history page, the transaction list, the
 * need-cash screen and vendor registration. Send flows go through two dialogs, amount then mobile,
 * each confirmed with its positive button. The backend's balances, vendor count and sent data show
 * the outcome. Several tests drop http or https to show which calls must succeed.
 */
package com.pelbenor.fragmentexample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import androidx.test.platform.app.InstrumentationRegistry;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class WalletTest extends AppTest {
    /**
     * The first number is the logged-in payer, the second the recipient.
     */
    static final String ME = "9876543210", DRIVER = "9123456780";

    /** Opens the home screen, taps the menu entry and opens the screen it starts. */
    private static Activity fromHome(String entry) {
        MainActivity home = open(MainActivity.class);
        // `indexOf` gives -1 for an unknown label, which would click no real entry.
        int i = Arrays.asList(MainActivity.MENU).indexOf(entry);
        ((ListView) home.findViewById(R.id.menu)).performItemClick(null, i, i);
        return follow(home);
    }

    private static void ok(Dialog d) {
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Removes the intent it reads, so each call sees the next start.
     */
    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private MyWallet_Activity_SSC_Send wallet() {
        // The payer starts with 500. The recipient is registered with nothing, so any balance it
        // later shows is what was sent.
        loggedIn(ME, 500);
        backend.user(DRIVER, "Ravi", "ravi@mail.example", "pw");
        return (MyWallet_Activity_SSC_Send) fromHome("Send wallet money");
    }

    @Test
    public void sendsMoneyToADriverByMobile() {
        FirebaseInstanceId.tokenPending(true); // an early launch: no push token issued yet
        MyWallet_Activity_SSC_Send w = wallet();
        // Opening the screen shows a titled dialog first, and the wallet amount is shown after it.
        assertEquals("Citywheel Taxi", shadowOf(dialog()).getTitle());
        assertEquals("Wallet Amount  \u20b9500", text(w.getWindow().getDecorView(), R.id.amt));
        // `send_mny` shows the amount dialog. Its field is filled through the public `amountEdit`
        // before OK, and the mobile dialog comes next.
        w.send_mny(null);
        w.amountEdit.setText("200");
        ok(dialog());
        w.mobileEdit.setText(DRIVER);
        ok(dialog());
        assertEquals("amount has been successfully sent", toast());
        // Sending 200 moves 500 to 300 for the payer and 0 to 200 for the recipient, then starts
        // `MainActivity`.
        assertEquals(300, backend.balance(ME));
        assertEquals(200, backend.balance(DRIVER));
        assertEquals(MainActivity.class.getName(), next(w));
    }

    @Test
    public void sendRefusesMoreThanTheBalanceAndUnknownMobiles() {
        MyWallet_Activity_SSC_Send w = wallet();
        w.send_mny(null);
        // 501 is one more than the 500 balance, so the send is refused.
        w.amountEdit.setText("501");
        ok(dialog());
        assertEquals("You have Insufficient Balance", toast());
        w.send_mny(null);
        w.amountEdit.setText("100");
        ok(dialog());
        // An unregistered mobile fails with the generic toast, and the balance stays at 500.
        w.mobileEdit.setText("9000000000");
        ok(dialog());
        assertEquals("something went wrong", toast());
        assertEquals(500, backend.balance(ME));
    }

    @Test
    public void sendSaysWhatIsWrongWithoutAnAmountABalanceOrANetwork() throws Exception {
        MyWallet_Activity_SSC_Send w = wallet();
        // Confirming with no amount only toasts.
        w.send_mny(null);
        ok(dialog());
        assertEquals("Enter Amount", toast());
        w.send_mny(null);
        w.amountEdit.setText("100");
        ok(dialog());
        // The network is dropped after the amount step, so only the mobile step's request fails.
        cut("http", "https");
        w.mobileEdit.setText(DRIVER);
        ok(dialog());
        assertEquals("something went wrong", toast());
        assertEquals(500, backend.balance(ME));
        // This screen is opened directly, after the network cut. Confirming its amount dialog
        // leaves `mobileEdit` null.
        MyWallet_Activity_SSC_Send unknown = open(MyWallet_Activity_SSC_Send.class);
        unknown.send_mny(null);
        unknown.amountEdit.setText("100");
        ok(dialog());
        assertNull(unknown.mobileEdit);
    }

    @Test
    public void paysTheMobileOfAScannedQrCode() throws Exception {
        MyWallet_Activity_SSC_Send w = wallet();
        w.send_mny_qr(null);
        w.amountEdit.setText("150");
        ok(dialog());
        // After the amount, the scanner view is the first child of the content frame. Its camera
        // opens asynchronously, so the loop polls the `mCamera` field for up to 100 × 20 ms.
        ZXingScannerView scanner = (ZXingScannerView) ((ViewGroup) w.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < 100 && ReflectionHelpers.getField(scanner, "mCamera") == null; i++) {
            Thread.sleep(20);
            settle();
        }
        Camera camera = ReflectionHelpers.getField(scanner, "mCamera");
        assertFalse(shadowOf(camera).isReleased());
        // Encodes the recipient's mobile as a 200×200 QR code. Pixel `i` is read at column `i %
        // 200` and row `i / 200`, and is black when set.
        BitMatrix qr = new QRCodeWriter().encode(DRIVER, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int i = 0; i < pixels.length; i++) pixels[i] = qr.get(i % 200, i / 200) ? 0xFF000000 : 0xFFFFFFFF;
        // The decoded result is passed to `handleResult` as the scanner's callback would pass it.
        // Sending 150 leaves 350 and 150.
        w.handleResult(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels)))));
        settle();
        assertEquals("amount has been successfully sent", toast());
        assertEquals(150, backend.balance(DRIVER));
        assertEquals(350, backend.balance(ME));
        // Pausing the screen must release the camera that scanning opened.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(w);
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void opensTheTaxiAppOrElseItsStorePage() {
        MyWallet_Activity_SSC_Send w = wallet();
        // With the target package not installed, `ssc` opens a view intent for its store page
        // instead.
        w.ssc(null);
        Intent store = shadowOf(w).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().contains("id=com.example.citywheeltaxi"));
        ComponentName taxi = new ComponentName("com.example.citywheeltaxi", "com.example.citywheeltaxi.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a launcher activity for that package makes the second `ssc` start it
        // directly.
        shadowOf(w.getPackageManager()).addActivityIfNotPresent(taxi);
        shadowOf(w.getPackageManager()).addIntentFilterForActivity(taxi, launcher);
        w.ssc(null);
        assertEquals(taxi, shadowOf(w).getNextStartedActivity().getComponent());
    }

    @Test
    public void walletHistoryShowsTheMovementsPageAndBackGoesHome() throws Exception {
        loggedIn(ME, 500);
        // The history page is expected over https, so dropping http leaves it working. The page
        // arrives in the `WebView` as HTML data, with the balance and a +500 credit row.
        cut("http"); // the history comes over TLS
        Activity h = fromHome("Wallet history");
        String page = shadowOf((WebView) h.findViewById(R.id.webgetbussiness)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Current balance: 500") && page.contains("<td>Credit</td><td>+500</td>"));
        // Back starts `MainActivity` and finishes the history screen.
        h.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(h));
        assertTrue(h.isFinishing());
    }

    @Test
    public void transactionsListEachRecharge() {
        String eid = loggedIn(ME, 150);
        for (String amount : new String[]{"100", "100"}) { // the second finds too little left and fails
            // Places recharges by calling `ServiceHandler` directly in wallet mode. With 150 in
            // the wallet, the first 100 succeeds and leaves 50.
            List<NameValuePair> pairs = new ArrayList<>(Arrays.asList(new BasicNameValuePair("client_userid", eid),
                    new BasicNameValuePair("number", "01123456789"), new BasicNameValuePair("account", "1001"),
                    new BasicNameValuePair("operator", "BSNLL"), new BasicNameValuePair("circle", "DL"),
                    new BasicNameValuePair("mode", "wallet"), new BasicNameValuePair("amount", amount)));
            new ServiceHandler().makeServiceCall(URLS.Rechargeurl, ServiceHandler.POST, pairs);
        }
        Activity t = fromHome("Transactions");
        ListView list = t.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(list.getAdapter() instanceof ListAdapter_th);
        // Row 0 is the failed second recharge, so the list puts the newest first. A null
        // `convertView` makes each row inflate afresh.
        View failed = list.getAdapter().getView(0, null, list), done = list.getAdapter().getView(1, null, list);
        // The operator code "BSNLL" is shown by name in the row.
        assertEquals("BSNL Landline", text(done, R.id.st1));
        assertEquals("01123456789", text(done, R.id.st2));
        assertEquals("SUCCESS", text(done, R.id.st3));
        assertEquals("FAILED", text(failed, R.id.st3));
        assertEquals("100", text(done, R.id.amt));
    }

    @Test
    public void needCashChecksTheServiceChargeAndAsksVendorsForCash() throws Exception {
        // A wallet of 100 meets the service charge, so the screen toasts "ok".
        loggedIn(ME, 100);
        cut("http"); // the balance comes over TLS
        Activity n = fromHome("Need cash");
        assertEquals("ok", toast());
        ((Activity_Need_Cash) n).submit(null);
        assertEquals("money", Activity_Need_Cash.codee());
        assertTrue(follow(n) instanceof Vendor_Details);
    }

    @Test
    public void needCashWarnsBelowTheServiceChargeAndOffersCheque() {
        // 99 is one below the charge, so the warning toast shows.
        loggedIn(ME, 99);
        Activity_Need_Cash n = (Activity_Need_Cash) fromHome("Need cash");
        assertEquals("please load 100 rs on wallet for service charge", toast());
        // The cheque choice records "other" and still starts `Vendor_Details`.
        n.chequed(null);
        assertEquals("other", Activity_Need_Cash.codee());
        assertEquals(Vendor_Details.class.getName(), next(n));
    }

    /**
     * Fills the four fields the user types. Name and mobile come from the session.
     */
    private Registration_Vendor vendorForm() {
        Registration_Vendor r = (Registration_Vendor) fromHome("Become a vendor");
        type(r, R.id.adr, "12 MG Road");
        type(r, R.id.city, "Delhi");
        type(r, R.id.pancard, "ABCDE1234F");
        type(r, R.id.adharcard, "123412341234");
        return r;
    }

    @Test
    public void becomesAVendorAndIsListedToCashSeekers() {
        // Enough for the 5000 deposit: 6000 − 5000 leaves 1000 after registering.
        loggedIn(ME, 6000);
        Registration_Vendor r = vendorForm();
        assertEquals("Terms and Conditions", shadowOf(dialog()).getTitle());
        assertEquals("Asha", text(r.getWindow().getDecorView(), R.id.name));
        assertEquals(ME, text(r.getWindow().getDecorView(), R.id.mob));
        r.reg(null);
        // `peekNextStartedActivity` leaves the intent in place, so `follow` can still open that
        // screen.
        Intent sent = shadowOf(r).peekNextStartedActivity();
        assertEquals("28.6139", sent.getStringExtra("lat"));
        Activity done = follow(r);
        assertEquals("Vendor registration successful", toast());
        assertEquals(1000, backend.balance(ME));
        assertEquals(1, backend.vendorCount());
        // Registration marks the user as a vendor in `SessionManager_Vendor`.
        assertEquals("1", new SessionManager_Vendor(done).getUserDetails().get(SessionManager_Vendor.KEY_VENDOR));
        Activity_Need_Cash n = (Activity_Need_Cash) fromHome("Need cash");
        n.submit(null);
        ListView vendors = follow(n).findViewById(R.id.list);
        assertEquals(1, vendors.getAdapter().getCount());
        // The cash seeker's list then shows this vendor with name, mobile and address on separate
        // lines.
        assertTrue(vendors.getAdapter().getItem(0).toString().startsWith("Asha\n" + ME + "\n12 MG Road, Delhi"));
    }

    @Test
    public void vendorFormNeedsGpsEveryFieldAndTheDeposit() {
        loggedIn(ME, 4999);
        Context app = RuntimeEnvironment.getApplication();
        // With no last GPS location, the form shows a "turn on GPS" dialog.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        Registration_Vendor r = vendorForm();
        assertEquals("Please Turn On Your GPS", shadowOf(dialog()).getTitle());
        int[] fields = {R.id.adr, R.id.city, R.id.pancard, R.id.adharcard};
        // Each field is emptied in turn: `reg` must mark it "required" and start nothing, and the
        // field is then restored.
        for (int id : fields) {
            String kept = ((TextView) r.findViewById(id)).getText().toString();
            type(r, id, "");
            r.reg(null);
            assertEquals("required", ((TextView) r.findViewById(id)).getError().toString());
            assertNull(shadowOf(r).getNextStartedActivity());
            type(r, id, kept);
        }
        // With every field filled, `reg` proceeds. The screen it starts refuses 4999 as short of
        // the 5000 deposit, so neither the balance nor the vendor count changes.
        r.reg(null);
        follow(r);
        assertEquals("Insufficient wallet balance: 5000 deposit needed", toast());
        assertEquals(4999, backend.balance(ME));
        assertEquals(0, backend.vendorCount());
    }

    @Test
    public void vendorOtpSessionReturnsWhatItKeeps() {
        Context app = RuntimeEnvironment.getApplication();
        // A second `SessionManager_Vendor_OTP` reads back the five values the first one stored,
        // each under its own key.
        new SessionManager_Vendor_OTP(app).createLoginSession("Asha", ME, "12 MG Road", "500", "a.png");
        HashMap<String, String> kept = new SessionManager_Vendor_OTP(app).getUserDetails();
        assertEquals(Arrays.asList("Asha", ME, "12 MG Road", "500", "a.png"), Arrays.asList(kept.get(SessionManager_Vendor_OTP.KEY_NAME),
                kept.get(SessionManager_Vendor_OTP.KEY_MOBILE), kept.get(SessionManager_Vendor_OTP.KEY_ADDRESS),
                kept.get(SessionManager_Vendor_OTP.KEY_AMOUNT), kept.get(SessionManager_Vendor_OTP.KEY_IMAGE)));
    }
}
