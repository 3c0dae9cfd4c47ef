/*
 * Holds typed references to each view of the messaging screen. These are the driver header and
 * toolbar, the message list and scroll view, a list of default messages, the input row with camera
 * and send icons, and a full-size image frame with a close icon. inflate creates the layout and
 * hands it to bind, or bind can be called on a tree inflated elsewhere. bind looks up seventeen
 * views in a fixed order, and the first absent one stops it and is reported by resource name.
 * Three fields use the app's own view classes, so the layout must hold views of those types under
 * those IDs.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;
import com.privono.app.star.ui.CircleImageView;
import com.privono.app.star.ui.MaxHeightRecyclerView;
import com.privono.app.star.ui.ZoomableImageView;

public final class MessagingBinding {
    private final RelativeLayout rootView;

    public final EditText messageEditText;

    public final FrameLayout imageFrame;

    public final ImageView callDriverImage;

    public final ImageView cameraImage;

    public final ImageView closeImage;

    public final ImageView defaultMessageImage;

    /**
     * Typed as CircleImageView, so a plain ImageView under img_driver would fail the cast in bind.
     */
    public final CircleImageView driverImage;

    public final ZoomableImageView fullViewImage;

    public final ImageView sendMessageImage;

    public final LinearLayout bottomLayout;

    public final LinearLayout sendLayout;

    public final NestedScrollView messageScrollView;

    /**
     * Bound as MaxHeightRecyclerView, not the plain RecyclerView type used for messageRecycler, so
     * the layout must use that class under this ID.
     */
    public final MaxHeightRecyclerView defaultMessageRecycler;

    public final RecyclerView messageRecycler;

    public final TextView driverNameText;

    public final TextView driverPhoneText;

    public final Toolbar toolbar;

    private MessagingBinding(RelativeLayout rootView, EditText messageEditText,
            FrameLayout imageFrame, ImageView callDriverImage, ImageView cameraImage,
            ImageView closeImage, ImageView defaultMessageImage, CircleImageView driverImage,
            ZoomableImageView fullViewImage, ImageView sendMessageImage,
            LinearLayout bottomLayout, LinearLayout sendLayout, NestedScrollView messageScrollView,
            MaxHeightRecyclerView defaultMessageRecycler, RecyclerView messageRecycler,
            TextView driverNameText, TextView driverPhoneText, Toolbar toolbar) {
        this.rootView = rootView;
        this.messageEditText = messageEditText;
        this.imageFrame = imageFrame;
        this.callDriverImage = callDriverImage;
        this.cameraImage = cameraImage;
        this.closeImage = closeImage;
        this.defaultMessageImage = defaultMessageImage;
        this.driverImage = driverImage;
        this.fullViewImage = fullViewImage;
        this.sendMessageImage = sendMessageImage;
        this.bottomLayout = bottomLayout;
        this.sendLayout = sendLayout;
        this.messageScrollView = messageScrollView;
        this.defaultMessageRecycler = defaultMessageRecycler;
        this.messageRecycler = messageRecycler;
        this.driverNameText = driverNameText;
        this.driverPhoneText = driverPhoneText;
        this.toolbar = toolbar;
    }

    /**
     * Returns the same view that was passed to bind, so this is the view to add to a window or
     * container.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the caller places getRoot() itself.
     */
    public static MessagingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MessagingBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Always inflated unattached; the addView below attaches it only on request, and then
        // parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.activity_messaging, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MessagingBinding bind(View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        missingId: {
            id = R.id.edit_text_message;
            // findChildViewById is generic, so the declared type of each variable decides the
            // cast: a view of another class under this ID throws ClassCastException here, not the
            // NullPointerException below.
            EditText messageEditText = ViewBindings.findChildViewById(rootView, id);
            if (messageEditText == null) {
                break missingId;
            }

            id = R.id.frame_image;
            FrameLayout imageFrame = ViewBindings.findChildViewById(rootView, id);
            if (imageFrame == null) {
                break missingId;
            }

            id = R.id.img_call_driver;
            ImageView callDriverImage = ViewBindings.findChildViewById(rootView, id);
            if (callDriverImage == null) {
                break missingId;
            }

            id = R.id.img_camera;
            ImageView cameraImage = ViewBindings.findChildViewById(rootView, id);
            if (cameraImage == null) {
                break missingId;
            }

            id = R.id.img_close;
            ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
            if (closeImage == null) {
                break missingId;
            }

            id = R.id.img_default_message;
            ImageView defaultMessageImage = ViewBindings.findChildViewById(rootView, id);
            if (defaultMessageImage == null) {
                break missingId;
            }

            id = R.id.img_driver;
            CircleImageView driverImage = ViewBindings.findChildViewById(rootView, id);
            if (driverImage == null) {
                break missingId;
            }

            id = R.id.img_full_view;
            ZoomableImageView fullViewImage = ViewBindings.findChildViewById(rootView, id);
            if (fullViewImage == null) {
                break missingId;
            }

            id = R.id.img_send_message;
            ImageView sendMessageImage = ViewBindings.findChildViewById(rootView, id);
            if (sendMessageImage == null) {
                break missingId;
            }

            id = R.id.layout_bottom;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.layout_send;
            LinearLayout sendLayout = ViewBindings.findChildViewById(rootView, id);
            if (sendLayout == null) {
                break missingId;
            }

            id = R.id.nestedScrollView;
            NestedScrollView messageScrollView = ViewBindings.findChildViewById(rootView, id);
            if (messageScrollView == null) {
                break missingId;
            }

            id = R.id.recyclerView_default_message;
            // The same cast rule applies to the custom list type: a plain RecyclerView with this
            // ID fails here.
            MaxHeightRecyclerView defaultMessageRecycler = ViewBindings.findChildViewById(rootView, id);
            if (defaultMessageRecycler == null) {
                break missingId;
            }

            id = R.id.recyclerView_message;
            RecyclerView messageRecycler = ViewBindings.findChildViewById(rootView, id);
            if (messageRecycler == null) {
                break missingId;
            }

            id = R.id.text_driver_name;
            TextView driverNameText = ViewBindings.findChildViewById(rootView, id);
            if (driverNameText == null) {
                break missingId;
            }

            id = R.id.text_driver_phone_no;
            TextView driverPhoneText = ViewBindings.findChildViewById(rootView, id);
            if (driverPhoneText == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // This is the AndroidX Toolbar, so the view under this ID must be that class, not the
            // framework android.widget.Toolbar.
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only after all seventeen lookups. The argument order must match the
            // constructor's parameter order, and the five ImageView parameters could be swapped
            // without a compile error.
            return new MessagingBinding((RelativeLayout) rootView, messageEditText, imageFrame,
                    callDriverImage, cameraImage, closeImage, defaultMessageImage, driverImage,
                    fullViewImage, sendMessageImage, bottomLayout, sendLayout, messageScrollView,
                    defaultMessageRecycler, messageRecycler, driverNameText, driverPhoneText,
                    toolbar);
        }
        // Each step assigns id before its lookup, so id names the first missing view. For example,
        // if img_camera is absent, the message names img_camera and the thirteen later views are
        // never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
