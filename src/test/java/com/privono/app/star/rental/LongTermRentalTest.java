/*
 * Drives the long-term rental screens under Robolectric, from the start page through the weekly
 * plan, a single day's trip, the contract terms and request screens, to the contract list, its
 * detail and cancellation. Tests chain the static helpers at the bottom. Each helper returns the
 * screen it opened, so the next step can act on it, and results are read from the intents each tap
 * starts. Server-side effects are checked on the member's contracts in the stub server state.
 * contract() also seeds that list directly for the list and detail tests.
 */
package com.privono.app.star.rental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.privono.app.star.R;
import com.privono.app.star.activity.StartPageActivity;
import com.privono.app.star.activity.rental_car.RentTypeActivity;
import com.privono.app.star.activity.rental_car.RentalCarRequestActivity;
import com.privono.app.star.activity.rental_car.RentalCarRequestSuccessfulActivity;
import com.privono.app.star.activity.rental_car.history_request.DetailsLongTermRentalCarActivity;
import com.privono.app.star.activity.rental_car.history_request.ListOrderRequestRentalCarActivity;
import com.privono.app.star.activity.rental_car.long_term.RentTimeActivity;
import com.privono.app.star.activity.rental_car.long_term.ReserveTripLongTermActivity;
import com.privono.app.star.activity.rental_car.long_term.WeekPlanActivity;
import com.privono.app.star.model.rental_car.Contracts;
import com.privono.app.star.model.rental_car.Details;
import com.privono.app.star.model.rental_car.RentalCarOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ride.RentPlan;
import app.ride.RentalUnit;
import stubs.server.Reply;
import stubs.server.ServerState;

/** Weekly plan, one day's trip, contract terms, contract list, contract detail and cancel. */
@RunWith(RobolectricTestRunner.class)
public class LongTermRentalTest extends RentalTestBase {

    /** Day tabs show each day's trips; a trip can be removed; continue hands every trip to the contract terms. */
    @Test
    public void weeklyPlan() {
        WeekPlanActivity plan = weekPlan(open(signIn(member("84913000001", false))));
        // Found once and reused after the day tabs change, so this one list shows the trips of
        // whichever day is selected.
        RecyclerView trips = plan.findViewById(R.id.recycler_view);
        planTrip(plan, R.id.btn_monday, "hoan kiem");
        assertEquals(1, trips.getAdapter().getItemCount());
        // The row's date text begins with the day's name, which ties the trip to the Monday tab it
        // was added on.
        assertTrue(text(row(trips, 0), R.id.text_order_date).startsWith(plan.getString(R.string.text_monday)));
        tap(plan.findViewById(R.id.btn_wednesday));
        // Wednesday shows its empty text while Monday still holds a trip, so trips are kept per
        // day rather than in one shared list.
        assertEquals(plan.getString(R.string.text_no_data_wednesday), text(plan, R.id.no_data_text));

        tap(plan.findViewById(R.id.btn_monday));
        // Declining the only Monday trip empties that day and brings back Monday's own empty text.
        tap(row(trips, 0).findViewById(R.id.tv_decline));
        assertEquals(plan.getString(R.string.text_no_data_monday), text(plan, R.id.no_data_text));
        planTrip(plan, R.id.btn_monday, "ben thanh");
        tap(plan.findViewById(R.id.btn_continue));
        // Continue hands over only the trips still planned. The declined Hoan Kiem trip is gone,
        // so the order holds one detail, whose pickup is the Ben Thanh place.
        Intent terms = nextActivity();
        assertEquals(RentTimeActivity.class.getName(), terms.getComponent().getClassName());
        // The weekly-plan choice reaches the terms screen as the type_long_term extra.
        assertEquals(RentPlan.PLAN.getCode(), terms.getIntExtra("type_long_term", 0));
        RentalCarOrder order = terms.getParcelableExtra("rental_car_order");
        assertEquals(1, order.getDetails().size());
        assertEquals("Ben Thanh Market", order.getDetails().get(0).getPickup().getName());
    }

