package com.dradafen.sdk.home;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.HomeInfo;
import com.dradafen.smart.manager.model.HomeModel;
import com.dradafen.smart.manager.model.RoomModel;

import java.util.List;

/**
 * Home operations. Every method returns void and reports only through its callback. addHome and
 * deleteHome deliver an Integer result, getHomeList a list of HomeModel, and getHomeDetails a
 * HomeInfo. The remaining calls use an untyped callback.
 */
public interface IHome {

    /**
     * 添加家庭
     *
     * @param homeName 家庭名
     * @param homeIcon 家庭icon
     * @param roomList 家庭下房间
     * @param callBack
     */
    void addHome(String homeName, String homeIcon, List<RoomModel> roomList, ResultCallBack<Integer> callBack);

    /**
     * 删除家庭
     *
     * @param homeId
     * @param callBack
     */
    void deleteHome(int homeId, ResultCallBack<Integer> callBack);


    /**
     * 获取家庭列表
     *
     * @param callBack
     */
    void getHomeList(ResultCallBack<List<HomeModel>> callBack);

    /**
     * 获取家庭详情
     *
     * @param homeId
     * @param callBack
     */
    void getHomeDetails(int homeId, ResultCallBack<HomeInfo> callBack);

    /**
     * 修改家庭
     *
     * @param homeId
     * @param homeName
     * @param homeIcon
     * @param callBack
     */
    void updateHomeInfo(int homeId, String homeName, String homeIcon, ResultCallBack callBack);

    /**
     * 切换家庭
     *
     * @param homeId   家庭id
     * @param callBack 查询回调
     */
    void switchHome(int homeId, ResultCallBack callBack);

    /**
     * 注册家庭状态回调
     *
     * @param l 回调监听
     */
    void registerHomeStatusListener(OnHomeStatusListener l);

    /**
     * 解注册家庭状态回调
     *
     * @param l 回调监听
     */
    void unRegisterHomeStatusListener(OnHomeStatusListener l);
}
