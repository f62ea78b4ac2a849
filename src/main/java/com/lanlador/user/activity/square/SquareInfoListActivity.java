/*
 * A plain platform Activity with no members, using only default behavior.
 */
package com.lanlador.user.activity.square;

import android.app.Activity;

public class SquareInfoListActivity extends Activity {
}
