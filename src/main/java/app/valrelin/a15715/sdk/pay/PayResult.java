/*
 * Parses the semicolon-separated Alipay result string into its three values. parse() has to be
 * called after the constructor; until then, and for a null or empty string, the fields stay null,
 * which getResultStatus() and toString() pass on.
 */
package app.valrelin.a15715.sdk.pay;

import android.text.TextUtils;

/**
 * The Alipay result string, e.g. resultStatus={9000};memo={...};result={...}.
 */
public class PayResult {

    private String rawResult;
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        this.rawResult = rawResult;
    }

    /**
     * Splits the raw string into its resultStatus, result and memo parts.
     */
    public void parse() {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        String[] parts = rawResult.split(";");
        for (String part : parts) {
            // resultStatus must be tested before result, since "resultStatus" also starts with
            // "result" and would otherwise be taken as the result part.
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    /** "9000" paid, "8000" being confirmed, "6001" cancelled; anything else failed. */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * Takes the text between key={ and the last }, e.g. "memo={abc}" gives "abc"; a missing prefix
     * or a missing closing brace gives "" rather than null.
     */
    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        int start = part.indexOf(prefix);
        int end = part.lastIndexOf("}");
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return part.substring(start + prefix.length(), end);
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