    /** A day's trip: pickup and drop-off through search, a time and a duration, returned to the plan for that day. */
    @Test
    public void oneDayTrip() {
        WeekPlanActivity plan = weekPlan(open(signIn(member("84913000002", false))));
        tap(plan.findViewById(R.id.btn_wednesday));
        tap(plan.findViewById(R.id.btn_add_new));
        ReserveTripLongTermActivity day = open(nextActivity());
        // The title names the day whose tab was selected before adding, here Wednesday.
        assertEquals(day.getString(R.string.title_rent_wednesday), text(day, R.id.tv_title_toolbar));
        assertFalse(day.findViewById(R.id.btn_continue).isEnabled());
        pickPlace(day, R.id.tv_pickup_location, "hoan kiem");
        pickPlace(day, R.id.tv_location_outside, "noi bai");
        // Setting both places is not enough, because continue waits for the pickup time. planTrip
        // sets only a pickup and a time, and continue still goes through without any drop-off.
        assertFalse(day.findViewById(R.id.btn_continue).isEnabled());
        tap(day.findViewById(R.id.tv_pickup_time));
        tap(dialog().findViewById(R.id.button_confirm));
        tap(day.findViewById(R.id.view_choose_time));
        // Position 1 on the duration wheel reads as four hours, which the returned trip carries as
        // duration 4.
        pickWheel(dialog().findViewById(R.id.main_wheel_center), 1);
        assertEquals(day.getString(R.string.text_four_hour), text(day, R.id.tv_rent_time));

        tap(day.findViewById(R.id.btn_continue));
        Details trip = resultOf(day).getParcelableExtra("rental_car_order_details");
        // Days are numbered from Monday as 1, so Wednesday comes back as 3. contract() seeds its
        // Monday trip as 1.
        assertEquals(3, trip.getDayOfWeek());
        assertEquals("Hoan Kiem Lake", trip.getPickup().getName());
        assertEquals("Noi Bai International Airport", trip.getDelivery().getName());
        assertEquals(4, trip.getRentalPackage().getDuration());
        // A trip from the day screen keeps only a clock time such as 08:30, while the seeded
        // contract stores a full date with the time.
        assertTrue(trip.getPickupDate().matches("\\d\\d:\\d\\d"));
    }

