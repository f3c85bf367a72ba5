/*
 * Lists stations as rows for DirectionActivity, each with the station and line names in the line's
 * colors and two buttons that make the station the route's start or end. The rows read the public
 * stations list, which callers fill or replace. The buttons pass the station to
 * DirectionSelectListener and DirectionButtonListener, which call chooseStation on the host
 * activity.
 */
package app.transit.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.goodapps.metro.MyApplication;

import th.bkk.transport.map.R;

import config.AppConfig;
import model.Line;
import model.Station;

public final class DirectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The button listeners cast this to DirectionActivity, so it must be one for the buttons to
     * work.
     */
    public final ActivityHost activity;
    /**
     * Backing list for the rows; after changing it the caller must notify the adapter, because
     * nothing here does.
     */
    public List<Station> stations;

    public DirectionAdapter(ActivityHost activity) {
        this.activity = activity;
        this.stations = new ArrayList<>();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.fragment_direction, parent, false);

        return new DirectionViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DirectionViewHolder h = (DirectionViewHolder) holder;
        Station st = stations.get(position);

        // Fetch the station
        String stationContent = st.name;
        // Local names are shown only when the config provides them and the app is not set to
        // English; otherwise the English name stays.
        if (AppConfig.hasLocalNames() && !MyApplication.instance.english) {
            stationContent = st.localName;
        }

        h.stationText.setText(stationContent);
        // The line is taken from the station, so both labels share its background and text colors.
        Line line = Line.forStation(st);
        h.stationText.setBackgroundColor(line.color);
        h.stationText.setTextColor(line.textColor);

        AppConfig.getLocalizer().lineLabel();

        // Fetch the line
        String lineText = line.name;
        if (AppConfig.hasLocalNames() && !MyApplication.instance.english) {
            lineText = line.localName;
        }

        h.lineText.setText(lineText);
        h.lineText.setBackgroundColor(line.color);
        h.lineText.setTextColor(line.textColor);

        // Fresh listeners are made on every bind, so a recycled row always acts on the station now
        // in it. The from button passes true to chooseStation, and the to button passes false
        // through kind 0.
        h.fromButton.setOnClickListener(new DirectionSelectListener(this, st));
        h.fromButton.setText(AppConfig.getLocalizer().fromLabel());
        h.toButton.setOnClickListener(new DirectionButtonListener(this, st, 0));
        h.toButton.setText(AppConfig.getLocalizer().toLabel());
    }

    @Override
    public final int getItemCount() {
        return stations.size();
    }

    public final class DirectionViewHolder extends RecyclerView.ViewHolder {
        public final TextView stationText;
        public final TextView lineText;
        public final Button fromButton;
        public final Button toButton;

        /**
         * Looks the views up once per holder so that binding doesn't search the layout again.
         */
        public DirectionViewHolder(View itemView) {
            super(itemView);
            this.stationText = itemView.findViewById(R.id.textViewStation);
            this.lineText = itemView.findViewById(R.id.textViewLine);
            this.fromButton = itemView.findViewById(R.id.buttonDirectionFrom);
            this.toButton = itemView.findViewById(R.id.buttonDirectionTo);
        }

        @Override
        public final String toString() {
            return super.toString() + " '" + stationText.getText() + "'";
        }
    }
}
