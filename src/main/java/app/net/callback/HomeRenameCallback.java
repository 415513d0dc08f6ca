/*
 * Applies a confirmed rename locally. On success it writes the name and location that were sent
 * with the request, not values from the reply, into the cached home and saves it through
 * updateHome.
 */
package app.net.callback;

import app.manager.HomeDataManager;
import app.net.RequestCallback;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.manager.model.HomeModel;

public class HomeRenameCallback extends RequestCallback {

    public final int homeId;
    public final String homeName;
    public final String homeLocation;
    public final ResultCallBack callback;

    public HomeRenameCallback(SmartHomeApi api, int homeId, String homeName, String homeLocation, ResultCallBack callback) {
        this.homeId = homeId;
        this.homeName = homeName;
        this.homeLocation = homeLocation;
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String data, String msg) {
        if (error == null) {
            // The home must still be cached under homeId; the model is changed in place before
            // updateHome stores it.
            HomeModel model = HomeDataManager.getInstance().getHomeById(homeId);
            model.setHomeName(homeName);
            model.setHomeLocation(homeLocation);
            HomeDataManager.getInstance().updateHome(model);
            callback.onSuccess(null);
        } else {
            callback.onError(data, msg);
        }
    }
}
