package com.pelbenor.fragmentexample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

public class HomeTest extends AppTest {
    @Test
    public void menuOpensEachScreenAndHostsTheLandlineBill() {
        loggedIn("9876543210", 0);
        MainActivity home = open(MainActivity.class);
        assertEquals(3, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
        ListView menu = home.findViewById(R.id.menu);
        for (int i = 0; i < MainActivity.MENU.length; i++) {
            assertEquals(MainActivity.MENU[i], menu.getAdapter().getItem(i));
            menu.performItemClick(null, i, i);
            settle();
            if (MainActivity.SCREENS[i] == Activity_Landline.class) {
                assertTrue(home.getFragmentManager().findFragmentById(R.id.container) instanceof Activity_Landline);
                assertEquals(View.GONE, menu.getVisibility());
                home.onBackPressed();
                assertEquals(View.VISIBLE, menu.getVisibility());
            } else {
                assertEquals(MainActivity.SCREENS[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }
}
