/*
 * Runs the accident-report screen: a title bar and a tab pager whose tab labels come from TABS.
 * The delegate builds the pager. Each page change is reported back here and sets the title to that
 * page's label. The back icon finishes the activity. Picture-picker results that arrive here are
 * passed on to the fragment whose position in the support fragment manager's list equals the
 * pager's current page.
 */
package com.lanlador.protection.activity.accident.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.briviria.base.BaseActivity;
import com.briviria.utils.Logger;

import java.util.List;

public class AccidentReportActivity extends BaseActivity<AccidentReportDelegate> {

    private static final String TAG = "AccidentReportActivity";

    private static final String[] TABS = {"事故上报", "隐患上报",};

    /**
     * Opens the screen without extras, so every tab starts from its own empty form.
     */
    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, AccidentReportActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected Class<AccidentReportDelegate> getDelegateClass() {
        return AccidentReportDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewDelegate.initTitle(v -> finish());
        // The delegate calls this with a null group and the page position as checkedId, so
        // TABS[checkedId] picks the label; swiping to page 1, for example, sets the title to the
        // second label.
        viewDelegate.initTabLayout(TABS, (group, checkedId) -> viewDelegate.setTitleText(TABS[checkedId]));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.d(TAG, "onActivityResult : requestCode = " + requestCode);
        // The result goes only to the fragment of the visible page, so only that tab's form
        // receives the picked image.
        int currentItem = viewDelegate.getCurrentItem();

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // This routing depends on the fragment manager listing fragments in the same order as the
        // pager pages.
        fragments.get(currentItem).onActivityResult(requestCode, resultCode, data);
    }

}
