/*
 * Declares three Retrofit POST endpoints. Each takes a prebuilt request body and returns the raw
 * response text as a String, which callers then parse.
 */
package app.net.callback;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AppApi {
    @POST("u-app/auth/sy/v1/user/login.do")
    Call<String> login(@Body RequestBody body);

    @POST("u-app/auth/sy/v1/home/user/deviceGroup/sort.do")
    Call<String> sortDeviceGroups(@Body RequestBody body);

    @POST("u-app/auth/sy/v1/device/user/update/deviceFirmware.do")
    Call<String> updateDeviceFirmware(@Body RequestBody body);
}
