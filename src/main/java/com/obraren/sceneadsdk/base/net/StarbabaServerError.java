/*
 * A Volley error that carries the server's own error code and message. Both are set after
 * construction, so getMessage returns null until setMessage is called.
 */
package com.obraren.sceneadsdk.base.net;

import com.android.volley.VolleyError;

/**
 * The server answered with a non-zero code: the code and the server's message.
 */
public class StarbabaServerError extends VolleyError {
    private int errorCode;
    private String message;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Overrides the Throwable message, so VolleyError's own detail message is never returned.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
