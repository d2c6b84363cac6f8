/*
 * Tests the main screen's ViewPager and the four fragments it hosts, each reached by logging in
 * with a role's phone constant. A fragment is used only after its page has been selected and the
 * main looper idled. Pickers started for a result are built by hand from the requested intent, and
 * their result is handed back. A swipe refresh is imitated by calling the layout's listener
 * directly.
 */
package com.lanridor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.lanridor.AppTestBase;
import com.lanridor.R;
import com.lanridor.activity.IRDetailActivity;
import com.lanridor.activity.MainActivity;
import com.lanridor.activity.SelectDriverActivity;
import com.lanridor.activity.SelectTrailerActivity;
import com.lanridor.activity.SelectTruckActivity;
import com.lanridor.recordsmodel.RecordInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;

/** The dashboard's pages, starting a record, your records, search and profile. */
public class DashboardJobsTest extends AppTestBase {

    @Test
    public void dashboardShowsFourTitledPagesWithTheirFragments() {
        MainActivity main = login(DISPATCH);
        ViewPager pager = main.findViewById(R.id.viewPager);
        String[] titles = {"Add IR", "Your Records", "Search", "Profile"};
        int[] views = {R.id.startBtn, R.id.yourRecordsRecycler, R.id.search_edit, R.id.user_name};
        assertEquals(4, pager.getAdapter().getCount());
        // The title and one view per page pin down the page order: Add IR, Your Records, Search,
        // Profile.
        for (int page = 0; page < 4; page++) {
            pager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(titles[page], pager.getAdapter().getPageTitle(page));
            assertNotNull(main.findViewById(views[page]));
        }
    }

    @Test
    public void startingARecordTakesTheThreePicks() throws Exception {
        MainActivity main = login(DISPATCH);
        AddIRFragment add = fragment(main, AddIRFragment.class);
        // Positions 1, 2 and 1 give TRK-102, TRL-203 and Dora Driver, and the started record then
        // appears in user 3's list.
        pick(main, R.id.item_pick_truck, SelectTruckActivity.class, 1);
        pick(main, R.id.item_pick_trailer, SelectTrailerActivity.class, 2);
        pick(main, R.id.item_pick_driver, SelectDriverActivity.class, 1);
        assertEquals("TRK-102", add.txtPickTruck.getText().toString());
        assertEquals("TRL-203", add.txtPickTrailer.getText().toString());
        assertEquals("Dora Driver", add.txtPickDriver.getText().toString());

        click(main, R.id.startBtn);
        waitForToast("Checklist Started Successfully");
        // A successful start clears the picks, and the second half depends on this: with no truck
        // the truck alert shows, and after truck and trailer are picked again the cleared driver
        // is reported.
        assertEquals("", add.txtPickTruck.getText().toString());
        // An exact match: the record starts at the driver stage with every WAF flag 0, in this
        // field order.
        assertEquals("[{\"id\":\"1\",\"driver\":\"Dora Driver\",\"vehicle\":\"TRK-102\",\"trailer\":\"TRL-203\","
                + "\"stage\":\"driver\",\"action_by\":\"driver\",\"has_waf\":\"0\",\"pre_ins_waf\":\"0\","
                + "\"outer_yard_waf\":\"0\",\"offloading_waf\":\"0\",\"loading_waf\":\"0\"}]",
                post("inspection-record", "user_id", "3"));

        click(main, R.id.startBtn);
        waitForDialog("Please select truck.");
        pick(main, R.id.item_pick_truck, SelectTruckActivity.class, 0);
        pick(main, R.id.item_pick_trailer, SelectTrailerActivity.class, 0);
        click(main, R.id.startBtn);
        waitForDialog("Please select driver.");
        assertEquals("[]", post("inspection-record", "user_id", "2"));
    }