    /** Monday and Wednesday trips on a 4-week contract with a memo are sent; the request-sent screen leads to the contract list. */
    @Test
    public void contractTerms() {
        // The member object is kept so that the contract the server stores can be read back after
        // submit.
        ServerState.Member member = member("84913000003", false);
        WeekPlanActivity plan = weekPlan(open(signIn(member)));
        planTrip(plan, R.id.btn_monday, "hoan kiem");
        planTrip(plan, R.id.btn_wednesday, "noi bai");
        tap(plan.findViewById(R.id.btn_continue));
        RentTimeActivity terms = open(nextActivity());
        tap(terms.findViewById(R.id.view_choose_time));
        // Position 3 on the terms wheel reads as one month, which the stored contract records as
        // rentalWeeks 4.
        pickWheel(dialog().findViewById(R.id.main_wheel_center), 3);
        assertEquals(terms.getString(R.string.text_one_month), text(terms, R.id.tv_rent_time));
        ((EditText) terms.findViewById(R.id.edt_other_request)).setText("Child seat please");
        // Pauses after the typing and before submitting, so the memo asserted on the stored
        // contract is the text set here.
        typingPause();
        tap(terms.findViewById(R.id.btn_submit));

        Intent opened = nextActivity();
        // The terms screen opens the shared request screen, marked with the long-term rental unit
        // code.
        assertEquals(RentalUnit.LONG_TERM.getCode(), opened.getIntExtra("type_rent_car", 0));
        RentalCarRequestActivity request = open(opened);
        View summary = request.getWindow().getDecorView();
        assertEquals(terms.getString(R.string.text_one_month), text(summary, R.id.tv_content_duration_long_term));
        // Two rows, one per planned day trip, match the two details the server receives.
        assertEquals(2, ((RecyclerView) request.findViewById(R.id.recycler_view_list_order_request)).getAdapter().getItemCount());
        tap(request.findViewById(R.id.btn_submit));
        RentalCarRequestSuccessfulActivity sent = open(nextActivity());
        // This member had no contracts before, so index 0 is the one just sent.
        JsonObject contract = member.contracts.get(0);
        assertEquals(4, contract.get("rentalWeeks").getAsInt());
        assertEquals("Child seat please", contract.get("memo").getAsString());
        assertEquals(2, contract.getAsJsonArray("details").size());

        // After a long-term request this button opens the contract list. The hour/day request-sent
        // screen in the booking test goes back to the start page instead.
        tap(sent.findViewById(R.id.btn_go_to_request_history_order));
        assertEquals(ListOrderRequestRentalCarActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    /** The profile's request list shows the member's contract as new; tapping it opens its detail. */
    @Test
    public void contractList() {
        ServerState.Member member = member("84913000004", false);
        // Seeded before sign-in so the list loads it the first time it opens.
        int contractNo = contract(member);
        ListOrderRequestRentalCarActivity list = contractList(open(signIn(member)));
        RecyclerView contracts = list.findViewById(R.id.recycler_view_rent_with_driver);
        View row = row(contracts, 0);
        // The row title joins the long-term title, the contract-number label and the number
        // itself. For example, if nextOrderNo gave 42, the title ends in the label followed by 42.
        assertEquals(list.getString(R.string.title_rent_in_long_term) + list.getString(R.string.text_contracts_no) + contractNo,
                text(row, R.id.text_name));
        // The seeded state 10271 is shown with the new tag.
        assertEquals(list.getString(R.string.text_tag_new), text(row, R.id.text_tag));
        tap(row);
        Intent detail = nextActivity();
        assertEquals(DetailsLongTermRentalCarActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped contract travels as the parcelable contract extra and carries the number that
        // was seeded.
        assertEquals(contractNo, ((Contracts) detail.getParcelableExtra("contract")).getContractNo());
    }

    /** The detail shows the contract; cancelling it on the server brings the list back with it cancelled. */
    @Test
    public void contractDetailAndCancel() {
        ServerState.Member member = member("84913000005", false);
        contract(member);
        ListOrderRequestRentalCarActivity list = contractList(open(signIn(member)));
        tap(row(list.findViewById(R.id.recycler_view_rent_with_driver), 0));
        DetailsLongTermRentalCarActivity detail = open(nextActivity());
        // The seeded rentalWeeks of 4 is shown as one month, the same label the terms wheel gave
        // for four weeks.
        assertEquals(detail.getString(R.string.text_one_month), text(detail, R.id.text_rent_time));
        tap(detail.findViewById(R.id.btn_cancel));
        // Confirming the cancel dialog both updates the server and reopens the list.
        tap(dialog().findViewById(R.id.button_confirm));

        Intent back = nextActivity();
        assertEquals(ListOrderRequestRentalCarActivity.class.getName(), back.getComponent().getClassName());
        // The stored state moves from the seeded 10271 to 10273, and the reopened list shows that
        // state with the reject tag.
        assertEquals(10273, member.contracts.get(0).get("state").getAsInt());
        ListOrderRequestRentalCarActivity again = open(back);
        RecyclerView contracts = again.findViewById(R.id.recycler_view_rent_with_driver);
        // Waits for the reopened list to reload. It still holds the one contract, now cancelled
        // rather than removed.
        waitFor(() -> contracts.getAdapter().getItemCount() == 1);
        assertEquals(again.getString(R.string.text_tag_reject), text(row(contracts, 0), R.id.text_tag));
    }

    /** From the start: long-term rental with a weekly plan. */
    static WeekPlanActivity weekPlan(StartPageActivity start) {
        RentTypeActivity type = rentType(start);
        tap(type.findViewById(R.id.view_go_rent_in_long_term));
        // Confirming the dialog answers yes to a weekly plan. Cancelling would open the contract
        // terms instead, as the booking test checks.
        tap(dialog().findViewById(R.id.button_confirm));
        return open(nextActivity());
    }

    /** Adds a trip on the day: pickup at the place, tomorrow's time, the default duration. */
    static void planTrip(WeekPlanActivity plan, int dayButton, String place) {
        tap(plan.findViewById(dayButton));
        tap(plan.findViewById(R.id.btn_add_new));
        Intent opened = nextActivity();
        ReserveTripLongTermActivity day = open(opened);
        pickPlace(day, R.id.tv_pickup_location, place);
        tap(day.findViewById(R.id.tv_pickup_time));
        tap(dialog().findViewById(R.id.button_confirm));
        tap(day.findViewById(R.id.btn_continue));
        // The day screen's result is handed to the plan as the answer to the intent the plan
        // started, which is how the trip reaches the plan's list.
        answer(plan, opened, resultOf(day));
    }

    /** The profile tab's "rent car requests" row, once the list has loaded. */
    static ListOrderRequestRentalCarActivity contractList(StartPageActivity start) {
        tap(start.findViewById(R.id.navigation_dashboard));
        // The profile tab builds its rows after the tab switch, so the row is waited for before it
        // is tapped.
        waitFor(() -> start.findViewById(R.id.layout_request_order) != null);
        tap(start.findViewById(R.id.layout_request_order));
        ListOrderRequestRentalCarActivity list = open(nextActivity());
        RecyclerView contracts = list.findViewById(R.id.recycler_view_rent_with_driver);
        // Returns only once at least one contract row is shown, so callers can read row 0. This
        // suits only members who already have a contract.
        waitFor(() -> contracts.getAdapter().getItemCount() > 0);
        return list;
    }

    /** A 4-week contract with a Monday trip, as the contract terms screen sends it and the server keeps it. */
    static int contract(ServerState.Member member) {
        // The contract number comes from the server state's order-number counter, the same one
        // activeTripResumes uses for a ride.
        int contractNo = (int) server.state.nextOrderNo();
        JsonArray details = new JsonArray();
        // One Monday detail (dayOfWeek 1) with a two-hour hourly package. Its pickup time carries
        // a full date, unlike a trip fresh from the day screen.
        details.add(Reply.obj("dayOfWeek", 1, "pickupDate", "2030-01-07 08:30", "interprovincial", "N",
                "pickup", Reply.obj("name", "Hoan Kiem Lake", "addr", "Hoan Kiem Lake, Hang Trong, Hoan Kiem, Hanoi", "lat", 21.0287, "lon", 105.8524),
                "rentalPackage", Reply.obj("duration", 2, "type", "HOURLY")));
        // The keys match what contractTerms reads from a contract the terms screen sends
        // (rentalWeeks, memo, details). State 10271 is what a freshly sent request gets in the
        // booking test, so the list and detail treat this contract as a new request.
        member.contracts.add(Reply.obj("contractNo", contractNo, "rentalPlan", 1, "contractDate", "2030-01-07", "rentalWeeks", 4,
                "reserveState", "Y", "contractTarget", 10081, "phoneNo", member.phone, "carType", 10131, "payType", 10191,
                "memo", "", "details", details, "state", 10271, "withoutDriver", "N"));
        return contractNo;
    }
}
