/*
 * Wraps each SDK server call in one NetWorkUtils.post to a URL from APIs, passing the form pairs
 * and the caller's callback straight through. Null arguments are left out of the form, which is
 * how optional fields work. queryOrder is the one call that handles the answer itself, acting on
 * the activity instead of a callback.
 */
package com.lanrenia.welfareh5sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.lanrenia.sdk.analy.util.NetWorkUtils;
import com.lanrenia.sdk.analy.util.NetWorkUtils.Callback;
import com.lanrenia.welfareh5sdk.api.net.APIs;
import com.lanrenia.welfareh5sdk.data.GameRoleInfo;
import com.lanrenia.welfareh5sdk.data.OrderInfo;
import com.lanrenia.welfareh5sdk.ui.activity.SDKActivity;

import org.json.JSONObject;

/**
 * The SDK's server calls. Each answer is JSON {"code": 0 on success, "msg", "data"}, given on the main thread.
 */
public class WelfateApi {
    private static final WelfateApi sApi = new WelfateApi();

    public static WelfateApi getApi() {
        return sApi;
    }

    public void login(String account, String password, Callback callback) {
        NetWorkUtils.post(APIs.LOGIN_URL, callback, "account", account, "password", password);
    }

    public void register(String account, String password, Callback callback) {
        NetWorkUtils.post(APIs.REGISTER_URL, callback, "account", account, "password", password);
    }

    public void tokenLogin(String token, Callback callback) {
        NetWorkUtils.post(APIs.TOKEN_LOGIN_URL, callback, "token", token);
    }

    /** umToken and phone go only when given. */
    public void idVerify(String formTag, String name, String idNumber, String umToken, String phone, Callback callback) {
        // The optional fields drop out because NetWorkUtils skips null values; an empty string is
        // still sent.
        NetWorkUtils.post(APIs.ID_VERIFY_URL, callback, "form_tag", formTag, "name", name, "id_number", idNumber,
                "um_token", umToken, "phone", phone);
    }

    /** The answer's data holds order_id and pay_url. */
    public void createOrder(OrderInfo order, GameRoleInfo role, Callback callback) {
        // A null role leaves out server_id and role_id. amount is sent as the String.valueOf text
        // of the order's field.
        NetWorkUtils.post(APIs.CREATE_ORDER_URL, callback, "cp_order_id", order.cpOrderId, "product_id", order.productId,
                "product_name", order.productName, "amount", order.amount, "server_id", role == null ? null : role.serverId,
                "role_id", role == null ? null : role.roleId);
    }

    public void exclusiveRed(String code, Callback callback) {
        NetWorkUtils.post(APIs.EXCLUSIVE_RED_URL, callback, "code", code);
    }

    /**
     * Asks whether the order is paid. Paid: activity gets PAY_RESULT_CODE with the order_id when
     * isNotifyPay, and finishes when isFinish. Unpaid: the server's message is toasted when isShowToast.
     */
    public void queryOrder(final Activity activity, final String orderId, GameRoleInfo roleInfo, OrderInfo orderInfo,
                           final boolean isShowToast, final boolean isFinish, final boolean isNotifyPay) {
        // The lambda runs on the main thread, so it can touch the activity and show a toast.
        NetWorkUtils.post(APIs.QUERY_ORDER_URL, result -> {
            JSONObject data = result.optJSONObject("data");
            // A network failure gives code -1 with no data, so it falls into the unpaid branch and
            // may toast the error text.
            if (data != null && data.optBoolean("paid")) {
                if (isNotifyPay) {
                    // The result is set before finish so that it reaches the caller's
                    // onActivityResult.
                    activity.setResult(SDKActivity.PAY_RESULT_CODE, new Intent().putExtra("order_id", orderId));
                }
                if (isFinish) {
                    activity.finish();
                }
            } else if (isShowToast) {
                Toast.makeText(activity, result.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        }, "order_id", orderId);
    }
}
