/*
 * Gathers the date formatting, parsing and comparison used by the booking and history screens,
 * always with a SimpleDateFormat built fresh per call in the default locale. Many members are
 * aliases that forward to a single worker: getDate for the current time, getDateOffset for a
 * shifted day, combineDateTime for joining a day and a time, getParser for reading that pair back,
 * and the resource-based formats for display. Formats that set a zone explicitly use UTC; every
 * other format uses the device's zone.
 */
package app.ride

import android.content.Context
import com.privono.app.star.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Date helpers. Screens write a picked day with R.string.text_format_date_standard_short and a
 * picked time as "HH:mm"; the pair joined by a space is what getParser reads.
 */
object DateUtils {

    /** Pattern of order times sent by the server (UTC), e.g. startDate. */
    const val dateFormat = "yyyy-MM-dd HH:mm:ss.S"

    /**
     * Has no milliseconds field, unlike dateFormat.
     */
    private const val SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss"
    private const val DISPLAY_FORMAT = "dd/MM/yyyy HH:mm"

    /** The current time in the given pattern. */
    fun getDate(format: String): String = SimpleDateFormat(format, Locale.getDefault()).format(Date())

    fun getCurrentDate(format: String) = getDate(format)

    fun getCurrentTime(format: String) = getDate(format)

    fun getToday(format: String) = getDate(format)

    /** The current local time as stored on the member (regDate, updateDate). */
    fun now() = getDate(SERVER_FORMAT)

    /**
     * Returns the full date and time, the same as now, not only the day.
     */
    fun today() = now()

    /** The current time in UTC, the zone the server keeps order times in. */
    fun getDateUTC(format: String): String = SimpleDateFormat(format, Locale.getDefault())
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())

    /**
     * JvmStatic lets Java call DateUtils.timestamp() directly, while the other members are reached
     * through INSTANCE.
     */
    @JvmStatic
    fun timestamp() = System.currentTimeMillis().toString()

    /** Today plus days, in the given pattern. */
    fun getDateOffset(days: Int, format: String): String {
        val calendar = Calendar.getInstance()
        // Adding to DAY_OF_YEAR rolls over month and year ends, and a negative days value goes
        // back. For example, adding 3 to the 30th of a 31-day month gives the 2nd of the next
        // month.
        calendar.add(Calendar.DAY_OF_YEAR, days)
        return SimpleDateFormat(format, Locale.getDefault()).format(calendar.time)
    }

    fun getDateWithOffset(days: Int, format: String) = getDateOffset(days, format)

    fun formatDayLabel(days: Int, format: String) = getDateOffset(days, format)

    fun getFormattedDate(days: Int, format: String) = getDateOffset(days, format)

    /**
     * This overload takes an Int day offset, which keeps it apart from the three-String formatDate
     * below.
     */
    fun formatDate(days: Int, format: String) = getDateOffset(days, format)

    /** Seven days after date. */
    fun getWeekEndDate(date: Date): Date? {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Adding seven days lands on the same weekday, not on the end of the calendar week.
        calendar.add(Calendar.DAY_OF_YEAR, 7)
        return calendar.time
    }

    /** Reads date with inputFormat and writes it with outputFormat; throws if it does not parse. */
    fun formatDate(inputFormat: String, date: String, outputFormat: String): String =
        SimpleDateFormat(outputFormat, Locale.getDefault())
            .format(SimpleDateFormat(inputFormat, Locale.getDefault()).parse(date)!!)

    /**
     * A null date or time becomes the text "null" in the result, which getParser cannot read, so
     * compareDateTime returns -1 for it.
     */
    fun combineDateTime(date: String?, time: String?) = "$date $time"

    fun combine(date: String?, time: String?) = combineDateTime(date, time)

    /** A picked day and "HH:mm" time joined into one value, as a rental detail's pickupDate. */
    fun convertPickupDate(date: String?, time: String?) = combineDateTime(date, time)

    /** Compares two dates read with format: negative, 0 or positive. */
    fun compareDates(first: String, second: String, format: String): Int {
        val parser = SimpleDateFormat(format, Locale.getDefault())
        // parse throws ParseException on unreadable input, and this method does not catch it.
        return parser.parse(first)!!.compareTo(parser.parse(second))
    }

    /**
     * Compares a picked day and time with the current minute: -1 before it (or unreadable), 0 the
     * same minute, 1 after it.
     */
    fun compareDateTime(context: Context, date: String?, time: String?): Int {
        val picked = try {
            getParser(context).parse(combineDateTime(date, time))
        } catch (e: ParseException) {
            null
        } ?: return -1
        val now = Calendar.getInstance()
        // Seconds and milliseconds are cleared because the picked value has minute precision.
        // Without this, a pick in the current minute would compare as earlier and give -1 instead
        // of 0.
        now.set(Calendar.SECOND, 0)
        now.set(Calendar.MILLISECOND, 0)
        return picked.compareTo(now.time)
    }

    fun compareDates(context: Context, date: String?, time: String?) = compareDateTime(context, date, time)

    fun validateSchedule(context: Context, date: String?, time: String?) = compareDateTime(context, date, time)

    /** The picked day written with the date pattern buttonFormat, or "" if dateTime does not parse. */
    fun getScheduleButtonText(context: Context, dateTime: String, buttonFormat: String): String {
        val date = try {
            getParser(context).parse(dateTime)
        } catch (e: ParseException) {
            null
        } ?: return ""
        // The whole parsed Date is formatted, so the button also shows the time if buttonFormat
        // has time fields.
        return SimpleDateFormat(buttonFormat, Locale.getDefault()).format(date)
    }

    /** Reads a picked day and time joined by combineDateTime. */
    fun getParser(context: Context) =
        SimpleDateFormat(context.getString(R.string.text_format_date_standard_short) + " HH:mm", Locale.getDefault())

    /**
     * The same parser under another name. Like every SimpleDateFormat here it is lenient by
     * default, so an out-of-range day rolls over instead of failing.
     */
    fun dateFormat(context: Context) = getParser(context)

    fun getDateFormat(context: Context) = getParser(context)

    /** Day only; also reads the day part of a longer value, such as a contractDate with a time. */
    fun formatStandardShort(context: Context) =
        SimpleDateFormat(context.getString(R.string.text_format_date_standard_short), Locale.getDefault())

    fun formatStandard2(context: Context) = formatStandardShort(context)

    fun getContractDateFormat(context: Context) = formatStandardShort(context)

    /** Day and time as shown to the user; also the form a short-term contractDate is sent in. */
    fun displayDateFormat(context: Context) =
        SimpleDateFormat(context.getString(R.string.text_format_date_standard), Locale.getDefault())

    fun getDisplayDateFormat(context: Context) = displayDateFormat(context)

    fun getScheduleFormatter(context: Context) = displayDateFormat(context)

    /**
     * Uses a fixed day/month/year pattern rather than a resource, and the device's zone.
     */
    fun getDisplayDateFormat() = SimpleDateFormat(DISPLAY_FORMAT, Locale.getDefault())

    /** The server's start-date form, in UTC. */
    fun defaultDateFormat() = SimpleDateFormat(SERVER_FORMAT, Locale.getDefault())
        .apply { timeZone = TimeZone.getTimeZone("UTC") }

    fun getFormatter() = defaultDateFormat()
}
