/*
 * Shows two lists of OrderHistory records, reservations and past orders, under two tabs, and
 * narrows the visible list by product type through a bottom-sheet filter. onCreateView inflates
 * the layout, builds both recyclers and registers the listeners. onResume then loads reservations
 * through loadOrders and past orders through fetchOrderHistory from HistoryViewModel, and Gson
 * parses each JSON payload into its backing list. showingOrders picks the list that
 * filterByProductType and the tab redraw act on, and filterType, an int looked up through
 * PromotionType.valueMap, carries the chosen filter between the dialog, applyFilterType and each
 * reload. Tapping a row sends it as JSON to OrderHistoryDetailActivity.
 */
package com.privono.app.star.activity.startPage.history

import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.privono.app.star.R
import com.privono.app.star.activity.BaseFragment
import com.privono.app.star.activity.OrderHistoryDetailActivity
import com.privono.app.star.model.OrderHistory
import app.adapter.ScheduleHistoryAdapter
import app.adapter.OrderHistoryAdapter
import app.ui.binding.HistoryBinding
import app.ui.binding.ServiceFilterDialogBinding
import app.ride.PromotionType
import app.ride.PreferenceStore
import app.ride.TextFormatter
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import ui.DrawableDividerDecoration
import java.util.Collections
import java.util.stream.Collectors

class HistoryFragment : BaseFragment() {

    /**
     * Assigned in initViews, which runs in onCreateView, so it exists before onResume starts
     * either fetch.
     */
    private lateinit var viewModel: HistoryViewModel
    /**
     * Inflated first in onCreateView; every method below reads its views through it, so none of
     * them may run before that.
     */
    private lateinit var binding: HistoryBinding

    /**
     * Inflated again each time showFilterDialog opens; the five select*Filter methods write to it,
     * so they only work after that inflation.
     */
    private lateinit var filterBinding: ServiceFilterDialogBinding

    /**
     * API 호출에 필요한 정보 변수 (서버 송수신)
     */
    private var orderHistoryList: MutableList<OrderHistory>? = null
    /**
     * Both lists start null and become empty ArrayLists in the recycler setup methods; later code
     * dereferences them with !!, so it relies on that setup having run. Each fetch clears and
     * refills the same instance and never replaces it.
     */
    private var scheduleHistoryList: MutableList<OrderHistory>?  = null

    /**
     * Created in the recycler setup methods; setupListeners subscribes to their click streams, so
     * the recyclers must be set up first.
     */
    private lateinit var orderAdapter: OrderHistoryAdapter
    private lateinit var scheduleAdapter: ScheduleHistoryAdapter

    /**
     * Holds a PromotionType value. Tapping a row in the filter dialog sets it at once; the select
     * button then applies it, and onResume and swipe refresh pass it to loadOrders. Choosing
     * either tab resets it to PromotionType.ALL.value.
     */
    private var filterType = 0

    /**
     * Reused buffer for the reservation filter below API level 24; it is cleared before each fill,
     * and this same instance is then handed to scheduleAdapter.
     */
    private val filteredOrderList = ArrayList<OrderHistory>()
    /**
     * The same role for the past-order list, kept apart so the two adapters never receive one
     * shared buffer.
     */
    private val filteredOrderListCopy = ArrayList<OrderHistory>()

    private val disposables = CompositeDisposable()

    /**
     * true = 예약주문 ( Schedule ) , false = 이전 주문 (Order)
     */
    private var showingOrders = true

    /**
     * Loaded only on API level 26 and up; below that both stay null and reach setTypeface as null.
     */
    private var boldTypeface: Typeface? = null
    private var regularTypeface: Typeface? = null

    /**
     * Read once in initViews from PreferenceStore and compared with == true, so null counts as
     * off.
     */
    private var companyCarFilterEnabled: Boolean? = false

