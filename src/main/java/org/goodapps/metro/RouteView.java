/*
 * Draws one route-list row's track from the state that bind stores, scaling the stroke and the dot
 * to the view's width; bind triggers the redraw.
 */
package org.goodapps.metro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The track beside a stop of the route list: the line's colour above and below the stop, and a
 * dot, larger for a station where the route starts, ends or changes.
 */
public class RouteView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean prevVisible;
    private boolean nextVisible;
    private boolean isStation;

    public RouteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(int color, boolean prevVisible, boolean nextVisible, boolean isStation) {
        paint.setColor(color);
        this.prevVisible = prevVisible;
        this.nextVisible = nextVisible;
        this.isStation = isStation;
        // Requests a redraw so that a changed binding shows.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        // Example: a width of 40 gives x = 20, a stroke of 10 and a dot radius of 18 for a station
        // or 10 otherwise.
        paint.setStrokeWidth(x / 2);
        if (prevVisible) {
            // Top half only, so that rows stacked on each other form one continuous line.
            canvas.drawLine(x, 0, x, y, paint);
        }
        if (nextVisible) {
            canvas.drawLine(x, y, x, getHeight(), paint);
        }
        canvas.drawCircle(x, y, isStation ? x * 0.9f : x * 0.5f, paint);
    }
}
