package com.nortevo.ge.iap;

/**
 * A purchasable item, known to the billing service by its sku.
 */
public class Item {
	/**
	 * Fixed at construction.
	 */
	private final String sku;

	public Item(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
