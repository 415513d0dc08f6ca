/*
 * Lazily created singleton that holds the catalogue in productResult. The constructor restores the
 * last stored reply, fetchProducts replaces it with a parsed cloud reply and stores the raw text,
 * and getProductItem walks whatever tree is current. An unreadable stored reply is logged and
 * leaves the cache empty until a fetch succeeds.
 */
package app.manager;

import android.text.TextUtils;

import app.net.RequestCallback;
import app.net.RetrofitClient;
import app.sdk.SmartSdk;
import app.util.CacheStore;
import app.util.JsonUtils;
import app.util.Logger;

import com.dradafen.sdk.common.Error;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.ProductItemBean;
import com.dradafen.smart.bean.ProductResultBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-memory copy of the cloud product catalogue, a three-level tree
 * (dataList -> category.subList -> product.subList). The last reply is also kept in the store, so
 * the catalogue is there before the first fetch of a session.
 */
public class ProductCache {
    private static final String TAG = "ProductCache";
    /**
     * Holds the reply's status string exactly as received, not a re-serialized bean.
     */
    private static final String CACHE_KEY = "data_sdk_product_list";

    private static volatile ProductCache instance;

    /**
     * Null until a stored or fetched reply parses. Swapped whole, never edited in place.
     */
    public volatile ProductResultBean productResult;

    private ProductCache() {
        try {
            // The "" default makes a missing key skip parsing.
            String json = (String) CacheStore.get(CacheStore.context, CACHE_KEY, "");
            if (!TextUtils.isEmpty(json)) {
                productResult = JsonUtils.gson.fromJson(json, ProductResultBean.class);
            }
        } catch (Exception e) {
            Logger.error(TAG, "cached product list unreadable: " + e);
        }
    }

    public static ProductCache getInstance() {
        if (instance == null) {
            synchronized (ProductCache.class) {
                if (instance == null) {
                    instance = new ProductCache();
                }
            }
        }
        return instance;
    }

    /** The product whose pid (or one of the comma-separated pids of its pid list) is productId. */
    public ProductItemBean getProductItem(String productId) {
        // Read once into a local, so a fetch finishing mid-walk cannot switch trees partway.
        ProductResultBean result = productResult;
        if (productId == null || result == null || result.getDataList() == null) {
            return null;
        }
        // Only third-level entries are compared. Top-level and category pids are never matched,
        // and the first product in tree order wins when two list the same pid.
        for (ProductItemBean top : result.getDataList()) {
            if (top == null || top.getSubList() == null) {
                continue;
            }
            for (ProductItemBean category : top.getSubList()) {
                if (category == null || category.getSubList() == null) {
                    continue;
                }
                for (ProductItemBean product : category.getSubList()) {
                    if (product != null && matches(product, productId)) {
                        return product;
                    }
                }
            }
        }
        return null;
    }

    public ProductItemBean getProduct(String productId) {
        return getProductItem(productId);
    }

    public ProductItemBean getProductModel(String productId) {
        return getProductItem(productId);
    }

    /**
     * Exact, case-sensitive match. Example: productId "A" matches a product with pid "B" and
     * pidList "C, A", because each split part is trimmed.
     */
    private static boolean matches(ProductItemBean product, String productId) {
        if (productId.equals(product.getPid())) {
            return true;
        }
        String pidList = product.getPidList();
        if (!TextUtils.isEmpty(pidList)) {
            for (String pid : pidList.split(",")) {
                if (productId.equals(pid.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Loads the catalogue from the cloud, keeps it, and hands back its top-level list. */
    public void fetchProducts(final ResultCallBack<List<ProductItemBean>> callBack) {
        RequestBody requestBody = null;
        try {
            JSONObject dto = new JSONObject();
            dto.put("updateNum", 0);
            // If this throws, requestBody stays null and the request is still enqueued with it.
            requestBody = JsonUtils.toRequestBody(SmartSdk.getInstance().getUserToken(), (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitClient.getInstance().getAccountApi().listSimpleProducts(requestBody)
                .enqueue(new RequestCallback() {
                    @Override
                    public void onResult(Throwable throwable, String status, String data) {
                        // On success the reply JSON arrives in status. On failure status and data
                        // go to onError unchanged.
                        if (throwable == null) {
                            ProductResultBean result = null;
                            try {
                                // A parse failure reports ERROR_FAIL and keeps the previous
                                // catalogue and store.
                                result = JsonUtils.gson.fromJson(status, ProductResultBean.class);
                            } catch (Exception e) {
                                Logger.error(TAG, "product list unreadable: " + e);
                                if (callBack != null) {
                                    callBack.onError(Error.ERROR_FAIL.getCodeStr(), e.getMessage());
                                }
                                return;
                            }
                            // A null result, as Gson gives for empty input, keeps the old
                            // catalogue, yet the callback still gets onSuccess with an empty list.
                            if (result != null) {
                                productResult = result;
                                CacheStore.put(CacheStore.context, CACHE_KEY, status);
                            }
                            if (callBack != null) {
                                List<ProductItemBean> list = result == null || result.getDataList() == null
                                        ? new ArrayList<ProductItemBean>() : result.getDataList();
                                callBack.onSuccess(list);
                            }
                        } else if (callBack != null) {
                            callBack.onError(status, data);
                        }
                    }
                });
    }
}
