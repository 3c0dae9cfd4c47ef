/*
 * Turns numbers into display strings, puts place names into TextViews, styles buttons and waypoint
 * labels, and builds URL query strings. Most amount formatters use the "#,###" pattern with US
 * symbols, then add resource text and the "currency" string stored in PreferenceStore, so that
 * value has to be saved there first to get a complete label. The two comparators sort contracts
 * and order history newest first. The address setters share one rule: show the name if there is
 * one, otherwise show the first comma-separated part of the address.
 */
package app.ride

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.JsonObject
import com.privono.app.star.R
import com.privono.app.star.model.ItemVias
import com.privono.app.star.model.NLocation
import com.privono.app.star.model.NLocationVias
import com.privono.app.star.model.Order
import com.privono.app.star.model.OrderHistory
import com.privono.app.star.model.PointLocation
import com.privono.app.star.model.rental_car.Contracts
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Comparator
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * This is a util class for all to use.
 */
object TextFormatter {

    /**
     * Comparing rhs to lhs reverses the natural date order, so later contractDate values come
     * first; if either date is null, the pair counts as equal and keeps its relative position
     * under a stable sort.
     */
    class ContractDateComparator : Comparator<Contracts> {
        override fun compare(lhs: Contracts, rhs: Contracts): Int {
            return if (lhs.contractDate != null && rhs.contractDate != null) {
                rhs.contractDate.compareTo(lhs.contractDate)
            } else {
                0
            }
        }
    }

    class CompleteDateComparator : Comparator<OrderHistory> {
        /**
         * Same newest-first ordering by completeDate, with null dates treated as equal.
         */
        override fun compare(lhs: OrderHistory, rhs: OrderHistory): Int {
            return if (lhs.completeDate != null && rhs.completeDate != null) {
                rhs.completeDate.compareTo(lhs.completeDate)
            } else {
                0
            }
        }
    }

