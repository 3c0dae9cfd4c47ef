/*
 * Shows the signed-in member's profile screen: the avatar, name, email, phone and point balance,
 * plus rows that each open another activity. onCreateView inflates the binding. initViewModel then
 * copies the saved member from ProfileViewModel and calls updateUserInfo, which fills the views
 * and starts observing the point response. Last, setClickListeners wires each row to its open
 * method. The binding must exist before initViewModel runs, because updateUserInfo writes into it.
 */
package com.privono.app.star.activity.startPage.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.privono.app.star.R
import com.privono.app.star.activity.BaseFragment
import com.privono.app.star.activity.CardManageActivity
import com.privono.app.star.activity.CouponEventActivity
import com.privono.app.star.activity.FavoriteAddressActivity
import com.privono.app.star.activity.HelpCenterActivity
import com.privono.app.star.activity.SettingActivity
import com.privono.app.star.activity.TermsActivity
import com.privono.app.star.activity.UserInfoActivity
import com.privono.app.star.activity.rental_car.history_request.ListOrderRequestRentalCarActivity
import com.privono.app.star.connection.NResponse
import com.privono.app.star.model.Member
import app.ui.binding.ProfileFragmentBinding
import app.ride.PreferenceStore
import app.ride.TextFormatter

class ProfileFragment : BaseFragment() {

    private lateinit var binding: ProfileFragmentBinding
    private lateinit var viewModel: ProfileViewModel

    /**
     * Copied from the view model once, in initViewModel. updateUserInfo dereferences it with !!,
     * so it must be non-null by then.
     */
    private var member: Member? = null

    /**
     * Must run after the binding is inflated, because updateUserInfo writes to binding views and
     * observes with the view lifecycle owner.
     */
    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
        member = viewModel.member
        updateUserInfo()
    }

    private fun openCouponEvent() {
        // Each open method follows the same pattern: it plays the click animation on the tapped
        // row, then starts the target activity from the host activity, with no extras in the
        // Intent.
        animationClick(binding.layoutCouponEvent)
        startActivity(
            Intent(
                requireActivity(),
                CouponEventActivity::class.java
            )
        )
    }

    private fun openCardManage() {
        animationClick(binding.layoutCardManage)
        startActivity(Intent(requireActivity(), CardManageActivity::class.java))
    }

    private fun openTerms() {
        animationClick(binding.layoutTerms)
        startActivity(Intent(requireActivity(), TermsActivity::class.java))
    }

    private fun openFavoriteAddresses() {
        animationClick(binding.layoutFavoriteAddresses)
        startActivity(
            Intent(
                requireActivity(),
                FavoriteAddressActivity::class.java
            )
        )
    }

    private fun openHelpCenter() {
        animationClick(binding.layoutHelpCenter)
        startActivity(Intent(
            requireActivity(),
            HelpCenterActivity::class.java
        ))
    }

    private fun openRequestOrder() {
        animationClick(binding.layoutRequestOrder)
        startActivity(Intent(requireActivity(), ListOrderRequestRentalCarActivity::class.java))
    }

    private fun openSetting() {
        animationClick(binding.layoutSetting)
        startActivity(Intent(requireActivity(), SettingActivity::class.java))
    }

    private fun openUserInfo() {
        animationClick(binding.layoutUserInfo)
        startActivity(Intent(requireActivity(), UserInfoActivity::class.java))
    }

    private fun updateUserInfo() {
        // The avatar URL comes from preferences, not from the member object. A null value skips
        // Glide and sets the default icon directly.
        val avatar = PreferenceStore.getInstance(requireActivity()).getString("avatar")
        if (avatar != null) {
            // Disk and memory caching are both turned off, so each call loads the avatar again
            // instead of reusing a cached copy. The profile icon shows while loading and on
            // failure.
            Glide.with(requireActivity())
                .load(avatar)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_profile))
                .error(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_profile))
                .into(binding.imageCustomer)
        } else {
            binding.imageCustomer.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_profile))
        }
        binding.textName.text = member!!.name
        binding.textEmail.text = member!!.email
        // A plus sign is prefixed to the stored value as is; for example, "123" is shown as
        // "+123".
        binding.textPhoneNo.text = "+" + member!!.phoneNumber
        // The observer is tied to this fragment's view lifecycle.
        viewModel.customerPoint.observe(viewLifecycleOwner) { response: NResponse ->
            if (response.isSuccess) {
                // A missing "point" key yields 0, which is then widened to Long for the formatter.
                val point = response.getPayloadIntValue("point", 0)
                binding.textPoint.text = TextFormatter.formatPoint(requireActivity(), point.toLong())
            } else {
                // A failed response replaces any earlier point value on screen with the loading
                // text.
                binding.textPoint.text = resources.getString(R.string.text_loading)
            }
        }
    }

    private fun setClickListeners() {
        binding.layoutUserInfo.setOnClickListener { openUserInfo() }
        binding.layoutFavoriteAddresses.setOnClickListener { openFavoriteAddresses() }
        binding.layoutRequestOrder.setOnClickListener { openRequestOrder() }
        binding.layoutCouponEvent.setOnClickListener { openCouponEvent() }
        binding.layoutCardManage.setOnClickListener { openCardManage() }
        binding.layoutTerms.setOnClickListener { openTerms() }
        binding.layoutHelpCenter.setOnClickListener { openHelpCenter() }
        binding.layoutSetting.setOnClickListener { openSetting() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated from the fragment's own layoutInflater without the container; the fragment
        // manager attaches the returned root.
        binding = ProfileFragmentBinding.inflate(layoutInflater)

        initViewModel()
        setClickListeners()
        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