    /**
     * Builds the past-order list with a divider and a new adapter, and creates the empty backing
     * list that filterByProductType and fetchOrderHistory expect to be non-null.
     */
    private fun setupOrderRecycler() {
        val drawable =
            ResourcesCompat.getDrawable(resources, R.drawable.line_divider_lager, null)
        val itemDecorator =
            DrawableDividerDecoration(drawable)
        binding.recyclerViewOrder.layoutManager =
            LinearLayoutManager(requireActivity())
        binding.recyclerViewOrder.itemAnimator = DefaultItemAnimator()
        binding.recyclerViewOrder.addItemDecoration(itemDecorator)
        orderAdapter = OrderHistoryAdapter(requireActivity())
        binding.recyclerViewOrder.adapter = orderAdapter
        orderHistoryList = ArrayList()
    }

    /**
     * Same steps as setupOrderRecycler, for the reservation list and scheduleAdapter.
     */
    private fun setupScheduleRecycler() {
        val drawable =
            ResourcesCompat.getDrawable(resources, R.drawable.line_divider_lager, null)
        val itemDecorator =
            DrawableDividerDecoration(drawable)
        binding.recyclerViewSchedule.layoutManager =
            LinearLayoutManager(requireActivity())
        binding.recyclerViewSchedule.itemAnimator = DefaultItemAnimator()
        binding.recyclerViewSchedule.addItemDecoration(itemDecorator)
        scheduleAdapter = ScheduleHistoryAdapter(requireActivity())
        binding.recyclerViewSchedule.adapter = scheduleAdapter
        scheduleHistoryList = ArrayList()
    }

    /**
     * Past-order content hides the swipe-refresh container, while reservation content shows it, so
     * pull to refresh appears only with reservations; both content states hide the no-data view.
     */
    private fun showOrderContent() {
        binding.recyclerViewOrder.visibility = View.VISIBLE
        binding.swipeRefreshLayout.visibility = View.GONE
        binding.linearLayoutNoData.visibility = View.GONE
    }

    private fun showScheduleContent() {
        binding.recyclerViewSchedule.visibility = View.VISIBLE
        binding.linearLayoutNoData.visibility = View.GONE
        binding.swipeRefreshLayout.visibility = View.VISIBLE
    }

    /**
     * Sets the filter label and redraws the current tab's list for filterType. valueMap looks up
     * the enum by its int value; a value with no match reaches the empty branch and leaves label
     * and list as they are. For example, choosing company car in the dialog and pressing select
     * shows history_company_car and calls filterByProductType with COMPANY_CAR.value.
     */
    private fun applyFilterType() {
        when (PromotionType.valueMap()[filterType]) {
            PromotionType.ALL -> {
                binding.tvServiceType.text = resources.getString(R.string.history_all_service)
                filterByProductType(PromotionType.ALL.value)
            }

            PromotionType.BOOKING_ORDER -> {
                binding.tvServiceType.text = resources.getString(R.string.history_booking_orders)
                filterByProductType(PromotionType.BOOKING_ORDER.value)
            }

            PromotionType.RENT_CAR_WITH_DRIVER -> {
                binding.tvServiceType.text = resources.getString(R.string.history_rent_car_with_driver)
                filterByProductType(PromotionType.RENT_CAR_WITH_DRIVER.value)
            }

            PromotionType.RENT_CAR_WITHOUT_DRIVER -> {
                binding.tvServiceType.text = resources.getString(R.string.history_rent_car_without_driver)
                filterByProductType(PromotionType.RENT_CAR_WITHOUT_DRIVER.value)
            }

            PromotionType.COMPANY_CAR -> {
                binding.tvServiceType.text = resources.getString(R.string.history_company_car)
                filterByProductType(PromotionType.COMPANY_CAR.value)
            }

            else -> {}
        }
    }

