/*
 * Forwards every touch on the view it is set on to the routes fragment's drag handling, and
 * returns whether that handling consumed it.
 */
package app.transit.ui;

import android.view.MotionEvent;
import android.view.View;

public final class RouteTouchListener implements View.OnTouchListener
{
	private final RoutesFragment fragment;

	public RouteTouchListener(RoutesFragment parent)
	{
		fragment = parent;
	}

    @Override
	public final boolean onTouch(View v, MotionEvent e)
	{
		return fragment.handleDrag(e);
	}
}
