/*
 * Volley JSON request that sends a string body, attaches client and session headers to each call,
 * and turns the reply into an NResponse with Gson. getHeaders copies the superclass headers and
 * then overlays the language, platform, version, timestamp, consumer key and stored access token.
 * parseNetworkResponse decodes the body bytes with the charset from the response, uses UTF-8 when
 * none is given, and passes cache metadata on to Volley.
 */
package com.privono.app.star.connection;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.HttpHeaderParser;
import com.privono.app.star.app.ApplicationController;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.ride.DateUtils;
import app.ride.DeviceInfo;
import app.ride.PreferenceStore;

public class NRequest extends JsonRequest<NResponse> {

    public NRequest(int method, String url, String requestBody,
                          Response.Listener<NResponse> listener, Response.ErrorListener errorListener){
        super(method, url, requestBody, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // The map is copied because the base map may not accept put; the copy also lets these keys
        // replace any entries with the same names.
        Map<String, String> params = new HashMap<>(headers);

        ApplicationController controller = ApplicationController.instance;

        // Only the language code is sent, for example "en" for the en_US locale.
        String locale = Locale.getDefault().getLanguage();
        params.put("Accept-Language", locale);

        params.put("os", "A");
        // The empty-string concatenation turns the integer SDK level into text.
        params.put("osVer", "" + DeviceInfo.getSdkVersion());
        params.put("appVer", DeviceInfo.getVersionName());
        params.put("timestamp", DateUtils.timestamp());

        params.put("consumerKey", "YOUR_CONSUMER_KEY");

        PreferenceStore preferenceStore = PreferenceStore.getInstance(controller);
        // The token is read each time headers are built, so a newly saved token is used on the
        // next request.
        params.put("accessToken", preferenceStore.getString("PREF_ACCESS_TOKEN"));

        return params;
    }

    @Override
    protected Response<NResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header; for example, "charset=ISO-8859-1"
            // decodes the body as Latin-1.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            NResponse mResponse = new Gson().fromJson(jsonString, NResponse.class);

            return Response.success(mResponse, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name ends up here and reaches the error listener as a ParseError.
            return Response.error(new ParseError(e));
        }
    }
}
