/*
 * Shows one SDK screen per launch by putting a single fragment, chosen from the inherited
 * fragmentTag, into the container named by getContainerId, and finishes at once if no tag was
 * given. onCreate first sets the layout flags, then initView builds the fragment, reading its
 * arguments from Intent extras. Every activity result is passed to the SDK singleton, and a result
 * code of PAY_RESULT_CODE closes the activity. When the activity was opened for a payment, each
 * resume after the first asks the server about the order again, using order and role data that
 * Gson reads from the extras.
 */
package com.lanrenia.welfareh5sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrenia.welfareh5sdk.action.WebAction;
import com.lanrenia.welfareh5sdk.api.WelfareH5SDK;
import com.lanrenia.welfareh5sdk.api.WelfateApi;
import com.lanrenia.welfareh5sdk.data.GameRoleInfo;
import com.lanrenia.welfareh5sdk.data.OrderInfo;
import com.lanrenia.welfareh5sdk.ui.fragment.AutoLoginFragment;
import com.lanrenia.welfareh5sdk.ui.fragment.CreateOrderFragment;
import com.lanrenia.welfareh5sdk.ui.fragment.IDVerifyFragment;
import com.lanrenia.welfareh5sdk.ui.fragment.LoginFragment;
import com.lanrenia.welfareh5sdk.ui.fragment.PolicyFragment;
import com.lanrenia.welfareh5sdk.ui.fragment.RedPacketFragment;
import com.lanrenia.welfareh5sdk.ui.fragment.RegisterFragment;
import com.lanrenia.welfareh5sdk.ui.fragment.WebFragment;
import com.lanrenia.welfareh5sdk.ui.fragment.WebPopupFragment;

public class SDKActivity extends BaseFragmentActivity {

	/**
	 * True until the first onResume finishes, so the order query runs only on later resumes, such
	 * as when the user comes back from another screen, and not on the resume right after creation.
	 */
	private boolean isFirst = true;
	/**
	 * result_code:1001 时关闭页面
	 */
	public static final int PAY_RESULT_CODE = 1001;
	public static final int PAY_REQUEST_CODE = 1002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFullscreen();
		initView();
	}

	@Override
	protected String getContainerId() {
		return "sdk_fragment_container";
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		// A null or empty tag leaves nothing to show, so the activity closes instead of showing an
		// empty container. The checks below are separate ifs, but the tags are simple names of
		// different classes in one package, so at most one branch matches.
		if (TextUtils.isEmpty(fragmentTag)) {
			finish();
			return;
		}
		// 登陆Fragment
		if (fragmentTag.equals(LoginFragment.class.getSimpleName())) {
			loadFragment(fragmentTag, LoginFragment.createFragment());
		}
		// 网页Fragment
		if (fragmentTag.equals(WebFragment.class.getSimpleName())) {
			loadFragment(fragmentTag, new WebFragment());
		}
		// 注册Fragment
		if (fragmentTag.equals(RegisterFragment.class.getSimpleName())) {
			loadFragment(fragmentTag, RegisterFragment.createFragment());
		}
		// 自动登陆Fragment
		if (fragmentTag.equals(AutoLoginFragment.class.getSimpleName())) {
			loadFragment(fragmentTag, AutoLoginFragment.createFragment());
		}
		// 隐私协议
		if (fragmentTag.equals(PolicyFragment.class.getSimpleName())) {
			loadFragment(fragmentTag, PolicyFragment.createFragment());
		}
		// 红包Fragment
		if (fragmentTag.equals(RedPacketFragment.class.getSimpleName())) {
			loadFragment(fragmentTag, RedPacketFragment.createFragment());
		}
		// 创建订单，下单Fragment
		if (fragmentTag.equals(CreateOrderFragment.class.getSimpleName())
				&& !TextUtils.isEmpty(getIntent().getStringExtra("order_info"))) {
			// This branch loads only when order_info is non-empty. If that extra is missing, no
			// branch loads a fragment for this tag. role_info is passed even when it is null.
			loadFragment(fragmentTag, CreateOrderFragment.createFragment(getIntent().getStringExtra("order_info"),
					getIntent().getStringExtra("role_info")));
		}
		// 网页弹窗Fragment
		if (fragmentTag.equals(WebPopupFragment.class.getSimpleName())) {
			loadFragment(fragmentTag, WebPopupFragment.createFragment(getIntent().getStringExtra("title"), getIntent().getStringExtra("url")));
		}
		// 实名认证Fragment
		if (fragmentTag.equals(IDVerifyFragment.class.getSimpleName())
				&& !TextUtils.isEmpty(getIntent().getStringExtra("FORMTAG"))) {
			// FORMTAG must be non-empty for this branch to load. UMTOKEN and PHONE are passed as
			// they are, even when null.
			loadFragment(fragmentTag, IDVerifyFragment.createFragment(getIntent().getStringExtra("FORMTAG"),
					getIntent().getStringExtra("UMTOKEN"), getIntent().getStringExtra("PHONE")));
		}
	}

	/**
	 * 全屏
	 */
	private void setFullscreen() {
		// These flags only lay the content out as if the navigation bar were hidden, so content
		// can reach under it. Neither bar is actually hidden because the HIDE flags are not set.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
		);

	}

	@Override
	protected String getLayoutId() {
		return "activity_sdk_fragment";
	}

	@Override
	public void onBackPressed() {
		// When launched with an int extra keyed by WebAction's class name equal to 1, back closes
		// the whole activity. Otherwise (the default is -1) the default handling runs, which can
		// pop a fragment first.
		if(getIntent().getIntExtra(WebAction.class.getName(), -1)  == 1){
			finish();
		}else{
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is forwarded before the result code is checked, so the SDK also sees the
		// result that closes this activity, whatever its request code.
		WelfareH5SDK.getSDK().onActivityResult(requestCode, resultCode, data);
		if (resultCode == PAY_RESULT_CODE) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both conditions must hold: is_pay is true and this is not the first resume.
		if (getIntent().getBooleanExtra("is_pay", false) && !isFirst) {// 是否充值进入游戏
			String order_id = getIntent().getStringExtra("order_id");// 订单号
			// If an extra is absent, Gson returns null for a null string, so queryOrder can
			// receive a null order or role.
			OrderInfo orderInfo = new Gson().fromJson(getIntent().getStringExtra("order_info"),
					new TypeToken<OrderInfo>() {
					}.getType());// 订单信息
			GameRoleInfo roleInfo = new Gson().fromJson(getIntent().getStringExtra("game_role_info"),
					new TypeToken<GameRoleInfo>() {
					}.getType());// 用户的角色等信息
			WelfateApi.getApi().queryOrder(this, order_id, roleInfo, orderInfo, true, true,
					getIntent().getBooleanExtra("is_notify_pay", true));
		}
		isFirst = false;
	}
}
