/*
 * Sets gender-based images on an ImageView from a sex code string.
 */
package com.lanlador.user.util;

import android.content.Context;
import android.widget.ImageView;

import com.exam.shuo.commonlib.R;
import com.exam.shuo.commonlib.utils.ImageLoader;

public class UserSexUtil {
    public static void setSexpicture(String sex, ImageView imageView){
        // M, 1 or 男 count as male; anything else, null included, shows the girl icon.
        if("M".equals(sex) || "1".equals(sex) || "男".equals(sex)){
            imageView.setImageResource(R.mipmap.sex_sigle_male);
        }else{
            imageView.setImageResource(R.mipmap.sex_sigle_girl);
        }
    }

    public static void setHeadCircular(Context context, String sex, ImageView imageView){
        // Only M picks the father image; 1 or 男 get the mother one, unlike setSexpicture.
        if("M".equals(sex)){
            ImageLoader.loadCircular(context, R.mipmap.head_father_default,imageView,R.mipmap.default_head_icon,R.mipmap.default_head_icon);
        }else{
            ImageLoader.loadCircular(context, R.mipmap.head_mother_default,imageView,R.mipmap.default_head_icon,R.mipmap.default_head_icon);
        }
    }


}
