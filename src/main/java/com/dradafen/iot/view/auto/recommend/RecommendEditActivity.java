/*
 * Builds and saves one recommended automation for the mode passed in at start. The list has a
 * trigger-condition section followed by an execution section, grouped by product type. The
 * condition is read from the "data_condition_data" preference, and device picks from
 * "data_execute_data". Checkbox toggles and command results write every device row back to
 * "data_execute_data" through notifyDeviceData, so a later loadData shows the same choices. The
 * add button first submits the automation over Retrofit, then relabels itself, and a second press
 * posts a success event and opens MainActivity.
 */
package com.dradafen.iot.view.auto.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.common.EventMsg;
import com.dradafen.iot.data.bean.AutoBean;
import com.dradafen.iot.data.bean.AutoDevice;
import com.dradafen.iot.data.bean.AutoDeviceBean;
import com.dradafen.iot.data.build.AutoBuild;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.iot.data.request.AutoAdd;
import com.dradafen.iot.manager.auto.AutoCmdManager;
import com.dradafen.iot.manager.auto.AutoManager;
import com.dradafen.iot.manager.data.DeviceDataManager;
import com.dradafen.iot.manager.data.RoomDataManager;
import com.dradafen.iot.manager.pid.PidManager;
import com.dradafen.iot.manager.retrofit.RequestBodyManager;
import com.dradafen.iot.manager.retrofit.RequestCallbcak;
import com.dradafen.iot.manager.retrofit.RetrofitHelper;
import com.dradafen.iot.manifest.BaseDeviceManifest;
import com.dradafen.iot.view.MainActivity;
import com.dradafen.iot.view.adpter.RecommendEditAdapter;
import com.dradafen.iot.view.auto.DeviceCmdActivity;
import com.dradafen.iot.view.auto.condition.ConditionActivity;
import com.dradafen.iot.view.base.BaseActionActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class RecommendEditActivity extends BaseActionActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.iv_scene)
    ImageView ivScene;
    @BindView(R.id.rv_auto)
    RecyclerView rvAuto;
    @BindView(R.id.bt_add)
    Button btAdd;
    /**
     * Mode number from getStartType; initModeString handles only 3, 4 and 5, and for any other
     * value curModeTitle and curModeHint stay null, which also leaves addAuto with a null
     * automation name.
     */
    int curMode;
    String curModeTitle;
    String curModeHint;
    /**
     * Created in initListView during initVariables; initListener dereferences it, so it needs
     * initVariables to have run first.
     */
    RecommendEditAdapter editAdapter ;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recommend_edit);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.auto_recommend_page_title));
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        curMode  = getStartType();
        // Writes to tvTitle and tvHint, so it relies on ButterKnife.bind in initView having run
        // before this.
        initModeString();
        initListView();
    }

    @Override
    protected void initListener() {
        editAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity itemEntity = (MultiItemEntity) adapter.getData().get(position);
                // Type 1 opens the condition picker with request code 10000, and onActivityResult
                // reloads the whole list for that code.
                if (itemEntity.getItemType() == 1) {
                    // Records this activity's class name with AutoManager before leaving for the
                    // condition picker.
                    AutoManager.getInstance().setAutoCmdDestClass(RecommendEditActivity.class.getName());
                    Intent intent = new Intent(mContext, ConditionActivity.class);
                    intent.putExtra("data_condition_dest",1);
                    startActivityForResult(intent,10000);
                } else if (itemEntity.getItemType() == 4) {
                    // Type 4 rows are device rows, and the adapter position goes along with them
                    // so onActivityResult can find the same row when the chosen command comes back
                    // with request code 0.
                    AutoDeviceBean deviceBean = (AutoDeviceBean) adapter.getData().get(position);
                    Intent intent = new Intent(mContext, DeviceCmdActivity.class);
                    intent.putExtra("data_cmd_type",1);
                    intent.putExtra("data_cmd_device_id",deviceBean.did);
                    intent.putExtra("data_device_position",position);
                    intent.putExtra("data_cmd_check",deviceBean.itemCmd);
                    intent.putExtra("data_cmd_dest",1);
                    startActivityForResult(intent,0);
                }
            }

        });
        editAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.item_check){
                    AutoDeviceBean  autoBean = (AutoDeviceBean)adapter.getData().get(position);
                    // Flips the row's selection in place, then enables the add button only while
                    // isNotCheck returns false, and persists all device rows.
                    autoBean.itemCheck = !autoBean.itemCheck;
                    editAdapter.notifyDataSetChanged();
                    if (editAdapter.isNotCheck()){
                        btAdd.setEnabled(false);
                    } else {
                        btAdd.setEnabled(true);
                    }
                    notifyDeviceData();
                }
            }
        });
    }


    @Override
    protected void loadData() {
        super.loadData();
        // Rebuilds the list from scratch on each call, with the condition header and row first and
        // then the execute header and product groups.
        List<AutoDevice> autoDevices = getDeviceChecks();
        final Map<Integer, List<AutoDevice>> typeDeviceMap = getPidTypeDeviceMap(autoDevices);
        List<MultiItemEntity> autoBeanList = new ArrayList<>();
        autoBeanList.addAll(getConditionBeanData());
        autoBeanList.addAll(getExecuteBeanData(typeDeviceMap));
        editAdapter.setNewData(autoBeanList);
    }

    /**
     * Merges the current executable devices with the stored selections. For example, a stored
     * entry with did 7, checked and cmdId "x" gives device 7 cmd "x" and check true, while other
     * devices keep the defaults from toAutoDevice.
     */
    private List<AutoDevice> getDeviceChecks() {
        List<AutoDevice> autoDevices = new ArrayList<>();
        List<DeviceModel> executeList =  DeviceDataManager.getInstance().getAutoExecuteDeviceList( );
        String data = (String) SPUtil.get(App.getApp(), "data_execute_data", "");
        Type type = new TypeToken<List< AutoDevice>>(){}.getType();
        // An empty stored string makes Gson return null here, which getCheckDevice treats as no
        // stored selections.
        List<AutoDevice> checkDevices  = new Gson().fromJson(data,type);
        for (DeviceModel deviceModel: executeList) {
            // the device used as the trigger condition is not offered as an action
            if (deviceModel.getDeviceId() != AutoManager.getInstance().getConditionDid()) {
                AutoDevice autoDevice = deviceModel.toAutoDevice();
                AutoDevice autoExecuteDevice = getCheckDevice(deviceModel.getDeviceId(),checkDevices);
                if (autoExecuteDevice!=null){
                    autoDevice.setCmdId(autoExecuteDevice.getCmdId());
                    autoDevice.setCheck(true);
                }
                autoDevices.add(autoDevice);
            }
        }
        return autoDevices;
    }

    /**
     * Returns the first stored entry that has this did and is checked. Stored entries that are
     * unchecked are skipped, so such a device keeps its default command and stays unchecked. A
     * null list yields null.
     */
    private AutoDevice getCheckDevice(int did, List<AutoDevice> autoDevices) {
        if (autoDevices!=null){
            Iterator<AutoDevice> iterator = autoDevices.iterator();
            while (iterator.hasNext()) {
                AutoDevice autoDevice = iterator.next();
                if (autoDevice.getDid() == did && autoDevice.isCheck()){
                    return autoDevice;
                }
            }
        }
        return null;
    }

    @NonNull
    private List<MultiItemEntity> getExecuteBeanData(Map<Integer, List<AutoDevice>> productMap) {
        List<MultiItemEntity> autoBeanList = new ArrayList<>();
        // Header row that opens the execute section.
        autoBeanList.add(new AutoBean(getString(R.string.auto_recommend_page_execute), R.mipmap.iv_auto_type_timer));
        autoBeanList.addAll(initExecute(productMap));
        return autoBeanList;
    }

    /**
     * Makes one parent AutoBean per product key with an AutoDeviceBean child for each device. Keys
     * come from a HashMap, so the order of the groups is not fixed.
     */
    private List<MultiItemEntity> initExecute(Map<Integer, List<AutoDevice>> productMap) {
        List<MultiItemEntity> autoBeanList = new ArrayList<>();
        for (Integer pcid : productMap.keySet()) {
            BaseDeviceManifest deviceManifest = PidManager.getInstance().getDeviceManifest(pcid);
            // Name and icon come from the product's manifest and are shared by every child row in
            // this group.
            String productName = App.getApp().getString(deviceManifest.getDeviceConfig().getDeviceProductName());
            int res = deviceManifest.getDeviceConfig().getDeviceIcon();
            List<AutoDevice> deviceModelList = productMap.get(pcid);
            AutoBean autoBean = new AutoBean("", productName, "",0);
            for (AutoDevice autoDevice : deviceModelList) {
                String roomName = RoomDataManager.getInstance().getRoomNameForId(autoDevice.getRid());
                AutoDeviceBean deviceBean = new AutoDeviceBean("", autoDevice.getDeviceName(), roomName, res);
                // With no stored command, a default is taken from AutoCmdManager for this pid,
                // using arguments 1 and 0.
                if (autoDevice.getCmdId()==null){
                    deviceBean.itemCmd = AutoCmdManager.getInstance().getCmdIdForIndex( 1,autoDevice.getPid(), 0);
                }else {
                    deviceBean.itemCmd = autoDevice.getCmdId() ;
                }
                // did is what notifyDeviceData later uses to look the device up again, and
                // itemCheck seeds the row's checkbox.
                deviceBean.did = autoDevice.getDid();
                deviceBean.itemCheck = autoDevice.isCheck() ;
                autoBean.addSubItem(deviceBean);
            }
            autoBeanList.add(autoBean);
        }
        return autoBeanList;
    }

    private List<MultiItemEntity> getConditionBeanData() {
        List<MultiItemEntity> autoBeanList = new ArrayList<MultiItemEntity>();
        // Header row, followed by exactly one condition row built by initCondition.
        autoBeanList.add(new AutoBean(getString(R.string.auto_page_trigger_condition), R.mipmap.ic_condition_title));
        AutoBean condition = initCondition();
        autoBeanList.add(condition);
        return autoBeanList;
    }

    /**
     * Picks the condition row by the "type" field of the stored JSON. Type 2 builds a device
     * condition and type 3 a timer condition, each from the full string. An empty string, type 1,
     * any other type or malformed JSON all fall back to the click condition.
     */
    private AutoBean initCondition() {
        String conditionStr = (String) SPUtil.get(App.getApp(), "data_condition_data", "");
        if (conditionStr == null || conditionStr.isEmpty()) {
            return new AutoBuild().autoClickBuild();
        }
        try {
            int type = new JSONObject(conditionStr).getInt("type");
            switch (type) {
                case 1:
                    return new AutoBuild().autoClickBuild();
                case 2:
                    return new AutoBuild().autoDeviceBuild(conditionStr);
                case 3:
                    return new AutoBuild().autoTimerBuild(conditionStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new AutoBuild().autoClickBuild();
    }


    /**
     * Groups devices by the index of their product child type. For example, three devices whose
     * pids map to indexes 2, 2 and 5 give {2: [a, b], 5: [c]}. A null list gives an empty map.
     */
    @NonNull
    private Map<Integer, List<AutoDevice>> getPidTypeDeviceMap(List<AutoDevice> deviceList) {
        Map<Integer, List<AutoDevice>> productMap = new HashMap<>();
        if (deviceList != null) {
            for (AutoDevice autoDevice : deviceList) {
                int pcid = PidManager.getInstance().getProductChildType(autoDevice.getPid()).getIndex();
                if (!productMap.containsKey(pcid)) {
                    List<AutoDevice> list = new ArrayList<AutoDevice>();
                    list.add(autoDevice);
                    productMap.put(pcid, list);
                } else {
                    List<AutoDevice> list = productMap.get(pcid);
                    list.add(autoDevice);
                }
            }
        }
        return productMap;
    }



    private void initListView() {
        // The adapter also receives whether the current home's user is admin.
        editAdapter = new RecommendEditAdapter(new ArrayList<MultiItemEntity>(), AppHelper.isCurrentHomeAdmin());
        rvAuto.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvAuto.setAdapter(editAdapter);
    }


    private void initModeString() {
        switch (curMode){
            case 5:
                curModeTitle = getString(R.string.auto_recommend_page_mode_leave_home);
                curModeHint = getString(R.string.auto_recommend_page_tips1);
                break;
            case 4:
                curModeTitle = getString(R.string.auto_recommend_page_mode_go_home);
                curModeHint = getString(R.string.auto_recommend_page_tips);
                break;
            case 3:
                curModeTitle = getString(R.string.auto_recommend_page_mode_sleep);
                curModeHint = getString(R.string.auto_recommend_page_tips2);
                break;
        }
        tvTitle.setText(curModeTitle);
        tvHint.setText(curModeHint);
    }

    @OnClick({ R.id.bt_add})
    public void onViewClicked() {
        // Taps that ButtonFastUtil judges too fast are ignored; the key it checks is R.id.tb_menu.
        if (!ButtonFastUtil.isFastDoubleClick(R.id.tb_menu)) {
            // The button's label acts as its state: it shows the add text until a create succeeds,
            // then the to-see text.
            if (btAdd.getText().equals(getString(R.string.auto_page_add))) {
                addAuto();
            } else if (btAdd.getText().equals(getString(R.string.auto_page_to_see))) {
                postEvent(EventMsg.DATA_AUTO_SUCCESS);
                startActivity(MainActivity.class);
            }
        }
    }

    private void addAuto() {
        showProgress(R.string.global_tip_create_auto_ing);
        String token = (String) SPUtil.get(App.getApp(), "data_user_token", "");
        // The automation is named after the mode title chosen in initModeString.
        String autoName = curModeTitle;
        int autoType = AutoManager.getInstance().getAutoType();
        // AutoManager supplies both the type and the request body contents, and the body is sent
        // with the stored user token.
        AutoAdd autoAdd = AutoManager.getInstance().getAutoAdd(autoName,autoType);
        Call<String> call = RetrofitHelper.getInstance().getService().addAuto(RequestBodyManager.addAuto(token, autoAdd));
        call.enqueue(new RequestCallbcak() {
            @Override
            public void callback(Throwable t, String response, String errorMsg) {
                // Progress is dismissed on both success and failure. On failure a toast appears
                // only when errorMsg is non-null, and the button keeps its add label so the user
                // can retry.
                dismissProgress();
                if (t == null) {
                    showToast(R.string.global_tip_create_success);
                    btAdd.setText(R.string.auto_page_to_see);
                } else {
                    if (errorMsg != null) {
                        showToast(errorMsg);
                    }
                }
            }
        });
    }

    /**
     * Writes every device row, checked or not, to "data_execute_data", overwriting the previous
     * value. getDeviceChecks later honours only the checked entries.
     */
    private void notifyDeviceData() {
        List<MultiItemEntity> autoBeanList = editAdapter.getData();
        List<AutoDevice> deviceList = new ArrayList<>();
        for (MultiItemEntity autoBean : autoBeanList) {
            if (autoBean.getItemType() == 4) {
                AutoDeviceBean autoDeviceBean = (AutoDeviceBean) autoBean;
                // Starts from a fresh AutoDevice for the row's did, then overrides check, did and
                // command with the row's current values.
                AutoDevice autoDevice = DeviceDataManager.getInstance().getDeviceForId(autoDeviceBean.did).toAutoDevice();
                autoDevice.setCheck(autoDeviceBean.itemCheck);
                autoDevice.setDid(autoDeviceBean.did);
                autoDevice.setCmdId(autoDeviceBean.itemCmd);
                deviceList.add(autoDevice);
            }
        }
        SPUtil.put(mContext, "data_execute_data", new Gson().toJson(deviceList));
    }

    @Override
    protected void onActivityResult( int requestCode,  int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 0 with RESULT_OK updates a row. Its command is replaced at the echoed
        // position, which defaults to 0, and the change is persisted.
        if (requestCode == 0 && resultCode == RESULT_OK){
            String cmd = data.getStringExtra("data_cmd_check");
            int devicePosition = data.getIntExtra("data_device_position", 0);
            AutoDeviceBean deviceBean = (AutoDeviceBean) editAdapter.getData().get(devicePosition);
            deviceBean.itemCmd = cmd;
            editAdapter.notifyItemChanged(devicePosition);
            notifyDeviceData();
        }else if (requestCode==10000){
            loadData();
        }
    }
}