    /**
     * Styles the past-order tab as active and hides the reservation list. It then shows past-order
     * content or the no-data view, judged by the size of the full unfiltered orderHistoryList.
     */
    private fun selectOrderTab() {
        binding.textSchedule.setTypeface(regularTypeface)
        binding.textPast.setTypeface(boldTypeface)
        binding.textSchedule.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.colorDarkGray
            )
        )
        binding.textPast.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorPrimary))
        binding.viewLineSchedule.isSelected = false
        binding.viewLinePast.isSelected = true
        binding.recyclerViewSchedule.visibility = View.GONE
        // A null list and an empty list both lead to the no-data view.
        if (orderHistoryList != null && orderHistoryList!!.size > 0) showOrderContent() else showOrderEmptyState()
    }

    /**
     * Counterpart of selectOrderTab for reservations; it also judges by the full
     * scheduleHistoryList and not by a filtered subset.
     */
    private fun selectScheduleTab() {
        binding.textSchedule.setTypeface(boldTypeface)
        binding.textPast.setTypeface(regularTypeface)
        binding.textSchedule.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorPrimary))
        binding.textPast.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.colorDarkGray
            )
        )
        binding.viewLineSchedule.isSelected = true
        binding.viewLinePast.isSelected = false
        binding.recyclerViewOrder.visibility = View.GONE
        if (scheduleHistoryList != null && scheduleHistoryList!!.size > 0) showScheduleContent() else showScheduleEmptyState()
    }

    /**
     * Pushes the active tab's list into its adapter: the whole list for ALL, otherwise only the
     * items whose productType equals productTypeId. It then shows content or the no-data view by
     * the size of what was pushed. Example: if two of three reservations have productType equal to
     * BOOKING_ORDER.value, passing that value hands those two to scheduleAdapter and shows the
     * list; if none match, the adapter gets an empty list and the no-data view appears.
     */
    private fun filterByProductType(productTypeId: Int) {
        if (showingOrders) {
            if (productTypeId == PromotionType.ALL.value) {
                scheduleAdapter.setOrders(scheduleHistoryList!!)
                if (scheduleHistoryList!!.size > 0) {
                    showScheduleContent()
                } else {
                    showScheduleEmptyState()
                }
            } else {
                // Streams need API level 24; older devices take the loop below, which fills the
                // reused filteredOrderList instead of a new list.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val filteredList = scheduleHistoryList!!.stream()
                        .filter { s: OrderHistory ->
                            s.productType == productTypeId
                        }
                        .collect(Collectors.toList())
                    scheduleAdapter.setOrders(filteredList)
                    if (filteredList.size > 0) {
                        showScheduleContent()
                    } else {
                        showScheduleEmptyState()
                    }
                } else {
                    filteredOrderList.clear()
                    for (historyItem in scheduleHistoryList!!) {
                        if (historyItem.productType == productTypeId) {
                            filteredOrderList.add(historyItem)
                        }
                    }
                    scheduleAdapter.setOrders(filteredOrderList)
                    if (filteredOrderList.size > 0) {
                        showScheduleContent()
                    } else {
                        showScheduleEmptyState()
                    }
                }
            }
        } else {
            // Past-order branch: the same steps on orderHistoryList and orderAdapter.
            if (productTypeId == PromotionType.ALL.value) {
                orderAdapter.setOrderHistories(orderHistoryList!!)
                if (orderHistoryList!!.size > 0) {
                    showOrderContent()
                } else {
                    showOrderEmptyState()
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val filteredList = orderHistoryList!!.stream()
                        .filter { s: OrderHistory ->
                            s.productType == productTypeId
                        }
                        .collect(Collectors.toList())
                    orderAdapter.setOrderHistories(filteredList)
                    if (filteredList.size > 0) {
                        showOrderContent()
                    } else {
                        showOrderEmptyState()
                    }
                } else {
                    // The loop fallback fills filteredOrderListCopy, which is kept apart from the
                    // reservation buffer.
                    filteredOrderListCopy.clear()
                    for (historyItem in orderHistoryList!!) {
                        if (historyItem.productType == productTypeId) {
                            filteredOrderListCopy.add(historyItem)
                        }
                    }
                    orderAdapter.setOrderHistories(filteredOrderListCopy)
                    if (filteredOrderListCopy.size > 0) {
                        showOrderContent()
                    } else {
                        showOrderEmptyState()
                    }
                }
            }
        }
    }

    /**
     * Hides the past-order list and the swipe-refresh container and shows the no-data view that
     * both tabs share.
     */
    private fun showOrderEmptyState() {
        binding.recyclerViewOrder.visibility = View.GONE
        binding.swipeRefreshLayout.visibility = View.GONE
        binding.linearLayoutNoData.visibility = View.VISIBLE
    }

    private fun showScheduleEmptyState() {
        binding.recyclerViewSchedule.visibility = View.GONE
        binding.linearLayoutNoData.visibility = View.VISIBLE
        binding.swipeRefreshLayout.visibility = View.GONE
    }

    /**
     * Subscriptions go into disposables so onDestroyView can drop them; each adapter's click
     * stream emits an item that is serialized with Gson.
     */
    private fun setupListeners() {
        disposables.add(
            scheduleAdapter.observeClicks()
                .subscribe { history ->
                    val jsonData = Gson().toJson(history)
                    // The detail screen receives the record as a JSON string under the key
                    // orderData, not as a parcel.
                    val intent = Intent(requireActivity(), OrderHistoryDetailActivity::class.java)
                    intent.putExtra("orderData", jsonData)
                    startActivity(intent)
                }
        )

        disposables.add(
            orderAdapter.getOnClick()
                .subscribe { history ->
                    val jsonData = Gson().toJson(history)
                    val intent = Intent(requireActivity(), OrderHistoryDetailActivity::class.java)
                    intent.putExtra("orderData", jsonData)
                    startActivity(intent)
                }
        )

        // Refresh reloads only reservations, with the current filterType; past orders are fetched
        // again only in onResume.
        binding.swipeRefreshLayout.setOnRefreshListener {
            loadOrders(filterType)
        }

        // Each of these three actions clears the stored company-car flag before it acts.
        binding.viewFilter.setOnClickListener { showFilterDialog() }
        binding.viewOrderSchedule.setOnClickListener { showScheduleOrders() }
        binding.viewOrderPast.setOnClickListener { showPastOrders() }
    }


    /**
     * Order matters: the recycler setup creates the list fields and adapters that the company-car
     * branch below and setupListeners then use.
     */
    private fun initViews() {
        viewModel = ViewModelProvider(this).get(HistoryViewModel::class.java)

        // The tabs stay disabled until a successful reservation load in loadOrders enables them.
        binding.viewOrderPast.setEnabled(false)
        binding.viewOrderSchedule.setEnabled(false)

        setupScheduleRecycler()
        setupOrderRecycler()

        // Resources.getFont needs API level 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boldTypeface = getResources().getFont(R.font.sf_pro_text_medium)
            regularTypeface = getResources().getFont(R.font.sf_pro_text_regular)
        }

        // The stored flag applies the company-car filter at view creation, over lists that are
        // still empty, so the no-data view shows. filterType is set to match, and onResume
        // then reloads reservations with it.
        companyCarFilterEnabled = PreferenceStore.getInstance(requireActivity().application)
            .getBoolean("PREF_FILTER_COMPANY_CAR")
        if (companyCarFilterEnabled == true) {
            binding.tvServiceType.text = resources.getString(R.string.history_company_car)
            filterType = PromotionType.COMPANY_CAR.value
            filterByProductType(PromotionType.COMPANY_CAR.value)
        }
    }


    /**
     * Switches to past orders with the filter reset to ALL. selectOrderTab runs while
     * showingOrders still holds its old value; applyFilterType then runs with it set to false, so
     * the ALL pass is applied to orderHistoryList.
     */
    private fun showPastOrders() {
        animationClick(binding.viewOrderPast)
        // Clearing the flag means the company-car preset from initViews lasts only until the first
        // tab or filter action.
        PreferenceStore.getInstance(requireActivity().application)
            .putBoolean("PREF_FILTER_COMPANY_CAR",false)

        selectOrderTab()
        showingOrders = false
        filterType = PromotionType.ALL.value
        applyFilterType()
    }

    /**
     * Reservation counterpart of showPastOrders; applyFilterType acts on scheduleHistoryList
     * because showingOrders is set to true before it runs.
     */
    private fun showScheduleOrders() {
        animationClick(binding.viewOrderSchedule)
        PreferenceStore.getInstance(requireActivity().application)
            .putBoolean("PREF_FILTER_COMPANY_CAR",false)

        selectScheduleTab()
        showingOrders = true
        filterType = PromotionType.ALL.value
        applyFilterType()
    }



    /**
     * Builds a new bottom sheet on every call; filterBinding is inflated before any select*Filter
     * call, since those methods write to it.
     */
    private fun showFilterDialog() {
        animationClick(binding.viewFilter)
        PreferenceStore.getInstance(requireActivity().application)
            .putBoolean("PREF_FILTER_COMPANY_CAR",false)

        val dialog = BottomSheetDialog(requireActivity(), R.style.BottomSheetDialog)
        dialog.setCancelable(true)
        filterBinding = ServiceFilterDialogBinding.inflate(layoutInflater)

        // Pre-marks the row that matches the current filterType; that call also writes the same
        // value back into filterType.
        when (PromotionType.valueMap()[filterType]) {
            PromotionType.ALL -> selectAllFilter()
            PromotionType.BOOKING_ORDER -> selectBookingOrderFilter()
            PromotionType.RENT_CAR_WITH_DRIVER -> selectRentWithDriverFilter()
            PromotionType.RENT_CAR_WITHOUT_DRIVER -> selectRentWithoutDriverFilter()
            PromotionType.COMPANY_CAR -> selectCompanyCarFilter()
            else -> {}
        }

        filterBinding.allServicesLayout.setOnClickListener { selectAllFilter() }
        filterBinding.bookingOrdersLayout.setOnClickListener { selectBookingOrderFilter() }
        filterBinding.withDriverLayout.setOnClickListener { selectRentWithDriverFilter() }
        filterBinding.withoutDriverLayout.setOnClickListener { selectRentWithoutDriverFilter() }
        filterBinding.companyCarLayout.setOnClickListener { selectCompanyCarFilter() }
        // Select applies the filterType that the last tapped row set. Cancel only dismisses, so
        // filterType keeps that last tapped value but the list is not filtered again.
        filterBinding.selectButton.setOnClickListener { this.applyFilterType()
            dialog.dismiss() }
        filterBinding.cancelButton.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(filterBinding.root)

        // The dialog is still built while the activity is finishing but is not shown then.
        if (!requireActivity().isFinishing) {
            dialog.show()
        }
    }

    /**
     * Fetches past orders and reads the payload's list array into orderHistoryList, or shows the
     * server's title and message on failure. The observer uses the fragment itself as lifecycle
     * owner, while loadOrders uses the view lifecycle owner.
     */
    private fun fetchOrderHistory() {
        val response = viewModel.ordersHistory(90, 0, 10)
        response.observe(this, Observer { response ->
            if (response.isSuccess) {
                val array = response.payload.get("list").asJsonArray

                if (array.size() > 0) {
                    val gson = Gson()
                    val orders = gson.fromJson<MutableList<OrderHistory>>(
                        array.toString(),
                        OrderHistoryListType().type
                    )

                    // The backing list is cleared and refilled in place, so orderAdapter gets the
                    // same instance on every fetch.
                    orderHistoryList!!.clear()
                    orderHistoryList!!.addAll(orders)
                    orderAdapter.setOrderHistories(orderHistoryList!!)


                    if (orderHistoryList!!.size > 0) {
                        // The list is sorted in place with TextFormatter.CompleteDateComparator
                        // after it has already been handed to orderAdapter.
                        Collections.sort(orderHistoryList!!, TextFormatter.CompleteDateComparator())
                        showOrderContent()
                    } else {
                        showOrderEmptyState()
                    }
                } else {
                    // An empty array clears earlier results, so no old orders are kept.
                    orderHistoryList!!.clear()
                    orderAdapter.setOrderHistories(orderHistoryList!!)
                    showOrderEmptyState()
                }
            } else {
                showMessageDialog(response.title, response.message)
            }
            // Runs on success and failure alike, so every response redraws the tab that
            // showingOrders selects; showingOrders is not touched here.
            if (showingOrders) selectScheduleTab() else selectOrderTab()
        })
    }

    /**
     * Each select*Filter method marks one dialog row as selected in the primary color and resets
     * the others to the main text color. It also sets filterType at once, before the select button
     * is pressed.
     */
    private fun selectAllFilter() {
        filterBinding.allServicesLayout.isSelected = true
        filterBinding.allServicesIcon.isSelected = true
        filterBinding.allServicesText.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.colorPrimary
            )
        )

        filterBinding.bookingOrdersLayout.isSelected = false
        filterBinding.bookingOrdersIcon.isSelected = false
        filterBinding.bookingOrdersText.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.colorMainText
            )
        )

        filterBinding.withDriverLayout.isSelected = false
        filterBinding.rentalCarIcon.isSelected = false
        filterBinding.rentWithDriverText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorMainText))

        filterBinding.withoutDriverLayout.isSelected = false
        filterBinding.rentWithoutDriverText.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.colorMainText
            )
        )

        filterBinding.companyCarLayout.isSelected = false
        filterBinding.companyCarIcon.isSelected = false
        filterBinding.companyCarText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorMainText))

        filterType = PromotionType.ALL.value
    }

    /**
     * Marks the booking-orders row, with the same pattern as selectAllFilter.
     */
    private fun selectBookingOrderFilter() {
        filterBinding.allServicesLayout.isSelected = false
        filterBinding.allServicesIcon.isSelected = false
        filterBinding.allServicesText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorMainText))

        filterBinding.bookingOrdersLayout.isSelected = true
        filterBinding.bookingOrdersIcon.isSelected = true
        filterBinding.bookingOrdersText.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.colorPrimary
            )
        )

        filterBinding.withDriverLayout.setSelected(false)
        filterBinding.rentalCarIcon.isSelected = false
        filterBinding.rentWithDriverText.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.colorMainText
            )
        )

        filterBinding.withoutDriverLayout.setSelected(false)
        filterBinding.rentWithoutDriverText.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.colorMainText
            )
        )

        filterBinding.companyCarLayout.setSelected(false)
        filterBinding.companyCarIcon.isSelected = false
        filterBinding.companyCarText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorMainText))

        filterType = PromotionType.BOOKING_ORDER.value
    }

    /**
     * Marks the company-car row, with the same pattern as selectAllFilter.
     */
    private fun selectCompanyCarFilter() {
        filterBinding.allServicesLayout.setSelected(false)
        filterBinding.allServicesIcon.setSelected(false)
        filterBinding.allServicesText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorMainText))

        filterBinding.bookingOrdersLayout.setSelected(false)
        filterBinding.bookingOrdersIcon.setSelected(false)
        filterBinding.bookingOrdersText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorMainText))

        filterBinding.withDriverLayout.setSelected(false)
        filterBinding.rentalCarIcon.setSelected(false)
        filterBinding.rentWithDriverText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorMainText))

        filterBinding.withoutDriverLayout.setSelected(false)
        filterBinding.rentWithoutDriverText.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.colorMainText
            )
        )

        filterBinding.companyCarLayout.setSelected(true)
        filterBinding.companyCarIcon.setSelected(true)
        filterBinding.companyCarText.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.colorPrimary
            )
        )

        filterType = PromotionType.COMPANY_CAR.value
    }

    /**
     * Marks the with-driver row, whose icon view is rentalCarIcon.
     */
    private fun selectRentWithDriverFilter() {
        filterBinding.allServicesLayout.setSelected(false)
        filterBinding.allServicesIcon.setSelected(false)
        filterBinding.allServicesText.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.colorMainText
            )
        )

        filterBinding.bookingOrdersLayout.setSelected(false)
        filterBinding.bookingOrdersIcon.setSelected(false)
        filterBinding.bookingOrdersText.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.colorMainText
            )
        )

        filterBinding.withDriverLayout.setSelected(true)
        filterBinding.rentalCarIcon.setSelected(true)
        filterBinding.rentWithDriverText.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.colorPrimary
            )
        )

        filterBinding.withoutDriverLayout.setSelected(false)
        filterBinding.rentWithoutDriverText.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.colorMainText
            )
        )

        filterBinding.companyCarLayout.setSelected(false)
        filterBinding.companyCarIcon.setSelected(false)
        filterBinding.companyCarText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorMainText))
        filterType = PromotionType.RENT_CAR_WITH_DRIVER.value
    }

    /**
     * Marks the without-driver row; unlike the other four methods it changes only the row layouts
     * and texts, not any icon.
     */
    private fun selectRentWithoutDriverFilter() {
        filterBinding.allServicesLayout.setSelected(false)
        filterBinding.allServicesText.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.colorMainText
            )
        )
        filterBinding.bookingOrdersLayout.setSelected(false)
        filterBinding.bookingOrdersText.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.colorMainText
            )
        )
        filterBinding.withDriverLayout.setSelected(false)
        filterBinding.rentWithDriverText.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.colorMainText
            )
        )
        filterBinding.withoutDriverLayout.setSelected(true)
        filterBinding.rentWithoutDriverText.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.colorPrimary
            )
        )
        filterBinding.companyCarLayout.setSelected(false)
        filterBinding.companyCarText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorMainText))
        filterType = PromotionType.RENT_CAR_WITHOUT_DRIVER.value
    }

    /**
     * binding must exist before initViews, and initViews must create the adapters before
     * setupListeners subscribes to their clicks. No fetch starts here; that waits for onResume.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = HistoryBinding.inflate(layoutInflater)
        initViews()
        setupListeners()
        return binding.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes the click subscriptions but keeps the container usable, so a recreated
        // view can add new ones.
        disposables.clear()
    }

    /**
     * Both lists are fetched on every resume, e.g. on return from the detail screen. Reservations
     * are reloaded with the current filterType.
     */
    override fun onResume() {
        super.onResume()
        loadOrders(filterType)
        fetchOrderHistory()
    }

    /**
     * The parameter shadows the filterType field: onResume and swipe refresh both pass the
     * field.
     */
    private fun loadOrders(filterType: Int) {
        // Fetches reservations from the payload's orders array. The filterType parameter picks the
        // pass: ALL shows the full list directly, and any other value goes through
        // filterByProductType, which filters whichever list showingOrders selects.
        val response = viewModel.reservationList()
        response.observe(getViewLifecycleOwner(), Observer { response ->
            if (response.isSuccess) {
                val array = response.payload.get("orders").asJsonArray

                if (array.size() > 0) {
                    val gson = Gson()
                    val orders = gson.fromJson<MutableList<OrderHistory>>(
                        array.toString(),
                        ScheduleHistoryListType().type
                    )

                    scheduleHistoryList!!.clear()
                    scheduleHistoryList!!.addAll(orders)

                    if (filterType == PromotionType.ALL.value) {
                        scheduleAdapter.setOrders(scheduleHistoryList!!)

                        if (scheduleHistoryList!!.size > 0) {
                            showScheduleContent()
                        } else {
                            showScheduleEmptyState()
                        }
                    } else {
                        filterByProductType(filterType)
                    }
                } else {
                    // An empty array clears earlier reservations and shows the no-data view.
                    scheduleHistoryList!!.clear()
                    scheduleAdapter.setOrders(scheduleHistoryList!!)
                    showScheduleEmptyState()
                }

                // The progress view is hidden and the tabs enabled only on success; after a
                // failure they stay as they were, so the tabs remain disabled if no load has
                // succeeded yet.
                binding.progressbarView.visibility = View.GONE
                binding.viewOrderPast.setEnabled(true)
                binding.viewOrderSchedule.setEnabled(true)
            } else {
                showMessageDialog(response.title, response.message)
            }
            // Runs on every response, so the pull-to-refresh spinner stops on success and on
            // failure.
            binding.swipeRefreshLayout.setRefreshing(false)
        })
    }

}
