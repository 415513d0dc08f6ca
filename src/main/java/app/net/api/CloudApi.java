/*
 * Declares the cloud HTTP endpoints as a Retrofit interface. Each method POSTs one caller-built
 * RequestBody, sent as-is, to a fixed relative path. Each returns a Call<String> whose result is
 * the raw response text, left for the caller to decode. The paths have no leading slash, so
 * Retrofit appends them to the base URL's path, and that base URL must end with a slash to keep
 * its last segment. A Call runs once through execute() or enqueue(), and a retry needs clone().
 */
package app.net.api;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit has no built-in converter for a String response, so the Retrofit instance that creates
 * this interface needs a converter factory that yields String.
 */
public interface CloudApi {
    /**
     * Device list changes sit under u-app/auth/sy/v1/device/user: this path adds a list,
     * deleteDeviceList removes a list and deleteDevice removes one.
     */
    @POST("u-app/auth/sy/v1/device/user/add/deviceList.do")
    Call<String> addDeviceList(@Body RequestBody requestBody);

    /**
     * The timing methods (add, query/list, update, delete and on/off) are sibling paths under
     * u-timing/auth/timing/user.
     */
    @POST("u-timing/auth/timing/user/add.do")
    Call<String> addTiming(@Body RequestBody requestBody);

    /**
     * Room methods post under u-app/auth/room/user, except addRoomWithDevices, which uses the
     * u-app/auth/sy/v1/room/user prefix.
     */
    @POST("u-app/auth/room/user/add.do")
    Call<String> addRoom(@Body RequestBody requestBody);

    /**
     * Feedback and help share the u-feedback service: feedback paths sit under auth/feedback, and
     * help and question paths under auth/help.
     */
    @POST("u-feedback/auth/feedback/add/feedback.do")
    Call<String> addFeedback(@Body RequestBody requestBody);

    /**
     * This path sits under user/get, but like every method here it is sent as a POST with a body.
     */
    @POST("u-app/auth/user/get/checkCode.do")
    Call<String> checkCode(@Body RequestBody requestBody);

    /**
     * Home member paths live under u-app/auth/homeShare/user; getHomeMemberDetails is the one
     * among them without the .do suffix.
     */
    @POST("u-app/auth/homeShare/user/update/homeMember.do")
    Call<String> updateHomeMember(@Body RequestBody requestBody);

    @POST("u-timing/auth/timing/user/query/list.do")
    Call<String> listTimings(@Body RequestBody requestBody);

    /**
     * Device sharing paths live under u-app/auth/deviceShare: listing, adding and deleting a
     * share.
     */
    @POST("u-app/auth/deviceShare/get/homeShareDeviceList.do")
    Call<String> listHomeShareDevices(@Body RequestBody requestBody);

    @POST("u-app/auth/room/user/update.do")
    Call<String> updateRoom(@Body RequestBody requestBody);

    @POST("u-app/auth/room/user/add/device.do")
    Call<String> addDeviceToRoom(@Body RequestBody requestBody);

    @POST("u-timing/auth/timing/user/delete.do")
    Call<String> deleteTiming(@Body RequestBody requestBody);

    @POST("u-app/auth/device/user/get/deviceLog/list.do")
    Call<String> listDeviceLogs(@Body RequestBody requestBody);

    @POST("u-app/auth/room/user/delete.do")
    Call<String> deleteRoom(@Body RequestBody requestBody);

    /**
     * Group methods post to the u-group service under auth/sy/v1/group, split into sync, add,
     * update, delete and get paths.
     */
    @POST("u-group/auth/sy/v1/group/delete/groupList.do")
    Call<String> deleteGroupList(@Body RequestBody requestBody);

    @POST("u-group/auth/sy/v1/group/sync/groupDevice.do")
    Call<String> syncGroupDevices(@Body RequestBody requestBody);

    @POST("u-feedback/auth/help/list/topQuestionList.do")
    Call<String> listTopQuestions(@Body RequestBody requestBody);

    @POST("u-app/auth/user/login/out.do")
    Call<String> logout(@Body RequestBody requestBody);

    @POST("u-app/auth/sy/v1/room/user/addRoomAndDevice.do")
    Call<String> addRoomWithDevices(@Body RequestBody requestBody);

    @POST("u-timing/auth/timing/user/update.do")
    Call<String> updateTiming(@Body RequestBody requestBody);

    /**
     * Only this home path and listHomes use the sy/v1 prefix; the other home methods post under
     * u-app/auth/home/user.
     */
    @POST("u-app/auth/sy/v1/home/user/get/mesh.do")
    Call<String> getHomeMesh(@Body RequestBody requestBody);

