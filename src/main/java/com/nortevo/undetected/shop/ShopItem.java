/*
 * Holds one purchasable item: display name, price text, description and the SKU passed to the
 * billing calls; the price is display text only.
 */
package com.nortevo.undetected.shop;

public class ShopItem {

    private final String name;
    private final String price;
    private final String desc;
    private final String sku;

    public ShopItem(String name, String price, String desc, String sku) {
        this.name = name;
        this.price = price;
        this.desc = desc;
        this.sku = sku;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getSku() {
        return sku;
    }
}
