/*
 * Base class for the Robolectric tests. Before each test, `Device.setUp` supplies a new `Backend`
 * and the push token is marked as issued. The helpers then seed a logged-in user on both sides and
 * drive screens. Every helper that acts on the UI ends with `Device.settle`, so asserts after a
 * call see the state after the work that call queued. Activities are opened with `open`. A screen
 * that another screen started is opened with `follow`. Text fields are filled with `type`, and the
 * latest dialog or toast is read with `dialog` and `toast`. List rows get real down and up touch
 * events in `tap` and `longPress`.
 */
package com.pelbenor.fragmentexample;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.firebase.iid.FirebaseInstanceId;

import host.Backend;
import host.Device;

/** Each test runs on the device stand-in against a fresh backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Replaced before every test. Tests use it both to seed users and wallet credit and to read
     * balances and counts after the app has acted.
     */
    protected Backend backend;

    @Before
    public void setUpDevice() throws Exception {
        backend = Device.setUp();
        // Resets the token state each time, because some tests switch it to pending to model an
        // early launch and that must not carry over.
        FirebaseInstanceId.tokenPending(false);
    }

    /** Drops the app's traffic of the given schemes ("http", "https"), as a network that loses it would. */
    protected static void cut(String... schemes) throws IOException {
        // A `ServerSocket` bound to port 0 gets a free port from the OS. Try-with-resources closes
        // it before the port is written into each `<scheme>.proxyPort` property, so nothing
        // listens there.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        for (String scheme : schemes) {
            System.setProperty(scheme + ".proxyPort", String.valueOf(closed));
        }
    }

    /** Registers a user on the backend and stores the session as a login does; returns the eid. */
    protected String loggedIn(String mobile, int wallet) {
        String eid = backend.user(mobile, "Asha", "asha@mail.example", "secret");
        backend.credit(mobile, wallet);
        // The activity is built but never set up, because it serves only as a `Context` for
        // `SessionManager`.
        new SessionManager(Robolectric.buildActivity(Activity.class).get()).createLoginSession("asha@mail.example", "Asha", mobile, eid);
        return eid;
    }

    /**
     * Uses an empty `Intent`, so the opened screen sees no extras.
     */
    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent());
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // `setup()` drives the activity through create, start and resume. `Device.settle` then
        // runs before the activity is returned.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Device.settle();
        return activity;
    }

    /** Opens the activity the given one started last, as the system would. */
    protected static Activity follow(Activity from) {
        // `getNextStartedActivity` removes the intent it returns. A second `follow` for the same
        // start therefore finds nothing and fails on the null intent.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // The class comes from the intent's component, and that same intent is passed on, so
            // the opened screen receives the caller's extras. A missing class becomes an
            // `AssertionError` so the test fails rather than errors.
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a list row as a finger would, through the screen's own touch listener. */
    protected static void tap(RecyclerView list, int position) {
        touch(list, position, 0);
    }

    /**
     * The hold is the system long-press timeout plus 100 ms, so the long-press callback comes due
     * while the finger is still down.
     */
    protected static void longPress(RecyclerView list, int position) {
        touch(list, position, ViewConfiguration.getLongPressTimeout() + 100);
    }

    private static void touch(RecyclerView list, int position, long holdMillis) {
        // `getChildAt` indexes the laid-out children, so `position` counts visible rows, not
        // adapter positions.
        View row = list.getChildAt(position);
        // Aims at the row's centre in list coordinates. For example, a row at y 120 with height 60
        // is touched at y 150.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advances the main looper's clock by the hold time between down and up. A hold of 0 gives
        // a tap, and a longer hold lets the posted long-press run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        // Reuses the down time, so the up event belongs to the same gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    protected static void settle() {
        Device.settle();
    }
}
