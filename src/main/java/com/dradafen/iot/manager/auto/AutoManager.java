/*
 * Holds the draft of one automation rule in shared preferences: a single trigger condition as JSON
 * under "data_condition_data" and a list of action devices under "data_execute_data". The save
 * methods fill these keys from existing WisdomCondition and WisdomImplement lists. The get methods
 * read them back and use AutoCmdManager to turn each command key into request beans, which
 * getAutoAdd and putWisdomImplement then assemble. The singleton also keeps an in-memory autoList,
 * set by initData and searched by wid, plus a class name set for later lookup. The order of
 * home-page automations is saved per home in MMKV as a map from wid to list index.
 */
package com.dradafen.iot.manager.auto;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.MMKVUtils;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.CacheKeys;
import com.dradafen.iot.data.bean.AutoDevice;
import com.dradafen.iot.data.bean.ConditionBean;
import com.dradafen.iot.data.bean.ConditionDevice;
import com.dradafen.iot.data.bean.ConditionTimer;
import com.dradafen.iot.data.request.AutoAdd;
import com.dradafen.iot.manager.RepeatManager;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.wisdom.WisdomParameter;
import com.dradafen.smart.bean.result.WisdomCondition;
import com.dradafen.smart.bean.result.WisdomImplement;
import com.dradafen.smart.bean.result.WisdomModel;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.iot.data.model.DeviceModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoManager {
    private static final String TAG = "AutoManager";

    /**
     * volatile lets the unlocked first null check in getInstance see a fully built instance once
     * another thread has published it.
     */
    private static volatile AutoManager instance = null;

    private AutoManager() {
    }

    /**
     * Stays null until initData is called, so every lookup by wid returns its default before then.
     */
    private List<WisdomModel> autoList;

    /**
     * Double-checked locking takes the lock only while no instance exists, so later calls skip
     * synchronization.
     */
    public static AutoManager getInstance() {
        if (instance == null) {
            synchronized (AutoManager.class) {
                if (instance == null) {
                    instance = new AutoManager();
                }
            }
        }

        return instance;
    }

    /**
     * Only the first condition is kept. Type 1 is saved with no data. Type 2 resolves its display
     * text with mode 0, and type 3 its repeat text. For any other type the bean stays null, so the
     * string "null" is stored, and getCurConditionType then reads it as -1. An empty or null list
     * leaves the earlier stored value in place.
     */
    public void saveConditionData(List<WisdomCondition> list) {
        if (list != null && list.size() > 0) {
            WisdomCondition wisdomCondition = list.get(0);
            int conditionType = wisdomCondition.getConditionType();
            ConditionBean conditionBean = null;
            String cmdKey = "";

            switch (conditionType) {
                case 1:
                    conditionBean = new ConditionBean<>(1);
                    break;

                case 2:
                    int did = wisdomCondition.getId();
                    String pid = wisdomCondition.getPid();

                    String deviceName = wisdomCondition.getDeviceName();
                    String roomName = wisdomCondition.getRoomName();

                    cmdKey = wisdomCondition.getCmdId();
                    // Mode 0 asks AutoCmdManager for the condition side of the command table; the
                    // execute side uses mode 1.
                    String cmdString = AutoCmdManager.getInstance().getCmdString(pid, 0, cmdKey);
                    ConditionDevice conditionDevice = new ConditionDevice(cmdKey, did, cmdString, deviceName, roomName);
                    conditionDevice.setPid(pid);

                    conditionBean = new ConditionBean<>(2, conditionDevice);
                    break;

                case 3:
                    // The value is "repeat,time", as getConditionData writes it, e.g. "127,07:30".
                    String[] timer = wisdomCondition.getConditionValue().split(",");
                    // parseInt fails on a non-numeric prefix. The cast passes only the low 8 bits
                    // of repeat to getRepeatString, so a stored 127 passes through unchanged.
                    int repeat = Integer.parseInt(timer[0]);
                    conditionBean = new ConditionBean<>(3, new ConditionTimer(repeat, RepeatManager.getInstance().getRepeatString((byte) repeat), timer[1]));
                    break;

                default:
                    break;
            }
            if (conditionBean != null) {
                // The state is copied only when a bean was built, because the default branch
                // leaves conditionBean null.
                conditionBean.setState(wisdomCondition.getConditionStatus());
            }

            String conditionJson = new Gson().toJson(conditionBean);
            SPUtil.put(App.getApp(), "data_condition_data", conditionJson);
        }
    }

    /**
     * Unlike saveConditionData, a null or empty list still writes "[]", which replaces any earlier
     * actions with an empty list.
     */
    public void saveExecuteData(List<WisdomImplement> list) {
        List<AutoDevice> conditionDeviceList = new ArrayList<>();

        if (list != null && list.size() > 0) {
            for (WisdomImplement device : list) {
                AutoDevice autoDevice = new AutoDevice();
                String cmdKey = device.getCmdId();
                int did = device.getId();
                String pid = device.getPid();
                autoDevice.setCmdId(cmdKey);
                autoDevice.setDid(did);
                autoDevice.setPid(pid);
                autoDevice.setState(device.getImplementStatus());
                String deviceName = device.getDeviceName();
                String roomName = device.getRoomName();
                autoDevice.setDeviceName(deviceName);
                autoDevice.setRoomName(roomName);
                // Every restored action is marked checked, so getExecuteData keeps it and isUnSet
                // treats it as selected.
                autoDevice.setCheck(true);

                conditionDeviceList.add(autoDevice);
            }
        }

        String conditionItemJson = new Gson().toJson(conditionDeviceList);

        SPUtil.put(App.getApp(), "data_execute_data", conditionItemJson);
    }

    /**
     * Held only in memory as a fully qualified class name; clearData leaves this field unchanged.
     */
    private String cmdDestClass = null;

    public void initData(List<WisdomModel> autoList) {
        this.autoList = autoList;
    }

    /**
     * Removes only these three preference keys; autoList, cmdDestClass and
     * "data_auto_dest_device_id" keep their values.
     */
    public void clearData() {
        SPUtil.remove(App.getApp(), "data_condition_data");
        SPUtil.remove(App.getApp(), "data_execute_data");
        SPUtil.remove(App.getApp(), "data_auto_dest_device_class");
    }

    /**
     * Replaces any stored condition with a type 1 bean that has no data, which getConditionData
     * turns into an "equal" condition keyed by the user id.
     */
    public void putConditionClick() {

        ConditionBean conditionBean = new ConditionBean<>(1);

        String conditionJson = new Gson().toJson(conditionBean);
        SPUtil.put(App.getApp(), "data_condition_data", conditionJson);
    }

    /**
     * Returns "" when initData has not run or no automation has this wid.
     */
    public String getAutoTitle(long wid) {
        WisdomModel wisdomModel = getAuto(wid);
        if (wisdomModel != null) {
            return wisdomModel.getWisdom().getWisdomName();
        }
        return "";
    }

    /**
     * Returns 0 when the wid is not found.
     */
    public int getAutoSupportHomePage(long wid) {
        WisdomModel wisdomModel = getAuto(wid);
        if (wisdomModel != null) {
            return wisdomModel.getWisdom().getSupportHomePage();
        }
        return 0;
    }

    /**
     * Returns 1 when the wid is not found, the same value getAutoType() gives for a type 1
     * condition.
     */
    public int getAutoType(long wid) {
        WisdomModel wisdomModel = getAuto(wid);
        if (wisdomModel != null) {
            return wisdomModel.getWisdom().getWisdomType();
        }
        return 1;
    }

    /**
     * Linear search that returns the first entry whose wid matches, or null when the list is unset
     * or has no match.
     */
    public WisdomModel getAuto(long wid) {
        if (autoList != null) {
            for (WisdomModel autoItem : autoList) {
                if (autoItem.getWisdom().getWid() == wid) {
                    return autoItem;
                }
            }
        }
        return null;
    }

    /**
     * Returns -1 when nothing is stored, when the stored text is not a JSON object (for example
     * "null"), or when it has no int "type" field.
     */
    public int getCurConditionType() {
        String cacheString = (String) SPUtil.get(App.getApp(), "data_condition_data", "");
        LogUtil.d(TAG, "getCurConditionType() called =" + cacheString);

        int type = -1;
        try {
            if (!TextUtils.isEmpty(cacheString)) {
                JSONObject jsonObject = new JSONObject(cacheString);
                type = jsonObject.getInt("type");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return type;
    }

    /**
     * Gson returns null for an empty stored string, so callers must check both the bean and its
     * data.
     */
    public ConditionBean<ConditionDevice> getCurConditionDevice() {
        String cacheString = (String) SPUtil.get(App.getApp(), "data_condition_data", "");

        Type type = new TypeToken<ConditionBean<ConditionDevice>>() {
        }.getType();

        return new Gson().fromJson(cacheString, type);
    }

    /**
     * Returns -1 when no condition is stored or the bean has no data; a type 1 bean has no data,
     * so it also gives -1.
     */
    public int getConditionDid() {
        ConditionBean<ConditionDevice> conditionBean = getInstance().getCurConditionDevice();
        if (conditionBean != null) {
            if (conditionBean.getData() != null) {
                return conditionBean.getData().getDeviceId();
            }
        }
        return -1;
    }

    public void setAutoCmdDestClass(String className) {
        cmdDestClass = className;
    }

    /**
     * Returns null when no name is set or the class cannot be loaded; the ClassNotFoundException
     * is only printed.
     */
    public Class<?> getAutoCmdDestClass() {
        if (cmdDestClass == null || cmdDestClass.isEmpty()) {
            return null;
        }
        try {
            return Class.forName(cmdDestClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a list of at most one condition from the stored JSON. The type field picks the
     * branch, and the bean is added on every path that gets past reading "type", even when its
     * other fields stay unset.
     */
    public List<AutoAdd.WisdomConditionDTOListBean> getConditionData() {
        String conditionItem = (String) SPUtil.get(App.getApp(), "data_condition_data", "");
        String conditionName;
        String conditionValue;
        String appointment;
        List<AutoAdd.WisdomConditionDTOListBean> conditionDTOList = new ArrayList();
        AutoAdd.WisdomConditionDTOListBean wisdomConditionDTO = new AutoAdd.WisdomConditionDTOListBean();
        int did;

        try {
            JSONObject jsonObject = null;
            // An empty or "null" stored string makes JSONObject throw, so the method returns an
            // empty list instead of a one-element list.
            jsonObject = new JSONObject(conditionItem);
            int type = jsonObject.getInt("type");
            // The user id serves as the condition id for types 1 and 3; only type 2 replaces it
            // with the device id.
            did = SYSdk.getCacheInstance().getUserId();

            switch (type) {
                case 1:
                    wisdomConditionDTO.setId(did);
                    wisdomConditionDTO.setAppointment("equal");
                    break;

                case 3:
                    conditionName = "timer";
                    appointment = "equal";
                    Type ruleType = new TypeToken<ConditionBean<ConditionTimer>>() {
                    }.getType();

                    ConditionBean<ConditionTimer> timerConditionBean = new Gson().fromJson(conditionItem, ruleType);
                    int repeatValue = timerConditionBean.getData().getRepeatValue();
                    String time = timerConditionBean.getData().getTime();

                    // A repeat of 127 and a time of "07:30" give "127,07:30". This is the form
                    // saveConditionData splits on the comma.
                    conditionValue = repeatValue + "," + time;

                    wisdomConditionDTO.setConditionName(conditionName);
                    wisdomConditionDTO.setConditionValue(conditionValue);
                    wisdomConditionDTO.setAppointment(appointment);
                    wisdomConditionDTO.setId(did);
                    break;

                case 2:
                    ruleType = new TypeToken<ConditionBean<ConditionDevice>>() {
                    }.getType();

                    ConditionBean<ConditionDevice> deviceConditionBean = new Gson().fromJson(conditionItem, ruleType);
                    did = deviceConditionBean.getData().getDeviceId();
                    // If the device is no longer in the SDK cache, the break leaves a bean with
                    // only its type set, and that bean is still added below.
                    if (SYSdk.getCacheInstance().getDeviceForId(did) == null) {
                        break;
                    }
                    String pid = SYSdk.getCacheInstance().getDeviceForId(did).getProductId();
                    String cmdKey = deviceConditionBean.getData().getCmdId();
                    // The condition name, value and appointment all come from the mode 0 model for
                    // this product and command. If no model matches, the bean again keeps only its
                    // type.
                    CmdConditionModel cmdConditionModel = (CmdConditionModel) AutoCmdManager.getInstance().getCmdMode(pid, 0, cmdKey);
                    if (cmdConditionModel != null) {
                        conditionName = cmdConditionModel.getConditionName();
                        conditionValue = cmdConditionModel.getConditionValue();
                        appointment = cmdConditionModel.getConditionAppointment();

                        wisdomConditionDTO.setConditionName(conditionName);
                        wisdomConditionDTO.setConditionValue(conditionValue);
                        wisdomConditionDTO.setAppointment(appointment);
                        wisdomConditionDTO.setId(did);
                    }
                    break;

                default:
                    break;

            }
            // Set after the switch so the type reaches the request on every branch, including
            // unknown types.
            wisdomConditionDTO.setConditionType(type);

            conditionDTOList.add(wisdomConditionDTO);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return conditionDTOList;
    }

    /**
     * Turns the stored actions into request beans, skipping unchecked devices and any command with
     * no mode 1 model. Every bean gets implement type 2. An empty stored string parses to null and
     * returns an empty list.
     */
    public List<AutoAdd.WisdomImplementDTOListBean> getExecuteData() {
        String conditionItem = (String) SPUtil.get(App.getApp(), "data_execute_data", "");

        List<AutoAdd.WisdomImplementDTOListBean> conditionDTOList = new ArrayList();

        Type type = new TypeToken<List<AutoDevice>>() {
        }.getType();
        List<AutoDevice> autoDeviceList = new Gson().fromJson(conditionItem, type);
        if (autoDeviceList == null) {
            return conditionDTOList;
        }
        for (AutoDevice autoDevice : autoDeviceList) {
            if (!autoDevice.isCheck()) {
                continue;
            }

            AutoAdd.WisdomImplementDTOListBean wisdomImplementDTO = new AutoAdd.WisdomImplementDTOListBean();

            String pid = autoDevice.getPid();
            String cmdKey = autoDevice.getCmdId();
            CmdExecuteModel cmdExecuteModel = (CmdExecuteModel) AutoCmdManager.getInstance().getCmdMode(pid, 1, cmdKey);
            if (cmdExecuteModel != null) {
                int did = autoDevice.getDid();
                String implementName = cmdExecuteModel.getExecuteName();
                String implementValue = cmdExecuteModel.getExecuteValue();

                wisdomImplementDTO.setImplementType(2);
                wisdomImplementDTO.setId(did);
                wisdomImplementDTO.setImplementName(implementName);
                wisdomImplementDTO.setImplementValue(implementValue);

                conditionDTOList.add(wisdomImplementDTO);
            }

        }
        return conditionDTOList;
    }

    /**
     * Gives 0 when no destination device id has been stored.
     */
    public int getDestDeviceId() {
        return (int) SPUtil.get(App.getApp(), "data_auto_dest_device_id", 0);
    }

    /**
     * For type 1 the hint is only the action text. For types 2 and 3 it is condition text, then
     * the smart_name_rule string, then action text. Any other type gives "". Each piece rebuilds
     * its data from preferences through getConditionData and getExecuteData.
     */
    @NonNull
    public String getAutoHint(int type) {
        String hint = "";
        if (type == 1) {
            List<AutoAdd.WisdomImplementDTOListBean> wisdomImplementDTOListBeanList = getExecuteData();
            hint = getExecuteActionHint(wisdomImplementDTOListBeanList);
        } else if (type == 2 || type == 3) {
            List<AutoAdd.WisdomConditionDTOListBean> wisdomConditionDTOListBeanList = getConditionData();
            hint = getConditionActionHint(wisdomConditionDTOListBeanList);
            hint += App.getApp().getString(R.string.smart_name_rule);
            List<AutoAdd.WisdomImplementDTOListBean> wisdomImplementDTOListBeanList = getExecuteData();
            hint += getExecuteActionHint(wisdomImplementDTOListBeanList);
        }
        return hint;
    }

    /**
     * Uses only the first action. The command key is the implement name and value joined with no
     * separator, and the command text comes before the device name. The hint stays "" when the
     * list is empty or the device id is not in the SDK cache.
     */
    @NonNull
    private String getExecuteActionHint(List<AutoAdd.WisdomImplementDTOListBean> wisdomImplementDTOListBeanList) {
        String hint = "";
        if (wisdomImplementDTOListBeanList.size() > 0) {
            AutoAdd.WisdomImplementDTOListBean bean = wisdomImplementDTOListBeanList.get(0);
            String cmdKey = bean.getImplementName() + bean.getImplementValue();
            int did = bean.getId();
            DeviceModel deviceModel = SYSdk.getCacheInstance().getDeviceForId(did);
            if (deviceModel != null) {
                String pid = deviceModel.getProductId();
                hint = AutoCmdManager.getInstance().getCmdString(pid, 1, cmdKey);
                hint = hint + deviceModel.getDeviceName();
            }
        }
        return hint;
    }

    /**
     * Uses only the first condition. Its key joins name, value and appointment in that order, and
     * the device name goes before the command text. A device id missing from the cache, or an
     * empty list, gives "".
     */
    @NonNull
    private String getConditionActionHint(List<AutoAdd.WisdomConditionDTOListBean> wisdomConditionDTOListBeanList) {
        String hint = "";
        if (wisdomConditionDTOListBeanList.size() > 0) {
            AutoAdd.WisdomConditionDTOListBean bean = wisdomConditionDTOListBeanList.get(0);
            String cmdKey = bean.getConditionName() + bean.getConditionValue() + bean.getAppointment();
            int did = bean.getId();
            DeviceModel deviceModel = SYSdk.getCacheInstance().getDeviceForId(did);
            if (deviceModel != null) {
                String pid = deviceModel.getProductId();
                hint = AutoCmdManager.getInstance().getCmdString(pid, 0, cmdKey);
                hint = deviceModel.getDeviceName() + hint;
            }
        }
        return hint;
    }

    /**
     * Folds condition types into automation types: 1 stays 1, both device (2) and timer (3)
     * conditions become 2, and any other value, including -1 when nothing is stored, is returned
     * as is.
     */
    public int getAutoType() {
        int conditionType = getCurConditionType();
        switch (conditionType) {
            case 1:
                return 1;
            case 2:
                //设备
                return 2;
            case 3:
                //定时
                return 2;
        }
        return conditionType;
    }

    /**
     * Reports true as soon as a checked device has no command chosen. Unchecked devices and a null
     * list never count.
     */
    public boolean isUnSet(List<AutoDevice> autoDeviceList) {
        if (autoDeviceList != null) {
            for (AutoDevice autoDevice : autoDeviceList) {
                if (autoDevice.isCheck() && autoDevice.getCmdId() == null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 把存到本地的自动化数量大小 排一下
     */
    public void sortHomePageAuto(List<WisdomModel> autoModelList) {
        // Items with a saved index get that index as their sort value. Unsaved items get the list
        // size, so they land after all saved ones. For example, a saved {"5":"0","9":"1"} with
        // wids [9, 7, 5] gives sort values 1, 3, 0 and the order 5, 9, 7.
        if (autoModelList == null) {
            return;
        }
        try {
            String mmkvContent = (String) MMKVUtils.getValue("auto_mmkv_key", CacheKeys.getAutoItemSortCacheKey(SYSdk.getCacheInstance().getCurrentHomeId()), "");
            if (TextUtils.isEmpty(mmkvContent)) {
                return;
            }
            // The raw HashMap class is passed, so Gson builds a map of whatever the JSON holds;
            // saveSortOfHomeAuto writes both keys and values as strings, which parseInt below
            // expects.
            HashMap<String, String> sortMap = new Gson().fromJson(mmkvContent, HashMap.class);
            if (sortMap != null) {
                for (int i = 0; i < autoModelList.size(); i++) {
                    String suid = sortMap.get("" + autoModelList.get(i).getWisdom().getWid());
                    if (!TextUtils.isEmpty(suid)) {
                        autoModelList.get(i).setSort(Integer.parseInt(suid));
                    } else {
                        autoModelList.get(i).setSort(autoModelList.size());
                    }
                }

                // Collections.sort is stable, so items with equal sort values, such as several
                // unsaved ones, keep their current relative order.
                Collections.sort(autoModelList, new Comparator<WisdomModel>() {
                    @Override
                    public int compare(WisdomModel o1, WisdomModel o2) {
                        if (o1 == null || o2 == null) {
                            return 0;
                        }
                        // Subtraction cannot overflow here while the values are list indices or
                        // the list size.
                        return (o1.getSort() - o2.getSort());
                    }
                });
            }
        } catch (Exception e) {
            // Any failure is only printed, which can leave some items with new sort values but the
            // list unsorted.
            e.printStackTrace();
        }
    }

    /**
     * 自定义排序，以集合的下标为sort存到本地
     */
    public void saveSortOfHomeAuto(List<WisdomModel> autoModelList) {
        // Each item's position becomes its saved index under the current home's key. A wid that
        // appears twice keeps its later index. An empty list writes nothing, so the earlier saved
        // order remains.
        if (autoModelList == null) {
            return;
        }
        HashMap<String, String> sortMap = new HashMap<>();
        for (int i = 0; i < autoModelList.size(); i++) {
            sortMap.put(String.valueOf(autoModelList.get(i).getWisdom().getWid()), String.valueOf(i));
        }
        if (sortMap.size() != 0) {
            MMKVUtils.putWithKeyValue("auto_mmkv_key", CacheKeys.getAutoItemSortCacheKey(SYSdk.getCacheInstance().getCurrentHomeId()), new Gson().toJson(sortMap));
        }
    }

    /**
     * Adds every stored action that has a mode 1 command to the builder, and unlike getExecuteData
     * it does not skip unchecked devices. It returns the same builder, also when nothing is
     * stored.
     */
    public static WisdomParameter.Builder putWisdomImplement(WisdomParameter.Builder builder) {
        String conditionItem = (String) SPUtil.get(App.getApp(), "data_execute_data", "");

        Type type = new TypeToken<List<AutoDevice>>() {
        }.getType();
        List<AutoDevice> autoDeviceList = new Gson().fromJson(conditionItem, type);
        if (autoDeviceList == null) {
            return builder;
        }

        for (AutoDevice autoDevice : autoDeviceList) {
            String pid = autoDevice.getPid();
            String cmdKey = autoDevice.getCmdId();
            CmdExecuteModel cmdExecuteModel = (CmdExecuteModel) AutoCmdManager.getInstance().getCmdMode(pid, 1, cmdKey);
            if (cmdExecuteModel != null) {
                builder.putWisdomImplement(autoDevice.getDid(), cmdExecuteModel.getExecuteName(), cmdExecuteModel.getExecuteValue());
            }
        }

        return builder;
    }

    /**
     * Uses the current home id as the request id and fixes andOrRun to 1. The condition list can
     * be empty when no condition is stored, and the action list keeps only checked devices with a
     * known command.
     */
    public AutoAdd getAutoAdd(String name, int wisdomType) {
        int id = SYSdk.getCacheInstance().getCurrentHomeId();
        List<AutoAdd.WisdomConditionDTOListBean> conditionData = getConditionData();
        List<AutoAdd.WisdomImplementDTOListBean> executeData = getExecuteData();

        AutoAdd autoAddModel = new AutoAdd();
        autoAddModel.setId(id);
        autoAddModel.setName(name);
        autoAddModel.setType(wisdomType);
        autoAddModel.setAndOrRun(1);
        autoAddModel.setWisdomConditionDTOList(conditionData);
        autoAddModel.setWisdomImplementDTOList(executeData);
        return autoAddModel;
    }
}
