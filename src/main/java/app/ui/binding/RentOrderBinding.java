/*
 * Collects the twelve controls of the rent contract form into one object. bind looks up each id in
 * a fixed order and returns the binding only if all are present; otherwise it throws a
 * NullPointerException naming the first absent id. The root is never cast or stored, so its class
 * does not matter, and only the twelve descendants must exist with the declared types.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

/**
 * Binds the contract form of activity_rent_time (seats, start date, period, other requests, submit)
 * from an already inflated root, so it has no inflate or getRoot.
 */
public final class RentOrderBinding {
    /**
     * Each field is non-null once the constructor runs, since bind returns only after every lookup
     * succeeds.
     */
    @NonNull
    public final Button btnSubmit;

    @NonNull
    public final EditText edtOtherRequest;

    @NonNull
    public final ImageView imgFourSeat;

    @NonNull
    public final ImageView imgSevenSeat;

    @NonNull
    public final TextView tvFourSeat;

    @NonNull
    public final TextView tvRentDate;

    @NonNull
    public final TextView tvRentTime;

    @NonNull
    public final TextView tvSevenSeat;

    @NonNull
    public final LinearLayout view4Seat;

    @NonNull
    public final LinearLayout view7Seat;

    @NonNull
    public final LinearLayout viewChooseDate;

    @NonNull
    public final LinearLayout viewChooseTime;

    /**
     * Private, so bind is the only way to get an instance, and every argument has passed its null
     * check there.
     */
    private RentOrderBinding(@NonNull Button btnSubmit, @NonNull EditText edtOtherRequest,
            @NonNull ImageView imgFourSeat, @NonNull ImageView imgSevenSeat,
            @NonNull TextView tvFourSeat, @NonNull TextView tvRentDate,
            @NonNull TextView tvRentTime, @NonNull TextView tvSevenSeat,
            @NonNull LinearLayout view4Seat, @NonNull LinearLayout view7Seat,
            @NonNull LinearLayout viewChooseDate, @NonNull LinearLayout viewChooseTime) {
        this.btnSubmit = btnSubmit;
        this.edtOtherRequest = edtOtherRequest;
        this.imgFourSeat = imgFourSeat;
        this.imgSevenSeat = imgSevenSeat;
        this.tvFourSeat = tvFourSeat;
        this.tvRentDate = tvRentDate;
        this.tvRentTime = tvRentTime;
        this.tvSevenSeat = tvSevenSeat;
        this.view4Seat = view4Seat;
        this.view7Seat = view7Seat;
        this.viewChooseDate = viewChooseDate;
        this.viewChooseTime = viewChooseTime;
    }

    @NonNull
    public static RentOrderBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress and is read only after a break, to name the view that
        // was missing.
        int id;
        missingId: {
            id = R.id.btn_submit;
            // The lookups start at btn_submit; if both btn_submit and view_choose_time are absent,
            // only btn_submit is named.
            Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.edt_other_request;
            // The lookup is typed by the variable, so a view under edt_other_request that is not
            // an EditText throws ClassCastException here instead of breaking out.
            EditText edtOtherRequest = ViewBindings.findChildViewById(rootView, id);
            if (edtOtherRequest == null) {
                break missingId;
            }

            id = R.id.img_four_seat;
            ImageView imgFourSeat = ViewBindings.findChildViewById(rootView, id);
            if (imgFourSeat == null) {
                break missingId;
            }

            id = R.id.img_seven_seat;
            ImageView imgSevenSeat = ViewBindings.findChildViewById(rootView, id);
            if (imgSevenSeat == null) {
                break missingId;
            }

            id = R.id.tv_four_seat;
            TextView tvFourSeat = ViewBindings.findChildViewById(rootView, id);
            if (tvFourSeat == null) {
                break missingId;
            }

            id = R.id.tv_rent_date;
            TextView tvRentDate = ViewBindings.findChildViewById(rootView, id);
            if (tvRentDate == null) {
                break missingId;
            }

            id = R.id.tv_rent_time;
            TextView tvRentTime = ViewBindings.findChildViewById(rootView, id);
            if (tvRentTime == null) {
                break missingId;
            }

            id = R.id.tv_seven_seat;
            TextView tvSevenSeat = ViewBindings.findChildViewById(rootView, id);
            if (tvSevenSeat == null) {
                break missingId;
            }

            id = R.id.view_4_seat;
            LinearLayout view4Seat = ViewBindings.findChildViewById(rootView, id);
            if (view4Seat == null) {
                break missingId;
            }

            id = R.id.view_7_seat;
            LinearLayout view7Seat = ViewBindings.findChildViewById(rootView, id);
            if (view7Seat == null) {
                break missingId;
            }

            id = R.id.view_choose_date;
            // view_choose_date and view_choose_time are checked last, so a form missing only the
            // time row fails after eleven successful lookups.
            LinearLayout viewChooseDate = ViewBindings.findChildViewById(rootView, id);
            if (viewChooseDate == null) {
                break missingId;
            }

            id = R.id.view_choose_time;
            LinearLayout viewChooseTime = ViewBindings.findChildViewById(rootView, id);
            if (viewChooseTime == null) {
                break missingId;
            }

            // All twelve references are final and passed in lookup order; the root is not kept.
            return new RentOrderBinding(btnSubmit, edtOtherRequest, imgFourSeat, imgSevenSeat,
                    tvFourSeat, tvRentDate, tvRentTime, tvSevenSeat, view4Seat, view7Seat,
                    viewChooseDate, viewChooseTime);
        }
        // getResourceName turns the stored id into its name, so the message identifies the absent
        // view by its entry name, for example view_choose_time.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
