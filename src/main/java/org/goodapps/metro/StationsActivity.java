/*
 * Shows every station so the user can pick one route end; MainActivity reads the returned id and
 * decides from its request code which end the id fills.
 */
package org.goodapps.metro;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.transit.ui.StationAdapter;
import app.transit.ui.StationPicker;
import model.StationRepository;
import th.bkk.transport.map.R;

/**
 * Every station; a tap returns its id in "result".
 */
public class StationsActivity extends Activity implements StationPicker {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Shares the repository's list instead of copying it, so the rows follow the file's order.
        StationAdapter adapter = new StationAdapter(this, false);
        adapter.stations = StationRepository.getInstance().stations;
        list.setAdapter(adapter);
    }
}
