// The start command (see README): runs the app on its host, Robolectric, against the backend stand-in.
// It launches MainActivity as the launcher does and prints what the home screen shows; with
// -Dopen=<menu entry> it taps that entry (or starts the activity of that class name) and prints
// what the screen that opens shows once its loading is done.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.pelbenor.fragmentexample.MainActivity;
import com.pelbenor.fragmentexample.R;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class Start {
    @Test
    public void start() throws Exception {
        Device.setUp();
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
        System.out.println(open + " shows:");
        show(screen.getWindow().getDecorView());
    }

    static void show(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
