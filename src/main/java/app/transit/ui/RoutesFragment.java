/*
 * Bottom panel showing the chosen start and end stations and the stops of the current route. The
 * station ids live in fromStationId and toStationId; click listeners change them and then call
 * updateVisibility, and refresh redraws the labels, the info row and the stop list from
 * MyApplication.instance.route. Touches on the panel and on the list go through handleDrag, which
 * resizes the container's RelativeLayout height from minHeight upward, while collapse and expand
 * set that height directly. The host activity must implement MainFragmentListener, and both ids
 * survive recreation through the saved instance state bundle.
 */
package app.transit.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.goodapps.metro.MyApplication;

import config.AppConfig;
import th.bkk.transport.map.R;
import model.Line;
import model.Route;
import model.Station;
import model.StationRepository;

public class RoutesFragment extends Fragment
{
    RecyclerView routeList;
    /**
     * MapFragment.NO_STATION marks an unset end, and other classes in the package write these
     * fields directly.
     */
    public int fromStationId = MapFragment.NO_STATION;
    public int toStationId = MapFragment.NO_STATION;
    MainFragmentListener listener;
    boolean expanded = false;

    private TextView closeText;
    private View rootView;
    private LinearLayout infoLayout;
    private TextView fromText;
    private TextView toText;
    RouteAdapter routeAdapter;
    private TextView totalText;
    private TextView detailsText;

    /**
     * Y of the last ACTION_DOWN; every move is measured against it.
     */
    private int touchStartY;
    /**
     * Collapsed panel height in pixels, computed in onCreateView.
     */
    private int minHeight;

    public RoutesFragment()
    {
        // required empty public constructor
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Resources r = this.getContext().getResources();
        // Converts 100 dp to pixels: at 480 dpi the scale is 480/160 = 3, which gives 300 px.
        minHeight = (int) ((100) * (r.getDisplayMetrics().densityDpi / 160f));
        rootView = inflater.inflate(R.layout.fragment_routes, container, false);
        infoLayout = rootView.findViewById(R.id.layoutRouteInfo);

        totalText = rootView.findViewById(R.id.textViewRouteTotal);
        totalText.setText("");
        detailsText = rootView.findViewById(R.id.textViewRouteDetails);
        detailsText.setPaintFlags(detailsText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        detailsText.setOnClickListener(new ControlClickListener(this, 0));

        closeText = rootView.findViewById(R.id.textViewRouteClose);
        closeText.setPaintFlags(detailsText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        closeText.setOnClickListener(new RouteClickListener(this, 0));
        closeText.setVisibility(View.GONE);

        fromText = rootView.findViewById(R.id.buttonFrom);
        fromText.setOnClickListener(new ControlClickListener(this, 1));

        toText = rootView.findViewById(R.id.buttonTo);
        toText.setOnClickListener(new RouteClickListener(this, 1));

        ImageButton clearButton = rootView.findViewById(R.id.imageButtonClearFrom);
        clearButton.setOnClickListener(new ControlClickListener(this, 2));

        clearButton = rootView.findViewById(R.id.imageButtonClearTo);
        clearButton.setOnClickListener(new RouteClickListener(this, 2));

        clearButton = rootView.findViewById(R.id.imageButtonDirection);
        clearButton.setOnClickListener(new ControlClickListener(this, 3));

        routeList = rootView.findViewById(R.id.list);
        Context context = getActivity();

        routeList.setLayoutManager(new LinearLayoutManager(context));
        routeAdapter = new RouteAdapter();
        routeList.setAdapter(routeAdapter);
        // The list and the root both forward touches to handleDrag, so dragging either one resizes
        // the panel.
        routeList.setOnTouchListener(new RouteTouchListener(this));

        rootView.setOnTouchListener(new RouteTouchListener(this));

        // refresh must run after every view above is found, since it reads the labels, the info
        // layout and the adapter.
        refresh();
        return rootView;
    }

    public final void updateLabel(boolean isFrom)
    {
        TextView textView = (isFrom) ? fromText : toText;
        int color, textColor;
        String name;

        // An unset end shows the localized hint in white instead of a station name.
        if((isFrom ? fromStationId : toStationId) == MapFragment.NO_STATION)
        {
            name = (isFrom) ? AppConfig.getLocalizer().getFromHint() : AppConfig.getLocalizer().getToHint();
            textColor = Color.WHITE;
            color = Color.parseColor("#FFBB86FC");
        }
        else
        {
            Station station = StationRepository.getInstance().getStation(isFrom ? fromStationId : toStationId);
            Line line = Line.forStation(station);
            // The English name is used only when AppConfig.isEnglish() is true and the
            // application's english flag is false; otherwise the local name is shown.
            name = (AppConfig.isEnglish() && !MyApplication.instance.english) ? station.englishName : station.name;
            textColor = line.textColor;
            color = line.color;
        }

        textView.setText(name);
        textView.setTextColor(textColor);
        textView.setBackgroundTintList(ColorStateList.valueOf(color));

    }

    @Override
    public final void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        if(context instanceof MainFragmentListener)
        {
            listener = (MainFragmentListener) context;
            return;
        }
        // Attaching to a host that does not implement MainFragmentListener fails at once with a
        // RuntimeException.
        throw new RuntimeException(context.toString() + " must implement MainFragmentListener");
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
        // Cleared on detach; RouteClickListener reads this field on click.
        listener = null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Only a recreated fragment has a bundle, so a fresh one keeps NO_STATION for both ends.
        if(savedInstanceState != null)
        {
            fromStationId = savedInstanceState.getInt("state_key_from");
            toStationId = savedInstanceState.getInt("state_key_to");
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle saveBundle)
    {
        saveBundle.putInt("state_key_from", fromStationId);
        saveBundle.putInt("state_key_to", toStationId);
    }

    public final void refresh()
    {
        updateVisibility();
        updateRouteInfo();
        detailsText.setText(AppConfig.getLocalizer().getDetailsLabel());
        closeText.setText(AppConfig.getLocalizer().getCloseLabel());
    }

    public final void collapse()
    {
        // The resized view is the fragment's container, which must use RelativeLayout.LayoutParams
        // or the cast fails.
        View parent = (View) rootView.getParent();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams ) parent.getLayoutParams();
        params.height = minHeight;
        parent.setLayoutParams(params);
        expanded = false;
        closeText.setVisibility(View.GONE);
        routeList.scrollToPosition(0);
    }

    public final void expand()
    {
        View parent = (View) rootView.getParent();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams ) parent.getLayoutParams();
        // The height becomes the container's bottom coordinate, which is the distance from the top
        // of its parent to the panel's bottom edge.
        params.height = parent.getBottom();
        parent.setLayoutParams(params);
        closeText.setVisibility(View.VISIBLE);
        expanded = true;
    }

