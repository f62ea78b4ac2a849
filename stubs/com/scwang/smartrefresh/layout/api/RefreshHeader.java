// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the view shown above the
// content while it is pulled down and refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    /** Background colour first, then the text colour. */
    void setPrimaryColors(int... colors);

    /** Pulled this far, as a share of the height that starts a refresh (1 or more: release to refresh). */
    void onPulling(float percent);

    void onRefreshing();

    void onFinish(boolean success);
}
