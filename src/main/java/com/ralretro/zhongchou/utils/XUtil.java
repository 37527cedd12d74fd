/*
 * Static wrappers that turn a URL and a parameter map into xUtils RequestParams and start the
 * request through x.http(), which reports to the given callback. Get puts the parameters in the
 * query string, while Post and UpLoadFile put them in the body. PostWithSign also adds a time
 * value and an md5 sign built with Utils.
 */
package com.ralretro.zhongchou.utils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * 网络请求。地址原样交给xUtils(服务器设置在xUtils发出请求的地方生效)。
 */
public class XUtil {

    /**
     * 签名用的密钥, 占位
     */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * GET请求, map可以为null
     */
    public static <T> void Get(String url, Map<String, String> map, Callback.CommonCallback<T> callback) {
        RequestParams params = new RequestParams(url);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Each entry becomes one query parameter, in the map's iteration order.
                params.addQueryStringParameter(entry.getKey(), entry.getValue());
            }
        }
        x.http().get(params, callback);
    }

    /**
     * POST请求, 参数放在请求体里
     */
    public static <T> void Post(String url, Map<String, Object> map, Callback.CommonCallback<T> callback) {
        RequestParams params = new RequestParams(url);
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // String.valueOf sends a null value as the text "null".
                params.addBodyParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        x.http().post(params, callback);
    }

    /**
     * 带签名的POST: 参数按key排序后的值拼起来加密钥做md5作为sign, 另加time
     */
    public static <T> void PostWithSign(String url, Map<String, String> map, Callback.CommonCallback<T> callback) {
        RequestParams params = new RequestParams(url);
        // map must not be null here. Keys and values are copied into parallel arrays in the map's
        // own order, and sortParms reorders them for the sign.
        String[] key = map.keySet().toArray(new String[0]);
        String[] value = new String[key.length];
        for (int i = 0; i < key.length; i++) {
            value[i] = map.get(key[i]);
            params.addBodyParameter(key[i], value[i]);
        }
        // The sign covers only the map's values, joined in key order and followed by SIGN_KEY.
        // time and sign are added afterwards and are not part of it. Example: {token=t, page=1} is
        // signed as md5 of "1t" plus the key.
        String sign = Utils.md5(Utils.sortParms(key, value, key) + SIGN_KEY);
        params.addBodyParameter("time", Utils.getTimestamp());
        params.addBodyParameter("sign", sign);
        x.http().post(params, callback);
    }

    /**
     * 上传文件, map的值是File
     */
    public static <T> void UpLoadFile(String url, Map<String, Object> map, Callback.CommonCallback<T> callback) {
        RequestParams params = new RequestParams(url);
        // Multipart encoding is needed so that File values can be sent as file parts.
        params.setMultipart(true);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            // File values are sent as file parts, and every other value as text.
            if (value instanceof File) {
                params.addBodyParameter(entry.getKey(), (File) value);
            } else {
                params.addBodyParameter(entry.getKey(), String.valueOf(value));
            }
        }
        x.http().post(params, callback);
    }
}
