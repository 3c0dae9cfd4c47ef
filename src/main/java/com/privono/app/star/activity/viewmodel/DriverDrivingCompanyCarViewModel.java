/*
 * Adds nothing of its own: the on-board company-car screen gets the driver-on-the-way model's
 * calls, points and socket under its own class.
 */
package com.privono.app.star.activity.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

/**
 * Company-car trip with the rider on board; the same calls and points as the driver-on-the-way
 * screen.
 */
public class DriverDrivingCompanyCarViewModel extends DriverStartCompanyCarViewModel {
    public DriverDrivingCompanyCarViewModel(@NonNull Application application) {
        super(application);
    }
}