    @POST("u-app/auth/deviceShare/get/userShareList.do")
    Call<String> listUserShares(@Body RequestBody requestBody);

    @POST("u-app/auth/serviceResources/user/get/list.do")
    Call<String> listServiceResources(@Body RequestBody requestBody);

    @POST("u-app/auth/user/update/info.do")
    Call<String> updateUserInfo(@Body RequestBody requestBody);

    @POST("u-app/auth/deviceShare/delete/userDeleteDeviceShare.do")
    Call<String> deleteDeviceShare(@Body RequestBody requestBody);

    /**
     * Posts to the same path as listSimpleProducts, so the two methods reach one endpoint and
     * differ only in name.
     */
    @POST("u-app/auth/sy/v1/product/user/query/simpleProductList.do")
    Call<String> querySimpleProductList(@Body RequestBody requestBody);

    @POST("u-app/auth/room/user/get/list.do")
    Call<String> listRooms(@Body RequestBody requestBody);

    @POST("u-app/auth/user/upload/head/image.do")
    Call<String> uploadHeadImage(@Body RequestBody requestBody);

    @POST("u-app/auth/sy/v1/device/user/deleteList.do")
    Call<String> deleteDeviceList(@Body RequestBody requestBody);

    /**
     * Message paths split into set, get and delete groups under u-app/auth/message.
     */
    @POST("u-app/auth/message/set/userSetIgnoreMessage.do")
    Call<String> setIgnoreMessage(@Body RequestBody requestBody);

    @POST("u-group/auth/sy/v1/group/add/info.do")
    Call<String> addGroupInfo(@Body RequestBody requestBody);

    @POST("u-app/auth/device/user/device/getBluetoothDeviceForDevice.do")
    Call<String> getBluetoothDeviceForDevice(@Body RequestBody requestBody);

    @POST("u-app/auth/room/user/update/roomSort.do")
    Call<String> sortRooms(@Body RequestBody requestBody);

    @POST("u-app/auth/device/user/device/getSwitchData.do")
    Call<String> getSwitchData(@Body RequestBody requestBody);

    @POST("u-app/auth/sy/v1/product/user/query/productInfo.do")
    Call<String> getProductInfo(@Body RequestBody requestBody);

    @POST("u-feedback/auth/help/detail/questionDetail.do")
    Call<String> getQuestionDetail(@Body RequestBody requestBody);

    @POST("u-app/auth/device/user/add/CommonlyUsedDevice.do")
    Call<String> addCommonlyUsedDevice(@Body RequestBody requestBody);

    /**
     * Like getAliOssToken, getHomeDetails, getUpgradeDetails and getHomeMemberDetails, this path
     * has no .do suffix and is sent exactly as written.
     */
    @POST("u-app/auth/device/upgrade/device")
    Call<String> upgradeDevice(@Body RequestBody requestBody);

    @POST("u-app/auth/user/update/resetPasswd.do")
    Call<String> resetPassword(@Body RequestBody requestBody);

    @POST("u-app/auth/home/user/switch/home.do")
    Call<String> switchHome(@Body RequestBody requestBody);

    @POST("u-app/auth/home/user/add/home.do")
    Call<String> addHome(@Body RequestBody requestBody);

    /**
     * Registration uses the sy/v1 user prefix, while resetPassword, changePassword and
     * updateUserInfo post under u-app/auth/user/update.
     */
    @POST("u-app/auth/sy/v1/user/register.do")
    Call<String> registerUser(@Body RequestBody requestBody);

    /**
     * This is the only path on the u-wisdom-v2 service; every other wisdom method posts to
     * u-wisdom, with add and update/info under sy/v1.
     */
    @POST("u-wisdom-v2/auth/sy/wisdom/user/group/list.do")
    Call<String> listWisdomGroups(@Body RequestBody requestBody);

    @POST("u-app/auth/user/get/aliOssToken")
    Call<String> getAliOssToken(@Body RequestBody requestBody);

    @POST("u-app/auth/device/user/update.do")
    Call<String> updateDevice(@Body RequestBody requestBody);

    @POST("u-group/auth/sy/v1/group/update/info.do")
    Call<String> updateGroupInfo(@Body RequestBody requestBody);

    /**
     * The app version list sits under auth/v1, a prefix no other path here uses.
     */
    @POST("u-app/auth/v1/appVersion/get/list.do")
    Call<String> getAppVersions(@Body RequestBody requestBody);

