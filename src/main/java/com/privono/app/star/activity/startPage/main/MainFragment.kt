/*
 * Runs the main start screen: it shows the customer's points, a list of events, a horizontal row
 * of public coupons and service tiles, and sends each tap to the matching screen. The view binding
 * and view model are set up when the view is created, and location updates are requested at the
 * same time. Each resume registers the location broadcast receiver, rebuilds both lists,
 * subscribes to the adapters' click streams and reloads the avatar. Server results come back as
 * NResponse objects through the view model's observables. Booking paths check the device location
 * setting first; if location is off, a bottom sheet is shown that leads to the system location
 * settings.
 */
package com.privono.app.star.activity.startPage.main

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.privono.app.star.R
import com.privono.app.star.activity.BaseFragment
import com.privono.app.star.activity.EventDetailActivity
import com.privono.app.star.activity.HomeActivity
import com.privono.app.star.activity.PromotionDetailActivity
import com.privono.app.star.activity.StartPageActivity
import com.privono.app.star.activity.UserInfoActivity
import com.privono.app.star.activity.UserPointActivity
import com.privono.app.star.activity.company_car.DriverDrivingCompanyCarActivity
import com.privono.app.star.activity.company_car.DriverStartedCompanyCarActivity
import com.privono.app.star.activity.rental_car.RentTypeActivity
import com.privono.app.star.activity.rental_car.short_term.ReserveTripActivity
import com.privono.app.star.connection.NResponse
import com.privono.app.star.model.Coupon
import com.privono.app.star.model.Event
import com.privono.app.star.model.Order

import app.adapter.CouponAdapter
import app.adapter.EventAdapter
import app.ride.CarServiceType
import app.ride.DeviceInfo
import app.ride.DispatchStatus
import app.ride.PreferenceStore
import app.ride.RentalUnit
import app.ride.TextFormatter
import app.ui.binding.FragmentMainBinding
import app.ui.binding.TitleDialogBinding
import ui.DrawableDividerDecoration
import io.reactivex.disposables.CompositeDisposable

class MainFragment : BaseFragment(), LocationListener {
    private lateinit var binding: FragmentMainBinding
    /**
     * Set in initViewModelAndLocation during onCreateView, so every observe method that
     * dereferences it depends on onCreateView having run first.
     */
    private var viewModel: MainViewModel? = null
    private var isCorp: Boolean = false
    private var eventAdapter: EventAdapter? = null
    /**
     * Holds the location prompt while it may still need closing; onProviderEnabled uses a non-null
     * value to decide whether to close it and go on to HomeActivity.
     */
    private var bottomSheet: BottomSheetDialog? = null
    private var coupons: List<Coupon>? = null
    private var couponAdapter: CouponAdapter? = null
    private lateinit var gpsDialogBinding: TitleDialogBinding
    /**
     * Collects the adapter click subscriptions made in bindListeners and is cleared in onDestroy.
     */
    private val disposables = CompositeDisposable()

    /** Hands the fixes LocationService broadcasts to this fragment's LocationListener callbacks. */
    private val locationReceiver = object : BroadcastReceiver() {
        // A broadcast without a "location" extra is ignored; otherwise the fix goes through the
        // same callback the LocationManager uses.
        override fun onReceive(context: Context, intent: Intent) {
            intent.getParcelableExtra<Location>("location")?.let { onLocationChanged(it) }
        }
    }

