/*
 * Lists place results of type MapRespone, with each row showing name, description, straight-line
 * distance from the stored current position, and a marker icon picked by the constructor's type.
 * setItems replaces the list and redraws it, and a tapped row is pushed to subscribers of
 * getOnClickSubject. The current position is read from PreferenceStore keys currentLat and
 * currentLng on every bind, so it must be saved there before rows are drawn to give meaningful
 * distances.
 */
package app.adapter

import android.content.Context
import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ride.AddressType
import app.ride.PreferenceStore
import app.ride.ViewUtils
import app.ui.binding.PlaceItemBinding
import com.privono.app.star.R
import com.privono.app.star.model.MapRespone
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.text.DecimalFormat

class MapAdapter(
        private val context: Context,
        private val type: Int
) : RecyclerView.Adapter<MapAdapter.MapViewHolder>() {
    private val onClickSubject: PublishSubject<MapRespone>
    private var items: List<MapRespone>
    fun setItems(mapResponse: List<MapRespone>) {
        items = mapResponse
        notifyDataSetChanged()
    }

    fun getOnClickSubject(): Observable<MapRespone> {
        return onClickSubject
    }

    override fun onBindViewHolder(holder: MapViewHolder, position: Int) {
        val mapRespone = items[position]
        holder.binding.nameText.text = mapRespone.getName()
        holder.binding.addressText.text = mapRespone.getDescription()
        // If no position was saved, both reads fall back to 0.0 and distances are measured from
        // latitude 0, longitude 0.
        val latitude = PreferenceStore.getInstance(context).getDouble("currentLat", 0.0)
        val longitude = PreferenceStore.getInstance(context).getDouble("currentLng", 0.0)
        // These Location objects exist only to call distanceTo, which returns metres, and the
        // empty provider name does not affect the result.
        val startPoint = Location("")
        startPoint.latitude = latitude
        startPoint.longitude = longitude
        val endPoint = Location("")
        endPoint.latitude = mapRespone.getLat()
        endPoint.longitude = mapRespone.getLng()
        // Distance from the stored current position, shown in kilometres
        var distance = startPoint.distanceTo(endPoint)
        distance /= 1000f
        // The pattern 0.00 keeps two decimals. For example, 1534.6 m becomes 1.5346 and prints as
        // 1.53 km, with the decimal separator taken from the default locale.
        val twoDForm = DecimalFormat("0.00")
        val distanceResult = twoDForm.format(distance.toDouble())
        holder.binding.distanceText.text = "$distanceResult km"
        // Only the airport type code gets the airport icon, and every other type value falls back
        // to the generic pin.
        if (type == AddressType.AIRPORT.getCode()) {
            holder.binding.markerImage.setImageResource(R.drawable.ic_airport_2)
        } else {
            holder.binding.markerImage.setImageResource(R.drawable.ic_pin_g)
        }
        holder.itemView.setOnClickListener { v -> handleClick(mapRespone, v) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MapViewHolder {
        val binding = PlaceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MapViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class MapViewHolder internal constructor(internal val binding: PlaceItemBinding) : RecyclerView.ViewHolder(binding.root)

    init {
        onClickSubject = PublishSubject.create()
        items = ArrayList()
    }

    private fun handleClick(mapRespone: MapRespone, v: View) {
        ViewUtils.onViewClicked(v)
        onClickSubject.onNext(mapRespone)
    }
}
