/*
 * Runs a chat screen between the app user and the driver of the current order, with messages in a
 * Firestore collection under the order's chat path and images in Firebase Storage. onCreate
 * inflates the binding and calls initialize, which picks the assigned or pending order, builds the
 * chat path and storage base, sets up both lists and then wires all listeners; onStart attaches a
 * snapshot listener that rebuilds the whole message list on every change. Outgoing text, template
 * and image messages are written as documents named by the current time in milliseconds, and each
 * successful write asks the view model to send a push for the order. Sending an image goes through
 * a permission check, a picker, a cropper and an upload whose download URL becomes an image
 * message. Rx subscriptions are collected in disposables and cleared in onDestroy, where the
 * order's Realm change listeners are also removed.
 */
package com.privono.app.star.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.storage.FirebaseStorage
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.widget.TextViewTextChangeEvent
import com.jakewharton.rxbinding3.widget.textChangeEvents
import com.privono.app.star.R
import com.privono.app.star.activity.viewmodel.MessagingViewModel
import com.privono.app.star.adapter.MessagingAdapter
import com.privono.app.star.app.ApplicationController
import com.privono.app.star.connection.NResponse
import com.privono.app.star.model.Content
import com.privono.app.star.model.MessageDefault
import com.privono.app.star.model.Messaging
import com.privono.app.star.model.MessagingDefault
import com.privono.app.star.model.Order
import com.privono.app.star.ui.cropper.CropImage
import com.privono.app.star.ui.cropper.CropImageView

