// Stand-in for the Google Maps SDK (stubs/): the map renderer can't run here, so this is a plain map with camera math.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The map's view (no tiles): draws the polylines and markers where the projection puts them,
 * moves the camera when dragged (if scroll gestures are on) and reports taps on markers.
 */
public final class MapSurface extends View {
    private final GoogleMap map;
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    public GoogleMap.OnMarkerClickListener markerClickListener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;
    private boolean dragged;

    public MapSurface(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        setBackgroundColor(0xffe8eaed);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        invalidate();
        return polyline;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Projection projection = map.getProjection();
        for (Polyline polyline : polylines) {
            Path path = new Path();
            for (LatLng point : polyline.getPoints()) {
                Point p = projection.toScreenLocation(point);
                if (path.isEmpty()) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            linePaint.setColor(polyline.color);
            linePaint.setStrokeWidth(polyline.width);
            canvas.drawPath(path, linePaint);
        }
        List<Marker> byZ = new ArrayList<>(markers);
        byZ.sort(Comparator.comparingDouble(m -> m.zIndex));
        for (Marker marker : byZ) {
            Drawable icon = icon(marker);
            Point p = projection.toScreenLocation(marker.getPosition());
            canvas.save();
            canvas.rotate(marker.getRotation(), p.x, p.y);
            icon.setBounds(bounds(marker, icon, p));
            icon.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger drags move the camera. Pinch and double-tap zoom aren't handled here,
        // unlike the SDK's map.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (map.getUiSettings().isScrollGesturesEnabled()) {
                    // The point under the finger stays under it: the centre moves against the drag.
                    Projection projection = map.getProjection();
                    Point centre = projection.toScreenLocation(map.getCameraPosition().target);
                    centre.offset(Math.round(lastX - event.getX()), Math.round(lastY - event.getY()));
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(projection.fromScreenLocation(centre), map.getCameraPosition().zoom));
                    dragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged && markerClickListener != null) {
                    Marker hit = markerAt((int) event.getX(), (int) event.getY());
                    if (hit != null) {
                        // The listener's return value is ignored. In the SDK, returning false lets
                        // the map centre on the marker and open its info window.
                        markerClickListener.onMarkerClick(hit);
                    }
                }
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    /** The topmost marker whose image covers the point, or null. */
    private Marker markerAt(int x, int y) {
        Projection projection = map.getProjection();
        Marker hit = null;
        for (Marker marker : markers) {
            if ((hit == null || marker.zIndex >= hit.zIndex)
                    && bounds(marker, icon(marker), projection.toScreenLocation(marker.getPosition())).contains(x, y)) {
                hit = marker;
            }
        }
        return hit;
    }

    /** The marker's image, or a red dot of 24 dp for the default marker. */
    private Drawable icon(Marker marker) {
        // The SDK's default marker is a red pin, not a dot.
        if (marker.icon != null) {
            return marker.icon.drawable(getContext());
        }
        ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        dot.getPaint().setColor(0xffea4335);
        int size = Math.round(24 * getResources().getDisplayMetrics().density);
        dot.setIntrinsicWidth(size);
        dot.setIntrinsicHeight(size);
        return dot;
    }

    private static Rect bounds(Marker marker, Drawable icon, Point at) {
        int left = at.x - Math.round(marker.anchorU * icon.getIntrinsicWidth());
        int top = at.y - Math.round(marker.anchorV * icon.getIntrinsicHeight());
        return new Rect(left, top, left + icon.getIntrinsicWidth(), top + icon.getIntrinsicHeight());
    }
}
