/*
 * Shows the user's rental-car contract history in two collapsible sections, "with driver" and
 * "without driver", and opens a details screen when a contract is tapped. onCreate binds the
 * views, then setupToolbar creates the view model, setupContentViews builds the list and starts
 * observing, and setupListeners wires the clicks. That order is required: the observer reads the
 * view model, and both the observer and the click subscription read the adapter. Contracts come
 * from the view model's JSON payload; Gson parses them, they are sorted, and they fill only the
 * with-driver list.
 */
package com.privono.app.star.activity.rental_car.history_request

import app.adapter.ContractAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.RentOptionsBinding
import app.ui.binding.RentalCarRequestActivityBinding
import app.ui.binding.ToolbarBinding
import com.google.gson.reflect.TypeToken
import com.privono.app.star.R
import com.privono.app.star.activity.BaseActivity
import com.privono.app.star.activity.StartPageActivity
import com.privono.app.star.activity.viewmodel.ListOrderRequestRentalCarViewModel
import com.privono.app.star.model.rental_car.Contracts
import ui.MarginDividerDecoration
import com.google.gson.Gson
import java.util.Collections
import io.reactivex.disposables.CompositeDisposable
import app.ride.TextFormatter

class ListOrderRequestRentalCarActivity : BaseActivity() {

    // ==========================================================================
    // FIELDS
    // ==========================================================================

    private lateinit var binding: RentalCarRequestActivityBinding
    private lateinit var toolbarBinding: ToolbarBinding
    private lateinit var content: RentOptionsBinding
    private lateinit var adapter: ContractAdapter
    /**
     * Holds the subscription to the adapter's contract-click stream that setupListeners creates.
     */
    private val disposables = CompositeDisposable()
    private lateinit var viewModel: ListOrderRequestRentalCarViewModel
    /**
     * Null until the first response arrives, and set back to null when the payload's array is
     * empty; otherwise it holds the parsed contracts.
     */
    private var contracts: MutableList<Contracts>? = null

    // ==========================================================================
    // PRIVATE HELPERS
    // ==========================================================================

    private fun openContractDetails(contract: Contracts) {
        // The contract travels as a Parcelable under the key "contract", so the details screen
        // must read that same key.
        val bundle = Bundle().apply {
            putParcelable("contract", contract)
        }
        startActivity(
            Intent(application, DetailsLongTermRentalCarActivity::class.java).putExtras(bundle)
        )
    }

    private fun setupListeners() {
        toolbarBinding.backButton.setOnClickListener { onBackClick() }
        content.rentWithDriverLayout.setOnClickListener { toggleRentWithDriverList() }
        content.rentWithoutDriverLayout.setOnClickListener { toggleRentWithoutDriverList() }
        // Each click the adapter emits opens that contract's details screen.
        disposables.add(
            adapter.getContractClicks().subscribe { contracts ->
                openContractDetails(contracts)
            }
        )
    }

    private fun setupContentViews() {
        val dividerDecoration = MarginDividerDecoration(
            ContextCompat.getDrawable(this, R.drawable.line_divider)
        )
        content.rentWithDriverRecycler.apply {
            layoutManager = LinearLayoutManager(this@ListOrderRequestRentalCarActivity)
            itemAnimator = DefaultItemAnimator()
            addItemDecoration(dividerDecoration)
            // Inside apply, a bare `adapter` means the RecyclerView's own property, so the
            // activity's field is qualified here. It must be assigned first, because the next line
            // and the observer both read it.
            this@ListOrderRequestRentalCarActivity.adapter =
                ContractAdapter(this@ListOrderRequestRentalCarActivity)
            adapter = this@ListOrderRequestRentalCarActivity.adapter
        }
        // Observing has to wait until the adapter field exists, since the observer calls
        // adapter.setContracts.
        observeContracts()
        // The without-driver header is fixed at "(0)" with a right arrow, and nothing here fills
        // that list.
        content.rentWithoutDriverText.text =
            resources.getString(R.string.history_rent_car_without_driver)
            .plus(" (0)")
        content.rentWithoutDriverImage.setImageDrawable(
            ContextCompat.getDrawable(this, R.drawable.ic_drop_right)
        )
    }

    private fun setupToolbar() {
        // Must run before setupContentViews, because observeContracts reads the lateinit viewModel
        // and would throw if it were unset.
        viewModel = ViewModelProvider(this)
            .get(ListOrderRequestRentalCarViewModel::class.java)
        toolbarBinding.titleText.text = resources.getString(R.string.profile_rent_car_request)
    }

