/*
 * Caches the rooms of the home whose id SmartSdk holds, sorted by sort number, with a map from
 * roomId to list position, and keeps that cache and the local store in step. saveRoom,
 * removeRoomById and syncRoomModels change both. saveRoomForHome, syncRooms and
 * getDefaultRoomIdForHome work on the store alone, for any home. After anything that moves rooms,
 * sortRooms and then rebuildIndex run so that the map matches the sorted list. clear drops the
 * singleton so the next getInstance builds and loads a fresh one.
 */
package app.manager;

import app.sdk.SmartSdk;

import com.dradafen.smart.bean.result.RoomInfo;
import com.dradafen.smart.manager.model.RoomModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RoomDataManager {

    public  List<RoomModel> rooms=null;
    public  Map<Integer,Integer> roomIndexMap=null; //根据 roomId 获取位置
    public static volatile RoomDataManager instance;

    public synchronized void saveRoom(RoomModel roomModel){
        // Forces the first load, which also builds the map. Without it, containsRoom would see a
        // null map and an existing room would be inserted as a new row.
        getRooms();
        if(containsRoom(roomModel.getRoomId())){
            int roomIndex=getRoomIndex(roomModel.getRoomId());
            int dbid=getRooms().get(roomIndex).getId();
            roomModel.setId(dbid);
            getRooms().set(roomIndex,roomModel);
            LocalDataStore.getInstance().updateRoom(dbid,roomModel);
        }else{
            roomModel.save();
            // Mapped at the current size before add, so the new room gets that position.
            // Re-sorting is left to syncRoomModels.
            roomIndexMap.put(roomModel.getRoomId(),getRooms().size());
            getRooms().add(roomModel);
        }
    }


    public RoomModel getRoomById(int roomId){
        RoomModel roomModel=null;
        if(roomIndexMap!=null&&roomIndexMap.containsKey(roomId)){
            roomModel=getRooms().get(getRoomIndex(roomId));
        }else{
            // A room outside the cache is read from the store for the current user, whatever its
            // home, and is not added to the cache.
            roomModel=LocalDataStore.getInstance().queryRoom(SmartSdk.getInstance().getUserId(),roomId);
        }
        return roomModel;
    }

    public final int getRoomIndex(int roomId){
        if(roomIndexMap!=null&&roomIndexMap.containsKey(roomId)){
            return roomIndexMap.get(roomId);
        }
        return -1;
    }
    public final void sortRooms(){
        List<RoomModel> roomModels = this.getRooms();
        try {
            // Collections.sort is stable, so equal sort numbers keep their relative order. The map
            // is not rebuilt here, so callers must call rebuildIndex afterwards.
            Collections.sort(roomModels, new RoomComparator(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void removeStaleRooms(){
        try {
            // Same rule as for homes: a room is dropped only when no set member has its database
            // id, which needs HashSet to have merged it with an equal room.
            Set<RoomModel> cachedRoomSet=new HashSet<>(getRooms());
            List<RoomModel> roomRemoveList=new ArrayList<>();
            for (RoomModel roomModel:getRooms()){
                boolean flag=false;
                for (RoomModel cachedRoomModel:cachedRoomSet) {
                    if(cachedRoomModel.getId()==roomModel.getId()){
                        flag=true;
                    }
                }
                if(!flag){
                    roomRemoveList.add(roomModel);
                }
            }
            for (RoomModel roomModel:roomRemoveList){
                getRooms().remove(roomModel);
                LocalDataStore.getInstance().deleteRoom(roomModel.getId());
            }
            rebuildIndex();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    public void removeRoomById(int roomId){
        int roomIndex=-1;
        if(roomIndexMap.containsKey(roomId)){
            roomIndex=roomIndexMap.get(roomId);
        }
        if(roomIndex!=-1){
            getRooms().remove(roomIndex);
            // Rebuilt right after removal because every later room moves up one position.
            rebuildIndex();
            LocalDataStore.getInstance().deleteRoomsById(roomId);
        }
    }

    public RoomDataManager(){
        loadRooms();
    }

    public static RoomDataManager getInstance() {
        if(instance==null){
            synchronized (RoomDataManager.class){
                if(instance==null){
                    instance=new RoomDataManager();
                }
            }
        }

        return instance;
    }

    /**
     * 按家庭保存房间,数据库中已有多条记录时更新第一条并删除其余
     * @param homeId
     * @param roomModel
     */
    public synchronized  void saveRoomForHome(int homeId, RoomModel roomModel){
        // Touches only the store, never the cache. For example, if rows 5, 8 and 9 match, row 5 is
        // updated and rows 8 and 9 are deleted.
        List<RoomModel> roomModels = LocalDataStore.getInstance().queryRoomsByRoomId(SmartSdk.getInstance().getUserId(), homeId, roomModel.getRoomId());
        if (roomModels == null || roomModels.isEmpty()) {
            roomModel.save();
        } else {
            LocalDataStore.getInstance().updateRoom(roomModels.get(0).getId(), roomModel);
            for (int j = 0, size2 = roomModels.size(); j < size2; j++) {
                // The loop starts at 0, so this guard skips the first row, which was just updated.
                if (j > 0) {
                    LocalDataStore.getInstance().deleteRoom(roomModels.get(j).getId());
                }
            }
        }
    }

    public void syncRoomInfos(List<RoomInfo> roomInfos){
        List<RoomModel> roomModels = new ArrayList<>();
        for (RoomInfo roomInfo : roomInfos) {
            roomModels.add(new RoomModel().toRoomModel(roomInfo));
            // Each room of type 1 is handed to SmartSdk, so if several match, the last one wins.
            if (roomInfo.getRoomType() == 1) {
            int roomId = roomInfo.getRoomId();
            SmartSdk.getInstance().setRoomId(roomId);
        }
        }
        syncRoomModels(roomModels);
    }

    /**
     * 没有该房间  执行添加操作
     * 已经属在该房间  则执行更新操作
     * @param roomModels
     * @param homeId
     */
    public void syncRooms(List<RoomModel> roomModels, int homeId) {
        for (RoomModel roomModel : roomModels) {
           saveRoomForHome(homeId,roomModel);
        }

        // remove the droped out
        List<Integer> removeRoomIds = new ArrayList<>();  //用来记录需要删除的房间

        // The store is re-read after the saves, and any room of this home not equal to one in
        // roomModels is deleted by roomId. The cache is not refreshed.
        List<RoomModel> localRooms = LocalDataStore.getInstance().queryRooms(SmartSdk.getInstance().getUserId(), homeId);
        for (RoomModel localRoom : localRooms) {
            if (!roomModels.contains(localRoom)) {
                removeRoomIds.add(localRoom.getRoomId());
            }
        }
        for (int roomId : removeRoomIds) {
            LocalDataStore.getInstance().deleteRoomsById(roomId);
        }

    }





    public void updateSortNums(Map<String, Integer> departs) {
        Set<String> departIds = departs.keySet();
        for (String departId : departIds) {
            // Keys are room ids as text. A key that is not a decimal integer makes parseInt throw
            // and stops the loop.
            RoomModel roomModel = getRoomById(Integer.parseInt(departId));
            if (roomModel != null) {
                // Sets the number on the returned object only and writes nothing to the store, so
                // for a room outside the cache the change is lost.
                roomModel.setSortNum(departs.get(departId));
            }
        }
        // For example, {"3": 2, "5": 1} puts room 5 before room 3. Sorting comes before
        // rebuildIndex so the map reflects the new order.
        this.sortRooms();
        rebuildIndex();


    }

    /**
     * 缓存中是否有该房间,
     * 有则进行更新,无则新增
     * @param roomModels
     */
    public void syncRoomModels(List<RoomModel> roomModels){
        List<Integer> removeRoomIds=new ArrayList<>();
        for(RoomModel roomModel:roomModels){
            saveRoom(roomModel);
        }
        for(RoomModel  roomModel:getRooms()){
            if(!roomModels.contains(roomModel)){
                removeRoomIds.add(roomModel.getRoomId());
            }
        }
        for(int removeRoomId:removeRoomIds){
            removeRoomById(removeRoomId);
        }

        removeStaleRooms();
        sortRooms();
        rebuildIndex();
    }

    public List<RoomModel> getRooms() {
        if(rooms==null){
            loadRooms();
        }
        return rooms;
    }


    /**
     * Returns the first room of type 1 in sorted order, or 0 when there is none.
     */
    public int getDefaultRoomId() {
        for (RoomModel roomModel : getRooms()) {
            if (roomModel.getRoomType() == 1) { // default room
                return roomModel.getRoomId();
            }
        }

        return 0;
    }


    public List<RoomModel> getRoomsForHome(int homeId){
        // The current home gets the live cached list, so edits to it change the cache; other homes
        // get a fresh store query.
        if(homeId==SmartSdk.getInstance().getHomeId()){
            return getRooms();
        }
        return LocalDataStore.getInstance().queryRooms(SmartSdk.getInstance().getUserId(),homeId);
    }




    public int getDefaultRoomIdForHome(int homeId) {
        // Always queries the store, even for the current home, so it sees rows written by
        // saveRoomForHome.
        List<RoomModel> roomModels=LocalDataStore.getInstance().queryRooms(SmartSdk.getInstance().getUserId(),homeId);



        for (RoomModel roomModel : roomModels) {
            if (roomModel.getRoomType() == 1) { // default room
                return roomModel.getRoomId();
            }
        }

        return 0;
    }



    public void loadRooms(){
        int userId=SmartSdk.getInstance().getUserId();
        int homeId=SmartSdk.getInstance().getHomeId();
         rooms = LocalDataStore.getInstance().queryRooms(userId,homeId);

        // removeStaleRooms builds the map, but sorting moves rooms, so rebuildIndex runs again.
        removeStaleRooms();
        sortRooms();
        rebuildIndex();

    }


    public final void rebuildIndex(){
        roomIndexMap=new HashMap<>();
        for(int i=0;i<rooms.size();i++){
            RoomModel roomModel=rooms.get(i);
            roomIndexMap.put(roomModel.getRoomId(),i);
        }
    }


    public boolean containsRoom(int roomId){
        if(roomIndexMap!=null){
            return roomIndexMap.containsKey(roomId);
        }
        return false;
    }


    /**
     * Old references stay usable; a later getRooms call on one of them reloads from the store
     * because rooms is null.
     */
    public synchronized void clear() {
        instance=null;
        rooms=null;
        roomIndexMap=null;
    }
}
