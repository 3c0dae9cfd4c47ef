/*
 * Shows the user's point history as a paged list with two tabs, earned (filter 999) and spent
 * (filter -999). A tab click clears the shared list, resets the page index and filter, restyles
 * the tabs and requests page 0. Reaching the bottom of the list requests the next page. Each
 * request returns view-model LiveData, and a generation counter lets only the newest request's
 * response change state. Non-empty successful pages are appended to userPoints and handed to the
 * adapter, and an empty accumulated list shows the no-data layout.
 */
package com.privono.app.star.activity

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.PointHistoryAdapter
import app.ui.binding.ToolbarBinding
import app.ui.binding.UserPointBinding
import com.google.gson.reflect.TypeToken
import com.privono.app.star.R
import com.privono.app.star.activity.viewmodel.UserPointViewModel
import com.privono.app.star.connection.NResponse
import com.privono.app.star.model.UserPoint
import com.google.gson.Gson
import java.lang.reflect.Type

class UserPointActivity : BaseActivity() {

    private lateinit var viewModel: UserPointViewModel
    private lateinit var binding: UserPointBinding
    private lateinit var toolbarBinding: ToolbarBinding

    /**
     * Holds the last page that arrived with rows, not the last page requested.
     */
    private var pageIndex: Int = 0
    /**
     * Set in loadPoints and cleared when the current request answers, so scroll events don't stack
     * requests.
     */
    private var isLoading = false
    /**
     * Bumped per request, so older observers drop their responses; e.g. earned page 0 pending as
     * generation 1, tap Spent makes generation 2, and the late generation 1 reply is ignored
     * instead of mixing earned rows into the spent list.
     */
    private var loadGeneration = 0

    /**
     * Accumulates every page for the current filter; the same instance is passed to the adapter
     * each time.
     */
    private lateinit var userPoints: MutableList<UserPoint>
    private lateinit var pointsAdapter: PointHistoryAdapter

    // 999 lists earned points, -999 lists spent points
    private var filterType: Int = 999
    /**
     * Both typefaces stay null below API 26, where getFont is not called.
     */
    private var regularTypeface: Typeface? = null
    private var mediumTypeface: Typeface? = null

    /**
     * initViews needs both bindings in place, and it also starts the first load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupTransparentStatusBar()

        binding = UserPointBinding.inflate(layoutInflater)
        toolbarBinding = ToolbarBinding.bind(binding.root)
        setContentView(binding.root)

        initViews()
        setupClickListeners()
    }

    /**
     * For the home item, registers a back callback that routes back presses to the start page,
     * then defers to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    goToStartPage()
                }
            })
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Back goes to the start page instead of the default finish.
     */
    override fun onBackPressed() {
        goToStartPage()
    }

