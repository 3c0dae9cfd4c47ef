/*
 * Shows a list of cards, each row with a shortened card number, the name and id, and a colour
 * scheme that depends on whether the card is primary. setCards replaces the whole list and rebinds
 * every row. Taps on a row and on its remove icon reach callers as Card values through two
 * PublishSubjects, exposed by getItemClicks and getRemoveClicks. The remove icon's visibility
 * follows the removable flag, which is read only while a row binds.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ride.ViewUtils
import app.ui.binding.CardManageItemBinding
import com.privono.app.star.R
import com.privono.app.star.model.Card
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable

class CardAdapter(private val context: Context) : RecyclerView.Adapter<CardAdapter.CardViewHolder>() {
    /**
     * Both subjects are created once with the adapter, so a subscription keeps working across
     * setCards calls. Being PublishSubjects, they pass on only taps made after subscribing and
     * replay nothing.
     */
    private val itemClicks: PublishSubject<Card> = PublishSubject.create()
    private val removeClicks: PublishSubject<Card> = PublishSubject.create()
    /**
     * Holds the list reference handed to setCards. Click listeners read from this field at click
     * time, so they always see the current list.
     */
    private var cards: List<Card> = ArrayList()
    private var removable = false

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CardViewHolder {
        val binding =
            CardManageItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return CardViewHolder(binding)
    }

    override fun onBindViewHolder(cardViewHolder: CardViewHolder, i: Int) {
        // Joins the first four and last four characters with no separator, so "1234567812345678"
        // becomes "12345678".
        val length = cards[i].cardNo.length
        cardViewHolder.binding.textCardNumber.text = (cards[i].cardNo.substring(
            0,
            4
        ) + cards[i].cardNo.substring(length - 4, length))
        cardViewHolder.binding.textCardName.text =
            (cards[i].name + context.resources.getString(R.string.character_space) + cards[i].cardId)

        // Set background
        if (cards[i].isPrimary) {
            // Both branches set the background and both text colours because holders are recycled,
            // and a row bound as primary would otherwise keep its white text.
            cardViewHolder.binding.cardContainer.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorPrimary
                )
            )
            cardViewHolder.binding.textCardNumber.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorWhite
                )
            )
            cardViewHolder.binding.textCardName.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorWhite
                )
            )
        } else {
            cardViewHolder.binding.cardContainer.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorWhite
                )
            )
            // Assigning background replaces the white colour set just above with the border
            // drawable.
            cardViewHolder.binding.cardContainer.background =
                ContextCompat.getDrawable(context, R.drawable.border_layout)
            cardViewHolder.binding.textCardNumber.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorMainText
                )
            )
            cardViewHolder.binding.textCardName.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorMainText
                )
            )
        }

        // Xử lý sự kiện khi click vào card
        cardViewHolder.binding.cardContainer.setOnClickListener { view ->
            ViewUtils.handleClick(view)
            // The position is read at click time rather than taken from i, so a tap after items
            // shift still finds this row's current card. NO_POSITION, for example while the holder
            // is being removed, drops the tap.
            val position = cardViewHolder.adapterPosition
            if (position != RecyclerView.NO_POSITION) itemClicks.onNext(cards[position])
        }

        // Remove taps are resolved the same way and go to removeClicks. Unlike row taps, they do
        // not pass through ViewUtils.handleClick.
        cardViewHolder.binding.imgRemoveCard.setOnClickListener { view ->
            val position = cardViewHolder.adapterPosition
            if (position != RecyclerView.NO_POSITION) removeClicks.onNext(cards[position])
        }

        if (cards[i].isPrimary) {
            cardViewHolder.binding.imgRemoveCard.setImageResource(R.drawable.ic_close_white)
        } else {
            cardViewHolder.binding.imgRemoveCard.setImageResource(R.drawable.ic_close_blue)
        }

        if (removable) {
            cardViewHolder.binding.imgRemoveCard.visibility = View.VISIBLE
        } else {
            cardViewHolder.binding.imgRemoveCard.visibility = View.GONE
        }
    }

    fun setCards(cards: List<Card>) {
        this.cards = cards
        notifyDataSetChanged()
    }

    /**
     * This only stores the flag. Rows already on screen keep their icon visibility until they bind
     * again, for example after setCards.
     */
    fun setRemovable(status: Boolean) {
        this.removable = status
    }

    fun getItemClicks(): Observable<Card> {
        return itemClicks
    }

    fun getRemoveClicks(): Observable<Card> {
        return removeClicks
    }

    override fun getItemCount(): Int {
        return cards.size
    }

    class CardViewHolder(val binding: CardManageItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
