/*
 * Shows the intermediate stops of a route as NLocationVias rows, each with a numbered stop marker,
 * a detail line filled by TextFormatter and the raw address. setWaypoints replaces the list and
 * redraws every row, and no click handling is attached.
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
import com.privono.app.star.model.NLocationVias

class WaypointAdapter(private val context: Context) : RecyclerView.Adapter<WaypointAdapter.WaypointViewHolder>() {
    private var items: List<NLocationVias> = ArrayList()
    fun setWaypoints(pointLocationList: List<NLocationVias>) {
        items = pointLocationList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: WaypointViewHolder, position: Int) {
        val item = items[position]
        // Numbered stop marker for the first three waypoints
        when (position) {
            0 -> holder.binding.imgStop.background = ContextCompat.getDrawable(context, R.drawable.ic_stop_1)
            1 -> holder.binding.imgStop.background = ContextCompat.getDrawable(context, R.drawable.ic_stop_2)
            2 -> holder.binding.imgStop.background = ContextCompat.getDrawable(context, R.drawable.ic_stop_3)
        }
        val detailTv = holder.binding.textviewItemsWaypointsNameAddr
        TextFormatter.setMiddleLocationText(item, detailTv)
        // The address is shown as getAddr returns it, separately from the detail line above.
        holder.binding.textAddr.text = item.getAddr()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WaypointViewHolder {
        val binding = ItemWaypointBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return WaypointViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class WaypointViewHolder(val binding: ItemWaypointBinding) : RecyclerView.ViewHolder(binding.root)
}
