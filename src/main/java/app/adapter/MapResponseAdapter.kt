/*
 * Shows a list of places with name, description, a fixed marker icon and the straight-line
 * distance from the last position saved in PreferenceStore, and reports row taps through an Rx
 * stream. setMapResponses swaps the list and redraws every row, onBindViewHolder fills each row
 * from it, and observeClicks hands out the subject that each row's click listener feeds.
 */
package app.adapter

import android.content.Context
import android.location.Location
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ride.PreferenceStore
import app.ride.ViewUtils
import app.ui.binding.PlaceItemBinding
import com.privono.app.star.R
import com.privono.app.star.model.MapRespone
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import java.text.DecimalFormat

/**
 * Adapter to render @MapResponse
 */
class MapResponseAdapter(private val context: Context) :
    RecyclerView.Adapter<MapResponseAdapter.ViewHolder>() {

    private var items: List<MapRespone> = mutableListOf()
    /**
     * A PublishSubject, so a subscriber only receives taps made after it subscribes; earlier taps
     * are not replayed.
     */
    private val clickSubject = PublishSubject.create<MapRespone>()

    /**
     * ViewHolder is used easily to stash references to views.
     */
    class ViewHolder(dataBinding: PlaceItemBinding) : RecyclerView.ViewHolder(dataBinding.root) {
        val binding = dataBinding
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        holder.binding.nameText.setText(item.name)
        holder.binding.addressText.setText(item.description)
        holder.binding.markerImage.setImageResource(R.drawable.ic_record)

        // The position is read from the stored "currentLat" and "currentLng" doubles, falling back
        // to 0.0 when a key is absent.
        val currentLat = PreferenceStore.getInstance(context)?.getDouble("currentLat", 0.0)
        val currentLng = PreferenceStore.getInstance(context)?.getDouble("currentLng", 0.0)

        val startPoint = Location("")
        startPoint.latitude = currentLat!!
        startPoint.longitude = currentLng!!

        val endPoint = Location("")
        endPoint.latitude = item.lat.toDouble()
        endPoint.longitude = item.lng.toDouble()

        // Distance from the current position in kilometres
        val distance = startPoint.distanceTo(endPoint) / 1000
        // distanceTo returns metres as a Float, so dividing by 1000 gives kilometres and the
        // pattern keeps two decimals, e.g. 1234.5 m becomes 1.2345 and is shown as "1.23 km".
        val df = DecimalFormat("0.00")
        val dobAmount: Double = distance.toDouble()
        val getDistance = df.format(dobAmount).toString()
        holder.binding.distanceText.setText(getDistance + " km")

        // The view is passed to ViewUtils.handleClick before the place bound to this row is
        // emitted.
        holder.itemView.setOnClickListener {
            ViewUtils.handleClick(it)
            clickSubject.onNext(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemBinding = PlaceItemBinding.inflate(inflater, parent, false)
        return ViewHolder(itemBinding)
    }

    override fun getItemCount() = items.size

    fun setMapResponses(mapResponse: List<MapRespone>) {
        this.items = mapResponse
        notifyDataSetChanged()
    }

    fun observeClicks(): Observable<MapRespone> {
        return clickSubject
    }



}
