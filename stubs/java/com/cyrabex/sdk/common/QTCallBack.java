// Stand-in for the payment SDK's QTCallBack: the answer to
// a request to the SDK's payment service.
package com.cyrabex.sdk.common;

import java.util.Map;

public interface QTCallBack {
	void onSuccess(Map<String, Object> result);

	void onError(Map<String, String> msg);
}
