/*
 * A directed link from one station to a neighbour, with its travel time; each link row in the CSV
 * yields one Connection per direction.
 */
package model;

public final class Connection {
    public Station from;
    public Station to;
    public int minutes;
    /**
     * A change between two stations at one place.
     */
    public boolean transfer;
    /**
     * The id of the track segment in map.svg.
     */
    public String elementId;

    /**
     * Linear scan of a's outgoing links; returns null when b is not a direct neighbour of a.
     */
    public static Connection between(Station a, Station b) {
        for (Connection connection : a.connections) {
            if (connection.to == b) {
                return connection;
            }
        }
        return null;
    }
}
