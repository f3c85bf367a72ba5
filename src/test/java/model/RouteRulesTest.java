/*
 * Checks the route search over the shipped stations.csv by setting both ends on the real
 * MapFragment and reading the route it stores on MyApplication. The WebView is replaced by one
 * that records loadUrl calls, so the scripts sent to the page can be compared as strings. One test
 * adds a temporary station and undoes it afterwards, because the repository is a process-wide
 * singleton.
 */
package model;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.goodapps.metro.MainActivity;
import org.goodapps.metro.MyApplication;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.transit.ui.MapFragment;
import th.bkk.transport.map.R;

/**
 * The route rules of MapFragment.updateMap over the shipped stations.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteRulesTest {
    /**
     * Every URL passed to loadUrl during one test, in call order.
     */
    private final List<String> calls = new ArrayList<>();
    private MapFragment map;

    @Before
    public void launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        map = (MapFragment) main.getSupportFragmentManager().findFragmentById(R.id.mapContainer);
        // Replaced after setup, so only calls made by the tests are recorded.
        map.webView = new WebView(main) {
            @Override
            public void loadUrl(String url) {
                calls.add(url);
            }
        };
    }

    /**
     * Sets both ends directly and returns the route MapFragment stored on the application, which
     * is null when no route was made.
     */
    private Route route(int from, int to) {
        map.fromStation = from;
        map.toStation = to;
        map.updateMap(MapFragment.NO_STATION);
        return MyApplication.instance.route;
    }

    @Test
    public void fewestMinutesWinOverFewestStops() {
        // Asok to Sala Daeng: 14 minutes over Siam beat 18 minutes with one stop less on the MRT
        Route route = route(8, 12);
        assertEquals(14, route.number);
        assertEquals(asList(8, 7, 6, 5, 4, 10, 11, 12), route.stopIds);
        // Seven hops of 2 minutes each add up to the total of 14.
        assertEquals(asList(0, 2, 4, 6, 8, 10, 12, 14), route.stopNumbers);
    }

    @Test
    public void interchangeCountsItsMinutesDrawsNoSegmentAndSharesOneCode() {
        Route route = route(8, 18);
        assertEquals(asList(8, 15, 16, 17, 18), route.stopIds);
        // The first hop, to 15, costs 5 minutes and each later hop costs 2, giving 11.
        assertEquals(asList(0, 5, 7, 9, 11), route.stopNumbers);
        // The second list has one entry per stop, with 8 and 15 sharing one code, while the
        // segment list starts at c15-16 because the change from 8 to 15 draws no segment.
        assertEquals("javascript:showPath(['s8','s15','s16','s17','s18'], "
                + "['t500-E4','t500-E4','t500-BL23','t500-BL24','t500-BL25'], ['c15-16','c16-17','c17-18'])", calls.get(0));
    }

    @Test
    public void transferWithinOneLineIsDroppedAtEitherEnd() {
        StationRepository repository = StationRepository.getInstance();
        Station asok = repository.getStation(8);
        // A second platform with Asok's code and line, joined to Asok by a 3-minute transfer in
        // each direction.
        Station platform = new Station();
        platform.id = 99;
        platform.code = "E4";
        Line.byStation.put(platform, Line.forStation(asok));
        // Adds the link in both directions, as StationRepository.link does.
        for (Station[] ends : new Station[][]{{platform, asok}, {asok, platform}}) {
            Connection connection = new Connection();
            connection.from = ends[0];
            connection.to = ends[1];
            connection.minutes = 3;
            connection.transfer = true;
            ends[0].connections.add(connection);
        }
        // Changes the shared singleton, so the finally block has to undo every addition.
        repository.stations.add(platform);
        repository.byId.put(platform.id, platform);
        try {
            // The platform is dropped at either end, so the stops match a route that starts or
            // ends at 8.
            assertEquals(asList(8, 7, 6), route(99, 6).stopIds);
            assertEquals(asList(6, 7, 8), route(6, 99).stopIds);
        } finally {
            repository.stations.remove(platform);
            repository.byId.remove(platform.id);
            // Asok's last connection is the one added above, since nothing else appends to that
            // list during the test.
            asok.connections.remove(asok.connections.size() - 1);
        }
    }

    @Test
    public void oneEndUnsetClearsTheRouteAndFocusesN2() {
        // Computes a full route first, so the next call is seen to clear it.
        route(8, 12);
        assertNull(route(8, MapFragment.NO_STATION));
        // The last two scripts are a scroll to s2 and markers showing only the from end.
        assertEquals(asList("javascript:scrollToElement('s2')", "javascript:setMarkers('s8', null)"),
                calls.subList(calls.size() - 2, calls.size()));
    }

    @Test
    public void repositoryFindsStationsByIdAndCode() {
        StationRepository repository = StationRepository.getInstance();
        assertEquals("Phaya Thai", repository.getStation(2).englishName);
        assertEquals(15, repository.findByCode("BL22").id);
        assertNull(repository.findByCode("X9"));
    }

    @Test
    public void storedEnglishChoiceIsReadAtStart() {
        MyApplication application = MyApplication.instance;
        // commit writes synchronously, so the onCreate run by hand below reads the new value.
        application.getSharedPreferences("th.bkk.transport.map", 0).edit().putBoolean("preference_english_1", true).commit();
        application.onCreate();
        assertTrue(application.english);
    }
}