    /**
     * 이메일 유효성 검증
     */
    fun isInvalidEmail(email: String): Boolean {

        var matcher: Matcher? = null

        try {
            val regex = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})\$"
            val pattern = Pattern.compile(regex)
            matcher = pattern.matcher(email)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return !matcher!!.matches()
    }

    fun formatAmount(context: Context, amount: Long): String {
        var value: String
        try {
            // With no explicit symbols, this uses the default locale's grouping separator: 1234567
            // gives "1,234,567" under US English but "1.234.567" under German. The other
            // formatters fix the separator by passing Locale.US.
            val dec = DecimalFormat("#,###")
            value = dec.format(amount)
        } catch (ignored: Exception) {
            value = ""
        }

        // The stored "currency" follows a space resource, for example "12,000" plus a space plus
        // the currency text.
        return value + context.getResources().getString(R.string.character_space) + PreferenceStore.getInstance(context).getString("currency")
    }

    fun formatPoint(context: Context, amount: Long): String {
        val symbols = DecimalFormatSymbols(Locale.US)
        val decimalFormat = DecimalFormat("#,###", symbols)
        return decimalFormat.format(amount) + context.getResources().getString(R.string.text_unit_point)
    }

    @JvmStatic
    fun formatPrice(context: Context, amount: Double): String {
        val symbols = DecimalFormatSymbols(Locale.US)
        // The pattern has no fraction digits, so DecimalFormat's default half-even rounding
        // applies: 1234.5 gives "1,234" and 1235.5 gives "1,236".
        val decimalFormat = DecimalFormat("#,###", symbols)
        val stringAmount = decimalFormat.format(amount)
        return stringAmount + context.getResources().getString(R.string.character_space) + PreferenceStore.getInstance(context).getString("currency")
    }

    @JvmStatic
    fun formatPriceLine(context: Context, amount: Double): String {
        val symbols = DecimalFormatSymbols(Locale.US)
        val decimalFormat = DecimalFormat("#,###", symbols)
        var stringAmount = decimalFormat.format(amount)
        // Same as formatPrice, but with the line-space resource placed before the amount.
        stringAmount = context.getResources().getString(R.string.text_line_space) + stringAmount + context.getResources().getString(R.string.character_space) + PreferenceStore.getInstance(context).getString("currency")
        return stringAmount
    }

    @JvmStatic
    fun formatPriceWithBook(context: Context, amount: Double): String {
        val symbols = DecimalFormatSymbols(Locale.US)
        val decimalFormat = DecimalFormat("#,###", symbols)
        val stringAmount = decimalFormat.format(amount)
        // Puts the book label after the price, separated by the character_enter resource.
        return stringAmount + context.getResources().getString(R.string.character_space) + PreferenceStore.getInstance(context).getString("currency") +
                context.getResources().getString(R.string.character_enter) + context.getResources().getString(R.string.text_book)
    }


    fun formatPointWithLabel(context: Context, amount: Long): String {
        val stringAmount: String
        val symbols = DecimalFormatSymbols(Locale.US)
        val decimalFormat = DecimalFormat("#,###", symbols)
        stringAmount = decimalFormat.format(amount)
        //스페이스 라인 이후 포인트를 표시할때
        return context.getResources().getString(R.string.text_line_space) + stringAmount + context.getResources().getString(R.string.text_unit_point)
    }

    @JvmStatic
    fun formatDiscount(context: Context, amount: Double): String {
        val symbols = DecimalFormatSymbols(Locale.US)
        val decimalFormat = DecimalFormat("#,###", symbols)
        val stringAmount = decimalFormat.format(amount)

        // Only a default language of "ko" puts the amount before the discount label; every other
        // language puts the label first.
        var displayLanguage = Locale.getDefault().getLanguage()

        return if ("ko" == displayLanguage) {
            stringAmount + context.getResources().getString(R.string.character_space) + PreferenceStore.getInstance(context).getString("currency") + context.getResources().getString(R.string.text_discount)
        } else {
            context.getResources().getString(R.string.text_discount) + stringAmount + context.getResources().getString(R.string.character_space) + PreferenceStore.getInstance(context).getString("currency")
        }
    }

    @JvmStatic
    fun formatPromoDiscount(context: Context, per: Int, amount: Double): String {
        val symbols = DecimalFormatSymbols(Locale.US)
        val decimalFormat = DecimalFormat("#,###", symbols)
        val stringAmount = decimalFormat.format(amount)

        var displayLanguage = Locale.getDefault().getLanguage()

        // For "ko" the order is percent, discount_to text, amount, currency; otherwise the
        // discount label comes before the percent.
        return if ("ko" == displayLanguage) {
            per.toString() + context.getResources().getString(R.string.text_discount_to) + stringAmount +
                    context.getResources().getString(R.string.character_space) + PreferenceStore.getInstance(context).getString("currency")
        } else {
            context.getResources().getString(R.string.text_discount) + per + context.getString(R.string.text_discount_to) + stringAmount +
                    context.getResources().getString(R.string.character_space) + PreferenceStore.getInstance(context).getString("currency")
        }
    }

    @JvmStatic
    fun formatPriceWithBookSchedule(context: Context, amount: Double): String {
        val symbols = DecimalFormatSymbols(Locale.US)
        val decimalFormat = DecimalFormat("#,###", symbols)
        val stringAmount = decimalFormat.format(amount)
        // Same layout as formatPriceWithBook, but with the schedule label.
        return stringAmount + context.getResources().getString(R.string.character_space) + PreferenceStore.getInstance(context).getString("currency") +
                context.getResources().getString(R.string.character_enter) + context.getResources().getString(R.string.text_book_schedule)
    }

    //금액옆에 결제 수단을 표시 한다.
    @JvmStatic
    fun formatPriceWithPayType(context: Context, amount: Double, str: String): String {
        val symbols = DecimalFormatSymbols(Locale.US)
        val decimalFormat = DecimalFormat("#,###", symbols)
        val stringAmount = decimalFormat.format(amount)
        // The payment type str goes in the open and close character resources after the currency,
        // for example amount, currency, then the bracketed str.
        return stringAmount + context.getResources().getString(R.string.character_space) + PreferenceStore.getInstance(context).getString("currency") +
                context.getResources().getString(R.string.character_space) + context.getResources().getString(R.string.character_open) + str + context.getResources().getString(R.string.character_close)
    }

    fun formatPlusPoint(context: Context, amount: Long): String {
        val symbols = DecimalFormatSymbols(Locale.US)
        val decimalFormat = DecimalFormat("#,###", symbols)
        val stringAmount = decimalFormat.format(amount)
        // Prefixes the plus character, for example 1500 gives the plus sign, "1,500" and the point
        // unit.
        return context.getResources().getString(R.string.character_plus) + stringAmount + context.getResources().getString(R.string.text_unit_point)
    }

    fun disableButton(mContext: Context, mButton: Button) {
        // The enabled flag is always set, but the background changes only on API 21 and up, and
        // the text color only on API 23 and up, where Context.getColor(int) exists. On older
        // devices only the enabled state changes.
        mButton.setEnabled(false)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mButton.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_button_disable))
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            mButton.setTextColor(mContext.getColor(R.color.colorDarkGray))
        }
    }


    fun enableButton(mContext: Context, mButton: Button) {
        mButton.setEnabled(true)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mButton.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_button_primary))
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            mButton.setTextColor(mContext.getColor(R.color.colorWhite))
        }
    }

    @JvmStatic
    fun setOrderStartAddress(mOrder: Order, mTextView: TextView) {
        if (mOrder.startAddr != null) {
            if (mOrder.startName != null) {
                mTextView.setText(mOrder.startName)
            } else {
                mTextView.setText(mOrder.startAddr.split(",")[0])
            }
        }
    }

    /**
     * Same rule as setOrderStartAddress, applied to a history entry.
     */
    fun setHistoryStartAddress(mOrder: OrderHistory, mTextView: TextView) {
        if (mOrder.startAddr != null) {
            if (mOrder.startName != null) {
                mTextView.setText(mOrder.startName)
            } else {
                mTextView.setText(mOrder.startAddr.split(",")[0])
            }
        }
    }

    /**
     * A null addr leaves the view unchanged, even when a name is present.
     */
    fun setLocationText(nLocation: NLocation, mTextView: TextView) {
        if (nLocation.addr != null) {
            if (nLocation.name != null) {
                mTextView.setText(nLocation.name)
            } else {
                mTextView.setText(nLocation.addr.split(",")[0])
            }
        }
    }

    fun setPointLocationText(pointLocation: PointLocation, mTextView: TextView) {
        if (pointLocation.addr != null) {
            if (pointLocation.name != null) {
                mTextView.setText(pointLocation.name)
            } else {
                mTextView.setText(pointLocation.addr.split(",")[0])
            }
        }
    }

    @JvmStatic
    fun setOrderEndAddress(mOrder: Order, mTextView: TextView) {
        if (mOrder.endAddr != null) {
            if (mOrder.endName != null) {
                mTextView.setText(mOrder.endName)
            } else {
                mTextView.setText(mOrder.endAddr.split(",")[0])
            }
        }
    }

    fun setHistoryEndAddress(mOrder: OrderHistory, mTextView: TextView) {
        if (mOrder.endAddr != null) {
            if (mOrder.endName != null) {
                mTextView.setText(mOrder.endName)
            } else {
                mTextView.setText(mOrder.endAddr.split(",")[0])
            }
        }
    }

    /**
     * The poi text takes priority; otherwise the name is cut at its first comma, and there is no
     * null check on the name.
     */
    fun setItemViaText(nLocationMiddle: ItemVias, mTextView: TextView) {
        if (nLocationMiddle.poi != null) {
            mTextView.setText(nLocationMiddle.poi)
        } else {
            mTextView.setText(nLocationMiddle.name.split(",")[0])
        }
    }

    @JvmStatic
    fun setMiddleLocationText(nLocationMiddle: NLocationVias, mTextView: TextView) {
        if (nLocationMiddle.addr != null) {
            if (nLocationMiddle.name != null) {
                mTextView.setText(nLocationMiddle.name)
            } else {
                mTextView.setText(nLocationMiddle.addr.split(",")[0])
            }
        }
    }

    /**
     * Joins the waypoint label, the count text and the closing character, each colored with
     * colorPrimary, and sets them as spannable text so the spans are kept.
     */
    fun setWayPointsText(mContext: Context, tv: TextView, countWayPoints: String) {
        val builder = SpannableStringBuilder()
        val start = mContext.getResources().getString(R.string.text_waypoint)
        val redSpannable = SpannableString(start)
        redSpannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorPrimary)), 0, redSpannable.length, 0)
        builder.append(redSpannable)

        val count = countWayPoints

        val redSpannableCount = SpannableString(count)
        redSpannableCount.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorPrimary)), 0, redSpannableCount.length, 0)
        builder.append(redSpannableCount)

        val end = mContext.getResources().getString(R.string.character_accolade_2)
        val redSpannableEnd = SpannableString(end)
        redSpannableEnd.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorPrimary)), 0, redSpannableEnd.length, 0)
        builder.append(redSpannableEnd)

        tv.setText(builder, TextView.BufferType.SPANNABLE)
    }

    private fun encode(str: String): String {
        try {
            // Uses form encoding, so a space becomes "+" and "&" becomes "%26". UTF-8 is always
            // available, so the catch only wraps the checked exception.
            return URLEncoder.encode(str, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            throw UnsupportedOperationException(e)
        }

    }

    @JvmStatic
    fun buildQuery(params: JsonObject): String {
        val sb = StringBuilder()
        val entries = params.entrySet()
        for ((key, value) in entries) {
            if (sb.length > 0) {
                sb.append("&")
            }
            sb.append(String.format("%s=%s", encode(key), encode(value.asString)))
        }
        return sb.toString()
    }
}
