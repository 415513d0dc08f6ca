/*
 * A ResultCallBack whose error and success handlers do nothing; onSuccess only casts the data to
 * List, which throws ClassCastException for non-list data.
 */
package app.parse;

import com.dradafen.sdk.common.ResultCallBack;

import java.util.List;

public class ListCallback implements ResultCallBack {
    public ListCallback(ParseManager parseManager) {
    }

    @Override
    public void onError(String error, String errorCode) {

    }

    @Override
    public void onSuccess(Object data) {
        List list = (List<Object>) data;

    }
}
