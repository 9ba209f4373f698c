package com.nortevo.undetected.desktop;

import com.nortevo.ge.iap.IAPInterface;
import com.nortevo.ge.iap.Item;

import java.util.HashSet;

/**
 * Stand-in for the in-app billing service: nothing is ever paid. buy() only logs the sku;
 * an item counts as bought only after donePurchase is called for it.
 */
public class DesktopIAP implements IAPInterface {
	private final HashSet<String> purchased = new HashSet<String>();

	@Override
	public void buy(String sku) {
		System.out.println("Billing stand-in: buy " + sku + " asked, not paid");
	}

	@Override
	public void donePurchase(Item item) {
		purchased.add(item.getSku());
	}

	@Override
	public boolean alreadyPurchased(String sku) {
		return purchased.contains(sku);
	}

	@Override
	public void processPurchases() {
	}

	@Override
	public boolean isLoaded() {
		return true;
	}
}
