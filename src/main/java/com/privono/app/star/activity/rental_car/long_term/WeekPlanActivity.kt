/*
 * Builds a weekly long-term rental plan on one screen. Seven weekday buttons set `selectedDay`,
 * and the list shows only the `Details` whose `dayOfWeek` matches it. The add buttons open
 * `ReserveTripLongTermActivity` for that day, and an OK result appends the returned `Details` to
 * `planDetails`. A decline event from the adapter removes an entry, and Continue wraps every entry
 * into a `RentalCarOrder` for `RentTimeActivity`. Everything flows through `planDetails` and
 * `selectedDay`, and `refreshPlanList` is re-run after each change. `onCreate` must create the
 * adapter before the initial Monday selection and before `bindListeners`, because both use
 * `adapter!!`.
 */
package com.privono.app.star.activity.rental_car.long_term

import app.adapter.RentalCarAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.privono.app.star.R
import com.privono.app.star.activity.BaseActivity
import com.privono.app.star.model.rental_car.Details
import com.privono.app.star.model.rental_car.RentalCarOrder
import app.ride.RentPlan
import app.ride.RentalUnit
import app.ride.Weekday
import app.ui.binding.ToolbarBinding
import app.ui.binding.WeekPlanActivityBinding
import databinding.WeekPlanContentBinding
import ui.DrawableDividerDecoration
import io.reactivex.disposables.CompositeDisposable

class WeekPlanActivity : BaseActivity() {

    private lateinit var binding: WeekPlanActivityBinding
    private lateinit var toolbarBinding: ToolbarBinding
    private lateinit var content: WeekPlanContentBinding
    /**
     * Holds the entries for every day of the week, not just the selected one. `refreshPlanList`
     * filters it per day, while `goToRentTime` sends the whole list.
     */
    private val planDetails = ArrayList<Details>()

    /**
     * Stays null until `setupRecyclerView` runs, and later code dereferences it with `!!`. Any
     * call path that reaches `refreshPlanList` or `bindListeners` earlier would therefore throw.
     */
    private var adapter: RentalCarAdapter? = null

    /**
     * Stores a `Weekday` code, which `refreshPlanList` compares against each entry's `dayOfWeek`.
     * `showNoDataMessage` uses it as the key into `Weekday.lookup()`.
     */
    private var selectedDay: Int = 0

    /**
     * Collects the decline subscription made in `bindListeners`.
     */
    private val disposables = CompositeDisposable()

    /**
     * Registered as a property initializer, so registration happens during construction. The
     * Activity Result API requires registration before the activity is started.
     */
    private val reserveTripLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // Only a `RESULT_OK` result that carries a `Details` parcelable under this key changes
            // the plan. A cancelled result or a missing extra leaves `planDetails` untouched.
            val details = result.data?.getParcelableExtra<Details>("rental_car_order_details")
            details?.let {
                planDetails.add(it)
                // The new entry is stored even if its `dayOfWeek` differs from `selectedDay`. In
                // that case the current day's list looks unchanged, but `updateListVisibility` now
                // counts it.
                refreshPlanList()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTransparentStatusBar()

        binding = WeekPlanActivityBinding.inflate(layoutInflater)
        // The toolbar and content bindings are bound to the same root view as `binding`, so all
        // three refer to one view tree.
        toolbarBinding = ToolbarBinding.bind(binding.root)
        content = WeekPlanContentBinding.bind(binding.root)
        setContentView(binding.root)
        // The recycler view and adapter must be set up first. `setToolbarTitle` selects Monday,
        // which refreshes the list through the adapter, and `bindListeners` subscribes to the
        // adapter.
        setupRecyclerView()
        setToolbarTitle()
        bindListeners()
    }

    private fun setToolbarTitle() {
        toolbarBinding.titleText.text = resources.getString(R.string.title_week_plan)
        // Sets the initial day, so the screen always opens with Monday highlighted and Monday's
        // entries filtered.
        selectMonday()
    }

