/*
 * Shows a waiting screen while a ride order looks for a driver and moves on once the order's state
 * changes. The order comes from the view model; its addresses, price and waypoints are bound once,
 * and a Realm change listener on it opens the driver-info or driving screen when dispatch
 * advances. A view-model countdown runs only between resume and pause; when it reaches zero the
 * screen switches to a failure state and cancels the order, while a driver-side cancel flag
 * triggers a resend. Resending requests a detached copy of the order and saves it under the new
 * order number, and cancelling writes the stored order as inactive and canceled.
 */
package com.privono.app.star.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.privono.app.star.R
import com.privono.app.star.activity.viewmodel.FindingDriverViewModel
import com.privono.app.star.adapter.ViasAdapter
import com.privono.app.star.model.Order

import app.ui.binding.FindingDriverBinding
import app.ui.binding.TitleDialogBinding

import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmModel

import java.util.ArrayList

import app.ride.DispatchStatus
import app.ride.PaymentMethod
import app.ride.PreferenceStore
import app.ride.TextFormatter

class FindingDriverActivity : BaseActivity() {
    private lateinit var binding: FindingDriverBinding
    private lateinit var dialog: TitleDialogBinding

    private var viewModel: FindingDriverViewModel? = null
    private var realm: Realm? = null
    private var order: Order? = null
    private var viasAdapter: ViasAdapter? = null
    /**
     * Kept together with orderListener so that onDestroy removes the same listener from the same
     * object it was added to.
     */
    private var listenedOrder: Order? = null
    private var orderListener: RealmChangeListener<RealmModel>? = null

    companion object{
        @JvmField
        var instance: FindingDriverActivity? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupColoredStatusBar()
        binding = FindingDriverBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initialize()
    }

    override fun onResume() {
        super.onResume()
        // The countdown runs only while the screen is visible; onPause stops it.
        viewModel!!.startCountDown()
    }

    override fun onPause() {
        super.onPause()
        viewModel!!.stopCountDown()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is null when initialize returned early for a missing order, so nothing is
        // removed in that case.
        orderListener?.let { listenedOrder?.removeChangeListener(it) }
        binding.rippleBackground.stopRippleAnimation()
    }

    private fun initialize() {
        viewModel = ViewModelProvider(this)[FindingDriverViewModel::class.java]
        // This instance is used only to make the detached copy in resendOrder.
        realm = Realm.getDefaultInstance()
        order = viewModel!!.getOrder()
        // With no order there is nothing to show, so the screen closes before any view or listener
        // is set up.
        if(order == null) {
            finish()
            return
        }

        binding.rippleBackground.startRippleAnimation()
        setupRecyclerView()
        bindOrder()
        observeViewModel()
    }

    private fun setupRecyclerView() {
        binding.recyclerViewWaypoint.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewWaypoint.itemAnimator = DefaultItemAnimator()
        viasAdapter = ViasAdapter(true)
        binding.recyclerViewWaypoint.adapter = viasAdapter
    }

