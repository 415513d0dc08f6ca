/*
 * Turns app-level smart-home operations on homes, rooms, members, devices, groups, timings, wisdom
 * entries, messages, feedback, accounts and uploads into asynchronous HTTP requests. Most public
 * methods follow one path: fetch an API interface from RetrofitClient, read the cached user token,
 * assemble a body with org.json, wrap it with JsonUtils.toRequestBody, and enqueue the Retrofit
 * Call with a callback object. That callback object receives this instance, the caller's callback,
 * and any ids or values it needs once the response arrives. Apart from getInstance,
 * getAliOssToken, toIntArray and getUserToken, the methods return nothing, so results reach
 * callers only through those callback objects. The token is read from CacheStore again on each
 * request, so a newly stored token applies from the next call on. A JSONException while building a
 * body is only printed, and the call is still enqueued with the body as it stood at that point,
 * which is null if the wrapping step was never reached.
 */
package app.net.callback;

import app.util.CacheStore;
import app.net.ResultCallback;
import app.net.RetrofitClient;
import app.net.api.CloudApi;
import app.oss.OssManager;
import app.sdk.SmartSdk;
import app.util.JsonUtils;
import device.manager.DeviceDataManager;

import com.google.gson.Gson;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.wisdom.QueryWisdomParameter;
import com.dradafen.smart.bean.CheckType;
import com.dradafen.smart.bean.ProductItemBean;
import com.dradafen.smart.bean.ShareItemBean;
import com.dradafen.smart.bean.UpdateType;
import com.dradafen.smart.bean.request.SortData;
import com.dradafen.smart.bean.result.AppVersionInfo;
import com.dradafen.smart.bean.result.BleDeviceResult;
import com.dradafen.smart.bean.result.FeedbackBean;
import com.dradafen.smart.bean.result.HomeInfo;
import com.dradafen.smart.bean.result.LampUseModel;
import com.dradafen.smart.bean.result.LogInfo;
import com.dradafen.smart.bean.result.MeshConfigInfo;
import com.dradafen.smart.bean.result.MessageInfoResult;
import com.dradafen.smart.bean.result.MessageResult;
import com.dradafen.iot.manager.pid.ProductData;
import com.dradafen.smart.bean.result.QuestionInfo;
import com.dradafen.smart.bean.result.QuestionResult;
import com.dradafen.smart.bean.result.ResourceResult;
import com.dradafen.smart.bean.result.SharedDeviceResult;
import com.dradafen.smart.bean.result.SharedResult;
import com.dradafen.smart.bean.result.ThirdServiceResult;
import com.dradafen.smart.bean.result.Timing;
import com.dradafen.smart.bean.result.UpdateInfoBean;
import com.dradafen.smart.bean.result.WisdomImplement;
import com.dradafen.smart.bean.result.WisdomModel;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.manager.model.GroupModel;
import com.dradafen.smart.manager.model.HomeModel;
import com.dradafen.smart.manager.model.RoomModel;
import com.dradafen.smart.manager.model.UserModel;
import com.dradafen.smart.manager.sigmesh.controller.GroupSubTask;
import com.dradafen.smart.manager.sigmesh.telink.MeshStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Holds no per-request state of its own. Each method builds a fresh request and hands this
 * instance to its callback, so the same object serves every call that is in flight.
 */
public class SmartHomeApi {
    /**
     * Written once, inside getInstance's lock. It is volatile so that a thread taking the unlocked
     * fast path sees a fully constructed object rather than a partly initialised reference.
     */
    public static volatile SmartHomeApi instance;

    /**
     * Uses double-checked locking. The first null test skips the lock once the instance exists,
     * and the second test, made inside the lock, stops two threads that both saw null from each
     * creating an object.
     */
    public static SmartHomeApi getInstance() {
        if (instance == null) {
            synchronized (SmartHomeApi.class) {
                if (instance == null) {
                    instance = new SmartHomeApi();
                }
            }
        }
        return instance;
    }

