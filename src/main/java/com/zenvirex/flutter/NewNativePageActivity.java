/*
 * Shows the new_native_page layout as its whole content; it keeps no state and reads nothing from
 * the intent that started it.
 */
package com.zenvirex.flutter;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The native page that PageRouter opens for NATIVE_NEW_PAGE_URL.
 */
public class NewNativePageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_native_page);
    }
}
