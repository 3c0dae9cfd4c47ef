package com.privono.app.star.connection;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley request to the Naver directions API: sends the API key headers and parses the reply body
 * into a NaverResponse.
 */
public class NaverRequest extends JsonRequest<NaverResponse> {

    public NaverRequest(int method, String url, String requestBody,
                        Response.Listener<NaverResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> params = new HashMap<>();
        params.put("X-NCP-APIGW-API-KEY-ID", "YOUR_NAVER_CLIENT_ID");
        params.put("X-NCP-APIGW-API-KEY", "YOUR_NAVER_CLIENT_SECRET");
        return params;
    }

    @Override
    protected Response<NaverResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(new Gson().fromJson(jsonString, NaverResponse.class), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }
}
