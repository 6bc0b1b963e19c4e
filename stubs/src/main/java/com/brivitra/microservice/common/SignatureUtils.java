/*
 * Stand-in for the maker's shared microservice library, which no registry serves: only the members
 * this project calls, written from the signing rule in README.md.
 */
package com.brivitra.microservice.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.util.DigestUtils;

/**
 * MD5 signing: the parameters other than sign and the empty ones, sorted by key, joined as k=v with
 * &amp;, then &amp;key= and the secret appended.
 */
public final class SignatureUtils {

    private SignatureUtils() {
    }

    public static boolean verifySign(Object params, String secret, String sign) {
        return sign != null && sign.equalsIgnoreCase(sign(params, secret));
    }

    private static String sign(Object params, String secret) {
        JSONObject json = (JSONObject) JSON.toJSON(params);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(json).entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue().toString();
            if (!"sign".equals(entry.getKey()) && !value.isEmpty()) {
                text.append(entry.getKey()).append('=').append(value).append('&');
            }
        }
        text.append("key=").append(secret);
        return DigestUtils.md5DigestAsHex(text.toString().getBytes(StandardCharsets.UTF_8));
    }
}
