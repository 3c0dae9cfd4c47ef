/*
 * Binds each OrderHistory into a history row: start address, payment label, local start time and,
 * depending on the product type, the end address, price, dispatch state or company-car image.
 * onBindViewHolder first rebinds two lateinit waypoint bindings to the holder's root, then fills
 * the fields every row shares, then branches on the CarServiceType and DispatchStatus lookups, and
 * finally builds the waypoint list for setupWaypoints. Row clicks go out through clickSubject to
 * observeClicks subscribers, while waypoint clicks start OrderHistoryDetailActivity directly.
 * payLabel, the two bindings and disposables are shared by all rows and are overwritten or added
 * to on each bind.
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
import app.ride.PassengerState
import app.ride.PaymentMethod
import app.ride.TextFormatter
import app.ui.binding.ItemScheduleHistoryBinding
import app.ui.binding.WaypointItemBinding
import app.ui.binding.WaypointsBinding
import com.privono.app.star.R
import com.privono.app.star.activity.OrderHistoryDetailActivity
import com.privono.app.star.model.ItemVias
import com.privono.app.star.model.OrderHistory
import com.google.gson.Gson
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * ScheduleHistoryAdapter is used to render trip history.
 */
class ScheduleHistoryAdapter(private val context: Context) : RecyclerView.Adapter<ScheduleHistoryAdapter.ViewHolder>() {
    /**
     * Replaced as a whole by setOrders; getItemCount and onBindViewHolder both read this list.
     */
    private var items: List<OrderHistory> = mutableListOf()
    /**
     * A PublishSubject emits only to current subscribers, so clicks made before observeClicks is
     * subscribed are not replayed.
     */
    private val clickSubject = PublishSubject.create<OrderHistory>()
    /**
     * Collects one subscription for every setupWaypoints call.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set from payType while a row is bound, and read later in the same onBindViewHolder call.
     */
    private var payLabel: String = ""

    /**
     * ViewHolder is used easily to stash references to views.
     */
    class ViewHolder(dataBinding: ItemScheduleHistoryBinding) : RecyclerView.ViewHolder(dataBinding.root) {
        val binding = dataBinding
    }

    /**
     * Both bindings are rebound at the start of every onBindViewHolder, so they always refer to
     * the row currently being bound. setupWaypoints relies on this within that same call.
     */
    private lateinit var viewContentWaypointsBinding: WaypointsBinding
    private lateinit var viewHeaderWaypointsBinding: WaypointItemBinding

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // These run before anything else so that setupWaypoints and the waypoint header text act
        // on this holder's views and not on the previous row's.
        viewContentWaypointsBinding = WaypointsBinding.bind(holder.binding.root)
        viewHeaderWaypointsBinding = WaypointItemBinding.bind(holder.binding.root)

        // position indexes items directly. RecyclerView asks only for positions below
        // getItemCount, which reads the same list.
        val item = items[position]

        TextFormatter.setHistoryStartAddress(item, holder.binding.textOrderStartNameAddress)
        holder.binding.textOrderStartAddress.setText(item.startAddr)
        // A payType outside these three codes leaves payLabel as an earlier bind set it, or at its
        // initial value if no row has matched yet.
        if (item.payType == PaymentMethod.CASH.code) {
            this.payLabel = context.resources.getString(R.string.text_cash)
        } else if (item.payType == PaymentMethod.CARD_IPAY.code) {
            this.payLabel = context.resources.getString(R.string.text_card)
        } else if (item.payType == PaymentMethod.CORP_PAYMENT.code) {
            this.payLabel = context.resources.getString(R.string.text_corp_payment)
        }

