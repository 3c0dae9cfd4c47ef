/*
 * Profile screen that shows the signed-in member's details, points and avatar, and lets them
 * change the avatar, edit the email or log out. onCreate inflates the bindings, then setupViews
 * creates the view model, shows the avatar URL cached in PreferenceStore and starts observing
 * points, and setupClickListeners wires the taps. An avatar tap goes through the permission check
 * to the cropper. The cropped file comes back in onActivityResult and is uploaded, and the
 * returned URL is cached under "avatar" and displayed. Member fields are rebound in onResume, so
 * they refresh whenever the screen returns to the foreground. viewModel is assigned in setupViews,
 * so it is ready before onResume or any click handler uses it.
 */
package com.privono.app.star.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.TitleDialogBinding
import app.ui.binding.ToolbarBinding
import app.ui.binding.UserInfoBinding
import app.ride.PreferenceStore
import app.ride.TextFormatter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.privono.app.star.R
import com.privono.app.star.activity.viewmodel.UserInfoViewModel
import com.privono.app.star.connection.NResponse
import com.privono.app.star.ui.cropper.CropImage
import com.privono.app.star.ui.cropper.CropImageView
import java.io.File
import java.net.URI
import java.net.URISyntaxException

/** Profile screen that shows member info, points, and profile actions. */
class UserInfoActivity : BaseActivity() {
    private lateinit var binding: UserInfoBinding
    private lateinit var toolbarBinding: ToolbarBinding
    /**
     * Holds the binding of the latest logout sheet; onCreate gives it a first value and each
     * showLogoutDialog call replaces it.
     */
    private lateinit var dialog: TitleDialogBinding
    private lateinit var dialogEditEmail: TitleDialogBinding
    private lateinit var viewModel: UserInfoViewModel
    companion object {
        /**
         * The order matters: onRequestPermissionsResult checks grantResults[0..2] by position
         * against these three entries.
         */
        private val PERMISSIONS = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

    }


    /**
     * Each call builds a new sheet and a fresh binding, so no state carries over between openings.
     */
    private fun showEditEmailDialog() {
        // Creating a Bottom Sheet Dialog
        val bottomSheetDialog = BottomSheetDialog(this)
        dialogEditEmail = TitleDialogBinding.inflate(layoutInflater)
        dialogEditEmail.buttonConfirm.text = resources.getString(R.string.button_yes)
        dialogEditEmail.buttonCancel.text = resources.getString(R.string.button_no)
        dialogEditEmail.textTitleDialog.text = resources.getString(R.string.title_update_email)
        dialogEditEmail.textMsgDialog.text =
            resources.getString(R.string.text_content_dialog_edit_email)
        dialogEditEmail.buttonCancel.setOnClickListener {
            bottomSheetDialog.dismiss()
        }
        dialogEditEmail.buttonConfirm.setOnClickListener {
            // The email view is refilled by bindMemberInfo in onResume when the user comes back
            // from UpdateEmailActivity.
            startActivity(Intent(this, UpdateEmailActivity::class.java))
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.setContentView(dialogEditEmail.rootView)
        bottomSheetDialog.show()
    }

    private fun showLogoutDialog() {
        // Creating a Bottom Sheet Dialog
        val bottomSheetDialog = BottomSheetDialog(this)
        dialog = TitleDialogBinding.inflate(layoutInflater)
        dialog.buttonConfirm.text = resources.getString(R.string.button_yes)
        dialog.buttonCancel.text = resources.getString(R.string.button_no)
        dialog.textTitleDialog.text = resources.getString(R.string.button_log_out)
        dialog.textMsgDialog.text = resources.getString(R.string.msg_dialog_logout)
        dialog.buttonCancel.setOnClickListener {
            bottomSheetDialog.dismiss()
        }
        dialog.buttonConfirm.setOnClickListener {
            performLogout()
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.setContentView(dialog.rootView)
        bottomSheetDialog.show()
    }

    /**
     * Shows the loading dialog, observes the upload with this activity as lifecycle owner, and
     * dismisses the dialog on both the success and failure paths.
     */
    private fun uploadAvatar(path: String) {
        showLoadingDialog()
        val request = viewModel.uploadAvatar(path)
        request.observe(this) { response: NResponse ->
            if (response.isSuccess) {
                // Expects a payload shaped like {"images": {"avatar": "<url>"}}.
                val images = response.payload.get("images").asJsonObject
                val avataUrl = images.get("avatar").asString
                // Caching the URL lets setupViews show the new avatar the next time the screen
                // opens.
                PreferenceStore.getInstance(this).putString("avatar",avataUrl)
                // Both Glide caches are bypassed, so the image is fetched again even when the
                // server returns the same URL as before.
                Glide.with(this)
                    .load( avataUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(ContextCompat.getDrawable(this, R.drawable.ic_profile))
                    .error(ContextCompat.getDrawable(this, R.drawable.ic_profile))
                    .into(binding.imageCustomer)

                dismissLoadingDialog()
            } else {
                dismissLoadingDialog()
                showMessageDialog(response.title, response.message)
            }
        }
    }
    private fun requestImagePermissions() {
        // On API 23 and above, the runtime request is made when any of the three is not granted.
        // Its outcome arrives in onRequestPermissionsResult under code 100. Below API 23, the
        // cropper opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            &&  (!hasPermission(Manifest.permission.CAMERA)
                || !hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || !hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE))
        ) {
            // The request code 100 is matched in onRequestPermissionsResult, which opens the
            // cropper only if all three permissions are granted.
            requestPermissions(PERMISSIONS, 100)
        } else {
            openImageCropper()
        }
    }
    private fun bindMemberInfo() {
        // Requires a stored member; the !! throws a NullPointerException if getMember returns
        // null.
        val profile = viewModel.getMember()!!
        // When name is null, none of the three views is written, and they keep whatever text they
        // had.
        if (null != profile.name) {
            binding.textEmail.text = profile.email
            binding.textUserName.text = profile.name
            // A stored phoneNumber of 15551234567 is shown as +15551234567.
            binding.textPhoneNo.text = "+" + profile.phoneNumber
        }
    }

