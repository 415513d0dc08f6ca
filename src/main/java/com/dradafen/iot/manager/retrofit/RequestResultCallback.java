/*
 * Generic listener: onSuccess receives typed data, onError a code and message.
 */
package com.dradafen.iot.manager.retrofit;

public interface RequestResultCallback<T> {

    void onSuccess(T t);

    void onError(String errCode, String errMsg);
}
