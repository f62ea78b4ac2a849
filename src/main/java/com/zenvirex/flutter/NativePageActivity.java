/*
 * Native page whose single text view sends the user, through PageRouter, to the main native page.
 */
package com.zenvirex.flutter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class NativePageActivity extends AppCompatActivity implements View.OnClickListener {


    private TextView mOpenNative;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.native_page2);
        mOpenNative = (TextView) findViewById(R.id.open_native);
        mOpenNative.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compares by identity with the stored view, since this activity is the click listener
        // only for that view.
        if(v == mOpenNative){
            // Passes null params, and the three-argument overload uses request code 0; this URL is
            // matched by prefix and opens MainNativePageActivity.
            PageRouter.openPageByUrl(this,PageRouter.MAIN_NATIVE_PAGE_URL,null);
        }
    }
}
