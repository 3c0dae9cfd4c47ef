/*
 * Drives the app's launch screen. It holds start-up until location permission is granted, loads
 * server configuration into PreferenceStore, and then sends the user to login, new-user signup, a
 * ban screen or the start page. Control runs as a chain of LiveData observers on WelcomeViewModel,
 * and each callback starts the next request, so the steps run in order only through these
 * callbacks. checkPermissionsThenLoad creates the view model and must run before any fetch. A
 * disconnect sets a flag so that the next onConnected restarts that chain. Login data is written
 * to preferences and, inside a Realm transaction, to the stored Member.
 */
package com.privono.app.star.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.privono.app.star.R
import com.privono.app.star.activity.viewmodel.WelcomeViewModel
import com.privono.app.star.connection.NResponse
import com.privono.app.star.model.Member
import com.privono.app.star.model.UserAddress
import app.ride.PreferenceStore
import app.ride.ResultCode
import app.ui.binding.TitleDialogBinding
import app.ui.binding.WelcomeActivityBinding

class WelcomeActivity : BaseActivity() {

    /**
     * Set by onDisconnected and cleared by the next onConnected, so a lost connection reruns the
     * permission check and config load once when the connection returns.
     */
    private var pendingReconnectCheck = false
    private lateinit var binding: WelcomeActivityBinding
    private lateinit var dialogUpdateBinding: TitleDialogBinding
    /**
     * Created in checkPermissionsThenLoad, and every fetch method reads it, so no fetch may run
     * before that method has run.
     */
    private lateinit var welcomeViewModel: WelcomeViewModel

    public override fun onConnected() {
        super.onConnected()
        if (pendingReconnectCheck) {
            pendingReconnectCheck = false
            checkPermissionsThenLoad()
        }
    }

    private fun startLoginActivity() {
        startActivity(Intent(this@WelcomeActivity, LoginActivity::class.java))
        finish()
    }

    public override fun onDisconnected() {
        super.onDisconnected()
        pendingReconnectCheck = true
    }

    /**
     * The phone number travels under the extra key txtMMSI. This activity is not finished, so it
     * stays beneath NewUserActivity on the back stack.
     */
    private fun openNewUserActivity(phoneNumber: String) {
        val arrMMSI = phoneNumber
        val intent = Intent(this, NewUserActivity::class.java)
        intent.putExtra("txtMMSI", arrMMSI)
        startActivity(intent)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupColoredStatusBar()
        showTokenErrors = false
        binding = WelcomeActivityBinding.inflate(layoutInflater).also { setContentView(it.root) }
        // checkPermissionsThenLoad switches views through binding, so inflation must come first.
        checkPermissionsThenLoad()
        bindConfirmButton()
    }

