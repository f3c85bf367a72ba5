/*
 * Handles a row's from button in DirectionAdapter by passing that row's station to the
 * DirectionActivity host as the route start (true).
 */
package app.transit.ui;

import android.view.View;

import org.goodapps.metro.DirectionActivity;

import model.Station;

public final class DirectionSelectListener implements View.OnClickListener {
    public final DirectionAdapter adapter;
    public final Station station;

    public DirectionSelectListener(DirectionAdapter adapter, Station station) {
        this.adapter = adapter;
        this.station = station;
    }

    @Override
    public void onClick(View v) {
        ((DirectionActivity) adapter.activity).chooseStation(station, true);
    }
}
