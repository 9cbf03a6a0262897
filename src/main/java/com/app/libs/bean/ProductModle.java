/*
 * Holds one shop product for the list and detail screens. The price and thumbnail stay as the text
 * received, and the stock count is a boxed Integer guarded against null.
 */
package com.app.libs.bean;

/**
 * 商城商品. Serializable: passed whole to the detail screen.
 */
public class ProductModle extends BaseModle {
    private String productName;
    private String price;//shown as is, e.g. "29.9"
    /**
     * Starts at 0, and setInventory turns null into 0, so getInventory() can be unboxed without a
     * null check.
     */
    private Integer inventory = 0;//库存, never null
    private int salesCount;//已售
    private String recommendedReason;
    private String productThumbnailUrl;//relative path or full URL

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Integer getInventory() {
        return inventory;
    }

    public void setInventory(Integer inventory) {
        // Example: setInventory(null) leaves 0, and setInventory(5) stores 5.
        this.inventory = inventory == null ? 0 : inventory;
    }

    public int getSalesCount() {
        return salesCount;
    }

    public void setSalesCount(int salesCount) {
        this.salesCount = salesCount;
    }

    public String getRecommendedReason() {
        return recommendedReason;
    }

    public void setRecommendedReason(String recommendedReason) {
        this.recommendedReason = recommendedReason;
    }

    public String getProductThumbnailUrl() {
        return productThumbnailUrl;
    }

    public void setProductThumbnailUrl(String productThumbnailUrl) {
        this.productThumbnailUrl = productThumbnailUrl;
    }
}
