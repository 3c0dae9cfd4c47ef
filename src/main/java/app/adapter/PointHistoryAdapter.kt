/*
 * Lists a user's point transactions. Each row shows the order date converted from UTC to the
 * device zone, a title chosen from the transaction's type code, and the point amount.
 * setUserPoints replaces the list together with a display mode that decides how amounts are
 * formatted, then redraws every row. Rows are display-only and have no click handling.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ride.PointType
import app.ride.PointType.*
import app.ride.TextFormatter
import app.ui.binding.PointItemBinding
import com.privono.app.star.R
import com.privono.app.star.model.UserPoint
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class PointHistoryAdapter(private val context: Context) : RecyclerView.Adapter<PointHistoryAdapter.PointViewHolder>() {
    private var items: List<UserPoint> = ArrayList()
    private var displayMode = 0
    fun setUserPoints(userPointList: List<UserPoint>, displayMode: Int) {
        items = userPointList
        this.displayMode = displayMode
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: PointViewHolder, position: Int) {
        var formatter: DateFormat
        try {
            // Order dates are stored in UTC
            formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            // Parsing in UTC and formatting in the default zone shifts the shown time. For
            // example, 15:00 UTC is shown as 00:00 on the following day on a UTC+9 device.
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            val dateFormat = formatter.parse(items[position].getOrderDate())
            formatter = SimpleDateFormat(context.resources.getString(R.string.text_format_date_standard), Locale.getDefault())
            if (dateFormat != null) {
                val date = formatter.format(dateFormat)
                holder.binding.textDate.text = date
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val type = items[position].getType()
        // A type code missing from the lookup gives null, and the title is then not set during
        // this bind.
        val pointType = PointType.getLookup()[type]
        if (pointType != null) {
            // Any PointType without its own branch falls into the empty else and also leaves the
            // title as the reused view had it.
            when (pointType) {
                CANCEL -> holder.binding.textTitle.text = context.getString(R.string.text_pont_type_cancel_earning)
                WITHDRAW -> holder.binding.textTitle.text = context.getString(R.string.text_point_type_with_draw)
                SUBTRACTION -> holder.binding.textTitle.text = context.getString(R.string.text_point_type_deduction)
                SAVING -> holder.binding.textTitle.text = context.getString(R.string.text_point_type_saving)
                JOIN -> holder.binding.textTitle.text = context.getString(R.string.text_point_type_join)
                RECOMMENDER -> holder.binding.textTitle.text = context.getString(R.string.text_point_type_recommender)
                FACEBOOK -> holder.binding.textTitle.text = context.getString(R.string.text_point_type_facebook)
                MANAGER -> holder.binding.textTitle.text = context.getString(R.string.text_point_type_manager)
                EVENT -> holder.binding.textTitle.text = context.getString(R.string.text_point_type_event)
                REFUND -> holder.binding.textTitle.text = context.getString(R.string.text_point_type_refund_cancellation)
                COUPON -> holder.binding.textTitle.text = context.getString(R.string.text_point_type_coupon)
                else -> {}
            }
        }
        // Mode 999 uses formatPlusPoint, and every other mode, including the default 0, uses
        // formatPointWithLabel. In both cases the point value is widened to Long first.
        if (this.displayMode == 999) {
            holder.binding.textPoint.text = TextFormatter.formatPlusPoint(context, items[position].getPoint().toLong())
        } else {
            holder.binding.textPoint.text = TextFormatter.formatPointWithLabel(context, items[position].getPoint().toLong())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointViewHolder {
        val binding = PointItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PointViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class PointViewHolder(internal val binding: PointItemBinding) : RecyclerView.ViewHolder(binding.root)
}
