package com.dradafen.sdk.wisdom;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.WisdomImplement;
import com.dradafen.smart.bean.result.WisdomModel;

import java.util.List;

/**
 * 智慧插件
 */
public interface IWisdom {
    /**
     * 获取智慧列表
     *
     * @param queryParameter 搜索参数
     * @param resultCallBack 搜索结果
     */
    void getWisdomList(QueryWisdomParameter queryParameter, ResultCallBack<List<WisdomModel>> resultCallBack);

    /**
     * 智慧执行
     *
     * @param wisdomModel 要执行的智慧对象
     */

    void executeWisdom(WisdomModel wisdomModel);

    /**
     * 开关智慧
     *
     * @param wisdomId       智慧id
     * @param openOrClose    true 开启 false关闭
     * @param resultCallBack 开关结果
     */
    void switchWisdom(long wisdomId, boolean openOrClose, ResultCallBack resultCallBack);

    /**
     * 删除智慧
     *
     * @param wisdomId       智慧id
     * @param resultCallBack 删除成功失败
     */
    void deleteWisdom(long wisdomId, ResultCallBack resultCallBack);

    /**
     * 添加智慧
     *
     * @param wisdomModel    智慧对象
     * @param resultCallBack 添加智慧成功失败结果
     */
    void addWisdom(WisdomModel wisdomModel, ResultCallBack<WisdomModel> resultCallBack);


    /**
     * 更新智慧
     *
     * @param wisdomModel    智慧对象
     * @param resultCallBack 更新智慧成功失败结果
     */
    void updateWisdom(WisdomModel wisdomModel, ResultCallBack resultCallBack);


    /**
     * 更新智慧名称
     *
     * @param wisdomId
     * @param name
     * @param resultCallBack
     */
    void updateWisdomName(final long wisdomId, final String name, ResultCallBack resultCallBack);

    /**
     * 修改智慧支持家庭模式
     *
     * @param wisdomId
     * @param name
     * @param supportHomePage
     * @param resultCallBack
     */
    void updateWisdomSupportHomePage(final long wisdomId, final String name, final int supportHomePage, ResultCallBack resultCallBack);

    /**
     * 获取自动分组设备列表
     *
     * @param hid 家庭id
     * @param did 主控did
     * @param resultCallBack 回调
     */
    void getAutoGroupDeviceList(long hid, int did, ResultCallBack<List<WisdomImplement>> resultCallBack);


    /**
     * 注册智慧状态监听
     *
     * @param listener 智慧状态变化监听
     */
    void registerWisdomStatusListener(OnWisdomStatusListener listener);

    /**
     * 反注册智慧状态监听
     *
     * @param listener 智慧状态变化监听
     */
    void unRegisterWisdomStatusListener(OnWisdomStatusListener listener);
}
