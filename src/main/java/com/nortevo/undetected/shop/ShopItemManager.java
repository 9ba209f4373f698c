/*
 * Holds the fixed shop catalogue as a single shared instance built when the class loads. Items are
 * listed in display order, and ShopScreen lays them out two per page, so these eight items fill
 * four pages. getItems() returns the backing array itself, so any caller that adds or removes
 * entries changes what every later caller sees.
 */
package com.nortevo.undetected.shop;

import com.badlogic.gdx.utils.Array;

public class ShopItemManager {

    private static final ShopItemManager instance = new ShopItemManager();

    private final Array<ShopItem> items = new Array<>();

    private ShopItemManager() {
        // The "removeads" SKU is the same string ShopScreen checks to decide whether to load and
        // destroy banner ads.
        items.add(new ShopItem("Remove Ads","$0.99", "Remove all ads in the game!", "removeads"));
        items.add(new ShopItem("10 Coins", "$0.99", "Adds 10 coins to your account!", "10coins"));
        items.add(new ShopItem("50 Coins", "$3.00", "Adds 50 coins to your account!", "50coins"));
        items.add(new ShopItem("100 Coins", "$5.00", "Adds 100 coins to your account!", "100coins"));
        items.add(new ShopItem("600 Coins", "$49.00", "Adds 600 coins to your account!", "600coins"));
        items.add(new ShopItem("800 Coins", "$69.00", "Adds 800 coins to your account!", "800coins"));
        items.add(new ShopItem("900 Coins", "$79.00", "Adds 900 coins to your account!", "900coins"));
        items.add(new ShopItem("1200 Coins", "$99.00", "Adds 1200 coins to your account!", "1200coins"));
    }

    public Array<ShopItem> getItems() {
        // Returns the internal array, not a copy.
        return items;
    }

    public static ShopItemManager getInstance() {
        return instance;
    }

}
