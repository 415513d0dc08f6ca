/*
 * Holds the product catalogue that ProductDataManager parses with Gson, as a three-level tree:
 * groups, each with listings, each with products that carry a PID and setup texts and images. Gson
 * fills fields by their names, so JSON keys "dataList", "productShowName", "subList" and so on map
 * directly whatever the accessors are called. Keys with no matching field, like "productShowType",
 * are skipped.
 */
package com.dradafen.iot.manager.pid;

import java.util.List;

public class ProductData {

    /**
     * Top-level groups in JSON order; ProductDataManager's group positions index into this list.
     */
    private List<ProductDataBean> dataList;

    public List<ProductDataBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<ProductDataBean> data) {
        this.dataList = data;
    }

    /**
     * One catalogue group, whose name is read from the "productShowName" key.
     */
    public static class ProductDataBean {
        /**
         * Exposed as getProductGroupName/setProductGroupName, although the field name, and so the
         * JSON key, is productShowName.
         */
        private String productShowName;
        /**
         * Likewise exposed as getProductList; it is null when the JSON has "subList": null, and
         * ProductDataManager skips that case.
         */
        private List<ProductListBean> subList;
        /**
         * Filled by Gson but has no accessor at this level.
         */
        private boolean showProduct;

        public String getProductGroupName() {
            return productShowName;
        }

        public void setProductGroupName(String productGroupName) {
            this.productShowName = productGroupName;
        }

        public List<ProductListBean> getProductList() {
            return subList;
        }

        public void setProductList(List<ProductListBean> productList) {
            this.subList = productList;
        }

        /**
         * Middle level between a group and its products; in the default data its name may be null.
         */
        public static class ProductListBean {
            private String productShowName;
            private boolean showProduct;
            private int updateNum;
            /**
             * Products in this listing; ProductDataManager skips a listing whose list is null.
             */
            private List<ProductBean> subList;

            public String getProductShowName() {
                return productShowName;
            }

            public void setProductShowName(String productShowName) {
                this.productShowName = productShowName;
            }

            public boolean isShowProduct() {
                return showProduct;
            }

            public void setShowProduct(boolean showProduct) {
                this.showProduct = showProduct;
            }

            public int getUpdateNum() {
                return updateNum;
            }

            public void setUpdateNum(int updateNum) {
                this.updateNum = updateNum;
            }

            public List<ProductBean> getSubList() {
                return subList;
            }

            public void setSubList(List<ProductBean> subList) {
                this.subList = subList;
            }

            /**
             * Leaf entry that ProductDataManager looks up by PID to supply setup images, texts and
             * access-point names.
             */
            public static class ProductBean {

                /**
                 * 14-character hex product ID, e.g. "00010104000101", matched either exactly or by
                 * its characters 6–12.
                 */
                private String pid;
                private String productShowName;
                private String productIcon;
                private String productConfigureImage;
                private String productConfigureContent;
                private String connectionMode;
                /**
                 * The default data stores "" here, not null.
                 */
                private String apName;
                /**
                 * Absent from the default JSON, so it stays null there.
                 */
                private String factoryResetContent;
                /**
                 * Gson reads JSON numbers into this int, and a missing key leaves 0.
                 */
                private int updateNum;
                private boolean showProduct;

                public String getPid() {
                    return pid;
                }

                public void setPid(String pid) {
                    this.pid = pid;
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

                public String getProductConfigureImage() {
                    return productConfigureImage;
                }

                public void setProductConfigureImage(String productConfigureImage) {
                    this.productConfigureImage = productConfigureImage;
                }

                public String getProductConfigureContent() {
                    return productConfigureContent;
                }

                public void setProductConfigureContent(String productConfigureContent) {
                    this.productConfigureContent = productConfigureContent;
                }

                public String getConnectionMode() {
                    return connectionMode;
                }

                public void setConnectionMode(String connectionMode) {
                    this.connectionMode = connectionMode;
                }

                public String getApName() {
                    return apName;
                }

                public void setApName(String apName) {
                    this.apName = apName;
                }

                public String getFactoryResetContent() {
                    return factoryResetContent;
                }

                public void setFactoryResetContent(String factoryResetContent) {
                    this.factoryResetContent = factoryResetContent;
                }

                public int getUpdateNum() {
                    return updateNum;
                }

                public void setUpdateNum(int updateNum) {
                    this.updateNum = updateNum;
                }

                public boolean isShowProduct() {
                    return showProduct;
                }

                public void setShowProduct(boolean showProduct) {
                    this.showProduct = showProduct;
                }
            }
        }
    }
}
