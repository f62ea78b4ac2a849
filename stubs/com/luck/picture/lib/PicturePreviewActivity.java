// Stand-in for PictureSelector 2.x (com.luck.picture.lib): the full-screen preview of
// openExternalPreview, one page per image, loaded through the ImageEngine the app set (local
// files are decoded directly when none is set). A tap closes it.
package com.luck.picture.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.config.PictureSelectionConfig;

import java.util.ArrayList;

public class PicturePreviewActivity extends Activity {
    public static final String EXTRA_PATHS = "preview_paths";
    public static final String EXTRA_POSITION = "preview_position";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> paths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        final ArrayList<String> list = paths != null ? paths : new ArrayList<String>();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        final TextView title = new TextView(this);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(PicturePreviewActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String path = list.get(position);
                if (PictureSelectionConfig.imageEngine != null && path != null) {
                    PictureSelectionConfig.imageEngine.loadImage(PicturePreviewActivity.this, path, image);
                } else if (path != null) {
                    image.setImageBitmap(PictureSelectorActivity.decode(path, 2048));
                }
                image.setOnClickListener(v -> finish());
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                title.setText((position + 1) + "/" + list.size());
            }
        });
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        pager.setCurrentItem(position, false);
        title.setText(list.isEmpty() ? "" : (position + 1) + "/" + list.size());
        root.addView(pager);
        root.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(48 * getResources().getDisplayMetrics().density), Gravity.TOP));
        setContentView(root);
    }
}
