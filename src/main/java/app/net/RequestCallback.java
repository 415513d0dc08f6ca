/*
 * Adapts Retrofit's string callback so that each request ends in exactly one onResult(error, data,
 * msg) call. onResponse parses the body as JSON and branches on the hRA code. Null bodies, JSON
 * errors and transport failures in onFailure all map to ERROR_100. Subclasses implement only
 * onResult. Code 10100 additionally logs the SDK out and notifies every registered
 * OnUserStatusListener.
 */
package app.net;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.Logger;
import app.manager.ListenerManager;
import app.sdk.SmartSdk;

import com.dradafen.sdk.common.Error;
import com.dradafen.sdk.user.OnUserStatusListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RequestCallback implements Callback<String> {

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        Logger.debug("RequestCallbcak", "onResponse() called with : response = [" + response.body() + "]");
        try {
            String body = response.body();
            // Retrofit's body() is null for non-2xx responses, so HTTP error statuses also land in
            // the ERROR_100 branch below.
            if (body != null) {
                JSONObject jsonObject = new JSONObject(body);
                String code = jsonObject.getString("hRA");
                // hRD is required even on success. A missing key or a non-JSON body ends in the
                // catch below, which reports it through onResult with ERROR_100.
                String message = jsonObject.getString("hRD");
                // Code "1" is success. The error and msg arguments are null, and the hRC
                // payload arrives in the data argument.
                if (code.equals("1")) {
                    String data = jsonObject.getString("hRC");
                    onResult(null, data, null);
                }else if (code.equals("10100")){
                    // Logout runs before onResult, so the subclass already sees the SDK logged
                    // out. The user-status listeners are told only afterwards.
                    SmartSdk.getInstance().logout();
                    onResult(new Throwable(), code, message);
                    
                    // The map is keyed by listener interface and yields null when none of that
                    // type is registered. Each entry is cast, so it must implement
                    // OnUserStatusListener.
                    CopyOnWriteArrayList<Object> userOverListeners = ListenerManager.getInstance().listeners.get(OnUserStatusListener.class);
                    if (userOverListeners != null) {
                        for (Object listener : userOverListeners) {
                            ((OnUserStatusListener) listener).onUserOverdue();
                        }
                    }
                } else {
                    // On failure the data argument carries the server code, not a payload. For
                    // example, hRA "20001" gives onResult(Throwable, "20001", hRD text).
                    onResult(new Throwable(), code, message);
                }
            } else {
                onResult(new Throwable(), Error.ERROR_100.getCodeStr(), Error.ERROR_100.getHint());
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // The JSONException itself is passed as the error, which is the only thing that
            // distinguishes a parse failure from a null body.
            onResult(e, Error.ERROR_100.getCodeStr(), Error.ERROR_100.getHint());
        }
    }

    /**
     * error is null only on success. Otherwise data holds an error code string and msg its hint or
     * message.
     */
    public abstract void onResult(Throwable error, String data, String msg);

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        Logger.debug("RequestCallbcak", "onFailure() called with: t = [" + t.toString() + "]");
        // A network failure reports the same code and hint as a parse failure, but passes the
        // transport Throwable through.
        onResult(t, Error.ERROR_100.getCodeStr(), Error.ERROR_100.getHint());
    }

}
