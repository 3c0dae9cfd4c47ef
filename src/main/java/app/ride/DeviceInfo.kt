/*
 * Reports facts about the device and app: hardware model, OS release, app version, a device
 * identifier, language, SIM presence and location setting. One instance is made through obtain,
 * and its constructor fills the shared packageInfo that versionCode and getVersionName read, so
 * getVersionName returns an empty string until obtain has run once. The other helpers read
 * platform state fresh on each call.
 */
package app.ride

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import java.util.Locale
import java.util.UUID

class DeviceInfo(private val application: Application) {

    init {
        // If this app's own package cannot be found, packageInfo stays null.
        try {
            packageInfo = application.packageManager.getPackageInfo(application.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
        }
    }

    val model: String
        get() = Build.MODEL

    val osVersion: String
        get() = Build.VERSION.RELEASE

    val versionCode: Int
        get() = packageInfo!!.versionCode

    val serialNumber: String
        /**
         * Above API level P, a random UUID is made once, stored in PreferenceStore under "serial"
         * and returned on every later call; for example, the first call finds the entry empty and
         * stores a new UUID, and the second call reads that UUID back. On older levels the
         * hardware serial is read only when READ_PHONE_STATE is granted; otherwise the result is
         * "UNKNOWN".
         */
        @SuppressLint("hardwareIds") get() {
            val serialNumber: String
            var uuid: String?
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                uuid = PreferenceStore.getInstance(application).getString("serial")
                if (TextUtils.isEmpty(uuid)) {
                    uuid = UUID.randomUUID().toString()
                    PreferenceStore.getInstance(application).putString("serial", uuid)
                }
                serialNumber = uuid!!
            } else {
                if (ContextCompat.checkSelfPermission(
                        application,
                        Manifest.permission.READ_PHONE_STATE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        serialNumber = Build.getSerial()
                    } else {
                        serialNumber = Build.SERIAL
                    }
                } else {
                    serialNumber = "UNKNOWN"
                }
            }
            return serialNumber
        }

    companion object {

        @Volatile
        private var instance: DeviceInfo? = null

        /**
         * Lives in the companion, so it is shared by every instance and is written each time the
         * constructor runs.
         */
        private var packageInfo: PackageInfo? = null

        @JvmStatic
        fun obtain(application: Application): DeviceInfo? {
            if (instance == null) {
                synchronized(DeviceInfo::class.java) {
                    if (instance == null) {
                        instance = DeviceInfo(application)
                    }
                }
            }
            return instance
        }

        @JvmStatic
        fun getVersionName(): String {
            // Empty when the package lookup has not run or failed, or when the package has no
            // version name.
            return if (packageInfo == null) "" else packageInfo!!.versionName ?: ""
        }

        @JvmStatic
        fun getLanguage(): String {
            return Locale.getDefault().language
        }

        @JvmStatic
        fun getSdkVersion(): Int {
            return Build.VERSION.SDK_INT
        }

        @SuppressLint("MissingPermission")
        fun hasSim(context: Context): Boolean {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            // Any SIM state other than absent counts as having a SIM, including unknown or locked
            // states.
            return telephonyManager.simState != TelephonyManager.SIM_STATE_ABSENT
        }

        fun isLocationDisabled(context: FragmentActivity?): Boolean {
            // Starting at true means a missing LOCATION_MODE setting reports location as disabled.
            var status = true
            try {
                status = Settings.Secure.getInt(context!!.getContentResolver(), Settings.Secure.LOCATION_MODE) == Settings.Secure.LOCATION_MODE_OFF
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
            }

            return status
        }
    }
}