    private fun checkPermissionsThenLoad() {
        setPermissionViewVisible(false)
        // ViewModelProvider returns the same instance for this activity on repeated calls, so
        // rerunning this after a reconnect keeps the view model's state.
        welcomeViewModel = ViewModelProvider(this).get(WelcomeViewModel::class.java)

        if (Build.VERSION.SDK_INT >= 23) {
            // The permission screen appears only when fine and coarse location are both denied,
            // and either grant alone lets loading continue. Below API 23 permissions are granted
            // at install, so loading starts directly.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                setPermissionViewVisible(true)
            } else {
                setPermissionViewVisible(false)
                fetchInitialConfig()
            }
        } else {
            fetchInitialConfig()
        }
    }

    private fun bindConfirmButton() {
        binding.confirmButton.setOnClickListener {
            requestPermissionsFromUser()
        }
    }

    private fun requestPermissionsFromUser() {
        animationClick(binding.confirmButton)
        if (Build.VERSION.SDK_INT >= 23) {
            // Request code 100 is matched in onRequestPermissionsResult. Below API 23 nothing is
            // requested.
            requestPermissions(LOCATION_PERMISSIONS, 100)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 100) {
            // grantResults follows the order of LOCATION_PERMISSIONS, so both requested entries
            // must be granted. A denial of either, or a cancelled request that returns an empty
            // array, goes to the dialog branch.
            if (grantResults.size >= 2 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                fetchInitialConfig()
            } else {
                val alert1 = AlertDialog.Builder(this@WelcomeActivity)
                alert1.setTitle(resources.getString(R.string.text_notification))
                alert1.setMessage(resources.getString(R.string.error_setting_location))
                // Confirming issues the same request again, so each denial leads back to this
                // dialog until both results are granted.
                alert1.setPositiveButton(resources.getString(R.string.button_ok)) { dialog, _ ->
                    if (Build.VERSION.SDK_INT >= 23) {
                        requestPermissions(LOCATION_PERMISSIONS, 100)
                    }
                    dialog.dismiss()
                }
                alert1.show()
            }
        }
    }

    private fun fetchInitialConfig(){
        try {
            // On success the settings are saved first. When the payload flags a forced update,
            // saveServerSettings has already shown the update dialog, and navigation waits for
            // that dialog's buttons instead of continuing here.
            welcomeViewModel.getConfig().observe(this) {
                if (it.isSuccess) {
                        saveServerSettings(it)
                        if (!it.getPayloadBoolValue("isForceUpdate", false)) {
                            resumeNavigation()
                        }
                } else {
                    showMessageDialog(it.getTitle(), it.getMessage())
                }
            }
        }catch (ex:Exception){
            Toast.makeText(this,"exception ${ex.message}",Toast.LENGTH_SHORT).show()
        }
    }

    private fun resumeNavigation(){
        val member = welcomeViewModel.getMember()
        if (member == null) {
            startLoginActivity()
            return
        }

        // The flag is set in checkReferrerAndProceed once a positive referrer number arrives.
        // While it reads false, each launch goes through the referrer lookup before member
        // verification.
        val isOld = PreferenceStore.getInstance(application).getBoolean("PREF_TERMS_OF_SERVICE_NEW")
        if (!isOld) {
            checkReferrerAndProceed(member.phoneNumber)
        } else {
            verifyMember(member)
        }
    }


    private fun checkReferrerAndProceed(phone: String) {
        welcomeViewModel.getReferrerNo(phone).observe(this) { response ->
            if (response.isSuccess) {
                // A missing referrerNo reads as 0, and like any value of 0 or below it sends the
                // user back to login.
                val referrerNo = response.getPayloadIntValue("referrerNo", 0)
                if (referrerNo > 0) {
                    // checkReferrer and loadPayTypes start together, and their replies may arrive
                    // in either order. The flag is stored at once, before either reply arrives.
                    checkReferrer(phone, referrerNo)
                    loadPayTypes(phone, referrerNo)
                    PreferenceStore.getInstance(application)
                        .putBoolean("PREF_TERMS_OF_SERVICE_NEW", true)
                } else {
                    startActivity(Intent(this, LoginActivity::class.java))
                    finish()
                }
            } else {
                showMessageDialog(response.title, response.message)
            }
        }
    }

    private fun checkReferrer(phone: String, referrerNo: Int) {
        welcomeViewModel.getReferrer(phone, referrerNo).observe(this) { response ->
            if (response.isSuccess) {
                // Result 1201 sends the user back to login, and any other successful result goes
                // on to verification. The !! assumes getMember still returns the member that
                // resumeNavigation found non-null.
                if (response.result == 1201) {
                    startActivity(Intent(this@WelcomeActivity, LoginActivity::class.java))
                    finish()
                } else {
                    verifyMember(welcomeViewModel.getMember()!!)
                }
            } else {
                showMessageDialog(response.title, response.message)
            }
        }
    }

    private fun loadPayTypes(phone: String, referrerNo: Int) {
        welcomeViewModel.getPayTypes(phone, referrerNo).observe(this) { response ->
            if (response.isSuccess) {
                // Both branches store the same escaped format, in which every double quote gets a
                // leading backslash, so {"a":1} is stored as {\"a\":1}.
                val paytypeList = response.toString()
                val paytypeFixedList = Regex("\"").replace(paytypeList, "\\\\\"")
                PreferenceStore.getInstance(application).putString("PREF_PAYTYPE_LIST", paytypeFixedList)
            } else {
                // Fallback when the request fails: a fixed list of two pay types in the same
                // response shape as a server reply.
                val paytypeList = "{\"result\":0,\"title\":\"성공\",\"message\":\"성공\",\"payload\":{\"list\":[{\"name\":\"현금\",\"payType\":10191},{\"name\":\"신용\",\"payType\":10192}],\"top\":0},\"success\":true}"
                val paytypeFixedList = Regex("\"").replace(paytypeList, "\\\\\"")
                PreferenceStore.getInstance(application).putString("PREF_PAYTYPE_LIST", paytypeFixedList)
            }
        }
    }

    private fun verifyMember(member: Member) {
        welcomeViewModel.getMemberByPhone(member.phoneNumber).observe(this) { response ->
            when (ResultCode.getLookup()[response.result]) {
                ResultCode.SUCCESS -> saveLoginResponse(response, member)
                ResultCode.BAN_USER -> goToBanScreen(response.title, response.message)
                ResultCode.NEW_USER -> openNewUserActivity(member.phoneNumber)
                ResultCode.TIME_OUT -> goToLoginWithMessage(resources.getString(R.string.error_timeout_expired))
                ResultCode.EXCEPTION -> goToLoginWithMessage(resources.getString(R.string.phone_number_exception))
                else -> {}
            }
        }
    }

    private fun saveLoginResponse(response: NResponse, member: Member) {
        val accessToken = response.getPayloadStringValue("accessToken")
        PreferenceStore.getInstance(application).putString("PREF_ACCESS_TOKEN", accessToken)

        // cardRate defaults to 2 when absent and is widened to Double for putDouble.
        val cardRate = response.getPayloadFloatValue("cardRate", 2f).toDouble()
        PreferenceStore.getInstance(application).putDouble("PREF_CARD_RATE", cardRate)

        PreferenceStore.getInstance(application).putString("hotkey", response.getPayloadStringValue("hotKey"))
        response.getPayloadStringValue("vendorName")
        response.getPayloadStringValue("vendorPhoneNo")

        val option = response.getPayloadObject("option")
        // manualState is true only for the exact string Y. The option object must carry both
        // manualState and carType.
        val manualOption = "Y" == option["manualState"].asString
        val carTypeOption = option["carType"].asInt
        PreferenceStore.getInstance(application).putBoolean("PREF_OPTION_MANUAL", manualOption)
        PreferenceStore.getInstance(application).putInt("PREF_OPTION_CAR_TYPE", carTypeOption)

        // currency is written only when present and non-null, so otherwise a value stored earlier
        // stays in place.
        if (response.payload.has("currency") && !response.payload["currency"].isJsonNull) {
            val currency = response.payload["currency"].asString
            PreferenceStore.getInstance(application).putString("currency", currency)
        }

        PreferenceStore.getInstance(application).putString("PREF_POINT", response.getPayloadStringValue("point"))

        val homeObject = response.getPayloadObject("home")
        // Realm requires changes to a managed object to happen inside a write transaction, so all
        // Member updates below are grouped into this one transaction.
        member.realm.beginTransaction()
        if (homeObject != null) {
            member.homeAdress = homeObject["addr"].asString
            member.homelat = homeObject["lat"].asDouble
            member.homelon = homeObject["lon"].asDouble
        } else {
            member.homeAdress = null
            member.homelat = 0.0
            member.homelon = 0.0
        }

        if (response.payload.has("user")) {
            val userObject = response.payload["user"].asJsonObject
            // A JSON null for name or email keeps the member's existing value, and a reply without
            // a user object changes neither.
            if (!userObject["name"].isJsonNull) {
                member.name = userObject["name"].asString
            }
            if (!userObject["email"].isJsonNull) {
                member.email = userObject["email"].asString
            }
        }
        member.realm.commitTransaction()

        if (response.payload.has("address")) {
            val addressArray = response.payload.getAsJsonArray("address")
            if (addressArray.size() > 0) {
                val jsonstr = addressArray.toString()
                // Gson needs UserAddressListType to recover the generic element type. Each parsed
                // address goes to the view model in turn, and an empty or absent array saves
                // nothing.
                val addressList: List<UserAddress> = Gson().fromJson(jsonstr, UserAddressListType().type)
                for (address in addressList) {
                    welcomeViewModel.saveAddress(address)
                }
            }
        }

        // startActivity and finish only schedule the switch, so the isCorp and avatar preferences
        // below are still written during this call. The device token arrives later,
        // asynchronously.
        registerTokenAndOpenStartPage()

        if (response.payload.has("isCorp")) {
            val isCorp = response.payload["isCorp"].asBoolean
            PreferenceStore.getInstance(application).putBoolean("PREF_CORP_STATE", isCorp)
        }

        if (response.payload.has("avatar") && !response.payload["avatar"].isJsonNull) {
            val avatar = response.getPayloadStringValue("avatar")
            PreferenceStore.getInstance(application).putString("avatar", avatar)
        } else {
            PreferenceStore.getInstance(application).putString("avatar", "")
        }
    }

    private fun requestDeviceToken() {
        // Runs asynchronously. On failure no token is stored and the topic step is skipped, so
        // topic setup happens only after a token has been saved.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(object : OnCompleteListener<String> {
            override fun onComplete(task: Task<String>) {
                if (!task.isSuccessful()) {
                    return
                }

                val deviceToken = task.getResult()
                PreferenceStore.getInstance(application).putString("PREF_DEVICE_TOKEN", deviceToken)
                initAppSettingsAndFetch()
            }
        })
    }

    private fun registerTokenAndOpenStartPage() {
        requestDeviceToken()
        startActivity(Intent(this@WelcomeActivity, StartPageActivity::class.java))
        finish()
    }

    private fun initAppSettingsAndFetch() {
        // Both values are fixed, and they are written only after a device token has been obtained.
        PreferenceStore.getInstance(this).putString("PREF_VALID_CONSUMER_NUMBER", "RwAAAfQAAJxBAAAAAEHd0jm9")
        PreferenceStore.getInstance(this).putString("PREF_VALID_TOPIC", "/topics/star")

        welcomeViewModel.getTopicResult().observe(this) {
            // No action after topic registration
        }
    }

    private fun goToBanScreen(title: String, msg: String) {
        val intent = Intent(this@WelcomeActivity, BanUserActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("message", msg)
        // These flags start the ban screen in a fresh task and clear the existing one, so back
        // navigation cannot return to earlier screens.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    private fun showUpdateDialog(desc: String) {
        // desc holds the installUrl read in saveServerSettings.
        val mBottomSheetDialog = BottomSheetDialog(this@WelcomeActivity)
        mBottomSheetDialog.setCancelable(true)
        dialogUpdateBinding = TitleDialogBinding.inflate(layoutInflater)

        dialogUpdateBinding.buttonConfirm.text = resources.getString(R.string.button_yes)
        dialogUpdateBinding.buttonCancel.text = resources.getString(R.string.button_no)
        dialogUpdateBinding.textTitleDialog.text = resources.getString(R.string.title_new_version)
        dialogUpdateBinding.textMsgDialog.text = resources.getString(R.string.msg_new_version)

        // Declining dismisses the sheet and continues the same navigation that fetchInitialConfig
        // skipped because of the forced update.
        dialogUpdateBinding.buttonCancel.setOnClickListener {
            mBottomSheetDialog.dismiss()
            resumeNavigation()
        }

        dialogUpdateBinding.buttonConfirm.setOnClickListener {
            // Accepting opens the install URL through ACTION_VIEW and closes this activity.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(desc)))
            mBottomSheetDialog.dismiss()
            finish()
        }

        mBottomSheetDialog.setContentView(dialogUpdateBinding.rootView)
        mBottomSheetDialog.show()
    }

    private fun saveServerSettings(response: NResponse) {
        // banks is passed on as the raw JSON element. JsonObject.get returns null for a missing
        // key, so this value may be null.
        welcomeViewModel.saveBanks(response.payload["banks"])

        // terms, promotion and scene are optional blocks, but once a block is present, each inner
        // key read from it must exist as a string.
        if (response.payload.has("terms")) {
            val termsObject = response.payload["terms"].asJsonObject
            val agreementUrl = termsObject["agreement"].asString
            val privacyUrl = termsObject["privacy"].asString
            val locationUrl = termsObject["location"].asString

            PreferenceStore.getInstance(application).putString("PREF_SERVER_PAGE_TERMS", agreementUrl)
            PreferenceStore.getInstance(application).putString("PREF_SERVER_PAGE_PRIVACY", privacyUrl)
            PreferenceStore.getInstance(application).putString("PREF_SERVER_PAGE_LOCATION", locationUrl)
        }

        if (response.payload.has("promotion")) {
            val promoObject = response.payload["promotion"].asJsonObject
            PreferenceStore.getInstance(application).putString("PREF_PROMOTION_CONTENT", promoObject["content"].asString)
            PreferenceStore.getInstance(application).putString("PREF_PROMOTION_HOME", promoObject["home"].asString)
            PreferenceStore.getInstance(application).putString("PREF_PROMOTION_ADIMAGE", promoObject["adImage"].asString)
        }

        if (response.payload.has("scene")) {
            val sceneObject = response.payload["scene"].asJsonObject
            PreferenceStore.getInstance(application).putString("PREF_SCENE1", sceneObject["1"].asString)
            PreferenceStore.getInstance(application).putString("PREF_SCENE2", sceneObject["2"].asString)
        }

        // callType, authConfirmTime, validCallDay, historyDay, installUrl and isForceUpdate are
        // read without a has check. JsonObject.get returns null for a missing key, so each of them
        // must be present.
        PreferenceStore.getInstance(application).putInt("PREF_CALLTYPE", response.payload["callType"].asInt)
        PreferenceStore.getInstance(application).putBoolean("PREF_CALLSHOW", response.getPayloadBoolValue("callShow", true))

        val authConfirmTime = response.payload["authConfirmTime"].asInt
        val validCallDay = response.payload["validCallDay"].asInt
        val historyDay = response.payload["historyDay"].asInt
        PreferenceStore.getInstance(application).putInt("PREF_HISTORY_DAY", historyDay)
        PreferenceStore.getInstance(application).putInt("PREF_PHONE_AUTH_TIME", authConfirmTime)

        val phoneNo = response.getPayloadStringValue("phoneNo")
        // A number that does not start with 0 gets a leading plus, so 15551234 becomes +15551234,
        // while 0101234 is kept as it is.
        val phonenumber = if (!phoneNo.startsWith("0")) "+$phoneNo" else phoneNo
        PreferenceStore.getInstance(application).putString("gphoneNumber", phonenumber)

        PreferenceStore.getInstance(application).putBoolean("PREF_POINTENABLED", response.getPayloadBoolValue("pointEnabled", false))
        PreferenceStore.getInstance(application).putBoolean("PREF_WITHDRAWENABLED", response.getPayloadBoolValue("withdrawEnabled", false))
        PreferenceStore.getInstance(application).putBoolean("PREF_RECOMMENDERENABLED", response.getPayloadBoolValue("recommenderEnabled", false))
        // Sound is enabled on every config load, whatever the payload says.
        PreferenceStore.getInstance(application).putBoolean("PREF_SOUND_ENABLED", true)
        PreferenceStore.getInstance(application).putBoolean("PREF_CARDENABLED", response.getPayloadBoolValue("cardEnabled", false))

        // The value None means the alarm defaults were never seeded. The first config stores Y and
        // copies sound and vibrate from the noti block, which must then be present. Later configs
        // leave PREF_SOUND and PREF_VIBRATE untouched.
        if (PreferenceStore.getInstance(application).getStringOrDefault("PREF_DEFAULT_ALARM", "None") == "None") {
            PreferenceStore.getInstance(application).putString("PREF_DEFAULT_ALARM", "Y")
            val noti = response.payload["noti"].asJsonObject
            PreferenceStore.getInstance(application).putBoolean("PREF_SOUND", noti["sound"].asBoolean)
            PreferenceStore.getInstance(application).putBoolean("PREF_VIBRATE", noti["vibrate"].asBoolean)
        }

        PreferenceStore.getInstance(application).putDouble("exchangeRatePoint", response.getPayloadDoubleValue("exchangeRatePoint", 0.0))

        val installUrl = response.payload["installUrl"].asString
        // isForceUpdate is required here, while fetchInitialConfig reads it with a default of
        // false. The dialog is shown before fetchInitialConfig decides whether to skip navigation.
        val isForceUpdate = response.payload["isForceUpdate"].asBoolean
        if (isForceUpdate) {
            showUpdateDialog(installUrl)
        }
    }

    private fun setPermissionViewVisible(show: Boolean) {
        // The permission prompt and the splash exclude each other: one is visible whenever the
        // other is gone.
        if (show) {
            binding.permissionLayout.visibility = View.VISIBLE
            binding.confirmButton.visibility = View.VISIBLE
            binding.splashLayout.visibility = View.GONE
        } else {
            binding.permissionLayout.visibility = View.GONE
            binding.confirmButton.visibility = View.GONE
            binding.splashLayout.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * Order matters here, because onRequestPermissionsResult checks grantResults indices 0 and
         * 1 against these two entries.
         */
        private val LOCATION_PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
        )
    }
}
