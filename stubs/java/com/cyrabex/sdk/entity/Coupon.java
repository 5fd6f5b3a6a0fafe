// Stand-in for the payment SDK's Coupon entity. amt is in
// cents; expire_time is the expiry text shown as is.
package com.cyrabex.sdk.entity;

public class Coupon {
	private String title;
	private String expire_time;
	private int amt;

	public String getTitle() {
		return title;
	}

	public String getExpire_time() {
		return expire_time;
	}

	public int getAmt() {
		return amt;
	}
}
