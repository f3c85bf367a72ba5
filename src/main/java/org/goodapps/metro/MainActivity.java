/*
 * Hosts the map and route-panel fragments and coordinates them. A pick comes back from
 * StationsActivity or DirectionActivity, sets one end on the route panel, and then the map copies
 * both ends and redraws. The fragments call back through MainFragmentListener for picking,
 * swapping, route updates and closing the settings. The panel's two station ids are what updateMap
 * copies into the map, so they must be set before it runs.
 */
package org.goodapps.metro;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.facebook.ads.NativeBannerAd;

import app.transit.ui.MainActivityLogger;
import app.transit.ui.MainFragmentListener;
import app.transit.ui.MapFragment;
import app.transit.ui.NativeAdBannerListener;
import app.transit.ui.RoutesFragment;
import app.transit.ui.SettingsFragment;
import callback.IntCallback;
import th.bkk.transport.map.R;

/**
 * The map with the route panel over it, the settings opened over the map and the banner below.
 */
public class MainActivity extends FragmentActivity implements MainFragmentListener {
    // Request codes: which end the picked station sets
    private static final int PICK_FROM = 1;
    private static final int PICK_TO = 2;
    /**
     * With PICK_DIRECTION the end is taken from the result's from extra instead of the request
     * code.
     */
    private static final int PICK_DIRECTION = 3;

    /**
     * Receives every picked station id before that id is applied.
     */
    private final IntCallback logger = new MainActivityLogger();
    private MapFragment map;
    private RoutesFragment routes;
    /**
     * The end the pending result sets; assigned just before onStationPicked, which reads it.
     */
    private boolean pickFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FragmentManager fragments = getSupportFragmentManager();
        // On recreation the fragment manager restores both fragments itself, so they are added
        // only on a fresh start, which avoids a second pair.
        if (savedInstanceState == null) {
            // commitNow, so that the lookups below find the fragments at once.
            fragments.beginTransaction().add(R.id.mapContainer, new MapFragment())
                    .add(R.id.routesContainer, new RoutesFragment()).commitNow();
        }
        // Looked up by container in both cases, so the fields also point at restored fragments.
        map = (MapFragment) fragments.findFragmentById(R.id.mapContainer);
        routes = (RoutesFragment) fragments.findFragmentById(R.id.routesContainer);

        NativeBannerAd ad = new NativeBannerAd(this, getString(R.string.banner_placement));
        ad.setAdListener(new NativeAdBannerListener(this, ad, findViewById(R.id.banner)));
        ad.loadAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The string ids double as item ids, and onOptionsItemSelected compares against them.
        menu.add(Menu.NONE, R.string.stations, Menu.NONE, R.string.stations);
        menu.add(Menu.NONE, R.string.settings, Menu.NONE, R.string.settings);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.string.stations) {
            startActivityForResult(new Intent(this, DirectionActivity.class), PICK_DIRECTION);
        } else {
            // replace keeps at most one settings fragment in the container.
            getSupportFragmentManager().beginTransaction().replace(R.id.settingsContainer, new SettingsFragment()).commitNow();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Example: a PICK_TO request gives false, and PICK_DIRECTION uses the from extra,
            // which defaults to true.
            pickFrom = requestCode == PICK_DIRECTION ? data.getBooleanExtra("from", true) : requestCode == PICK_FROM;
            // A result without an id falls back to NO_STATION.
            onStationPicked(data.getIntExtra("result", MapFragment.NO_STATION));
        }
    }

    @Override
    public void onStationPicked(int station) {
        logger.onValue(station);
        if (pickFrom) {
            routes.fromStationId = station;
        } else {
            routes.toStationId = station;
        }
        routes.updateVisibility();
        enableSwap(routes.fromStationId != MapFragment.NO_STATION && routes.toStationId != MapFragment.NO_STATION);
        // The picked station is also the one the map is asked to focus on.
        updateMap(station);
    }

    /**
     * The map takes the panel's two ends and redraws.
     */
    private void updateMap(int focusStationId) {
        map.fromStation = routes.fromStationId;
        map.toStation = routes.toStationId;
        map.updateMap(focusStationId);
    }

    @Override
    public void pickStation(boolean isFrom) {
        // The request code records which end the result will set.
        startActivityForResult(new Intent(this, StationsActivity.class), isFrom ? PICK_FROM : PICK_TO);
    }

    @Override
    public void onRouteUpdated() {
        routes.updateRouteInfo();
    }

    @Override
    public void onSettingsClosed() {
        FragmentManager fragments = getSupportFragmentManager();
        // Expects a settings fragment to be showing; afterwards the panel and the map reload so
        // the changed settings show.
        fragments.beginTransaction().remove(fragments.findFragmentById(R.id.settingsContainer)).commitNow();
        routes.refresh();
        map.loadMap();
    }

    @Override
    public void setSwapEnabled(boolean isEnabled) {
        enableSwap(isEnabled);
        // Passes NO_STATION as the focus station.
        updateMap(MapFragment.NO_STATION);
    }

    /**
     * Swapping needs both ends; the swap button dims while it is off.
     */
    private void enableSwap(boolean isEnabled) {
        // requireView throws when the panel has no view, so this may run only after the panel's
        // view exists.
        View swap = routes.requireView().findViewById(R.id.imageButtonDirection);
        swap.setEnabled(isEnabled);
        // When disabled, the button stays visible at 40 percent opacity.
        swap.setAlpha(isEnabled ? 1f : 0.4f);
    }

    @Override
    public void onRouteSwapped(int fromStation, int toStation) {
        // Uses the ends passed in, not the panel's fields.
        map.fromStation = fromStation;
        map.toStation = toStation;
        map.updateMap(MapFragment.NO_STATION);
    }
}
