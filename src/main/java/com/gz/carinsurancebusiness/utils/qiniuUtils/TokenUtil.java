/*
 * Builds an upload token from a JSON policy naming a fixed scope and a deadline one hour ahead. It
 * URL-safe Base64 encodes that policy, signs the encoded text with HMAC-SHA1 under SecretKey, and
 * joins access key, encoded signature and encoded policy with colons. getToken drives these steps
 * and HmacSHA1Encrypt computes the signature.
 */
package com.gz.carinsurancebusiness.utils.qiniuUtils;

import com.qiniu.android.utils.UrlSafeBase64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenUtil {
    private static String AccessKey = "YOUR_ACCESS_KEY";
    private static String SecretKey = "YOUR_SECRET_KEY";
    /**
     * Holds the last token built; if signing throws, getToken returns this earlier value, or null
     * before any success.
     */
    private static String token;
    private static final String ENCODING = "UTF-8";
    private static final String MAC_NAME = "HmacSHA1";

    /**
     * 获取上传文件的 授权码
     */
    public static String getToken() {
        JSONObject json = new JSONObject();
        // The deadline is in Unix seconds: at 5,000,000 ms the deadline is 5,000 + 3,600 = 8,600.
        long deadline = System.currentTimeMillis() / 1000 + 60 * 60;
        try {
            json.put("deadline", deadline);
            json.put("scope", "gzdzpic");
            String encodedPutPolicy = UrlSafeBase64.encodeToString(json.toString().getBytes());
            String encodedSign = UrlSafeBase64.encodeToString(HmacSHA1Encrypt(encodedPutPolicy, SecretKey));
            token = AccessKey + ":" + encodedSign + ":" + encodedPutPolicy;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    public static byte[] HmacSHA1Encrypt(String encryptText, String encryptKey) throws Exception {
        byte[] data = encryptKey.getBytes(ENCODING);
        // 根据给定的字节数组构造一个密钥,第二参数指定一个密钥算法的名称
        SecretKeySpec secretKey = new SecretKeySpec(data, MAC_NAME);
        // 生成一个指定 Mac 算法 的 Mac 对象
        Mac mac = Mac.getInstance(MAC_NAME);
        // 用给定密钥初始化 Mac 对象
        mac.init(secretKey);
        byte[] text = encryptText.getBytes(ENCODING);
        // 完成 Mac 操作
        return mac.doFinal(text);
    }
}