    private fun showNoDataMessage() {
        // Swaps the containers to the empty state before choosing the per-day text.
        content.noDataContainer.visibility = View.VISIBLE
        content.planContainer.visibility = View.GONE

        // If the lookup yields null for `selectedDay`, the null branch leaves `noDataText` with
        // its previous text, though the containers have already switched.
        when (Weekday.lookup()[selectedDay]) {
            Weekday.MONDAY -> {
                content.noDataText.text = resources.getString(R.string.text_no_data_monday)
            }
            Weekday.TUESDAY -> {
                content.noDataText.text = resources.getString(R.string.text_no_data_tuesday)
            }
            Weekday.WEDNESDAY -> {
                content.noDataText.text = resources.getString(R.string.text_no_data_wednesday)
            }
            Weekday.THURSDAY -> {
                content.noDataText.text = resources.getString(R.string.text_no_data_thursday)
            }
            Weekday.FRIDAY -> {
                content.noDataText.text = resources.getString(R.string.text_no_data_friday)
            }
            Weekday.SATURDAY -> {
                content.noDataText.text = resources.getString(R.string.text_no_data_saturday)
            }
            Weekday.SUNDAY -> {
                content.noDataText.text = resources.getString(R.string.text_no_data_sunday)
            }
            null -> {}
        }
    }

    private fun onAddNewClicked() {
        animationClick(content.btnAddNew)
        // Both add buttons open the reservation screen for the currently selected day, and the
        // result arrives through `reserveTripLauncher`.
        goToReserveTrip(selectedDay)
    }

    private fun onAddOrderClicked() {
        animationClick(content.btnAddOrder)
        goToReserveTrip(selectedDay)
    }

    private fun onBackClicked() {
        animationClick(toolbarBinding.backButton)
        onBackPressed()
    }

    private fun onContinueClicked() {
        animationClick(content.btnContinue)
        // Passes the full plan across all days, not only the selected day's entries.
        goToRentTime()
    }

    private fun onFridayClicked() {
        animationClick(content.btnFriday)
        selectFriday()
    }

    private fun onMondayClicked() {
        animationClick(content.btnMonday)
        selectMonday()
    }

    private fun onSaturdayClicked() {
        animationClick(content.btnSaturday)
        selectSaturday()
    }

    private fun onSundayClicked() {
        animationClick(content.btnSunday)
        selectSunday()
    }

    private fun onThursdayClicked() {
        animationClick(content.btnThursday)
        selectThursday()
    }

    private fun onTuesdayClicked() {
        animationClick(content.btnTuesday)
        selectTuesday()
    }

    private fun onWednesdayClicked() {
        animationClick(content.btnWednesday)
        selectWednesday()
    }

