// Stand-in for the payment SDK's CustomerInfo entity: the
// customer's coupons.
package com.cyrabex.sdk.entity;

import java.util.List;

public class CustomerInfo {
	private List<Coupon> coupons;

	public List<Coupon> getCoupons() {
		return coupons;
	}
}
