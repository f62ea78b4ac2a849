/*
 * A full-screen activity that TeacherMineFragment opens through the static newInstance helper. The
 * helper uses an explicit intent with no extras.
 */
package com.lanlador.user.activity.main.security_flutter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class TeacherNoticeActivity extends AppCompatActivity {

    /**
     * Public, static and not final, so it can be reassigned from anywhere. It holds the same value
     * as AddNoticeActivity.CHANNEL.
     */
    public static String CHANNEL ="com.lanlador.parent/plugin";

    /**
     * The caller's context starts the activity directly.
     */
    public static void newInstance(Context context){
        Intent intent = new Intent(context, TeacherNoticeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置全屏，不显示状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

    }
}
