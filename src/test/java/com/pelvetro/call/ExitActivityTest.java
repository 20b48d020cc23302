/*
 * Robolectric tests for ExitActivity and the app list fetch. Each test starts AppListServer,
 * empties the static Common lists and sends a connectivity broadcast, and goOffline hides the
 * active network so that Common.CheckNet fails. Online, the activity fills its grid from the
 * server and caches the reply under data2; offline, it shows that cache. Tests wait with
 * Wait.until for the lists to change before asserting.
 */
package com.pelvetro.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;

import standin.AppListServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private AppListServer server;

    @Before
    public void start() throws IOException {
        server = new AppListServer();
        // The lists are static and would otherwise carry entries over from a previous test.
        Common.AppList1 = new ArrayList<>();
        Common.AppList2 = new ArrayList<>();
        // The device keeps the last connectivity change as a sticky broadcast.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * A null active network makes Common.CheckNet return false.
     */
    private void goOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static View cell(RecyclerView grid, int position) {
        // Measuring and laying out at 800 by 800 makes the grid create view holders, so a cell can
        // be clicked.
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 800);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void onlineTheGridFillsFromTheServerAndIsCached() throws Exception {
        ActivityController<ExitActivity> controller = Robolectric.buildActivity(ExitActivity.class).setup();
        ExitActivity exit = controller.get();
        Wait.until(() -> Common.AppList2.size() == 3);
        RecyclerView grid = exit.findViewById(R.id.rvExitAppList);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Pausing and resuming must neither duplicate nor drop the three entries.
        controller.pause().resume();
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(Common.getPrefString(exit, "data2").contains("Weather"));

        cell(grid, 1).performClick();
        assertEquals("market://details?id=com.example.weather", shadowOf(exit).getNextStartedActivity().getDataString());
        // After the first click starts the market intent, checkActivities(true) makes starting an
        // intent no app can handle fail, so the second click shows a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        cell(grid, 1).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineTheCachedListShows() {
        // A cached reply holding one app; offline, the activity builds the grid from it.
        Common.setPrefString(app, "data2", "{\"app_list\":[{\"app_name\":\"Notes\",\"app_link\":\"l\","
                + "\"app_icon\":\"i\",\"app_banner\":\"b\",\"app_package\":\"p\"}]}");
        goOffline();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        RecyclerView grid = exit.findViewById(R.id.rvExitAppList);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void yesGivesOkNoJustFinishesAndBackStays() {
        goOffline();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Back is ignored; only the yes and no buttons close the screen, with RESULT_OK and
        // RESULT_CANCELED respectively.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.ivYes).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        assertTrue(exit.isFinishing());

        exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.findViewById(R.id.ivNo).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void settingsFetchFillsCommonAndAFailureReachesTheListenerAsNull() throws Exception {
        goOffline();
        ExitActivity listener = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // The ExitActivity only serves as the listener. A successful fetch fills AppList1, both
        // links, the approval flag, the banner id and the data1 cache.
        new AppListJSONParser().SelectAllApps(listener, false);
        Wait.until(() -> Common.AppList1.size() == 3);
        String dlink = SecureEnvironment.getString("dlink");
        assertEquals(dlink + "/privacy.html", Common.privacyPolicy);
        assertEquals(dlink + "/account", Common.accountLink);
        assertTrue(Common.isApproved);
        assertEquals("fb-banner-id", Common.getPrefString(app, "fb_banner"));
        assertTrue(Common.getPrefString(app, "data1").contains("Torch"));

        // With the server gone the next fetch fails, and the test waits for AppList1 to be
        // emptied.
        server.stop();
        new AppListJSONParser().SelectAllApps(listener, false);
        Wait.until(() -> Common.AppList1.isEmpty());
    }
}
