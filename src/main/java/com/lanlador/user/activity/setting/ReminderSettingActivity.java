/*
 * Shows the reminder-settings screen with five switches found by id in the layout. Each switch
 * gets an empty checked-change lambda, so toggling one changes only the switch's own checked
 * state; nothing is stored or sent from this class.
 */
package com.lanlador.user.activity.setting;

import android.widget.Switch;

import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.lanlador.user.R;

public class ReminderSettingActivity extends BaseTitleActivity {

    /**
     * All five are assigned in initView and must exist in the layout, or the listener calls below
     * fail.
     */
    private Switch switchComment,switchInformation,switchNotice,switchRingtone,switchShock;

    @Override
    protected int getContentView() {
        return R.layout.user_activity_reminder_setting;
    }

    @Override
    protected void initView() {
        setTitle("提醒设置");
        switchComment = findViewById(R.id.switch_comment);
        switchInformation = findViewById(R.id.switch_information);
        switchNotice = findViewById(R.id.switch_notice);
        switchRingtone = findViewById(R.id.switch_ringtone);
        switchShock = findViewById(R.id.switch_shock);
        // The listeners ignore both the button and the new state.
        switchInformation.setOnCheckedChangeListener((buttonView, isChecked) -> {});
        switchNotice.setOnCheckedChangeListener((buttonView, isChecked) -> {});
        switchRingtone.setOnCheckedChangeListener((buttonView, isChecked) -> {});
        switchShock.setOnCheckedChangeListener((buttonView, isChecked) -> {});
        switchComment.setOnCheckedChangeListener((buttonView, isChecked) -> {});
    }

}
