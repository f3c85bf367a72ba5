/*
 * Callbacks that MapFragment's host activity must implement; MapFragment calls onRouteUpdated
 * after every route recalculation.
 */
package app.transit.ui;

public interface MainFragmentListener {
    void onStationPicked(int stationId);

    void pickStation(boolean isFrom);

    void onRouteUpdated();

    void onSettingsClosed();

    void setSwapEnabled(boolean isEnabled);

    void onRouteSwapped(int fromStation, int toStation);
}
