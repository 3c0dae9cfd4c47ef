/*
 * Shows stored default messages, each in the translation whose language matches the device, and
 * forwards a tapped message to subscribers of getOnClickSubject. setItems swaps the whole list and
 * redraws it. The device language is read again on every bind, so rows pick up a language change
 * only when they are bound again.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ride.ViewUtils
import app.ui.binding.DefaultMessageItemBinding
import com.privono.app.star.model.MessageDefault
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Locale

class MessageDefaultAdapter : RecyclerView.Adapter<MessageDefaultAdapter.MessageDefaultViewHolder>() {
    private val onClickSubject: PublishSubject<MessageDefault> = PublishSubject.create()
    private var items: List<MessageDefault> = ArrayList()
    fun setItems(messageDefaultList: List<MessageDefault>) {
        items = messageDefaultList
        notifyDataSetChanged()
    }

    fun getOnClickSubject(): Observable<MessageDefault> {
        return onClickSubject
    }

    override fun onBindViewHolder(holder: MessageDefaultViewHolder, position: Int) {
        val message = items[position]
        // This is only the lowercase language code, such as en for an en_US device, so a
        // translation matches only if getLang returns exactly that bare code.
        val currentLang = Locale.getDefault().language
        // Show the translation matching the device language
        var i = 0
        val n = message.getTranslations().size
        // If several translations match, the last one wins. If none match, the text stays empty.
        holder.binding.textContentMessage.text = ""
        while (i < n) {
            if (message.getTranslations()[i].getLang() == currentLang) {
                holder.binding.textContentMessage.text = message.getTranslations()[i].getContent()
            }
            i++
        }
        // The listener is set again on each bind so that a recycled row emits the message it
        // currently shows.
        holder.itemView.setOnClickListener { v -> handleClick(message, v) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageDefaultViewHolder {
        val binding = DefaultMessageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MessageDefaultViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class MessageDefaultViewHolder internal constructor(internal val binding: DefaultMessageItemBinding) : RecyclerView.ViewHolder(binding.root)

    private fun handleClick(message: MessageDefault, v: View) {
        ViewUtils.onViewClicked(v)
        onClickSubject.onNext(message)
    }
}
