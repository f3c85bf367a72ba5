/*
 * Parses stations.csv on the first getInstance call into a shared station list and an id map, in a
 * single pass. Line rows must come before the stations that name them, and station rows before the
 * links between them, because each lookup happens as its row is read. The public list and map are
 * mutable and process-wide, so additions made by callers stay visible until they are removed.
 */
package model;

import android.graphics.Color;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.goodapps.metro.MyApplication;

/**
 * The stations, lines and links of assets/stations.csv, loaded once. Rows: L,key,color,text
 * color,Thai name,English name; S,id,line key,code,Thai name,English name; C,from id,to id,
 * minutes[,T for a transfer]. Each link serves both directions.
 */
public final class StationRepository {
    /**
     * Created lazily under the class lock; later calls return the same instance, so the file is
     * read once per process.
     */
    private static StationRepository instance;

    public final List<Station> stations = new ArrayList<>();
    public final Map<Integer, Station> byId = new HashMap<>();

    public static synchronized StationRepository getInstance() {
        if (instance == null) {
            instance = new StationRepository();
        }
        return instance;
    }

    private StationRepository() {
        // Line keys are needed only while parsing, so this map stays local.
        Map<String, Line> lines = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                MyApplication.instance.getAssets().open("stations.csv"), StandardCharsets.UTF_8))) {
            String row;
            while ((row = reader.readLine()) != null) {
                // A plain split: fields cannot hold commas, and String.split drops trailing empty
                // fields.
                String[] f = row.split(",");
                // Rows with any other first field, blank lines included, are skipped.
                switch (f[0]) {
                    case "L":
                        Line line = new Line();
                        // Color.parseColor throws on a colour string it does not know, and that
                        // exception leaves the constructor unhandled.
                        line.color = Color.parseColor(f[2]);
                        line.textColor = Color.parseColor(f[3]);
                        line.name = f[4];
                        line.localName = line.englishName = f[5];
                        lines.put(f[1], line);
                        break;
                    case "S":
                        Station station = new Station();
                        station.id = Integer.parseInt(f[1]);
                        station.code = f[3];
                        station.name = f[4];
                        station.localName = station.englishName = f[5];
                        // An unknown line key stores null here, so Line.forStation returns null
                        // for that station.
                        Line.byStation.put(station, lines.get(f[2]));
                        stations.add(station);
                        byId.put(station.id, station);
                        break;
                    case "C":
                        // Both ids must name stations from earlier S rows; an unknown id yields
                        // null here.
                        Station a = byId.get(Integer.parseInt(f[1]));
                        Station b = byId.get(Integer.parseInt(f[2]));
                        // The two calls give each direction its own Connection object, with the
                        // same minutes and segment id.
                        link(a, b, f);
                        link(b, a, f);
                        break;
                }
            }
        } catch (IOException e) {
            // Rethrown unchecked so that getInstance needs no throws clause; instance stays null,
            // so the next call reads the file again.
            throw new IllegalStateException("stations.csv", e);
        }
    }

    private static void link(Station from, Station to, String[] f) {
        Connection connection = new Connection();
        connection.from = from;
        connection.to = to;
        connection.minutes = Integer.parseInt(f[3]);
        // Any fifth field counts, so both C,1,2,3,T and C,1,2,3,x give true.
        connection.transfer = f.length > 4;
        // The smaller id comes first, so both directions share one segment id: linking 16 to 15
        // gives c15-16.
        connection.elementId = "c" + Math.min(from.id, to.id) + "-" + Math.max(from.id, to.id);
        from.connections.add(connection);
    }

    public Station getStation(int id) {
        return byId.get(id);
    }

    /**
     * Linear scan in file order; the first station with that code wins, and the result is null
     * when none matches.
     */
    public Station findByCode(String code) {
        for (Station station : stations) {
            if (station.code.equals(code)) {
                return station;
            }
        }
        return null;
    }
}
