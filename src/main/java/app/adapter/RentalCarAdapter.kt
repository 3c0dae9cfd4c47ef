/*
 * Lists rental-car orders as swipeable rows showing the pickup weekday and time, pickup and
 * optional delivery address, the rental package length and an optional "new" tag. updateDetails
 * sets both the list and a single badge type that applies to every row, then redraws everything. A
 * decline button in each row's slide layout emits that order through observeDecline and closes the
 * slide. Weekday and duration codes are turned into text through the Weekday and RentalDuration
 * lookups; unknown codes leave the field as it was.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ride.DateUtils
import app.ride.RentalDuration
import app.ride.ViewUtils
import app.ride.Weekday
import app.ui.binding.RentalCarItemBinding
import com.privono.app.star.R
import com.privono.app.star.model.rental_car.Details
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable

/**
 * RentalCarAdapter is used to render a list of rental cars.
 */
class RentalCarAdapter(private val context: Context) : RecyclerView.Adapter<RentalCarAdapter.ViewHolder>() {
    private var items: List<Details> = mutableListOf()
    /**
     * Shared by all rows: 1 shows the "new" tag on each of them, and any other value, including
     * this initial -1, hides it.
     */
    private var badgeType = -1
    private val declineSubject = PublishSubject.create<Details>()

    /**
     * ViewHolder is used easily to stash references to views.
     */
    class ViewHolder(dataBinding: RentalCarItemBinding) : RecyclerView.ViewHolder(dataBinding.root) {
        val binding = dataBinding
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // The tap goes through ViewUtils.handleClick, the row's order is emitted, then the slide
        // layout closes so the row returns to its resting state.
        holder.binding.tvDecline.setOnClickListener {
            ViewUtils.handleClick(it)
            declineSubject.onNext(item)
            holder.binding.slideLayout.close()
        }

        var realOrderDate = ""
        // Any failure while formatting the pickup date falls back to showing the raw pickupDate
        // string.
        try {
            val dateFormat = DateUtils.formatDate(context.resources.getString(R.string.text_format_date_standard), item.pickupDate, "HH:mm")
            realOrderDate = dateFormat
        } catch (e: Exception) {
            e.printStackTrace()
            realOrderDate = item.pickupDate
        }

        // The text is the localised weekday, the "at" word and the formatted pickup time joined
        // together; a dayOfWeek missing from the lookup skips this block, so the view keeps its
        // earlier text.
        Weekday.getLookup()[item.dayOfWeek]?.run dayOfWeek@{
            when (this@dayOfWeek) {
                Weekday.MONDAY -> {
                    holder.binding.textOrderDate.setText(context.resources.getString(R.string.text_monday) + context.resources.getString(R.string.text_time_at) + realOrderDate)
                }

                Weekday.TUESDAY -> {
                    holder.binding.textOrderDate.setText(context.resources.getString(R.string.text_tuesday) + context.resources.getString(R.string.text_time_at) + realOrderDate)
                }

                Weekday.WEDNESDAY -> {
                    holder.binding.textOrderDate.setText(context.resources.getString(R.string.text_wednesday) + context.resources.getString(R.string.text_time_at) + realOrderDate)
                }

                Weekday.THURSDAY -> {
                    holder.binding.textOrderDate.setText(context.resources.getString(R.string.text_thursday) + context.resources.getString(R.string.text_time_at) + realOrderDate)
                }

                Weekday.FRIDAY -> {
                    holder.binding.textOrderDate.setText(context.resources.getString(R.string.text_friday) + context.resources.getString(R.string.text_time_at) + realOrderDate)
                }

                Weekday.SATURDAY -> {
                    holder.binding.textOrderDate.setText(context.resources.getString(R.string.text_saturday) + context.resources.getString(R.string.text_time_at) + realOrderDate)
                }

                Weekday.SUNDAY -> {
                    holder.binding.textOrderDate.setText(context.resources.getString(R.string.text_sunday) + context.resources.getString(R.string.text_time_at) + realOrderDate)
                }

            }
        }

        holder.binding.textOrderStartAddress.setText(item.pickup.addr)
        // Without a delivery point both the end-address block and the short connector line are
        // hidden; they are shown again explicitly so a reused row does not stay hidden.
        if (item.delivery == null) {
            holder.binding.viewEndAddress.visibility = View.GONE
            holder.binding.imgLineShort.visibility = View.GONE
        } else {
            holder.binding.viewEndAddress.visibility = View.VISIBLE
            holder.binding.imgLineShort.visibility = View.VISIBLE
            holder.binding.textOrderEndAddress.setText(item.delivery.addr)
        }

        // Only the three listed durations have text; an unknown duration leaves tvRentTime
        // unchanged.
        RentalDuration.getLookup()[item.rentalPackage.duration]?.run rentalDuration@{
            when (this@rentalDuration) {
                RentalDuration.TWO_HOUR -> holder.binding.tvRentTime.setText(context.resources.getString(R.string.text_two_hour))
                RentalDuration.FOUR_HOUR -> holder.binding.tvRentTime.setText(context.resources.getString(R.string.text_four_hour))
                RentalDuration.ONE_DAY -> holder.binding.tvRentTime.setText(context.resources.getString(R.string.text_one_day))
            }
        }
        holder.binding.tvService.setText(context.resources.getString(R.string.history_rent_car_with_driver))
        // The tag colours are set on each bind because a reused row may have been hidden before.
        when (badgeType) {
            1 -> {
                holder.binding.textTag.visibility = View.VISIBLE
                holder.binding.textTag.setText(context.resources.getString(R.string.text_tag_new))
                holder.binding.textTag.background = ContextCompat.getDrawable(context, R.drawable.bg_new)
                holder.binding.textTag.setTextColor(ContextCompat.getColor(context, R.color.colorMainText))
            }

            else -> {
                holder.binding.textTag.visibility = View.GONE
            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemBinding = RentalCarItemBinding.inflate(inflater, parent, false)
        return ViewHolder(itemBinding)
    }

    override fun getItemCount() = items.size

    /**
     * The badge type is replaced together with the list, and the whole list redraws.
     */
    fun updateDetails(detailsList: List<Details>, badgeType: Int) {
        this.items = detailsList
        this.badgeType = badgeType
        notifyDataSetChanged()
    }

    /**
     * A PublishSubject, so declines made before subscribing are not delivered.
     */
    fun observeDecline(): Observable<Details> = declineSubject
}
