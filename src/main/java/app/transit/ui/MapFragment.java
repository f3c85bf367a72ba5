/*
 * Shows the transit map in a WebView and draws the shortest route between the chosen from and to
 * stations. onCreateView configures the WebView, registers a JsBridge under the name "interface"
 * and then calls loadMap, which builds the page from two assets. The page calls back through
 * JsBridge, which runs updateMap on the main thread. updateMap computes the route by Dijkstra over
 * StationRepository, stores it in MyApplication.instance.route and drives the page through
 * showPath, scrollToElement and setMarkers. fromStation and toStation are the shared state, kept
 * across recreation through the saved-instance bundle.
 */
package app.transit.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.PriorityQueue;

import androidx.fragment.app.Fragment;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;
import org.goodapps.metro.MyApplication;

import th.bkk.transport.map.R;

import boundary.BoundaryCasts;
import config.AppConfig;
import darkmode.ForceDark;
import model.Connection;
import model.Line;
import model.Route;
import model.Router;
import model.Station;
import model.StationRepository;
import webcompat.WebFeatures;
import webcompat.WebViewGlue;

public class MapFragment extends Fragment implements JsBridge.MapBridgeListener {
    /**
     * 0 marks an unset endpoint; Bundle.getInt also returns 0 for a missing key, so restored state
     * without an endpoint yields NO_STATION.
     */
    public static final int NO_STATION = 0;
    /**
     * Set in onAttach and cleared in onDetach, so updateMap checks it for null before each call.
     */
    public MainFragmentListener listener;
    public WebView webView;
    /**
     * Route endpoints by station id; updateMap computes a route only when both are set.
     */
    public int fromStation = NO_STATION;
    public int toStation = NO_STATION;

    /**
     * Builds the page in memory and loads it into webView, so webView must already exist;
     * onCreateView calls this last. The base URL under android_asset lets relative references in
     * the page resolve against the app's assets.
     */
    public final void loadMap() {
        Context context = getActivity();

        String lang = (MyApplication.instance.english ? "lo" : "en");
        String html = null, svg = null;

        // Load the HTML file
        try (InputStream is = context.getAssets().open("map.html")) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder data = new StringBuilder();
            String line;
            // Lines are rejoined with \n because readLine strips the line terminators.
            while ((line = reader.readLine()) != null) {
                data.append(line).append("\n");
            }
            html = data.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Load the SVG file
        try (InputStream is = context.getAssets().open("map.svg")) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder data = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                data.append(line).append("\n");
            }

            // The asset is URL-safe Base64: a 1024-byte XOR key followed by the encoded SVG
            byte[] xorKey = Base64.decode(data.toString(), Base64.URL_SAFE);

            // The first 1024 decoded bytes form the key and the rest the payload; if fewer than
            // 1024 bytes decode, the second copyOfRange throws IllegalArgumentException.
            byte[] key = Arrays.copyOfRange(xorKey, 0, 1024); // Key
            byte[] value = Arrays.copyOfRange(xorKey, 1024, xorKey.length); // Value
            // Each payload byte is XORed with the key byte at its index modulo 1024, so payload
            // byte 1030 uses key byte 6.
            for (int i = 0; i < value.length; i++) {
                value[i] = (byte) (value[i] ^ key[i % key.length]);
            }
            svg = new String(value);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Every occurrence of "layer" in the page text becomes "layer_" plus lang, including
        // occurrences inside longer words.
        html = html.replace("layer", "layer_" + lang);
        // The decoded SVG replaces the literal <svg/> placeholder, which puts the drawing inline
        // in the page.
        html = html.replace("<svg/>", svg);

