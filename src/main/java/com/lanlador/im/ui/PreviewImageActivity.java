/*
 * Shows one image full screen from a path passed in the launching intent under the TAG key. It
 * extends AppCompatActivity directly instead of the titled base class. The window is made
 * fullscreen before the layout is set. The image loads only when the path is non-empty.
 */
package com.lanlador.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.exam.shuo.commonlib.utils.ImageLoader;
import com.example.shuoim.R;

/**
 * @Description : 预览大图activity
 */
public class PreviewImageActivity extends AppCompatActivity {
    private static final String TAG = "PreviewImageActivity";
    public static void startAction(Context context, String imagePth) {
        Intent intent = new Intent(context, PreviewImageActivity.class);
        intent.putExtra(TAG, imagePth);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the layout is drawn without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.preview_image_activity);

        String imagePath = getIntent().getStringExtra(TAG);
        // A missing or empty path leaves the ImageView blank.
        if(!TextUtils.isEmpty(imagePath)){
            Log.e(TAG,"image = "+imagePath);
            ImageView imageView = findViewById(R.id.preview_image_iv);
            // The two zeros are passed as the placeholder and error resource arguments.
            ImageLoader.load(PreviewImageActivity.this,imagePath,imageView,0,0);
        }
    }
}
