/*
 * Binds a route's stops as one RecyclerView row each, showing the station name, a code badge, the
 * minutes from stopNumbers and a RouteView segment in the line's color. Each row looks at its
 * neighbors: the connections to the previous and next stop decide whether the drawn line joins
 * them, and a line name appears only where the line changes. stops and stopNumbers are parallel
 * lists that callers fill.
 */
package app.transit.ui;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.goodapps.metro.MyApplication;
import org.goodapps.metro.RouteView;

import th.bkk.transport.map.R;

import config.AppConfig;
import model.Connection;
import model.Line;
import model.Station;

public final class RouteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Station> stops = new ArrayList<>();
    /**
     * Read at the same index as stops, so it must be at least as long; each value is printed
     * before the minutes label.
     */
    public List<Integer> stopNumbers = new ArrayList<>();

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.fragment_route, parent, false);

        return new RouteViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RouteViewHolder h = (RouteViewHolder) holder;

        // Fetch the station
        Station currentStop = this.stops.get(position);
        Station prevStop = null;
        if (position != 0) {
            prevStop = this.stops.get(position - 1);
        }

        Station nextStop = null;
        if (position < this.stops.size() - 1) {
            nextStop = this.stops.get(position + 1);
        }

        // The first row has no incoming connection and the last has no outgoing one, so those stay
        // null there.
        Connection fromConnection = null;
        if (position != 0) {
            fromConnection = Connection.between(prevStop, currentStop);
        }

        Connection toConnection = null;
        if (position < this.stops.size() - 1) {
            toConnection = Connection.between(currentStop, nextStop);
        }

        Line line = Line.forStation(currentStop);
        Line prevStopLine = null;
        if (position > 0) {
            prevStopLine = Line.forStation(this.stops.get(position - 1));
        }

        String lineText = null;
        // Names are compared as strings. Example: stops on lines A, A, B show a line label only on
        // rows 0 and 2.
        if (prevStopLine == null || !line.name.equals(prevStopLine.name)) {
            if (AppConfig.hasLocalNames() && !MyApplication.instance.english) {
                lineText = line.localName;
            } else {
                lineText = line.name;
            }
        }

        // Example: a stop number of 5 prints as 5 followed by the localized minutes label.
        String stopContent = String.format("%s %s", stopNumbers.get(position), AppConfig.getLocalizer().minutesLabel());

        String stationContent = currentStop.name;
        if (AppConfig.hasLocalNames() && !MyApplication.instance.english) {
            stationContent = currentStop.localName;
        }

        h.contentText.setText(stationContent);
        h.contentText.setBackgroundColor(line.color);
        h.contentText.setTextColor(line.textColor);

        AppConfig.getLocalizer().lineLabel();

        // GONE rather than INVISIBLE, so rows without a label take no space for it.
        if (lineText == null) {
            h.contentLineText.setVisibility(View.GONE);
        } else {
            h.contentLineText.setText(lineText);
            h.contentLineText.setBackgroundColor(line.color);
            h.contentLineText.setTextColor(line.textColor);
            h.contentLineText.setVisibility(View.VISIBLE);
        }

        h.minutesText.setText(stopContent);

        // stationContent is reused here for the badge text: the short code when there is one, the
        // full code otherwise.
        if (currentStop.shortCode != null) {
            stationContent = currentStop.shortCode;
        } else {
            stationContent = currentStop.code;
        }

        h.shortCodeText.setVisibility(View.VISIBLE);
        h.shortCodeText.setText(stationContent);
        h.shortCodeText.setBackgroundTintList(ColorStateList.valueOf(line.color));
        h.shortCodeText.setTextColor(line.textColor);

        // A transfer is not drawn as a joining segment, and the null checks short-circuit so end
        // rows never read a missing connection. Example: for stops X, Y, Z with a transfer from Y
        // to Z, row Y gets prevStopVisible true, nextStopVisible false and isStation true. A row
        // between two riding legs gets isStation false.
        boolean prevStopVisible = prevStop != null && !fromConnection.transfer;
        boolean nextStopVisible = nextStop != null && !toConnection.transfer;
        boolean isStation = prevStop == null || nextStop == null ||
                fromConnection.transfer || toConnection.transfer;
        h.routeView.bind(line.color, prevStopVisible, nextStopVisible, isStation);

        // Every row hides the transfer section, recycled ones included.
        h.transferLayout.setVisibility(View.GONE);
    }

    @Override
    public final int getItemCount() {
        return stops.size();
    }

    public final class RouteViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout transferLayout;
        public final TextView contentText;
        public final TextView contentLineText;
        public final TextView minutesText;
        public final RouteView routeView;
        public final TextView shortCodeText;

        public RouteViewHolder(View itemView) {
            super(itemView);

            this.transferLayout = itemView.findViewById(R.id.layoutTransfer);
            this.contentText = itemView.findViewById(R.id.content);
            this.contentLineText = itemView.findViewById(R.id.contentLine);
            this.minutesText = itemView.findViewById(R.id.minutes);
            this.routeView = itemView.findViewById(R.id.routeView);
            this.shortCodeText = itemView.findViewById(R.id.shortCode);
        }

        @Override
        public final String toString() {
            return super.toString() + " '" + contentText.getText() + "'";
        }
    }
}