        webView.loadDataWithBaseURL("file:///android_asset/map.html", html, "text/html", "utf-8", null);
    }

    /**
     * Recomputes and draws the route when both endpoints are set and otherwise clears the stored
     * route; in both cases the listener hears onRouteUpdated. It then scrolls the map to
     * focusStationId, or to the station coded N2 when that id is NO_STATION, and places the
     * endpoint markers. Must run on the main thread because it calls webView; JsBridge posts its
     * calls there.
     */
    public final void updateMap(int focusStationId) {
        if (fromStation != NO_STATION && toStation != NO_STATION) {
            // Dijkstra over the station graph, weighted by travel minutes
            HashMap<Integer, Router.Node> nodes = Router.nodes;
            nodes.clear();
            for (Station station : StationRepository.getInstance().stations) {
                int id = station.id;
                nodes.put(id, new Router.Node(id));
            }
            Router.Node start = nodes.get(fromStation);
            // The start is seeded at distance 0 and queued alone, so the search spreads outward
            // from the from station.
            start.distance = 0.0;
            PriorityQueue<Router.Node> queue = new PriorityQueue<>();
            queue.add(start);
            while (!queue.isEmpty()) {
                Router.Node current = queue.poll();
                StationRepository repository = StationRepository.getInstance();
                Station station = repository.byId.get(current.stationId);
                for (Connection connection : station.connections) {
                    Router.Node next = nodes.get(connection.to.id);
                    double distance = current.distance + connection.minutes;
                    if (distance < next.distance) {
                        // PriorityQueue does not reorder an element whose key changes, so the node
                        // is removed before its distance is lowered and added back afterwards.
                        queue.remove(next);
                        next.distance = distance;
                        next.previous = current;
                        queue.add(next);
                    }
                }
            }

            List<Router.Node> path = new ArrayList<>();
            // Follows previous links back from the destination, then reverses them to give the
            // stations in travel order from start to end.
            for (Router.Node node = nodes.get(toStation); node != null; node = node.previous) {
                path.add(node);
            }
            Collections.reverse(path);

            List<Integer> stationIds = new ArrayList<>();
            for (Router.Node node : path) {
                stationIds.add(node.stationId);
            }

            List<Connection> connections = new ArrayList<>();
            Integer[] ids = stationIds.toArray(new Integer[0]);
            // Finds, for each consecutive pair, the connection between them; the search reached
            // the later station through one of the earlier station's connections, so a match
            // exists.
            for (int i = 1; i < ids.length; i++) {
                StationRepository repository = StationRepository.getInstance();
                int fromId = ids[i - 1];
                int toId = ids[i];
                Connection found = null;
                for (Connection connection : repository.byId.get(fromId).connections) {
                    if (connection.to.id == toId) {
                        found = connection;
                        break;
                    }
                }
                connections.add(found);
            }

            // Drop a transfer within the same line at either end of the path
            if (connections.size() > 0) {
                Connection first = connections.get(0);
                // Lines are compared by reference. Example: for path [A, B, C] whose first leg A
                // to B is a transfer between two stations of one line, A and that leg are dropped,
                // leaving [B, C].
                if (first.transfer && Line.forStation(first.from) == Line.forStation(first.to)) {
                    connections.remove(0);
                    stationIds.remove(0);
                }
            }
            if (connections.size() > 0) {
                Connection last = connections.get(connections.size() - 1);
                if (last.transfer && Line.forStation(last.from) == Line.forStation(last.to)) {
                    connections.remove(connections.size() - 1);
                    stationIds.remove(stationIds.size() - 1);
                }
            }

            List<String> elementIds = new ArrayList<>();
            List<String> codes = new ArrayList<>();
            List<String> connectionIds = new ArrayList<>();
            for (Integer id : stationIds) {
                Station station = StationRepository.getInstance().getStation(id);
                elementIds.add(String.format("'%s'", station.elementId()));

                // Among transfer partners, use the code of the station with the lowest id
                String code = station.code;
                // Example: station 7 with transfer links to stations 3 and 9 uses station 3's
                // code; only the station's direct transfer links are checked.
                int lowestId = station.id;
                for (Connection connection : station.connections) {
                    if (connection.transfer) {
                        Station other = connection.to;
                        if (other.id < lowestId) {
                            code = other.code;
                            lowestId = other.id;
                        }
                    }
                }
                codes.add(String.format("'%s'", "t500-" + code));
            }

            // elapsed lines up with stationIds. Legs of 2 and 3 minutes give [0, 2, 5] and a
            // total of 5.
            List<Integer> elapsed = new ArrayList<>();
            elapsed.add(0);
            int total = 0;
            for (Connection connection : connections) {
                total += connection.minutes;
                elapsed.add(total);
                // Transfers still add their minutes to elapsed and total, but only riding legs
                // send an element id to showPath.
                if (!connection.transfer) {
                    connectionIds.add(String.format("'%s'", connection.elementId));
                }
            }

            // The route is stored before the listener is notified, so onRouteUpdated sees the new
            // value.
            MyApplication.instance.route = new Route(total, stationIds, elapsed);
            // Each list is joined with commas inside brackets, which gives JavaScript array
            // literals of quoted strings.
            webView.loadUrl(String.format("javascript:showPath([%s], [%s], [%s])", TextUtils.join(",", elementIds),
                    TextUtils.join(",", codes), TextUtils.join(",", connectionIds)));
            if (listener != null) {
                listener.onRouteUpdated();
            }
        } else {
            MyApplication.instance.route = null;
            if (listener != null) {
                listener.onRouteUpdated();
            }
        }

        Station shown;

        if (focusStationId != NO_STATION) {
            shown = StationRepository.getInstance().getStation(focusStationId);
        } else {
            shown = StationRepository.getInstance().findByCode("N2");
        }

        webView.loadUrl(String.format("javascript:scrollToElement('%s')", shown.elementId()));

        Station from = null;
        Station to = null;

        if (fromStation != NO_STATION) {
            from = StationRepository.getInstance().getStation(fromStation);
        }

        if (toStation != NO_STATION) {
            to = StationRepository.getInstance().getStation(toStation);
        }

        // An unset endpoint is sent as the JavaScript literal null instead of a quoted string.
        String fromStationStr = "null";
        if (from != null) {
            fromStationStr = String.format("'%s'", from.elementId());
        }

        String toStationStr = "null";
        if (to != null) {
            toStationStr = String.format("'%s'", to.elementId());
        }

        webView.loadUrl(String.format("javascript:setMarkers(%s, %s)", fromStationStr, toStationStr));
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The WebView is configured fully, JavaScript interface included, before loadMap, so the
        // loaded page can call back into it.
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        webView = view.findViewById(R.id.web);

        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        webView.setWebViewClient(new WebViewClient());
        // Page scripts reach JsBridge as the global object named interface.
        webView.addJavascriptInterface(new JsBridge(this), "interface");

        webView.setInitialScale(1);

        // Consuming the long click and disabling it keeps the WebView's long-press menu from
        // appearing.
        webView.setOnLongClickListener(new SuppressLongClickListener());
        webView.setLongClickable(false);

        // Algorithmic darkening takes priority; FORCE_DARK is tried only when the config doesn't
        // report algorithmic darkening.
        if (AppConfig.isFeatureSupported("ALGORITHMIC_DARKENING")) {
            WebSettings webSettings = webView.getSettings();
            // If the config reports support but the installed WebView lacks it, view creation
            // fails with UnsupportedOperationException.
            if (!WebFeatures.algorithmicDarkening.isSupportedByWebView()) {
                throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
            }
            BoundaryCasts.cast(WebSettingsBoundaryInterface.class,
                    WebViewGlue.Holder.factory.converter.convertSettings(webSettings))
                    .setAlgorithmicDarkeningAllowed(true);
        } else if (AppConfig.isFeatureSupported("FORCE_DARK")) {
            int nightModeFlags = requireContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // Follows the system night mode: on turns force dark on, and off or undefined turns it
            // off.
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_NO:
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    ForceDark.set(webView.getSettings(), WebSettings.FORCE_DARK_OFF);
                    break;

                case Configuration.UI_MODE_NIGHT_YES:
                    ForceDark.set(webView.getSettings(), WebSettings.FORCE_DARK_ON);
                    break;
            }
        }
        loadMap();

        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();

        listener = null;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement MainFragmentListener; any other context fails the
        // attach with RuntimeException.
        if (context instanceof MainFragmentListener) {
            listener = (MainFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement MainFragmentListener");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Endpoints survive recreation through the keys written in onSaveInstanceState.
        if (savedInstanceState != null) {
            fromStation = savedInstanceState.getInt("state_key_from");
            toStation = savedInstanceState.getInt("state_key_to");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putInt("state_key_from", fromStation);
        outState.putInt("state_key_to", toStation);
    }
}
