// Stand-in for the Play in-app billing helper's Inventory. Nothing is bought here, so it holds no purchase.
package com.zalviza.billing;

public class Inventory {

	public Purchase getPurchase(String sku) {
		return null;
	}
}
