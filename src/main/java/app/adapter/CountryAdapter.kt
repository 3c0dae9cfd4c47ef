/*
 * Shows a selectable list of countries, with code and name, and highlights one row tracked by its
 * index. A tap emits the country on countryClicks, moves the highlight to the tapped index and
 * rebinds every row, which is what clears the old highlight. setCountries replaces the list.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CountryItemBinding
import com.privono.app.star.R
import com.privono.app.star.model.Country
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable

class CountryAdapter(private val context: Context) :
    RecyclerView.Adapter<CountryAdapter.CountryViewHolder>() {
    private val countryClicks: PublishSubject<Country>
    private var countries: List<Country> = ArrayList()
    /**
     * This is the highlighted row's index. It starts at 0, so the first country is highlighted
     * before any tap. setCountries does not reset it, so a new list highlights the same index.
     */
    private var selectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val binding = CountryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CountryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val country = countries[position]
        holder.binding.textCountryCode.text = country.countryCode
        holder.binding.textCountryName.text = country.countryName
        holder.itemView.setOnClickListener { view ->
            countryClicks.onNext(country)
            // position is the index at bind time. notifyDataSetChanged then rebinds every row, and
            // each row recomputes its colours against the new selectedPosition.
            selectedPosition = position
            this@CountryAdapter.notifyDataSetChanged()
        }
        // Both text views are recoloured in either branch because a recycled holder keeps the
        // colour of its previous row.
        if (position == selectedPosition) {
            holder.binding.textCountryName.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorPrimary
                )
            )
            holder.binding.textCountryCode.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorPrimary
                )
            )
        } else {
            holder.binding.textCountryName.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorMainText
                )
            )
            holder.binding.textCountryCode.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorMainText
                )
            )
        }
    }

    fun setCountries(countries: List<Country>) {
        this.countries = countries
        notifyDataSetChanged()
    }

    fun getCountryClicks(): Observable<Country> {
        return countryClicks
    }

    override fun getItemCount(): Int {
        return countries.size
    }

    class CountryViewHolder(val binding: CountryItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    init {
        countryClicks = PublishSubject.create()
    }
}
