// Stand-in for the Play in-app billing helper's Purchase: the details of one bought item.
package com.zalviza.billing;

public class Purchase {
	/**
	 * Never set, unlike the helper's JSON-parsing constructor, so every getter gives null or 0.
	 */
	private String mItemType;
	private String mOrderId;
	private String mSku;
	private long mPurchaseTime;
	private int mPurchaseState;
	private String mDeveloperPayload;
	private String mOriginalJson;
	private String mSignature;

	public String getItemType() {
		return mItemType;
	}

	public String getOrderId() {
		return mOrderId;
	}

	public String getSku() {
		return mSku;
	}

	public long getPurchaseTime() {
		return mPurchaseTime;
	}

	public int getPurchaseState() {
		return mPurchaseState;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}
}
