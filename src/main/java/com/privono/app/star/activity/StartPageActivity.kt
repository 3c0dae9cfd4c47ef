/*
 * Hosts the bottom-navigation home screen and routes the user into a trip already under way.
 * onCreate wires the nav view to the nav host and keeps this activity in a static field. It also
 * applies tab and notification extras from the launching intent and starts LocationService.
 * observeOrders turns the server's orders array into Order objects, marks a matching order active,
 * saves it, and replaces this screen with the activity for its state and product type. The check
 * runs at creation unless the intent says it is a back navigation. It runs again whenever
 * activeOrderLiveData emits true and the order count is above zero, while newNotiLiveData
 * refreshes the notification badge.
 */
package com.privono.app.star.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.ui.NavigationUI
import app.ride.CarServiceType
import app.ride.DispatchStatus
import app.ui.binding.StartPageBinding
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.reflect.TypeToken
import com.privono.app.star.R
import com.privono.app.star.activity.company_car.DriverDrivingCompanyCarActivity
import com.privono.app.star.activity.company_car.DriverStartedCompanyCarActivity
import com.privono.app.star.activity.viewmodel.StartPageViewModel
import com.privono.app.star.model.Order
import com.privono.app.star.service.LocationService
import com.google.gson.Gson
import io.realm.Realm

class StartPageActivity : BaseActivity() {

    /**
     * The routing follows the order's state. DriverComing opens DriverStartedCompanyCarActivity
     * for COMPANY_CAR and DriverInfoActivity for any other product. OnTheTrip opens
     * DriverDrivingCompanyCarActivity or DrivingActivity. FindingDriver opens
     * FindingDriverActivity only for CAR_SHARING with reserveState "N". Other states are skipped.
     * The loop does not stop at a match, so each matching order starts its own activity.
     */
    private fun observeOrders() {
        viewModel.getOrdersList().observe(this) { it ->
            if (it.isSuccess) {
                val dispatched = it.payload
                    .getAsJsonArray("orders")
                // The array is turned back into JSON text and parsed with a TypeToken, so Gson
                // yields a typed List<Order>. An empty array ends the check with no navigation.
                val orderList: List<Order> = Gson()
                    .fromJson(dispatched.toString(), object : TypeToken<List<Order>>() {}.type)
                if (orderList.isNotEmpty()) {
                    orderList.forEach { o ->
                        if (o.state == DispatchStatus.DriverComing.code) {
                            val myRealm = Realm.getDefaultInstance()
                            // setActive runs inside a write transaction on the default Realm, and
                            // that Realm is closed only after saveOrder has run.
                            myRealm.beginTransaction()
                            o.setActive(true)
                            o.reserveState.let { }
                            myRealm.commitTransaction()
                            viewModel.saveOrder(o)
                            myRealm.close()
                            if (o.productType == CarServiceType.COMPANY_CAR.code) {
                                val i = Intent(this, DriverStartedCompanyCarActivity::class.java)
                                startActivity(i)
                                finish()
                            } else {
                                val i = Intent(this, DriverInfoActivity::class.java)
                                startActivity(i)
                                finish()
                            }
                        } else if (o.state == DispatchStatus.OnTheTrip.code) {
                            val myRealm = Realm.getDefaultInstance()
                            myRealm.beginTransaction()
                            o.setActive(true)
                            o.reserveState.let { }
                            myRealm.commitTransaction()
                            viewModel.saveOrder(o)
                            myRealm.close()
                            if (o.productType == CarServiceType.COMPANY_CAR.code) {
                                val i = Intent(this, DriverDrivingCompanyCarActivity::class.java)
                                startActivity(i)
                                finish()
                            } else {
                                val i = Intent(this, DrivingActivity::class.java)
                                startActivity(i)
                                finish()
                            }
                        } else if (o.state == DispatchStatus.FindingDriver.code &&
                            o.productType == CarServiceType.CAR_SHARING.code &&
                            o.reserveState == "N") {
                            val myRealm = Realm.getDefaultInstance()
                            myRealm.beginTransaction()
                            o.setActive(true)
                            myRealm.commitTransaction()
                            viewModel.saveOrder(o)
                            myRealm.close()
                            val i = Intent(this, FindingDriverActivity::class.java)
                            startActivity(i)
                            finish()
                        }
                    }
                }
            } else {
                // A failed response shows its title and message in a dialog, and no navigation
                // happens.
                showMessageDialog(it.title, it.message)
            }
        }
    }

    /**
     * Both fields are assigned in onCreate: the binding before setupNavigation, and the view model
     * inside setupNavigation. handleIntentExtras and observeBadgeAndTab both read them, so they
     * must run after it.
     */
    private lateinit var viewModel: StartPageViewModel
    private lateinit var binding: StartPageBinding

