/*
 * Offers three ways to rent a car: by hour, by day, or long term. Hour and day open
 * ReserveTripActivity, passing the chosen RentalUnit code in the "type_rent_car" extra. Long term
 * first asks a yes/no question in a bottom sheet, then opens WeekPlanActivity or RentTimeActivity.
 * Each launcher also stores a RentPlan code under "TYPE_RENT_CAR_LONG_TERM" in PreferenceStore, so
 * the chosen path stays saved after this screen. onCreate must assign the toolbar and content
 * bindings before bindClickListeners, because the listeners read those lateinit fields.
 */
package com.privono.app.star.activity.rental_car

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.ride.PreferenceStore
import app.ride.RentPlan
import app.ride.RentalUnit
import app.ui.binding.RentalTypeBinding
import app.ui.binding.TitleDialogBinding
import app.ui.binding.ToolbarBinding
import app.ui.binding.ViewRentTypeBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.privono.app.star.R
import com.privono.app.star.activity.BaseActivity
import com.privono.app.star.activity.rental_car.long_term.RentTimeActivity
import com.privono.app.star.activity.rental_car.long_term.WeekPlanActivity
import com.privono.app.star.activity.rental_car.short_term.ReserveTripActivity

class RentTypeActivity : BaseActivity() {

    private lateinit var binding: RentalTypeBinding
    private lateinit var toolbarBinding: ToolbarBinding
    private lateinit var content: ViewRentTypeBinding
    /**
     * Uninitialized until the long-term sheet is first shown; each showLongTermDialog call
     * replaces it with a fresh inflation.
     */
    private lateinit var dialog: TitleDialogBinding


    private fun startRentTimeActivity(){
        startActivity(
            Intent(
                this,
                RentTimeActivity::class.java
            )
        )

        // Written right after requesting the launch, in the same click handler, so it runs before
        // the started screen is created on the main thread.
        PreferenceStore.getInstance(application).putInt("TYPE_RENT_CAR_LONG_TERM",
            RentPlan.NOT_PLAN.code)
    }

    /**
     * type is RentalUnit.HOUR.code or RentalUnit.DAY.code, forwarded unchanged as the
     * "type_rent_car" extra.
     */
    private fun startReserveTrip(type:Int){
        startActivity(
            Intent(
                this,
                ReserveTripActivity::class.java
            ).putExtra("type_rent_car",type)
        )

        PreferenceStore.getInstance(application).putInt("TYPE_RENT_CAR_LONG_TERM",
            RentPlan.NONE.code)
    }

    private fun startWeekPlanActivity(){
        startActivity(Intent(
            this, WeekPlanActivity::class.java
        ))

        PreferenceStore.getInstance(application).putInt("TYPE_RENT_CAR_LONG_TERM",
            RentPlan.PLAN.code)
    }

    /**
     * Requires toolbarBinding and content to be assigned, which is why onCreate calls it last.
     */
    private fun bindClickListeners() {
        toolbarBinding.backButton.setOnClickListener { goBack() }
        content.goRentByHour.setOnClickListener { openRentByHour() }
        content.goRentByDay.setOnClickListener { openRentByDay() }
        content.goRentInLongTerm.setOnClickListener { openLongTerm() }
    }

    private fun showToolbarTitle() {
        toolbarBinding.titleText.text = resources.getString(R.string.history_rent_car_with_driver)
    }

    private fun goBack() {
        animationClick(toolbarBinding.backButton)
        onBackPressed()
    }

    private fun openRentByDay() {
        animationClick(content.goRentByDay)
        startReserveTrip(RentalUnit.DAY.code)
    }

    private fun openRentByHour() {

        val c = content.goRentByHour
        animationClick(c)
        startReserveTrip(RentalUnit.HOUR.code)
    }

    private fun openLongTerm() {
        val d = content.goRentInLongTerm
        animationClick(d)
        showLongTermDialog()
    }

    /**
     * The sheet is cancelable, so dismissing it by back or an outside touch starts no activity and
     * writes no preference. Only the two buttons lead anywhere.
     */
    private fun showLongTermDialog() {

        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setCancelable(true)
        dialog = TitleDialogBinding.inflate(layoutInflater)
        dialog.buttonConfirm.text = resources.getString(R.string.button_yes)
        dialog.buttonCancel.text = resources.getString(R.string.button_no)
        dialog.textTitleDialog.text =
            resources.getString(R.string.title_dialog_long_term)
        dialog.textTitleDialog.setTextColor(ContextCompat.getColor(this, R.color.colorMainText))
        dialog.textMsgDialog.text =
            resources.getString(R.string.content_dialog_long_term)
        // The "No" button, despite its cancel role, still continues the long-term flow through
        // RentTimeActivity.
        dialog.buttonCancel.setOnClickListener {
            animationClick(dialog.buttonCancel)
            bottomSheetDialog.dismiss()
            startRentTimeActivity()
        }
        dialog.buttonConfirm.setOnClickListener {
            val c = dialog.buttonConfirm
            animationClick(c)
            bottomSheetDialog.dismiss()// wenn ja
            startWeekPlanActivity()
        }
        bottomSheetDialog.setContentView(dialog.rootView)
        // Showing a dialog while the activity is finishing would attach a window to a closing
        // activity, so the sheet is skipped then.
        if (!isFinishing) {
            bottomSheetDialog.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTransparentStatusBar()
        binding = RentalTypeBinding.inflate(layoutInflater)
        // Both bindings wrap views inside the one inflated layout, not separate layouts.
        toolbarBinding = ToolbarBinding.bind(binding.rootView)
        content = ViewRentTypeBinding.bind(binding.rootView)
        setContentView(binding.rootView)
        showToolbarTitle()
        bindClickListeners()
    }
}
