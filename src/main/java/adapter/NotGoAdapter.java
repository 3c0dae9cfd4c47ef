/*
 * Shows each order in a list as a centred day label (dd/MM) in a grid and lets the user toggle
 * orders on and off by tapping them. Selection lives in each OrderHistoryNew's own select flag, so
 * the adapter keeps no selection state of its own. getView reads the flag to colour the cell. The
 * click handler flips the flag, redraws the grid and pushes a fresh list of every flagged order to
 * a PublishSubject, which callers reach through getSelectedDates.
 */
package adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.privono.app.star.R;
import com.privono.app.star.model.OrderHistoryNew;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.ride.DateUtils;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Grid of the days that hold a company-car trip. Tapping a day toggles its isSelect, and every
 * toggle emits the days picked so far.
 */
public class NotGoAdapter extends BaseAdapter {
    private final Context context;
    private final List<OrderHistoryNew> dates;
    /**
     * A PublishSubject replays nothing, so a subscriber sees only the lists emitted after it
     * subscribes; subscribe before the first tap can happen.
     */
    private final PublishSubject<List<OrderHistoryNew>> selectedDates = PublishSubject.create();

    public NotGoAdapter(Context context, List<OrderHistoryNew> dates) {
        this.context = context;
        this.dates = dates;
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The order number serves as the row id, so two orders with the same number would share an
        // id.
        return dates.get(position).getOrderNo();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is cast straight to TextView, which holds because this method only ever
        // creates TextViews.
        TextView view = convertView != null ? (TextView) convertView : new TextView(context);
        OrderHistoryNew date = dates.get(position);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        // The server's start date is in UTC; the day shows in the device's zone.
        Date start = DateUtils.INSTANCE.defaultDateFormat().parse(date.getStartDate(), new ParsePosition(0));
        view.setText(new SimpleDateFormat("dd/MM", Locale.getDefault()).format(start));
        view.setSelected(date.isSelect());
        view.setBackgroundColor(ContextCompat.getColor(context, date.isSelect() ? R.color.colorPrimary : R.color.colorWhite));
        view.setTextColor(ContextCompat.getColor(context, date.isSelect() ? R.color.colorWhite : R.color.colorMainText));
        // A new listener is set on every bind and replaces the one from the cell's earlier
        // position, so a recycled cell toggles the order it now shows.
        view.setOnClickListener(v -> {
            date.setSelect(!date.isSelect());
            // Redrawing runs getView again for the visible cells, which is how the new colours
            // appear.
            notifyDataSetChanged();
            // The list is rebuilt from all orders on each tap, in adapter order, so each emission
            // is a complete snapshot and not a change.
            List<OrderHistoryNew> picked = new ArrayList<>();
            for (OrderHistoryNew item : dates) {
                if (item.isSelect()) {
                    picked.add(item);
                }
            }
            selectedDates.onNext(picked);
        });
        return view;
    }

    public Observable<List<OrderHistoryNew>> getSelectedDates() {
        return selectedDates;
    }
}
