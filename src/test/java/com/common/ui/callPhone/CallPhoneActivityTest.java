/*
 * Opens the call confirmation with a name and a number in its intent and clicks 呼叫. With
 * CALL_PHONE granted, a tel: call intent must be started and the screen must finish. With the
 * permission denied, no started activity may be a call, though the screen still finishes.
 */
package com.common.ui.callPhone;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.briviria.base.BaseApplication;
import com.exam.shuo.commonlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The call confirmation: 呼叫 dials the number once the call permission is granted, and only then.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CallPhoneActivityTest {

    /**
     * Builds the screen with the extras it reads: NAME_BUNDLE for the shown name and PHONE_BUNDLE
     * for the number.
     */
    private CallPhoneActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallPhoneActivity.class)
                .putExtra("NAME_BUNDLE", "医务室").putExtra("PHONE_BUNDLE", "020-12345678");
        return Robolectric.buildActivity(CallPhoneActivity.class, intent).setup().get();
    }

    @Test
    public void callsTheNumberShown() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the screen is built, so the permission already holds at the click.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        CallPhoneActivity activity = start();
        assertEquals("医务室", ((TextView) activity.findViewById(R.id.call_phone_name_tv)).getText().toString());

        activity.findViewById(R.id.call_phone_sure_tv).performClick();

        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number goes into the tel: URI exactly as shown, dash included.
        assertEquals("tel:020-12345678", call.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutThePermissionNothingIsDialled() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        CallPhoneActivity activity = start();

        activity.findViewById(R.id.call_phone_sure_tv).performClick();

        Intent started;
        // Checks every started activity, not only the first, so a call started after some other
        // screen is still caught.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            assertNotEquals(Intent.ACTION_CALL, started.getAction());
        }
        assertTrue(activity.isFinishing());
    }
}
