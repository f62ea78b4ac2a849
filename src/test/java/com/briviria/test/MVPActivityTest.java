/*
 * Builds MVPActivity under BaseApplication and checks that the screen shows the delegate's layout
 * by reading that layout's text.
 */
package com.briviria.test;

import android.view.ViewGroup;
import android.widget.TextView;

import com.briviria.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * ActivityPresenter: the screen's content is the view its delegate (named by getDelegateClass)
 * inflated.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MVPActivityTest {

    @Test
    public void showsTheDelegatesLayout() {
        MVPActivity activity = Robolectric.buildActivity(MVPActivity.class).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The lookup relies on the layout's shape: the content's first child must be a ViewGroup
        // whose first child is the TextView, or a cast fails.
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("MVP 示例", text.getText().toString());
    }
}
