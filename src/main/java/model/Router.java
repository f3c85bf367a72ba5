/*
 * Holds the shared node table of a shortest-path search, keyed by station id.
 */
package model;

import java.util.HashMap;

/**
 * The nodes of the route search in MapFragment.updateMap.
 */
public final class Router {
    public static final HashMap<Integer, Node> nodes = new HashMap<>();

    public static final class Node implements Comparable<Node> {
        public final int stationId;
        /**
         * Starts unreached; compareTo orders nodes by this value, so a priority queue yields the
         * nearest node first.
         */
        public double distance = Double.POSITIVE_INFINITY;
        public Node previous;

        public Node(int stationId) {
            this.stationId = stationId;
        }

        @Override
        public int compareTo(Node other) {
            return Double.compare(distance, other.distance);
        }
    }
}