    private var isBackNavigation = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showTokenErrors = false
        setupTransparentStatusBar()
        binding = StartPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // setupNavigation has to come after setContentView because the nav controller is looked up
        // from the nav_host_fragment view in the content.
        setupNavigation()
        handleIntentExtras()
        observeBadgeAndTab()
        startService(Intent(this, LocationService::class.java))
    }

    override fun onDestroy() {
        // The static reference is cleared only if it still points at this activity. This way,
        // destroying an older instance does not wipe a newer one registered in setupNavigation.
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }

    private fun handleIntentExtras() {
        val data = intent.getBooleanExtra("data", false)
        val profile = intent.getBooleanExtra("profile", false)
        val notification = intent.getBooleanExtra("notification", false)
        isBackNavigation = intent.getBooleanExtra("isBack", false)

        // The three flags are applied in order, so if several are set the last one wins. For
        // example, profile and notification together leave the notifications tab selected.
        if (data) {
            binding.navView.selectedItemId = R.id.navigation_history
        }

        if (profile) {
            binding.navView.selectedItemId = R.id.navigation_dashboard
        }

        if (notification) {
            binding.navView.selectedItemId = R.id.navigation_notifications
        }

        val dataMessage = intent.getStringExtra("dataMessage")
        // A non-empty dataMessage opens NotificationDetailActivity with the text passed along,
        // while an empty string is ignored. This activity is not finished, so it stays underneath.
        dataMessage?.let { it ->
            if (it.isNotEmpty()) {
                val intent = Intent(this, NotificationDetailActivity::class.java)
                intent.putExtra("dataMessage", it)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
        }
        // Back from a trip screen must not reopen that trip.
        if (!isBackNavigation) observeOrders()
        // The badge is drawn once from the current count at creation and is redrawn later only
        // when newNotiLiveData emits true.
        val notiCount = viewModel.getNotificationCount()
        updateNotificationBadge(this,
            binding.navView,
            binding.navView.findViewById<View>(R.id.navigation_notifications)!!.id, notiCount)
    }

    private fun observeBadgeAndTab() {
        // A true value leads to the order-count request in checkUnreadCount, which can rerun
        // observeOrders and navigate away from this screen.
        viewModel.activeOrderLiveData.observe(this) {
            if (it) {
                checkUnreadCount()
            }
        }
        viewModel.newNotiLiveData.observe(this) {
            if (it) {
                val notiCount = viewModel.getNotificationCount()
                val navView = binding.navView
                val menuId = binding.navView.findViewById<View>(R.id.navigation_notifications)!!.id
                updateNotificationBadge(this, navView , menuId, notiCount)
            }
        }
    }

    override fun onAccessTokenChanged() {
        val message = resources.getString(R.string.error_phone_number_exception)
        goToLoginWithMessage(message)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // While fragments are on the back stack, back pops one of them instead of leaving the
        // activity.
        if (supportFragmentManager.backStackEntryCount == 0) {
            super.onBackPressed()
        } else {
            supportFragmentManager.popBackStack()
        }
    }

    private fun setupNavigation() {
        binding.navView.itemIconTintList = null
        viewModel = ViewModelProvider(this).get(StartPageViewModel::class.java)
        instance = this
        val navView: BottomNavigationView = binding.navView
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        NavigationUI.setupWithNavController(navView, navController)
    }

    /**
     * The badge is added only for a positive count; for example, 3 shows the text "3".
     * removeExtraBadge first drops an earlier badge so that repeated updates do not stack badges
     * on the item.
     */
    private fun updateNotificationBadge(context: Context, bottomNavigationView: BottomNavigationView?, itemId: Int, notificationCount: Long) {
        removeExtraBadge(bottomNavigationView, itemId)
        val itemView = bottomNavigationView!!.findViewById<BottomNavigationItemView>(itemId)
        val badgeView = LayoutInflater.from(context).inflate(R.layout.layout_badge_noti, bottomNavigationView, false)
        if (notificationCount > 0) {
            badgeView.findViewById<TextView>(R.id.text_badge_noti)!!.text = notificationCount.toString()
            itemView!!.addView(badgeView)
        } else {
            // Nếu không còn thông báo, hãy ẩn huy hiệu
            itemView!!.removeView(badgeView)
        }
    }

    companion object {

        private var instance: StartPageActivity? = null

        /**
         * Returns the activity registered in setupNavigation, or null before any has been created
         * or after that one was destroyed.
         */
        fun getInstance(): StartPageActivity? {
            return instance
        }

        /**
         * A third child of the item view is treated as a badge added earlier and removed. With two
         * or fewer children, nothing changes.
         */
        fun removeExtraBadge(bottomNavigationView: BottomNavigationView?, itemId: Int) {
            val itemView = bottomNavigationView!!.findViewById<BottomNavigationItemView>(itemId)
            if (itemView!!.childCount == 3) {
                itemView.removeViewAt(2)
            }
        }
    }

    /**
     * Fetches the order count and reruns observeOrders only when the payload's "count" is above
     * zero. A count of zero does nothing, and a failure shows a dialog.
     */
    private fun checkUnreadCount() {
        viewModel.getOrdersCount()
            .observe(this) { it ->
                if (it.isSuccess) {
                    val ordersCount = it.payload.get("count").asInt
                    if (ordersCount > 0) {
                        observeOrders()
                    }
                } else {
                    showMessageDialog(it.title, it.message)
                }
            }
    }
}
