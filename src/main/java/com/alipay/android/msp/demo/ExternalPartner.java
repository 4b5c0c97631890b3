/*
 * Starts an Alipay payment for an order and reports the outcome. sendInfo asks the server for a
 * signed order string for the order ID, then runs the AliPay pay call on a new thread and posts
 * its raw result string to mHandler as an RQF_PAY message. The handler runs on the looper of the
 * thread that built this object. It pulls the status code and order ID out of that string. On
 * status 9000 it sets WebVisit flags and forwards a JSON message to PGSPMatrix's dispatcher, and
 * it shows a toast for the outcome.
 */
package com.alipay.android.msp.demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.obvovia.sdk.Config;
import com.obvovia.sdk.CustomR;
import com.obvovia.sdk.PGSPMatrix;
import com.obvovia.sdk.PubFunClass;
import com.obvovia.sdk.WebVisit;

import org.json.JSONObject;

public class ExternalPartner {
    public static final String TAG = "alipay-sdk";

    private Activity myActivity = null;
    private static final int RQF_PAY = 1;
    private static final int RQF_LOGIN = 2;

    public ExternalPartner(Activity myActivity) {
        this.myActivity = myActivity;
    }
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            Result result = new Result((String)msg.obj);
            switch (msg.what)
            {
                case RQF_PAY:
                {
                    // The status is the text between "resultStatus={" and "};memo", so
                    // "resultStatus={9000};memo=..." yields "9000".
                    String resultStatus  = result.getContent(msg.obj.toString(),"resultStatus={","};memo");
                    // The order ID is the text between out_trade_no=" and "&subject, so
                    // out_trade_no="A12"&subject=... yields A12.
                    String orderID  =  result.getContent(msg.obj.toString(),"out_trade_no=\"","\"&subject");
                    if(resultStatus.equals("9000"))//pay success
                    {
                        Log.d("obvovia", "支付宝支付成功");
                        WebVisit.isSend = true;
                        WebVisit.isPaySucess = true;
                        Message toMecha = new Message();
                        // Status "0" reports success, giving for example
                        // {"status":"0","orderID":"A12"}.
                        toMecha.obj = "{\"status\":\"0\",\"orderID\":\"" + orderID + "\"}";
                        PGSPMatrix.IDispatcherHandler.sendMessage(toMecha);
                        Toast.makeText(myActivity, CustomR.string.toast_AlipaySucess,Toast.LENGTH_SHORT).show();
                    }
                    // A non-empty result message takes priority, and the status toasts below show
                    // only when it is blank; a success toast may already have appeared above.
                    if(!result.getResult().trim().equals(""))
                        Toast.makeText(myActivity, result.getResult(), Toast.LENGTH_SHORT).show();
                    else
                    {
                        if(resultStatus.equals("8000"))
                            Toast.makeText(myActivity, CustomR.string.toast_AlipayPaying, Toast.LENGTH_SHORT).show();
                        else if(resultStatus.equals("4000"))
                            Toast.makeText(myActivity, CustomR.string.toast_AlipayFail, Toast.LENGTH_SHORT).show();
                        else if(resultStatus.equals("6002"))
                            Toast.makeText(myActivity, CustomR.string.toast_AlipayBadNetwork, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };
    public void sendInfo(String orderID, String itemName, String itemDesc, String itemPrice)
    {
        try
        {
            // It is final so the anonymous pay thread can capture it.
            final String orderInfo;
            Log.i("ExternalPartner", "onItemClick");
            PubFunClass pfc = new PubFunClass();
            String tempStr = pfc.getContent(Config.SERVER_REQ_ALIPAY_SIGN + "?orderId=" + orderID);
            // An empty server response is treated as a network failure.
            if("".equals(tempStr))
                Toast.makeText(myActivity, CustomR.string.toast_BadNetwork,Toast.LENGTH_SHORT).show();
            else
            {
                JSONObject obj = new JSONObject(tempStr);
                // Code "1" means msg holds the signed order info; any other code means msg is
                // error text shown to the user.
                if(obj.getString("code").equals("1")) {
                    orderInfo = obj.getString("msg");
                    Log.i("ExternalPartner", "start pay");
                    Log.i(TAG, "info = " + orderInfo);
                    // start the pay.
                    Thread payThread = new Thread() {
                        public void run() {
                            AliPay alipay = new AliPay(myActivity, mHandler);
                            String result = alipay.pay(orderInfo);
                            Log.i(TAG, "result = " + result);
                            Message msg = new Message();
                            msg.what = RQF_PAY;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    payThread.start();
                }
                else
                    Toast.makeText(myActivity, obj.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex)
        {
            // Any exception here, including a JSON parse error or a missing "code" or "msg" key,
            // ends in the generic failure toast.
            ex.printStackTrace();
            Toast.makeText(myActivity, "失败", Toast.LENGTH_SHORT).show();
        }
    }
}
