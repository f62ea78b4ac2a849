/*
 * Builds RecyclerViewActivity, takes the list that is the content's first child, and checks the
 * row count, the text and colour of two rows, and the toast that a click raises.
 */
package com.briviria.test;

import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briviria.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * SimpleAdapter and ViewHolder: rows bound through the chained setters, and the item click set
 * with setOnItemClickListener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RecyclerViewActivityTest {

    @Test
    public void showsTheRowsAndReportsTheClickedOne() {
        RecyclerViewActivity activity = Robolectric.buildActivity(RecyclerViewActivity.class).setup().get();
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        assertEquals(100, list.getAdapter().getItemCount());
        // getChildAt sees only rows that have been laid out; setup() has laid the list out, so the
        // first two rows are there to read.
        TextView first = (TextView) list.getChildAt(0);
        TextView second = (TextView) list.getChildAt(1);
        assertEquals("Test", first.getText().toString());
        assertEquals("text-1", second.getText().toString());
        assertEquals(Color.RED, second.getCurrentTextColor());

        // The click listener must show the clicked row's position as a toast, here 1.
        second.performClick();
        assertEquals("1", ShadowToast.getTextOfLatestToast());
    }
}
