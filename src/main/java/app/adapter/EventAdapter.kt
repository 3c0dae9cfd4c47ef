/*
 * Lists events as rows with a thumbnail and a title, and emits the tapped event on eventClicks.
 * setEvents swaps the whole list and rebinds every row. A tap finds its event through the holder's
 * current adapter position.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ride.ViewUtils
import app.ui.binding.EventItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.privono.app.star.R
import com.privono.app.star.model.Event
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable

class EventAdapter(private val context: Context) :
    RecyclerView.Adapter<EventAdapter.EventViewHolder>() {
    private val eventClicks: PublishSubject<Event>
    private var events: List<Event> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        val binding = EventItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EventViewHolder(binding)
    }

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        val event = events[position]
        // The thumbnail loads only for events whose content is non-null. For the rest, imgEvent is
        // cleared on this bind.
        if (event.content != null) {
            // Caches are bypassed, so the thumbnail is fetched again on every bind, and
            // img_default is shown if the load fails.
            Glide.with(context)
                .load(event.thumbnail)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .error(ContextCompat.getDrawable(context, R.drawable.img_default))
                .into(holder.binding.imgEvent)
        } else {
            // clear cancels any pending Glide request for this view, so an earlier load cannot
            // land on a recycled row. The drawable is then emptied.
            Glide.with(context).clear(holder.binding.imgEvent)
            holder.binding.imgEvent.setImageDrawable(null)
        }
        holder.binding.textTitle.text = event.title
        holder.itemView.setOnClickListener { view ->
            ViewUtils.handleClick(view)
            // The position is read at click time, so a tap after the list shifts still finds the
            // right event. NO_POSITION, for example while the row is being removed, drops the tap.
            val pos = holder.adapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            eventClicks.onNext(events[pos])
        }
    }

    fun setEvents(events: List<Event>) {
        this.events = events
        notifyDataSetChanged()
    }

    fun getEventClicks(): Observable<Event> {
        return eventClicks
    }

    override fun getItemCount(): Int {
        return events.size
    }

    class EventViewHolder(val binding: EventItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    init {
        eventClicks = PublishSubject.create()
    }
}
