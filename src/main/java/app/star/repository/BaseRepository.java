/*
 * Turns Volley failures into NResponse objects, each with a fixed title per error class and one
 * shared body. Along the way it tells ConnectionManager about token or connection trouble.
 * Subclasses call toErrorResponse from their error callbacks and put the result on that request's
 * LiveData.
 */
package app.star.repository;

import android.app.Application;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.privono.app.star.R;
import com.privono.app.star.connection.ConnectionManager;
import com.privono.app.star.connection.NResponse;

/**
 * Base for the singleton view models. Subclasses set application in their constructors and pass it
 * to toErrorResponse as the context.
 */
public abstract class BaseRepository {
    /**
     * Null until a subclass constructor sets it.
     */
    protected Application application;

    // Maps a Volley error to a response and notifies the connection manager where needed
    protected NResponse toErrorResponse(Context context, VolleyError error) {
        NResponse res;
        // The order of the instanceof checks matters: in Volley, NoConnectionError extends
        // NetworkError. It must be tested first, or it would be reported as a Network Error.
        if (error instanceof AuthFailureError) {
            // An auth failure tells the connection manager the access token changed before the
            // response is built.
            ConnectionManager.getInstance(context).notifyAccessTokenChanged();
            res = new NResponse("AuthFailure Error", "There was an error in the processing.\nPlease try again. ");
        } else if (error instanceof TimeoutError) {
            // Timeout and server errors only build a response and leave ConnectionManager
            // untouched.
            res = new NResponse("Timeout Error", "There was an error in the processing.\nPlease try again. ");
        } else if (error instanceof NoConnectionError) {
            // NoConnectionError and NetworkError both report a disconnection.
            ConnectionManager.getInstance(context).notifyDisconnected();
            res = new NResponse("NoConnection Error", "There was an error in the processing.\nPlease try again. ");
        } else if (error instanceof NetworkError) {
            ConnectionManager.getInstance(context).notifyDisconnected();
            res = new NResponse("Network Error", "There was an error in the processing.\nPlease try again. ");
        } else if (error instanceof ServerError) {
            res = new NResponse("Server Error", "There was an error in the processing.\nPlease try again. ");
        } else {
            // Unrecognised errors take their title from a string resource. Every branch shares the
            // same body text.
            res = new NResponse(context.getString(R.string.error_unknown), "There was an error in the processing.\nPlease try again. ");
        }
        return res;
    }
}
