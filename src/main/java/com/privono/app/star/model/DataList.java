package com.privono.app.star.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the company-car step bar: the start, each waypoint, then the end. Every row carries the
 * trip's transportType and the driver's current viaState and viaIdx, which
 * CompanyCarWaypointAdapter compares with the row position.
 */
public class DataList {
    private final List<WayPointsCompanyCar> items = new ArrayList<>();

    public DataList(Context context) {
    }

    /**
     * Builds numColumns rows, that is the order's waypoints plus start and end.
     */
    public void makeList(Order order, int driverStep, int station, int numColumns) {
        items.clear();
        for (int i = 0; i < numColumns; i++) {
            String address;
            if (i == 0) {
                address = order.getStartAddr();
            } else if (i == numColumns - 1) {
                address = order.getEndAddr();
            } else {
                address = order.getVias().get(i - 1).getAddr();
            }
            items.add(new WayPointsCompanyCar(order.getTransportType(), address, driverStep, station, i));
        }
    }

    public List<WayPointsCompanyCar> getItems() {
        return items;
    }
}
