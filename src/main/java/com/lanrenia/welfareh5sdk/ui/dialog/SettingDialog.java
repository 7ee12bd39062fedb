/*
 * Shows a read-only dialog listing the SDK version, device identifiers, OAID, ad and app keys from
 * SDKConfig, the channel, the cached user's uid, name and phone, the OS version, the model, the
 * screen resolution and the package name. The constructor records the owner activity, which
 * onCreate passes to the device-ID lookup. The window is sized from the current activity's display
 * width and padded, and the layout is inflated after that. Fields that may be empty go through
 * setTextNotNull for fallback text. The close button dismisses.
 */
package com.lanrenia.welfareh5sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nirvana.tools.core.ComponentSdkCore;
import com.lanrenia.welfareh5sdk.data.SDKConfig;
import com.lanrenia.welfareh5sdk.helper.AnalysisHelper;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.oaid.AndroidOAIDAPI;
import com.lanrenia.welfareh5sdk.utils.DeviceUtil;
import com.lanrenia.welfareh5sdk.utils.RUtil;
import com.lanrenia.welfareh5sdk.utils.Util;

/**
 * 设置信息窗口：展示SDK、设备及用户信息
 */

public class SettingDialog extends Dialog {
    private TextView sdkVersion,deviceNum, tvGDTUserActionSetID, tvGDTAppKey, appID, tgKey,uID, userName, phone,
            deviceVer,phoneType,bundle_id,resolution,tvChannel,TTAppName, TTAppId,KSAppName, KSAppId,deviceOAID;

    /**
     * Setting the owner here means getOwnerActivity in onCreate returns this activity for
     * DeviceUtil.
     */
    public SettingDialog(Activity ctx) {
        super(ctx, RUtil.style("sdk7477_setting_dialog"));
        setOwnerActivity(ctx);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either one shows defaultContent.
     */
    private void setTextNotNull(final TextView tv, final String text, final String defaultContent) {
        if (!TextUtils.isEmpty(text))
            tv.setText(text);
        else
            tv.setText(defaultContent);
    }



    /**
     * Joins width and height with " * ", so a 1080 by 2340 screen gives "1080 * 2340".
     */
    public  String getResolution(Context context){

        return  Util.getScreenWidth(context) +" * " +Util.getScreenHeight(context);
    }

    public <T extends View> T getView(String id) {
        return findViewById(RUtil.id(id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The metrics come from the cached current activity, not from the dialog's context, so the
        // width follows that activity's display.
        DisplayMetrics dm = CacheHelper.getCache().getCurrentActivity().getResources().getDisplayMetrics();
        getWindow().setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT); // 非匹配父控件宽度，使其泠空左右两边
        // The decor padding, 30dp on each side and 10dp at top and bottom, insets the content
        // inside the full-width window.
        getWindow().getDecorView().setPadding(
                Util.Dp2Px(getContext(), 30), Util.Dp2Px(getContext(), 10),
                Util.Dp2Px(getContext(), 30), Util.Dp2Px(getContext(), 10));
        setContentView(RUtil.layout("sdk7477_dialog_setting"));

        sdkVersion = getView("tv_sdkversion");
        sdkVersion.setText("examplegame walfareH5SDK 2.5.1");
        deviceNum = getView("tv_devicenum");
        setTextNotNull(deviceNum,DeviceUtil.getAndroidUniqueID(getOwnerActivity()), "default");
        tvGDTUserActionSetID = getView("tv_gdtuseractionsetid");
        tvGDTAppKey = getView("tv_gdtappkey");
        String gdtUserActionSetID = SDKConfig.getConfig().getGdtUserActionSetId();
        String gdtAppKey = SDKConfig.getConfig().getGdtAppKey();
        setTextNotNull(tvGDTUserActionSetID, gdtUserActionSetID, "default");
        setTextNotNull(tvGDTAppKey, gdtAppKey, "default");
        appID = getView("tv_appid");
        tgKey = getView("tv_tgkey");
        TTAppName = getView("tv_ttappname");
        TTAppId = getView("tv_ttappid");
        KSAppName = getView("tv_ksappname");
        KSAppId = getView("tv_ksappid");
        deviceOAID = getView("tv_deviceoaid");
        // These config values are set directly without a fallback, so a null value shows as empty
        // text, since TextView turns null into "".
        appID.setText(SDKConfig.getConfig().getAppId());
        tgKey.setText(SDKConfig.getConfig().getTgKey());
        TTAppName.setText(SDKConfig.getConfig().getTtAppName());
        TTAppId.setText(SDKConfig.getConfig().getTtAppID());
        KSAppName.setText(SDKConfig.getConfig().getKsAppName());
        KSAppId.setText(SDKConfig.getConfig().getKsAppID());
        deviceOAID.setText(AndroidOAIDAPI.getInstance().getOAID(getContext()));
        uID = getView("tv_uid");
        userName = getView("tv_username");
        phone = getView("tv_phone");
        tvChannel = getView("tv_channel");
        tvChannel.setText(AnalysisHelper.getInstance().getChannelID(getContext()));
        // uid and username have no fallback; only the phone below falls back to the "not bound"
        // text.
        uID.setText(CacheHelper.getCache().getmUserInfo().uid);
        userName.setText(CacheHelper.getCache().getmUserInfo().username);
        String userPhone = CacheHelper.getCache().getmUserInfo().phone;
        setTextNotNull(phone, userPhone,"未绑定手机号");
        // The version, model and resolution strings below always contain fixed parts ("Android ",
        // a space, " * "). They are never empty, so their "default" fallback is never shown.
        deviceVer = getView("tv_devicever");
        resolution = getView("tv_resolution");
        phoneType = getView("tv_phonetype");
        bundle_id = getView("tv_bundle_id");

        // 获取系统版本
        setTextNotNull(deviceVer,"Android "+ Build.VERSION.RELEASE, "default");
        // 系统型号
        setTextNotNull(phoneType, (Build.BRAND+" "+ Build.MODEL), "default");
        //分辨率
        setTextNotNull(resolution, getResolution(getContext()), "default");
        // The package name is read from the application context held by ComponentSdkCore.
        bundle_id.setText(ComponentSdkCore.getApplicationContext().getPackageName());


        ImageView closeButton = getView("close_btn");
        closeButton.setOnClickListener(v -> dismiss());
    }
}
