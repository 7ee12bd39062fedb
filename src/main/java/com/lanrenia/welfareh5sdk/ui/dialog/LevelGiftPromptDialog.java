/*
 * Shows a non-cancelable prompt about a level gift. Tapping the prize image opens the center
 * dialog at APIs.CENTER_URL on the cached current activity and then dismisses this prompt. The
 * close button only dismisses it.
 */
package com.lanrenia.welfareh5sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrenia.welfareh5sdk.api.net.APIs;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.helper.DialogHelper;
import com.lanrenia.welfareh5sdk.utils.RUtil;
import com.lanrenia.welfareh5sdk.utils.SPUtil;

public class LevelGiftPromptDialog extends Dialog {

    TextView levelPromptTxt;
    SimpleDraweeView jumpPrizeDraw;
    ImageView closeBtn;

    public LevelGiftPromptDialog(Context context) {
        super(context, RUtil.style("SDK7477_Dialog"));
    }

    protected <T extends View> T findViewByIdStr(String idStr) {
        return findViewById(RUtil.id(idStr));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtil.layout("sdk7477_dialog_levelgift_prompt"));
        setCancelable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        SPUtil.save(getContext(), "IS_SHOWED_GUIDE_PAGE", true);  //永久记录显示了游戏引导页面
        levelPromptTxt = findViewByIdStr("level_prompt_txt");
        jumpPrizeDraw = findViewByIdStr("jump_prize_draw_iv");
        jumpPrizeDraw.setOnClickListener((view) -> {
            // The click already runs on the UI thread, so runOnUiThread runs the Runnable at once.
            // The center dialog therefore opens before this prompt is dismissed below.
            CacheHelper.getCache().getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The cached activity is looked up again inside the Runnable and used as the
                    // context for the new dialog, not this dialog's own context.
                    DialogHelper.getInstance().showCenterDialog(CacheHelper.getCache().getCurrentActivity(), APIs.CENTER_URL);
                }
            });
            dismiss();
        });
        closeBtn = findViewByIdStr("btn_close");
        closeBtn.setOnClickListener(v -> dismiss());
    }

}
