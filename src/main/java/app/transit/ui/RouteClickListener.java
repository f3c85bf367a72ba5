package app.transit.ui;

import android.view.View;

/**
 * Mode selects the action: 0 collapses the panel, 1 picks the destination station, and any other
 * value clears the destination station.
 */
public final class RouteClickListener implements View.OnClickListener
{
    final int mode;
	private final RoutesFragment fragment;

	public RouteClickListener(RoutesFragment parent, int mode)
	{
        this.mode = mode;
		this.fragment = parent;
	}

    @Override
	public final void onClick(View view)
	{
		switch(mode)
        {
            case 0:
                fragment.collapse();
                break;
            case 1:
                fragment.listener.pickStation(false);
                break;
            default:
                // With no destination the labels refresh and swapping is turned off.
                fragment.toStationId = MapFragment.NO_STATION;
                fragment.updateVisibility();
                fragment.listener.setSwapEnabled(false);
                break;
        }

	}
}
