// Stand-in for the Alipay client SDK's AliPay, which no registry serves. A billing stand-in:
// it takes no money and answers "not paid" (resultStatus 4000) unless a test sets the answer.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {
    private static String status = "4000";

    public AliPay(Activity activity, Handler handler) {
    }

    /** For tests only: the resultStatus that pay() answers from now on. */
    public static void setStatusForTest(String resultStatus) {
        status = resultStatus;
    }

    /** Answers in the client's form; the result part carries the order string it was given. */
    public String pay(String orderInfo) {
        return "resultStatus={" + status + "};memo={};result={" + orderInfo + "}";
    }
}
