/*
 * A station with its names, codes and outgoing connections, all filled in by StationRepository.
 */
package model;

import java.util.ArrayList;
import java.util.List;

public final class Station {
    public int id;
    public String code;
    /**
     * Shown instead of code in the route list when set; null in the shipped data.
     */
    public String shortCode;
    public String name;
    public String localName;
    public String englishName;
    public List<Connection> connections = new ArrayList<>();

    /**
     * The id of the station's shape in map.svg.
     */
    public String elementId() {
        // Example: id 8 gives s8, the id the tests see in the map scripts.
        return "s" + id;
    }
}