    @POST("u-timing/auth/timing/user/on/off.do")
    Call<String> switchTiming(@Body RequestBody requestBody);

    @POST("u-app/auth/user/update/passwd.do")
    Call<String> changePassword(@Body RequestBody requestBody);

    @POST("u-app/auth/deviceShare/add/userAddDeviceShare.do")
    Call<String> addDeviceShare(@Body RequestBody requestBody);

    @POST("u-app/auth/message/get/userGetMessageList.do")
    Call<String> listMessages(@Body RequestBody requestBody);

    @POST("u-app/auth/room/user/batchDelete.do")
    Call<String> batchDeleteRooms(@Body RequestBody requestBody);

    @POST("u-app/auth/home/user/get/homeDetails")
    Call<String> getHomeDetails(@Body RequestBody requestBody);

    /**
     * Device detail lookups share u-app/auth/device/user (with the sy/v1 variant here), and each
     * still returns only the raw string.
     */
    @POST("u-app/auth/sy/v1/device/user/device/getAligenieTriple.do")
    Call<String> getAligenieTriple(@Body RequestBody requestBody);

    @POST("u-feedback/auth/feedback/user/feedback/list.do")
    Call<String> listFeedback(@Body RequestBody requestBody);

    @POST("u-app/auth/message/delete/userBatchDeleteMessage.do")
    Call<String> batchDeleteMessages(@Body RequestBody requestBody);

    @POST("u-group/auth/sy/v1/group/get/bleGroupLocalId.do")
    Call<String> getBleGroupLocalId(@Body RequestBody requestBody);

    @POST("u-app/auth/homeShare/user/acceptInvitations.do")
    Call<String> acceptInvitations(@Body RequestBody requestBody);

    @POST("u-app/auth/device/user/get/device/upgradeDetails")
    Call<String> getUpgradeDetails(@Body RequestBody requestBody);

    @POST("u-app/auth/home/user/delete/home.do")
    Call<String> deleteHome(@Body RequestBody requestBody);

    @POST("u-wisdom/auth/wisdom/user/update/wisdomName.do")
    Call<String> updateWisdomName(@Body RequestBody requestBody);

    @POST("u-app/auth/homeShare/user/delete/homeMember.do")
    Call<String> deleteHomeMember(@Body RequestBody requestBody);

    @POST("u-wisdom/auth/sy/v1/wisdom/user/add.do")
    Call<String> addWisdom(@Body RequestBody requestBody);

    @POST("u-wisdom/auth/sy/v1/wisdom/user/update/info.do")
    Call<String> updateWisdomInfo(@Body RequestBody requestBody);

    @POST("u-app/auth/home/user/update/home.do")
    Call<String> updateHome(@Body RequestBody requestBody);

    @POST("u-group/auth/sy/v1/group/delete/info.do")
    Call<String> deleteGroupInfo(@Body RequestBody requestBody);

    @POST("u-wisdom/auth/wisdom/user/on/off.do")
    Call<String> switchWisdom(@Body RequestBody requestBody);

    @POST("u-app/auth/sy/v1/device/user/delete.do")
    Call<String> deleteDevice(@Body RequestBody requestBody);

    @POST("u-app/auth/homeShare/user/addHomeShareMember.do")
    Call<String> addHomeShareMember(@Body RequestBody requestBody);

    @POST("u-app/auth/sy/v1/product/user/query/simpleProductList.do")
    Call<String> listSimpleProducts(@Body RequestBody requestBody);

    @POST("u-app/auth/homeShare/user/get/homeMemberDetails")
    Call<String> getHomeMemberDetails(@Body RequestBody requestBody);

    /**
     * Returns the raw JSON text that a caller such as HomeListCallback parses into homes, rooms,
     * devices and groups.
     */
    @POST("u-app/auth/sy/v1/home/user/get/homeList.do")
    Call<String> listHomes(@Body RequestBody requestBody);

    @POST("u-app/auth/message/get/userGetMessageInfos.do")
    Call<String> getMessageInfos(@Body RequestBody requestBody);

    @POST("u-feedback/auth/help/list/helpList.do")
    Call<String> listHelp(@Body RequestBody requestBody);

    @POST("u-wisdom/auth/wisdom/user/get/list.do")
    Call<String> listWisdoms(@Body RequestBody requestBody);

    /**
     * Deletion here, like every method in this interface, has no success type of its own; the
     * outcome is known only from the returned text.
     */
    @POST("u-wisdom/auth/wisdom/user/delete.do")
    Call<String> deleteWisdom(@Body RequestBody requestBody);
}