import app.adapter.MessageDefaultAdapter
import app.ui.binding.MessagingBinding
import app.ride.MessageType
import app.ride.DispatchStatus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import io.realm.RealmModel

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class MessagingActivity : BaseActivity() {
    /**
     * Assigned in initialize; every later `!!` on it assumes initialize has run first.
     */
    private var viewModel: MessagingViewModel? = null
    private var userName: String? = null
    private var phoneNumber: String? = null
    private var profileImageUrl: String? = null
    /**
     * Realm order chosen in initialize; its orderNo names the chat path, the storage folder and
     * the push request, and its change listener can close the screen.
     */
    private var order: Order? = null
    private var messagingAdapter: MessagingAdapter? = null
    private var templateAdapter: MessageDefaultAdapter? = null
    /**
     * Collection path ending in "/content/"; appending a millisecond timestamp gives the path of
     * one message document.
     */
    private var chatPath: String? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Base storage location; uploadImage appends the order number to get the folder for this
     * chat's images.
     */
    private var storageUrl: String? = null
    private lateinit var binding: MessagingBinding
    private val disposables = CompositeDisposable()
    private val firestore = FirebaseFirestore.getInstance()
    /**
     * Replaced by a new list on each non-empty snapshot, and its size is the scroll target used by
     * scrollToBottom.
     */
    private var messages: MutableList<Messaging> = ArrayList()
    /**
     * Lets the first scrollToBottom call skip focusing the text field, while later calls focus it.
     */
    private var isFirstLoad = true

    /**
     * Does nothing for a null uri. Otherwise it stores the file under storageUrl plus orderNo,
     * using the current millisecond time as the file name. After a successful upload it fetches
     * the download URL and posts it as an IMAGE message. The loading dialog closes as soon as the
     * upload succeeds, before the URL lookup finishes.
     */
    private fun uploadImage(file: Uri?) {
        if (file != null) {
            val storage = FirebaseStorage.getInstance()
            val storageRef = storage.getReferenceFromUrl(storageUrl + order!!.orderNo)
            showLoadingDialog()
            val imageRef = storageRef.child(System.currentTimeMillis().toString())
            val uploadTask = imageRef.putFile(file)

            uploadTask
                    .addOnSuccessListener {
                        dismissLoadingDialog()
                        // The message content is the download URL string, which the message-tap
                        // handler in bindListeners later loads with Glide.
                        imageRef.downloadUrl.addOnSuccessListener { t -> postMessage(t.toString(), MessageType.IMAGE.type) }
                    }
                    .addOnFailureListener { e -> onUploadFailed(e) }
                    .addOnProgressListener { taskSnapshot ->
                        val progress = (100.0
                                * taskSnapshot.bytesTransferred
                                / taskSnapshot.totalByteCount)
                    }
        }
    }

    /**
     * Closes the dialog opened by uploadImage and shows a short toast; the exception itself is not
     * shown.
     */
    private fun onUploadFailed(e: Exception) {
        dismissLoadingDialog()
        Toast.makeText(this, "upload image failure", Toast.LENGTH_SHORT).show()
    }

    /**
     * Opens the dialer without placing a call. A "+" is prefixed to the stored digits, so "123"
     * becomes "tel:+123". Nothing happens until observeUserInfo has filled phoneNumber.
     */
    private fun dialPhone() {
        if (phoneNumber != null) {
            startActivity(
                    Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:+$phoneNumber"))
            )
        }
    }

    /**
     * Runtime permission checks apply from API 23; on older versions the picker opens directly. If
     * any one of the three permissions is missing, all three are requested with code 100, which
     * onRequestPermissionsResult handles.
     */
    private fun requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (hasPermission(Manifest.permission.CAMERA)
                    && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                startImagePicker()
            } else {
                requestPermissions(cameraPermissions, 100)
            }
        } else {
            startImagePicker()
        }
    }

    /**
     * Fills the driver card with name, phone and photo from the order-state response, or shows the
     * response's title and message on failure.
     */
    private fun observeUserInfo() {
        viewModel!!.getOrderStateAssigned(order!!.orderNo).observe(this,
                Observer { nResponse: NResponse ->
                    if (nResponse.isSuccess) {
                        userName = nResponse.getPayloadStringValue("name")
                        binding.driverNameText.setText(userName)
                        phoneNumber = nResponse.getPayloadStringValue("phoneNo")
                        binding.driverPhoneText.setText("+$phoneNumber")
                        profileImageUrl = nResponse.getPayloadStringValue("profileImageUrl")
                        if (profileImageUrl != null) {
                            // Both Glide caches are skipped, so a new photo stored at the same URL
                            // is fetched again; ic_profile is shown while loading and on error.
                            Glide.with(this)
                                    .load(profileImageUrl)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .placeholder(ContextCompat.getDrawable(this, R.drawable.ic_profile))
                                    .error(ContextCompat.getDrawable(this, R.drawable.ic_profile))
                                    .into(binding.driverImage)
                        }
                    } else {
                        showMessageDialog(nResponse.getTitle(), nResponse.getMessage())
                    }
                })
    }

    /**
     * Failed responses and an empty "list" leave the template adapter as it was.
     */
    private fun observeMessageDefaults() {
        viewModel!!
                .getMessagingDefault()
                .observe(this,
                        Observer { nResponse ->
                            if (nResponse.isSuccess) {

                                val array: JsonArray = nResponse.payload.get("list").asJsonArray
                                if (array.size() > 0) {
                                    // The TypeToken keeps the generic List element type, which
                                    // Gson needs to build MessageDefault objects instead of plain
                                    // maps.
                                    val listType = object : TypeToken<List<MessageDefault>?>() {}.type
                                    val messageDefaults: List<MessageDefault> = Gson().fromJson(array.toString(), listType)
                                    templateAdapter!!.setItems(messageDefaults)
                                }
                            }
                        })
    }

    /**
     * Hides the template panel and restores the plain icon; onDefaultMessageClicked toggles
     * between this and showDefaultMessage by the panel's visibility.
     */
    private fun resetDefaultMessage() {
        binding.defaultMessageRecycler.visibility = View.GONE
        binding.defaultMessageImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_default_message))
    }

    /**
     * Called once from initialize after setupMessageList and setupTemplateList, because it
     * dereferences both adapters.
     */
    private fun bindListeners() {
        // Realm calls this whenever the order object changes; onOrderChanged closes the screen on
        // cancel or finish.
        order!!.addChangeListener { model: RealmModel? -> onOrderChanged(model) }
        val messageText = binding.messageEditText

        // Debounced text changes toggle the send button
        disposables.add(
                messageText.textChangeEvents()
                        .skipInitialValue()
                        .debounce(300, TimeUnit.MILLISECONDS)
                        .distinctUntilChanged()
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(textWatcher))

        // A tap on a message emits its Content. Only image messages open the full-size view, which
        // hides the list and input bar until closeImage calls showMessageList.
        disposables.add(
                messagingAdapter!!.getMessageObservable().subscribe { content ->
                    hideKeyboard()
                    resetDefaultMessage()
                    if (content.messageType == MessageType.IMAGE.type) {
                        binding.imageFrame.visibility = View.VISIBLE
                        binding.messageRecycler.visibility = View.GONE
                        binding.bottomLayout.visibility = View.GONE
                        // Limits the decoded image to a 210sdp square converted to pixels.
                        val requestOptions = RequestOptions()
                                .override(
                                        resources.getDimensionPixelSize(R.dimen._210sdp),
                                        resources.getDimensionPixelSize(R.dimen._210sdp))

                        Glide.with(this)
                                .load(content.content)
                                .apply(requestOptions)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .placeholder(ContextCompat.getDrawable(this, R.drawable.img_default))
                                .error(ContextCompat.getDrawable(this, R.drawable.img_default))
                                .into(binding.fullViewImage)
                    }
                })

        // A template tap builds a Content that carries the template id and one field per language,
        // then posts it as a TEMPLATE message.
        disposables.add(
                templateAdapter!!.getOnClickSubject().subscribe { messageDefault ->
                    val content = Content()
                    content.templateId = messageDefault.templateId
                    // "vi" and "ko" go to their own fields, and any other language goes to en, so
                    // a later unknown language overwrites an earlier en text.
                    for (i in messageDefault.translations.indices) {
                        val lang = messageDefault.translations[i].lang
                        if (lang == "vi") {
                            content.vi = messageDefault.translations[i].content
                        } else if (lang == "ko") {
                            content.ko = messageDefault.translations[i].content
                        } else {
                            content.en = messageDefault.translations[i].content
                        }
                    }
                    postTemplateMessage(content, MessageType.TEMPLATE.type)
                    resetDefaultMessage()
                })

        scrollToBottom()
        observeMessageDefaults()
        binding.messageEditText.setOnClickListener { onEditMessage() }
        binding.defaultMessageImage.setOnClickListener { onDefaultMessageClicked() }
        binding.callDriverImage.setOnClickListener { onCallDriver() }
        binding.sendMessageImage.setOnClickListener { sendTextMessage() }
        binding.cameraImage.setOnClickListener { onCameraClicked() }
        binding.closeImage.setOnClickListener { showMessageList() }
    }

    /**
     * Canceled and Finished both close the screen; any other state is ignored.
     */
    private fun onOrderChanged(model: RealmModel?) {
        if (order!!.state == DispatchStatus.Canceled.code) {
            finish()
        } else if (order!!.state == DispatchStatus.Finished.code) {
            finish()
        }
    }

    /**
     * Prefers the assigned order and falls back to the pending one. With neither, the activity
     * finishes without setting up lists or listeners.
     */
    private fun initialize() {
        viewModel = ViewModelProvider(this).get(MessagingViewModel::class.java)
        order = viewModel!!.getAssignedOrder()
        if (order == null) {
            order = viewModel!!.getPendingOrder()
        }
        if (order == null) {
            finish()
        } else {
            observeUserInfo()
            // For orderNo 42 this gives "/chat-production/42/content/", and a message sent at time
            // t is stored at that path plus t.
            chatPath = "/chat-production/" + order!!.orderNo + "/content/"
            storageUrl = ApplicationController.serverUrl("gs://chat-storage.example/chat-production/")
            setupMessageList()
            setupTemplateList()
            bindListeners()
        }
    }

    private fun onCallDriver() {
        animationClick(binding.callDriverImage)
        dialPhone()
    }

    private fun onCameraClicked() {
        animationClick(binding.cameraImage)
        requestCameraPermission()
    }

    private fun onEditMessage() {
        showKeyboard()
        scrollToBottom()
        binding.messageEditText.requestFocus()
        resetDefaultMessage()
    }

    /**
     * Undoes the full-image mode set by the message tap in bindListeners.
     */
    private fun showMessageList() {
        animationClick(binding.defaultMessageImage)
        binding.imageFrame.visibility = View.GONE
        binding.messageRecycler.visibility = View.VISIBLE
        binding.bottomLayout.visibility = View.VISIBLE
    }

    /**
     * Toggles the template panel, choosing the action from the panel's current visibility.
     */
    private fun onDefaultMessageClicked() {
        animationClick(binding.defaultMessageImage)
        hideKeyboard()
        scrollToBottom()
        if (binding.defaultMessageRecycler.visibility == View.GONE) {
            showDefaultMessage()
        } else {
            resetDefaultMessage()
        }
    }

    /**
     * The field is cleared before posting, and the text is sent as captured. The send button is
     * visible only while textWatcher sees non-blank text.
     */
    private fun sendTextMessage() {
        animationClick(binding.sendMessageImage)
        val content = binding.messageEditText.text.toString()
        binding.messageEditText.setText("")
        binding.messageEditText.requestFocus()
        val type = MessageType.PLAIN.type
        postMessage(content, type)
    }

    /**
     * Scrolls the outer scroll view and the list at once, then waits for a layout pass with a
     * non-zero height to finish the scroll precisely.
     */
    private fun scrollToBottom() {
        binding.messageScrollView.fullScroll(View.FOCUS_DOWN)
        binding.messageRecycler.smoothScrollToPosition(messages.size)
        // Once laid out, scroll so the bottom of the last child is visible
        binding.messageScrollView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val scrollViewHeight = binding.messageScrollView.height

                if (scrollViewHeight > 0) {
                    // The listener removes itself on the first layout pass with a real height, so
                    // each call adds one listener that runs once.
                    binding.messageScrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    val lastView = binding.messageScrollView.getChildAt(
                            binding.messageScrollView.childCount - 1)

                    val lastViewBottom = lastView.bottom + binding.messageScrollView.paddingBottom
                    // The gap between the last child's bottom plus padding and the visible bottom.
                    // Example: bottom 1500, padding 20, height 800, scrollY 600 gives a scroll of
                    // 120.
                    val deltaScrollY = lastViewBottom - scrollViewHeight - binding.messageScrollView.scrollY
                    binding.messageScrollView.scrollBy(0, deltaScrollY)
                }
            }
        })
        binding.messageScrollView.clearFocus()
        if (isFirstLoad) {
            isFirstLoad = false
        } else {
            binding.messageEditText.requestFocus()
        }
    }

    /**
     * Stores the structured Content object rather than a string; onMessagesLoaded turns it back
     * into a JSON string for display. from = 0 marks the sender as this app, while
     * markMessagesSeen handles messages with from == 1.
     */
    private fun postTemplateMessage(content: Content, type: String) {
        val timestamp = System.currentTimeMillis()
        val messagingDocument = chatPath + timestamp
        val messagingDefault = MessagingDefault()
        // The id field and the document name use the same timestamp, which lets markMessagesSeen
        // rebuild the document path from a message's timestamp.
        messagingDefault.id = timestamp.toString()
        messagingDefault.content = content
        messagingDefault.from = 0
        messagingDefault.isSeen = false
        messagingDefault.messageType = type
        messagingDefault.orderId = order!!.orderNo
        messagingDefault.timestamp = timestamp

        firestore.document(messagingDocument)
                .set(messagingDefault)
                .addOnSuccessListener { observeOrderByNo(order!!.orderNo) }
                .addOnFailureListener { }
    }

    /**
     * Used for plain text and for image URLs, with the same document layout as
     * postTemplateMessage. Write failures are ignored, and a success triggers a push request for
     * the order.
     */
    private fun postMessage(content: String, type: String) {
        val timestamp = System.currentTimeMillis()
        val messagingDocument = chatPath + timestamp
        val msg = Messaging()
        msg.id = timestamp.toString()
        msg.content = content
        msg.from = 0
        msg.isSeen = false
        msg.messageType = type
        msg.orderId = order!!.orderNo
        msg.timestamp = timestamp

        firestore.document(messagingDocument)
                .set(msg)
                .addOnSuccessListener { observeOrderByNo(order!!.orderNo) }
                .addOnFailureListener { }
    }

    private fun setupMessageList() {
        messagingAdapter = MessagingAdapter(this)
        layoutManager = LinearLayoutManager(this)
        // When the adapter reports inserted items, the list scrolls toward its end using the
        // adapter's current item count.
        messagingAdapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                layoutManager!!.smoothScrollToPosition(binding.messageRecycler, null, messagingAdapter!!.itemCount)
            }
        })
        binding.messageRecycler.setHasFixedSize(true)
        binding.messageRecycler.setLayoutManager(layoutManager)
        binding.messageRecycler.setItemAnimator(DefaultItemAnimator())

        val baseAdapter = messagingAdapter
        binding.messageRecycler.setAdapter(baseAdapter)
    }

    /**
     * Items are set later by observeMessageDefaults; the list starts empty and hidden until
     * showDefaultMessage.
     */
    private fun setupTemplateList() {
        templateAdapter = MessageDefaultAdapter()
        binding.defaultMessageRecycler.setLayoutManager(LinearLayoutManager(this))
        binding.defaultMessageRecycler.setItemAnimator(DefaultItemAnimator())
        binding.defaultMessageRecycler.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))

        val baseAdapter = templateAdapter
        binding.defaultMessageRecycler.setAdapter(baseAdapter)
    }

    /**
     * The toolbar's back arrow goes through onNavigateBack.
     */
    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        binding.toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back))
        binding.toolbar.setNavigationOnClickListener { view: View? -> onNavigateBack(view) }
    }

    /**
     * Runs the back handling and then finishes explicitly.
     */
    private fun onNavigateBack(view: View?) {
        onBackPressed()
        finish()
    }

    /**
     * Shows the template panel and switches to the blue icon, which marks the panel as open.
     */
    private fun showDefaultMessage() {
        binding.defaultMessageRecycler.visibility = View.VISIBLE
        binding.defaultMessageImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_default_message_blue))
    }

    /**
     * Registered with the activity, so Firestore detaches it when the activity stops; onStart adds
     * it again. Each snapshot carries the whole collection.
     */
    private fun listenMessages() {
        firestore.collection(chatPath!!)
                .addSnapshotListener(this,
                        EventListener { values: QuerySnapshot?, exception: FirebaseFirestoreException? -> onMessagesLoaded(values, exception) })
    }

    /**
     * Rebuilds the full list from every document in the snapshot. A null snapshot, which is what
     * an error delivers, or an empty one only focuses the text field.
     */
    private fun onMessagesLoaded(values: QuerySnapshot?, exception: FirebaseFirestoreException?) {
        if (values != null && !values.isEmpty) {
            messages = ArrayList()
            for (snapshot in values.documents) {
                val msgType = snapshot.get("messageType")
                // String.valueOf turns a missing field into "null", which sends that document to
                // the plain branch.
                if (java.lang.String.valueOf(msgType) == MessageType.TEMPLATE.type) {
                    try {
                        val temp = snapshot.toObject(MessagingDefault::class.java)
                        // Template documents keep content as an object, so it is serialized to a
                        // JSON string to fit the string content field of Messaging.
                        val content = if (temp != null) Gson().toJson(temp.content) else null
                        val msg = Messaging()
                        msg.id = temp!!.id
                        msg.content = content
                        msg.from = temp.from
                        msg.isSeen = temp.isSeen
                        msg.messageType = temp.messageType
                        msg.orderId = temp.orderId
                        msg.timestamp = temp.timestamp
                        messages.add(msg)
                    } catch (e: Exception) {
                        // A document that fails to convert is logged and skipped, so the rest of
                        // the list still loads.
                        e.printStackTrace()
                    }
                } else {
                    try {
                        val msg = snapshot.toObject(Messaging::class.java)
                        messages.add(msg!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Runs before the list is handed to the adapter, so the local copies still show isSeen
            // as false in this pass.
            markMessagesSeen()
            messagingAdapter!!.setMessages(messages)
            scrollToBottom()
        } else {
            binding.messageEditText.requestFocus()
        }
    }

    private fun startImagePicker() {
        CropImage.startPickImageActivity(this)
    }

    /**
     * Positive-button handler for the permission dialog; the button index is not used.
     */
    private fun dismissDialog(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }

    /**
     * Crops with guidelines shown and auto-zoom on. The output is requested at 1024 by 1024 and
     * saved as JPEG at quality 90. The result comes back through onActivityResult with request
     * code 203.
     */
    private fun startCrop(uri: Uri?) {
        CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAutoZoomEnabled(true)
                .setRequestedSize(1024, 1024)
                .setOutputCompressQuality(90)
                .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                .start(this)
    }

    /**
     * Only unseen messages with from == 1 are updated, by setting "seen" on the document named by
     * their timestamp. The outcome of each update is ignored.
     */
    private fun markMessagesSeen() {
        for (i in messages.indices) {
            if (messages[i].from == 1) {
                if (!messages[i].isSeen) {
                    val messagingDocument = chatPath + messages[i].timestamp
                    firestore.document(messagingDocument)
                            .update("seen", true)
                            .addOnSuccessListener { }
                            .addOnFailureListener { }
                }
            }
        }
    }

    /**
     * The 200 branch takes the picked image's uri and opens the cropper. The 203 branch uploads
     * the cropped file on success, or shows the crop error when the result code is 204.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 200) {
                val uri = CropImage.getPickImageResultUri(this, data)
                startCrop(uri)
            }
        }

        if (requestCode == 203) {
            val result = CropImage.getActivityResult(data)
            when (resultCode) {
                Activity.RESULT_OK -> if (result != null && result.uri != null) {
                    uploadImage(result.uri)
                }
                204 -> if (result != null) {
                    Toast.makeText(this, "Cropping failed: " + result.error, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Runs the default back handling, then finishes the activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * The binding must be inflated before setupToolbar and initialize, since both use its views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupColoredStatusBar()
        binding = MessagingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        initialize()
    }

    /**
     * isValid is checked first, because removing listeners from a Realm object that is no longer
     * valid is not allowed.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
        if (order?.isValid == true) order!!.removeAllChangeListeners()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.addCallback(
                    this,
                    object : OnBackPressedCallback(true) {
                        override fun handleOnBackPressed() {
                            onBackPressed()
                            finish()
                        }
                    })
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Closes the template panel whenever the screen is paused.
     */
    override fun onPause() {
        super.onPause()
        resetDefaultMessage()
    }

    /**
     * Opens the picker only if at least three results came back and the first three were all
     * granted; otherwise an explanatory dialog is shown.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 100) {
            if (grantResults.size >= 3
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                startImagePicker()
            } else {
                AlertDialog.Builder(this)
                        .setTitle(resources.getString(R.string.text_notification))
                        .setMessage(resources.getString(R.string.error_grant_permission_camera))
                        .setPositiveButton(resources.getString(R.string.button_ok)) { i, j -> dismissDialog(i, j) }
                        .show()
            }
        }
    }

    /**
     * Re-attaches the activity-scoped message listener each time the screen becomes visible.
     */
    override fun onStart() {
        super.onStart()
        listenMessages()
    }

    /**
     * Sends a push for the order. The LiveData is observed only so that the request runs, and its
     * result is discarded.
     */
    private fun observeOrderByNo(orderNo: Long) {
        viewModel!!.sendMessagingPush(orderNo)
                .observe(this, Observer { })
    }

    /**
     * The getter creates a new observer on each access; bindListeners reads it once.
     */
    private val textWatcher: DisposableObserver<TextViewTextChangeEvent>
        private get() = object : DisposableObserver<TextViewTextChangeEvent>() {
            override fun onNext(textViewAfterTextChangeEvent: TextViewTextChangeEvent) {
                val editable = textViewAfterTextChangeEvent.text
                val content = editable.toString()
                // trim removes every character up to and including a space, so a text of only
                // spaces or newlines counts as empty and hides the send button.
                val hasContent = content.trim { it <= ' ' }.length > 0
                if (hasContent) {
                    binding.sendMessageImage.visibility = View.VISIBLE
                } else {
                    binding.sendMessageImage.visibility = View.GONE
                }
            }

            override fun onComplete() {}
            override fun onError(throwable: Throwable) {}
        }

    companion object {
        /**
         * Requested together with code 100. requestCameraPermission checks all three before
         * opening the picker.
         */
        private val cameraPermissions = arrayOf(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
