/*
 * A transit line with its names and colours; byStation maps each station to its line and is filled
 * while stations.csv loads.
 */
package model;

import java.util.HashMap;
import java.util.Map;

public final class Line {
    static final Map<Station, Line> byStation = new HashMap<>();

    public String name;
    public String localName;
    public String englishName;
    public int color;
    public int textColor;

    public static Line forStation(Station station) {
        return byStation.get(station);
    }
}
