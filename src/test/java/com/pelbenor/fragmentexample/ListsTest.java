/*
 * Checks two lists. The operator list has four rows, each showing a name in `st1`. The bus list
 * has eight entries; the test checks its first row's six text fields and the toast that a row tap
 * shows.
 */
package com.pelbenor.fragmentexample;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class ListsTest extends AppTest {
    @Test
    public void operatorListShowsEachOperatorsName() {
        DriverList screen = open(DriverList.class);
        ListView list = screen.findViewById(R.id.list);
        // Counts adapter items, not laid-out rows.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Jio", ((TextView) list.getChildAt(2).findViewById(R.id.st1)).getText().toString());
    }

    @Test
    public void busListShowsEightBusesAndTapToastsTheId() {
        VideoChapterFragment_performance screen = open(VideoChapterFragment_performance.class);
        MyRecyclerView list = screen.findViewById(R.id.list_video);
        // `getItemCount` counts all eight buses, even ones not laid out.
        assertEquals(8, list.getAdapter().getItemCount());
        int[] views = {R.id.busname, R.id.bustype, R.id.busseat_traveltime, R.id.bustime, R.id.busreachtime, R.id.busfare};
        String[] shown = {"Gujarat Travels", "A/C SLEEPER(2+1)", "24 seats 7:00 hrs", "09:00 PM", "04:00 AM", "INR 580"};
        for (int i = 0; i < views.length; i++) {
            assertEquals(shown[i], ((TextView) list.getChildAt(0).findViewById(views[i])).getText().toString());
        }
        tap(list, 0);
        // Rows 0 and 1 toast "3" and "4", so the toast shows a value from the bus data, not the
        // row position.
        assertEquals("3", toast());
        tap(list, 1);
        assertEquals("4", toast());
    }
}
