package com.privono.app.star.connection;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.request.MultiPartRequest;

import java.util.Map;

/**
 * Multipart upload to the app's server: sends the same headers as NRequest (access token
 * included) and parses the reply into an NResponse the same way.
 */
public class SimpleMultiPartRequest extends MultiPartRequest<NResponse> {
    private final NRequest request;

    public SimpleMultiPartRequest(int method, String url, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        request = new NRequest(method, url, null, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return request.getHeaders();
    }

    @Override
    protected Response<NResponse> parseNetworkResponse(NetworkResponse response) {
        return request.parseNetworkResponse(response);
    }
}