    /**
     * 添加家庭
     *
     * @param homeName       家庭名称
     * @param homeLocation   家庭位置
     * @param roomList       家庭区域
     * @param resultCallBack 返回家庭 id
     */
    public void addHome(String homeName, String homeLocation, List<RoomModel> roomList, ResultCallBack<Integer> resultCallBack) {

        // The account API serves most endpoints here. Only reportFirmwareVersion, login and
        // sortItems go through getApiService instead.
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;
        try {
            // Each room contributes only its name and icon. A null roomList leaves this array
            // empty, so the home is still created, with "room" set to an empty array.
            JSONArray rooms = new JSONArray();
            if (roomList != null) {
                for (RoomModel roomModel : roomList) {
                    JSONObject room = new JSONObject();
                    room.put("roomName", roomModel.getRoomName());
                    room.put("roomIcon", roomModel.getRoomIcon());
                    rooms.put(room);
                }
            }
            JSONObject data = new JSONObject();
            data.put("homeLocation", homeLocation);
            data.put("name", homeName);
            data.put("room", rooms);
            requestBody = JsonUtils.toRequestBody(token, (Object) data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // HomeAddedCallback receives the caller's callback, which is declared to deliver the new
        // home id as an Integer.
        cloudApi.addHome(requestBody).enqueue(new HomeAddedCallback(this, resultCallBack));
    }

    /**
     * 获取家庭列表
     *
     * @param resultCallBack
     */
    public void getHomeList(ResultCallBack<List<HomeModel>> resultCallBack) {
        // The user id is taken from SmartSdk before the request is sent and passed into the
        // callback. The response is therefore handled against the user who was current when the
        // call was made.
        int userId = SmartSdk.getInstance().getUserId();

        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;
        try {
            // The body is an empty object. The token passed to the wrapper is the only input this
            // request carries.
            JSONObject data = new JSONObject();
            requestBody = JsonUtils.toRequestBody(token, (Object) data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<String> listHomes = cloudApi.listHomes(requestBody);
        listHomes.enqueue(new HomeListCallback(this, userId, resultCallBack));
    }

    public void getHomeInfo(int familyId, ResultCallBack<HomeInfo> resultCallBack) {

        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;
        try {
            JSONObject data = new JSONObject();
            // The family id is sent under the key "hid" and is also given to HomeUpdateCallback,
            // so the response can be matched to this home.
            data.put("hid", familyId);
            requestBody = JsonUtils.toRequestBody(token, (Object) data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.getHomeDetails(requestBody).enqueue(new HomeUpdateCallback(this, familyId, resultCallBack));
    }

    /**
     * Sends only the timing id. The outer catch prints any exception thrown while fetching the
     * API, reading the token or enqueuing, and the caller's callback is then not invoked by this
     * method.
     */
    public void deleteTiming(int timingId, ResultCallBack call) {
        try {
            CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
            String token = getUserToken();
            RequestBody requestBody = null;
            try {
                JSONObject dto = new JSONObject();
                dto.put("id", timingId);
                requestBody = JsonUtils.toRequestBody(token, (Object) dto);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cloudApi.deleteTiming(requestBody).enqueue(new EmptyResultCallback(this, call));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateHome(int familyId, String homeName, String homeLocation, ResultCallBack call) {

        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;
        try {
            JSONObject data = new JSONObject();
            data.put("hid", familyId);
            data.put("homeLocation", homeLocation);
            data.put("name", homeName);
            requestBody = JsonUtils.toRequestBody(token, (Object) data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // All three submitted values go to HomeRenameCallback as well as into the request, so the
        // callback has the new name and location once the server answers.
        cloudApi.updateHome(requestBody).enqueue(new HomeRenameCallback(this, familyId, homeName, homeLocation, call));
    }

    public void deleteHome(int familyId, ResultCallBack<Integer> call) {

        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;
        try {
            JSONObject data = new JSONObject();
            data.put("hid", familyId);
            requestBody = JsonUtils.toRequestBody(token, (Object) data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The family id travels both in the body under "hid" and in HomeRemoveCallback.
        cloudApi.deleteHome(requestBody).enqueue(new HomeRemoveCallback(this, familyId, call));
    }

    /**
     * 获取家庭共享设备
     *
     * @param familyId       家庭id
     * @param resultCallBack 返回结果
     */
    public void getSharedDevices(int familyId, ResultCallBack<SharedDeviceResult> resultCallBack) {
        try {
            CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
            String token = getUserToken();
            RequestBody requestBody = null;
            try {
                JSONObject data = new JSONObject();
                data.put("hid", familyId);
                requestBody = JsonUtils.toRequestBody(token, (Object) data);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // The request goes to listHomeShareDevices. The call chain continues on the next line
            // with the callback that receives the shared-device result.
            cloudApi.listHomeShareDevices(requestBody).
                    enqueue(new GetSharedDevicesCallback(this, resultCallBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /***
     * 获取家庭成员信息
     * @param familyId    家庭id
     * @param userId      用户id
     * @param resultCall  回调接口
     */
    public void getHomeMember(int familyId, int userId, ResultCallBack resultCall) {
        try {
            CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
            String token = getUserToken();
            RequestBody requestBody = null;
            try {
                JSONObject data = new JSONObject();
                data.put("hid", familyId);
                data.put("userId", userId);
                requestBody = JsonUtils.toRequestBody(token, (Object) data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Both identifiers are sent, "hid" for the home and "userId" for the member being
            // looked up.
            cloudApi.getHomeMemberDetails(requestBody).enqueue(new HomeMemberCallback(this, resultCall));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteHomeMember(int familyId, int userId, ResultCallBack call) {
        try {
            CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
            String token = getUserToken();
            RequestBody requestBody = null;
            try {
                JSONObject data = new JSONObject();
                data.put("hid", familyId);
                data.put("userId", userId);
                requestBody = JsonUtils.toRequestBody(token, (Object) data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The family id is passed to DeleteHomeMemberCallback as well, so the callback knows
            // which home the removed member belonged to.
            cloudApi.deleteHomeMember(requestBody).enqueue(new DeleteHomeMemberCallback(this, call, familyId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 添加家庭成员
     * @param familyId      家庭id
     * @param memberAccount 成员账号
     * @param memberName    成员名称
     * @param userType      成员类型
     * @param resultCall    回调接口
     */
    public void addHomeMember(int familyId, String memberAccount, String memberName, int userType, ResultCallBack resultCall) {
        try {
            CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
            String token = getUserToken();
            RequestBody requestBody = null;
            try {
                JSONObject data = new JSONObject();
                data.put("hid", familyId);
                // The member is identified by account here, whereas updateHomeMember and
                // deleteHomeMember identify an existing member by numeric userId.
                data.put("memberAccount", memberAccount);
                data.put("memberName", memberName);
                data.put("userType", userType);
                requestBody = JsonUtils.toRequestBody(token, (Object) data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cloudApi.addHomeShareMember(requestBody).enqueue(new AddHomeMemberCallback(this, resultCall));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 变更成员类型
     * @param familyId    家庭id
     * @param userId      用户id
     * @param memberName  成员名称
     * @param userType    成员类型
     * @param resultCall  回调接口
     */
    public void updateHomeMember(int familyId, int userId, String memberName, int userType, ResultCallBack resultCall) {
        try {
            CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
            String token = getUserToken();
            RequestBody requestBody = null;
            try {
                JSONObject data = new JSONObject();
                data.put("hid", familyId);
                data.put("userId", userId);
                data.put("memberName", memberName);
                data.put("userType", userType);
                requestBody = JsonUtils.toRequestBody(token, (Object) data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sends the new name and type in one request. The family id also goes to
            // UpdateHomeMemberCallback.
            cloudApi.updateHomeMember(requestBody).enqueue(new UpdateHomeMemberCallback(this, resultCall, familyId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addDevice(DeviceModel deviceModel, ResultCallBack call) {
        // Even a single device is wrapped in a one-element list. The endpoint takes an array under
        // "addDeviceDTOList", and Gson serialises the list straight to that JSON array.
        List modelList = new ArrayList<>();
        modelList.add(deviceModel.toAddModel());
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        String json = new Gson().toJson(modelList);
        RequestBody requestBody = null;

        try {
            // The Gson output is parsed back into an org.json JSONArray so it can be nested inside
            // the JSONObject passed to toRequestBody.
            JSONArray jsonObject = new JSONArray(json);
            JSONObject dto = new JSONObject();
            dto.put("addDeviceDTOList", jsonObject);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The original DeviceModel, not the serialised copy, goes to AddDeviceCallback.
        cloudApi.addDeviceList(requestBody).enqueue(new AddDeviceCallback(this, call, deviceModel));
    }

    public void updateDevice(int deviceId, String remark, String iconUrl, ResultCallBack call) {

        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        try {
            JSONObject dto = new JSONObject();
            // The remark is sent under the key "remarkes", which is the spelling this request
            // uses. The same id, icon and remark are handed to DeviceInfoUpdateCallback.
            dto.put("id", deviceId);
            dto.put("deviceIcon", iconUrl);
            dto.put("remarkes", remark);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.updateDevice(requestBody).enqueue(new DeviceInfoUpdateCallback(this, deviceId, iconUrl, remark, call));
    }

    public void addGroup(String groupName, String groupIcon, int[] did, ResultCallBack call) {

        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        try {
            JSONObject dto = new JSONObject();
            // JSONArray built from an int[] copies each element. The icon string goes out under
            // the key "groupPid", the same key createGroup uses.
            JSONArray jsonArray = new JSONArray(did);
            dto.put("groupName", groupName);
            dto.put("groupPid", groupIcon);
            dto.put("groupPid", groupIcon);
            dto.put("dids", jsonArray);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.addGroupInfo(requestBody).enqueue(new GroupIdsCallback(this, call));
    }

    public void updateUserName(String name, ResultCallBack call) {

        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        try {
            JSONObject dto = new JSONObject();
            dto.put("name", name);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The new name is kept in UpdateUserNameCallback, so it is available once the server
        // accepts the change.
        cloudApi.updateUserInfo(requestBody).enqueue(new UpdateUserNameCallback(this, name, call));
    }


    public void addRoom(int homeId, String roomName, String roomIcon, ResultCallBack<RoomModel> call) {

        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        try {
            JSONObject dto = new JSONObject();
            // The home id is sent under "id". The callback also receives the home id, name and
            // icon, since the caller expects a RoomModel back.
            dto.put("id", homeId);
            dto.put("name", roomName);
            dto.put("roomIcon", roomIcon);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.addRoom(requestBody).enqueue(new AddRoomCallback(this, homeId, roomName, roomIcon, call));
    }

    public void updateRoom(int roomId, String roomName, String roomIcon, ResultCallBack call) {

        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        try {
            JSONObject dto = new JSONObject();
            // Here "id" is the room's own id, unlike addRoom, where "id" carries the home id.
            dto.put("id", roomId);
            dto.put("name", roomName);
            dto.put("roomIcon", roomIcon);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.updateRoom(requestBody).enqueue(new RoomInfoUpdateCallback(this, roomId, roomName, roomIcon, call));
    }

    public void updateRoomAndDevices(int homeId, String roomName, String roomIcon, List<Integer> deviceIds, ResultCallBack call) {

        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        try {
            JSONObject dto = new JSONObject();
            dto.put("id", homeId);
            dto.put("name", roomName);
            dto.put("roomIcon", roomIcon);
            // the joined device ids go with the room fields
            JSONObject devices = new JSONObject();
            StringBuffer buffer = new StringBuffer();
            // Joins the ids with commas and leaves no trailing separator. For example, [3, 7, 9]
            // becomes "3,7,9", a single id 4 becomes "4", and an empty list gives an empty string.
            // deviceIds must be non-null, because the loop reads its size.
            for (int j = 0; j < deviceIds.size(); j++) {
                buffer.append(deviceIds.get(j));
                if (j != deviceIds.size() - 1) {
                    buffer.append(",");
                }
            }
            dto.put("deviceIds", buffer.toString());
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request goes to addRoomWithDevices. The home id, room name, icon and the unjoined id
        // list are all passed on to the callback.
        cloudApi.addRoomWithDevices(requestBody).enqueue(new UpdateRoomAndDevicesCallback(this, homeId, roomName, roomIcon, deviceIds, call));
    }

    public void deleteRoom(int homeId, int roomId, ResultCallBack call) {

        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        try {
            JSONObject dto = new JSONObject();
            // Only the room id is sent. The home id is used solely by RemoveRoomCallback.
            dto.put("id", roomId);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.deleteRoom(requestBody).enqueue(new RemoveRoomCallback(this, homeId, roomId, call));
    }

    public void deleteRooms(int homeId, int[] roomIds, ResultCallBack call) {

        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        try {
            JSONObject dto = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // Each primitive id is boxed and added in array order, so {4, 5} is sent as "roomIds":
            // [4, 5].
            for (int roomId : roomIds) {
                jsonArray.put(Integer.valueOf(roomId));
            }
            dto.put("roomIds", jsonArray);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.batchDeleteRooms(requestBody).enqueue(new RemoveRoomsCallback(this, homeId, roomIds, call));
    }

    public void deleteDevice(int homeId, int deviceId, ResultCallBack call) {

        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        try {
            JSONObject dto = new JSONObject();
            // The request identifies the device only by its id. The homeId argument is not sent.
            dto.put("id", deviceId);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.deleteDevice(requestBody).enqueue(new DeleteDeviceCallback(this, deviceId, call));
    }

    public void deleteDevices(List<Integer> deviceIds, ResultCallBack call) {

        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        try {
            JSONObject dto = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // Ids go into the array in list order under the key "devices". The same list is handed
            // to DeleteDeviceListCallback.
            for (Integer deviceId : deviceIds) {
                jsonArray.put(deviceId);
            }
            dto.put("devices", jsonArray);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.deleteDeviceList(requestBody).enqueue(new DeleteDeviceListCallback(this, deviceIds, call));
    }

    public void getResources(ResultCallBack<ResourceResult> call) {

        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();

        RequestBody requestBody = null;

        JSONObject dto = new JSONObject();
        try {
            // No token is passed. The wrapper receives null for it, unlike most calls in this
            // class.
            requestBody = JsonUtils.toRequestBody((String) null, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.listServiceResources(requestBody).enqueue(new GetResourcesCallback(this, call));
    }

    public void getThirdServices(ResultCallBack<ThirdServiceResult> call) {

        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        JSONObject dto = new JSONObject();
        try {
            // Has an empty payload, like getResources, but this call does carry the user token.
            // The request goes to the listHelp endpoint.
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.listHelp(requestBody).enqueue(new GetThirdServicesCallback(this, call));
    }

    public void getDeviceLogs(int did, int pageNum, ResultCallBack<LogInfo> call) {
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        JSONObject dto = new JSONObject();
        try {
            dto.put("deviceId", did);
            // pageNum is forwarded unchanged, and no page size is sent with it.
            dto.put("pageNum", pageNum);

            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.listDeviceLogs(requestBody).enqueue(new LogInfoCallback(this, call));
    }

    public void getBleDevice(int id, ResultCallBack<BleDeviceResult> call) {
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        JSONObject dto = new JSONObject();
        try {
            dto.put("deviceId", id);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The device id goes out under "deviceId". The response is typed as a BleDeviceResult.
        cloudApi.getBluetoothDeviceForDevice(requestBody).enqueue(new BleDeviceResultCallback(this, call));
    }

    public void removeGroup(int groupId, ResultCallBack call) {

        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        try {
            JSONObject dto = new JSONObject();
            dto.put("groupId", groupId);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Removes a single group by "groupId". The id also goes to RemoveGroupCallback;
        // removeGroups handles a list of ids.
        cloudApi.deleteGroupInfo(requestBody).enqueue(new RemoveGroupCallback(this, groupId, call));
    }

    /**
     * Each map key goes out as "id", and its id list is joined into one comma-separated string.
     * For example, {2: [10, 11], 5: [12]} becomes [{"deviceIds":"10,11","id":2},
     * {"deviceIds":"12","id":5}]. The entries follow the map's key iteration order.
     */
    public void addDevicesToRooms(int homeId, Map<Integer, List<Integer>> deviceIds, ResultCallBack call) {
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        try {
            JSONArray jsonArray = new JSONArray();
            for (Integer i : deviceIds.keySet()) {
                // Every value list must be non-null. An empty list produces "deviceIds": "".
                List<Integer> strings = deviceIds.get(i);
                JSONObject jsonObject = new JSONObject();
                StringBuffer buffer = new StringBuffer();
                for (int j = 0; j < strings.size(); j++) {
                    buffer.append(strings.get(j));
                    if (j != strings.size() - 1) {
                        buffer.append(",");
                    }
                }
                jsonObject.put("deviceIds", buffer.toString());
                jsonObject.put("id", i);
                jsonArray.put(jsonObject);
            }
            // The body here is a JSONArray rather than a JSONObject, so this uses the other
            // toRequestBody overload and needs no (Object) cast.
            requestBody = JsonUtils.toRequestBody(token, jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.addDeviceToRoom(requestBody).enqueue(new RoomDeviceListCallback(this, deviceIds, call));
    }

    public void setHomeRelationStatus(int hid, int status, ResultCallBack call) {
        try {
            CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
            String token = getUserToken();
            RequestBody requestBody = null;
            try {
                JSONObject dto = new JSONObject();
                dto.put("hid", hid);
                // The status is forwarded as given under "hRelationStatus" to the
                // acceptInvitations endpoint. The home id is also kept in SetHomeRelationCallback.
                dto.put("hRelationStatus", status);
                requestBody = JsonUtils.toRequestBody(token, (Object) dto);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cloudApi.acceptInvitations(requestBody).
                    enqueue(new SetHomeRelationCallback(this, call, hid));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getQuestionResult(ResultCallBack<QuestionResult> call) {
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        JSONObject dto = new JSONObject();
        try {
            // Always requests 20 questions. Callers cannot change this count.
            dto.put("questionNum", 20);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.listTopQuestions(requestBody).enqueue(new QuestionResultCallback(this, call));
    }

    public void getAppVersions(String appId, String serviceRegionCode, ResultCallBack<AppVersionInfo> call) {
        // Reads the token from SmartSdk rather than through getUserToken. The value sent therefore
        // depends on what SmartSdk holds, not on the CacheStore entry.
        String token = SmartSdk.getInstance().getUserToken();
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        RequestBody requestBody = null;

        try {
            JSONObject dto = new JSONObject();
            dto.put("appId", appId);
            dto.put("serviceRegionCode", serviceRegionCode);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.getAppVersions(requestBody).
                enqueue(new AppVersionCallback(this, call));
    }

    public void getQuestionInfo(int questionId, ResultCallBack<QuestionInfo> call) {

        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        try {
            JSONObject dto = new JSONObject();
            // Fetches a single question's detail by id and returns it as a QuestionInfo.
            dto.put("questionId", questionId);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.getQuestionDetail(requestBody).enqueue(new QuestionInfoCallback(this, call));
    }

    public void getUpdateInfo(int did, ResultCallBack<UpdateInfoBean> call) {
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        JSONObject dto = new JSONObject();
        try {
            // Sends the device id under "did", as upgradeDevice does, whereas the firmware and log
            // calls use "deviceId".
            dto.put("did", did);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.getUpgradeDetails(requestBody).enqueue(new UpdateInfoCallback(this, call));
    }

    public void getProductData(int updateNum, ResultCallBack<ProductData> call) {
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        JSONObject dto = new JSONObject();
        try {
            // updateNum is passed through unchanged. The response is delivered as a ProductData.
            dto.put("updateNum", updateNum);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.listSimpleProducts(requestBody).enqueue(new GetProductDataCallback(this, call));
    }

    public void getProductItem(String productShowId, ResultCallBack<ProductItemBean> call) {
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        JSONObject dto = new JSONObject();
        try {
            dto.put("productShowId", productShowId);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.getProductInfo(requestBody).enqueue(new GetProductItemCallback(this, call));
    }

    public void reportFirmwareVersion(int did, String firmwareVersion, ResultCallBack call) {
        // Firmware reports go through getApiService's AppApi, not the account API. Any response is
        // reduced to an EmptyResultCallback.
        AppApi appApi = RetrofitClient.getInstance().getApiService();
        String token = getUserToken();
        RequestBody requestBody = null;

        JSONObject dto = new JSONObject();
        try {
            dto.put("deviceId", did);
            dto.put("firmwareVersion", firmwareVersion);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appApi.updateDeviceFirmware(requestBody).enqueue(new EmptyResultCallback(this, call));
    }

    public void getLampUseInfo(int did, ResultCallBack<LampUseModel> call) {
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        JSONObject dto = new JSONObject();
        try {
            // Asks the getSwitchData endpoint for this device's lamp-use data, which is delivered
            // as a LampUseModel.
            dto.put("deviceId", did);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.getSwitchData(requestBody).enqueue(new LampUseModelCallback(this, call));
    }

    public void setIgnoreMessage(int status, ResultCallBack call) {
        try {
            CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
            String token = getUserToken();
            RequestBody requestBody = null;
            try {
                JSONObject dto = new JSONObject();
                // The status value is forwarded unchanged. This method does not convert it, unlike
                // switchWisdom and switchTiming.
                dto.put("status", status);
                requestBody = JsonUtils.toRequestBody(token, (Object) dto);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cloudApi.setIgnoreMessage(requestBody).
                    enqueue(new EmptyResultCallback(this, call));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void quitHome(int homeId, ResultCallBack call) {

        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        try {
            JSONObject dto = new JSONObject();
            dto.put("hid", homeId);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request goes to the switchHome endpoint with "hid". HomeExitCallback receives the
        // home id.
        cloudApi.switchHome(requestBody).enqueue(new HomeExitCallback(this, homeId, call));
    }

    public void upgradeDevice(int did, ResultCallBack call) {
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        try {
            JSONObject dto = new JSONObject();
            // Only the device id is sent. The result goes to an EmptyResultCallback, so the caller
            // learns only whether the request succeeded.
            dto.put("did", did);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.upgradeDevice(requestBody).enqueue(new EmptyResultCallback(this, call));
    }

    public void deleteWisdom(long wisdomId, ResultCallBack call) {

        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        try {
            JSONObject dto = new JSONObject();
            // The wisdom id is a long. It is also handed to WisdomAddedCallback, which this delete
            // call uses.
            dto.put("id", wisdomId);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.deleteWisdom(requestBody).enqueue(new WisdomAddedCallback(this, call, wisdomId));
    }

    public void updateWisdom(WisdomModel wisdom, ResultCallBack call) {
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;
        try {
            // Gson serialises every non-null field of the WisdomModel. The text is then re-parsed
            // into a JSONObject, which is the type toRequestBody accepts. The whole model also
            // goes to WisdomUpdateCallback.
            String json = new Gson().toJson(wisdom);
            JSONObject dto = new JSONObject(json);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.updateWisdomInfo(requestBody).enqueue(new WisdomUpdateCallback(this, call, wisdom));
    }

    public void switchWisdom(long wisdomId, boolean isChecked, ResultCallBack call) {
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        try {
            JSONObject dto = new JSONObject();
            dto.put("id", wisdomId);
            // Converts the flag to a number, so true is sent as 1 and false as 0.
            dto.put("status", isChecked ? 1 : 0);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.switchWisdom(requestBody).enqueue(new WisdomChangedCallback(this, call, wisdomId));
    }

    public void updateWisdomName(long wisdomId, String wisdomName, ResultCallBack call) {
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        try {
            JSONObject dto = new JSONObject();
            // Uses the key "wid" for the id, unlike deleteWisdom and switchWisdom, which send
            // "id".
            dto.put("wid", wisdomId);
            dto.put("wisdomName", wisdomName);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.updateWisdomName(requestBody).enqueue(new WisdomInfoChangedCallback(this, call, wisdomId));
    }

    /**
     * Calls the same endpoint as the two-argument-name overload but adds "supportHomePage". It
     * hands the result to WisdomInfoUpdatedCallback instead of WisdomInfoChangedCallback.
     */
    public void updateWisdomName(long wisdomId, String wisdomName, int supportHomePage, ResultCallBack call) {
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        try {
            JSONObject dto = new JSONObject();
            dto.put("wid", wisdomId);
            dto.put("wisdomName", wisdomName);
            dto.put("supportHomePage", supportHomePage);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.updateWisdomName(requestBody).enqueue(new WisdomInfoUpdatedCallback(this, call, wisdomId));
    }

    public void getWisdomGroups(long wid, int groupId, ResultCallBack<List<WisdomImplement>> call) {
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        try {
            JSONObject dto = new JSONObject();
            // Both values are needed: groupId selects the group and wid the wisdom entry whose
            // group implementations are listed.
            dto.put("groupId", groupId);
            dto.put("wid", wid);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.listWisdomGroups(requestBody).enqueue(new WisdomImplementListCallback(this, call));
    }

    public void addWisdom(WisdomModel wisdom, ResultCallBack<WisdomModel> call) {
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        try {
            // Built the same way as updateWisdom, through Gson and then a JSONObject. The callback
            // expects the stored WisdomModel back.
            String json = new Gson().toJson(wisdom);
            JSONObject dto = new JSONObject(json);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.addWisdom(requestBody).enqueue(new WisdomModelCallback(this, call));
    }

    public void getFeedbackList(ResultCallBack<List<FeedbackBean>> call) {
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        JSONObject dto = new JSONObject();
        try {
            // An empty object with the token is enough for the listFeedback endpoint.
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.listFeedback(requestBody).enqueue(new FeedbackListCallback(this, call));
    }

    public void addFeedback(String content, String contactWay, ResultCallBack call) {

        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        try {
            JSONObject dto = new JSONObject();
            // The contact detail and the content are both sent as given, with no length or null
            // checks here.
            dto.put("contactWay", contactWay);
            dto.put("feedbackContent", content);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.addFeedback(requestBody).enqueue(new EmptyResultCallback(this, call));
    }

    public void getMessageInfo(ResultCallBack<MessageInfoResult> call) {
        try {
            CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
            String token = getUserToken();
            RequestBody requestBody = null;

            try {
                JSONObject dto = new JSONObject();
                // Sends only the token. The outer catch swallows any non-JSON exception after
                // printing it.
                requestBody = JsonUtils.toRequestBody(token, (Object) dto);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cloudApi.getMessageInfos(requestBody).enqueue(new MessageInfoCallback(this, call));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getTimingList(int deviceId, ResultCallBack<ArrayList<Timing>> call) {
        try {
            CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
            String token = getUserToken();
            RequestBody requestBody = null;
            try {
                JSONObject dto = new JSONObject();
                // The device id is sent under "id". RoomListCallback, which receives the timing
                // list here, also receives the device id.
                dto.put("id", deviceId);
                requestBody = JsonUtils.toRequestBody(token, (Object) dto);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cloudApi.listTimings(requestBody).
                    enqueue(new RoomListCallback(this, call, deviceId));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Sends the same body keys as addGroup but without the duplicate put. It passes the ids, name
     * and icon to CreateGroupCallback so the caller can be given a GroupModel.
     */
    public void createGroup(int[] did, String groupName, String groupIcon, ResultCallBack<GroupModel> call) {
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        try {
            JSONObject dto = new JSONObject();
            JSONArray jsonArray = new JSONArray(did);
            dto.put("dids", jsonArray);
            dto.put("groupName", groupName);
            dto.put("groupPid", groupIcon);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.addGroupInfo(requestBody).enqueue(new CreateGroupCallback(this, did, groupName, groupIcon, call));
    }

    public void getMeshStorage(ResultCallBack<MeshStorage> call) {
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        JSONObject dto = new JSONObject();
        try {
            // Only the token identifies which mesh data to return. The response is delivered as a
            // MeshStorage.
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.getHomeMesh(requestBody).enqueue(new GetMeshStorageCallback(this, call));
    }

    public void resetPassword(String account, String password, String checkCode, String serviceRegionCode, ResultCallBack call) {
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        RequestBody requestBody = null;

        try {
            JSONObject dto = new JSONObject();
            dto.put("account", account);
            dto.put("checkCode", checkCode);
            dto.put("password", password);
            dto.put("serviceRegionCode", serviceRegionCode);
            // Resetting does not use a stored token. The account, check code, new password and
            // region identify the request.
            requestBody = JsonUtils.toRequestBody((String) null, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.resetPassword(requestBody).enqueue(new EmptyResultCallback(this, call));
    }

    public void register(String account, String password, String checkCode, String regionCode, String clientId, ResultCallBack call) {
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        RequestBody requestBody = null;

        try {
            JSONObject dto = new JSONObject();
            dto.put("account", account);
            dto.put("password", password);
            dto.put("checkCode", checkCode);
            dto.put("clientId", clientId);
            // Sent without a token, because this request comes before any login, and it carries
            // account, password, check code and clientId.
            requestBody = JsonUtils.toRequestBody((String) null, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.registerUser(requestBody).enqueue(new RegisterCallback(this, call));
    }

    public void deleteMessages(int deleteType, List<Integer> msgIds, ResultCallBack call) {
        try {
            CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
            String token = getUserToken();
            RequestBody requestBody = null;

            try {
                JSONArray jsonArray = new JSONArray();
                // Message ids are copied in list order. A null msgIds list throws inside the inner
                // try, which the outer catch absorbs, and no request is then sent.
                for (Integer id : msgIds) {
                    jsonArray.put(id);
                }
                JSONObject dto = new JSONObject();
                dto.put("deleteType", deleteType);
                dto.put("msgIds", jsonArray);
                requestBody = JsonUtils.toRequestBody(token, (Object) dto);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cloudApi.batchDeleteMessages(requestBody).enqueue(new DeleteMessagesCallback(this, call));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void userLogOut(ResultCallBack call) {
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        JSONObject dto = new JSONObject();
        try {
            // Logout sends the current token in an otherwise empty body. ClearUserCallback then
            // handles the response.
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.logout(requestBody).enqueue(new ClearUserCallback(this, call));
    }

    public void login(String account, String password, String serviceRegionCode, String clientId, ResultCallBack<UserModel> call) {
        // The mesh flag is cached per account by appending the account to the key, so each account
        // on the device keeps its own value. It defaults to false when nothing is stored.
        String initMeshKey = "DATA_INIT_MESH" + account;
        boolean isInitMesh = (Boolean) CacheStore.get(CacheStore.context, initMeshKey, false);
        // Login uses getApiService's AppApi and, like register, sends no token. UserLoginCallback
        // receives the account so the response can be tied to it.
        AppApi appApi = RetrofitClient.getInstance().getApiService();
        RequestBody requestBody = null;

        try {
            JSONObject dto = new JSONObject();
            dto.put("account", account);
            dto.put("password", password);
            dto.put("serviceRegionCode", serviceRegionCode);
            dto.put("clientId", clientId);
            // 1 while the mesh has not been initialised for this account yet
            dto.put("isInitMesh", isInitMesh ? 0 : 1);
            requestBody = JsonUtils.toRequestBody((String) null, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appApi.login(requestBody).enqueue(new UserLoginCallback(this, account, call));
    }

    /**
     * @param timerWeek weekdays as a binary string
     */
    public void addTiming(int did, int dtId, String timingName, String timerWeek, String timingDate, LinkedHashMap<String, String> settings, ResultCallBack call) {
        try {
            // timerWeek is parsed as base 2, so "1000001" becomes 65 and "0000011" becomes 3. A
            // string that is not binary, or is null, throws NumberFormatException, which the catch
            // prints, and no request is made.
            RetrofitClient.getInstance().getAccountApi().addTiming(JsonUtils.toAddTimingBody(getUserToken(), did, dtId, Integer.parseInt(timerWeek, 2), timingName, timingDate, settings))
                    .enqueue(new EmptyResultCallback(this, call));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param timerWeek weekdays as a binary string
     */
    public void updateTiming(int did, int dtId, String timingName, String timerWeek, String timingDate, LinkedHashMap<String, String> settings, ResultCallBack call) {
        try {
            // Converts the week string to an int in the same way as addTiming, then builds the
            // body with toUpdateTimingBody.
            RetrofitClient.getInstance().getAccountApi().updateTiming(JsonUtils.toUpdateTimingBody(getUserToken(), did, dtId, Integer.parseInt(timerWeek, 2), timingName, timingDate, settings))
                    .enqueue(new EmptyResultCallback(this, call));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void switchTiming(int timingId, int status, ResultCallBack call) {
        try {
            CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
            String token = getUserToken();
            RequestBody requestBody = null;
            try {
                JSONObject dto = new JSONObject();
                dto.put("id", timingId);
                // 1 switches the timing on, 9 switches it off
                dto.put("status", status == 1 ? 1 : 9);
                requestBody = JsonUtils.toRequestBody(token, (Object) dto);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cloudApi.switchTiming(requestBody).enqueue(new EmptyResultCallback(this, call));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getMeshConfig(List<String> meshAddressList, ResultCallBack<MeshConfigInfo> call) {
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        try {
            StringBuilder buffer = new StringBuilder();
            // Joins the addresses with commas and no trailing separator. For example, ["0x0001",
            // "0x0002"] is sent as "0x0001,0x0002". meshAddressList must be non-null.
            for (int j = 0; j < meshAddressList.size(); j++) {
                buffer.append(meshAddressList.get(j));
                if (j != meshAddressList.size() - 1) {
                    buffer.append(",");
                }
            }

            JSONObject dto = new JSONObject();
            dto.put("deviceAddress", buffer.toString());
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The joined string is sent under "deviceAddress" to the getAligenieTriple endpoint, and
        // the response arrives as a MeshConfigInfo.
        cloudApi.getAligenieTriple(requestBody).enqueue(new GetMeshConfigCallback(this, call));
    }

    public void sortItems(List<SortData> sortDataList, ResultCallBack call) {

        AppApi appApi = RetrofitClient.getInstance().getApiService();
        String token = getUserToken();
        RequestBody requestBody = null;

        try {
            // Each SortData is serialised by Gson and the array is re-parsed for nesting under
            // "sortList". The original list also goes to SortCallback.
            String json = new Gson().toJson(sortDataList);
            JSONObject dto = new JSONObject();
            dto.put("sortList", new JSONArray(json));
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appApi.sortDeviceGroups(requestBody).enqueue(new SortCallback(this, sortDataList, call));
    }

    /**
     * Takes the lower-case ResultCallback from app.net rather than the SDK's ResultCallBack. Only
     * the object key is sent, so the image must already be stored under that key.
     */
    public final void uploadHeadImage(String objectKey, ResultCallback<Boolean> call) {
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        try {
            JSONObject dto = new JSONObject();
            dto.put("objectKey", objectKey);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.uploadHeadImage(requestBody).enqueue(new UploadIconCallback(this, call));
    }

    /**
     * Unlike the other request methods, this one returns the Call it has already enqueued. A
     * caller can keep that Call, for example to cancel it with Call.cancel().
     */
    public Call<String> getAliOssToken(ResultCallback<Boolean> call) {
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        JSONObject dto = new JSONObject();
        try {
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<String> aliOssToken = cloudApi.getAliOssToken(requestBody);
        aliOssToken.enqueue(new OssInfoCallback(this, call));
        return aliOssToken;
    }

    public void changePassword(String oldPassword, String newPassword, ResultCallBack call) {
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        try {
            JSONObject dto = new JSONObject();
            // Both passwords go out together in one request. The result reaches an
            // EmptyResultCallback.
            dto.put("newPassword", newPassword);
            dto.put("oldPassword", oldPassword);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.changePassword(requestBody).enqueue(new EmptyResultCallback(this, call));
    }

    public void uploadImage(File file, ResultCallBack call) {
        // Builds no request itself. It hands an ImageUploadTask, holding the file and callback, to
        // OssManager.ensureValidToken, which controls when the upload task is run.
        OssManager.getInstance().ensureValidToken(new ImageUploadTask(this, call, file));
    }

    public void getRoomList(int familyId, ResultCallBack<List<RoomModel>> call) {
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        JSONObject dto = new JSONObject();
        try {
            // The family id is sent under "id", not "hid". The rooms come back through
            // RoomInfoListCallback.
            dto.put("id", familyId);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.listRooms(requestBody).enqueue(new RoomInfoListCallback(this, call));
    }

    public void getDeviceShares(int deviceId, ResultCallBack<SharedResult> call) {
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        try {
            JSONObject dto = new JSONObject();
            // Lists the shares of one device. The result arrives as a SharedResult.
            dto.put("deviceId", deviceId);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.listUserShares(requestBody).enqueue(new GetSharedResultCallback(this, call));
    }

    public void removeGroups(List<Integer> groupIds, ResultCallBack call) {
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        try {
            JSONObject dto = new JSONObject();
            // JSONArray built from a List copies its elements. A null groupIds list throws a
            // NullPointerException, which the JSONException catch does not cover.
            dto.put("groupIdList", new JSONArray(groupIds));
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.deleteGroupList(requestBody).enqueue(new RemoveGroupsCallback(this, groupIds, call));
    }

    public void syncGroupDevices(int groupId, List<GroupSubTask.GroupSub> subs, ResultCallBack call) {
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        try {
            JSONObject dto = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (GroupSubTask.GroupSub sub : subs) {
                JSONObject data = new JSONObject();
                // The sub's mesh address is turned into the server's device id through
                // DeviceDataManager. Only that id is sent, not the mesh address.
                int did = DeviceDataManager.getInstance().getDeviceIdByLocalDid(sub.meshAddress);
                int groupDeviceStatus;
                // Maps each sub to a status. A successful sub gives 1 whatever its type, a failed
                // sub of type 0 gives 2, and a failed sub of any other type gives 4.
                if (sub.subType == 0) {
                    groupDeviceStatus = sub.subResult ? 1 : 2;
                } else {
                    groupDeviceStatus = sub.subResult ? 1 : 4;
                }
                data.put("did", did);
                data.put("groupDeviceStatus", groupDeviceStatus);

                jsonArray.put(data);
            }
            dto.put("syncGroupDeviceList", jsonArray);
            dto.put("groupId", groupId);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The original subs and group id go to SyncGroupDevicesCallback, so the callback has the
        // same list whose statuses were reported.
        cloudApi.syncGroupDevices(requestBody).enqueue(new SyncGroupDevicesCallback(this, subs, groupId, call));
    }

    public void setDaily(int did, boolean add, ResultCallBack call) {
        // Rebuilds the complete daily list from the device cache, not just the change, because the
        // endpoint is sent the full set of ids each time.
        List<DeviceModel> devices = DeviceDataManager.getInstance().getDeviceList();
        List dailyDevices = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            // Only devices that are neither local nor illegal and whose daily flag is 1 count as
            // current daily devices. Clones are collected so that the cached models are not
            // touched.
            if (!devices.get(i).isLocalDevice() && !devices.get(i).isIllegalDevice() && devices.get(i).getDaily().intValue() == 1) {
                dailyDevices.add(devices.get(i).clone());
            }
        }
        // When adding, did always goes into the last slot, one past the existing ids, which keep
        // their list order ahead of it.
        int[] ids;
        // Example of adding: with current daily ids [3, 8], adding 5 sends [3, 8, 5]. The code
        // does not check whether did is already among them, so adding 3 would send [3, 8, 3].
        if (add) {
            ids = new int[dailyDevices.size() + 1];
            for (int i = 0; i < ids.length; i++) {
                if (i == ids.length - 1) {
                    ids[i] = did;
                } else {
                    ids[i] = ((DeviceModel) dailyDevices.get(i)).getDeviceId();
                }
            }
        } else {
            int index = -1;
            // The loop does not stop early, so if did appears more than once, index ends up at its
            // last position. Only that one entry is removed.
            for (int i = 0; i < dailyDevices.size(); i++) {
                if (((DeviceModel) dailyDevices.get(i)).getDeviceId() == did) {
                    index = i;
                }
            }
            // The array is sized after the removal: one shorter when did is one of the current
            // daily devices, and otherwise holding every id.
            if (index != -1) {
                dailyDevices.remove(index);
            }
            // Example of removing: with [3, 8, 5], removing 8 sends [3, 5], while removing 9 sends
            // [3, 8, 5] unchanged.
            ids = new int[dailyDevices.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = ((DeviceModel) dailyDevices.get(i)).getDeviceId();
            }
        }

        // SetDailyCallback receives did and the add flag, so after the response it knows which
        // device changed and in which direction.
        RetrofitClient.getInstance().getAccountApi().addCommonlyUsedDevice(JsonUtils.toDeviceIdsBody(getUserToken(), ids))
                .enqueue(new SetDailyCallback(this, did, add, call));
    }

    public void setDailyDevices(int[] deviceIds, ResultCallBack call) {
        // Sends the given ids exactly as passed and does not consult the cache, so the array
        // replaces whatever setDaily would have computed.
        RetrofitClient.getInstance().getAccountApi().addCommonlyUsedDevice(JsonUtils.toDeviceIdsBody(getUserToken(), deviceIds))
                .enqueue(new EmptyResultCallback(this, call));
    }

    public void checkCode(String account, CheckType checkCodeType, ResultCallBack call) {
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        // The CheckType's code string is sent as "codeType" together with the account. No token is
        // used.
        String codeType = checkCodeType.getCodeType();
        RequestBody requestBody = null;

        try {
            JSONObject dto = new JSONObject();
            dto.put("account", account);
            dto.put("codeType", codeType);
            requestBody = JsonUtils.toRequestBody((String) null, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.checkCode(requestBody).enqueue(new EmptyResultCallback(this, call));
    }

    public void getWisdomList(QueryWisdomParameter queryWisdomParameter, ResultCallBack<List<WisdomModel>> call) {
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        Map<String, Object> params = queryWisdomParameter.getParams();
        String token = getUserToken();
        RequestBody requestBody = null;

        try {
            JSONObject dto = new JSONObject();
            // Copies each parameter entry into the body. With org.json, putting a null value
            // removes the key, so parameters whose value is null are not sent.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                dto.put(entry.getKey(), entry.getValue());
            }
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.listWisdoms(requestBody).enqueue(new WisdomListCallback(this, call));
    }

    public void getMessages(ArrayList<Integer> msgTypes, int pageNum, int pageSize, ResultCallBack<MessageResult> call) {
        try {
            CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
            String token = getUserToken();
            RequestBody requestBody = null;

            try {
                JSONObject dto = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                // The message types go into an array under "msgType", followed by the paging
                // values. A null msgTypes list throws inside the inner try, which the outer catch
                // absorbs, and no request is sent.
                for (Integer msgType : msgTypes) {
                    jsonArray.put(msgType);
                }
                dto.put("msgType", jsonArray);
                dto.put("pageNum", pageNum);
                dto.put("pageSize", pageSize);
                requestBody = JsonUtils.toRequestBody(token, (Object) dto);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cloudApi.listMessages(requestBody).enqueue(new GetMessagesCallback(this, call));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteShare(ShareItemBean shareItemBean, ResultCallBack call) {
        try {
            CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
            String token = getUserToken();
            // Both identifiers come from the share entry, and both are needed to name the share to
            // delete.
            int userId = shareItemBean.getUserId();
            int nudId = shareItemBean.getNudId();
            RequestBody requestBody = null;
            try {
                JSONObject dto = new JSONObject();
                dto.put("userId", userId);
                dto.put("nudId", nudId);
                requestBody = JsonUtils.toRequestBody(token, (Object) dto);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cloudApi.deleteDeviceShare(requestBody).
                    enqueue(new EmptyResultCallback(this, call));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void shareDevice(int deviceId, String userInfo, ResultCallBack call) {
        try {
            CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
            String token = getUserToken();
            RequestBody requestBody = null;
            try {
                JSONObject dto = new JSONObject();
                // The user information string is forwarded as given. Nothing in this method parses
                // or checks it.
                dto.put("userInfo", userInfo);
                dto.put("deviceId", deviceId);
                requestBody = JsonUtils.toRequestBody(token, (Object) dto);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cloudApi.addDeviceShare(requestBody).enqueue(new EmptyResultCallback(this, call));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateSortMap(int homeId, Map<String, Integer> sortMap, ResultCallBack call) {
        CloudApi cloudApi = RetrofitClient.getInstance().getAccountApi();
        String token = getUserToken();
        RequestBody requestBody = null;

        try {
            JSONObject sorts = new JSONObject();
            // Copies each sort entry into a nested object, so {"a": 1, "b": 2} becomes "sortMap":
            // {"a": 1, "b": 2}. The homeId argument is not sent. The map itself goes to
            // SortMapCallback.
            for (Map.Entry<String, Integer> entry : sortMap.entrySet()) {
                sorts.put(entry.getKey(), entry.getValue());
            }
            JSONObject dto = new JSONObject();
            dto.put("sortMap", sorts);
            requestBody = JsonUtils.toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudApi.sortRooms(requestBody).enqueue(new SortMapCallback(this, sortMap, call));
    }

    public void sendUpdate(int groupId, int[] addIds, int[] deleteIds, String name, UpdateType updateType, ResultCallBack call) {
        // Group changes are described by the added and removed id arrays plus the name, and the
        // UpdateType's code string is passed to toUpdateBody with them. Only success or failure
        // reaches the caller.
        RetrofitClient.getInstance().getAccountApi().updateGroupInfo(JsonUtils.toUpdateBody(getUserToken(), groupId, addIds, deleteIds, name, updateType.getCodeType()))
                .enqueue(new EmptyResultCallback(this, call));
    }

    public void sendUpdateWithCache(int groupId, int[] addIds, int[] deleteIds, String name, UpdateType updateType, ResultCallBack call) {
        // Sends the same body as sendUpdate. The difference is UpdateCacheCallback, which receives
        // every input, the update type included.
        RetrofitClient.getInstance().getAccountApi().updateGroupInfo(JsonUtils.toUpdateBody(getUserToken(), groupId, addIds, deleteIds, name, updateType.getCodeType()))
                .enqueue(new UpdateCacheCallback(this, updateType, groupId, name, addIds, deleteIds, call));
    }

    /**
     * Unboxes each element in order, so [4, 9] becomes {4, 9}. A null list returns null rather
     * than an empty array. A null element throws a NullPointerException during unboxing.
     */
    public int[] toIntArray(List<Integer> list) {
        int[] ids;
        if (list != null) {
            ids = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                ids[i] = list.get(i).intValue();
            }
        } else {
            ids = null;
        }
        return ids;
    }

    public final String getUserToken() {
        // Reads the token from CacheStore under "data_user_token" on every call. When nothing is
        // stored, the default returned is the empty string.
        return (String) CacheStore.get(CacheStore.context, "data_user_token", "");
    }
}
