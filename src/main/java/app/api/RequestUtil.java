/*
 * Static helpers that build request URLs, parse query strings and sign parameters. buildUrl and
 * buildEncodedUrl append a query string built from a params map to a base URL, differing only in
 * whether empty values are kept, and parseQuery splits a query back into a map. Signing sorts
 * params by key into a query string and returns its HMAC-SHA1 as lowercase hex. The User-Agent is
 * fetched once and cached in a static field for the request interceptor.
 */
package app.api;

import android.net.Uri;
import android.text.TextUtils;

import app.util.Analytics;
import app.util.ToastUtils;

import com.prirara.networklibrary.UserAgentInterceptor;
import com.valvivio.video.R;
import com.valvivio.video.app.YZBApplication;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RequestUtil {

    /**
     * Keeps every param, even empty ones. Values are already encoded by urlEncode, so the final
     * replace only turns spaces left in the base URL or in keys into %20.
     */
    public static String buildUrl(String url, Map<String, String> params) {
        StringBuilder urlBuilder = new StringBuilder();
        String queryString = buildQueryString(params, true);
        urlBuilder.append(url).append(queryString);
        return urlBuilder.toString().replace(" ", "%20");
    }

    /**
     * Same as buildUrl but drops params whose value is empty or the text "null".
     */
    public static String buildEncodedUrl(String url, Map<String, String> params) {
        StringBuilder urlBuilder = new StringBuilder();
        String queryString = buildQueryString(params, false);
        urlBuilder.append(url).append(queryString);
        return urlBuilder.toString().replace(" ", "%20");
    }

    /**
     * Returns the text between the first and second '?', or null when there is none: "a?x=1" gives
     * "x=1", while "a?" splits to just ["a"] and gives null.
     */
    private static String extractQuery(String url) {
        url = url.trim();

        String[] array = url.split("[?]");
        String query = null;

        if (url.length() > 1 && array.length > 1) {
            if (array[1] != null) {
                query = array[1];
            }
        }
        return query;
    }

    /**
     * Show network error message
     *
     * @param errorMsg
     */
    public static void showNetworkError(String errorMsg) {
        // errorMsg is ignored; the toast always shows the generic network error string.
        ToastUtils.showRes(YZBApplication.getContext(), R.string.toast_network_error);
    }

    /**
     * Joins params into a query string; empty or "null" values are skipped unless includeEmpty is set
     */
    private static String buildQueryString(Map<String, String> params, boolean includeEmpty) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        Set<Map.Entry<String, String>> entries = params.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String value = entry.getValue();
            // With includeEmpty, a null value is appended as the text "null", since urlEncode
            // returns null unchanged and StringBuilder prints it that way.
            if (includeEmpty || (!TextUtils.isEmpty(value) && !"null".equals(value))) {
                if (iterator.hasNext()) {
                    // Only values pass through urlEncode; keys are appended as given.
                    builder.append(entry.getKey()).append("=").append(urlEncode(value)).append("&");
                } else {
                    builder.append(entry.getKey()).append("=").append(urlEncode(value));
                }
            }else{
                // Each skipped key is reported to analytics by name.
                Analytics.recordMessage("RequestUtil","key: "+entry.getKey()+" is empty !");
            }
        }

        return builder.toString();
    }

    /**
     * Fetches the User-Agent string without caching; the header interceptor uses it as its
     * fallback.
     */
    public static String getDeviceId() {
        String deviceId = UserAgentInterceptor.getUserAgent(YZBApplication.getContext());
        return deviceId;
    }

    /**
     * Empty or null input is returned as is; otherwise Uri.encode escapes everything except
     * letters, digits and _-!.~'()*.
     */
    public static String urlEncode(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        return Uri.encode(content);

    }

    /**
     * Set by getUserAgent on first use and reused while non-empty; there is no locking around it.
     */
    private static String cachedUserAgent;

    public static String getUserAgent() {
    if(TextUtils.isEmpty(cachedUserAgent))
         cachedUserAgent = UserAgentInterceptor.getUserAgent(YZBApplication.getContext());

        return cachedUserAgent;
    }

    /* 抽离查询参数 */
    public static Map<String, String> parseQuery(String url) {
        Map<String, String> map = new HashMap<String, String>();
        String query = extractQuery(url);
        if (query == null) {
            return map;
        }
        String[] queryItems = query.split("[&]");
        for (String item : queryItems) {
            String[] entry = item.split("[=]");
            if (entry.length > 1) {
                map.put(entry[0], entry[1]);
            } else {
                if (!entry[0].isEmpty()) {
                    map.put(entry[0], "");
                }

            }
        }
        return map;
    }

    //  region 签名
    public static String hmacSha1(String value, String key) throws NoSuchAlgorithmException, InvalidKeyException {

        SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        byte[] rawHmac = mac.doFinal(value.getBytes());
        String result = toHex(rawHmac);
        return result;
    }

    /**
     * Each byte yields two characters, high nibble first: 0x3C gives "3c".
     */
    private static String toHex(byte[] bytes) {
        char[] hexDigits = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexDigits[j * 2] = HEX_DIGITS[v >>> 4];
            hexDigits[j * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }

        return new String(hexDigits);
    }

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Sorts entries by key in natural String order and joins them as key=value with encoded
     * values: {b:"2", a:"1 x"} gives "a=1%20x&b=2". Unlike buildQueryString, empty values are
     * kept.
     */
    public static String buildSortedQuery(Map<String, String> requestMap) {
        if (requestMap == null || requestMap.isEmpty()) {
            return "";
        }
        //使用Collections.sort方法,按key排序
        List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(requestMap.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> entry1, Map.Entry<String, String> entry2) {
                return entry1.getKey().compareTo(entry2.getKey());
            }
        });

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i != list.size() - 1) {
                builder.append(list.get(i).getKey()).append("=").
                        append(urlEncode(list.get(i).getValue()))
                        .append("&");
            } else {
                builder.append(list.get(i).getKey()).append("=").
                        append(urlEncode(list.get(i).getValue()));
            }
        }
        return builder.toString();

    }

    /**
     * Signs the sorted query with tokenKey; any failure is printed and the signature stays the
     * empty string.
     */
    public static String signParams(Map<String, String> map, String tokenKey) {
        String sortedQuery = buildSortedQuery(map);
        String sign = "";
        try {
            sign = hmacSha1(sortedQuery, tokenKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;


    }
    //   endregion

}
