/*
 * Shows the quality-education index screen with seven image entries and sets its title. Each entry
 * gets a null click listener, and the network-change and init hooks are overridden with empty
 * bodies.
 */
package com.lanlador.user.activity.square;

import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.lanlador.user.R;

public class SquareInfoIndextActivity extends BaseTitleActivity {

    @Override
    protected int getContentView() {
        return R.layout.user_activity_square_info_indext;
    }

    @Override
    protected void initView() {
        // Passing null removes any click listener; Android's setOnClickListener also marks the
        // view clickable, so a tap is accepted but triggers nothing.
        findViewById(R.id.iv_education_taste).setOnClickListener(null);
        findViewById(R.id.iv_education_accomplishment).setOnClickListener(null);
        findViewById(R.id.iv_education_motion).setOnClickListener(null);
        findViewById(R.id.iv_education_study).setOnClickListener(null);
        findViewById(R.id.iv_education_innovate).setOnClickListener(null);
        findViewById(R.id.iv_education_ability).setOnClickListener(null);
        findViewById(R.id.iv_education_morality).setOnClickListener(null);
        setTitle("素质教育");
    }

    /**
     * Network state changes are ignored on this screen.
     */
    @Override
    public void onNetChange(boolean netState) {

    }

    @Override
    protected void init() {

    }
}
