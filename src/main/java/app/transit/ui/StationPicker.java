package app.transit.ui;

/**
 * Marks the activity that owns a StationAdapter and returns the picked station.
 */
public interface StationPicker {
}
