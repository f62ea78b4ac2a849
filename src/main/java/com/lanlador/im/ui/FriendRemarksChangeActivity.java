/*
 * Lets the user edit the remark for one friend and saves it with an HTTP PUT carrying userId,
 * friendId and remark. The friend id comes from the launching intent. A TextWatcher keeps
 * canSubmitted and the button look in step with the input. The send button acts only when
 * canSubmitted is true and the trimmed text is non-empty. On result code "000000" the new remark
 * goes back to the caller as the "remark" extra with RESULT_OK and the activity finishes; any
 * other outcome leaves it open.
 */
package com.lanlador.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.common.BaseResponse;
import com.example.shuoim.R;

import java.io.IOException;

/**
 * @Description : 修改好友备注
 */
public class FriendRemarksChangeActivity extends BaseTitleActivity {

    public static final String TAG = "FriendRemarksChangeActivity";
    public static final int REQUEST_CODE = 103;
    private Button mBtnSend;
    private ImageView mIvClean;
    private EditText mEtInput;
    /**
     * This is the minimum trimmed length that enables submitting. With a value of 1, input made
     * only of whitespace counts as empty.
     */
    private int minLength = 1;
    /**
     * Starts false, so the button does nothing until the watcher sees valid text.
     */
    private boolean canSubmitted = false;

    /**
     * Stays null if the activity is launched without the extra. It is sent unchanged as the
     * friendId parameter.
     */
    private String friendId;


    public static void startAction(Activity activity, String friendId) {
        Intent intent = new Intent(activity, FriendRemarksChangeActivity.class);
        intent.putExtra(TAG, friendId);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int getContentView() {
        return R.layout.friend_remarks_change_activity;
    }

    @Override
    protected void initView() {

        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra(TAG) != null) {
            friendId = intent.getStringExtra(TAG);
        }

        setTitle(R.string.friend_remarks_change_title);
        mEtInput = findViewById(R.id.group_change_input_et);
        mBtnSend = findViewById(R.id.friend_remarks_btn);
        mIvClean = findViewById(R.id.send_add_clean_iv);
        mEtInput.addTextChangedListener(new FriendRemarkTextWatcher());
        // Clearing the text fires the watcher, which disables submitting and hides this clear
        // icon.
        mIvClean.setOnClickListener(v -> mEtInput.setText(""));

        mBtnSend.setOnClickListener(v -> commitChangeRemark());
    }

    private void commitChangeRemark() {
        // Both guards are needed: the flag reflects the last text change, and the emptiness check
        // covers the trimmed value that is actually sent.
        if(!canSubmitted){
          return;
        }
        String remark = mEtInput.getText().toString().trim();
        if (TextUtils.isEmpty(remark)) {
            return;
        }

        HttpClient.build(URLS.FRIEND_CHANGE_REMARK)
                .bind(this)
                .addParam("userId", UserHelper.getInstance().getUserId())
                .addParam("friendId", friendId)
                .addParam("remark", remark)
                .put(new IHttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // Any code other than "000000", including null, is ignored silently and
                        // the screen stays open.
                        if (!"000000".equals(baseResponse.getResultCode())) {
                            // 修改失败
                            return;
                        }
                        // Returns the trimmed remark exactly as it was sent.
                        startBackAction(remark);
                    }

                    @Override
                    public void onFailure(IOException e) {

                    }

                    @Override
                    public void onProgress(long totalSize, long currentSize, double percent) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }


    private void startBackAction(String remark) {
        Intent intent = new Intent();
        intent.putExtra("remark", remark);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Inner, non-static class, because it writes the activity's button, clear icon and
     * canSubmitted flag.
     */
    public class FriendRemarkTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // For example, "  a " trims to "a", length 1 ≥ 1, so the button turns green, the clear
            // icon shows and submitting is allowed. "   " trims to length 0, which grays the
            // button and blocks submitting.
            String content = s.toString().trim();
            if (content.length() < minLength) {
                mBtnSend.setBackgroundResource(R.drawable.main_button_gray_shape);
                mIvClean.setVisibility(View.GONE);
                canSubmitted = false;
            } else {
                mBtnSend.setBackgroundResource(R.drawable.common_green_btn_selector);
                mIvClean.setVisibility(View.VISIBLE);
                canSubmitted = true;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


}
