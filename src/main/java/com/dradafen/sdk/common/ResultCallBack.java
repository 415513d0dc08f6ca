package com.dradafen.sdk.common;

/**
 * Result of an asynchronous SDK call. Exactly one of the two methods is called per request.
 *
 * @param <T> type of the result data
 */
public interface ResultCallBack<T> {

    /**
     * @param data result of the call (may be null for calls without data)
     */
    void onSuccess(T data);

    /**
     * @param code error code as text ("100" network error, or the server/device code)
     * @param msg  error message
     */
    void onError(String code, String msg);
}