    private fun setupClickListeners() {
        toolbarBinding.backButton.setOnClickListener{ v->
            animationClick(v)
            goToProfile()
        }

        binding.btnLogout.setOnClickListener { v ->
            animationClick(v)
            showLogoutDialog()
        }

        binding.imageCustomer.setOnClickListener { v ->
            animationClick(v)
            requestImagePermissions()
        }

        binding.textEmail.setOnClickListener { v ->
            animationClick(v)
            showEditEmailDialog()
        }
    }

    private fun setupViews() {
        // Must run before observePoints and before onResume, because both read viewModel.
        viewModel = ViewModelProvider(this)[UserInfoViewModel::class.java]

        toolbarBinding.titleText.text = resources.getString(R.string.text_profile_title)
        var avatar = PreferenceStore.getInstance(this).getString("avatar")
        // With no cached URL, the default profile drawable is set directly instead of going
        // through Glide.
        if (null != avatar) {
            Glide.with(this)
                .load( avatar)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(ContextCompat.getDrawable(this, R.drawable.ic_profile))
                .error(ContextCompat.getDrawable(this, R.drawable.ic_profile))
                .into(binding.imageCustomer)
        } else {
            binding.imageCustomer.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_profile))
        }

        observePoints()
    }

    private fun observePoints() {
        // Each emission replaces the points text, so a later success overwrites the loading text
        // set after a failure.
        viewModel.getPoints().observe(this) { dataFrom ->
            if (dataFrom.isSuccess) {
                // Reads the "point" field, passing 0 as the default value.
                val points = dataFrom.getPayloadIntValue("point", 0)
                // The points are widened to Long for the formatter, and its nullable result is
                // assigned to the view as is.
                val priceIntl: String? = TextFormatter.formatPoint(this, points.toLong())
                binding.textStarPoint.text = priceIntl
            } else {
                binding.textStarPoint.text = resources.getString(R.string.text_loading)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results with request code 203 are handled. If getActivityResult gives null, the result is
        // ignored.
        if (requestCode == 203) {
            val result = CropImage.getActivityResult(data)
            // A null uri produces no upload and no message.
            if (result == null) return
            when (resultCode) {
                Activity.RESULT_OK -> {
                    try {
                        if (null != result.uri) {
                            val url = File(URI(result.uri.toString()))
                            uploadAvatar(url.absolutePath)
                        }
                    } catch (e: URISyntaxException) {
                        Toast.makeText(
                            this@UserInfoActivity,
                            "Cropping failed: " + result.error, Toast.LENGTH_LONG
                        ).show()
                        e.printStackTrace()
                    }
                }

                // Result code 204 is treated as a failure and shows the message from result.error.
                // Any other non-OK code is ignored silently.
                204 -> {
                    Toast.makeText(
                        this@UserInfoActivity,
                        "Cropping failed: " + result.error, Toast.LENGTH_LONG
                    ).show()
                }

                else -> {}
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
      
        setupTransparentStatusBar()
        binding = UserInfoBinding.inflate(layoutInflater)
        // The toolbar views live inside the user info layout, so they are bound from the same root
        // instead of being inflated separately.
        toolbarBinding = ToolbarBinding.bind(binding.root)
        // Gives the dialog field an initial value; showLogoutDialog replaces it before use.
        dialog = TitleDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
        setupClickListeners()

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 100) {
            // The size check covers an interrupted request, which delivers an empty array. In that
            // case, and when any permission is denied, the error dialog is shown.
            if (grantResults.size >= 3 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                grantResults[2] == PackageManager.PERMISSION_GRANTED
                 ) {
                openImageCropper()
            } else {
                //Display an error if the user denies the permission
                val alertDialogBuilder = AlertDialog.Builder(this)
                alertDialogBuilder.setTitle(resources.getString(R.string.text_notification))
                alertDialogBuilder.setMessage(resources.getString(R.string.error_grant_permission_camera))
                alertDialogBuilder.setPositiveButton(
                    resources.getString(R.string.button_ok)
                ) { dialog, whichButton -> dialog.dismiss() }
                alertDialogBuilder.show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreate on first start and on every return to the screen, so member changes
        // made in other screens show up.
        bindMemberInfo()
    }
    private fun openImageCropper() {
        // The cropper's result comes back through onActivityResult, which handles only request
        // code 203.
        CropImage.activity(null)
            .setGuidelines(CropImageView.Guidelines.ON)
            .start( this)
    }
    private fun performLogout() {
        // On success the steps run in this order: Firebase sign-out, finishing the start page if
        // one exists, clearing the session, cache and preferences, then opening LoginActivity and
        // finishing this screen. As a result, neither activity stays open behind the login screen.
        viewModel.logout().observe(this) { response: NResponse ->
            if (response.isSuccess) {
                Firebase.auth.signOut()
                val aux = StartPageActivity.getInstance()
                if (null != aux) {
                    aux.finish()
                }
                 viewModel.clearSession()
                 viewModel.clearCache()
                 viewModel.clearPreferences()
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
                 finish()
            } else {
                // On failure the server's title and message are shown, and the user stays signed
                // in on this screen.
                showMessageDialog(response.title, response.message)
            }
        }
    }

}
