/*
 * A computed route whose stopIds and stopNumbers are parallel lists, with one entry per stop in
 * travel order.
 */
package model;

import java.util.List;

public final class Route {
    /**
     * Total minutes.
     */
    public final int number;
    public final List<Integer> stopIds;
    /**
     * Minutes from the start to each stop.
     */
    public final List<Integer> stopNumbers;

    public Route(int number, List<Integer> stopIds, List<Integer> stopNumbers) {
        this.number = number;
        this.stopIds = stopIds;
        this.stopNumbers = stopNumbers;
    }
}
