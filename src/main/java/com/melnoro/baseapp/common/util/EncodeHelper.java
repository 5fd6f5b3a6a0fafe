/*
 * Builds request signatures for server calls. Each operation method joins its parameters as
 * key=value pairs, comma-separated in a fixed order, then passes that string and a timestamp to
 * encode. encode wraps an MD5 hex digest between two digit groups split from the timestamp, then
 * Base64-encodes the whole string. Changing a key name, its order or its separators changes the
 * signature. encodePassword applies the same scheme to a password and a string timestamp.
 */
package com.melnoro.baseapp.common.util;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncodeHelper {

    /**
     * With type "1" and phone "5" the signed text is "type=1,phone=5".
     */
    public static String fetchSmsCode(String type, String phone, long timeStamp){
        String encodeString = "type=" + type + ","
                + "phone=" + phone;
        return encode(encodeString, timeStamp);
    }

    public static String resetLoginPassword(String phone, String newPassword, long timeStamp){

        String encodeString = "phone=" + phone + ","
                + "newPassword=" + newPassword;
        return encode(encodeString, timeStamp);
    }

    public static String validateSmsCode(String type, String code, String phone, long timeStamp){

        String encodeString = "type=" + type + ","
                + "code=" + code + ","
                + "phone=" + phone;
        return encode(encodeString, timeStamp);
    }

    public static String validatePhoneNumber(String phone, long timeStamp){
        String encodeString = "phone=" + phone;
        return encode(encodeString, timeStamp);
    }

    public static String validatePayPassword(String payPassword, long timestamp){

        String encodeString = "payPassword=" + payPassword;

        return encode(encodeString, timestamp);
    }

    public static String resetPayPassword(String phone, String newPayPassword, long timestamp){

        String encodeString = "phone=" + phone + ","
                + "newPayPassword=" + newPayPassword;

        return encode(encodeString, timestamp);
    }

    public static String login(String phone, String password, long timestamp){
        String encodeString = "phone=" + phone + ","
                + "password=" + password;

        return encode(encodeString, timestamp);
    }

    /**
     * Null arguments are joined as the literal text "null" by string concatenation.
     */
    public static String register(String nickName,
                                  String loginPassword,
                                  String payPassword,
                                  String provinceCode,
                                  String cityCode,
                                  String birthYear,
                                  String sex,
                                  String phone,
                                  String code,
                                  long timestamp,
                                  String openId){

        String encodeString = "nickName=" + nickName + ","
                + "loginPassword=" + loginPassword + ","
                + "payPassword=" + payPassword + ","
                + "provinceCode=" + provinceCode + ","
                + "cityCode=" + cityCode + ","
                + "birthYear=" + birthYear + ","
                + "sex=" + sex + ","
                + "phone=" + phone + ","
                + "code=" + code;

        // openId is appended last, and only when present, so the text without it matches the form
        // used when it is absent.
        if (openId != null){
            encodeString += "," + "openId=" + openId;
        }

        return encode(encodeString, timestamp);
    }

    public static String balancePay(String type,
                                    String id,
                                    String orderType,
                                    String addressId,
                                    String paramName,
                                    String contact,
                                    String amount,
                                    String collageId,
                                    String parentId,
                                    String refereeId,
                                    long timestamp){

        // paramName is signed under the key "name", not "paramName".
        String encodeString = "type=" + type + ","
                + "id=" + id + ","
                + "orderType=" + orderType + ","
                + "addressId=" + addressId + ","
                + "name=" + paramName + ","
                + "contact=" + contact + ","
                + "amount=" + amount + ","
                + "collageId=" + collageId + ","
                + "parentId=" + parentId + ","
                + "refereeId=" + refereeId;

        return encode(encodeString, timestamp);
    }

    public static String recharge(String price, String channelType, String app, long timestamp){

        // The app argument is signed under the key "from".
        String encodeString = "price=" + price + ","
                + "channelType=" + channelType + ","
                + "from=" + app;

        return encode(encodeString, timestamp);
    }

    public static String withdraw(String money, String wayId, long timestamp){

        String encodeString = "money=" + money + ","
                + "wayId=" + wayId;

        return encode(encodeString, timestamp);
    }

    /**
     * Worked example with timestamp 1592: the first group drops digits 0 to 4, giving "59". The
     * third group drops digits 5 to 9, giving "12". The signature text is "59k1#<md5>#k212", which
     * is then Base64-encoded.
     */
    public static String encode(String content, long timeStamp){
        // A negative timestamp keeps its minus sign in both groups, because only digits are
        // removed.
        String firstGroup = (""+timeStamp).replaceAll("[0-4]","");
        String secondGroup = md5(content);
        String thirdEncode = (""+timeStamp).replaceAll("[5-9]","");
        String signature = firstGroup + "k1#" + secondGroup + "#k2" + thirdEncode;

        return base64(signature);
    }

    /**
     * Returns lowercase hex for non-empty input and "" for null or empty input. It also returns ""
     * when MD5 is unavailable.
     */
    public static String md5(String content) {
        if (TextUtils.isEmpty(content)){
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, which on Android is UTF-8.
            byte[] bytes = digest.digest(content.getBytes());

            StringBuilder sb = new StringBuilder();

            for (byte b : bytes){
                // b & 0xff turns the signed byte into 0 to 255 before conversion to hex.
                String encodeText = Integer.toHexString(b & 0xff);
                // toHexString gives one digit for values below 16, for example 0x0a gives "a", so
                // padding to "0a" keeps the digest at 32 characters.
                if (encodeText.length() == 1){
                    encodeText = "0"+encodeText;
                }
                sb.append(encodeText);
            }

            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A null timeStamp throws here. Non-digit characters survive in both groups.
     */
    public static String encodePassword(String password, String timeStamp){

        String firstGroup = timeStamp.replaceAll("[0-4]","");
        String secondGroup = md5(password);
        String thirdEncode = timeStamp.replaceAll("[5-9]","");
        String signature = firstGroup + "k1#" + secondGroup + "#k2" + thirdEncode;

        return base64(signature);
    }

    public static String base64(String content){
        // NO_WRAP keeps the output on one line with no trailing newline, so it can be sent as a
        // single header or parameter value.
        return Base64.encodeToString(content.getBytes(), Base64.NO_WRAP);
    }
}
