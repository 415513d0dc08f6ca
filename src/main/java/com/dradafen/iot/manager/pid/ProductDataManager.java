/*
 * Keeps the product catalogue both as its JSON string and as the parsed ProductData tree. It is
 * seeded from the SharedPreferences key "data_product_list", or from the built-in defaultData JSON
 * when nothing is stored. loadProductList fetches a fresh catalogue with the saved user token,
 * stores it, re-parses it and posts DATA_CHANGE_PRODUCT_DATA on EventBus so listeners can read it
 * again. The lookup getters walk the tree for a PID and return one field of the matching product,
 * or null ("设备" for names) when nothing matches. All of them read the shared curProductData, which
 * is replaced whole on each reload.
 */
package com.dradafen.iot.manager.pid;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.common.EventMsg;
import com.dradafen.iot.manager.retrofit.RequestBodyManager;
import com.dradafen.iot.manager.retrofit.RequestCallbcak;
import com.dradafen.iot.manager.retrofit.RetrofitHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ProductDataManager {
    private static final String TAG = "ProductDataManager";
    private volatile static ProductDataManager instance = null;
    /**
     * Raw JSON last read from or written to preferences.
     */
    private String curProductStr;
    /**
     * Parsed form of curProductStr; the getters guard against it being null.
     */
    private ProductData curProductData;
    /**
     * Fallback catalogue, used only when preferences hold no "data_product_list" value. It has two
     * groups ("照明灯类", "家居安防"), each with one listing holding one product, with PIDs
     * "00010104000101" and "00010104000301".
     */
    private String defaultData = "{\n" +
            "        \"dataList\": [\n" +
            "        {\n" +
            "            \"productShowId\": null,\n" +
            "                \"productShowName\": \"照明灯类\",\n" +
            "                \"productShowEnglishName\": null,\n" +
            "                \"productConfigureContent\": null,\n" +
            "                \"productConfigureImage\": null,\n" +
            "                \"connectionMode\": null,\n" +
            "                \"updateNum\": 0,\n" +
            "                \"apName\": null,\n" +
            "                \"showProduct\": true,\n" +
            "                \"productIcon\": null,\n" +
            "                \"productShowType\": 1,\n" +
            "                \"pid\": null,\n" +
            "                \"subList\": [\n" +
            "            {\n" +
            "                \"productShowId\": null,\n" +
            "                    \"productShowName\": null,\n" +
            "                    \"productShowEnglishName\": null,\n" +
            "                    \"productConfigureContent\": null,\n" +
            "                    \"productConfigureImage\": null,\n" +
            "                    \"connectionMode\": null,\n" +
            "                    \"updateNum\": 0,\n" +
            "                    \"apName\": null,\n" +
            "                    \"showProduct\": false,\n" +
            "                    \"productIcon\": null,\n" +
            "                    \"productShowType\": null,\n" +
            "                    \"pid\": null,\n" +
            "                    \"subList\": [\n" +
            "                {\n" +
            "                    \"productShowId\": null,\n" +
            "                        \"productShowName\": \"智能吸顶灯\",\n" +
            "                        \"productShowEnglishName\": null,\n" +
            "                        \"productConfigureContent\": \"1.将NVC智能吸顶灯上电并开机；\\r\\n2.长按遥控器M键5秒以上，直至灯光呼吸闪烁，吸顶灯进入配网模式。\",\n" +
            "                        \"productConfigureImage\": \"http://img.device-cdn.example/%E5%90%B8%E9%A1%B6%E7%81%AF%E5%9B%BE%E7%89%87.png\",\n" +
            "                        \"connectionMode\": null,\n" +
            "                        \"updateNum\": 0,\n" +
            "                        \"apName\": \"\",\n" +
            "                        \"showProduct\": true,\n" +
            "                        \"productIcon\": \"http://img.device-cdn.example/image/product162x182_2@2x.png\",\n" +
            "                        \"productShowType\": 3,\n" +
            "                        \"pid\": \"00010104000101\",\n" +
            "                        \"subList\": null\n" +
            "                }\n" +
            "            ]\n" +
            "            }\n" +
            "        ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"productShowId\": null,\n" +
            "                \"productShowName\": \"家居安防\",\n" +
            "                \"productShowEnglishName\": null,\n" +
            "                \"productConfigureContent\": null,\n" +
            "                \"productConfigureImage\": null,\n" +
            "                \"connectionMode\": null,\n" +
            "                \"updateNum\": 0,\n" +
            "                \"apName\": null,\n" +
            "                \"showProduct\": true,\n" +
            "                \"productIcon\": null,\n" +
            "                \"productShowType\": 1,\n" +
            "                \"pid\": null,\n" +
            "                \"subList\": [\n" +
            "            {\n" +
            "                \"productShowId\": null,\n" +
            "                    \"productShowName\": \"网关\",\n" +
            "                    \"productShowEnglishName\": null,\n" +
            "                    \"productConfigureContent\": null,\n" +
            "                    \"productConfigureImage\": null,\n" +
            "                    \"connectionMode\": null,\n" +
            "                    \"updateNum\": 0,\n" +
            "                    \"apName\": \"\",\n" +
            "                    \"showProduct\": true,\n" +
            "                    \"productIcon\": null,\n" +
            "                    \"productShowType\": 2,\n" +
            "                    \"pid\": null,\n" +
            "                    \"subList\": [\n" +
            "                {\n" +
            "                    \"productShowId\": null,\n" +
            "                        \"productShowName\": \"多功能网关（带红外万能遥控）\",\n" +
            "                        \"productShowEnglishName\": null,\n" +
            "                        \"productConfigureContent\": \"1. 为网关上电；\\r\\n2. 长按“开关”键5秒以上，直至指示灯慢闪，设备进入配网模式；\",\n" +
            "                        \"productConfigureImage\": \"http://img.device-cdn.example/%E5%90%B8%E9%A1%B6%E7%81%AF%E5%9B%BE%E7%89%87.png\",\n" +
            "                        \"connectionMode\": null,\n" +
            "                        \"updateNum\": 0,\n" +
            "                        \"apName\": \"\",\n" +
            "                        \"showProduct\": true,\n" +
            "                        \"productIcon\": null,\n" +
            "                        \"productShowType\": 3,\n" +
            "                        \"pid\": \"00010104000301\",\n" +
            "                        \"subList\": null\n" +
            "                }\n" +
            "            ]\n" +
            "            }\n" +
            "        ]\n" +
            "        }\n" +
            "    ]\n" +
            "    }";
    private ProductDataManager() {
        // Parsing here means the catalogue is ready as soon as getInstance returns.
        initLocalData();
    }

    /**
     * Double-checked locking on the class; because instance is volatile, the parsing done in the
     * constructor is visible to other threads.
     */
    public static ProductDataManager getInstance() {
        if (instance == null) {
            synchronized (ProductDataManager.class) {
                if (instance == null) {
                    instance = new ProductDataManager();
                }
            }
        }
        return instance;
    }

    public void initLocalData(){
        // A stored server response takes precedence over defaultData; the string must be valid
        // JSON, as Gson throws JsonSyntaxException otherwise.
        curProductStr = (String) SPUtil.get(App.getApp(), "data_product_list", defaultData);
        // Replaces the whole tree, so getters see either the old data or the new, never a merge.
        curProductData = new Gson().fromJson(curProductStr,ProductData.class);
    }

    /**
     * 服务器获取产品列表
     */
    public void loadProductList(){
        String token = (String) SPUtil.get(App.getApp(), "data_user_token", "");
        // RequestBodyManager builds the request body from the token, and the Call yields the
        // response as a String.
        Call<String> getProductList = RetrofitHelper.getInstance().getService().getProductList(RequestBodyManager.getProductList(token));
        // The request runs asynchronously; this method returns at once, and the callback updates
        // state later.
        getProductList.enqueue(new RequestCallbcak() {
            @Override
            public void callback(Throwable t, String response, String errorMsg) {
                // Only a null errorMsg counts as success; on failure the stored and parsed
                // catalogue stay as they were.
                if(errorMsg == null){
                    // Must run before initLocalData, which re-reads preferences; in the other
                    // order the old catalogue would be parsed again.
                    saveServerData(response);
                    initLocalData();
                    // Posted after the tree is replaced, so receivers already read the new data.
                    EventBus.getDefault().post(EventMsg.DATA_CHANGE_PRODUCT_DATA);
                }
            }
        });
    }

    private void saveServerData(String productStr){
        // Does not touch curProductData; initLocalData must follow for the getters to see this
        // response.
        curProductStr = productStr;
        SPUtil.put(App.getApp(),"data_product_list",productStr);
    }

    /**
     * Group names in list order; the result is an empty list, never null, when no catalogue is
     * loaded.
     */
    public List<String> getProductGroupList(){
        List<String> groupList = new ArrayList<>();
        if(curProductData == null || curProductData.getDataList() == null){
            return groupList;
        }
        // A group with a null name adds a null entry.
        for (ProductData.ProductDataBean productDataBean : curProductData.getDataList()) {
            groupList.add(productDataBean.getProductGroupName());
        }

        return groupList;
    }

    /**
     * position follows the order of getProductGroupList. An out-of-range value throws
     * IndexOutOfBoundsException, and null comes back only when no catalogue is loaded.
     */
    public ProductData.ProductDataBean getProductData(int position) {
        if (curProductData != null && curProductData.getDataList() != null) {
            return curProductData.getDataList().get(position);
        }
        return null;
    }

    @Nullable
    private ProductData.ProductDataBean.ProductListBean.ProductBean getProductModel(String pid) {
        if (curProductData != null && curProductData.getDataList() != null) {
            for (ProductData.ProductDataBean productDataBean : curProductData.getDataList()) {
                if (productDataBean.getProductList() == null) {
                    continue;
                }
                for (ProductData.ProductDataBean.ProductListBean productListBean : productDataBean.getProductList()) {
                    if (productListBean.getSubList() == null) {
                        continue;
                    }
                    for (ProductData.ProductDataBean.ProductListBean.ProductBean bean : productListBean.getSubList()) {
                        // Exact match first, then the type-and-subtype match from checkPidChild; a
                        // null bean PID fails both.
                        if((bean.getPid() != null && bean.getPid().equals(pid)) || checkPidChild(bean.getPid(),pid)){
                            return bean;
                        }
                    }
                }
            }
        }
        return null;
    }

    private boolean checkPidChild(String pid,String checkPid){
        // Both IDs need more than 12 characters so that substring(6,12) is in range;
        // "00010104000101" and "00020204000199" match through "040001".
        return pid != null && pid.length() > 12 && checkPid != null && checkPid.length() > 12 && pid.substring(6,12).equals(checkPid.substring(6,12));
    }

    public String getProductConfigImg(String pid){
        ProductData.ProductDataBean.ProductListBean.ProductBean productModel = getProductModel(pid);
        // A non-null model already implies the list existed during the search, so null here means
        // the PID is unknown.
        if(productModel == null || curProductData.getDataList() == null){
            return null;
        }
        return productModel.getProductConfigureImage();
    }

    /**
     * Setup steps text; in the default data the steps are separated by \r\n line breaks.
     */
    public String getProductConfigContent(String pid){
        ProductData.ProductDataBean.ProductListBean.ProductBean productModel = getProductModel(pid);
        if(productModel == null || curProductData.getDataList() == null){
            return null;
        }
        return productModel.getProductConfigureContent();
    }

    /**
     * Returns null for the default catalogue, which has no factoryResetContent key.
     */
    public String getFactoryResetContent(String pid){
        ProductData.ProductDataBean.ProductListBean.ProductBean productModel = getProductModel(pid);
        if(productModel == null || curProductData.getDataList() == null){
            return null;
        }
        return productModel.getFactoryResetContent();
    }

    /**
     * Unlike the other getters, this one falls back to "设备" and catches any exception thrown
     * during the lookup.
     */
    public String getProductName(String pid){
        try {
            ProductData.ProductDataBean.ProductListBean.ProductBean productModel = getProductModel(pid);
            if(productModel != null && curProductData.getDataList() != null){
                return productModel.getProductShowName();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Returned when no product matches or the lookup throws; a match whose name is null still
        // returns null.
        return "设备";
    }

    /**
     * Access-point name of the product, which is "" in the default data.
     */
    public String getProductApName(String pid){
        ProductData.ProductDataBean.ProductListBean.ProductBean productModel = getProductModel(pid);
        if(productModel == null || curProductData.getDataList() == null){
            return null;
        }
        return productModel.getApName();
    }

    /**
     * Reads the same field as getFactoryResetContent, so both return identical text.
     */
    public String getProductResetContent(String pid){
        ProductData.ProductDataBean.ProductListBean.ProductBean productModel = getProductModel(pid);
        if(productModel == null || curProductData.getDataList() == null){
            return null;
        }
        return productModel.getFactoryResetContent();
    }

    /**
     * For the default catalogue this is always null, since its products store "connectionMode":
     * null.
     */
    public String getProductConnectionMode(String pid){
        ProductData.ProductDataBean.ProductListBean.ProductBean productModel = getProductModel(pid);
        if(productModel == null || curProductData.getDataList() == null){
            return null;
        }
        return productModel.getConnectionMode();
    }

}
