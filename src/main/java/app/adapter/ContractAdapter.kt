/*
 * Lists rental contracts. Each row is titled by its short- or long-term plan plus the contract
 * number, shows the contract date reformatted for display, and carries a coloured tag for the
 * contract state. setContracts replaces the list and rebinds every row. A tap emits that row's
 * contract on the subject returned by getContractClicks. The date is parsed with the server
 * pattern and formatted with the short standard pattern, and both formats are fetched from
 * DateUtils on every bind.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ride.ContractState
import app.ride.DateUtils
import app.ride.RentalTerm
import app.ride.ViewUtils
import app.ui.binding.ItemRequestOrderBinding
import com.privono.app.star.R
import com.privono.app.star.model.rental_car.Contracts
import java.text.ParseException
import java.text.SimpleDateFormat
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable

class ContractAdapter(private val context: Context) :
    RecyclerView.Adapter<ContractAdapter.ContractViewHolder>() {
    /**
     * Assigned in the init block at the end of the class, so one subject serves for the adapter's
     * whole lifetime.
     */
    private val contractClicks: PublishSubject<Contracts>
    private var contracts: List<Contracts> = ArrayList()
    /**
     * These are lateinit and reassigned at the start of every bind, so they hold usable values
     * only once onBindViewHolder has run.
     */
    private lateinit var formatStandard: SimpleDateFormat
    private lateinit var formatServer: SimpleDateFormat

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContractViewHolder {
        val binding =
            ItemRequestOrderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ContractViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ContractViewHolder, position: Int) {
        val contract = contracts[position]
        formatStandard = DateUtils.formatStandardShort(context)
        formatServer = DateUtils.formatStandard2(context)
        // Any rentalPlan other than the short-term code gets the long-term title.
        if (contract.rentalPlan == RentalTerm.SHORT_TERM.code) {
            holder.binding.textName.text =
                context.resources.getString(R.string.title_rent_in_short_term) +
                        context.resources.getString(R.string.text_contracts_no) + contract.contractNo
        } else {
            holder.binding.textName.text =
                context.resources.getString(R.string.title_rent_in_long_term) +
                        context.resources.getString(R.string.text_contracts_no) + contract.contractNo
        }
        // If the server string fails to parse, the catch shows it unchanged instead of a formatted
        // date.
        try {
            val date = formatServer.parse(contract.contractDate)
            if (date != null) {
                val startDateText = formatStandard.format(date)
                holder.binding.textDate.text = startDateText
            }
        } catch (e: ParseException) {
            e.printStackTrace()
            holder.binding.textDate.text = contract.contractDate
        }
        // States missing from codeMap, and states other than NEW, CONFIRM and CANCELLED, show an
        // empty tag with no background.
        holder.binding.textTag.text = ""
        holder.binding.textTag.background = null
        // Looks up the raw state code in ContractState.codeMap. Each handled state sets the tag's
        // text, background drawable and text colour together.
        val state = ContractState.codeMap()[contract.state]
        if (state != null) {
            when (state) {
                ContractState.NEW -> {
                    holder.binding.textTag.text =
                        context.resources.getString(R.string.text_tag_new)
                    holder.binding.textTag.background =
                        ContextCompat.getDrawable(context, R.drawable.bg_new)
                    holder.binding.textTag.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorMainText
                        )
                    )
                }
                ContractState.CONFIRM -> {
                    holder.binding.textTag.text =
                        context.resources.getString(R.string.text_assigned)
                    holder.binding.textTag.background =
                        ContextCompat.getDrawable(context, R.drawable.bg_assigned)
                    holder.binding.textTag.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorWhite
                        )
                    )
                }
                ContractState.CANCELLED -> {
                    holder.binding.textTag.text =
                        context.resources.getString(R.string.text_tag_reject)
                    holder.binding.textTag.background =
                        ContextCompat.getDrawable(context, R.drawable.bg_canceled)
                    holder.binding.textTag.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorWhite
                        )
                    )
                }
                else -> {
                }
            }
        }
        // The listener captures the contract bound here rather than reading the adapter position.
        // It stays current because setContracts triggers a full rebind.
        holder.binding.contentRoot.setOnClickListener { view ->
            ViewUtils.handleClick(view)
            contractClicks.onNext(contract)
        }
    }

    /**
     * Keeps the passed list and redraws all rows. Because no item-level change notifications are
     * sent, single inserts or removals get no item animation.
     */
    fun setContracts(contracts: List<Contracts>) {
        this.contracts = contracts
        notifyDataSetChanged()
    }

    fun getContractClicks(): Observable<Contracts> {
        return contractClicks
    }

    override fun getItemCount(): Int {
        return contracts.size
    }

    class ContractViewHolder(val binding: ItemRequestOrderBinding) :
        RecyclerView.ViewHolder(binding.root)

    init {
        contractClicks = PublishSubject.create()
    }
}
