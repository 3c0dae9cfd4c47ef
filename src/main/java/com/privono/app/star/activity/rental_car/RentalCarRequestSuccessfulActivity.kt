/*
 * Shows the confirmation after a rental request and adapts it to the rent type received in the
 * "type_rent_car" extra. onCreate reads that extra before setting the labels, because
 * updateButtonsForRentType depends on rentType. For RentalUnit.LONG_TERM, the history button shows
 * the thanks text and opens the request history list. For any other value, it reopens
 * StartPageActivity with "data" set to true and resets the company-car filter preference. Back,
 * from the key or the home button, finishes this screen and then calls goToStartPage.
 */
package com.privono.app.star.activity.rental_car

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ride.PreferenceStore
import app.ride.RentalUnit
import app.ui.binding.RentalCarSuccessBinding
import com.privono.app.star.R
import com.privono.app.star.activity.BaseActivity
import com.privono.app.star.activity.StartPageActivity
import com.privono.app.star.activity.rental_car.history_request.ListOrderRequestRentalCarActivity

class RentalCarRequestSuccessfulActivity : BaseActivity() {
    private lateinit var binding: RentalCarSuccessBinding
    /**
     * Stays 0 when no extras arrive. getInt also yields 0 for a missing key, and 0 is treated like
     * any other non-long-term code.
     */
    private var rentType:Int = 0


    private fun openRequestHistory(){
        startActivity(Intent(
            this,
            ListOrderRequestRentalCarActivity::class.java
        ))
        finish()
    }

    private fun openRefreshedStartPage(){
        startActivity(Intent(this,
            StartPageActivity::class.java
        ).putExtra("data",true))
        PreferenceStore.getInstance(application).putBoolean("PREF_FILTER_COMPANY_CAR",false)
        finish()
    }

    private fun readRentTypeExtra(){

        when(intent.extras){
            null -> {}
            else -> {
                rentType = intent.extras!!.getInt("type_rent_car")
            }
        }
    }

    private fun bindClickListeners(){
        binding.btnGoToRequestHistoryOrder.setOnClickListener { onHistoryButtonClicked() }
        binding.btnBackToHome.setOnClickListener { onBackHomeClicked() }
    }


    private fun updateButtonsForRentType(){
        when(rentType){
            RentalUnit.LONG_TERM.code -> {
                binding.btnGoToRequestHistoryOrder.text = resources.getString(R.string.button_go_to_history)
                binding.tvContentThanks.visibility = View.VISIBLE
            }
            else -> {
                binding.btnGoToRequestHistoryOrder.text = resources.getString(R.string.history_tab_order_list)
                binding.tvContentThanks.visibility = View.GONE
            }
        }
    }

    private fun onBackHomeClicked(){
        animationClick(binding.btnBackToHome)

        // Goes through the overridden onBackPressed, so this button and the system back key behave
        // identically.
        onBackPressed()
    }



    private fun onHistoryButtonClicked(){
        val c = binding.btnGoToRequestHistoryOrder
        animationClick(c)
        // For example, a rentType of RentalUnit.HOUR.code reaches openRefreshedStartPage.
        when(rentType){
            RentalUnit.LONG_TERM.code -> openRequestHistory()
            else -> openRefreshedStartPage()
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        goToStartPage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTransparentStatusBar()
        binding = RentalCarSuccessBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        readRentTypeExtra()
        updateButtonsForRentType()
        bindClickListeners()

    }
}
