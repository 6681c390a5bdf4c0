/*
 * Checks the home screen's menu. With a user logged in, each entry starts its own screen, except
 * the landline entry. That entry instead puts the `Activity_Landline` fragment in the container
 * and hides the menu until back is pressed. With nobody logged in, only screens listed in
 * `MainActivity.OPEN` start directly and the rest start `LoginActivity`. After logging in from
 * there, the guarded entry reaches its screen.
 */
package com.pelbenor.fragmentexample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

public class HomeTest extends AppTest {
    @Test
    public void menuOpensEachScreenAndHostsTheLandlineBill() {
        loggedIn("9876543210", 0);
        MainActivity home = open(MainActivity.class);
        // The home pager is expected to hold exactly three pages.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
        ListView menu = home.findViewById(R.id.menu);
        for (int i = 0; i < MainActivity.MENU.length; i++) {
            assertEquals(MainActivity.MENU[i], menu.getAdapter().getItem(i));
            // The click passes a null view, and both position and id are `i`.
            menu.performItemClick(null, i, i);
            settle();
            if (MainActivity.SCREENS[i] == Activity_Landline.class) {
                assertTrue(home.getFragmentManager().findFragmentById(R.id.container) instanceof Activity_Landline);
                assertEquals(View.GONE, menu.getVisibility());
                // Back pops the fragment and shows the menu again. The next loop pass needs that
                // before it can click another entry.
                home.onBackPressed();
                assertEquals(View.VISIBLE, menu.getVisibility());
            } else {
                // Each pass takes the single start produced by its own click, because reading the
                // intent removes it.
                assertEquals(MainActivity.SCREENS[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    @Test
    public void withNobodyLoggedInTheUserScreensOpenLoginUntilALogin() {
        backend.user("9876543210", "Asha", "asha@mail.example", "secret");
        MainActivity home = open(MainActivity.class);
        ListView menu = home.findViewById(R.id.menu);
        for (int i = 0; i < MainActivity.MENU.length; i++) {
            menu.performItemClick(null, i, i);
            settle();
            Class<?> expected = MainActivity.OPEN.contains(MainActivity.SCREENS[i]) ? MainActivity.SCREENS[i] : LoginActivity.class;
            assertEquals(MainActivity.MENU[i], expected.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // Exactly eight entries are guarded by login, and entry 8, used below, is expected to be
        // one of them.
        assertEquals(8, MainActivity.SCREENS.length - MainActivity.OPEN.size());
        menu.performItemClick(null, 8, 8);
        LoginActivity login = (LoginActivity) follow(home);
        type(login, R.id.mobile, "9876543210");
        type(login, R.id.password, "secret");
        // Calls the button's handler directly with a null view, as a click on the login button
        // would.
        login.login(null);
        settle();
        // Opens the screen that login started. From there, entry 8 starts `Activity_Refer` instead
        // of login.
        Activity after = follow(login);
        ((ListView) after.findViewById(R.id.menu)).performItemClick(null, 8, 8);
        assertEquals(Activity_Refer.class.getName(), shadowOf(after).getNextStartedActivity().getComponent().getClassName());
    }
}
