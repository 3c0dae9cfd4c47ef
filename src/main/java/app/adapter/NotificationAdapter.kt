/*
 * Renders a history of push messages. Each row shows the reformatted push time, a title, and a
 * background, font and title colour chosen from the message's pushStatus and priority. setMessages
 * replaces the list and redraws it. A tapped row emits the Message found at its bound position in
 * the current list to subscribers of getOnClickSubject.
 */
package app.adapter

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ride.NotificationType
import app.ride.ViewUtils
import app.ui.binding.NotiHistoryItemBinding
import com.privono.app.star.R
import com.privono.app.star.model.Message
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class NotificationAdapter(private val context: Context) : RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>() {
    private val onClickSubject: PublishSubject<Message> = PublishSubject.create()
    private var items: List<Message> = ArrayList()
    fun setMessages(messageList: List<Message>) {
        items = messageList
        notifyDataSetChanged()
    }

    fun getOnClickSubject(): Observable<Message> {
        return onClickSubject
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        var formatter: DateFormat
        try {
            // The push time is text in the yyyy-MM-dd, HH:mm form, parsed in the device time zone
            // and printed again with the pattern stored in text_format_date_standard.
            formatter = SimpleDateFormat("yyyy-MM-dd, HH:mm", Locale.getDefault())
            val date = formatter.parse(items[position].getPushTime())
            formatter = SimpleDateFormat(context.resources.getString(R.string.text_format_date_standard), Locale.getDefault())
            if (date != null) {
                val dateFormat = formatter.format(date)
                holder.binding.textDate.text = dateFormat
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // An empty title falls back to the generic text_title string.
        if (items[position].pushTitle.isEmpty()) {
            holder.binding.textTitle.text = context.resources.getString(R.string.text_title)
        } else {
            holder.binding.textTitle.text = items[position].pushTitle
        }
        // Font resources can only be loaded this way from API 26 on
        var sf_pro_text_medium: Typeface? = null
        var sf_pro_text_regular: Typeface? = null
        // Below API 26 both typefaces stay null and are applied as null to the title below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sf_pro_text_medium = context.resources.getFont(R.font.sf_pro_text_bold)
            sf_pro_text_regular = context.resources.getFont(R.font.sf_pro_text_regular)
        }
        // A pushStatus of 1 gets a white background and the bold font file, and any other value
        // gets gray3 and the regular font.
        if (items[position].pushStatus == 1) {
            holder.binding.container.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite))
            holder.binding.textTitle.typeface = sf_pro_text_medium
        } else {
            holder.binding.container.setBackgroundColor(ContextCompat.getColor(context, R.color.colorGray3))
            holder.binding.textTitle.typeface = sf_pro_text_regular
        }
        // Priority IMPORTANT with pushStatus 1 overrides the white background set above with gray3
        // and uses the primary title colour. Every other case sets black explicitly, so a reused
        // view never keeps the primary colour.
        if (items[position].priority == NotificationType.IMPORTANT.code && items[position].pushStatus == 1) {
            holder.binding.textTitle.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            holder.binding.container.setBackgroundColor(ContextCompat.getColor(context, R.color.colorGray3))
        } else {
            holder.binding.textTitle.setTextColor(ContextCompat.getColor(context, R.color.colorBlack))
        }
        // Only the position is captured, and handleClick looks the message up in the list at click
        // time.
        holder.itemView.setOnClickListener { v -> handleClick(position, v) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val binding = NotiHistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NotificationViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class NotificationViewHolder(internal val binding: NotiHistoryItemBinding) : RecyclerView.ViewHolder(binding.root)

    private fun handleClick(position: Int, v: View) {
        ViewUtils.onViewClicked(v)
        onClickSubject.onNext(items[position])
    }
}
