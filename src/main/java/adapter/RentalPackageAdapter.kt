/*
 * Lists rental packages as data-bound rows that show name, hours, kilometres and price. The
 * highlight is a single index, selected, compared in onBindViewHolder, so at most one row is
 * highlighted. A row click stores the holder's position there, redraws everything and emits the
 * package on selectSubject, while a tap on the row's image emits it on infoSubject. Callers
 * replace the data with setItems, which clears the highlight, and subscribe through selectClicks
 * and infoClicks.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ride.TextFormatter
import app.ride.ViewUtils
import app.ui.binding.PackageItemBinding
import com.privono.app.star.R
import com.privono.app.star.model.rental_car.RentalPackage
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Rental packages of the hour/day booking (item_package rows). Tapping a row selects its package;
 * tapping its info icon asks for the package details.
 */
class RentalPackageAdapter(private val context: Context) :
    RecyclerView.Adapter<RentalPackageAdapter.PackageViewHolder>() {
    private var items: List<RentalPackage> = ArrayList()
    /**
     * -1 matches no position, so no row is highlighted until the first click.
     */
    private var selected = -1
    private val selectSubject = PublishSubject.create<RentalPackage>()
    private val infoSubject = PublishSubject.create<RentalPackage>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageViewHolder {
        val binding = PackageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PackageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PackageViewHolder, position: Int) {
        val item = items[position]
        holder.binding.nameText.text = item.name
        // Duration and distance are printed with toString and the unit string appended directly;
        // this code adds no space between them.
        holder.binding.timeText.text = item.duration.toString() + context.resources.getString(R.string.text_hour)
        holder.binding.durationText.text = item.distance.toString() + context.resources.getString(R.string.text_km)
        holder.binding.amountText.text = TextFormatter.formatAmount(context, item.price.toLong())
        // The highlight comes only from selected, so after notifyDataSetChanged the rebind moves
        // it from the old row to the clicked one.
        holder.binding.packageLayout.isSelected = position == selected
        holder.binding.packageLayout.setOnClickListener { view ->
            ViewUtils.handleClick(view)
            // The position is read when the row is clicked rather than captured at bind time, so
            // it reflects where the holder sits in the adapter at that moment.
            selected = holder.bindingAdapterPosition
            notifyDataSetChanged()
            selectSubject.onNext(item)
        }
        holder.binding.packageImage.setOnClickListener { view ->
            ViewUtils.handleClick(view)
            infoSubject.onNext(item)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Replaces the packages; no row of the new list is highlighted.
     */
    fun setItems(items: List<RentalPackage>) {
        this.items = items
        selected = -1
        notifyDataSetChanged()
    }

    fun selectClicks(): Observable<RentalPackage> = selectSubject

    fun infoClicks(): Observable<RentalPackage> = infoSubject

    class PackageViewHolder(val binding: PackageItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
