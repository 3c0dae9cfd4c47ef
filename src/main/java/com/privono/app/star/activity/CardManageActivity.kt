/*
 * Shows the user's saved cards in a list and lets them pick a primary card, remove cards or start
 * registering a new one. onCreate inflates the layout, then setupViewModel creates the view model,
 * builds the RecyclerView and adapter and requests the first card list, and only after that does
 * bindListeners subscribe to the adapter's click streams. Every successful server response carries
 * a "cards" JSON array that Gson turns into the cards field, which is then handed to the adapter.
 * Adapter click subscriptions live in one CompositeDisposable that is cleared in onDestroy.
 */
package com.privono.app.star.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.CardAdapter
import app.ui.binding.CardManageBinding
import app.ui.binding.ToolbarBinding
import com.google.gson.reflect.TypeToken
import com.privono.app.star.activity.viewmodel.CardManageViewModel
import com.privono.app.star.model.Card
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable

class CardManageActivity : BaseActivity() {

    private lateinit var binding: CardManageBinding
    private lateinit var toolbarBinding: ToolbarBinding
    private var viewModel: CardManageViewModel? = null
    private var cards: List<Card>? = null
    private var adapter: CardAdapter? = null
    /**
     * Collects the adapter click subscriptions so onDestroy can release them all at once.
     */
    private val disposables = CompositeDisposable()
    /**
     * Value passed to the adapter on the next remove-mode tap; it flips after each tap.
     */
    private var removable = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setupTransparentStatusBar()
        binding = CardManageBinding.inflate(layoutInflater)
        toolbarBinding = ToolbarBinding.bind(binding.rootView)
        setContentView(binding.rootView)
        // Must run before bindListeners, because that method dereferences adapter and viewModel
        // with !! and would throw if they were still null.
        setupViewModel()
        bindListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    private fun bindListeners() {
        // Each card tap asks the server to make that card primary, and each tap registers a fresh
        // observer on the returned LiveData.
        disposables.add(adapter!!.getItemClicks().subscribe {
            viewModel!!.setPrimaryCard(it.cardId).observe(this) { response ->
                if (response.isSuccess) {
                    val newCards = response.payload.getAsJsonArray("cards")
                    // The TypeToken keeps the full List<Card> type, which erasure would otherwise
                    // hide from Gson.
                    cards = Gson().fromJson<List<Card>>(
                        newCards.toString(),
                        object : TypeToken<List<Card>>() {}.type
                    )
                    adapter!!.setCards(cards!!)
                } else {
                    showMessageDialog(response.title, response.message)
                }
            }
        })

        // A remove tap sends that card's id to the server, which replies with the remaining cards.
        disposables.add(adapter!!.getRemoveClicks().subscribe {
            viewModel!!.removeCard(it.cardId).observe(this) { response ->
                if (response.isSuccess) {
                    val newCards = response.payload.getAsJsonArray("cards")
                    cards = Gson().fromJson<List<Card>>(
                        newCards.toString(),
                        object : TypeToken<List<Card>>() {}.type
                    )
                    // Only the removal path hands the new list to saveCards; the primary-card path
                    // just redraws.
                    viewModel!!.saveCards(cards)
                    adapter!!.setCards(cards!!)
                } else {
                    showMessageDialog(response.title, response.message)
                }
            }
        })

        // Reload the card list from the server whenever the stored cards change
        viewModel!!.cardsLiveData.observe(this) {
            // The reload nests a new getCards observer inside the cardsLiveData observer, so each
            // emission adds another observer.
            viewModel!!.getCards().observe(this) { response ->
                if (response.isSuccess) {
                    val newCards = response.payload.getAsJsonArray("cards")
                    cards = Gson().fromJson<List<Card>>(
                        newCards.toString(),
                        object : TypeToken<List<Card>>() {}.type
                    )
                    adapter!!.setCards(cards!!)
                    // A null or empty list hides the RecyclerView and card message and shows the
                    // no-data layout; one or more cards does the reverse.
                    if (!cards.isNullOrEmpty()) {
                        binding.recyclerViewCardManage.visibility = View.VISIBLE
                        binding.linearLayoutNoData.visibility = View.GONE
                        binding.textMessageCard.visibility = View.VISIBLE
                    } else {
                        binding.recyclerViewCardManage.visibility = View.GONE
                        binding.linearLayoutNoData.visibility = View.VISIBLE
                        binding.textMessageCard.visibility = View.GONE
                    }
                } else {
                    showMessageDialog(response.title, response.message)
                }
            }
        }

        toolbarBinding.backButton.setOnClickListener { onBackClicked() }
        binding.buttonRegisterCard.setOnClickListener { onRegisterCardClicked() }
        binding.textRemoveCard.setOnClickListener { onRemoveCardToggled() }
    }

    private fun setupViewModel() {
        // ViewModelProvider scopes the view model to this activity, so the same instance is reused
        // across configuration changes.
        viewModel = ViewModelProvider(this)[CardManageViewModel::class.java]
        setupRecyclerView()
        observeCards()
    }

    private fun observeCards() {
        // First load of the list when the screen opens, handled the same way as the reload in
        // bindListeners.
        viewModel!!.getCards().observe(this) { response ->
            if (response.isSuccess) {
                val newCards = response.payload.getAsJsonArray("cards")
                cards = Gson().fromJson<List<Card>>(
                    newCards.toString(),
                    object : TypeToken<List<Card>>() {}.type
                )
                adapter!!.setCards(cards!!)
                if (!cards.isNullOrEmpty()) {
                    binding.recyclerViewCardManage.visibility = View.VISIBLE
                    binding.linearLayoutNoData.visibility = View.GONE
                    binding.textMessageCard.visibility = View.VISIBLE
                } else {
                    binding.recyclerViewCardManage.visibility = View.GONE
                    binding.linearLayoutNoData.visibility = View.VISIBLE
                    binding.textMessageCard.visibility = View.GONE
                }
            } else {
                showMessageDialog(response.title, response.message)
            }
        }
    }

    private fun onBackClicked() {
        animationClick(toolbarBinding.backButton)
        this.onBackPressed()
    }

    private fun onRegisterCardClicked() {
        animationClick(binding.buttonRegisterCard)
        registerCard()
    }

    /**
     * Example: removable starts true, so the first tap passes true and sets it to false, the
     * second passes false and sets it back to true.
     */
    private fun onRemoveCardToggled() {
        animationClick(binding.textRemoveCard)
        adapter!!.setRemovable(removable)
        // Redraws every row so each one picks up the new remove mode.
        adapter!!.notifyDataSetChanged()
        removable = !removable
    }

    private fun setupRecyclerView() {
        binding.recyclerViewCardManage.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewCardManage.itemAnimator = DefaultItemAnimator()
        adapter = CardAdapter(this)
        binding.recyclerViewCardManage.adapter = adapter
    }

    private fun registerCard() {
        viewModel!!.addCard().observe(this) { response ->
            if (response.isSuccess) {
                // A success response without a "url" field does nothing, so no screen opens.
                if (response.payload.has("url")) {
                    val url = response.payload.get("url").asString
                    val intent = Intent(this@CardManageActivity, PaymentActivity::class.java)
                    // The payment page address goes to PaymentActivity under the extra key
                    // "urlPayment".
                    intent.putExtra("urlPayment", url)
                    startActivity(intent)
                }
            } else {
                showMessageDialog(response.title, response.message)
            }
        }
    }
}
