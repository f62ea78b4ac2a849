/*
 * Inflates a custom layout with a title and two clickable text views and installs it as the
 * content of an AlertDialog.Builder, so callers can then set those texts and click listeners. The
 * left and right setters return this, while the title setters hand back the wrapped builder, which
 * is the only way the builder leaves this class.
 */
package com.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.exam.shuo.commonlib.R;

public class CommonDialog {

    private AlertDialog.Builder builder;

    private TextView tvTitle;
    private TextView tvCancel;
    private TextView tvSure;

    public CommonDialog(Context context) {
        builder = new AlertDialog.Builder(context);
        // Inflated with a null parent, and only attached to the dialog when the builder gets it
        // below.
        View view = LayoutInflater.from(context).inflate(R.layout.commont_dialog_layout,null);

        tvTitle = view.findViewById(R.id.dialog_title_tv);
        tvCancel = view.findViewById(R.id.dialog_cancel_tv);
        tvSure = view.findViewById(R.id.dialog_sure_tv);

        builder.setView(view);
    }

    /**
     * Returns the builder, not this, so set the left and right texts and listeners before the
     * title in a call chain.
     */
    public AlertDialog.Builder setTitle(String string){
        tvTitle.setText(string);
        return builder;
    }

    public AlertDialog.Builder setTitle(int id){
        tvTitle.setText(id);
        return builder;
    }

    public CommonDialog setLeftText(int id) {
        tvCancel.setText(id);
        return this;
    }

    public CommonDialog setLeftText(String string) {
        tvCancel.setText(string);
        return this;
    }

    public CommonDialog setRightText(int id) {
        tvSure.setText(id);
        return this;
    }

    public CommonDialog setLeftClickList(View.OnClickListener listener) {
        tvCancel.setOnClickListener(listener);
        return this;
    }

    public CommonDialog setRightClickList(View.OnClickListener listener) {
        tvSure.setOnClickListener(listener);
        return this;
    }
}
