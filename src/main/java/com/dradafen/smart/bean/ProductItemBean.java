/*
 * Serializable node of the product catalogue tree; serializing a node also writes its subtree
 * through subList. Fields are public with plain getters and setters, and nothing is checked or
 * parsed, so comma-separated lists and url fields stay as raw strings. toString gives a short
 * summary that counts children instead of printing them.
 */
package com.dradafen.smart.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One node of the cloud product catalogue. The catalogue is a tree: categories, their product
 * groups, then the products, each level in subList. Leaves carry the pid and the texts and urls of
 * the add-device flow.
 */
public class ProductItemBean implements Serializable {

    /**
     * Activation type of a device added by hand in AP mode.
     */
    public static final int TYPE_MANUAL_AP = 4;

    /**
     * This is the main product id; pidList holds further ids, so matching a device against a node
     * may need both fields.
     */
    public String pid;
    /**
     * Further pids served by the same product, comma separated.
     */
    public String pidList;
    /**
     * Being an int, it reads as 0 when never set, not as null.
     */
    public int productShowId;
    public String productShowName;
    public String productIcon;
    /**
     * Ali product ids of the product, comma separated, for example "12,34".
     */
    public String aligenieProductIdList;
    /**
     * "wifi", "ble", ...
     */
    public String connectionMode;
    /**
     * Stored as one unparsed string.
     */
    public String configureUrls;
    /**
     * The AP-mode counterpart of configureUrls, also left unparsed.
     */
    public String apConfigureUrls;
    /**
     * This and the next four fields are display texts for the add-device screens, kept exactly as
     * received and possibly null.
     */
    public String configureHelpContent;
    public String normalConfirmContent;
    public String compatibleConfirmContent;
    public String productConfigureContent;
    public String factoryResetContent;
    /**
     * Defaults to false when not set.
     */
    public boolean showProduct;
    /**
     * May be null, and getSubList returns it as is, without the empty-list fallback that
     * BleInfo.getBle uses, so walk the tree with null checks.
     */
    public List<ProductItemBean> subList;
    /**
     * Has a getter but no setter, so only direct field access or reflection-based deserialization
     * fills it.
     */
    public String apName;

    public String getApName() {
        return apName;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPidList() {
        return pidList;
    }

    public void setPidList(String pidList) {
        this.pidList = pidList;
    }

    public int getProductShowId() {
        return productShowId;
    }

    public void setProductShowId(int productShowId) {
        this.productShowId = productShowId;
    }

    public String getProductShowName() {
        return productShowName;
    }

    public void setProductShowName(String productShowName) {
        this.productShowName = productShowName;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public void setProductIcon(String productIcon) {
        this.productIcon = productIcon;
    }

    public String getAligenieProductIdList() {
        return aligenieProductIdList;
    }

    public void setAligenieProductIdList(String aligenieProductIdList) {
        this.aligenieProductIdList = aligenieProductIdList;
    }

    public String getConnectionMode() {
        return connectionMode;
    }

    public void setConnectionMode(String connectionMode) {
        this.connectionMode = connectionMode;
    }

    public String getConfigureUrls() {
        return configureUrls;
    }

    public void setConfigureUrls(String configureUrls) {
        this.configureUrls = configureUrls;
    }

    public String getApConfigureUrls() {
        return apConfigureUrls;
    }

    public void setApConfigureUrls(String apConfigureUrls) {
        this.apConfigureUrls = apConfigureUrls;
    }

    public String getConfigureHelpContent() {
        return configureHelpContent;
    }

    public void setConfigureHelpContent(String configureHelpContent) {
        this.configureHelpContent = configureHelpContent;
    }

    public String getNormalConfirmContent() {
        return normalConfirmContent;
    }

    public void setNormalConfirmContent(String normalConfirmContent) {
        this.normalConfirmContent = normalConfirmContent;
    }

    public String getCompatibleConfirmContent() {
        return compatibleConfirmContent;
    }

    public void setCompatibleConfirmContent(String compatibleConfirmContent) {
        this.compatibleConfirmContent = compatibleConfirmContent;
    }

    public String getProductConfigureContent() {
        return productConfigureContent;
    }

    public void setProductConfigureContent(String productConfigureContent) {
        this.productConfigureContent = productConfigureContent;
    }

    public String getFactoryResetContent() {
        return factoryResetContent;
    }

    public void setFactoryResetContent(String factoryResetContent) {
        this.factoryResetContent = factoryResetContent;
    }

    public boolean isShowProduct() {
        return showProduct;
    }

    public void setShowProduct(boolean showProduct) {
        this.showProduct = showProduct;
    }

    /**
     * Returns the live list, so changes made through it change this node.
     */
    public List<ProductItemBean> getSubList() {
        return subList;
    }

    public void setSubList(List<ProductItemBean> subList) {
        this.subList = subList;
    }

    @Override
    public String toString() {
        // Shows only the child count, so logging a category does not print its whole subtree; a
        // null subList shows as 0, the same as an empty list.
        return "ProductItemBean{" +
                "pid='" + pid + '\'' +
                ", productShowId=" + productShowId +
                ", productShowName='" + productShowName + '\'' +
                ", connectionMode='" + connectionMode + '\'' +
                ", subList=" + (subList == null ? 0 : subList.size()) +
                '}';
    }
}
