/*
 * Covers the rental-type choice and the short-term booking path: picking hour, day or long term on
 * the type screen, choosing a day package and pickup, reviewing the request and sending it.
 * dayPackagePicked brings a signed-in member to a day booking with a package and tomorrow's time
 * already set, which leaves only the pickup for each test. The sent request is checked both on
 * screen and in the member's contracts held by the stub server state.
 */
package com.privono.app.star.rental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.privono.app.star.R;
import com.privono.app.star.activity.StartPageActivity;
import com.privono.app.star.activity.rental_car.RentTypeActivity;
import com.privono.app.star.activity.rental_car.RentalCarRequestActivity;
import com.privono.app.star.activity.rental_car.RentalCarRequestSuccessfulActivity;
import com.privono.app.star.activity.rental_car.long_term.RentTimeActivity;
import com.privono.app.star.activity.rental_car.long_term.WeekPlanActivity;
import com.privono.app.star.activity.rental_car.short_term.ReserveTripActivity;
import com.privono.app.star.model.rental_car.Details;
import com.privono.app.star.model.rental_car.RentalCarOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ride.RentalUnit;
import stubs.server.ServerState;

/** Rental type, hour/day package booking, the rental request screen, request sent. */
@RunWith(RobolectricTestRunner.class)
public class RentalBookingTest extends RentalTestBase {

    /** Hour and day open the package booking with their unit; long term asks for a weekly plan: yes opens the plan, no the contract terms. */
    @Test
    public void rentalTypeChoice() {
        RentTypeActivity type = rentType(open(signIn(member("84912000001", false))));
        tap(type.findViewById(R.id.view_go_rent_by_hour));
        Intent hour = nextActivity();
        assertEquals(ReserveTripActivity.class.getName(), hour.getComponent().getClassName());
        // The hour tile opens the same booking screen as the day tile and passes the hour unit
        // code as type_rent_car.
        assertEquals(RentalUnit.HOUR.getCode(), hour.getIntExtra("type_rent_car", 0));

        tap(type.findViewById(R.id.view_go_rent_in_long_term));
        // Yes to the weekly-plan question opens the plan. The same tile with cancel opens the
        // contract terms directly.
        tap(dialog().findViewById(R.id.button_confirm));
        assertEquals(WeekPlanActivity.class.getName(), nextActivity().getComponent().getClassName());
        tap(type.findViewById(R.id.view_go_rent_in_long_term));
        tap(dialog().findViewById(R.id.button_cancel));
        assertEquals(RentTimeActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    /** The server's day packages for a 4-seat car inside the province; continue waits for the pickup, then builds the order. */
    @Test
    public void dayPackageBooking() {
        ReserveTripActivity trip = dayPackagePicked(open(signIn(member("84912000002", false))));
        View next = trip.findViewById(R.id.btn_continue);
        // The package and pickup time are already set, yet continue stays off until a pickup place
        // is chosen.
        assertFalse(next.isEnabled());
        assertEquals(trip.getString(R.string.hint_pick_up_location), ((TextView) trip.findViewById(R.id.tv_pickup_location)).getHint().toString());

        pickPlace(trip, R.id.tv_pickup_location, "hoan kiem");
        assertTrue(next.isEnabled());
        tap(next);
        Intent request = nextActivity();
        assertEquals(RentalCarRequestActivity.class.getName(), request.getComponent().getClassName());
        RentalCarOrder order = request.getParcelableExtra("rental_car_order");
        Details detail = order.getDetails().get(0);
        // The order carries car type 10131 and interprovincial N, the same values the long-term
        // contract() helper seeds.
        assertEquals(10131, order.getCarType());
        assertEquals("N", detail.getInterprovincial());
        // The first package from the server is the 8h day package, typed DAILY.
        assertEquals("8h day package", detail.getRentalPackage().getName());
        assertEquals("DAILY", detail.getRentalPackage().getType());
        assertEquals("Hoan Kiem Lake", detail.getPickup().getName());
    }

    /**
     * Sending the request stores it on the server as a new contract; the request-sent screen of an
     * hour/day rental leads back to the start page.
     */
    @Test
    public void confirmAndSendThenBackToStart() {
        ServerState.Member member = member("84912000003", false);
        ReserveTripActivity trip = dayPackagePicked(open(signIn(member)));
        pickPlace(trip, R.id.tv_pickup_location, "hoan kiem");
        tap(trip.findViewById(R.id.btn_continue));
        RentalCarRequestActivity request = open(nextActivity());
        assertEquals("8h day package", text(request, R.id.tv_content_package));
        // The N interprovincial flag is shown with the text_inside label.
        assertEquals(request.getString(R.string.text_inside), text(request, R.id.tv_content_trip_range));

        tap(request.findViewById(R.id.btn_submit));
        RentalCarRequestSuccessfulActivity sent = open(nextActivity(RentalCarRequestSuccessfulActivity.class));
        // Exactly one contract is stored. Its state is 10271, the same state contract() seeds for
        // a new request.
        assertEquals(1, member.contracts.size());
        JsonObject contract = member.contracts.get(0);
        assertEquals(10271, contract.get("state").getAsInt());
        assertEquals("8h day package", contract.getAsJsonArray("details").get(0).getAsJsonObject()
                .getAsJsonObject("rentalPackage").get("name").getAsString());
        // The thanks text is hidden for an hour/day request.
        assertEquals(View.GONE, sent.findViewById(R.id.tv_content_thanks).getVisibility());
        tap(sent.findViewById(R.id.btn_go_to_request_history_order));
        assertEquals(StartPageActivity.class.getName(), nextActivity().getComponent().getClassName());
        // Here the history button returns to the start page and finishes the request-sent screen.
        // The long-term path opens the contract list instead.
        assertTrue(sent.isFinishing());
    }

    /** From the start: rent by the day, the tomorrow pickup time and the first package picked. */
    static ReserveTripActivity dayPackagePicked(StartPageActivity start) {
        RentTypeActivity type = rentType(start);
        tap(type.findViewById(R.id.view_go_rent_by_day));
        ReserveTripActivity trip = open(nextActivity());
        RecyclerView packages = trip.findViewById(R.id.recycler_view_package);
        // Packages load from the server after the screen opens, so the count is waited for. The
        // stub serves exactly two.
        waitFor(() -> packages.getAdapter().getItemCount() > 0);
        assertEquals(2, packages.getAdapter().getItemCount());
        tap(row(packages, 0).findViewById(R.id.view_package));
        tap(trip.findViewById(R.id.tv_pickup_time));
        Dialog sheet = dialog();
        // The tomorrow button sets the day before confirm accepts the time.
        tap(sheet.findViewById(R.id.button_tomorrow));
        tap(sheet.findViewById(R.id.button_confirm));
        return trip;
    }
}
