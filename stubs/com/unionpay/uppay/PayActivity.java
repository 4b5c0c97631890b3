// Stand-in for the UnionPay plug-in's payment screen, which no registry serves. A billing stand-in:
// it takes no money and finishes at once with pay_result "cancel", unless a test sets the answer.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    private static String payResult = "cancel";

    /** For tests only: the pay_result ("success", "fail" or "cancel") given from now on. */
    public static void setPayResultForTest(String result) {
        payResult = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", payResult);
        setResult(RESULT_OK, data);
        finish();
    }
}
