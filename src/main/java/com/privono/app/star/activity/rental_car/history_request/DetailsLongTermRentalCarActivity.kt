/*
 * Shows the details of one rental contract handed in through the launching intent and lets the
 * user cancel it. onCreate inflates the layout, reads the contract extra, then sets up the view
 * model and date formats, fills the views and wires the click handlers. That order matters because
 * filling the views reads both the contract and the formats. Cancelling goes through a
 * bottom-sheet confirmation, then the view model's cancelContract call. Its observed response
 * either opens the order list and finishes this screen or shows an error dialog. The list and
 * download actions only show a toast.
 */
package com.privono.app.star.activity.rental_car.history_request

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.ride.CarTypeCode
import app.ride.ContractPeriod
import app.ride.ContractState
import app.ride.DateUtils
import app.ride.RentalTerm
import app.ui.binding.LongTermRentalDetailsBinding
import app.ui.binding.LongTermRequestItemBinding
import app.ui.binding.TitleDialogBinding
import app.ui.binding.ToolbarBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.privono.app.star.R
import com.privono.app.star.activity.BaseActivity
import com.privono.app.star.activity.viewmodel.DetailsLongTermRentalCarViewModel
import com.privono.app.star.connection.NResponse
import com.privono.app.star.model.rental_car.Contracts
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class DetailsLongTermRentalCarActivity : BaseActivity() {

    private lateinit var binding: LongTermRentalDetailsBinding
    private lateinit var toolbarBinding: ToolbarBinding
    private lateinit var contentBinding: LongTermRequestItemBinding
    private lateinit var dialogBinding: TitleDialogBinding
    private lateinit var viewModel: DetailsLongTermRentalCarViewModel
    /**
     * Stays null when the intent has no extras or no "contract" entry; bindContractDetails then
     * skips everything and the views keep their layout defaults.
     */
    private var contract: Contracts? = null
    /**
     * Turns a parsed contract date into the text shown on screen; set in setupViews before any
     * binding.
     */
    private lateinit var displayDateFormat: SimpleDateFormat
    /**
     * Parses the contract's raw date string; paired with displayDateFormat to reformat the start
     * date.
     */
    private lateinit var contractDateFormat: SimpleDateFormat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTransparentStatusBar()

        binding = LongTermRentalDetailsBinding.inflate(layoutInflater)
        // Toolbar and content are included layouts bound from the same root view.
        toolbarBinding = ToolbarBinding.bind(binding.root)
        contentBinding = LongTermRequestItemBinding.bind(binding.root)
        setContentView(binding.root)

        // Must run before setupViews, since bindContractDetails reads contract and would otherwise
        // see null.
        readContractFromIntent()
        setupViews()
        bindClickListeners()
    }

    private fun readContractFromIntent() {
        val extras = intent.extras
        if (extras != null) {
            contract = extras.getParcelable("contract")
        }
    }

    private fun setupViews() {
        // Scoped to this activity, so the same view model instance is returned across
        // configuration changes.
        viewModel = ViewModelProvider(this)[DetailsLongTermRentalCarViewModel::class.java]
        displayDateFormat = DateUtils.getDisplayDateFormat(this)
        contractDateFormat = DateUtils.getContractDateFormat(this)

        toolbarBinding.titleText.text = resources.getString(R.string.title_detail_request_order)
        bindContractDetails()
    }

    private fun bindClickListeners() {
        toolbarBinding.backButton.setOnClickListener { onBackClicked() }
        contentBinding.listOrderText.setOnClickListener { onListOrderClicked() }
        contentBinding.downloadContractText.setOnClickListener { onDownloadContractClicked() }
        contentBinding.cancelButton.setOnClickListener { onCancelClicked() }
    }

    private fun bindContractDetails() {
        contract?.let {
            // Only the short-term code gets the short-term title; any other plan code is labelled
            // long term.
            if (it.rentalPlan.toInt() == RentalTerm.SHORT_TERM.code) {
                contentBinding.nameText.text = resources.getString(R.string.title_rent_in_short_term) +
                    resources.getString(R.string.text_contracts_no) + it.contractNo
            } else {
                contentBinding.nameText.text = resources.getString(R.string.title_rent_in_long_term) +
                    resources.getString(R.string.text_contracts_no) + it.contractNo
            }

            // If parsing throws, the raw contract date string is shown instead; if parse returns
            // null, the start date text is left as it was.
            try {
                val date: Date? = contractDateFormat.parse(it.contractDate)
                if (date != null) {
                    contentBinding.startDateText.text = displayDateFormat.format(date)
                }
            } catch (e: ParseException) {
                e.printStackTrace()
                contentBinding.startDateText.text = it.contractDate
            }

            // State codes missing from the lookup, and states other than these three, fall into
            // else and leave the tag and cancel button unchanged. The cancel button is shown for
            // new and confirmed contracts and hidden once cancelled.
            when (ContractState.lookup[it.state]) {
                ContractState.NEW -> {
                    contentBinding.tagText.text = resources.getString(R.string.text_tag_new)
                    contentBinding.tagText.background = ContextCompat.getDrawable(this, R.drawable.bg_new)
                    contentBinding.tagText.setTextColor(ContextCompat.getColor(this, R.color.colorMainText))
                    contentBinding.cancelButton.visibility = View.VISIBLE
                }
                ContractState.CONFIRM -> {
                    contentBinding.tagText.text = resources.getString(R.string.text_assigned)
                    contentBinding.tagText.background = ContextCompat.getDrawable(this, R.drawable.bg_assigned)
                    contentBinding.tagText.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
                    contentBinding.cancelButton.visibility = View.VISIBLE
                }
                ContractState.CANCELLED -> {
                    contentBinding.tagText.text = resources.getString(R.string.text_tag_reject)
                    contentBinding.tagText.background = ContextCompat.getDrawable(this, R.drawable.bg_canceled)
                    contentBinding.tagText.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
                    contentBinding.cancelButton.visibility = View.GONE
                }
                else -> {}
            }

            // Any car type other than the four-seat code is displayed as seven seats.
            if (it.carType == CarTypeCode.CAR_TYPE_SEAT4.code) {
                contentBinding.carTypeText.text = resources.getString(R.string.text_4_seat)
            } else {
                contentBinding.carTypeText.text = resources.getString(R.string.text_7_seat)
            }

            // A rentalWeeks value with no ContractPeriod entry leaves the rent time text
            // untouched.
            when (ContractPeriod.getLookup()[it.rentalWeeks]) {
                ContractPeriod.ONE_WEEK -> contentBinding.rentTimeText.text = resources.getString(R.string.text_one_weeks)
                ContractPeriod.TWO_WEEKS -> contentBinding.rentTimeText.text = resources.getString(R.string.text_two_weeks)
                ContractPeriod.THREE_WEEKS -> contentBinding.rentTimeText.text = resources.getString(R.string.text_three_weeks)
                ContractPeriod.ONE_MONTH -> contentBinding.rentTimeText.text = resources.getString(R.string.text_one_month)
                ContractPeriod.TWO_MONTH -> contentBinding.rentTimeText.text = resources.getString(R.string.text_two_month)
                ContractPeriod.THREE_MONTH -> contentBinding.rentTimeText.text = resources.getString(R.string.text_three_month)
                else -> {}
            }

            // A null memo and an empty one both hide the memo section; only non-empty text shows
            // it. For example, "" gives GONE, while "airport pickup" gives VISIBLE with that text.
            val memo = it.memo
            if (memo != null) {
                if (memo.isEmpty()) {
                    contentBinding.longTermLayout.visibility = View.GONE
                } else {
                    contentBinding.longTermLayout.visibility = View.VISIBLE
                    contentBinding.longTermContent.text = it.memo
                }
            } else {
                contentBinding.longTermLayout.visibility = View.GONE
            }
        }
    }

    private fun onBackClicked() {
        animationClick(toolbarBinding.backButton)
        onBackPressed()
    }

    private fun onCancelClicked() {
        animationClick(contentBinding.cancelButton)
        showCancelDialog()
    }

    private fun onDownloadContractClicked() {
        animationClick(contentBinding.downloadContractText)
        // Whatever the contract and its URL, the same coming-soon toast is shown.
        if (contract != null) {
            if (contract!!.contractUrl != null) {
                Toast.makeText(applicationContext, resources.getString(R.string.text_coming_soon), Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(applicationContext, resources.getString(R.string.text_coming_soon), Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(applicationContext, resources.getString(R.string.text_coming_soon), Toast.LENGTH_SHORT).show()
        }
    }

    private fun onListOrderClicked() {
        animationClick(contentBinding.listOrderText)
        Toast.makeText(applicationContext, resources.getString(R.string.text_coming_soon), Toast.LENGTH_SHORT).show()
    }

    /**
     * Finishing removes this detail screen, so going back from the list does not return here.
     */
    private fun navigateToList() {
        startActivity(Intent(this, ListOrderRequestRentalCarActivity::class.java))
        finish()
    }

    private fun cancelContract() {
        // Requires a non-null contract, since the !! throws otherwise. Each call adds a new
        // observer tied to this activity's lifecycle, and the response is handled when the
        // LiveData delivers it.
        viewModel.cancelContract(contract!!.contractNo).observe(this) { response: NResponse ->
            if (response.isSuccess) {
                try {
                    // A success with a null payload does nothing visible. Any exception thrown
                    // while showing the toast or navigating is swallowed.
                    if (response.payload != null) {
                        Toast.makeText(this, "Cancel success!", Toast.LENGTH_SHORT).show()
                        navigateToList()
                    }
                } catch (ignored: Exception) {
                }
            } else {
                // Failures show the response's own title and message.
                showMessageDialog(response.title, response.message)
            }
        }
    }

    private fun showCancelDialog() {
        val bottomSheetDialog = BottomSheetDialog(this)
        // Re-inflated on every cancel tap, so the field always refers to the most recently built
        // dialog.
        dialogBinding = TitleDialogBinding.inflate(layoutInflater)
        dialogBinding.buttonConfirm.text = resources.getString(R.string.button_yes)
        dialogBinding.buttonCancel.text = resources.getString(R.string.button_no)
        dialogBinding.textMsgDialog.text = resources.getString(R.string.content_dialog_cancel_contract)
        dialogBinding.textTitleDialog.visibility = View.GONE

        dialogBinding.buttonCancel.setOnClickListener { bottomSheetDialog.dismiss() }

        // Confirming starts the cancel request and dismisses the sheet right away; the outcome
        // arrives later through the observer in cancelContract.
        dialogBinding.buttonConfirm.setOnClickListener {
            cancelContract()
            bottomSheetDialog.dismiss()
        }

        bottomSheetDialog.setContentView(dialogBinding.rootView)
        bottomSheetDialog.show()
    }
}
