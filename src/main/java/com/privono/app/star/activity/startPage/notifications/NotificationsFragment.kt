/*
 * Shows the user's push messages in two lists, all messages and important ones, each with its own
 * NotificationAdapter. onCreateView builds the ViewModel and both lists; refreshMessages then
 * reloads both on onResume, on swipe-to-refresh and whenever the new-notification LiveData emits
 * true, and toggles the no-data panel, swipe layout and divider line by which lists are empty.
 */
package com.privono.app.star.activity.startPage.notifications

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.NotificationAdapter
import app.ui.binding.FragmentNotificationsBinding
import com.privono.app.star.activity.BaseFragment
import com.privono.app.star.activity.NotificationDetailActivity
import com.privono.app.star.model.Member
import io.reactivex.disposables.CompositeDisposable

class NotificationsFragment : BaseFragment() {
    private lateinit var binding: FragmentNotificationsBinding
    private var viewModel: NotificationsViewModel? = null
    private var allMessagesAdapter: NotificationAdapter? = null
    private var importantMessagesAdapter: NotificationAdapter? = null
    private var member: Member? = null
    /**
     * Holds the click subscriptions of both adapters.
     */
    private val disposables = CompositeDisposable()

    /**
     * Sets up the all-messages RecyclerView with a linear layout, default animator and vertical
     * dividers, with nested scrolling turned off.
     */
    private fun setupAllMessagesList() {
        binding.recyclerviewNoti.layoutManager = LinearLayoutManager(requireActivity())
        binding.recyclerviewNoti.itemAnimator = DefaultItemAnimator()
        binding.recyclerviewNoti.addItemDecoration(
            DividerItemDecoration(
                requireActivity(),
                LinearLayoutManager.VERTICAL
            )
        )
        binding.recyclerviewNoti.isNestedScrollingEnabled = false
        allMessagesAdapter = NotificationAdapter(requireContext())
        binding.recyclerviewNoti.adapter = allMessagesAdapter
        // Each click the adapter emits opens the detail screen, passing the message's pushId under
        // the "dataMessage" extra.
        disposables.add(
            allMessagesAdapter!!.getOnClickSubject().subscribe { message ->
                val intent = Intent(requireActivity(), NotificationDetailActivity::class.java)
                intent.putExtra("dataMessage", message.pushId)
                startActivity(intent)
            })
    }

    /**
     * Same setup as the all-messages list, applied to the important-messages RecyclerView and
     * adapter.
     */
    private fun setupImportantMessagesList() {

        binding.recyclerviewNotiImportant.layoutManager = LinearLayoutManager(requireActivity())
        binding.recyclerviewNotiImportant.itemAnimator = DefaultItemAnimator()
        binding.recyclerviewNotiImportant.addItemDecoration(
            DividerItemDecoration(
                requireActivity(),
                LinearLayoutManager.VERTICAL
            )
        )
        binding.recyclerviewNotiImportant.isNestedScrollingEnabled = false
        importantMessagesAdapter = NotificationAdapter(requireActivity())
        binding.recyclerviewNotiImportant.adapter = importantMessagesAdapter
        disposables.add(
            importantMessagesAdapter!!.getOnClickSubject().subscribe { message ->
                val intent = Intent(requireActivity(), NotificationDetailActivity::class.java)
                intent.putExtra("dataMessage", message.pushId)
                startActivity(intent)
            })

    }

    /**
     * Both adapters must exist before any refresh, because refreshMessages dereferences them with
     * !!; the observer is tied to viewLifecycleOwner so it stops when the view is destroyed.
     */
    private fun setupViewModel() {
        viewModel = ViewModelProvider(this).get(NotificationsViewModel::class.java)
        // Cached once; its phoneNumber is the argument of both message queries.
        member = viewModel!!.member
        setupAllMessagesList()
        setupImportantMessagesList()
        binding.swipeRefreshLayout.setOnRefreshListener { refreshMessages() }
        viewModel!!.newNotiLiveData.observe(viewLifecycleOwner, { hasNew ->
            if (hasNew) refreshMessages()
        })
    }

    /**
     * Example: all empty but important non-empty hides the no-data panel, shows the line and swipe
     * layout, and skips the final check; both empty shows the no-data panel and hides the swipe
     * layout.
     */
    private fun refreshMessages() {
        val allMessages = viewModel!!.getAllMessages(member!!.phoneNumber)
        // On an empty result the adapter is given the empty list and notified.
        if (allMessages.isNotEmpty()) {
            binding.linearLayoutNoData.visibility = View.GONE
            binding.swipeRefreshLayout.visibility = View.VISIBLE
            allMessagesAdapter!!.setMessages(allMessages)
        } else {
            allMessagesAdapter!!.setMessages(allMessages)
            allMessagesAdapter!!.notifyDataSetChanged()
        }

        // The divider line is shown only when there are important messages.
        val importantMessages = viewModel!!.getImportantMessages(member!!.phoneNumber)
        if (importantMessages.isNotEmpty()) {
            binding.linearLayoutNoData.visibility = View.GONE
            binding.layoutLine.visibility = View.VISIBLE
            binding.swipeRefreshLayout.visibility = View.VISIBLE
            importantMessagesAdapter!!.setMessages(importantMessages)
        } else {
            importantMessagesAdapter!!.setMessages(importantMessages)
            importantMessagesAdapter!!.notifyDataSetChanged()
            binding.layoutLine.visibility = View.GONE
        }

        if (allMessages.isEmpty() && importantMessages.isEmpty()){
            binding.linearLayoutNoData.visibility = View.VISIBLE
            binding.swipeRefreshLayout.visibility = View.GONE
        }
        // Cleared on every path, so a swipe's spinner stops whichever trigger ran the refresh.
        binding.swipeRefreshLayout.isRefreshing = false

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,   savedInstanceState: Bundle?): View? {
        binding = FragmentNotificationsBinding.inflate(layoutInflater)
        setupViewModel()
        return binding.root
    }

    /**
     * Reloads on each return to the foreground, including the first display after onCreateView.
     */
    override fun onResume() {
        super.onResume()
        refreshMessages()
    }
}
