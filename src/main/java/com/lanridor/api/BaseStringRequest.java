/*
 * Common parent for the app's Volley string requests. It adds a debug log of the URL together with
 * the params a subclass is about to send.
 */
package com.lanridor.api;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.lanridor.utils.AppLogger;

import java.util.Map;

/**
 * Base of the app's requests: a Volley StringRequest whose subclasses post their params as a form.
 */
public class BaseStringRequest extends StringRequest {

    public BaseStringRequest(int method, String url, Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * Logs under the subclass's simple name, so each request type gets its own tag.
     */
    protected void printParams(Map<String, String> params) {
        AppLogger.d(getClass().getSimpleName(), getUrl() + " " + params);
    }
}