    private fun onBackClick() {
        val backButton = toolbarBinding.backButton
        this.animationClick(backButton)
        onBackPressed()
    }

    /**
     * The arrow follows the list's state: a visible list collapses to GONE with a right arrow, and
     * a hidden one expands with a down arrow.
     */
    private fun toggleRentWithDriverList() {
        val layout = content.rentWithDriverLayout
        this.animationClick(layout)

        if (content.rentWithDriverRecycler.visibility == View.VISIBLE) {
            content.rentWithDriverImage.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.ic_drop_right)
            )
            content.rentWithDriverRecycler.visibility = View.GONE
        } else {
            content.rentWithDriverImage.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.ic_drop_down)
            )
            content.rentWithDriverRecycler.visibility = View.VISIBLE
        }
    }

    /**
     * Works the same way as toggleRentWithDriverList, but on the without-driver list and its
     * arrow.
     */
    private fun toggleRentWithoutDriverList() {
        val layout = content.rentWithoutDriverLayout
        this.animationClick(layout)

        if (content.rentWithoutDriverRecycler.visibility == View.VISIBLE) {
            content.rentWithoutDriverImage.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.ic_drop_right)
            )
            content.rentWithoutDriverRecycler.visibility = View.GONE
        } else {
            content.rentWithoutDriverImage.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.ic_drop_down)
            )
            content.rentWithoutDriverRecycler.visibility = View.VISIBLE
        }
    }

    private fun observeContracts() {
        // The observer is tied to this activity's lifecycle; a failed response shows its title and
        // message in a dialog.
        viewModel.requestRentalCar().observe(this) { nResponse ->
            if (nResponse.isSuccess) {
                try {
                    nResponse.payload?.let {
                        // Expects a "contracts" array in the payload. If that key is missing or is
                        // not an array, the code throws, the catch below swallows it, and the
                        // headers stay unchanged.
                        val contractsArray = it.get("contracts").getAsJsonArray()
                        contracts = mutableListOf()

                        if (contractsArray.size() > 0) {
                            val gson = Gson()
                            // The TypeToken keeps the element type Contracts, so Gson builds
                            // Contracts objects rather than generic maps.
                            val type = object : TypeToken<List<Contracts>>() {}.type
                            contracts = gson.fromJson(
                                contractsArray.toString(),
                                type
                            )

                            // The list is sorted in place with ContractDateComparator before the
                            // adapter gets it. For example, three parsed contracts give the header
                            // "(3)" and a down arrow.
                            contracts?.takeIf { it.isNotEmpty() }?.let { validContracts ->
                                Collections.sort(
                                    validContracts,
                                    TextFormatter.ContractDateComparator()
                                )

                                adapter.setContracts(validContracts)

                                content.rentWithDriverText.text =
                                    resources.getString(R.string.history_rent_car_with_driver)
                                        .plus(" (${contracts!!.size})")
                                content.rentWithDriverImage.setImageDrawable(
                                    ContextCompat.getDrawable(this, R.drawable.ic_drop_down)
                                )
                            }
                        } else {
                            // An empty array gives a count of zero and a right arrow. The adapter
                            // is not called in this branch, so it keeps whatever items it had
                            // before.
                            contracts = null
                            content.rentWithDriverText.text =
                                resources.getString(R.string.history_rent_car_with_driver)
                                    .plus(" (0)")
                            content.rentWithDriverImage.setImageDrawable(
                                ContextCompat.getDrawable(this, R.drawable.ic_drop_right)
                            )
                        }
                    }
                } catch (_: Exception) {
                    // Handle exception silently
                }
            } else {
                showMessageDialog(nResponse.title, nResponse.message)
            }
        }
    }

    // ==========================================================================
    // Activity lifecycle
    // ==========================================================================

    override fun onBackPressed() {
        // After the default back handling, StartPageActivity is started and this activity
        // finishes, so back leads to the start page.
        super.onBackPressed()
        startActivity(Intent(application, StartPageActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupTransparentStatusBar()

        binding = RentalCarRequestActivityBinding.inflate(layoutInflater)
        // The toolbar binding and the content binding attach to views inside the same inflated
        // root.
        toolbarBinding = ToolbarBinding.bind(binding.root)
        content = RentOptionsBinding.bind(binding.root)
        setContentView(binding.root)

        setupToolbar()
        setupContentViews()
        setupListeners()
    }

}
