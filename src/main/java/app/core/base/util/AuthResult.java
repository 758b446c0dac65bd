package app.core.base.util;

import android.text.TextUtils;

import java.util.Map;

/**
 * The answer of an Alipay authorisation (AuthTask.authV2): resultStatus ("9000" = success), the raw result
 * string ("key=value&key=value") and, read from it, its result_code ("200" = authorised).
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String resultCode;

    /**
     * @param rawResult      the map AuthTask.authV2 answers
     * @param removeBrackets whether values inside the result string are wrapped in quotes to be removed
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            if (TextUtils.equals(entry.getKey(), "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "result")) {
                result = entry.getValue();
            }
        }
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            if (pair.startsWith("result_code=")) {
                resultCode = valueOf(pair.substring("result_code=".length()), removeBrackets);
            }
        }
    }

    private static String valueOf(String value, boolean removeBrackets) {
        if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }
}
