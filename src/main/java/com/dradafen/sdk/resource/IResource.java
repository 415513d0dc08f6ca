/*
 * Declares the resource service that ResourcePlugin exposes. Country lists, product lists and
 * product details come back through a ResultCallBack, while most lookups keyed by a product pid
 * string return their result directly. It also carries the current country code, a manifest map to
 * initialise from, and an MQTT connection flag.
 */
package com.dradafen.sdk.resource;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.ProductItemBean;
import com.dradafen.iot.manager.pid.ProductData;
import com.dradafen.smart.bean.result.ResourceInfo;
import com.dradafen.smart.manager.cmd.type.WirelessType;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.iot.manager.pid.BrandType;
import com.dradafen.iot.manager.pid.ProductType;

import java.util.List;
import java.util.Map;

public interface IResource {
    /**
     * 国家或地区列表
     *
     * @param resultCallBack
     */
    void getCountryResourceList(ResultCallBack<List<ResourceInfo>> resultCallBack);

    void initOssToken();

    void getProductList(ResultCallBack<List<ProductItemBean>> resultCallBack);

    /**
     * Returns a list directly, unlike getProductList above, which hands its list to a callback.
     */
    List<ProductItemBean> getCachedProductList();

    /**
     * Description:
     *
     *  获取设备管理 缓存线程 获取单个产品
     */
    ProductItemBean getProductModel(String pid);
    /**
     * Takes the pid as an int, where the other pid lookups take a String.
     */
    ProductItemBean getProductModelByAliPid(int pid);
    /**
     * Description:
     *
     *  根据产品pid 获取对应 品牌
     */
    BrandType getBrandType(String pid);

    /**
     * Description:
     *
     *  根据产品pid 获取对应 无线类型
     */
    WirelessType getWirelessType(String pid);

    void getProductDetail(String pid, ResultCallBack<ProductItemBean> resultCallBack);

    BaseDeviceManifest getDeviceManifest(String pid);

    /**
     * This interface does not define what the int mode means; the result arrives as one
     * ProductData object.
     */
    void getSimpleProductList(int mode, ResultCallBack<ProductData> resultCallBack);

    /**
     * Description:
     *
     *  获取设备类型
     */
    ProductType getProductType(String pid);

    /**
     * Description:
     *
     *  获取设备类型,格式不带0x
     */
    String getProductTypeStringNo0x(String pid);

    /**
     * Description:
     *
     *  获取设备子类型,格式不带0x
     */
    String getSubTypeStringNo0x(String pid);

    String getCurrentCountryCode();

    String setCurrentCountry(String countryCode);


    List<ResourceInfo> getCacheCountryResourceList();


    /**
     * 初始化设备管理器
     */
    void initDeviceManifest(Map<String, BaseDeviceManifest> map);

    boolean getMqttIsConnect();

}
