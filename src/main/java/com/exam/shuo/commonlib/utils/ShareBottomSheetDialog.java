/*
 * Builds a bottom sheet from share_bottom_sheet_dialog with four share buttons and shows it as
 * soon as the constructor runs. Each button forwards its click to the listener set through the
 * matching setter and then dismisses the sheet. Listeners are read at click time, so setting them
 * right after construction still takes effect; a button whose listener is unset just closes the
 * sheet.
 */
package com.exam.shuo.commonlib.utils;

import android.content.Context;
import android.view.View;

import com.exam.shuo.commonlib.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * 分享到 微信好友，朋友圈，QQ好友，QQ空间
 */
public class ShareBottomSheetDialog {

    private BottomSheetDialog mBottomSheet;

    private View.OnClickListener mShareWechatListener;
    private View.OnClickListener mShareCircleFriendsListener;
    private View.OnClickListener mShareQQListener;
    private View.OnClickListener mShareQQSpaceListener;

    public ShareBottomSheetDialog(Context context) {
        mBottomSheet = new BottomSheetDialog(context);
        // The layout must contain all four button IDs used below, because each findViewById result
        // is used without a null check.
        mBottomSheet.setContentView(R.layout.share_bottom_sheet_dialog);
        mBottomSheet.findViewById(R.id.share_wechat_iv).setOnClickListener(view -> {
            if (mShareWechatListener != null)
                mShareWechatListener.onClick(view);
            // Dismiss runs whether or not a listener was set, and only after the listener returns.
            mBottomSheet.dismiss();
        });
        mBottomSheet.findViewById(R.id.share_circle_friends_iv).setOnClickListener(view -> {
            if (mShareCircleFriendsListener != null)
                mShareCircleFriendsListener.onClick(view);
            mBottomSheet.dismiss();
        });
        mBottomSheet.findViewById(R.id.share_qq_iv).setOnClickListener(view -> {
            if (mShareQQListener != null)
                mShareQQListener.onClick(view);
            mBottomSheet.dismiss();
        });
        mBottomSheet.findViewById(R.id.share_qq_space_iv).setOnClickListener(view -> {
            if (mShareQQSpaceListener != null)
                mShareQQSpaceListener.onClick(view);
            mBottomSheet.dismiss();
        });
        // Callers get a visible sheet from construction alone, so there is no separate show call
        // to make.
        mBottomSheet.show();
    }

    public void setShareWechatListener(View.OnClickListener shareWechatListener) {
        this.mShareWechatListener = shareWechatListener;
    }

    public void setShareCircleFriendsListener(View.OnClickListener shareCircleFriendsListener) {
        this.mShareCircleFriendsListener = shareCircleFriendsListener;
    }

    public void setShareQQListener(View.OnClickListener shareQQListener) {
        this.mShareQQListener = shareQQListener;
    }

    public void setshareQQSpaceListener(View.OnClickListener shareQQSpaceListener) {
        this.mShareQQSpaceListener = shareQQSpaceListener;
    }
}
