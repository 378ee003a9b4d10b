package com.belrerel.store.common.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import callback.ResponseCallback;
import config.AppConfig;
import data.DataItem;

/**
 * Signs requests and reads JSON replies.
 */
public class SignUtil {

    /**
     * The request string of the map: k=v pairs (values URL-encoded) and sign, the md5 of the
     * pairs sorted by key as k=v joined with '&', followed by the app key.
     */
    public static String sign(Map<?, ?> params) {
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        for (Map.Entry<?, ?> e : params.entrySet()) {
            sorted.put(String.valueOf(e.getKey()), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
        StringBuilder plain = new StringBuilder();
        StringBuilder request = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            plain.append(e.getKey()).append('=').append(e.getValue()).append('&');
            request.append(e.getKey()).append('=').append(encode(e.getValue())).append('&');
        }
        return request.append("sign=").append(md5(plain.toString() + AppConfig.appKey)).toString();
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * JSON object text to a map; text that is no JSON object goes to the callback's onFailure and
     * gives null.
     */
    public static DataItem<String, Object> parseMap(String json, ResponseCallback callback) {
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            if (callback != null) {
                callback.onFailure(e.getMessage());
            }
            return null;
        }
    }

    /** A JSON value as DataItems, ArrayLists, strings and numbers; null for JSON null. */
    public static Object toValue(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            return toMap((JSONObject) json);
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            ArrayList<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    private static DataItem<String, Object> toMap(JSONObject object) throws JSONException {
        DataItem<String, Object> map = new DataItem<String, Object>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }
}
