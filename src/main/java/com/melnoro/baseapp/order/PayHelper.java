/*
 * Builds the parameter maps for a balance payment of an activity, a product or a course. Each
 * method reads the clock once and sets "entrancee" to 0 or 1 from entranceId, adding "orderId"
 * only when entranceId is given. It then fills the type, order type, id and price entries and
 * computes "sign" with EncodeHelper.balancePay. The values passed to balancePay are the same ones
 * written to the map under "addressId", "name", "contact", "amount", "collageId", "parentId" and
 * "refereeId", in that order, followed by the same time. The methods are static and share no
 * state.
 */
package com.melnoro.baseapp.order;

import com.melnoro.baseapp.common.util.EncodeHelper;

import java.util.HashMap;

public class PayHelper {


  public static HashMap createActivityPayParams(Long id, String name, String contact, String amount,
      String price, Long entranceId) {
    HashMap hashMap = new HashMap();
    // Read once so the "time" entry and the time passed into the signature are the same value.
    long time = System.currentTimeMillis();
    hashMap.put("time", time);
    // Here entranceId only chooses entrancee and orderId; the "collageId" entry itself stays
    // "null".
    if (entranceId == null) {
      hashMap.put("entrancee", 0);
    } else {
      hashMap.put("entrancee", 1);
      hashMap.put("orderId", entranceId);
    }

    hashMap.put("type", "ACTIVITY");
    hashMap.put("orderType", "NORMAL");
    hashMap.put("id", id);
    hashMap.put("prive", price);
    hashMap.put("sign", EncodeHelper
        .balancePay("ACTIVITY", id + "", "NORMAL", "null", name, contact, amount, "null", "null",
            "null", time));
    hashMap.put("addressId", "null");
    hashMap.put("name", name);
    hashMap.put("contact", contact);
    hashMap.put("amount", amount);
    hashMap.put("parentId", "null");
    hashMap.put("collageId", "null");
    hashMap.put("refereeId", "null");
    return hashMap;
  }

  //产品类
  public static HashMap createProductPayParams(Long productId, Long sepId, Long refereeId,
      Long addressId, Long entranceId, String prive) {
    HashMap hashMap = new HashMap();
    long time = System.currentTimeMillis();
    hashMap.put("time", time);
    if (entranceId == null) {
      hashMap.put("entrancee", 0);
    } else {
      hashMap.put("entrancee", 1);
      hashMap.put("orderId", entranceId);
    }

    hashMap.put("type", "PRODUCT");
    hashMap.put("specificationId", sepId);
    hashMap.put("orderType", "NORMAL");
    hashMap.put("id", productId);
    hashMap.put("prive", prive);
    // Concatenating a null Long with "" yields the text "null", so a missing address or referee is
    // signed as "null" while the map holds the Long itself, which may be null.
    hashMap.put("sign", EncodeHelper.balancePay("PRODUCT", productId + "", "NORMAL", addressId + "",
        "", "", 0 + "", "null", "null", refereeId + "", time));
    hashMap.put("addressId", addressId);
    hashMap.put("name", "");
    hashMap.put("contact", "");
    hashMap.put("amount", 0);
    hashMap.put("parentId", "null");
    hashMap.put("collageId", "null");
    hashMap.put("refereeId", refereeId);

    return hashMap;
  }

  //课程类
  public static HashMap createCoursePayParams(Long id, Long collageId, Long parentId,
      Long refereeId, Long entranceId, String prive) {
    HashMap hashMap = new HashMap();
    long time = System.currentTimeMillis();
    hashMap.put("time", time);

    String collageIdStr = "null";
    String orderTypeStr = "NORMAL";
    if (entranceId == null) {
      hashMap.put("entrancee", 0);
    } else {
      hashMap.put("entrancee", 1);
      hashMap.put("orderId", entranceId);
    }


    hashMap.put("type", "COURSE");
    // A collage id turns the course into a COLLAGE order; orderTypeStr and collageIdStr carry the
    // same choice into the signature so map and sign agree.
    if (collageId != null) {
      hashMap.put("collageId", collageId);
      hashMap.put("orderType", "COLLAGE");
      collageIdStr = collageId + "";
      orderTypeStr = "COLLAGE";
    } else {
      hashMap.put("orderType", "NORMAL");
    }
    hashMap.put("id", id);
    hashMap.put("prive", prive);
    hashMap
        .put("sign", EncodeHelper.balancePay("COURSE", id + "", orderTypeStr, "null", "", "", 0 + "",
            collageIdStr + "", parentId + "", refereeId + "", time));
    hashMap.put("addressId", "null");
    hashMap.put("name", "");
    hashMap.put("contact", "");
    hashMap.put("amount", 0);
    hashMap.put("parentId", parentId);
    // Replaces any Long stored above with its string form, so the map ends with collageId as text:
    // 42 becomes "42", and a missing id becomes "null".
    hashMap.put("collageId", collageIdStr);
    hashMap.put("refereeId", refereeId);
    return hashMap;
  }
}
