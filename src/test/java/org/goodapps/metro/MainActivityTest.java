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
    private static final int ASOK = 8, SALA_DAENG = 12, SIAM = 4;

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
    }

    private static void idle() {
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
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View stationRow(RecyclerView list, int stationId) {
        StationRepository repository = StationRepository.getInstance();
        return row(list, repository.stations.indexOf(repository.getStation(stationId)));
    }

    /** Clicks From or To, taps the station's row in the picker and hands its result back. */
    private void pick(int buttonId, int stationId) {
        click(buttonId);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        StationsActivity picker = Robolectric.buildActivity(StationsActivity.class, request).setup().get();
        stationRow(picker.findViewById(R.id.list), stationId).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    private void pickRoute() {
        pick(R.id.buttonFrom, ASOK);
        pick(R.id.buttonTo, SALA_DAENG);
    }

    private int panelHeight() {
        return ((View) main.findViewById(R.id.routesContainer)).getLayoutParams().height;
    }

    @Test
    public void launchShowsMapPanelAndBanner() {
        assertEquals("From", text(R.id.buttonFrom));
        assertEquals("To", text(R.id.buttonTo));
        assertEquals(View.GONE, main.findViewById(R.id.layoutRouteInfo).getVisibility());
        String page = shadowOf(map().webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("#layer_en {") && page.contains("<svg ") && page.contains("id=\"s" + SIAM + "\""));
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.banner)).getChildCount());
    }

    @Test
    public void pageCallsReachTheMap() {
        JsBridge bridge = new JsBridge(map());
        bridge.jsLoad();
        idle();
        assertEquals("javascript:setMarkers(null, null)", lastUrl());
        map().fromStation = ASOK;
        bridge.jsClicked("9");
        idle();
        assertEquals("javascript:setMarkers('s8', null)", lastUrl());
    }

    @Test
    public void pickingBothEndsShowsTheRoute() {
        pickRoute();
        assertEquals("Asok", text(R.id.buttonFrom));
        assertEquals("Sala Daeng", text(R.id.buttonTo));
        assertEquals("14 minutes", text(R.id.textViewRouteTotal));
        assertEquals("javascript:setMarkers('s8', 's12')", lastUrl());
        assertEquals(Arrays.asList("8", "12"), Arrays.asList(ShadowLog.getLogsForTag(MainActivity.class.getName())
                .stream().map(log -> log.msg).toArray()));
        RecyclerView list = main.findViewById(R.id.list);
        assertEquals(8, list.getAdapter().getItemCount());
        for (int position = 0; position < 8; position++) {
            TextView label = row(list, position).findViewById(R.id.contentLine);
            assertEquals(position == 0 || position == 5 ? View.VISIBLE : View.GONE, label.getVisibility());
        }
    }
}
