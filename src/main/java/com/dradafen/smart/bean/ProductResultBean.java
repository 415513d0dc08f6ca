package com.dradafen.smart.bean;

import java.util.List;

/**
 * The whole product catalogue: its top-level categories.
 */
public class ProductResultBean {
    public List<ProductItemBean> dataList;

    public List<ProductItemBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<ProductItemBean> dataList) {
        this.dataList = dataList;
    }
}