    /**
     * Select Friday and highlight its button
     */
    private fun selectFriday() {
        selectedDay = Weekday.FRIDAY.code

        // All seven buttons are written, not just the new one, so the previously highlighted day
        // loses its selected state. `refreshPlanList` runs last so the list reflects the new
        // `selectedDay`. The other six `select*` methods follow this same pattern.
        content.btnMonday.isSelected = false
        content.btnTuesday.isSelected = false
        content.btnWednesday.isSelected = false
        content.btnThursday.isSelected = false
        content.btnFriday.isSelected = true
        content.btnSaturday.isSelected = false
        content.btnSunday.isSelected = false

        content.btnMonday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnTuesday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnWednesday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnThursday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnFriday.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
        content.btnSaturday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnSunday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))

        // show list scheduled in Friday
        refreshPlanList()
    }

    /**
     * Select Monday and highlight its button
     */
    private fun selectMonday() {
        // Set before the buttons and the refresh, because `refreshPlanList` filters on
        // `selectedDay`.
        selectedDay = Weekday.MONDAY.code

        content.btnMonday.isSelected = true
        content.btnTuesday.isSelected = false
        content.btnWednesday.isSelected = false
        content.btnThursday.isSelected = false
        content.btnFriday.isSelected = false
        content.btnSaturday.isSelected = false
        content.btnSunday.isSelected = false

        // The selected button gets white text and the rest get dark gray. Presumably the selected
        // state supplies a contrasting background.
        content.btnMonday.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
        content.btnTuesday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnWednesday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnThursday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnFriday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnSaturday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnSunday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))

        // show list scheduled in Monday
        refreshPlanList()
    }

    /**
     * Select Saturday and highlight its button
     */
    private fun selectSaturday() {
        selectedDay = Weekday.SATURDAY.code

        content.btnMonday.isSelected = false
        content.btnTuesday.isSelected = false
        content.btnWednesday.isSelected = false
        content.btnThursday.isSelected = false
        content.btnFriday.isSelected = false
        content.btnSaturday.isSelected = true
        content.btnSunday.isSelected = false

        content.btnMonday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnTuesday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnWednesday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnThursday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnFriday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnSaturday.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
        content.btnSunday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))

        // show list scheduled in Saturday
        refreshPlanList()
    }

    /**
     * Select Sunday and highlight its button
     */
    private fun selectSunday() {
        selectedDay = Weekday.SUNDAY.code

        content.btnMonday.isSelected = false
        content.btnTuesday.isSelected = false
        content.btnWednesday.isSelected = false
        content.btnThursday.isSelected = false
        content.btnFriday.isSelected = false
        content.btnSaturday.isSelected = false
        content.btnSunday.isSelected = true

        content.btnMonday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnTuesday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnWednesday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnThursday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnFriday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnSaturday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnSunday.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))

        // show list scheduled in Sunday
        refreshPlanList()
    }

    /**
     * Select Thursday and highlight its button
     */
    private fun selectThursday() {
        selectedDay = Weekday.THURSDAY.code

        content.btnMonday.isSelected = false
        content.btnTuesday.isSelected = false
        content.btnWednesday.isSelected = false
        content.btnThursday.isSelected = true
        content.btnFriday.isSelected = false
        content.btnSaturday.isSelected = false
        content.btnSunday.isSelected = false

        content.btnMonday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnTuesday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnWednesday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnThursday.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
        content.btnFriday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnSaturday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnSunday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))

        // show list scheduled in Thursday
        refreshPlanList()
    }

    /**
     * Select Tuesday and highlight its button
     */
    private fun selectTuesday() {
        selectedDay = Weekday.TUESDAY.code

        content.btnMonday.isSelected = false
        content.btnTuesday.isSelected = true
        content.btnWednesday.isSelected = false
        content.btnThursday.isSelected = false
        content.btnFriday.isSelected = false
        content.btnSaturday.isSelected = false
        content.btnSunday.isSelected = false

        content.btnMonday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnTuesday.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
        content.btnWednesday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnThursday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnFriday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnSaturday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnSunday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))

        // show list scheduled in Tuesday
        refreshPlanList()
    }

    /**
     * Select Wednesday and highlight its button
     */
    private fun selectWednesday() {
        selectedDay = Weekday.WEDNESDAY.code

        content.btnMonday.isSelected = false
        content.btnTuesday.isSelected = false
        content.btnWednesday.isSelected = true
        content.btnThursday.isSelected = false
        content.btnFriday.isSelected = false
        content.btnSaturday.isSelected = false
        content.btnSunday.isSelected = false

        content.btnMonday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnTuesday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnWednesday.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
        content.btnThursday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnFriday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnSaturday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.btnSunday.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))

        // show list scheduled in Wednesday
        refreshPlanList()
    }

    private fun setupRecyclerView() {
        val lineDrawable =
            ResourcesCompat.getDrawable(resources, R.drawable.line_divider_lager, null)
        // Draws a drawable line between rows. `getDrawable` is called with a null theme.
        val dividerDecoration = DrawableDividerDecoration(lineDrawable)
        content.recyclerView.layoutManager = LinearLayoutManager(this)
        content.recyclerView.itemAnimator = DefaultItemAnimator()
        content.recyclerView.addItemDecoration(dividerDecoration)
        // Created once here and reused. `refreshPlanList` replaces its contents instead of
        // creating a new adapter.
        adapter = RentalCarAdapter(this)
        content.recyclerView.adapter = adapter
    }

    /**
     * Refresh scheduled list depends on the day a week that user selected
     */
    private fun refreshPlanList() {
        // Example: with two Monday entries and one Friday entry, selecting Friday gathers one
        // entry and shows the plan list. Selecting Tuesday gathers none and shows Tuesday's
        // no-data text.
        if (planDetails.size > 0) {
            val scheduledDetails = ArrayList<Details>()
            for (i in planDetails.indices) {
                // Compares each entry's `dayOfWeek` with the `Weekday` code stored in
                // `selectedDay`.
                if (selectedDay == planDetails[i].dayOfWeek) {
                    scheduledDetails.add(planDetails[i])
                }
            }

            if (scheduledDetails.size > 0) {
                // The adapter receives a freshly built list on each refresh, containing only the
                // matching day's entries.
                adapter!!.updateDetails(scheduledDetails, 2)
                showPlanList()
            } else {
                showNoDataMessage()
            }
        } else {
            showNoDataMessage()
        }

        // Visibility here depends on the total count across all days, unlike the per-day choice
        // above. With entries only on other days, `planListView` stays visible while
        // `noDataContainer` is shown inside it.
        updateListVisibility()
    }

    private fun updateListVisibility() {
        val planCount = planDetails.size

        // Zero entries in the whole plan hides `planListView` and shows `emptyView`.
        if (planCount > 0) {
            content.planListView.visibility = View.VISIBLE
            content.emptyView.visibility = View.GONE
        } else {
            content.planListView.visibility = View.GONE
            content.emptyView.visibility = View.VISIBLE
        }
    }

    private fun goToRentTime() {
        // The order's `details` is assigned the same `planDetails` list, including entries for
        // every day.
        val rentalCarOrder = RentalCarOrder().apply {
            details = planDetails
        }

        val bundle = Bundle().apply {
            putParcelable("rental_car_order", rentalCarOrder)
            // Marks the order as a plan-type long-term rental for `RentTimeActivity`.
            putInt("type_long_term", RentPlan.PLAN.code)
        }

        // start RentTime screen
        startActivity(Intent(application, RentTimeActivity::class.java).putExtras(bundle))
    }

    /**
     * Start ReserveTripLongTerm screen for the given day
     *
     * @param dayReserveTrip Weekday code
     */
    private fun goToReserveTrip(dayReserveTrip: Int) {
        // Sends the long-term rental unit code and the chosen day's code. The day returned on each
        // `Details` is what later decides which filtered list shows it.
        val intent = Intent(this, ReserveTripLongTermActivity::class.java)
            .putExtra("type_rent_car", RentalUnit.LONG_TERM.code)
            .putExtra("day_reserve_trip", dayReserveTrip)

        reserveTripLauncher.launch(intent)
    }

    private fun showPlanList() {
        content.noDataContainer.visibility = View.GONE
        content.planContainer.visibility = View.VISIBLE
    }

    private fun bindListeners() {
        // Back, the seven day buttons and the three action buttons each go through their
        // `on*Clicked` handler, which plays the click animation before acting.
        toolbarBinding.backButton.setOnClickListener { onBackClicked() }
        content.btnMonday.setOnClickListener { onMondayClicked() }
        content.btnTuesday.setOnClickListener { onTuesdayClicked() }
        content.btnWednesday.setOnClickListener { onWednesdayClicked() }
        content.btnThursday.setOnClickListener { onThursdayClicked() }
        content.btnFriday.setOnClickListener { onFridayClicked() }
        content.btnSaturday.setOnClickListener { onSaturdayClicked() }
        content.btnSunday.setOnClickListener { onSundayClicked() }

        content.btnContinue.setOnClickListener { onContinueClicked() }
        content.btnAddNew.setOnClickListener { onAddNewClicked() }
        content.btnAddOrder.setOnClickListener { onAddOrderClicked() }

        // listen for details decline and update UI
        disposables.add(
            adapter!!.observeDecline()
                .subscribe { details ->
                    planDetails.remove(details)
                    refreshPlanList()
                },
        )
    }
}
