/*
 * Lists coupons in one of two layouts. Coupons with a thumbnail show an image layout with the
 * second apply button. The rest show a text layout with the code, a service label and the discount
 * text, plus the first apply button. Row taps go to couponClicks and apply-button taps go to
 * applyClicks, each carrying the bound Coupon. setCoupons replaces the list and rebinds every row.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ride.CarServiceType
import app.ride.DiscountType
import app.ride.TextFormatter
import app.ride.ViewUtils
import app.ui.binding.CouponItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.privono.app.star.R
import com.privono.app.star.model.Coupon
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable

class CouponAdapter(private val context: Context) :
    RecyclerView.Adapter<CouponAdapter.CouponViewHolder>() {
    private val couponClicks: PublishSubject<Coupon>
    private val applyClicks: PublishSubject<Coupon>
    private var coupons: List<Coupon> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
        val binding =
            CouponItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CouponViewHolder(binding)
    }

    override fun onBindViewHolder(couponViewHolder: CouponViewHolder, position: Int) {
        val coupon = coupons[position]
        val binding = couponViewHolder.binding
        couponViewHolder.itemView.setOnClickListener { view ->
            ViewUtils.handleClick(view)
            couponClicks.onNext(coupon)
        }
        // Only whether a thumbnail exists decides the layout. In the image layout, the code,
        // service and discount text views are not filled.
        if (coupon.thumbnail != null) {
            binding.viewPromotionHaveBackground.visibility = View.VISIBLE
            binding.viewPromotionNotHaveBackground.visibility = View.GONE
            // bg_coupon is passed to error() on the same request as the thumbnail.
            Glide.with(context)
                .load(coupon.thumbnail)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .error(ContextCompat.getDrawable(context, R.drawable.bg_coupon))
                .into(binding.imageBackgroundPromotion)
            // Both Glide caches are bypassed, so the thumbnail is fetched again on every bind.
            // Only btnApplySecond is wired here, and btnApply stays hidden.
            binding.btnApply.visibility = View.GONE
            binding.btnApplySecond.visibility = View.VISIBLE
            binding.btnApplySecond.setOnClickListener { view ->
                ViewUtils.handleClick(view)
                applyClicks.onNext(coupon)
            }
        } else {
            binding.viewPromotionHaveBackground.visibility = View.GONE
            binding.viewPromotionNotHaveBackground.visibility = View.VISIBLE
            binding.btnApply.visibility = View.VISIBLE
            binding.btnApplySecond.visibility = View.GONE
            binding.btnApply.setOnClickListener { view ->
                ViewUtils.handleClick(view)
                applyClicks.onNext(coupon)
            }
            binding.textCouponCode.text = coupon.promoCode
            // Pick the service label from the coupon's product types; -1 means every service
            if (coupon.productType.size > 0) {
                if (coupon.productType.contains(-1)) {
                    binding.textCouponService.text =
                        context.resources.getString(R.string.history_all_service)
                } else {
                    // Each pass tests the whole list, so every pass sets the same label, and the
                    // label depends only on which codes are present. RENTAL_CAR together with
                    // CAR_SHARING gives all services. RENTAL_CAR alone gives rent car with driver.
                    // A list without RENTAL_CAR, such as only CAR_SHARING, gives booking orders.
                    for (i in coupon.productType.indices) {
                        if (coupon.productType.contains(CarServiceType.RENTAL_CAR.code)) {
                            if (coupon.productType.contains(CarServiceType.CAR_SHARING.code)) {
                                binding.textCouponService.setText(R.string.history_all_service)
                            } else {
                                binding.textCouponService.setText(R.string.history_rent_car_with_driver)
                            }
                        } else if (coupon.productType.contains(CarServiceType.RENTAL_CAR.code)) {
                            binding.textCouponService.setText(R.string.history_all_service)
                        } else {
                            binding.textCouponService.setText(R.string.history_booking_orders)
                        }
                    }
                }
            } else {
                // An empty productType list is also labelled as all services.
                binding.textCouponService.setText(R.string.history_all_service)
            }
            // When the type equals the VALUE code, promoValue is formatted as a plain discount
            // amount. Any other type goes to formatPromoDiscount together with maxDiscountAmt.
            val rate = coupons[position].promoValue
            if (coupons[position].type == DiscountType.VALUE.code) {
                binding.textCouponContent.text = TextFormatter.formatDiscount(context, rate.toDouble())
            } else {
                val maxDiscount = coupons[position].maxDiscountAmt
                binding.textCouponContent.text =
                    TextFormatter.formatPromoDiscount(context, rate, maxDiscount)
            }
        }
    }

    override fun getItemCount(): Int {
        return coupons.size
    }

    class CouponViewHolder(val binding: CouponItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    fun setCoupons(coupons: List<Coupon>) {
        this.coupons = coupons
        notifyDataSetChanged()
    }

    fun getCouponClicks(): Observable<Coupon> {
        return couponClicks
    }

    fun getApplyClicks(): Observable<Coupon> {
        return applyClicks
    }

    /**
     * Both subjects are created at construction, after coupons has its initial value, and last for
     * the adapter's lifetime.
     */
    init {
        couponClicks = PublishSubject.create()
        applyClicks = PublishSubject.create()
    }
}
