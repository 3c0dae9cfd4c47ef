/*
 * Shows the rider's cards as rows labelled with the card name and a short form of the number, and
 * highlights the row whose position equals index. Setting index, whether from outside or by a
 * click, redraws every row through its setter. A click stores the clicked position in index and
 * then emits that card on the PublishSubject exposed as selectionEvents, so subscribers see only
 * clicks made after they subscribe. setItems swaps the list but leaves index unchanged.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CardItemBinding
import com.privono.app.star.R
import com.privono.app.star.model.Card
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The rider's cards in the payment sheet. index is the selected row (-1 when cash or corporate
 * payment is chosen); tapping a row selects it and emits its card on selectionEvents.
 */
class PaymentSelector : RecyclerView.Adapter<PaymentSelector.CardViewHolder>() {
    private val selections: PublishSubject<Card> = PublishSubject.create()
    private var cards: List<Card> = ArrayList()

    /**
     * Starts at 0, so the first card is highlighted until a caller sets another value. A value
     * that matches no position highlights no row.
     */
    var index = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    val selectionEvents: Observable<Card>
        get() = selections

    fun setItems(cards: List<Card>) {
        this.cards = cards
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CardViewHolder {
        return CardViewHolder(CardItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    override fun onBindViewHolder(holder: CardViewHolder, i: Int) {
        val card = cards[i]
        // substring needs a cardNo of at least four characters and throws on a shorter one. For
        // example, "123456789012" gives the label name (12349012).
        val length = card.cardNo.length
        // Same label as the payment summary: the first four and the last four digits.
        holder.binding.textCardName.text =
            card.name + " (" + card.cardNo.substring(0, 4) + card.cardNo.substring(length - 4, length) + ")"
        val context = holder.binding.root.context
        holder.binding.root.isSelected = i == index
        holder.binding.textCardName.setTextColor(
            ContextCompat.getColor(context, if (i == index) R.color.colorPrimary else R.color.colorMainText)
        )
        holder.binding.root.setOnClickListener {
            // adapterPosition is NO_POSITION while the row is being removed or the data is being
            // rebuilt, and the click is ignored in that case.
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            // This assignment goes through the setter, which redraws all rows before the card is
            // emitted.
            index = position
            selections.onNext(cards[position])
        }
    }

    override fun getItemCount(): Int {
        return cards.size
    }

    class CardViewHolder(val binding: CardItemBinding) : RecyclerView.ViewHolder(binding.root)
}
