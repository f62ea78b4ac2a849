/*
 * View side of the feedback screen: sets the title, a four-column image grid and the text field,
 * and reads the trimmed text back. The submit button is enabled only when a picture is selected
 * and the field has text. The activity sets the picture flag after each pick, a text watcher sets
 * the content flag, and each change re-runs hasSubmit.
 */
package com.lanlador.user.activity.feedback;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.view.TitleView;
import com.common.adapter.PhotoSelectAdapter;
import com.common.base.StatusDelegate;
import com.common.listener.SimpleTextWatcher;
import com.lanlador.user.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class FeedbackHelpDelegate extends StatusDelegate {

    private TitleView titleView;
    private EditText mEdit;
    private RecyclerView mRv;
    private PhotoSelectAdapter adapter;
    /**
     * Both flags start false, and the button state is set only when one of them changes.
     */
    private boolean hasPicture = false;
    private boolean hasContent = false;

    @Override
    public int getRootLayoutId() {
        return R.layout.feedback_help_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        titleView.setTitleText(R.string.user_setting_complaint_feedback);
        mEdit = get(R.id.user_feedback_help_et);
        mEdit.addTextChangedListener(new InputTextWatcher());
        mRv = get(R.id.user_feedback_help_rv);
        mRv.setLayoutManager(new GridLayoutManager(getActivity(),4));
    }

    void setBackListener(View.OnClickListener listener){
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    String getInputText(){
        return mEdit.getText().toString().trim();
    }

    /**
     * The adapter wraps the activity's list itself. This must run before
     * adapterNotifyDataSetChanged, which uses adapter.
     */
    public void setPhotoAdapter(List<LocalMedia> photos,PhotoSelectAdapter.ISelectPhotoItemOnclickListener listener){
        adapter = new PhotoSelectAdapter(getActivity(),photos,listener);
        mRv.setAdapter(adapter);
    }

    public void adapterNotifyDataSetChanged(){
        adapter.notifyDataSetChanged();
    }

    void setHasSelectPicture(boolean hasPicture){
        this.hasPicture = hasPicture;
        hasSubmit();
    }

    private void hasSubmit(){
        if (hasPicture && hasContent){
            get(R.id.user_feedback_help_btn).setEnabled(true);
        }else {
            get(R.id.user_feedback_help_btn).setEnabled(false);
        }
    }
    private class InputTextWatcher extends SimpleTextWatcher{
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            // Uses the raw length, so spaces alone count as content even though getInputText trims
            // them.
            if (s.length() > 0){
                hasContent = true;
            }else {
                hasContent = false;
            }
            hasSubmit();
        }
    }
}