        var orderDate: Date?
        val getLocale: Locale = Locale.getDefault()
        // startDate is parsed as UTC in the form "yyyy-MM-dd HH:mm:ss.S". It is then re-formatted
        // with text_format_date_standard, which uses the device's default time zone and locale.
        val formatter: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", getLocale)
        // Because startDate is read as UTC, a time of 10:00:00.0 is shown as 17:00 on a device
        // whose zone is seven hours ahead.
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        try {
            // A null startDate or a ParseException leaves textOrderDate without new text; only
            // ParseException is caught.
            if (item.startDate != null) {
                // DateFormat.parse stops at the end of the matched pattern, so text after it is
                // ignored. A ParseException comes only when nothing at the start can be read.
                orderDate = formatter.parse(item.startDate)
                val realFormatDate: String = context.resources.getString(R.string.text_format_date_standard)
                // The output pattern comes from a string resource, so localized resources can
                // change how the date is laid out.
                val dateFormat = SimpleDateFormat(realFormatDate, Locale.getDefault())
                if (orderDate != null) {
                    val realOrderDate = dateFormat.format(orderDate)
                    holder.binding.textOrderDate.setText(realOrderDate)
                }
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // Reset on every bind so that a click reports this position's item.
        holder.itemView.setOnClickListener {
            clickSubject.onNext(item)
        }

        // A productType that is not in the lookup skips this whole block.
        CarServiceType.getLookup()[item.productType]?.run productType@{
            when (this@productType) {
                // Car sharing shows the end address, payment label, price and dispatch state, and
                // hides the company-car image.
                CarServiceType.CAR_SHARING -> {
                    // Car sharing and rental rows set visibility in both directions because a
                    // recycled holder may last have shown a company-car row with these views
                    // hidden.
                    holder.binding.tvService.setText(context.resources.getString(R.string.history_booking_orders))
                    TextFormatter.setHistoryEndAddress(item, holder.binding.textOrderEndNameAddress)
                    holder.binding.textOrderEndAddress.setText(item.endAddr)
                    holder.binding.textOrderEndAddress.visibility = View.VISIBLE
                    holder.binding.totalAmountView.visibility = View.VISIBLE
                    // payLabel was chosen earlier in this same call, before the product-type
                    // branch.
                    holder.binding.textTypePayment.setText(payLabel)
                    // payAmount is converted to Double because formatPrice takes a Double.
                    holder.binding.textOrderPayAmount.setText(TextFormatter.formatPrice(context, item.payAmount.toDouble()))
                    holder.binding.textState.visibility = View.VISIBLE
                    holder.binding.imageNotGoCompanyCar.visibility = View.GONE

                    // A state that is not in the lookup sets no state text. FindingDriver uses the
                    // same text and background as AssigningDriver.
                    DispatchStatus.getLookup()[item.state]?.run dispatchStatus@{
                        when (this@dispatchStatus) {
                            DispatchStatus.AssigningDriver -> {
                                holder.binding.textState.setText(context.resources.getString(R.string.text_assigning))
                                holder.binding.textState.background = ContextCompat.getDrawable(context, R.drawable.bg_assigning)
                            }
                            DispatchStatus.AssignedDriver -> {
                                holder.binding.textState.setText(context.resources.getString(R.string.text_assigned))
                                holder.binding.textState.background = ContextCompat.getDrawable(context, R.drawable.bg_assigned)
                            }
                            DispatchStatus.DriverComing -> {
                                TODO()
                            }
                            DispatchStatus.OnTheTrip -> {
                                TODO()
                            }
                            DispatchStatus.Finished -> {
                                TODO()
                            }
                            DispatchStatus.Canceled -> {
                                TODO()
                            }
                            DispatchStatus.FindingDriver -> {
                                holder.binding.textState.setText(context.resources.getString(R.string.text_assigning))
                                holder.binding.textState.background = ContextCompat.getDrawable(context, R.drawable.bg_assigning)
                            }
                        }
                    }

                }
                CarServiceType.SUBSTITUTE -> {
                    TODO()
                }
                CarServiceType.CONSIGNMENT -> {
                    TODO()
                }
                // A company car hides the price and the state and shows the not-go image instead.
                // The image is unselected only for DO_NOT_GO; every other passengerState selects
                // it.
                CarServiceType.COMPANY_CAR -> {
                    holder.binding.tvService.setText(context.resources.getString(R.string.history_company_car))
                    // The amount area is hidden here; the car-sharing and rental branches make it
                    // visible again.
                    holder.binding.totalAmountView.visibility = View.GONE
                    TextFormatter.setHistoryEndAddress(item, holder.binding.textOrderEndNameAddress)
                    holder.binding.textOrderEndAddress.setText(item.endAddr)
                    holder.binding.textOrderEndAddress.visibility = View.VISIBLE
                    holder.binding.textState.visibility = View.GONE
                    holder.binding.imageNotGoCompanyCar.visibility = View.VISIBLE
                    if (item.passengerState == PassengerState.DO_NOT_GO.value) {
                        holder.binding.imageNotGoCompanyCar.isSelected = false
                    } else {
                        holder.binding.imageNotGoCompanyCar.isSelected = true
                    }
                }
                CarServiceType.RENTAL_CAR -> {
                    holder.binding.tvService.setText(context.resources.getString(R.string.history_rent_car_with_driver))
                    // The comparison ignores case. Any value other than INSIDE shows the outside
                    // text.
                    if (item.interprovincial.equals(InterprovincialType.INSIDE.value, true)) {
                        holder.binding.textOrderEndNameAddress.setText(context.resources.getString(R.string.text_inside))
                    } else {
                        holder.binding.textOrderEndNameAddress.setText(context.resources.getString(R.string.text_outside))
                    }
                    // For a rental car, the inside/outside label takes the place of an end
                    // address.
                    holder.binding.textOrderEndAddress.visibility = View.GONE
                    holder.binding.totalAmountView.visibility = View.VISIBLE
                    holder.binding.textTypePayment.setText(payLabel)
                    holder.binding.textOrderPayAmount.setText(TextFormatter.formatPrice(context, item.payAmount.toDouble()))
                    holder.binding.textState.visibility = View.VISIBLE
                    holder.binding.imageNotGoCompanyCar.visibility = View.GONE

                    // Same mapping as the car-sharing branch: both assigning states share one text
                    // and background, and AssignedDriver has its own.
                    DispatchStatus.getLookup()[item.state]?.run dispatchStatus@{
                        when (this@dispatchStatus) {
                            DispatchStatus.AssigningDriver -> {
                                holder.binding.textState.setText(context.resources.getString(R.string.text_assigning))
                                holder.binding.textState.background = ContextCompat.getDrawable(context, R.drawable.bg_assigning)
                            }
                            DispatchStatus.AssignedDriver -> {
                                holder.binding.textState.setText(context.resources.getString(R.string.text_assigned))
                                holder.binding.textState.background = ContextCompat.getDrawable(context, R.drawable.bg_assigned)
                            }
                            DispatchStatus.DriverComing -> {
                                TODO()
                            }
                            DispatchStatus.OnTheTrip -> {
                                TODO()
                            }
                            DispatchStatus.Finished -> {
                                TODO()
                            }
                            DispatchStatus.Canceled -> {
                                TODO()
                            }
                            DispatchStatus.FindingDriver -> {
                                holder.binding.textState.setText(context.resources.getString(R.string.text_assigning))
                                holder.binding.textState.background = ContextCompat.getDrawable(context, R.drawable.bg_assigning)
                            }
                        }
                    }
                }
            }
        }

        // The waypoint section is shown only when vias is non-null and non-empty. Otherwise it is
        // hidden.
        if (item.vias != null) {
            // vias is a nullable property of another class, so Kotlin cannot smart-cast it, and
            // each read after the null check needs !!.
            if (item.vias!!.size > 0) {
                val listVia = mutableListOf<ItemVias>()
                for (i in 0 until item.vias!!.size) {
                    // Both the visibility and the header text are set on every pass with the same
                    // values, so the end result is the same as setting them once.
                    holder.binding.waypointsView.visibility = View.VISIBLE
                    // The count shown is vias.size, so it includes null entries even though those
                    // entries are left out of listVia.
                    TextFormatter.setWayPointsText(context, viewHeaderWaypointsBinding.waypointsText, item.vias!!.size.toString())

                    if (item.vias!![i] != null) {
                        // Each non-null via becomes an ItemVias built from an empty first
                        // argument, its addr and its name, and keeps its order in vias.
                        val pickup = ItemVias("", item.vias!![i]!!.addr, item.vias!![i]!!.name)
                        listVia.add(pickup)
                    }
                }

                // setupWaypoints runs only when at least one entry in vias was non-null.
                if (listVia != null && listVia.size > 0) {
                    setupWaypoints(item, listVia)
                }
            } else {
                holder.binding.waypointsView.visibility = View.GONE
            }
        } else {
            holder.binding.waypointsView.visibility = View.GONE
        }
    }

    /**
     * Shows the waypoints of an order; tapping one opens the order's detail screen.
     */
    private fun setupWaypoints(item: OrderHistory, listVia: List<ItemVias>) {
        // A new WaypointsAdapter is created on every call and replaces the one the holder's
        // recycler had, so no waypoint state survives when the row is recycled.
        val waypointAdapter = WaypointsAdapter(context)
        // LinearLayoutManager(context) lays the waypoints out vertically, and a new one is set on
        // each bind.
        viewContentWaypointsBinding.waypointsRecycler.layoutManager = LinearLayoutManager(context)
        viewContentWaypointsBinding.waypointsRecycler.adapter = waypointAdapter
        waypointAdapter.setItems(listVia)
        // Each call adds one more subscription to disposables.
        disposables.add(waypointAdapter.getClickEvents().subscribe {
            // The order is serialised when a waypoint is clicked, not at bind time, so the JSON
            // reflects item's fields at that moment.
            val getOrder = Gson().toJson(item)

            val intent = Intent(context, OrderHistoryDetailActivity::class.java)
            // The order is passed under the extra key "orderData".
            intent.putExtra("orderData",getOrder)
            // startActivity is called on the constructor's context without FLAG_ACTIVITY_NEW_TASK,
            // so that context has to be an Activity.
            context.startActivity(intent)
        })

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToParent is false because RecyclerView adds the item view to the parent itself.
        val itemBinding = ItemScheduleHistoryBinding.inflate(inflater, parent, false)
        return ViewHolder(itemBinding)
    }

    override fun getItemCount() = items.size

    /**
     * Replaces the whole list, then redraws every row.
     */
    fun setOrders(orderHistories: List<OrderHistory>) {
        // The list is kept by reference and not copied, so the caller should not change it after
        // handing it over.
        this.items = orderHistories
        notifyDataSetChanged()
    }

    fun observeClicks(): Observable<OrderHistory> {
        return clickSubject
    }
}
