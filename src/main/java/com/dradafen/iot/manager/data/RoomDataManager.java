/*
 * Keeps an in-memory cache of the current user's rooms, read from the local database, together
 * with a map from room id to list position so id lookups need no scan. The list and the map must
 * change together. Removals and reloads rebuild the map, while appends and in-place replacements
 * update it directly. Every change is also written to the database, and after clear() the next
 * getRoomList() reloads both.
 */
package com.dradafen.iot.manager.data;

import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.DB;
import com.dradafen.smart.manager.model.RoomModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomDataManager {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile RoomDataManager instance = null;

    private List<RoomModel> roomList = null;
    /**
     * Room id to index in roomList, valid only while it matches the list order; rooms with ids 5,
     * 7, 9 give {5:0, 7:1, 9:2}.
     */
    private Map<Integer, Integer> indexMap = null;

    private RoomDataManager() {
        initDBRoom();
    }

    /**
     * 单例对象实例
     *
     * @return RoomDataManager instance
     */
    public static RoomDataManager getInstance() {

        if (instance == null) {
            synchronized (RoomDataManager.class) {
                if (instance == null) {
                    instance = new RoomDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * 集合初始化
     */
    public void initDBRoom(){
        // The stored user id defaults to 0 when none is saved, and the database query is scoped to
        // it.
        int uid = (int) SPUtil.get(App.getApp(),"data_user_uid",0);
        roomList = DB.getInstance().getRoomList(uid);
        initIndexMap();
    }

    public List<RoomModel> getRoomList(){
        if (roomList==null){
            initDBRoom();
        }
        return roomList;
    }

    /**
     * 根据主id获取子房间集合
     * @param rid 主房间id
     * @return roomList List
     */
    public List<RoomModel> getRoomListForRoom(int rid){
        List<RoomModel> roomListByRoomId = null;
        // Reads the field directly rather than through getRoomList, so an unloaded cache gives an
        // empty list instead of a reload; the result is never null.
        if (roomList!=null){
            roomListByRoomId=new ArrayList<>();
            for (RoomModel roomModel : roomList) {
                if (roomModel.getRoomId()==rid){
                    roomListByRoomId.add(roomModel);
                }
            }
        }else roomListByRoomId = new ArrayList<>();
        return roomListByRoomId;
    }
    /**
     * 删除房间
     *
     * @param rid 房间rid
     */
    public void deleteRoom(int rid) {
        int index = getRoomRemovePosition(rid);//通过房间id获取房间索引
        if (index != -1) {
            getRoomList().remove(index);
            // Removal shifts later rooms down by one, so the map is rebuilt: deleting id 7 from 5,
            // 7, 9 leaves 9 at index 1, giving {5:0, 9:1}.
            initIndexMap();
            DB.getInstance().removeRoom(rid);
        }
    }

    /**
     * 更新房间列表
     *
     * @param roomList 新房间集合
     */
    public void updateRoomList(List<RoomModel> roomList) {
        // With an incoming list at least as long, each room is added or replaced by id and local
        // extras are kept; otherwise only deletions happen and incoming rooms are not added.
        if (roomList.size() >= getRoomList().size()) {//如果新房间集合大于等于本地房间集合
            for (RoomModel roomModel : roomList) {//判断新集合中是否有冲突房间不存在则新增
                addRoom(roomModel);
            }
        } else {//本地房间集合大于且从服务更新房间集合
            // Ids are collected first and deleted afterwards because deleteRoom removes from the
            // list being iterated.
            List<Integer> deleteRoomList = new ArrayList<>();//定义被本地要删除房间集合
            for (RoomModel roomModel : getRoomList()) {//遍历本地房间集合
                boolean isExist = false;//定义是否存在且默认不存在
                int rid = roomModel.getRoomId();//获取本地遍历房间id
                for (RoomModel bean : roomList) {//遍历网络房间
                    if (bean.getRoomId() == rid) {//如果存在且标识为存在结束此次遍历到下次
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {//等遍历完后,如果不存在本地rid
                    deleteRoomList.add(rid);//并加入删除集合
                }
            }
            for (Integer did : deleteRoomList) {//遍历本地要删的房间集合
                deleteRoom(did);                //删除每一个本地不存在房间
            }
        }
    }

    /**
     * 获取房间对象 通过房间id
     *
     * @param rid 房间id
     * @return 房间对象
     */
    public RoomModel getRoomForId(int rid) {
        if (roomIsExist(rid)) {
            return getRoomList().get(getRoomIndex(rid));
        }
        return null;
    }

    /**
     * 获取房间名字 通过房间id
     *
     * @param rid 房间id
     * @return 房间名字
     */
    public String getRoomNameForId(int rid) {
        RoomModel roomModel = getRoomForId(rid);
        return roomModel!=null? roomModel.getRoomName():null;
    }

    /**
     * 获取房间id 通过房间Normal
     * @return RoomId
     */
    public int getRoomNormalId() {
        int normalRoomId =-1;
        for (RoomModel device : getRoomList()) {
            if (device.getRoomType()==1){
                normalRoomId = device.getRoomId();
                break;
            }
        }
        return normalRoomId;
    }

    /**
     * 添加房间到房间集合
     * @param roomModel 房间对象
     */
    public synchronized void addRoom(RoomModel roomModel) {

        // Loads the list and map first, since roomIsExist treats a null map as "absent".
        getRoomList();
        if (roomIsExist(roomModel.getRoomId())) {
            updateRoom(roomModel);
        } else {
            roomModel.save();
            // The entry is set to the size before appending, which is exactly the index the room
            // lands at: with 3 rooms the new one maps to 3.
            indexMap.put(roomModel.getRoomId(), getRoomList().size());
            getRoomList().add(roomModel);
        }
    }

    /**
     * 更新房间集合
     * @param room 房间对象
     */
    private void updateRoom(RoomModel room) {
        if (room != null) {
            int index = getRoomIndex(room.getRoomId());
            RoomModel dbRoomBean = getRoomList().get(index);
            // The database row id comes from the cached entry, not the incoming model, and the
            // replacement keeps the same index so the map stays valid.
            int bid = dbRoomBean.getId();
            getRoomList().set(index, room);
            DB.getInstance().updateRoom(bid, room);
        }
    }

    /**
     * 判断房间是否存在 通过房间id
     * @param rid 房间id
     * @return true == 存在 false！= 不存在
     */
    public boolean roomIsExist(int rid){
        return indexMap != null && indexMap.containsKey(rid);
    }

    /**
     * 清空房间数据
     */
    public void clear() {
        if (roomList != null) {
            roomList.clear();
            // The map is emptied but not nulled, so roomIsExist reports false until getRoomList
            // reloads both.
            indexMap.clear();
            roomList = null;
        }
    }

    /**
     * 获取房间所在集合索引
     * @param rId 房间id
     * @return 索引
     */
    private int getRoomIndex(int rId) {
       return roomIsExist(rId)? indexMap.get(rId) : -1;
    }

    /**
     * 获取要删除房间所在集合索引
     * @param rId 房间id
     * @return 索引
     */
    private int getRoomRemovePosition(int rId) {
        if (indexMap.containsKey(rId))
            return indexMap.get(rId);
        return -1;
    }

    /**
     * 初始化房id与索引关联的集合
     */
    private void initIndexMap() {
        indexMap = new HashMap<>();
        for (int i = 0; i < roomList.size(); i++) {
            RoomModel room = roomList.get(i);
            indexMap.put(room.getRoomId(), i);
        }
    }

}
