package com.privono.app.star.activity.company_car

import android.content.Intent
import android.os.Bundle
import android.text.Annotation
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.MenuItem
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.res.ResourcesCompat
import com.privono.app.star.R
import com.privono.app.star.activity.BaseActivity
import com.privono.app.star.activity.StartPageActivity
import app.ui.binding.ActivityCompanyCarNotGoRequestSuccessfulBinding
import app.ride.TripType
import android.text.style.TypefaceSpan

class NotGoRequestSuccessfulActivity : BaseActivity() {

    //region Thành phần UI và dữ liệu thô
    /* ===== Thành phần UI và dữ liệu thô ===== */
    private lateinit var binding: ActivityCompanyCarNotGoRequestSuccessfulBinding

    /* ===== Tham số nhận từ Intent ===== */
    private var tripType: Int = 0
    private var customMessage: String? = null

    //endregion

    //region ĐIỀU HƯỚNG NỘI BỘ
    /* ===== ĐIỀU HƯỚNG NỘI BỘ ===== */
    private fun openRefreshedStartPage() {
        // Unlike goToStartPage, this passes "data" = true and finishes this screen.
        startActivity(
            Intent(this, StartPageActivity::class.java)
                .putExtra("data", true)
        )
        finish()
    }

    //endregion

    //region ĐỌC Intent EXTRAS
    /* ===== ĐỌC Intent EXTRAS ===== */
    private fun readIntentExtras() {
        intent.extras?.let { extra ->
            tripType = extra.getInt("type_not_go_company_car")
            customMessage = extra.getString("string_custom_not_go_company_car")
        }
    }

    //endregion

    //region THIẾT LẬP SỰ KIỆN NÚT
    /* ===== THIẾT LẬP SỰ KIỆN NÚT ===== */
    private fun setupClickListeners() {
        binding.btnGoToRequestHistoryOrder.setOnClickListener { onGoToStartPageClicked() }
        binding.btnBackToHome.setOnClickListener { animateBackToHome() }
    }

    //endregion

    //region ĐIỀN NHÃN NỘI DUNG
    /* ===== ĐIỀN NHÃN NỘI DUNG ===== */
    private fun populateRequestContent() {

        // A missing extra reads as 0 through getInt. A value that matches none of the three codes
        // leaves the text as the layout sets it.
        when (tripType) {
            TripType.ONLY_TRIP.code -> {
                setFormattedContent(binding.tvContentRequest, TripType.ONLY_TRIP.code)
            }

            TripType.WEEK_TRIP.code -> {
                setFormattedContent(binding.tvContentRequest, TripType.WEEK_TRIP.code)
            }

            TripType.CUSTOME_TRIP.code -> {
                setFormattedContent(binding.tvContentRequest, TripType.CUSTOME_TRIP.code)
            }
        }
    }

    //endregion

    //region Animation + điều hướng nút Trở về
    /* ===== Animation + điều hướng nút Trở về ===== */
    private fun animateBackToHome() {
        animationClick(binding.btnBackToHome)
        goToStartPage()
    }

    //endregion

    //region Điều hướng nút Đến trang đầu
    /* ===== Điều hướng nút Đến trang đầu ===== */
    private fun onGoToStartPageClicked() {
        openRefreshedStartPage()
    }

    //endregion

    //region HÀM HỖ TRỢ CHUNG
    /* =============== HÀM HỖ TRỢ CHUNG =============== */
    /** Áp font theo các annotation "font" trong chuỗi tài nguyên. */
    private fun setFormattedContent(view: TextView, code: Int) {
        // Any other code gives null, and the spanned!! below would then throw.
        // populateRequestContent only calls this with the three known codes.
        val spanned = when (code) {
            TripType.ONLY_TRIP.code -> getText(R.string.text_content_not_go_company_car_only_trip) as SpannedString
            TripType.WEEK_TRIP.code -> getText(R.string.text_content_not_go_company_car_week_trip) as SpannedString
            TripType.CUSTOME_TRIP.code -> getText(R.string.text_content_not_go_company_car_custom_trip) as SpannedString
            else -> null
        }

        // The builder keeps the same Annotation objects as the source text, so their start and end
        // can be looked up on the builder.
        val builder = SpannableStringBuilder(spanned)
        val spans = spanned!!.getSpans(
            0,
            spanned.length,
            Annotation::class.java
        )
        for (annotation in spans) {
            if (annotation.key == "font") {
                val fontName = annotation.value
                // The annotation value is resolved by name to a font resource in this package.
                val typefaceId = resources.getIdentifier(fontName, "font", packageName)
                val typeface = ResourcesCompat.getFont(this, typefaceId)
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at a range edge from taking the font.
                builder.setSpan(
                    TypefaceSpan(typeface!!),
                    builder.getSpanStart(annotation),
                    builder.getSpanEnd(annotation),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        view.text = builder
    }
    //endregion

    //region VÒNG ĐỜI CÁC CALLBACK
    /* ===== VÒNG ĐỜI CÁC CALLBACK ===== */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTransparentStatusBar()

        binding = ActivityCompanyCarNotGoRequestSuccessfulBinding
            .inflate(layoutInflater)
        setContentView(binding.root)

        // Extras must be read before the content is filled, because populateRequestContent depends
        // on tripType. The binding is inflated first, since both steps use it.
        readIntentExtras()
        populateRequestContent()
        setupClickListeners()

    }
    //endregion

    //region LISTENERS HỆ THỐNG
    /* ===== LISTENERS HỆ THỐNG ===== */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                goToStartPage()
            }
        })
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back always leads to the start page instead of returning to the previous screen.
     */
    override fun onBackPressed() {
        goToStartPage()
    }
    //endregion
}
