/*
 * Lets the user choose a place, either by typing a query or through the home, work, airport and
 * pin-on-map shortcuts, and hands the choice back to the caller as a RESULT_OK intent with
 * address, name, lat and long extras before finishing. Typed text is debounced, passed to the view
 * model's place search, and the matches are shown in a list where a tap returns that place. A
 * shortcut returns the saved address of its type if one exists; otherwise it starts another
 * instance of this same activity with requestCode 4, 5 or 6, then saves and returns whatever that
 * instance picks. The "requestCode" and "type" extras read at creation decide the hint, the
 * shortcut panel's visibility, the address type given to the list adapter and where back
 * navigation goes. Rx subscriptions made in setup are collected in one composite that is cleared
 * in onDestroy.
 */
package com.privono.app.star.activity

import app.adapter.MapAdapter
import app.adapter.MapResponseAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.model.LatLng
import com.jakewharton.rxbinding3.widget.TextViewTextChangeEvent
import com.jakewharton.rxbinding3.widget.textChangeEvents
import com.privono.app.star.R
import com.privono.app.star.activity.viewmodel.SearchViewModel
import com.privono.app.star.model.MapRespone
import com.privono.app.star.model.PointLocation
import com.privono.app.star.model.UserAddress
import app.ui.binding.SearchActivityBinding
import databinding.SearchContentBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import app.ride.AddressType
import app.ride.PreferenceStore
import java.util.concurrent.TimeUnit

class SearchActivity : BaseActivity() {
    /**
     * Holds the adapter click streams and the debounced text stream so onDestroy can end them
     * together; the per-query search subscriptions are not added here.
     */
    private val disposables = CompositeDisposable()

    private lateinit var binding: SearchActivityBinding
    private lateinit var content: SearchContentBinding
    private lateinit var adapter: MapAdapter
    private lateinit var viewModel: SearchViewModel
    /**
     * Copied from the "type" extra, default 0; only the value 1 is treated specially, sending back
     * navigation to the start page instead of home.
     */
    private var locationType = 0
    /**
     * Stays 0 unless requestCode is 4, 5 or 6, and must be set before setupRecyclerViews because
     * MapAdapter receives it once at construction.
     */
    private var addressType: Int = 0

