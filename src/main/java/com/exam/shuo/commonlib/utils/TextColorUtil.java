/*
 * Maps color names, hex strings and status codes to Android resource IDs, and builds a styled tag
 * view. Each mapper compares its input with fixed literals and falls back to a default resource,
 * so null or unknown input never throws. setTextColor and getTextColor return the same five color
 * resources: one is keyed by name and the other by hex string.
 */
package com.exam.shuo.commonlib.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.exam.shuo.commonlib.R;
import com.google.android.flexbox.FlexboxLayout;

public class TextColorUtil {

    /**
     * The literal is on the left of each comparison, so null is handled: null, an empty string or
     * any unlisted name such as "Red" returns the blue drawable.
     */
    public static int setBgIcon(String color) {
        if ("red".equals(color)) {
            return R.drawable.item_bulletin_red_type;
        } else if ("green".equals(color)) {
            return R.drawable.item_bulletin_green_type;
        } else if ("gray".equals(color)) {
            return R.drawable.item_bulletin_gray_type;
        } else if ("yellow".equals(color)) {
            return R.drawable.item_bulletin_yellow_type;
        } else {
            return R.drawable.item_bulletin_blue_type;
        }
    }

    public static int setTextColor(String textColor) {
        if ("red".equals(textColor)) {
            return R.color.blulletin_text_red_color;
        } else if ("green".equals(textColor)) {
            return R.color.blulletin_text_green_color;
        } else if ("gray".equals(textColor)) {
            return R.color.blulletin_text_gray_color;
        } else if ("yellow".equals(textColor)) {
            return R.color.blulletin_text_yellow_color;
        } else {
            return R.color.blulletin_text_blue_color;
        }
    }

    /**
     * Matching is exact and case-sensitive, so "#fc6452" misses the first branch and yields the
     * blue resource. The yellow entry is listed in lowercase.
     */
    public static int getTextColor(String textColor) {
        if ("#FC6452".equals(textColor)) {
            return R.color.blulletin_text_red_color;
        } else if ("#93BF88".equals(textColor)) {
            return R.color.blulletin_text_green_color;
        } else if ("#999999".equals(textColor)) {
            return R.color.blulletin_text_gray_color;
        } else if ("#fdbd27".equals(textColor)) {
            return R.color.blulletin_text_yellow_color;
        } else {
            return R.color.blulletin_text_blue_color;
        }
    }

    /**
     * Only 1 and 2 have their own icons; 0, negatives and any other code give the reject icon.
     */
    public static int setLeaveAuditStatus(int status) {
        if (status == 1) {
            return R.mipmap.ic_leave_audit_in;
        } else if (status == 2) {
            return R.mipmap.ic_leave_audit_pass;
        } else {
            return R.mipmap.ic_leave_audit_reject;
        }
    }

    public static TextView creatTextView(Context context, String text) {
        TextView childView = new TextView(context);
        childView.setTextColor(ContextCompat.getColor(context, R.color.main_color));
        // COMPLEX_UNIT_PX sets 24 raw pixels, not scaled for screen density or font size. The
        // margins below are likewise pixels: left 10, top 20, right 10 and bottom 0.
        childView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
        childView.setText(text);
        childView.setBackgroundResource(R.drawable.shape_sqare_public_tab);
        // The params are FlexboxLayout.LayoutParams, so the returned view suits a FlexboxLayout
        // parent and wraps its text in both directions.
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 20, 10, 0);
        childView.setLayoutParams(params);
        return childView;
    }


}
