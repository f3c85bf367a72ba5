/*
 * Click handler that prints a fixed line to standard output and does nothing else.
 */
package app.transit.ui;

import android.view.View;

public final class DebugClickListener implements View.OnClickListener
{
	public DebugClickListener()
	{
	}

    @Override
	public final void onClick(View view)
	{
		System.out.println("clicked");
	}
}
