/*
 * Handles a station row button in one of two lists, chosen by kind. Kind 0 makes the station the
 * route end in DirectionActivity; any other kind returns the station id to the activity that
 * opened the station picker.
 */
package app.transit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.goodapps.metro.DirectionActivity;
import org.goodapps.metro.StationsActivity;

import model.Station;

public final class DirectionButtonListener implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.Adapter<?> adapter;
    public final Station station;

    public DirectionButtonListener(RecyclerView.Adapter<?> adapter, Station station, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.station = station;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            // Needs a DirectionAdapter whose activity is a DirectionActivity; any other type
            // throws ClassCastException.
            case 0:
                ((DirectionActivity) ((DirectionAdapter) adapter).activity).chooseStation(station, false);
                break;
            default:
                StationPicker picker = ((StationAdapter) adapter).owner;
                // With no owner the click is ignored; otherwise the id goes back under "result"
                // with RESULT_OK and the picker closes.
                if (picker != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("result", station.id);

                    Intent intent = new Intent();
                    intent.putExtras(bundle);

                    ((StationsActivity) picker).setResult(Activity.RESULT_OK, intent);
                    ((StationsActivity) picker).finish();
                }
                break;
        }
    }
}
