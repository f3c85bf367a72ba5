/*
 * Handles a click on a RoutesFragment control by editing the fragment's from/to station ids and
 * reporting the change through the fragment's listener; the action code tells the controls apart.
 */
package app.transit.ui;

import android.view.View;

/**
 * action 0 expands the panel, 1 picks the "from" station, 2 clears the "from" station, and any
 * other value swaps the endpoints.
 */
public final class ControlClickListener implements View.OnClickListener {
    public final int action;
    public final RoutesFragment fragment;

    public ControlClickListener(RoutesFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                fragment.expand();
                break;

            case 1:
                fragment.listener.pickStation(true);
                break;

            case 2:
                // Only the from endpoint is cleared, and with it gone the swap control is
                // disabled.
                fragment.fromStationId = MapFragment.NO_STATION;
                fragment.updateVisibility();
                fragment.listener.setSwapEnabled(false);
                break;

            default:
                // Example: from 5 and to 9 become from 9 and to 5, and the listener receives
                // onRouteSwapped(9, 5) after the views are refreshed.
                int fromStationId = fragment.fromStationId;
                fragment.fromStationId = fragment.toStationId;
                fragment.toStationId = fromStationId;
                fragment.updateVisibility();
                fragment.listener.onRouteSwapped(fragment.fromStationId, fragment.toStationId);
                break;
        }
    }
}
