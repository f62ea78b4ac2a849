package com.zenvirex.flutter;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The page that PageRouter opens for FLUTTER_FRAGMENT_PAGE_URL: a Flutter page held in a fragment
 * of a native screen.
 */
public class FlutterFragmentPageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flutter_fragment_page);
    }
}
