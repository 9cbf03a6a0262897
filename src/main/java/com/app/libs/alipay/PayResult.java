package com.app.libs.alipay;

/**
 * The string PayTask.pay returns: "resultStatus={9000};result={...};memo={...}".
 * resultStatus "9000" means paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    /**
     * Parts missing from the string stay null.
     */
    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // Split at "};" so a ';' inside a value does not cut it.
        String[] parts = rawResult.split("\\};");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            int start = part.indexOf("={");
            if (start < 0) {
                continue;
            }
            String key = part.substring(0, start).trim();
            String value = part.substring(start + 2);
            if (i == parts.length - 1 && value.endsWith("}")) {
                value = value.substring(0, value.length() - 1);
            }
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