    /**
     * Launchers are created as property initializers, so they register while the activity is being
     * constructed, before it starts, which the Activity Result API requires. A missing lat or long
     * extra becomes 0.0, and no address type is assigned before returning.
     */
    private val pinMapLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            val pointLocation = PointLocation(
                data.getStringExtra("address"),
                data.getStringExtra("name"),
                data.getDoubleExtra("lat", 0.0),
                data.getDoubleExtra("long", 0.0)
            )
            returnResult(pointLocation)
        }
    }

    /**
     * Runs when the nested instance started with requestCode 4 finishes. saveAddress gets the type
     * as an argument, so the saved record is HOME whether it runs before or after the type is set
     * on pointLocation; setting the type is what puts HOME into the returned "typeAddress" extra.
     */
    private val homeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            val pointLocation = PointLocation(
                data.getStringExtra("address"),
                data.getStringExtra("name"),
                data.getDoubleExtra("lat", 0.0),
                data.getDoubleExtra("long", 0.0)
            )
            saveAddress(pointLocation, AddressType.HOME.value)
            pointLocation.type = AddressType.HOME.value
            returnResult(pointLocation)
        }
    }

    /**
     * Same flow as the home launcher, for the requestCode 5 instance and the WORK type.
     */
    private val workLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            val pointLocation = PointLocation(
                data.getStringExtra("address"),
                data.getStringExtra("name"),
                data.getDoubleExtra("lat", 0.0),
                data.getDoubleExtra("long", 0.0)
            )
            saveAddress(pointLocation, AddressType.WORK.value)
            pointLocation.type = AddressType.WORK.value
            returnResult(pointLocation)
        }
    }

    /**
     * Same flow as the home launcher, for the requestCode 6 instance and the AIRPORT type.
     */
    private val airportLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            val pointLocation = PointLocation(
                data.getStringExtra("address"),
                data.getStringExtra("name"),
                data.getDoubleExtra("lat", 0.0),
                data.getDoubleExtra("long", 0.0)
            )
            saveAddress(pointLocation, AddressType.AIRPORT.value)
            pointLocation.type = AddressType.AIRPORT.value
            returnResult(pointLocation)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTransparentStatusBar()
        binding = SearchActivityBinding.inflate(layoutInflater)
        // The content views are bound on the same root view, so both bindings point into one
        // inflated layout.
        content = SearchContentBinding.bind(binding.root)
        setContentView(binding.root)

        // Order matters: setupToolbar creates the view model, and configureLayout then reads
        // viewModel.allHistorySearch directly and relies on it in the click handlers.
        setupToolbar()
        configureLayout()
        setupClickListeners()
    }

    private fun setupToolbar() {
        val toolbar = binding.toolbar
        setSupportActionBar(toolbar)
        
        // Uses `this` as the store owner, so the same SearchViewModel instance survives
        // configuration changes of this activity.
        viewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        refreshSavedAddresses()
        binding.editSearch.requestFocus()
    }

    private fun setupClickListeners() {
        binding.imgBackToolbar.setOnClickListener {
            handleBackClick()
        }
        
        content.itemHome.setOnClickListener {
            handleHomeClick()
        }
        
        content.itemWork.setOnClickListener {
            handleWorkClick()
        }
        
        content.itemAirport.setOnClickListener {
            handleAirportClick()
        }
        
        content.pinMap.setOnClickListener {
            openPinMap()
        }
        
        binding.imgSearch.setOnClickListener {
            handleSearchClick()
        }
    }

    /**
     * Goes through the same locationType rule as onBackPressed, so the toolbar arrow and the
     * system back key end up in the same place.
     */
    private fun handleBackClick() {
        animationClick(binding.imgBackToolbar)
        when (locationType) {
            1 -> {
                goToStartPage()
            }
            else -> goToHome()
        }
    }

    private fun handleHomeClick() {
        animationClick(content.itemHome)
        // Any saved HOME entry ends the activity with that address, and showHistory is set so the
        // picker below is not launched. With no HOME entry the flag stays as it was and a nested
        // picker is started instead.
        if (viewModel.allAddresses.isNotEmpty()) {
            for (address in viewModel.allAddresses) {
                if (address.type == AddressType.HOME.value) {
                    viewModel.showHistory = true
                    val intent = Intent().apply {
                        putExtra("typeAddress", address.type)
                        putExtra("address", address.addr)
                        putExtra("lat", address.lat)
                        putExtra("long", address.lon)
                    }
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
        if (!viewModel.showHistory) {
            launchSavedAddressPicker(AddressType.HOME.value)
        }
    }

    /**
     * Same as handleHomeClick but for WORK, using showMap as the flag that suppresses the picker.
     */
    private fun handleWorkClick() {
        animationClick(content.itemWork)
        if (viewModel.allAddresses.isNotEmpty()) {
            for (address in viewModel.allAddresses) {
                if (address.type == AddressType.WORK.value) {
                    viewModel.showMap = true
                    val intent = Intent().apply {
                        putExtra("typeAddress", address.type)
                        putExtra("address", address.addr)
                        putExtra("lat", address.lat)
                        putExtra("long", address.lon)
                    }
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
        if (!viewModel.showMap) {
            launchSavedAddressPicker(AddressType.WORK.value)
        }
    }

    /**
     * Same as handleHomeClick but for AIRPORT, using showAddresses as the flag that suppresses the
     * picker.
     */
    private fun handleAirportClick() {
        animationClick(content.itemAirport)
        if (viewModel.allAddresses.isNotEmpty()) {
            for (address in viewModel.allAddresses) {
                if (address.type == AddressType.AIRPORT.value) {
                    viewModel.showAddresses = true
                    val intent = Intent().apply {
                        putExtra("typeAddress", address.type)
                        putExtra("address", address.addr)
                        putExtra("lat", address.lat)
                        putExtra("long", address.lon)
                    }
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
        if (!viewModel.showAddresses) {
            launchSavedAddressPicker(AddressType.AIRPORT.value)
        }
    }

    private fun openPinMap() {
        animationClick(content.pinMap)
        val intent = Intent(this, PinMapActivity::class.java)
        // If no position was ever stored under these keys, the map opens at 0.0, 0.0.
        val lat = PreferenceStore.getInstance(this).getDouble("currentLat", 0.0)
        val lng = PreferenceStore.getInstance(this).getDouble("currentLng", 0.0)
        val latLng = LatLng(lat, lng)
        // The LatLng travels as a Parcelable inside a nested Bundle under "bundle", not directly
        // as an intent extra.
        val bundle = Bundle().apply {
            putParcelable("latlng", latLng)
        }
        intent.putExtra("bundle", bundle)
        pinMapLauncher.launch(intent)
    }

    private fun handleSearchClick() {
        animationClick(binding.imgSearch)
        // Clearing the text makes the text watcher emit an empty query after the debounce, which
        // restores the history list and the shortcut panel.
        if (binding.editSearch.text.isNotEmpty()) {
            binding.editSearch.text.clear()
            binding.imgSearch.setImageResource(R.drawable.ic_search)
        }
    }

    /**
     * Each saved address of a known type writes its name into the matching label and colours it; a
     * later entry of the same type overwrites an earlier one, and other types are ignored. Runs at
     * setup and again in every onResume.
     */
    private fun refreshSavedAddresses() {
        if (viewModel.allAddresses.isNotEmpty()) {
            for (address in viewModel.allAddresses) {
                when (address.type) {
                    AddressType.HOME.value -> {
                        content.tvHome.text = address.name
                        content.tvHome.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    }
                    AddressType.WORK.value -> {
                        content.tvWork.text = address.name
                        content.tvWork.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    }
                    AddressType.AIRPORT.value -> {
                        content.tvAirport.text = address.name
                        content.tvAirport.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    }
                }
            }
        }
    }

    private fun saveAddress(point: PointLocation, type: Int) {
        // The type comes from the parameter, not from point.type, which the launchers set only
        // after this call.
        val userAddress = UserAddress().apply {
            setAddr(point.addr)
            setName(point.name)
            setLat(point.position.latitude)
            setLon(point.position.longitude)
            setType(type)
        }
        
        // The server response is not used here.
        viewModel.addAddress(userAddress).observe(this) { }
        
        // The same UserAddress object is passed to both addAddress and storeAddress.
        viewModel.storeAddress(userAddress)
    }

    /**
     * Any type that is neither HOME nor WORK takes the airport branch. Codes 4, 5 and 6 match the
     * configureLayout branches that hide the shortcut panel, so the nested instance offers search
     * and pin-map only.
     */
    private fun launchSavedAddressPicker(type: Int) {
        when {
            type == AddressType.HOME.value -> {
                val intent = Intent(this, SearchActivity::class.java).apply {
                    putExtra("requestCode", 4)
                }
                homeLauncher.launch(intent)
            }
            type == AddressType.WORK.value -> {
                val intent = Intent(this, SearchActivity::class.java).apply {
                    putExtra("requestCode", 5)
                }
                workLauncher.launch(intent)
            }
            else -> {
                val intent = Intent(this, SearchActivity::class.java).apply {
                    putExtra("requestCode", 6)
                }
                airportLauncher.launch(intent)
            }
        }
    }

    private fun configureLayout() {
        // With no "requestCode" extra the screen behaves as pick-up search (1): pick-up hint and
        // the shortcut panel hidden.
        val requestCode = intent.getIntExtra("requestCode", 1)
        locationType = intent.getIntExtra("type", 0)

        // Codes not listed here keep the layout's own hint and panel visibility; 7 changes only
        // the hint.
        when (requestCode) {
            1 -> {
                binding.editSearch.hint = resources.getString(R.string.hint_pick_up_location)
                content.llContent.visibility = View.GONE
            }
            13 -> {
                binding.editSearch.hint = resources.getString(R.string.text_hint_pick_me_at)
                content.llContent.visibility = View.VISIBLE
            }
            2 -> {
                binding.editSearch.hint = resources.getString(R.string.hint_drop_off_location)
                content.llContent.visibility = View.VISIBLE
            }
            14 -> {
                binding.editSearch.hint = resources.getString(R.string.hint_drop_off_location)
                content.llContent.visibility = View.VISIBLE
            }
            4 -> {
                binding.editSearch.hint = resources.getString(R.string.hint_choose_your_home)
                content.llContent.visibility = View.GONE
                addressType = AddressType.HOME.value
            }
            5 -> {
                binding.editSearch.hint = resources.getString(R.string.hint_choose_your_work)
                content.llContent.visibility = View.GONE
                addressType = AddressType.WORK.value
            }
            6 -> {
                binding.editSearch.hint = resources.getString(R.string.hint_choose_your_airport)
                content.llContent.visibility = View.GONE
                addressType = AddressType.AIRPORT.value
            }
            7 -> {
                binding.editSearch.hint = resources.getString(R.string.hint_choose_middle)
            }
        }

        // Runs after the when block so MapAdapter is built with the addressType chosen there.
        val responseAdapter = setupRecyclerViews()
        setupSearchView()
        setupResultListener(responseAdapter)
    }

    /**
     * rvSaved shows live search matches through MapAdapter, and rvSearch shows stored search
     * history through MapResponseAdapter; the returned adapter is filled by setupResultListener.
     */
    private fun setupRecyclerViews(): MapResponseAdapter {
        content.rvSaved.layoutManager = LinearLayoutManager(this)
        content.rvSaved.itemAnimator = DefaultItemAnimator()
        content.rvSaved.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))
        adapter = MapAdapter(this, addressType)
        content.rvSaved.adapter = adapter

        content.rvSearch.layoutManager = LinearLayoutManager(this)
        content.rvSearch.itemAnimator = DefaultItemAnimator()
        val responseAdapter = MapResponseAdapter(this)
        content.rvSearch.adapter = responseAdapter

        // Done hides the keyboard and consumes the action; any other action returns false so the
        // default handling still runs.
        binding.editSearch.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val inputManager = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(v.windowToken, 0)
                binding.editSearch.clearFocus()
                true
            } else false
        }

        // returnSearchResult calls finish, but finish does not stop this block, so the tapped
        // match is still saved to search history afterwards.
        adapter.getOnClickSubject().subscribe { mapResponse ->
            returnSearchResult(mapResponse)
            viewModel.saveHistorySearch(mapResponse)
        }.let { disposables.add(it) }

        // A tap on a history entry returns it without saving it to history again.
        responseAdapter.observeClicks().subscribe { mapResponse ->
            returnSearchResult(mapResponse)
        }.let { disposables.add(it) }

        return responseAdapter
    }

    private fun setupSearchView() {
        // Typing "abc" quickly yields one query, "abc", after 500 ms without changes.
        // skipInitialValue drops the event emitted on subscribe, so no search runs for the
        // starting empty text. debounce emits on RxJava's computation scheduler, which is why
        // observeOn moves events back to the main thread before views are touched.
        disposables.add(
            binding.editSearch.textChangeEvents()
                .skipInitialValue()
                .debounce(500, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createTextWatcher())
        )
    }

    private fun createTextWatcher(): DisposableObserver<TextViewTextChangeEvent> {
        return object : DisposableObserver<TextViewTextChangeEvent>() {
            override fun onNext(t: TextViewTextChangeEvent) {
                val query = t.text.toString()
                // An empty query clears the matches and brings back the history list and shortcut
                // panel; a non-empty one hides both and turns the search icon into a clear button
                // handled by handleSearchClick.
                if (TextUtils.isEmpty(query)) {
                    adapter.setItems(mutableListOf())
                    content.rvSaved.visibility = View.GONE
                    content.rvSearch.visibility = View.VISIBLE
                    binding.imgSearch.setImageResource(R.drawable.ic_search)
                    content.llContent.visibility = View.VISIBLE
                } else {
                    content.rvSearch.visibility = View.GONE
                    binding.imgSearch.setImageResource(R.drawable.ic_close)
                    content.llContent.visibility = View.GONE
                }
                content.rvSaved.visibility = View.VISIBLE
                // The search runs for every emitted query, including the empty one.
                search(query)
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        }
    }

    /**
     * Fills the history list once, from whatever the view model holds when the screen is set up.
     */
    private fun setupResultListener(responseAdapter: MapResponseAdapter) {
        responseAdapter.setMapResponses(viewModel.allHistorySearch)
    }

    /**
     * The query runs on the io scheduler and the results are applied on the main thread, where
     * each success replaces the match list.
     */
    private fun search(query: String) {
        viewModel.searchPlaces(query)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableSingleObserver<List<MapRespone>>() {
                override fun onSuccess(t: List<MapRespone>) {
                    adapter.setItems(t)
                }
                override fun onError(e: Throwable) {}
            })
    }

    /**
     * The keys here are the ones the launcher callbacks read, so a pick made in a nested instance
     * reaches the outer one unchanged.
     */
    private fun returnResult(pointLocation: PointLocation) {
        val intent = Intent().apply {
            putExtra("address", pointLocation.addr)
            putExtra("name", pointLocation.name)
            putExtra("lat", pointLocation.position.latitude)
            putExtra("long", pointLocation.position.longitude)
            // Only this path sends "typeAddress"; search results leave it out.
            putExtra("typeAddress", pointLocation.type)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Returns only the match's description as "address", its name and its coordinates, with no
     * address type.
     */
    private fun returnSearchResult(mapResponse: MapRespone) {
        val intent = Intent().apply {
            putExtra("address", mapResponse.description)
            putExtra("name", mapResponse.name)
            putExtra("lat", mapResponse.lat)
            putExtra("long", mapResponse.lng)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Tapping the home item registers a back callback instead of navigating at once; since
            // this activity is the lifecycle owner, the callback is removed when the activity is
            // destroyed.
            onBackPressedDispatcher.addCallback(this, object : androidx.activity.OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    when (locationType) {
                        1 -> {
                            goToStartPage()
                        }
                        else -> goToHome()
                    }
                }
            })
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * super is not called, so back never simply finishes this screen; it goes to the start page
     * when locationType is 1, otherwise home.
     */
    override fun onBackPressed() {
        when (locationType) {
            1 -> {
                goToStartPage()
            }
            else -> goToHome()
        }
    }

    /**
     * Refreshes the shortcut labels each time the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        refreshSavedAddresses()
    }

    /**
     * clear disposes every subscription added to the composite.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }
}
