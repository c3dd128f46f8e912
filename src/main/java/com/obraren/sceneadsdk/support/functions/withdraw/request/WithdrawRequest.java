/*
 * Wraps the cash-out HTTP calls for submitting and querying withdrawals, payout accounts and
 * withdrawal records. Every method builds a small JSON body, posts it with the BaseRequest builder
 * and passes the caller's Volley listeners through untouched, so parsing and error handling stay
 * with the caller. Most URLs come from the NetSeverUtils host plus two decoded path pieces, and
 * queryRecord instead uses the inherited buildUrl.
 */
package com.obraren.sceneadsdk.support.functions.withdraw.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

import strings.decode.util.StringDecoder;

/**
 * 提现网络请求接口
 *
 */
public class WithdrawRequest extends BaseRequest {

    /**
     * Log tag, used only by the error log in queryRecord.
     */
    private static final String TAG = StringDecoder.decode("");

    public WithdrawRequest(Context context) {
        super(context);
    }

    /**
     * 提现提交
     *
     * @param money          提现金额
     * @param phoneNumber    提现账户
     */
    public void submitWithdraw(int money, String phoneNumber, String accountName, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The URL is joined from the current host and two explicit path pieces rather than through
        // getBaseUrl.
        String url = NetSeverUtils.buildUrl(NetSeverUtils.getHost(), StringDecoder.decode(""), StringDecoder.decode(""));
        try {
            JSONObject jsonObject = new JSONObject();
            // Account number, account name and the amount go under three decoded keys; the amount
            // is sent as an int.
            jsonObject.put(StringDecoder.decode(""), phoneNumber);
            jsonObject.put(StringDecoder.decode(""), accountName);
            jsonObject.put(StringDecoder.decode(""), money);
            newBuilder()
                    .url(url)
                    .json(jsonObject)
                    .success(listener)
                    .fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e) {
            // A failure while building is only printed; no listener is called.
            e.printStackTrace();
        }
    }

    /**
     * 提现查询
     */
    public void queryWithdraw(String orderId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The order id is the only field in the body.
        String url = NetSeverUtils.buildUrl(NetSeverUtils.getHost(), StringDecoder.decode(""), StringDecoder.decode(""));
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), orderId);
            newBuilder()
                    .url(url)
                    .json(jsonObject)
                    .success(listener)
                    .fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提现账户提交
     */
    public void submitAccount(String phoneNumber, String accountName, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Sends the same two account fields as submitWithdraw but no amount.
        String url = NetSeverUtils.buildUrl(NetSeverUtils.getHost(), StringDecoder.decode(""), StringDecoder.decode(""));
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), phoneNumber);
            jsonObject.put(StringDecoder.decode(""), accountName);
            newBuilder()
                    .url(url)
                    .json(jsonObject)
                    .success(listener)
                    .fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询提现账户
     */
    public void queryAccount(String openId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Looks the account up by openId alone.
        String url = NetSeverUtils.buildUrl(NetSeverUtils.getHost(), StringDecoder.decode(""), StringDecoder.decode(""));
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), openId);
            newBuilder()
                    .url(url)
                    .json(jsonObject)
                    .success(listener)
                    .fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取提现记录
     */
    public void queryRecord(String id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Unlike the other four methods, this URL comes from the inherited buildUrl.
        String url = buildUrl(StringDecoder.decode(""));
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), id);

            // The only request here that sets a timeout, passing 1 to the builder, whose timeout
            // method defines the unit.
            newBuilder()
                    .url(url)
                    .json(jsonObject)
                    .success(listener)
                    .fail(errorListener)
                    .method(Request.Method.POST)
                    .timeout(1)
                    .build()
                    .request();
        } catch (Exception e) {
            // The only method that also reports the error through LogUtils with TAG.
            LogUtils.loge(TAG, e);
            e.printStackTrace();
        }
    }

    @Override
    protected String getBaseUrl() {
        // Base path for the inherited URL helpers; the host-based methods above pass their own
        // path pieces instead.
        return StringDecoder.decode("");
    }
}
