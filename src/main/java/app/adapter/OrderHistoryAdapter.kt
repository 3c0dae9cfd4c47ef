/*
 * Renders a customer's order history, one card per OrderHistory, with start and end addresses,
 * payment type, total price, trip date and times, a coloured state badge, the service name and an
 * optional nested list of waypoints. setOrderHistories replaces the list and redraws everything,
 * onBindViewHolder maps codes to text and colours through the PaymentMethod, DispatchStatus,
 * CarServiceType and InterprovincialType lookups, and getOnClick exposes card taps. Waypoint rows
 * use a separate WaypointsAdapter built in showWaypoints, whose tap opens
 * OrderHistoryDetailActivity with the order serialised as JSON. Timestamps are read as UTC and
 * shown in the device's time zone.
 */
package app.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ride.CarServiceType
import app.ride.DispatchStatus
import app.ride.InterprovincialType
import app.ride.PaymentMethod
import app.ride.TextFormatter
import app.ui.binding.OrderHistoryItemBinding
import app.ui.binding.WaypointItemBinding
import app.ui.binding.WaypointsBinding
import com.privono.app.star.R
import com.privono.app.star.activity.OrderHistoryDetailActivity
import com.privono.app.star.model.ItemVias
import com.privono.app.star.model.OrderHistory
import com.google.gson.Gson
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class OrderHistoryAdapter(private val context: Context) :
  RecyclerView.Adapter<OrderHistoryAdapter.ViewHolder>() {
  private var orderHistories: List<OrderHistory> = ArrayList()
  /**
   * Kept between binds: a row whose pay type matches none of the three codes shows whatever text
   * the previous bind left here.
   */
  private var payTypeText: String = ""

  class ViewHolder(val binding: OrderHistoryItemBinding) : RecyclerView.ViewHolder(binding.root)

  /**
   * Reassigned on every bind from the current row's root, so showWaypoints works on the views of
   * the row bound most recently.
   */
  private lateinit var viewHeaderWaypointsBinding: WaypointItemBinding
  private lateinit var viewContentWaypointsBinding: WaypointsBinding
  private val onClick = PublishSubject.create<OrderHistory>()
  /**
   * Collects the waypoint-click subscriptions made in showWaypoints.
   */
  private val disposables = CompositeDisposable()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val holder = OrderHistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return ViewHolder(holder)
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    // Both waypoint bindings are bound to the same root view as the card binding.
    viewContentWaypointsBinding = WaypointsBinding.bind(holder.binding.root)
    viewHeaderWaypointsBinding = WaypointItemBinding.bind(holder.binding.root)
    val item = orderHistories[position]
    TextFormatter.setHistoryStartAddress(item, holder.binding.textStartNameAddress)
    holder.binding.textOrderStartAddress.text = item.startAddr
    val payType = item.payType
    when {
      payType == PaymentMethod.CASH.code -> {
        payTypeText = context.resources.getString(R.string.text_cash)
      }
      payType == PaymentMethod.CARD_IPAY.code -> {
        payTypeText = context.resources.getString(R.string.text_card)
      }
      payType == PaymentMethod.CORP_PAYMENT.code -> {
        payTypeText = context.resources.getString(R.string.text_corp_payment_1)
      }
    }
    holder.binding.textTypePayment.text = payTypeText
    // The shown price sums the base amount, the additional fee and the rental-package overrun fee.
    val total = item.payAmount + item.additionalFee + item.overRentalPackageFee
    holder.binding.textOrderPayAmount.text = TextFormatter.formatPrice(context, total.toDouble())

    val enLocale = Locale.getDefault()
    val drivingDate: Date?
    val completeDate: Date?
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", enLocale)
    val tz: TimeZone = TimeZone.getTimeZone("UTC")
    format.timeZone = tz

    try {
      // With both timestamps present, the date line comes from the driving time and the two time
      // fields from the driving and completion times.
      if (item.drivingDate != null && item.completeDate != null) {
        drivingDate = format.parse(item.drivingDate)
        completeDate = format.parse(item.completeDate)

        val dateFormatString = context.resources.getString(R.string.text_format_date_standard_short)
        val dateFormat = SimpleDateFormat(dateFormatString, Locale.getDefault())
        val dateFormatNonUtc = SimpleDateFormat("HH:mm", Locale.getDefault())
        var dateString: String
        var timeDrivingString: String

        if (drivingDate != null) {
          dateString = dateFormat.format(drivingDate)
          timeDrivingString = dateFormatNonUtc.format(drivingDate)
          holder.binding.textOrderDate.text = dateString
          holder.binding.textTimeDriving.text = timeDrivingString
        }

        if (completeDate != null) {
          timeDrivingString = dateFormatNonUtc.format(completeDate)
          holder.binding.textTimeComplete.text = timeDrivingString
        }
      } else {
        drivingDate = item.completeDate?.let { format.parse(it) }
        completeDate = item.completeDate?.let { format.parse(it) }

        val dateFormatString = context.resources.getString(R.string.text_format_date_standard_short)
        val dateFormat = SimpleDateFormat(dateFormatString, Locale.getDefault())
        var dateString: String
        val dateFormatNonUtc = SimpleDateFormat("HH:mm", Locale.getDefault())
        var timeDrivingString: String
        var timeCompleteString: String

        if (drivingDate != null) {
          dateString = dateFormat.format(drivingDate)
          timeDrivingString = dateFormatNonUtc.format(drivingDate)
          holder.binding.textOrderDate.text = dateString
          holder.binding.textTimeDriving.text = timeDrivingString
        }

        if (completeDate != null) {
          timeCompleteString = dateFormatNonUtc.format(completeDate)
          holder.binding.textTimeComplete.text = timeCompleteString
        }
      }
    } catch (e: ParseException) {
      e.printStackTrace()
    }

    // State codes missing from the lookup fall to the empty else branch, leaving the badge
    // unchanged.
    when (DispatchStatus.getLookup()[item.state]) {
      DispatchStatus.AssigningDriver -> {
        holder.binding.textState.text = context.resources.getString(R.string.text_assigning)
        holder.binding.textState.background =
          ContextCompat.getDrawable(context, R.drawable.bg_assigning)
        holder.binding.textState.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
      }
      DispatchStatus.AssignedDriver -> {
        holder.binding.textState.text = context.resources.getString(R.string.text_assigned)
        holder.binding.textState.background =
          ContextCompat.getDrawable(context, R.drawable.bg_assigned)
        holder.binding.textState.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
      }
      DispatchStatus.Finished -> {
        holder.binding.textState.text = context.resources.getString(R.string.text_finished)
        holder.binding.textState.background =
          ContextCompat.getDrawable(context, R.drawable.bg_finished)
        holder.binding.textState.setTextColor(ContextCompat.getColor(context, R.color.colorMainText))
      }
      DispatchStatus.Canceled -> {
        holder.binding.textState.text = context.resources.getString(R.string.text_canceled)
        holder.binding.textState.background =
          ContextCompat.getDrawable(context, R.drawable.bg_canceled)
        holder.binding.textState.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
      }
      DispatchStatus.FindingDriver -> TODO()
      DispatchStatus.DriverComing -> TODO()
      DispatchStatus.OnTheTrip -> TODO()
      else -> {
      }
    }

    // Booking and company-car orders show the end address; a rental order shows only whether it
    // stays inside or goes outside, matched case-insensitively against the INSIDE code, and hides
    // the end-address line.
    when (CarServiceType.getLookup()[item.productType]) {
      CarServiceType.CAR_SHARING -> {
        holder.binding.tvService.text = context.resources.getString(R.string.history_booking_orders)
        TextFormatter.setHistoryEndAddress(item, holder.binding.textEndNameAddress)
        holder.binding.textOrderEndAddress.text = item.endAddr
        holder.binding.textOrderEndAddress.visibility = View.VISIBLE
      }
      CarServiceType.RENTAL_CAR -> {
        holder.binding.tvService.text =
          context.resources.getString(R.string.history_rent_car_with_driver)
        if (item.interprovincial.equals(InterprovincialType.INSIDE.code, true)) {
          holder.binding.textEndNameAddress.text = context.resources.getString(R.string.text_inside)
        } else {
          holder.binding.textEndNameAddress.text =
            context.resources.getString(R.string.text_outside)
        }
        holder.binding.textOrderEndAddress.visibility = View.GONE
      }
      CarServiceType.SUBSTITUTE -> TODO()
      CarServiceType.CONSIGNMENT -> TODO()
      CarServiceType.COMPANY_CAR -> {
        holder.binding.tvService.text =
          context.resources.getString(R.string.history_company_car)
        TextFormatter.setHistoryEndAddress(item, holder.binding.textEndNameAddress)
        holder.binding.textOrderEndAddress.text = item.endAddr
        holder.binding.textOrderEndAddress.visibility = View.VISIBLE
      }
      else -> {
      }
    }

    // The header count uses the full vias size while null entries are skipped, so three vias with
    // one null show "3" over a two-row list.
    val tempVias = item.vias
    if (tempVias != null) {
      if (item.vias!!.size > 0) {
        // push data to rel waypoint
        val listItemVias = ArrayList<ItemVias>()
        for (i in 0 until item.vias!!.size) {
          holder.binding.viewWaypoints.visibility = View.VISIBLE
          TextFormatter.setWayPointsText(
            context,
            viewHeaderWaypointsBinding.waypointsText,
            item.vias.size.toString()
          )
          if (item.vias!![i] != null) {
            listItemVias.add(ItemVias("", item.vias!![i]!!.addr, item.vias!![i]!!.name))
          }
        }
        // Only called when at least one via is non-null.
        if (listItemVias.size > 0) {
          showWaypoints(item, listItemVias)
        }
      } else {
        holder.binding.viewWaypoints.visibility = View.GONE
      }
    } else {
      holder.binding.viewWaypoints.visibility = View.GONE
    }

    // Emits the order of this row to getOnClick subscribers.
    holder.itemView.setOnClickListener { onClick.onNext(item) }
  }

  override fun getItemCount(): Int = orderHistories.size

  fun setOrderHistories(orderHistories: List<OrderHistory>) {
    this.orderHistories = orderHistories
    notifyDataSetChanged()
  }

  fun getOnClick(): Observable<OrderHistory> = onClick

  /**
   * A fresh WaypointsAdapter is attached on every call, and a tap on any of its rows opens the
   * detail screen for the whole order rather than for a single waypoint.
   */
  private fun showWaypoints(item: OrderHistory, list: List<ItemVias>) {
    val adapter = WaypointsAdapter(context)
    viewContentWaypointsBinding.waypointsRecycler.layoutManager = LinearLayoutManager(context)
    viewContentWaypointsBinding.waypointsRecycler.adapter = adapter

    adapter.setItems(list)
    val sub = adapter.getClickEvents().subscribe {
      val json = Gson().toJson(item)
      val intent = Intent(context, OrderHistoryDetailActivity::class.java)
      // The detail screen reads the Gson().toJson(item) result under the "orderData" key.
      intent.putExtra("orderData", json)
      context.startActivity(intent)
    }
    // Held here so the subscription can be disposed together with the others.
    disposables.add(sub)
  }

}
