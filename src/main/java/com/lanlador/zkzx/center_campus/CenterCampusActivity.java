/*
 * Hosts a screen that only shows the center_campus_activity layout, and newInstance starts it from
 * any Context.
 */
package com.lanlador.zkzx.center_campus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class CenterCampusActivity extends AppCompatActivity {
    /**
     * Starts the activity with no extras; FLAG_ACTIVITY_NEW_TASK is not set, so callers should
     * pass an Activity context.
     */
    public static void newInstance(Context context) {
        Intent in = new Intent(context, CenterCampusActivity.class);
        context.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.center_campus_activity);

    }


}
