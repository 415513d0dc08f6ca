package com.dradafen.sdk.home.group;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.UpdateType;
import com.dradafen.smart.manager.model.GroupModel;

import java.util.List;

/**
 * Group operations. Results arrive only through the callbacks. addGroup delivers the new
 * GroupModel. updateGroup takes added ids, removed ids and the name in one call, and updateType
 * names the kind of operation.
 */
public interface IGroup {

    /**
     * 添加群组
     *
     * @param deviceIds 设备id数组
     * @param groupName 群组名
     * @param groupIcon 群组icon
     * @param callBack
     */
    void addGroup(int[] deviceIds, String groupName, String groupIcon, ResultCallBack<GroupModel> callBack);

    /**
     * 删除群组
     *
     * @param groupId  群组id
     * @param callBack
     */
    void deleteGroup(int groupId, ResultCallBack callBack);

    /**
     * 删除群组（批量）
     *
     * @param groupId  群组id
     * @param callBack
     */
    void deleteGroupList(List<Integer> groupId, ResultCallBack callBack);

    /**
     * 操作群组
     *
     * @param groupId    要操作群组id
     * @param addIds     添加的设备id
     * @param removeIds  删除的设备id
     * @param groupName  群组名
     * @param updateType 群组操作类型
     * @param callBack
     */
    void updateGroup(int groupId, int[] addIds, int[] removeIds, String groupName, UpdateType updateType, ResultCallBack callBack);

    /**
     * 注册群组状态回调
     *
     * @param l 回调监听
     */
    void registerGroupStatusListener(OnGroupStatusListener l);

    /**
     * 解注册群组状态回调
     *
     * @param l 回调监听
     */
    void unRegisterGroupStatusListener(OnGroupStatusListener l);
}
