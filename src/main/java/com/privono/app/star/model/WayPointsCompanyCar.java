/*
 * Holds one row of a company-car route: transport type, address, position index and via-point
 * state and index. It also carries display data, two line-state ints and three Drawables. The
 * constructor sets only the route fields, so the display fields stay 0 or null until their setters
 * are called.
 */
package com.privono.app.star.model;

import android.graphics.drawable.Drawable;

public class WayPointsCompanyCar {
    private int transportType;
    private String startAddress;
    /**
     * Read and written through getI and setI, not through index-named accessors.
     */
    private int index;
    private int viaState;
    private int viaIdx;

    /**
     * Not set by the constructor, so these two ints read 0 until setStateLineLeft or
     * setStateLineRight runs.
     */
    private int stateLineLeft;
    private int stateLineRight;
    /**
     * All three Drawables stay null until their setters run, so code that draws them must allow
     * for null.
     */
    private Drawable imageStart;
    private Drawable imageMiddle;
    private Drawable imageStep;

    /**
     * index is the last parameter even though it is declared before viaState and viaIdx. With five
     * positional arguments, four of them ints, a misordered call compiles without error.
     */
    public WayPointsCompanyCar(int transportType, String startAddress, int viaState, int viaIdx, int index) {
        this.transportType = transportType;
        this.startAddress = startAddress;
        this.viaState = viaState;
        this.viaIdx = viaIdx;
        this.index = index;
    }

    /**
     * Returns the index field.
     */
    public int getI() {
        return index;
    }

    public Drawable getImageMiddle() {
        return imageMiddle;
    }

    public Drawable getImageStart() {
        return imageStart;
    }

    public Drawable getImageStep() {
        return imageStep;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public int getStateLineLeft() {
        return stateLineLeft;
    }

    public int getStateLineRight() {
        return stateLineRight;
    }

    public int getTransportType() {
        return transportType;
    }

    public int getViaIdx() {
        return viaIdx;
    }

    public int getViaState() {
        return viaState;
    }

    public void setI(int index) {
        this.index = index;
    }

    public void setImageMiddle(Drawable imageMiddle) {
        this.imageMiddle = imageMiddle;
    }

    public void setImageStart(Drawable imageStart) {
        this.imageStart = imageStart;
    }

    public void setImageStep(Drawable imageStep) {
        this.imageStep = imageStep;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setStateLineLeft(int stateLineLeft) {
        this.stateLineLeft = stateLineLeft;
    }

    public void setStateLineRight(int stateLineRight) {
        this.stateLineRight = stateLineRight;
    }

    public void setTransportType(int transportType) {
        this.transportType = transportType;
    }

    public void setViaIdx(int viaIdx) {
        this.viaIdx = viaIdx;
    }

    public void setViaState(int viaState) {
        this.viaState = viaState;
    }
}
