/*
 * Keeps the homes of the user id held by SmartSdk as an in-memory list loaded from the local
 * store, plus a map from homeId to list position, and keeps list, map and store in step. The
 * single instance comes from getInstance, and construction loads the homes at once. Every change
 * that shifts positions in homes is followed by rebuildIndex, and updateHome and saveHome rely on
 * that map to find the cached entry and its database id. addHomeInfo turns a HomeInfo into a
 * HomeModel plus room models and hands the rooms to RoomDataManager.
 */
package app.manager;

import app.sdk.SmartSdk;
import app.util.CacheStore;
import app.util.Logger;
import app.util.TextBuilder;
import app.util.JsonUtils;

import com.dradafen.smart.bean.result.DeviceData;
import com.dradafen.smart.bean.result.HomeInfo;
import com.dradafen.smart.bean.result.RoomInfo;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.manager.model.HomeModel;
import com.dradafen.smart.manager.model.RoomModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeDataManager {

    /**
     * Read without a lock in getInstance. It is volatile so that another thread sees a fully built
     * instance once the field is non-null.
     */
    public static volatile HomeDataManager instance;

    public  List<HomeModel> homes=null;

    /**
     * Must match homes position for position. It is rebuilt after removals and extended by hand in
     * saveHome when a home is appended.
     */
    public Map<Integer,Integer> homeIndexMap=null; //根据 homeId 获取位置

    public final void removeStaleHomes(){
        try {
            // A home is dropped only when no member of this set has its database id. Since the set
            // is built from the same list, that happens only when the HashSet merged it with an
            // equal home carrying a different id.
            Set<HomeModel> cachedRoomSet=new HashSet<>(getHomes());
            List<HomeModel> homeRemoveList=new ArrayList<>();
            for (HomeModel homeModel:getHomes()){
                boolean flag=false;
                for (HomeModel cachedHomeModel:cachedRoomSet) {
                    if(cachedHomeModel.getId()==homeModel.getId()){
                        flag=true;
                    }
                }
                if(!flag){
                    homeRemoveList.add(homeModel);
                }
            }
            for (HomeModel homeModel:homeRemoveList){
                Logger.d("HomeDataManager", "deleteHomeById() called with: model = [" + homeModel + "]");
                getHomes().remove(homeModel);
                LocalDataStore.getInstance().deleteHome(homeModel.getId());

            }
            // Runs after the removals because they shift later positions. loadHomes also relies on
            // this call to build the map in the first place.
            rebuildIndex();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null when the map is not built or the id is not cached, with no fallback to the
     * store.
     */
    public HomeModel getHomeById(int homeId){
        HomeModel homeModel=null;
        if(homeIndexMap!=null&&homeIndexMap.containsKey(homeId)){
            homeModel= getHomes().get(getHomeIndex(homeId));
        }
        return homeModel;
    }

    public boolean containsHome(int homeId){
        if(homeIndexMap!=null){
            return homeIndexMap.containsKey(homeId);
        }
        return false;
    }


    /**
     * -1 marks an unknown id, so callers that pass the result to List.get must check containsHome
     * first.
     */
    public final int getHomeIndex(int homeId){
        if(homeIndexMap!=null&&homeIndexMap.containsKey(homeId)){
            return homeIndexMap.get(homeId);
        }
        return -1;
    }


    public void removeHomeById(int homeId){
        int homeIndex=-1;
        if(homeIndexMap.containsKey(homeId)){
            homeIndex=homeIndexMap.get(homeId);
        }
        if(homeIndex!=-1){
            getHomes().remove(homeIndex);
            // Rebuilt right after removal because later homes move up one place. For example, with
            // homeIds [7, 9, 12], removing 9 leaves 12 at position 1 while the old map would still
            // point it at 2.
            rebuildIndex();
            LocalDataStore.getInstance().deleteHomesById(homeId);
        }
    }

    /**
     * offset may be negative. Only the cached model changes, nothing is written to the store here,
     * and an uncached homeId is ignored.
     */
    public void updateRoomCount(int homeId,int offset){
        HomeModel homeModel=this.getHomeById(homeId);
        if(homeModel!=null){
            homeModel.setRoomCount(homeModel.getRoomCount()+offset);
        }
    }

    /**
     * This mutates the caller's HomeInfo before conversion. A null room list yields a room count
     * of 0, and the home is saved before its rooms are synced under its homeId.
     */
    public void addHomeInfo(HomeInfo homeInfo){
        homeInfo.setUserType(0);                //默认家庭类型为0
        HomeModel home = new HomeModel().toHomeModel(homeInfo);
        home.setRegionCode(SmartSdk.getInstance().getCountryId());
        List<RoomModel> roomModels = new ArrayList<>();
        if (null != homeInfo.getRoomInfoList()) {
            toRoomModels(SmartSdk.getInstance().getUserId(), SmartSdk.getInstance().getCountryId(), homeInfo, roomModels);
        }
        home.setRoomCount(roomModels.size());
        this.saveHome(home);

        RoomDataManager.getInstance().syncRooms(roomModels, home.getHomeId());
    }
    public void saveHome(HomeModel home){
        if(this.containsHome(home.getHomeId())){
            this.updateHome(home);
        }else{
            home.save();
            Logger.i("HomeDataManager","addHome() called with: model.save(); = [" + home + "] "+"homeId=["+home.getHomeId() +"]"+"userId="+home.getUserId()+ " 数据库id=" + home.getId());
            // The position is read before add, so it equals the new home's index: with three
            // cached homes, the new one is mapped to 3 and then stored at 3.
            homeIndexMap.put(home.getHomeId(),getHomes().size());
            getHomes().add(home);
        }
    }

    public void syncHomes(List<HomeModel> newHomes){
        List<Integer> removeHomeIds=new ArrayList<>();
        for(HomeModel homeModel:newHomes){
            saveHome(homeModel);
        }
        // Ids are collected first and removed afterwards, because removing from homes while
        // iterating it would throw ConcurrentModificationException. contains compares with
        // HomeModel.equals.
        for(HomeModel  homeModel:getHomes()){
            if(!newHomes.contains(homeModel)){
                removeHomeIds.add(homeModel.getHomeId());
            }
        }
        for(int removeHomeId:removeHomeIds){
            removeHomeById(removeHomeId);
        }

        removeStaleHomes();

    }

    public static HomeDataManager getInstance() {
        if(instance==null){
            synchronized (HomeDataManager.class){
                if(instance==null){
                    instance=new HomeDataManager();
                }
            }
        }

        return instance;
    }

    public List<HomeModel> getHomes() {
        if(homes==null){
            loadHomes();
        }
        return homes;
    }

    public HomeDataManager(){
        loadHomes();
    }

    /**
     * Appends one DeviceModel per device, stamping the home's hid and the given region. A userId
     * of 0 leaves the user id set by the conversion.
     */
    public void toDeviceModels(int userId, int regionCode, HomeInfo homeInfo, List<DeviceModel> deviceModels) {

        JSONObject attrMaps = null;
        for (DeviceData deviceData : homeInfo.getDeviceInfoList()) {

            DeviceModel deviceModel = new DeviceModel().toDeviceModel(deviceData);

            if (deviceData.getDeviceInfo().getStatusInfo() != null && !deviceData.getDeviceInfo().getStatusInfo().equals("")) {

                String status = deviceData.getDeviceInfo().getStatusInfo();

                // attrMaps is reassigned on every path of this block, so an earlier device's
                // attrMaps never carries over.
                try {
                    JSONObject json = JsonUtils.parse(status);
                    if (json != null && json.has("attrMaps")) {
                        attrMaps = json.getJSONObject("attrMaps");
                    } else {
                        attrMaps = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    attrMaps = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    attrMaps = null;
                }




                // The key is the flag name followed by the device id, so device 42 reads
                // data_device_need_show_loading_flag42. A missing entry counts as false.
                String key = TextBuilder.create("data_device_need_show_loading_flag").append(deviceModel.getDeviceId()).toString();
                boolean sendFlag = (boolean) CacheStore.get(CacheStore.context, key, false);

                // Status attributes replace the converted ones only when attrMaps was found, the
                // device status is non-zero and the cached flag is false.
                if (attrMaps != null && deviceModel.getDeviceStatus() != 0 && !sendFlag) {
                    String attrStr = JsonUtils.parseAttrMaps(attrMaps);
                    deviceModel.setDeviceAttrs(attrStr);
                }
            }
            if (userId != 0) {
                deviceModel.setUserId(userId);
            }
            deviceModel.setHomeId(homeInfo.getHid());
            deviceModel.setRegionCode(regionCode);
            deviceModels.add(deviceModel);


        }
    }

    /**
     * Appends rather than replaces. The caller must ensure the room list is non-null, as
     * addHomeInfo does.
     */
    public void toRoomModels(int userId, int regionCode, HomeInfo homeInfo, List<RoomModel> roomModels) {
        for (RoomInfo roomInfo : homeInfo.getRoomInfoList()) {
            RoomModel roomModel = new RoomModel().toRoomModel(roomInfo);
            roomModel.setRegionCode(regionCode);
            roomModel.setUserId(userId);
            roomModels.add(roomModel);
        }
    }


    /**
     * Writes 0 to every cached home, then 1 to current. current's homeId must already be cached,
     * since updateHome looks up its position.
     */
    public void setCurrentHome(HomeModel current){
        for(HomeModel homeModel:getHomes()){
            homeModel.setHomeCurrent(0);
            updateHome(homeModel);
        }
        current.setHomeCurrent(1);
        updateHome(current);
    }

    /**
     * Precondition: the homeId is in the map, otherwise getHomeIndex gives -1 and get throws. The
     * incoming object takes the cached entry's database id, so the store row is updated rather
     * than duplicated.
     */
    public void updateHome(HomeModel home){
        if(home!=null){
            int homeIndex=getHomeIndex(home.getHomeId());
            int dbid=getHomes().get(homeIndex).getId();
            home.setId(dbid);
            getHomes().set(homeIndex,home);
            LocalDataStore.getInstance().updateHome(dbid,home);
        }

    }



    public void loadHomes() {
        int userId=SmartSdk.getInstance().getUserId();
        homes = LocalDataStore.getInstance().queryHomes(userId);
        removeStaleHomes();
    }


    /**
     * Reads the homes field directly, so it must run after homes is assigned. If two homes share a
     * homeId, the later position wins.
     */
    public final void rebuildIndex(){
        homeIndexMap=new HashMap<>();
        for(int i=0;i<homes.size();i++){
            HomeModel homeModel=homes.get(i);
            homeIndexMap.put(homeModel.getHomeId(),i);
        }
    }


}
