/*
 * Lists every station for MainActivity's Stations menu item and returns the chosen station
 * together with the route end it should fill.
 */
package org.goodapps.metro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.transit.ui.ActivityHost;
import app.transit.ui.DirectionAdapter;
import model.Station;
import model.StationRepository;
import th.bkk.transport.map.R;

/**
 * Every station with a From and a To button; the choice returns the id in "result" and the end
 * in "from".
 */
public class DirectionActivity extends Activity implements ActivityHost {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the repository's own list, not a copy.
        DirectionAdapter adapter = new DirectionAdapter(this);
        adapter.stations = StationRepository.getInstance().stations;
        list.setAdapter(adapter);
    }

    public void chooseStation(Station station, boolean isFrom) {
        // MainActivity reads both extras under request code PICK_DIRECTION; finish delivers the
        // result to it.
        setResult(RESULT_OK, new Intent().putExtra("result", station.id).putExtra("from", isFrom));
        finish();
    }
}
