/*
 * Opens a screen whose window runs full screen, hiding the status bar. newInstance starts it from
 * any Context with a plain intent.
 */
package com.lanlador.zkzx.center_campus.teacherSpace;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class TeacherSpaceActivity extends AppCompatActivity {
    public static void newInstance(Context context){
        context.startActivity(new Intent(context, TeacherSpaceActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Passing the same value as both flags and mask turns full screen on and leaves every
        // other window flag unchanged.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }
}
