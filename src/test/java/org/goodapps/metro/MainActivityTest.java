/*
 * Drives MainActivity end to end under Robolectric. It picks stations through the real picker
 * activities, feeds their results back, and checks the panel text, the route stored on
 * MyApplication and the last script loaded into the map's WebView. The helpers idle the main
 * looper after each action, so posted work has run before any assertion. Row lookups measure and
 * lay out the list at 1000 by 1000 pixels so that the requested row has a view holder.
 */
package org.goodapps.metro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeBannerAd;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import app.transit.ui.JsBridge;
import app.transit.ui.MapFragment;
import app.transit.ui.NativeAdBannerListener;
import app.transit.ui.RoutesFragment;
import model.StationRepository;
import th.bkk.transport.map.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Station ids in the shipped data, the same ids the route rule tests use.
     */
    private static final int ASOK = 8, SALA_DAENG = 12, SIAM = 4;

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void launch() {
        // setup takes the activity through create, start and resume, with its views attached.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
    }

    private static void idle() {
        // Runs everything queued on the main looper, so posted fragment and view work has
        // finished.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    private RoutesFragment routes() {
        return (RoutesFragment) main.getSupportFragmentManager().findFragmentById(R.id.routesContainer);
    }

    private MapFragment map() {
        return (MapFragment) main.getSupportFragmentManager().findFragmentById(R.id.mapContainer);
    }

    private String lastUrl() {
        return shadowOf(map().webView).getLastLoadedUrl();
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Forces a layout pass so the scrolled-to row is bound; without a layout pass no view
        // holder exists for it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View stationRow(RecyclerView list, int stationId) {
        StationRepository repository = StationRepository.getInstance();
        // The row position is the station's index in the repository list, which the picker shows
        // in that order.
        return row(list, repository.stations.indexOf(repository.getStation(stationId)));
    }

    /** Clicks From or To, taps the station's row in the picker and hands its result back. */
    private void pick(int buttonId, int stationId) {
        click(buttonId);
        // The intent MainActivity started carries the request, which is reused both to build the
        // picker and to return its result.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        StationsActivity picker = Robolectric.buildActivity(StationsActivity.class, request).setup().get();
        stationRow(picker.findViewById(R.id.list), stationId).performClick();
        // The tap must finish the picker, or no result would be delivered.
        assertTrue(picker.isFinishing());
        // Hands the picker's result back under the original request, as the system would.
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    private void pickRoute() {
        pick(R.id.buttonFrom, ASOK);
        pick(R.id.buttonTo, SALA_DAENG);
    }

    private int panelHeight() {
        // Reads the layout params height, not the measured height.
        return ((View) main.findViewById(R.id.routesContainer)).getLayoutParams().height;
    }

    @Test
    public void launchShowsMapPanelAndBanner() {
        assertEquals("From", text(R.id.buttonFrom));
        assertEquals("To", text(R.id.buttonTo));
        // With no ends chosen, the route summary stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.layoutRouteInfo).getVisibility());
        String page = shadowOf(map().webView).getLastLoadDataWithBaseURL().data;
        // The map page is loaded as data, and it must contain the English layer style, the SVG and
        // Siam's station shape.
        assertTrue(page.contains("#layer_en {") && page.contains("<svg ") && page.contains("id=\"s" + SIAM + "\""));
        // The banner starts out holding one child view.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.banner)).getChildCount());
    }

    @Test
    public void pageCallsReachTheMap() {
        // Calls the page bridge directly, as the page's script would.
        JsBridge bridge = new JsBridge(map());
        bridge.jsLoad();
        idle();
        assertEquals("javascript:setMarkers(null, null)", lastUrl());
        map().fromStation = ASOK;
        bridge.jsClicked("9");
        idle();
        // After station 9 is clicked, the markers still show only s8 as the from end.
        assertEquals("javascript:setMarkers('s8', null)", lastUrl());
    }

    @Test
    public void pickingBothEndsShowsTheRoute() {
        pickRoute();
        assertEquals("Asok", text(R.id.buttonFrom));
        assertEquals("Sala Daeng", text(R.id.buttonTo));
        assertEquals("14 minutes", text(R.id.textViewRouteTotal));
        assertEquals("javascript:setMarkers('s8', 's12')", lastUrl());
        // Each pick is logged under MainActivity's class name, in pick order.
        assertEquals(Arrays.asList("8", "12"), Arrays.asList(ShadowLog.getLogsForTag(MainActivity.class.getName())
                .stream().map(log -> log.msg).toArray()));
        RecyclerView list = main.findViewById(R.id.list);
        assertEquals(8, list.getAdapter().getItemCount());
        for (int position = 0; position < 8; position++) {
            TextView label = row(list, position).findViewById(R.id.contentLine);
            // Of the eight stops, only rows 0 and 5 show the line label; row 5 is station 10,
            // reached from Siam.
            assertEquals(position == 0 || position == 5 ? View.VISIBLE : View.GONE, label.getVisibility());
        }
    }

    @Test
    public void directionListSetsEitherEnd() {
        // Runs the menu pick twice, once with each button, so both ends are set through
        // DirectionActivity.
        for (int button : new int[]{R.id.buttonDirectionFrom, R.id.buttonDirectionTo}) {
            shadowOf(main).clickMenuItem(R.string.stations);
            Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
            DirectionActivity list = Robolectric.buildActivity(DirectionActivity.class, request).setup().get();
            // Asok's row's From button first, then Siam's row's To button.
            stationRow(list.findViewById(R.id.list), button == R.id.buttonDirectionFrom ? ASOK : SIAM)
                    .findViewById(button).performClick();
            shadowOf(main).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
            idle();
        }
        assertEquals("Asok", text(R.id.buttonFrom));
        assertEquals("Siam", text(R.id.buttonTo));
        assertEquals(SIAM, map().toStation);
        // With both ends set, the route runs five stops from Asok to Siam.
        assertEquals(Arrays.asList(8, 7, 6, 5, 4), MyApplication.instance.route.stopIds);
    }

    @Test
    public void swapReversesTheRoute() {
        pickRoute();
        // The swap button works only once both ends are set, and pickRoute sets them.
        click(R.id.imageButtonDirection);
        assertEquals("Sala Daeng", text(R.id.buttonFrom));
        // The Asok to Sala Daeng stops in reverse order.
        assertEquals(Arrays.asList(12, 11, 10, 4, 5, 6, 7, 8), MyApplication.instance.route.stopIds);
        assertEquals("javascript:setMarkers('s12', 's8')", lastUrl());
    }

    @Test
    public void clearingAnEndDropsItOnTheMap() {
        pickRoute();
        // Expands the panel first, so clearing an end is seen to collapse it back to 100.
        click(R.id.textViewRouteDetails);
        click(R.id.imageButtonClearFrom);
        assertEquals("From", text(R.id.buttonFrom));
        assertEquals(View.GONE, main.findViewById(R.id.layoutRouteInfo).getVisibility());
        assertEquals(100, panelHeight());
        assertNull(MyApplication.instance.route);
        assertEquals("javascript:setMarkers(null, 's12')", lastUrl());
        // With one end gone the swap button is disabled, and picking that end again enables it.
        assertFalse(main.findViewById(R.id.imageButtonDirection).isEnabled());
        pick(R.id.buttonFrom, ASOK);
        assertTrue(main.findViewById(R.id.imageButtonDirection).isEnabled());
        click(R.id.imageButtonClearTo);
        assertFalse(main.findViewById(R.id.imageButtonDirection).isEnabled());
        assertEquals("To", text(R.id.buttonTo));
        assertEquals("javascript:setMarkers('s8', null)", lastUrl());
    }

    /** Detaching and attaching again rebuilds a fragment's view without a new onAttach. */
    private void rebuildView(Fragment fragment) {
        FragmentManager fragments = main.getSupportFragmentManager();
        // commitNow on each step, so the view is torn down and rebuilt before the next step.
        fragments.beginTransaction().detach(fragment).commitNow();
        fragments.beginTransaction().attach(fragment).commitNow();
        idle();
    }

    @Test
    public void rebuiltViewsStillReachTheActivity() {
        pickRoute();
        // Click handlers on each rebuilt view must still reach the activity.
        rebuildView(map());
        rebuildView(routes());
        click(R.id.imageButtonClearTo);
        assertEquals("To", text(R.id.buttonTo));
        // Clearing one end empties the route list.
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.list)).getAdapter().getItemCount());
        shadowOf(main).clickMenuItem(R.string.settings);
        rebuildView(main.getSupportFragmentManager().findFragmentById(R.id.settingsContainer));
        // The back button on the rebuilt settings view still closes the settings.
        click(R.id.imageButtonBack);
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.settingsContainer));
    }

    private static MotionEvent touch(int action, float y) {
        // A single-pointer event at x 10 and the given y, stamped with the current time.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0);
    }

    @Test
    public void panelExpandsCollapsesAndDragsWithBothEnds() {
        // Before a route is picked, a drag is not handled.
        assertFalse(routes().handleDrag(touch(MotionEvent.ACTION_DOWN, 50)));
        pickRoute();
        click(R.id.textViewRouteDetails);
        View container = main.findViewById(R.id.routesContainer);
        // When expanded, the panel's height equals its container's bottom.
        assertEquals(container.getBottom(), panelHeight());
        assertEquals(View.VISIBLE, main.findViewById(R.id.textViewRouteClose).getVisibility());
        click(R.id.textViewRouteClose);
        assertEquals(100, panelHeight());
        assertEquals(View.GONE, main.findViewById(R.id.textViewRouteClose).getVisibility());
        View list = main.findViewById(R.id.list);
        assertTrue(list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50)));
        // Down at 50, then a move to 10, is a 40-pixel upward drag, which grows the panel from 100
        // to 140.
        assertTrue(list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10)));
        assertEquals(140, panelHeight());
    }

    @Test
    public void englishChoiceIsStoredAndClosesTheSettings() {
        pickRoute();
        shadowOf(main).clickMenuItem(R.string.settings);
        // Choosing Yes stores the choice, updates MyApplication and closes the settings.
        click(R.id.radioButtonEnglishYes);
        assertTrue(main.getSharedPreferences("th.bkk.transport.map", 0).getBoolean("preference_english_1", false));
        assertTrue(MyApplication.instance.english);
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.settingsContainer));
        // The panel and the map reload with the other names and the other map layer.
        assertEquals("อโศก", text(R.id.buttonFrom));
        assertTrue(shadowOf(map().webView).getLastLoadDataWithBaseURL().data.contains("#layer_lo {"));

        shadowOf(main).clickMenuItem(R.string.settings);
        // The back button alone also closes the settings.
        click(R.id.imageButtonBack);
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.settingsContainer));
    }

    @Test
    public void recreationKeepsBothEnds() {
        pickRoute();
        // Recreation runs onCreate with saved state, so the restored fragments must keep both
        // ends.
        controller.recreate();
        main = controller.get();
        idle();
        assertEquals(ASOK, routes().fromStationId);
        assertEquals(SALA_DAENG, routes().toStationId);
        assertEquals(SALA_DAENG, map().toStation);
        assertEquals("Sala Daeng", text(R.id.buttonTo));
    }

    @Test
    public void failedAdLeavesTheBanner() {
        LinearLayout banner = main.findViewById(R.id.banner);
        View shown = banner.getChildAt(0);
        NativeBannerAd ad = new NativeBannerAd(main, "");
        // An ad with an empty placement fails to load and must leave the banner's existing child
        // in place.
        ad.setAdListener(new NativeAdBannerListener(main, ad, banner));
        ad.loadAd();
        idle();
        assertEquals(1, banner.getChildCount());
        assertEquals(shown, banner.getChildAt(0));
    }

    @Test
    public void mapFollowsDayMode() {
        // In day mode the map's force-dark mode is 0.
        assertEquals(0, map().webView.getSettings().getForceDark());
    }

    @Test
    @Config(qualifiers = "night")
    public void mapIsForcedDarkAtNight() {
        assertEquals(2, map().webView.getSettings().getForceDark());
    }
}
