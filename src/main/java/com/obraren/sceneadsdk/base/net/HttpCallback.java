/*
 * Result callback of the SDK's services: UserService and AdSourceRequester call onSuccess with the
 * parsed answer or onFail with the error's message.
 */
package com.obraren.sceneadsdk.base.net;

public interface HttpCallback<T> {

    void onSuccess(T result);

    void onFail(String message);
}
