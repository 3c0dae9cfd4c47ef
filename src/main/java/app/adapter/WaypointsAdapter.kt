/*
 * Shows waypoint stops in a RecyclerView and turns row taps into an observable stream. setItems
 * replaces the list and refreshes every row. Each bind gives the first three positions a numbered
 * stop icon, fills the address and name, and wires the row click to emit that row's item to
 * subscribers of getClickEvents.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ride.TextFormatter
import app.ui.binding.ItemWaypointBinding
import com.privono.app.star.R
import com.privono.app.star.model.ItemVias
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable

class WaypointsAdapter(private val context: Context) :
  RecyclerView.Adapter<WaypointsAdapter.ViewHolder>() {

  /**
   * setItems swaps a null argument for an empty list, so the !! in onBindViewHolder and
   * getItemCount does not see null after that call.
   */
  private var items: List<ItemVias>? = ArrayList()

  class ViewHolder(val binding: ItemWaypointBinding) : RecyclerView.ViewHolder(binding.root)

  /**
   * Subscribers receive only the clicks that happen after they subscribe.
   */
  private val onViaClick = PublishSubject.create<ItemVias>()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val binding = ItemWaypointBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return ViewHolder(binding)
  }

  override fun onBindViewHolder(holder: ViewHolder, i: Int) {
    val item = items!![i]
    // Only positions 0, 1 and 2 set a background here, and later rows leave the imgStop background
    // as it was.
    when (i) {
      0 -> {
        holder.binding.imgStop.background =
          ContextCompat.getDrawable(context, R.drawable.ic_stop_1)
      }
      1 -> {
        holder.binding.imgStop.background =
          ContextCompat.getDrawable(context, R.drawable.ic_stop_2)
      }
      2 -> {
        holder.binding.imgStop.background =
          ContextCompat.getDrawable(context, R.drawable.ic_stop_3)
      }
    }

    TextFormatter.setItemViaText(item, holder.binding.textviewItemsWaypointsNameAddr)
    holder.binding.textName.text = item.name

    // The listener captures this bind's item, so rebinding a recycled holder replaces it with the
    // new row's item.
    holder.itemView.setOnClickListener { onViaClick.onNext(item) }
  }

  fun setItems(items: List<ItemVias>?) {
    this.items = items ?: ArrayList()
    // No diff between the old and new lists is computed, so every row is rebound.
    notifyDataSetChanged()
  }

  fun getClickEvents(): Observable<ItemVias> = onViaClick

  override fun getItemCount(): Int = items!!.size
}