    /**
     * The launcher is registered when the fragment is constructed, as the result API requires.
     * Only a RESULT_OK return from the settings screen repeats the location check; any other
     * result code leaves the user on this screen.
     */
    private val locationSettingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                openHomeOrGps()
            }
        }

    // DeviceInfo.obtain returning true means the location prompt has to be shown first
    private fun openHomeOrGps(
    ) {
        // If location is off, the prompt sheet is shown and HomeActivity is not started; the user
        // reaches it later through onProviderEnabled or the settings result.
        if (DeviceInfo.isLocationDisabled(activity)) {
            showGpsDialog()
        } else {
            startActivity(
                Intent(
                    requireActivity(),
                    HomeActivity::class.java
                )
            )
        }
    }

    private fun observeCoupons(
    ) {
        viewModel!!.coupon()
            .observe(this) { nResponse: NResponse ->
                if (nResponse.isSuccess) {
                    // The "list" value is turned back into JSON text with toString and then parsed
                    // by Gson into a list of Coupon, using the TypeToken to keep the element type.
                    val couponsResult = nResponse.payload["list"]
                    val type = object : TypeToken<List<Coupon?>?>() {}.type
                    coupons = ArrayList()
                    coupons = Gson().fromJson(
                        couponsResult.toString(), type
                    )
                    // Only coupons flagged public are shown. For example, if the server sends
                    // three coupons and one is public, the row shows only that one.
                    val publicCouponList = ArrayList<Coupon>()
                    if (!coupons!!.isEmpty()) {
                        val count: Int = coupons!!.size
                        for (i in 0 until count) {
                            if (coupons!![i]!!.isPublic) {
                                publicCouponList.add(coupons!![i]!!)
                            }
                        }
                    }
                    // An empty filtered list hides the row, so the adapter keeps whatever coupons
                    // it had before; its data is replaced only when at least one public coupon
                    // arrives.
                    if (!publicCouponList.isEmpty()) {
                        binding.recyclerViewPromotion
                            .visibility =
                            View.VISIBLE
                        couponAdapter!!.setCoupons(publicCouponList)
                    } else {
                        binding.recyclerViewPromotion
                            .visibility =
                            View.GONE
                    }
                } else {
                    // A failed request shows the server's title and message and leaves the row as
                    // it was.
                    showMessageDialog(nResponse.title, nResponse.message)
                }
            }
    }

    private fun observeEvents(
    ) {
        viewModel!!.event()
            .observe(this) { nResponse: NResponse ->
                if (nResponse.isSuccess) {
                    val eventsResponse = nResponse.payload["list"]
                    val type = object : TypeToken<List<Event?>?>() {}.type
                    // Parsed the same way as coupons: the "list" payload is serialised to text and
                    // read back as a list of Event.
                    val events: List<Event> =
                        Gson().fromJson(
                            eventsResponse.toString(), type
                        )
                    val eventList = ArrayList<Event>()
                    if (!events.isEmpty()) {
                        val count: Int = events.size
                        for (i in 0 until count) {
                            // An event is kept only when its type number is 2 and it is valid. The
                            // adapter receives the growing list on each match, so after the loop
                            // it holds every qualifying event. If the list is non-empty but
                            // nothing qualifies, the list's visibility is left unchanged.
                            if (events[i].eventType.typeNo == 2 && events[i].valid) {
                                eventList.add(events[i])
                                eventAdapter!!.setEvents(eventList)
                                binding.recyclerViewEvent
                                    .visibility = View.VISIBLE
                            }
                        }
                    } else {
                        binding.recyclerViewEvent
                            .visibility = View.GONE
                    }
                } else {
                    showMessageDialog(nResponse.title, nResponse.message)
                }
            }
    }

    private fun observePoints(
    ) {
        viewModel!!.customerPoint()
            .observe(this) { nResponse: NResponse ->
                if (nResponse.isSuccess) {
                    // Missing points fall back to 0, which is formatted the same way as any other
                    // value.
                    val points = nResponse.getPayloadLongValue("point", 0)
                    binding.textPoint.text =
                        TextFormatter.formatPoint(requireActivity(), points)
                } else {
                    showMessageDialog(nResponse.title, nResponse.message)
                }
            }
    }

    private fun openReserveTrip(
        coupon: Coupon
    ) {
        val intent = Intent(requireActivity(), ReserveTripActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable("promotionData", coupon)
        // Coupon launches from here always open the reservation with the HOUR rental unit.
        bundle.putInt("type_rent_car", RentalUnit.HOUR.code)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    private fun restartStartPage(
    ) {
        // Restarts the start page with the "data" flag set, saves the company-car filter
        // preference and finishes the current activity so it is not left on the back stack.
        val intent = Intent(requireActivity(), StartPageActivity::class.java)
        intent.putExtra("data", true)
        startActivity(intent)
        PreferenceStore.getInstance(requireActivity().application)
            .putBoolean("PREF_FILTER_COMPANY_CAR", true)
        requireActivity().finish()
    }

    private var lastOrder: Order? = null
    private fun checkCompanyCarOrder(
    ) {
        // With no current order the start page is restarted; with one, its dispatch state is
        // fetched before deciding which company-car screen to open.
        lastOrder = viewModel!!.getCurrentOrder()
        if (lastOrder != null) {
            observeOrderState(lastOrder!!.orderNo)
        } else {
            restartStartPage()
        }
    }

    private fun openHomeWithCoupon(
        coupon: Coupon
    ) {
        val intent = Intent(requireActivity(), HomeActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable("promotionData", coupon)
        // The "requestCode" extra is 2 here and 10 in openPromotionDetail, so the target screen
        // can tell which path opened it.
        bundle.putInt("requestCode", 2)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    private fun openPromotionDetail(
        coupon: Coupon
    ) {
        val intent = Intent(requireActivity(), PromotionDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable("promotionData", coupon)
        bundle.putInt("requestCode", 10)
        bundle.putBoolean("isSelectedPromotion", false)
        bundle.putInt("state", 1)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    private fun bindListeners(
    ) {
        // Every click stream subscription is added to disposables so it can be released together
        // with the others in onDestroy. This method dereferences both adapters, so it must run
        // after setupEventList and setupCouponList.
        disposables.add(eventAdapter!!.getEventClicks().subscribe { event: Event ->
            val intent = Intent(requireActivity(), EventDetailActivity::class.java)
            intent.putExtra("url", event.url)
            intent.putExtra("title", event.title)
            startActivity(intent)
        })
        disposables.add(couponAdapter!!.getCouponClicks().subscribe { coupon: Coupon ->
            openPromotionDetail(coupon)
        })
        disposables.add(couponAdapter!!.getApplyClicks().subscribe { coupon: Coupon ->
            if (DeviceInfo.isLocationDisabled(requireActivity())) {
                showGpsDialog()
            } else {
                // The coupon's product types choose the screen. An empty list or one containing -1
                // opens HomeActivity. A list with RENTAL_CAR and CAR_SHARING also opens
                // HomeActivity, and so does any list without RENTAL_CAR. Only a list that contains
                // RENTAL_CAR but not CAR_SHARING opens ReserveTripActivity, for example
                // [RENTAL_CAR.code].
                if (
                    coupon.productType.size > 0
                ) {
                    if (coupon.productType.contains(
                            -1
                        )
                    ) {
                        openHomeWithCoupon(coupon)
                    } else {
                        run {
                            if (coupon.productType.contains(
                                    CarServiceType.RENTAL_CAR.code
                                )
                            ) {
                                if (coupon.productType.contains(
                                        CarServiceType.CAR_SHARING.code
                                    )
                                ) {
                                    openHomeWithCoupon(coupon)
                                } else {
                                    openReserveTrip(coupon)
                                }
                            } else {
                                openHomeWithCoupon(coupon)
                            }
                        }
                    }
                } else {
                    openHomeWithCoupon(coupon)
                }
            }
        })
        binding.textPoint.setOnClickListener { onPointClicked() }
        binding.imgCustomer.setOnClickListener { onProfileClicked() }
        binding.viewBookingCar.setOnClickListener { onBookingCarClicked() }
        binding.viewRentWithDriver.setOnClickListener { onRentWithDriverClicked() }
        binding.viewRentWithoutDriver.setOnClickListener { onRentWithoutDriverClicked() }
        binding.viewCompanyCar.setOnClickListener { onCompanyCarClicked() }
    }

    private fun initViewModelAndLocation(
    ) {
        viewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        // The company-car tile is shown only when the stored corporate flag is true.
        isCorp = PreferenceStore.getInstance(requireActivity())
            .getBoolean("PREF_CORP_STATE")
        if (isCorp) {
            binding.viewCompanyCar.visibility =
                View.VISIBLE
        } else {
            binding.viewCompanyCar.visibility =
                View.GONE
        }
        val locationManager = requireActivity()
            .getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // From API 23 location permission is granted at run time, so updates are requested only if
        // either fine or coarse location is already granted. If neither is granted, nothing is
        // requested and no prompt is shown here. Below API 23 the permission was granted at
        // install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requireActivity()
                    .checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || requireActivity()
                    .checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
            ) locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                1000L,
                10f,
                this
            )
        } else locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER,
            1000L,
            10f,
            this
        )
    }

    private fun onBookingCarClicked() {
        animationClick(binding.viewBookingCar)
        openHomeOrGps()
    }

    private fun onCompanyCarClicked() {
        animationClick(binding.viewCompanyCar)
        checkCompanyCarOrder()
    }

    private fun onProfileClicked() {
        animationClick(binding.imgCustomer)
        startActivity(Intent(requireActivity(), UserInfoActivity::class.java))
    }

    private fun onRentWithDriverClicked() {
        animationClick(binding.viewRentWithDriver)
        openRentType()
    }

    private fun onRentWithoutDriverClicked() {
        animationClick(binding.viewRentWithoutDriver)
        Toast.makeText(activity, resources.getString(R.string.text_coming_soon), Toast.LENGTH_SHORT).show()
    }

    private fun onPointClicked() {
        animationClick(binding.textPoint)
        startActivity(Intent(requireActivity(), UserPointActivity::class.java))
    }

    private fun openRentType() {
        startActivity(Intent(requireActivity(), RentTypeActivity::class.java))
    }

    private fun setupEventList(
    ) {
        val resources: Resources = resources
        val model: Drawable? = ResourcesCompat.getDrawable(
            resources,
            R.drawable.line_divider_lager_gray,
            null
        )
        val xItemDecoration = DrawableDividerDecoration(model)
        binding.recyclerViewEvent.layoutManager =
            LinearLayoutManager(requireActivity())
        binding.recyclerViewEvent.itemAnimator =
            DefaultItemAnimator()
        // This method runs on every resume, so the divider is added only when the list has no
        // decoration yet; without this check the dividers would stack up.
        if (binding.recyclerViewEvent.itemDecorationCount == 0) binding.recyclerViewEvent.addItemDecoration(xItemDecoration)
        eventAdapter = EventAdapter(
            requireActivity()
        )
        binding.recyclerViewEvent.adapter = eventAdapter
    }

    override fun onLocationChanged(
        location: Location
    ) {
    }

    override fun onProviderDisabled(
        provider: String
    ) {
        // Closes the prompt but keeps the reference, so a later onProviderEnabled still closes it
        // again and opens HomeActivity.
        if (bottomSheet != null) bottomSheet!!.dismiss()
    }

    override fun onProviderEnabled(
        provider: String
    ) {
        // Acts only while a prompt is recorded. The reference is cleared before HomeActivity
        // starts, so a later enable event does not open it a second time.
        if (bottomSheet != null) {
            bottomSheet!!.dismiss()
            bottomSheet = null
            startActivity(Intent(requireActivity(), HomeActivity::class.java))
        }
    }

    private fun setupCouponList(
    ) {
        binding.recyclerViewPromotion.layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerViewPromotion.itemAnimator =
            DefaultItemAnimator()
        couponAdapter = CouponAdapter(
            requireActivity()
        )
        binding.recyclerViewPromotion.adapter = couponAdapter
    }

    private fun showGpsDialog(
    ) {
        // The sheet cannot be cancelled and has no cancel button, so confirming is the only way to
        // close it from the UI. Confirming opens the system location settings and closes the
        // sheet, and the result returns to locationSettingsLauncher.
        val dialog = BottomSheetDialog(requireActivity(), R.style.BottomSheetDialog)
        dialog.setCancelable(false)
        bottomSheet = dialog
        gpsDialogBinding = TitleDialogBinding.inflate(layoutInflater)
        gpsDialogBinding.buttonConfirm.text =
            resources.getString(R.string.button_ok)
        gpsDialogBinding.textTitleDialog.text =
            requireContext().resources.getString(R.string.title_enable_location)
        gpsDialogBinding.textMsgDialog.text =
            requireContext().resources.getString(R.string.msg_enable_location)
        gpsDialogBinding.buttonCancel.visibility =
            View.GONE
        gpsDialogBinding.buttonConfirm.setOnClickListener {
            locationSettingsLauncher.launch(
                Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS
                )
            )
            dialog.dismiss()
        }
        dialog.setContentView(gpsDialogBinding.rootView)
        dialog.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding has to exist before initViewModelAndLocation runs, because that method
        // changes the company-car tile's visibility.
        binding = FragmentMainBinding.inflate(layoutInflater)
        initViewModelAndLocation()
        return binding.root
    }

    override fun onDestroyView() {
        (requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .removeUpdates(this)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the click subscriptions; the CompositeDisposable can still take new ones after
        // clear.
        disposables.clear()
    }

    override fun onPause() {
        super.onPause()
        // Matches the registration in onResume; the receiver is registered only while the fragment
        // is resumed.
        requireActivity().unregisterReceiver(locationReceiver)
    }

    override fun onResume(
    ) {
        super.onResume()
        val locationFilter = IntentFilter("LocationService.ACTION_CHANGE")
        // From API 33 a receiver says whether other apps may reach it; the broadcast is this app's own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(locationReceiver, locationFilter, Context.RECEIVER_NOT_EXPORTED)
        } else requireActivity().registerReceiver(locationReceiver, locationFilter)
        // The setup calls come before the observers because observeEvents and observeCoupons
        // dereference the adapters those calls create, and bindListeners comes last because it
        // needs both adapters.
        observePoints()
        setupEventList()
        observeEvents()
        setupCouponList()
        observeCoupons()
        bindListeners()
        val avatar = PreferenceStore.getInstance(requireActivity()).getString("avatar")
        // With no stored avatar the default profile icon is set directly. Otherwise Glide loads
        // the avatar with both caches skipped, so each resume fetches it again, and it shows the
        // same icon while loading or on error.
        avatar?.let {
            Glide
                .with(requireActivity())
                .load(avatar)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(ContextCompat.getDrawable(requireContext(), R.drawable.ic_profile))
                .error(ContextCompat.getDrawable(requireContext(), R.drawable.ic_profile))
                .into(binding.imgCustomer)
        } ?: binding.imgCustomer.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_profile
            )
        )
    }

    private fun observeOrderState(
        orderNo: Long
    ) {
        // A failed response does nothing. On success the state chooses the screen: DriverComing
        // opens DriverStartedCompanyCarActivity and OnTheTrip opens
        // DriverDrivingCompanyCarActivity. In both cases the payload's order number must match the
        // one requested, and the activity finishes. If the numbers differ, nothing happens. Any
        // other state restarts the start page.
        viewModel!!.ordersState(orderNo)
            .observe(this) { nResponse: NResponse ->
                if (nResponse.isSuccess) {
                    val orderStatus: Int = nResponse.getPayloadIntValue("state", 0)
                    val orderNosPayload: Long = nResponse.getPayloadLongValue("orderNo", 0)
                    if (orderStatus == DispatchStatus.DriverComing.code) {
                        if (orderNo == orderNosPayload) {
                            startActivity(
                                Intent(
                                    activity,
                                    DriverStartedCompanyCarActivity::class.java
                                )
                            )
                            requireActivity().finish()
                        }
                    } else if (orderStatus == DispatchStatus.OnTheTrip.code) {
                        if (orderNo == orderNosPayload) {
                            startActivity(
                                Intent(
                                    activity,
                                    DriverDrivingCompanyCarActivity::class.java
                                )
                            )
                            requireActivity().finish()
                        }
                    } else {
                        restartStartPage()
                    }
                }
            }
    }
}
