/*
 * Shows a list of NLocation entries and reports taps through two RxJava streams, one for tapping a
 * row and one for its remove icon. A caller replaces the whole list with setLocations, subscribes
 * to getOnItemClick and getOnRemoveClick, and can read getSelectedPosition after an item tap. Each
 * bind attaches new click listeners that capture the item being bound, so a recycled row reports
 * the item it now shows.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ride.TextFormatter
import app.ride.ViewUtils
import app.ui.binding.LocationItemBinding
import com.privono.app.star.model.NLocation
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class LocationAdapter : RecyclerView.Adapter<LocationAdapter.LocationViewHolder>() {
    /**
     * A PublishSubject passes each click only to observers subscribed at that moment, and nothing
     * is replayed to later subscribers.
     */
    private val onItemClickSubject: PublishSubject<NLocation>
    private val onRemoveClickSubject: PublishSubject<NLocation>
    private var items: List<NLocation>
    // Position of the last clicked item, -1 when none
    private var selectedPosition: Int
    /**
     * The given list is kept by reference and read on every bind, so later changes to it appear
     * only after another notify.
     */
    fun setLocations(pointLocationList: List<NLocation>) {
        items = pointLocationList
        notifyDataSetChanged()
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun getOnItemClick(): Observable<NLocation> {
        return onItemClickSubject
    }

    fun getOnRemoveClick(): Observable<NLocation> {
        return onRemoveClickSubject
    }

    override fun onBindViewHolder(holder: LocationViewHolder, position: Int) {
        val item = items[position]
        TextFormatter.setLocationText(item, holder.binding.textAddress)
        holder.binding.imgRemoveAddress.setOnClickListener { v -> handleRemoveClick(item, v) }
        // The position is captured at bind time and is what becomes selectedPosition when this row
        // is tapped.
        holder.itemView.setOnClickListener { v -> handleItemClick(item, position, v) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationViewHolder {
        val binding = LocationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LocationViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class LocationViewHolder internal constructor(internal val binding: LocationItemBinding) : RecyclerView.ViewHolder(binding.root)

    init {
        onItemClickSubject = PublishSubject.create()
        onRemoveClickSubject = PublishSubject.create()
        items = ArrayList()
        selectedPosition = -1
    }

    private fun handleItemClick(item: NLocation, position: Int, v: View) {
        ViewUtils.onViewClicked(v)
        onItemClickSubject.onNext(item)
        // This is set after the emission, so a subscriber that reads getSelectedPosition inside
        // onNext still sees the previous value, which is -1 before the first tap.
        selectedPosition = position
    }

    private fun handleRemoveClick(item: NLocation, v: View) {
        ViewUtils.onViewClicked(v)
        onRemoveClickSubject.onNext(item)
        // The list is not changed here, so a removal appears only once the subscriber passes a new
        // list to setLocations.
        notifyDataSetChanged()
    }
}