    private fun observeViewModel() {
        listenedOrder = viewModel!!.getOrder()
        // Reacts only while the order is active. A FindingDriver state changes nothing,
        // DriverComing opens DriverInfoActivity, OnTheTrip opens DrivingActivity, and any other
        // active state closes the screen. An order that cancelOrder has marked inactive triggers
        // nothing here.
        orderListener = RealmChangeListener<RealmModel> {
            val currentOrder = viewModel!!.getOrder()
            if(currentOrder!!.isActive()) {
                when(currentOrder.state) {
                    DispatchStatus.FindingDriver.code -> return@RealmChangeListener
                    DispatchStatus.DriverComing.code -> {
                        startActivity(Intent(this, DriverInfoActivity::class.java))
                        finish()
                    }
                    DispatchStatus.OnTheTrip.code -> {
                        startActivity(Intent(this, DrivingActivity::class.java))
                        finish()
                    }
                    else -> finish()
                }
            }
        }
        listenedOrder!!.addChangeListener(orderListener!!)

        // The countdown is stopped first so that later values do not repeat the failure handling.
        // showFindingState(false) also clears the search flag, so after this cancel succeeds,
        // cancelOrder stays on this screen with the try-again button shown.
        viewModel!!.getRemainingSecondsLiveData().observe(this) {
            if(it <= 0) {
                viewModel!!.stopCountDown()
                showFindingState(false)

                if(order != null) {
                    //This means that there's no driver coming so cancel order
                    cancelOrder(order!!.orderNo)
                }
            }
        }

        viewModel!!.getCancelByDriverLiveData().observe(this) {
            if(it) {
                // The flag is reset before resending because LiveData delivers its last value
                // again to new observers, which would otherwise send the order twice.
                viewModel!!.postCancelByDriver(false)
                resendOrder()
            }
        }

        binding.btnCancelOrder.setOnClickListener { onCancelOrderClicked() }
        binding.btnTryAgain.setOnClickListener { onTryAgainClicked() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                // The home item only registers a back-press callback rather than acting at once.
                // That callback then shows the cancel dialog or goes home.
                onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true){
                    override fun handleOnBackPressed() {
                        if(order != null) {
                            showCancelDialog(order!!.orderNo)
                        } else {
                            goToHome()
                        }
                    }
                })
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun bindOrder() {
        order ?: return
        TextFormatter.setOrderStartAddress(order!!, binding.textStartAddress)
        TextFormatter.setOrderEndAddress(order!!, binding.textEndAddress)
        // Stays empty for any pay type code other than the three listed, so the price is formatted
        // with no pay-type label.
        var payTypeText = ""
        val payType = order!!.payType
        if (payType == PaymentMethod.CASH.code) {
            payTypeText = resources.getString(R.string.text_cash)
        } else if (payType == PaymentMethod.CARD_IPAY.code) {
            payTypeText = resources.getString(R.string.text_card)
        } else if (payType == PaymentMethod.CORP_PAYMENT.code) {
            payTypeText = resources.getString(R.string.text_corp_payment)
        }

        binding.textPrice.text = TextFormatter.formatPriceWithPayType( this, order!!.payAmount, payTypeText)

        // A null waypoint list returns early, and an empty one leaves the adapter untouched.
        if(order!!.vias == null) return
        if(order!!.vias.size > 0) {
            // Copies the waypoints into a plain list for the adapter.
            val locations = ArrayList(order!!.vias)
            viasAdapter!!.setLocations(locations)
        }
    }

    private fun showCancelDialog(orderNo: Long) {
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setCancelable(true)
        // The binding field is replaced each time the dialog opens.
        dialog  = TitleDialogBinding.inflate(layoutInflater)

        dialog.buttonConfirm.text = this.resources.getString(R.string.button_yes)
        dialog.buttonCancel.text = this.resources.getString(R.string.button_no)
        dialog.textTitleDialog.text = this.resources.getString(R.string.button_cancel_order)
        dialog.textMsgDialog.text = this.resources.getString(R.string.msg_dialog_cancel)

        dialog.buttonCancel.setOnClickListener {
            animationClick(dialog.buttonCancel)
            bottomSheetDialog.dismiss()
        }

        dialog.buttonConfirm.setOnClickListener {
            animationClick(dialog.buttonConfirm)
            // cancelOrder shows its own loading dialog and handles the response; the sheet is
            // dismissed right away.
            cancelOrder(orderNo)
            bottomSheetDialog.dismiss()
        }

        bottomSheetDialog.setContentView(dialog.rootView)
        bottomSheetDialog.show()
    }

    private fun onTryAgainClicked() {
        animationClick(binding.btnTryAgain)
        resendOrder()
    }

