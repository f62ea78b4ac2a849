/*
 * Gives the launch activity its root layout and adds no other behavior.
 */
package com.lanlador.school.main;

import com.briviria.base.BaseDelegate;
import com.lanlador.school.R;

public class WelcomeDelegate extends BaseDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.schoolyard_activity;
    }
}
