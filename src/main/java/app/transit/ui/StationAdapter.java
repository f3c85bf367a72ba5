/*
 * RecyclerView adapter over a public stations list. Each row shows a station name and its line
 * name, both colored with the line's colors from Line.forStation. The alternate flag forces local
 * station names even in English mode, while line names follow the application's english flag.
 * Tapping a row goes to a DirectionButtonListener built with this adapter, the row's station and
 * mode 1.
 */
package app.transit.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.goodapps.metro.MyApplication;

import config.AppConfig;
import th.bkk.transport.map.R;
import localization.Localizer;
import model.Line;
import model.Station;

// formats the station information for the RecyclerView
public final class StationAdapter extends RecyclerView.Adapter<StationAdapter.StationViewHolder>
{
    final StationPicker owner;
    /**
     * When true, station names use station.name whatever AppConfig.isEnglish() returns.
     */
    private final boolean alternate;
    /**
     * Read by getItemCount and onBindViewHolder; after replacing or changing it, the adapter must
     * be notified.
     */
    public List<Station> stations;

    public StationAdapter(StationPicker owner, boolean alternate)
    {
        this.owner = owner;
        this.alternate = alternate;
        this.stations = new ArrayList<>();
    }

    public final class StationViewHolder extends RecyclerView.ViewHolder
    {
        public final TextView nameText;
        final TextView lineText;

        public StationViewHolder(View itemView)
        {
            super(itemView);

            this.nameText = itemView.findViewById(R.id.content);
            this.lineText = itemView.findViewById(R.id.contentLine);
        }

        @Override
        public final String toString()
        {
            return super.toString() + " '" + this.nameText.getText() + "'";
        }
    }

    @Override
    public final void onBindViewHolder(StationViewHolder holder, int position)
    {
        Station station = this.stations.get(position);
        Line line = Line.forStation(station);

        String name = (AppConfig.isEnglish() && !this.alternate) ? station.englishName : station.name;
        holder.nameText.setText(name);
        holder.nameText.setBackgroundColor(line.color);
        holder.nameText.setTextColor(line.textColor);

        Localizer localizer = AppConfig.getLocalizer();
        // The localizer is reloaded on every bind, before the line name is chosen.
        localizer.reload();
        // Uses a different rule from the station name: the English name is shown only when
        // AppConfig is English and the application's flag is false.
        name = (AppConfig.isEnglish() && !MyApplication.instance.english) ? line.englishName : line.name;
        holder.lineText.setText(name);
        holder.lineText.setBackgroundColor(line.color);

        holder.lineText.setTextColor(line.textColor);

        // Rows are reused, so each bind replaces the click listener with one for the current
        // station.
        holder.itemView.setOnClickListener(new DirectionButtonListener(this, station, 1));
    }

    @Override
    public final int getItemCount()
    {
        return this.stations.size();
    }

    @Override
    public final StationViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_station, parent, false);
        return new StationViewHolder(view);
    }
}