    @Test
    public void yourRecordsListRefreshesAndOpensTheDetail() throws Exception {
        createRecord("1", "1", "2");
        MainActivity main = login(DRIVER);
        RecordsFragment records = fragment(main, RecordsFragment.class);
        RecyclerView list = records.yourRecordsRecyclerView;
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("Load ID: 1", text(row, R.id.txt_leadid));
        assertEquals("Driver: Dev Driver", text(row, R.id.txt_drivername));
        assertEquals("Truck: TRK-101", text(row, R.id.txt_truck));
        assertEquals("Trailer: TRL-201", text(row, R.id.txt_trailer));
        assertEquals(View.VISIBLE, row.findViewById(R.id.action_button).getVisibility());

        // Of records 2 and 3 only record 2 is for this driver, so a pull gives two rows.
        createRecord("2", "2", "2");
        createRecord("3", "3", "3");
        onRefresh(records.swipeToRefresh);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // Record 4 arrives without a pull; idling the looper for 4 seconds lets a timed reload
        // run.
        createRecord("3", "3", "2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        // Row 2 is record 4, whose truck TRK-103 the title shows.
        row(list, 2).performClick();
        IRDetailActivity detail = next(main, IRDetailActivity.class);
        assertEquals("Dev Driver - TRK-103", detail.getSupportActionBar().getTitle());

        // After the driver's three records end and a refresh finishes, no laid-out rows may
        // remain.
        assertTrue(list.getChildCount() > 0);
        for (String id : new String[]{"1", "2", "4"}) {
            post("end-record", "inspection_record_id", id, "user_id", "1");
        }
        onRefresh(records.swipeToRefresh);
        waitFor(() -> !records.swipeToRefresh.isRefreshing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void searchFindsRecordsAfterTypingOrOnTheIconAndAlertsOtherwise() throws Exception {
        createRecord("1", "1", "2");
        createRecord("2", "2", "3");
        MainActivity main = login(DISPATCH);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        SearchFragment search = fragment(main, SearchFragment.class);

        // The search icon with an empty field alerts instead of searching.
        search.searchRecord.performClick();
        waitForDialog("Please enter some text to search");

        // Typed text searches by itself once the looper runs for a second, and case is ignored, so
        // trl-202 finds TRL-202.
        search.searchEdit.setText("trl-202");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitFor(() -> search.searchRecordsRecycler.getAdapter().getItemCount() == 1);
        assertEquals("Driver: Dora Driver", text(row(search.searchRecordsRecycler, 0), R.id.txt_drivername));

        // Both drivers' names contain "driver", so both records match.
        search.searchEdit.setText("driver");
        search.searchRecord.performClick();
        waitFor(() -> search.searchRecordsRecycler.getAdapter().getItemCount() == 2);

        search.searchEdit.setText("nothing like it");
        // The keyboard's search action searches too, and finding nothing gives the alert.
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForDialog("No search results matching what you entered.  Please try again.");

        search.searchEdit.setText("TRK-101");
        search.searchRecord.performClick();
        waitFor(() -> search.searchRecordsRecycler.getAdapter().getItemCount() == 1);
        // Opening a result passes the record itself and a fromsearch flag to the detail screen.
        row(search.searchRecordsRecycler, 0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(IRDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("fromsearch", false));
        assertEquals("1", detail.<RecordInfo>getParcelableExtra("recordinfo").getId());
    }

    @Test
    public void profileShowsTheLoggedInUser() {
        MainActivity main = login(OUTER_YARD);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(": Omar Outer", text(main, R.id.user_name));
        assertEquals(": " + OUTER_YARD, text(main, R.id.phone_no));
        assertEquals(": outer_yard", text(main, R.id.txt_userrole));
    }

    /** Taps a pick row, picks list row position in the picker, and hands its result back. */
    private static void pick(MainActivity main, int pickRow, Class<? extends Activity> picker, int position) {
        click(main, pickRow);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(picker.getName(), request.intent.getComponent().getClassName());
        Activity select = Robolectric.buildActivity(picker, request.intent).setup().get();
        // All three pickers list their rows under the same RecyclerView id.
        RecyclerView list = select.findViewById(R.id.recycler_view_trucks);
        waitFor(() -> list.getAdapter().getItemCount() > position);
        row(list, position).performClick();
        assertTrue(select.isFinishing());
        // receiveResult delivers the picker's code and data to main as the answer to the original
        // request.
        shadowOf(main).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /** A pull on the SwipeRefreshLayout: it calls its OnRefreshListener. */
    private static void onRefresh(SwipeRefreshLayout layout) throws Exception {
        // Reads the private mListener field by reflection; a support library with another field
        // name throws NoSuchFieldException, and a layout with no listener gives a
        // NullPointerException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
