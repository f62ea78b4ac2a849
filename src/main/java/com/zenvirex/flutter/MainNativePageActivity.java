/*
 * Shows a native layout with one button that opens a FlutterActivity using a pre-warmed Flutter
 * engine instead of starting a new one.
 */
package com.zenvirex.flutter;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import io.flutter.embedding.android.FlutterActivity;

public class MainNativePageActivity extends AppCompatActivity{

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_native_layout);
        findViewById(R.id.toFlutterBtn).setOnClickListener((v)->{
            // withCachedEngine does not create an engine; an engine must already be stored in
            // FlutterEngineCache under this exact id before the button is tapped.
            FlutterActivity.CachedEngineIntentBuilder build = FlutterActivity.withCachedEngine("my_engine_id");
            startActivity(build.build(this));
        });
    }
}
