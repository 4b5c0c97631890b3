/*
 * Keeps a raw result string and cuts text out of it by markers; getResult returns what lies
 * between the first "memo={" and the first "}" after it, or "" when either marker is missing.
 */
package com.alipay.android.msp.demo;

/**
 * 支付宝返回结果：resultStatus={...};memo={...};result={...}
 */
public class Result {
    private String raw;

    public Result(String raw) {
        this.raw = raw;
    }

    /** 取start与end之间的文本，找不到时返回"" */
    public String getContent(String src, String start, String end) {
        if (src == null) {
            return "";
        }
        int from = src.indexOf(start);
        if (from < 0) {
            return "";
        }
        from += start.length();
        // The end marker is searched only after the start marker, so for src "x}a{b}c" with start
        // "{" and end "}" the result is "b".
        int to = src.indexOf(end, from);
        if (to < 0) {
            return "";
        }
        return src.substring(from, to);
    }

    /** 结果中的memo部分 */
    public String getResult() {
        return getContent(raw, "memo={", "}");
    }
}
