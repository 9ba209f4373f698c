/*
 * Contract for buying, checking and processing purchases by SKU; items is one static array shared
 * by every implementation.
 */
package com.nortevo.ge.iap;

import com.badlogic.gdx.utils.Array;

public interface IAPInterface {
	void buy(String sku);
    void donePurchase(Item item);
    boolean alreadyPurchased(String sku);
    void processPurchases();
    boolean isLoaded();
    
    static final int RC_REQUEST = 10001;
	static final Array<Item> items = new Array<Item>();
}
