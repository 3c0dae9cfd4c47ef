/*
 * Runs the phone-number entry screen of a login flow: the user picks a country dial code from a
 * list that can be shown or hidden, types a number, and continues to AuthenticationActivity.
 * onCreate inflates the binding, publishes the activity through the companion's instance, shows an
 * optional toast from the launch intent, creates the LoginViewModel, fills the country list and
 * wires the click listeners. Country picks and debounced phone edits arrive through Rx
 * subscriptions gathered in one CompositeDisposable, which is cleared in onDestroy. The next
 * button joins the dial code and the local number, hands the result to the view model and passes
 * it on as the "phoneNo" extra.
 */
package com.privono.app.star.activity

import app.adapter.CountryAdapter
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.privono.app.star.R
import com.privono.app.star.activity.viewmodel.LoginViewModel
import com.privono.app.star.model.CountryList
import app.ui.binding.LoginBinding
import app.ride.TextFormatter
import app.ride.ViewUtils
import com.jakewharton.rxbinding3.widget.TextViewTextChangeEvent
import com.jakewharton.rxbinding3.widget.textChangeEvents
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class LoginActivity : BaseActivity() {
    private lateinit var binding: LoginBinding
    private lateinit var viewModel: LoginViewModel

    private val disposables = CompositeDisposable()
    /**
     * Holds the last number built by onNextButtonClick, country code first with no plus sign.
     */
    private var phoneNumber: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLightStatusBar(false)
        setupTransparentStatusBar()
        
        binding = LoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // Makes this activity reachable from elsewhere through LoginActivity.instance.
        instance = this
        
        showNotificationMessage()
        initViewModel()
        bindClickListeners()
    }
    
    private fun showNotificationMessage() {
        val bundle = intent.extras
        if (bundle != null) {
            val message = bundle.getString("notificationMessage")
            // TextUtils.isEmpty is true for both null and "", so a missing "notificationMessage"
            // extra shows no toast.
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    private fun initViewModel() {
        viewModel = ViewModelProvider(this)[LoginViewModel::class.java]
        
        binding.phoneEditText.requestFocus()
        
        // setupCountryList needs the binding, so initViewModel must run after setContentView.
        setupCountryList()
    }
    
    private fun bindClickListeners() {
        binding.countryText.setOnClickListener { toggleCountryList() }
        binding.phoneEditText.setOnClickListener { onPhoneClick() }
        binding.btnNext.setOnClickListener { onNextButtonClick() }
    }
    
    private fun onPhoneClick() {
        hideCountryList()
        showKeyboardFor(binding.phoneEditText)
    }
    
    private fun onNextButtonClick() {
        animationClick(binding.btnNext)
        
        // The dial code is read from the text field as shown, so "+44" becomes "44".
        val countryCode = binding.countryText.text.toString().replace("+", "")
        val phone = binding.phoneEditText.text.toString()
        
        // A leading zero is replaced by the country code
        phoneNumber = if (phone.startsWith("0")) {
            "^0".toRegex().replace(phone, countryCode)
        } else {
            // For example, with "+44" and input "0712" the regex swaps the zero for "44", and
            // input "712" is simply prefixed; both give "44712".
            countryCode + phone
        }
        
        viewModel.setPhoneNo(phoneNumber)
        
        val intent = Intent(this, AuthenticationActivity::class.java).apply {
            putExtra("phoneNo", phoneNumber)
        }
        // The number travels both to the view model and as an intent extra, so the next screen
        // does not depend on the view model instance.
        startActivity(intent)
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes the country-click and text-change subscriptions so they stop touching
        // the binding after destruction.
        disposables.clear()
    }
    
    
    private fun setupCountryList() {
        val countryListData = CountryList()
        countryListData.makeList()
        
        // The list starts hidden and only appears through toggleCountryList.
        binding.countryRecycler.visibility = View.GONE
        binding.countryRecycler.layoutManager = LinearLayoutManager(this)
        binding.countryRecycler.itemAnimator = DefaultItemAnimator()
        
        val adapter = CountryAdapter(this)
        binding.countryRecycler.adapter = adapter
        
        val countries = countryListData.countryList
        adapter.setCountries(countries)
        // Shows the first country's code as the default, which requires makeList to produce at
        // least one entry.
        binding.countryText.setText(countryListData.countryList[0].countryCode)
        
        // A tapped country replaces the dial code, marks the field as selected and closes the
        // list.
        disposables.add(
            adapter.getCountryClicks().subscribe { country ->
                binding.countryText.setText(country.countryCode)
                binding.countryText.background =
                    ContextCompat.getDrawable(this, R.drawable.border_bottom_text_selected)
                binding.countryRecycler.visibility = View.GONE
            }
        )
        
        // Debounced phone input changes restyle the field and the next button
        disposables.add(
            binding.phoneEditText.textChangeEvents()
                .skipInitialValue()
                .debounce(300L, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createPhoneWatcher())
        )
    }
    
    private fun showCountryList() {
        binding.countryRecycler.visibility = View.VISIBLE
        ViewUtils.hideKeyboard(this)
    }
    
    private fun hideCountryList() {
        binding.countryRecycler.visibility = View.GONE
    }
    
    private fun toggleCountryList() {
        // Visibility is the only record of whether the list is open, so each tap flips it.
        if (binding.countryRecycler.visibility == View.VISIBLE) {
            hideCountryList()
        } else {
            showCountryList()
        }
        // The dial-code field is styled as selected on every toggle, whether the list opens or
        // closes.
        binding.countryText.background =
            ContextCompat.getDrawable(this, R.drawable.border_bottom_text_selected)
        ViewUtils.hideKeyboard(this)
    }
    
    /**
     * Non-empty text marks the field as selected and enables the next button only at 9 or more
     * characters, so 8 digits keep it disabled and 9 enable it. Empty text only resets the border
     * and leaves the button in its last state.
     */
    private fun createPhoneWatcher(): DisposableObserver<TextViewTextChangeEvent> {
        return object : DisposableObserver<TextViewTextChangeEvent>() {
            override fun onNext(textChangeEvent: TextViewTextChangeEvent) {
                val text = textChangeEvent.text.toString()
                if (text.isNotEmpty()) {
                    binding.phoneEditText.background =
                        ContextCompat.getDrawable(
                            application,
                            R.drawable.border_bottom_text_selected
                        )
                    if (text.length < 9) {
                        TextFormatter.disableButton(applicationContext, binding.btnNext)
                    } else {
                        TextFormatter.enableButton(applicationContext, binding.btnNext)
                    }
                } else {
                    binding.phoneEditText.background =
                        ContextCompat.getDrawable(
                            application,
                            R.drawable.border_bottom_text_unselected
                        )
                }
            }
            
            override fun onComplete() {}
            override fun onError(e: Throwable) {}
        }
    }
    
    companion object {
        @JvmField
        var instance: LoginActivity? = null
    }
}