    private fun resendOrder() {
        showLoadingDialog()
        // Switches the screen back to finding mode and sets the search flag before the request is
        // sent.
        showFindingState(true)

        order?.let {
            // copyFromRealm gives an unmanaged copy, so its state can be changed outside a write
            // transaction. The stored order stays as it is until saveOrder runs.
            val copyOrder = realm!!.copyFromRealm(it)
            copyOrder.state = DispatchStatus.FindingDriver.code
            viewModel!!.requestOrder(copyOrder).observe(this) { nResponse ->
                if (nResponse.isSuccess) {
                    dismissLoadingDialog()
                    // The countdown restarts only when the request succeeds; on failure the screen
                    // stays in finding mode with a message dialog.
                    viewModel!!.startCountDown()
                    val point = nResponse.getPayloadStringValue("point")
                    val orderNo = nResponse.getPayloadStringValue("orderNo")
                    // toLong throws if the orderNo payload is not a decimal number.
                    val orderNo2 = orderNo.toLong()
                    //here the orderNo changes and we need to update it
                    copyOrder.orderNo = orderNo2
                    copyOrder.setActive(true)

                    viewModel!!.saveOrder(copyOrder)
                } else {
                    dismissLoadingDialog()
                    showMessageDialog(nResponse.title, nResponse.message)
                }
            }
        }

    }

    private fun onCancelOrderClicked() {
        animationClick(binding.btnCancelOrder)

        // With a null order the button does nothing. An inactive order just closes the screen.
        order?.let {
            if(it.isActive()) {
                showCancelDialog(it.orderNo)
            } else {
                finish()
            }
        }
    }

    private fun cancelOrder(orderNo: Long) {
        showLoadingDialog()
        viewModel!!.cancelOrder(orderNo).observe(this) { nResponse ->
            if (nResponse.isSuccess) {
                dismissLoadingDialog()
                // The order is read again from the view model and changed inside a transaction on
                // its own Realm, because a managed object can only be changed in a write
                // transaction. Because it is marked inactive, the change listener ignores this
                // change.
                val order = viewModel!!.getOrder()!!
                order.realm.beginTransaction()
                order.setActive(false)
                order.state = DispatchStatus.Canceled.code
                order.realm.commitTransaction()
                val point = nResponse.getPayloadStringValue("point")
                // The point payload is stored as a string under pointObj whether or not the screen
                // navigates.
                PreferenceStore.getInstance(this).putString("pointObj", point)
                // For example, a user cancel during the search leaves the flag true and opens the
                // start page. A cancel after the countdown ran out finds it false and keeps this
                // screen open.
                if(viewModel!!.isSearchActive()) {
                    val startPageActivity = Intent(this, StartPageActivity::class.java)
                    startActivity(startPageActivity)
                    finish()
                }
            } else {
                dismissLoadingDialog()
                showMessageDialog(nResponse.title, nResponse.message)
            }
        }
    }

    /**
     * true turns on the search flag, the ripple and the finding title, and hides try-again. false
     * shows the failure image and title, stops the ripple, shows try-again and clears the flag.
     * Both set the same cancel-button background.
     */
    private fun showFindingState(isFinding: Boolean) {
        if(isFinding) {
            viewModel!!.setSearchActive(true)
            binding.imgBgFinding.setImageResource(R.drawable.bg_finding_full)
            binding.rippleBackground.startRippleAnimation()

            binding.btnTryAgain.visibility = View.GONE
            binding.textTitleFinding.text = this.resources.getString(R.string.text_finding_driver)
            binding.btnCancelOrder.setBackgroundResource(R.drawable.bg_button_transparent)

        } else {
            binding.imgBgFinding.setImageResource(R.drawable.bg_finding_failure)
            binding.rippleBackground.stopRippleAnimation()

            binding.btnTryAgain.visibility = View.VISIBLE
            binding.textTitleFinding.text = this.resources.getString(R.string.text_finding_driver_failure)
            viewModel!!.setSearchActive(false)
            binding.btnCancelOrder.setBackgroundResource(R.drawable.bg_button_transparent)
        }
    }

    override fun onBackPressed() {
        // Back always asks for confirmation through the cancel dialog while an order exists,
        // instead of leaving the screen.
        if(order != null) {
            showCancelDialog(order!!.orderNo)
        } else {
            goToHome()
        }
    }
}
