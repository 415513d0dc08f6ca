/*
 * Implements IResource by delegating each call to a singleton: country resources to
 * ResourceManager, product data to ProductCache and SmartHomeApi, manifest and type lookups to
 * DeviceManifestManager, connection state to MqttManager and the storage token to OssManager. The
 * cache getters return whatever the singletons currently hold without fetching. The callback
 * methods start a load and report through ResultCallBack. The only logic of its own is the product
 * search by aliPid.
 */
package app.sdk.impl;

import app.util.Logger;
import app.manager.ResourceManager;
import app.manager.DeviceManifestManager;
import app.manager.ProductCache;
import app.mqtt.MqttManager;
import app.net.callback.SmartHomeApi;
import app.oss.OssManager;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.resource.IResource;
import com.dradafen.smart.bean.ProductItemBean;
import com.dradafen.smart.bean.ProductResultBean;
import com.dradafen.iot.manager.pid.ProductData;
import com.dradafen.smart.bean.result.ResourceInfo;
import com.dradafen.smart.manager.cmd.type.WirelessType;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.iot.manager.pid.BrandType;
import com.dradafen.iot.manager.pid.ProductType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ResourceProvider implements IResource {


    @Override
    public List<ResourceInfo> getCacheCountryResourceList() {
        // Returns ResourceManager's own list field rather than a copy, so it holds whatever the
        // last fetch left there.
        return ResourceManager.getInstance().resources;
    }

    @Override
    public void getCountryResourceList(ResultCallBack<List<ResourceInfo>> callBack) {
        ResourceManager.getInstance().fetchResources(callBack);
    }


    @Override
    public String getCurrentCountryCode() {
        return ResourceManager.getInstance().regionCode;
    }

    @Override
    public String setCurrentCountry(String countryCode) {
        return ResourceManager.getInstance().setSelectCountry(countryCode);
    }


    @Override
    public List<ProductItemBean> getCachedProductList() {
        ProductResultBean productResultBean = ProductCache.getInstance().productResult;
        // Before a product result is cached this returns a new empty list rather than null; after
        // that it returns the cached bean's data list.
        return productResultBean == null ? new ArrayList<>() : productResultBean.getDataList();
    }

    @Nullable
    @Override
    public ProductItemBean getProductModel(String productId) {
        return ProductCache.getInstance().getProductModel(productId);
    }

    @Override
    public ProductItemBean getProductModelByAliPid(int aliPid) {
        // Searches the cached tree three levels deep (top-level items, then their categories, then
        // products) and returns the first product whose comma-separated id list holds aliPid as an
        // exact token. Example: "101,205" with aliPid 205 splits into ["101", "205"] and matches,
        // while "101, 205" yields the token " 205", which does not match. Returns null when
        // nothing is cached, the list is empty or no product matches. Every sub-list on the path
        // must be non-null.
        ProductCache productCache = ProductCache.getInstance();
        ProductResultBean productResultBean = productCache.productResult;
        if (productResultBean != null && productResultBean.getDataList() != null && !productCache.productResult.getDataList().isEmpty()) {
            Iterator<ProductItemBean> iterator = productCache.productResult.getDataList().iterator();
            while (iterator.hasNext()) {
                for (ProductItemBean category : iterator.next().getSubList()) {
                    for (ProductItemBean product : category.getSubList()) {
                        String aligenieProductIdList = product.getAligenieProductIdList();
                        if (!TextUtils.isEmpty(aligenieProductIdList)) {
                            // comma separated list of AliGenie product ids
                            String[] aliPids = aligenieProductIdList.split(",");
                            Logger.log("ProductDataManager", "getProductModel() called with: aliPid = " + Arrays.toString(aliPids) + "  aliPid=" + aliPid);
                            if (Arrays.asList(aliPids).contains(String.valueOf(aliPid))) {
                                return product;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }


    @Override
    public void getProductList(ResultCallBack<List<ProductItemBean>> callBack) {
        ProductCache.getInstance().fetchProducts(callBack);
    }

    @Override
    public void getProductDetail(String productId, ResultCallBack<ProductItemBean> callBack) {
        // Detail and simple-list requests are sent to SmartHomeApi rather than through
        // ProductCache as getProductList is.
        SmartHomeApi.getInstance().getProductItem(productId, callBack);
    }


    @Override
    public void getSimpleProductList(int pid, ResultCallBack<ProductData> callBack) {
        SmartHomeApi.getInstance().getProductData(pid, callBack);
    }


    @Override
    public void initDeviceManifest(Map<String, BaseDeviceManifest> productManifestMap) {
        // The manifest map is handed over as is; the pid-based lookups below all read from
        // DeviceManifestManager.
        DeviceManifestManager.getInstance().initDeviceManifest(productManifestMap);
    }

    @Override
    public String getSubTypeStringNo0x(String subType) {
        return DeviceManifestManager.getInstance().getSubTypeStringNo0x(subType);
    }

    @Override
    public String getProductTypeStringNo0x(String pid) {
        return DeviceManifestManager.getInstance().getProductTypeStringNo0x(pid);
    }

    @Override
    public BaseDeviceManifest getDeviceManifest(String pid) {
        return DeviceManifestManager.getInstance().getDeviceManifest(pid);
    }

    @Override
    public WirelessType getWirelessType(String pid) {
        return DeviceManifestManager.getInstance().getWirelessType(pid);
    }

    @Override
    public ProductType getProductType(String pid) {
        return DeviceManifestManager.getInstance().getProductType(pid);
    }

    @Override
    public BrandType getBrandType(String pid) {
        return DeviceManifestManager.getInstance().getBrandType(pid);
    }

    @Override
    public boolean getMqttIsConnect() {
        return MqttManager.getInstance().isRealConnected();
    }


    @Override
    public void initOssToken() {
        // A new OssTokenCallback is created per call. It only logs success and ignores errors, so
        // this method gives its caller no result.
        OssManager.getInstance().ensureValidToken(new OssTokenCallback(this));
    }
}
