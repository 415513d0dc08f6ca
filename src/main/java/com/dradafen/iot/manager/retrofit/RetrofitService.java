/*
 * Declares the HTTP endpoints as a Retrofit interface, so Retrofit generates the implementation
 * and each method only builds a Call. Each method returns the raw response body as a String, the
 * type RequestCallbcak handles, so decoding the body is left to the callback. Every endpoint
 * except getWeather POSTs a caller-built RequestBody. getWeather is a GET whose map entries become
 * query parameters. Endpoints are grouped by path prefix: accounts, rooms, devices, products and
 * homes share one prefix, while feedback, the Auto methods and the timing methods each have their
 * own.
 */
package com.dradafen.iot.manager.retrofit;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface RetrofitService {

    //================第三方接口====================

    /**
     * 获取天气
     */
    @GET("https://free-api.heweather.com/s6/weather/now")
    Call<String> getWeather(@QueryMap Map<String, String> options);

    /**
     * 升级设备
     */
    @POST("u-app/auth/device/upgrade/device")
    Call<String> updateDevice(@Body RequestBody params);

    /**
     * 获取设备固件信息
     */
    @POST("u-app/auth/device/user/get/device/upgradeDetails")
    Call<String> getDeviceUpgradeInfo(@Body RequestBody params);

    /**
     * 阿里云OSS接口
     */
    @POST("u-app/auth/user/get/aliOssToken")
    Call<String> getAliOssToken(@Body RequestBody params);

    /**
     * 用户添加常用产品
     */
    @POST("u-app/auth/device/user/add/CommonlyUsedDevice.do")
    Call<String> updateUserCommonDevice(@Body RequestBody params);


    //================APP接口====================

    /**
     * 用户登录 user login
     */
    @POST("u-app/auth/user/login.do")
    Call<String> userLogin(@Body RequestBody params);

    /**
     * 用户注册 user register
     */
    @POST("u-app/auth/user/register.do")
    Call<String> userRegister(@Body RequestBody params);

    /**
     * 发送邮箱验证码
     */
    @POST("u-app/auth/user/get/checkCode.do")
    Call<String> getEmailCheckCode(@Body RequestBody params);

    /**
     * 用户重置密码 email
     */
    @POST("u-app/auth/user/update/resetPasswd.do")
    Call<String> ResetPwd(@Body RequestBody params);

    /**
     * 更新密码
     */
    @POST("u-app/auth/user/update/passwd.do")
    Call<String> updatePwd(@Body RequestBody params);

    /**
     * 重置头像
     */
    @POST("u-app/auth/user/upload/head/image.do")
    Call<String> updateUserIcon(@Body RequestBody params);

    /**
     * 重置用户信息
     */
    @POST("u-app/auth/user/update/info.do")
    Call<String> updateUserInfo(@Body RequestBody params);

    /**
     * 添加 Feed back
     */
    @POST("u-feedback/auth/feedback/add/feedback.do")
    Call<String> setFeedback(@Body RequestBody params);

    /**
     * 获取房间列表
     */
    @POST("u-app/auth/room/user/get/list.do")
    Call<String> getRoomList(@Body RequestBody params);

    /**
     * 添加房间
     */
    @POST("u-app/auth/room/user/add.do")
    Call<String> addRoom(@Body RequestBody params);

    /**
     * 更新房间信息 room info
     */
    @POST("u-app/auth/room/user/update.do")
    Call<String> updateRoomInfo(@Body RequestBody params);

    /**
     * 删除房间
     */
    @POST("u-app/auth/room/user/delete.do")
    Call<String> deleteRoom(@Body RequestBody params);

    /**
     * 给房间添加设备
     */
    @POST("u-app/auth/room/user/add/device.do")
    Call<String> addRoomDevice(@Body RequestBody params);

    /**
     * 获取设备列表
     */
    @POST("u-app/auth/device/user/get/list.do")
    Call<String> getDeviceList(@Body RequestBody params);

    /**
     * 获取设备日志
     */
    @POST("u-app/auth/device/user/get/deviceLog/list.do")
    Call<String> getDeviceLog(@Body RequestBody params);

    /**
     * 添加设备列表
     */
    @POST("u-app/auth/device/user/add/list.do")
    Call<String> addDeviceList(@Body RequestBody params);

    /**
     * 添加设备
     */
    @POST("u-app/auth/device/user/add/deviceList.do")
    Call<String> addDeviceNew(@Body RequestBody params);

    /**
     * 更新设备信息
     */
    @POST("u-app/auth/device/user/update.do")
    Call<String> updateDeviceInfo(@Body RequestBody params);

    /**
     * 删除设备
     */
    @POST("u-app/auth/device/user/delete.do")
    Call<String> deleteDevice(@Body RequestBody params);

    /**
     * 获取产品列表
     */
    @POST("u-app/auth/product/user/get/productList.do")
    Call<String> getProductList(@Body RequestBody params);

    /**
     * 获取家庭列表
     */
    @POST("u-app/auth/home/user/get/list.do")
    Call<String> getHomeList(@Body RequestBody params);

    /**
     * get Auto`s List
     */
    @POST("u-wisdom/auth/wisdom/user/get/list.do")
    Call<String> getAutoList(@Body RequestBody params);

    /**
     * addAuto
     */
    @POST("u-wisdom/auth/wisdom/user/add.do")
    Call<String> addAuto(@Body RequestBody params);

    /**
     * auto on off
     */
    @POST("u-wisdom/auth/wisdom/user/on/off.do")
    Call<String> setAutoOnOff(@Body RequestBody params);

    /**
     * delete Auto
     */
    @POST("u-wisdom/auth/wisdom/user/delete.do")
    Call<String> deleteAuto(@Body RequestBody params);

    /**
     * updateAuto
     */
    @POST("u-wisdom/auth/wisdom/user/update/info.do")
    Call<String> updateAuto(@Body RequestBody params);

    /**
     * set Auto Name
     */
    @POST("u-wisdom/auth/wisdom/user/update/wisdomName.do")
    Call<String> setAutoName(@Body RequestBody params);

    /**
     * time on off
     */
    @POST("u-timing/auth/timing/user/on/off.do")
    Call<String> setTimingOnOff(@Body RequestBody params);

    /**
     * get time list
     */
    @POST("u-timing/auth/timing/user/query/list.do")
    Call<String> getTimingList(@Body RequestBody params);

    /**
     * add time
     */
    @POST("u-timing/auth/timing/user/add.do")
    Call<String> addTiming(@Body RequestBody params);

    /**
     * update time
     */
    @POST("u-timing/auth/timing/user/update.do")
    Call<String> updateTiming(@Body RequestBody params);

    /**
     * delete time
     */
    @POST("u-timing/auth/timing/user/delete.do")
    Call<String> deleteTiming(@Body RequestBody params);

}