    // lets the user drag the route panel between its compact and full height
    public final boolean handleDrag(MotionEvent event)
    {
        // Dragging works only when both ends are set; otherwise returning false leaves the event
        // to other handlers.
        if(fromStationId == MapFragment.NO_STATION || toStationId == MapFragment.NO_STATION)
        {
            return false;
        }

        final int y = (int) event.getY();

        // ACTION_MASK strips the pointer index bits, so actions that carry an index compare by
        // action alone.
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
                touchStartY = y;
                break;

            case MotionEvent.ACTION_UP:
                View parent = (View) rootView.getParent();
                // True when the top edge sits above half the bottom coordinate. With top 300 and
                // bottom 1000, 600 < 1000, so the panel expands; with top 700, 1400 > 1000, so it
                // collapses.
                boolean compact = (parent.getTop() * 2) < parent.getBottom();

                if(compact)
                {
                    expand();
                }
                else
                {
                    collapse();
                }

                break;

            case MotionEvent.ACTION_MOVE:
                // Measured from the ACTION_DOWN point, not from the previous move; a negative
                // value means the finger moved up.
                int diff = (y - touchStartY);
                parent = (View) rootView.getParent();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams ) parent.getLayoutParams();

                // The move is ignored when there is no movement, when pulling up while the panel
                // already reaches the top, or when pushing down while the height is already below
                // minHeight.
                if (diff == 0 || diff < 0 && parent.getTop() <= 0 || diff > 0 && params.height < minHeight)
                {
                    return false;
                }

                if (diff > 0)
                {
                    // A downward drag resizes the panel only while the first row is fully visible
                    // (position 0, or -1 when no row is); otherwise returning false lets the list
                    // scroll back.
                    LinearLayoutManager lm = (LinearLayoutManager) routeList.getLayoutManager();
                    int first = lm.findFirstCompletelyVisibleItemPosition();
                    if (first > 0)
                    {
                        return false;
                    }
                }

                int currentHeight = params.height;

                DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
                // The diff is divided by the density scale, so at a scale of 3.0 a diff of -60 px
                // grows the height by 20 px; upward drags make the panel taller.
                params.height = currentHeight - (int) ((diff / (metrics.densityDpi / 160f)));

                if (params.height < minHeight)
                {
                    params.height = minHeight;
                }

                parent.setLayoutParams(params);
                break;
        }

        // Every other action reaching here, including ones not listed above, reports the event as
        // consumed.
        return true;
    }

    public final void updateVisibility()
    {
        updateLabel(true);
        updateLabel(false);
        if(fromStationId != MapFragment.NO_STATION && toStationId != MapFragment.NO_STATION)
        {
            infoLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            infoLayout.setVisibility(View.GONE);
            // collapse is posted to the main looper, so it runs after the current call returns
            // rather than inside it.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(this::collapse);
        }
    }

    public final void updateRouteInfo()
    {
        // Reads the route shared through MyApplication; null yields an empty list and an empty
        // title.
        Route route = MyApplication.instance.route;
        ArrayList<Station> stations = new ArrayList<>();
        List<Integer> stationNumbers = new ArrayList<>();

        String title = "";
        if(route != null)
        {
            for(int id : route.stopIds)
            {
                stations.add(StationRepository.getInstance().getStation(id));
            }

            // For example, route.number 12 gives "12" followed by the localizer's stop word.
            title = String.format("%s %s", route.number, AppConfig.getLocalizer().getStopWord());
            // The adapter receives the route's own list object, not a copy.
            stationNumbers = route.stopNumbers;
        }

        routeAdapter.stops = stations;
        routeAdapter.stopNumbers = stationNumbers;
        routeAdapter.notifyDataSetChanged();
        totalText.setText(title);
    }
}
