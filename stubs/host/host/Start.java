// The start command (see README): runs the app on its host, Robolectric, against the backend stand-in.
// It launches MainActivity as the launcher does and prints what the home screen shows; with
// -Dlogin=<mobile> (and -Dcredit=<amount>) it first makes that user on the backend stand-in, credits its
// wallet and logs in through LoginActivity; with -Dopen=<menu entry> it taps that entry (or starts the activity of that class name) and prints
// what the screen that opens shows once its loading is done.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.pelbenor.fragmentexample.LoginActivity;
import com.pelbenor.fragmentexample.MainActivity;
import com.pelbenor.fragmentexample.R;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Drives LoginActivity and MainActivity from code and prints every visible text or hint of a
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class Start {
    @Test
    public void start() throws Exception {
        Backend backend = Device.setUp();
        String mobile = System.getProperty("login");
        if (mobile != null) {
            backend.user(mobile, "Demo User", "demo@mail.example", "demo");
            backend.credit(mobile, Integer.getInteger("credit", 0));
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.mobile)).setText(mobile);
            ((EditText) login.findViewById(R.id.password)).setText("demo");
            // A null View goes to login, where a real button tap passes the tapped view.
            login.login(null);
            Device.settle();
            // The activity that login starts is dropped unbuilt; MainActivity is built anew below.
            shadowOf(login).getNextStartedActivity();
            System.out.println("Logged in as " + mobile + ", wallet " + backend.balance(mobile));
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.settle();
        System.out.println("Home screen menu:");
        show(home.findViewById(R.id.menu));
        String open = System.getProperty("open");
        if (open == null || open.isEmpty()) {
            return;
        }
        int entry = Arrays.asList(MainActivity.MENU).indexOf(open);
        Activity screen = home;
        if (entry >= 0) {
            ListView menu = home.findViewById(R.id.menu);
            menu.performItemClick(menu.getChildAt(entry), entry, entry);
            Device.settle();
            Intent next = shadowOf(home).getNextStartedActivity();
            if (next != null) {
                screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            }
        } else {
            screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName("com.pelbenor.fragmentexample." + open)).setup().get();
        }
        Device.settle();
        // The paused clock only moves here, in ten 300 ms steps, so work that arrives later is not
        // printed.
        for (int i = 0; i < 10; i++) {
            // images (Picasso) load on their own threads and reach the main thread after a delay on the paused clock
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Device.settle();
        }
        System.out.println(open + " shows:");
        show(screen.getWindow().getDecorView());
    }

    static void show(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0 || text.getHint() != null) {
                System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
