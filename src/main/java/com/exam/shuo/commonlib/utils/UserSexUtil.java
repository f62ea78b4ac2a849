/*
 * Picks gender-specific image resources for an ImageView from a sex string.
 */
package com.exam.shuo.commonlib.utils;

import android.content.Context;
import android.widget.ImageView;

import com.exam.shuo.commonlib.R;

public class UserSexUtil {

    public static void setSexpicture(String sex, ImageView child_sex_iv) {
        // "M", "1" and "男" count as male; null or any other value shows the girl icon.
        if ("M".equals(sex) || "1".equals(sex) || "男".equals(sex)) {
            child_sex_iv.setImageResource(R.mipmap.sex_sigle_male);
        } else {
            child_sex_iv.setImageResource(R.mipmap.sex_sigle_girl);
        }
    }

    public static void setHeadCircular(Context context, String sex, ImageView headIv) {
        // Only "M" selects the father image; "1" or "男" fall to the mother image here. The default
        // head icon is passed twice to the loader.
        if ("M".equals(sex)) {//男
            ImageLoader.loadCircular(context, R.mipmap.head_father_default, headIv,
                    R.mipmap.default_head_icon, R.mipmap.default_head_icon);
        } else {
            ImageLoader.loadCircular(context, R.mipmap.head_mother_default, headIv,
                    R.mipmap.default_head_icon, R.mipmap.default_head_icon);
        }
    }


}
