/*
 * Order confirmation screen. Its arguments carry the order and role as JSON text, which Gson
 * parses here to show the product name and price. Tapping pay sends both objects to the server. On
 * success, a second SDKActivity opens a WebFragment with the returned pay_url and order_id. The
 * original JSON strings are passed along unchanged, and the host activity receives the result
 * under PAY_REQUEST_CODE.
 */
package com.lanrenia.welfareh5sdk.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrenia.welfareh5sdk.api.WelfateApi;
import com.lanrenia.welfareh5sdk.data.GameRoleInfo;
import com.lanrenia.welfareh5sdk.data.OrderInfo;
import com.lanrenia.welfareh5sdk.ui.activity.BaseFragmentActivity;
import com.lanrenia.welfareh5sdk.ui.activity.SDKActivity;

import org.json.JSONObject;

/**
 * Shows the order; pay creates it on the server and opens its pay page for PAY_REQUEST_CODE.
 */
public class CreateOrderFragment extends BaseFragment {
    public static CreateOrderFragment createFragment(String orderInfo, String roleInfo) {
        CreateOrderFragment fragment = new CreateOrderFragment();
        Bundle args = new Bundle();
        args.putString("order_info", orderInfo);
        args.putString("role_info", roleInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getLayoutId() {
        return "sdk7477_fragment_order";
    }

    @Override
    protected void initView() {
        // Both JSON strings are kept as text as well as parsed, because the pay intent forwards
        // the raw text.
        final String orderJson = getArguments().getString("order_info");
        final String roleJson = getArguments().getString("role_info");
        final OrderInfo order = new Gson().fromJson(orderJson, OrderInfo.class);
        final GameRoleInfo role = new Gson().fromJson(roleJson, GameRoleInfo.class);
        ((TextView) findViewByIdStr("tv_order")).setText(order.productName + "  ¥" + order.amount);
        findViewByIdStr("btn_pay").setOnClickListener(v -> WelfateApi.getApi().createOrder(order, role, result -> {
            JSONObject data = result.optJSONObject("data");
            // A zero code with no data object also counts as failure, because the pay url and
            // order id are read from data.
            if (result.optInt("code", -1) != 0 || data == null) {
                showToast(result.optString("msg"));
                return;
            }
            Intent intent = new Intent(getActivity(), SDKActivity.class)
                    .putExtra(BaseFragmentActivity.FRAGMENT_TAG, WebFragment.class.getSimpleName())
                    .putExtra("url", data.optString("pay_url"))
                    .putExtra("is_pay", true)
                    .putExtra("order_id", data.optString("order_id"))
                    .putExtra("order_info", orderJson)
                    .putExtra("game_role_info", roleJson);
            // The activity is started from the host activity rather than from this fragment, so
            // the result for PAY_REQUEST_CODE comes back to the activity's onActivityResult.
            getActivity().startActivityForResult(intent, SDKActivity.PAY_REQUEST_CODE);
        }));
    }
}