    private fun initViews() {

        // Must exist before setupRecyclerView, which calls loadPoints.
        viewModel = ViewModelProvider(this).get(UserPointViewModel::class.java)

        toolbarBinding.titleText.text = resources.getString(R.string.main_star_point)

        setupRecyclerView()

        showEarnedTab()

        // Fetching Dynamic Fonts
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mediumTypeface = resources.getFont(R.font.sf_pro_text_medium)
            regularTypeface = resources.getFont(R.font.sf_pro_text_regular)
        }
    }

    private fun setupClickListeners() {
        toolbarBinding.backButton.setOnClickListener { handleBackClick() }
        binding.textEarnedPoints.setOnClickListener { handleEarnedClick() }
        binding.textSpentPoints.setOnClickListener { handleSpentClick() }
    }

    private fun handleBackClick() {
        animationClick(toolbarBinding.backButton)
        goToStartPage()
    }

    /**
     * Clearing the list and page index first makes the new filter start from an empty list at page
     * 0.
     */
    private fun handleEarnedClick() {
        animationClick(binding.textEarnedPoints)

        userPoints.clear()
        filterType = 999
        pageIndex = 0

        showEarnedTab()
        loadPoints(pageIndex, filterType)
    }

    private fun handleSpentClick() {
        animationClick(binding.textSpentPoints)

        userPoints.clear()
        filterType = -999
        pageIndex = 0

        showSpentTab()
        ContextCompat.getDrawable(this, R.drawable.border_end_text)

        loadPoints(pageIndex, filterType)
    }

    /**
     * Hides the list until loadPoints has rows to show.
     */
    private fun showEarnedTab() {

        binding.textEarnedPoints.typeface = mediumTypeface
        binding.textSpentPoints.typeface = regularTypeface

        binding.textEarnedPoints.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        binding.textSpentPoints.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))

        binding.viewLineEarnedPoints.isSelected = true
        binding.viewLineSpentPoints.isSelected = false

        binding.recyclerViewUserPoint.visibility = View.GONE
    }

    private fun showSpentTab() {

        binding.textEarnedPoints.typeface = regularTypeface
        binding.textSpentPoints.typeface = mediumTypeface

        binding.textEarnedPoints.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        binding.textSpentPoints.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))

        binding.viewLineEarnedPoints.isSelected = false
        binding.viewLineSpentPoints.isSelected = true

        binding.recyclerViewUserPoint.visibility = View.GONE
    }

    private fun setupRecyclerView() {

        binding.recyclerViewUserPoint.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewUserPoint.itemAnimator = DefaultItemAnimator()

        // Created here, before setupClickListeners runs, so the tab handlers can clear it.
        userPoints = ArrayList<UserPoint>()
        pointsAdapter = PointHistoryAdapter(this@UserPointActivity)

        binding.recyclerViewUserPoint.adapter = pointsAdapter

        pageIndex = 0
        loadPoints(0, filterType)

        // Loads the next page once the list can no longer scroll down
        binding.recyclerViewUserPoint.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // E.g. page 2 loaded and the bottom is reached, so page 3 is requested; if page 3 is
            // empty, pageIndex stays 2 and the next bottom reach asks for page 3 again.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                super.onScrollStateChanged(recyclerView, newState)

                // Runs on every scroll-state change; no further page is requested while one is
                // loading, and pageIndex advances only when a page arrives with rows.
                if (!recyclerView.canScrollVertically(1) && !isLoading) {
                    loadPoints(pageIndex + 1, filterType)
                }
            }
        });
    }

    private fun loadPoints(pageIndex: Int, filterType: Int) {

        isLoading = true
        val generation = ++loadGeneration
        // The fixed arguments 90 and 10 are passed as given on every request.
        val userPointLiveData = viewModel.fetchUserPoints(
            90,
            pageIndex,
            10,
            filterType
        )

        // Each call attaches a lifecycle-bound observer to the newly returned LiveData.
        userPointLiveData.observe(this) { nResponse: NResponse ->

            if (generation != loadGeneration) return@observe
            // Cleared on any current response, failures included, so a later scroll can retry.
            isLoading = false

            if (nResponse.isSuccess()) {

                // Expects the payload to carry a "list" JSON array of point rows.
                val pointsJsonArray = nResponse.payload.get("list").asJsonArray

                if (pointsJsonArray.size() > 0) {

                    val gson = Gson()
                    val typeUserPoints: Type = object : TypeToken<List<UserPoint>>() {}.type
                    val points: List<UserPoint> = gson.fromJson(
                        pointsJsonArray.toString(),
                        typeUserPoints
                    )

                    userPoints.addAll(points)
                    // Advances the stored page only when the page actually had rows.
                    this@UserPointActivity.pageIndex = pageIndex
                    pointsAdapter.setUserPoints(userPoints, filterType)
                }

                // No Data UI Functionality
                if (userPoints.size > 0) {

                    binding.recyclerViewUserPoint.visibility = View.VISIBLE
                    binding.linearLayoutNoData.visibility = View.GONE

                } else {

                    binding.linearLayoutNoData.visibility = View.VISIBLE
                    binding.recyclerViewUserPoint.visibility = View.GONE

                    if (filterType == 999) {
                        binding.textNoData.text = resources.getString(R.string.text_title_no_data)
                    } else {
                        binding.textNoData.text = resources.getString(R.string.text_title_no_data)
                    }
                }
            }
        }
    }
}
