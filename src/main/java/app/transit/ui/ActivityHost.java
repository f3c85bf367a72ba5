package app.transit.ui;

/**
 * Marks the activity that a DirectionAdapter hands its stations back to.
 */
public interface ActivityHost {
}
