// Stand-in for the payment SDK's CustomerInfo entity (SDK part missing from the first commit): the
// customer's coupons.
package com.cyrabex.sdk.entity;

import java.util.List;

public class CustomerInfo {
	private List<Coupon> coupons;

	public List<Coupon> getCoupons() {
		return coupons;
	}
}
