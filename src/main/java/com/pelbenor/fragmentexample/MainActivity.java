/*
 * Menu taps pass through a login gate. The tapped position picks a class from SCREENS, and while
 * the session holds no eid, any class outside OPEN is swapped for LoginActivity. The landline
 * screen is added as a framework fragment while the menu is hidden. onBackPressed pops that
 * fragment and shows the menu again.
 */
package com.pelbenor.fragmentexample;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.pelbenor.fragmentexample.MoneyTransfer2.Money_Sender_Reg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home screen: the banner slider and a menu that opens each screen. The landline bill is a
 * fragment shown here in place of the menu.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * MENU and SCREENS are matched by index: "Landline bill" at 2 opens SCREENS[2],
     * Activity_Landline. A new entry must be added to both at the same place.
     */
    public static final String[] MENU = {"Register", "Log in", "Landline bill", "Send wallet money", "Wallet history",
            "Transactions", "Need cash", "Become a vendor", "Refer a friend", "Offers", "Operators", "Buses", "Money transfer"};
    public static final Class<?>[] SCREENS = {Registration.class, LoginActivity.class, Activity_Landline.class,
            MyWallet_Activity_SSC_Send.class, Web_View_Wallet_History.class, Trans_History.class, Activity_Need_Cash.class,
            Registration_Vendor.class, Activity_Refer.class, Activity_Offer.class, DriverList.class,
            VideoChapterFragment_performance.class, Money_Sender_Reg.class};
    /** The screens that read no logged-in user; the others open the login while nobody is logged in. */
    static final List<Class<?>> OPEN = Arrays.asList(Registration.class, LoginActivity.class, Activity_Offer.class,
            DriverList.class, VideoChapterFragment_performance.class);
    ListView menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new SlidingImageAdapter(this, new ArrayList<>(Arrays.asList(R.drawable.slide1, R.drawable.slide2, R.drawable.slide3))));
        menu = findViewById(R.id.menu);
        menu.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, MENU));
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The session is read on every tap, so a login or logout elsewhere takes effect at
                // once. For example, when logged out, position 11
                // (VideoChapterFragment_performance) is in OPEN and opens. Position 5
                // (Trans_History) is not, so LoginActivity opens instead.
                Class<?> screen = new SessionManager(MainActivity.this).getUserDetails().get(SessionManager.KEY_EID) == null
                        && !OPEN.contains(SCREENS[position]) ? LoginActivity.class : SCREENS[position];
                if (screen == Activity_Landline.class) {
                    menu.setVisibility(View.GONE);
                    // The menu is hidden while the fragment shows. addToBackStack records the
                    // entry that onBackPressed later pops.
                    getFragmentManager().beginTransaction().replace(R.id.container, new Activity_Landline()).addToBackStack(null).commit();
                } else {
                    startActivity(new Intent(MainActivity.this, screen));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Uses the same framework fragment manager as the click handler. While an entry remains,
        // back closes the landline fragment and restores the menu instead of leaving the activity.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            menu.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }
}
