/*
 * Static factory for three DialogFragments built with BaseDialog.Builder: a non-cancelable loading
 * animation, a non-cancelable message with confirm and cancel, and a bottom list picker. Each one
 * wires its views inside the bind callback. That callback receives the dialog fragment and a view
 * holder, and the click handlers dismiss the fragment themselves.
 */
package com.common.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.base.BaseDialog;
import com.briviria.utils.DeviceUtil;
import com.briviria.view.recyclerview.SimpleAdapter;
import com.exam.shuo.commonlib.R;

import java.util.List;

/**
 * <p> 备注：公共弹框数据工厂</p>
 */
public class DialogFactory {

    /**
     * The private constructor means this class is only used through its static methods.
     */
    private DialogFactory() {
    }

    /**
     * 加载框Dialog
     */
    public static DialogFragment createLoadingDialog() {
        // The loading image's background must be an AnimationDrawable, or the cast throws; the
        // animation starts when the view is bound.
        return BaseDialog.Builder
                .setView(R.layout.common_loading_dialog)
                .setCancelable(false)
                .setOnBindViewListener((dialogFragment, vh) ->
                        ((AnimationDrawable) (vh.getView(R.id.common_loading_img_iv))
                                .getBackground())
                                .start())
                .create();
    }

    /**
     * 公共的提示 Dialog
     *
     * @param msg          msg
     * @param confirmClick 确认点击
     */
    public static DialogFragment createOperationDialog(String msg, View.OnClickListener confirmClick) {
        return BaseDialog.Builder
                .setView(R.layout.common_operation_dialog)
                .setCancelable(false)
                .setOnBindViewListener((dialogFragment, vh) -> {
                    vh.setText(R.id.common_operation_dialog_msg_tv, msg);
                    // confirmClick must be non-null: it is called unconditionally and before the
                    // dismiss, so an exception there leaves the dialog open.
                    vh.setOnClickListener(R.id.common_operation_dialog_confirm_tv, view -> {
                        confirmClick.onClick(view);
                        if (dialogFragment != null) {
                            dialogFragment.dismiss();
                        }
                    });
                    // Cancel only dismisses; the caller is not notified.
                    vh.setOnClickListener(R.id.common_operation_dialog_cancel_tv, view -> {
                        if (dialogFragment != null) {
                            dialogFragment.dismiss();
                        }
                    });
                })
                .create();
    }

    public static DialogFragment createSelectTimeDialog(List<String> list, OnDialogSelectListener listener) {
        // Bottom gravity with the full screen width makes a panel along the bottom edge, and
        // unlike the other two dialogs this one can be cancelled.
        return BaseDialog.Builder
                .setView(R.layout.common_bottom_select_dialog)
                .setAnimation(0)
                .setOnBindViewListener((df, vh) -> {
                    RecyclerView rv = vh.getView(R.id.dialog_rv);
                    rv.setLayoutManager(new LinearLayoutManager(df.getContext()));
                    // The binder gets the whole list plus the row position, and that position is
                    // the index reported to the listener; tapping the third row reports 2.
                    SimpleAdapter adapter = new SimpleAdapter<>(list, R.layout.dialog_select_item, (holder, content, position) -> {
                        holder.setText(R.id.dialog_item_tv, content.get(position));
                        holder.setOnClickListener(R.id.dialog_item_tv, v -> {
                            if (listener != null) {
                                listener.onDialogItem(position);
                            }
                            // The dismiss runs whether or not a listener was given.
                            df.dismiss();

                        });
                    });
                    rv.setAdapter(adapter);
                    //取消
                    Button cancel = vh.getView(R.id.dialog_cancel);
                    // The cancel button closes the dialog without calling the listener.
                    cancel.setOnClickListener(v -> df.dismiss());
                })
                .setGravity(Gravity.BOTTOM)
                .setCancelable(true)
                .setWidth(DeviceUtil.getScreenWidth())
                .create();
    }
}
