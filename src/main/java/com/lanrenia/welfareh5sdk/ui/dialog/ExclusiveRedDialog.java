/*
 * Shows a dialog where the user types a code to claim an exclusive red packet. The open button
 * trims the input, rejects it if empty, and sends it through WelfateApi.exclusiveRed. The callback
 * toasts the server's msg and dismisses only when code is 0. The dialog is not cancelable, so it
 * closes only through the close button or a successful claim. Toasts are posted to the UI thread
 * and shown on the cached current activity.
 */
package com.lanrenia.welfareh5sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanrenia.welfareh5sdk.api.WelfateApi;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.utils.RUtil;
import com.lanrenia.welfareh5sdk.utils.SPUtil;
import com.lanrenia.welfareh5sdk.utils.Utils;

/**
 * 专属红包
 */

public class ExclusiveRedDialog extends Dialog {

    EditText codeEt;
    ImageView openBtn, closeBtn;

    public ExclusiveRedDialog(Context context) {
        super(context, RUtil.style("SDK7477_Dialog"));
    }

    /**
     * A view of another type fails with ClassCastException where the result is
     * assigned.
     */
    protected <T extends View> T findViewByIdStr(String idStr) {
        return findViewById(RUtil.id(idStr));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtil.layout("sdk7477_dialog_exclusive_red_packet"));
        // The back key and outside taps do not close the dialog, so the close button and a
        // successful claim are the only ways out.
        setCancelable(false);
        // Panning keeps the code field visible above the soft keyboard instead of resizing the
        // dialog.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        SPUtil.save(getContext(), "IS_SHOWED_GUIDE_PAGE", true);  //永久记录显示了游戏引导页面
        closeBtn = findViewByIdStr("sdk7477_red_exclusive_close_btn");
        closeBtn.setOnClickListener(v -> dismiss());
        codeEt = findViewByIdStr("sdk7477_red_exclusive_code_et");
        openBtn = findViewByIdStr("sdk7477_red_exclusive_open_btn");
        openBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCodeRedClick();
            }
        });
    }

    private void openCodeRedClick() {
        // Trimming makes whitespace-only input count as empty, so "  " gets the prompt toast and
        // makes no request.
        String inputCodeStr = codeEt.getText().toString().trim();
        if (TextUtils.isEmpty(inputCodeStr)) {
            showToast("请输入口令领取");
            return;
        }
        WelfateApi.getApi().exclusiveRed(inputCodeStr, result -> {
            // The msg is shown on both success and failure; a missing msg becomes an empty string
            // through optString.
            showToast(result.optString("msg"));
            // With a default of -1, a missing or non-numeric code counts as failure. The dialog
            // then stays open so the user can try another code.
            if (result.optInt("code", -1) == 0) {
                dismiss();
            }
        });
    }

    protected void showToast(final String msg) {
        // The toast is posted through Utils.runOnUiThread, and its context is the cached current
        // activity rather than the dialog's own context.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CacheHelper.getCache().getCurrentActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
