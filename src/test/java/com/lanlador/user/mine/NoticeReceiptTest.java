/*
 * Robolectric tests of notice receipts. The teacher flow opens the receipt row from the mine tab
 * and waits for the notice list. It then opens a notice's receipts, checks the tally and a
 * parent's reply, and reads the URL the detail button sends. The parent flow opens the receipt
 * record list, finds the WebView that the detail screen adds, and favours the notice. It waits for
 * the favour row in the store, refreshes the list, and checks that the reopened detail starts
 * checked. nextIntent polls the started-intent queue, and find walks the view tree for a WebView.
 */
package com.lanlador.user.mine;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanlador.school.StandIns;
import com.lanlador.user.R;
import com.lanlador.user.activity.bulletin.UserBulletinActivity;
import com.lanlador.user.activity.receipt.parent.ParentReceiptRecordActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Notices with receipts: the teacher sees who receipted a notice and how many of the class have;
 * a parent sees the notices they receipted, opens one and favours it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class NoticeReceiptTest {

    @Test
    public void teacherSeesTheReceiptsOfANotice() throws Exception {
        Activity main = StandIns.loginAs("13800000001");
        MineTabsTest.openMineTab(main);
        main.findViewById(R.id.user_me_teacher_receipt_tv).performClick();
        Activity notices = StandIns.next();
        RecyclerView list = notices.findViewById(R.id.mine_record_rv);
        // getChildCount counts laid-out rows, so this wait also ensures that row 0 exists before
        // it is clicked.
        StandIns.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        Activity receipts = StandIns.next();
        // The tally and the receipt list may fill at different times, so both strings are polled
        // together.
        StandIns.waitFor(() -> StandIns.viewTree(receipts).contains("已回执1/总数2")
                && StandIns.viewTree(receipts).contains("陈家长/父亲"));
        assertTrue(StandIns.viewTree(receipts).contains("已阅，收到"));
        StandIns.screenshot(receipts, "school_receipt_record");
        receipts.findViewById(R.id.user_sy_receipt_record_btn).performClick();
        // The URL names notice b-1 and carries a token query whose value is not checked.
        assertTrue(nextIntent().getStringExtra("URL").contains("/bulltinDetail?bulltinId=b-1&token="));

        // the centre grid's notice tile opens the same list by its route
        ARouter.getInstance().build("/Teacher/UserBulletinActivity").navigation();
        // The route path alone, through ARouter, must resolve to the same list activity that the
        // row opened.
        assertTrue(StandIns.next() instanceof UserBulletinActivity);
    }

    @Test
    public void parentFavoursAReceiptedNotice() throws Exception {
        Activity login = FamilyTest.loginParent();
        ParentReceiptRecordActivity.startAction(login);
        Activity list = StandIns.next();
        StandIns.waitFor(() -> StandIns.viewTree(list).contains("【通知】 国庆放假通知"));
        assertTrue(StandIns.viewTree(list).contains("已阅，收到"));
        StandIns.screenshot(list, "parent_receipt_record");
        list.findViewById(R.id.receipt_record_item_llt).performClick();
        Activity detail = StandIns.next();
        // The WebView is added to the frame layout after the screen starts, so the wait repeats
        // find until it returns one.
        StandIns.waitFor(() -> find(detail.findViewById(R.id.receipt_record_detail_fl)) != null);
        WebView page = find(detail.findViewById(R.id.receipt_record_detail_fl));
        // String.valueOf turns a null URL into "null", so the check stays false and does not throw
        // before loading starts.
        StandIns.waitFor(() -> String.valueOf(page.getUrl()).contains("/bulltinDetail?bulltinId=b-1&token="));
        CheckBox favour = detail.findViewById(R.id.top_collect_cb);
        // The box starts unchecked; the reopen at the end proves that the checked state comes back
        // from the backend.
        assertFalse(favour.isChecked());
        favour.performClick();
        StandIns.waitFor(() -> !StandIns.backend().store().where("bulletinFavors",
                f -> "u-parent".equals(f.getString("userId")) && "b-1".equals(f.getString("bulletinId"))).isEmpty());
        StandIns.screenshot(detail, "receipt_record_detail");

        // listed as favoured from then on
        detail.finish();
        ((SmartRefreshLayout) list.findViewById(R.id.receipt_record_srl)).autoRefresh();
        // autoRefresh above reloads the list from the backend; waiting until isRefreshing is false
        // ensures the row clicked next is the reloaded one.
        StandIns.waitFor(() -> !((SmartRefreshLayout) list.findViewById(R.id.receipt_record_srl)).isRefreshing());
        list.findViewById(R.id.receipt_record_item_llt).performClick();
        assertTrue(((CheckBox) StandIns.next().findViewById(R.id.top_collect_cb)).isChecked());
    }

    private static Intent nextIntent() {
        Intent[] next = new Intent[1];
        StandIns.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * The search is depth-first in child order and returns the first WebView found; a null view,
     * or a tree with none, gives null because instanceof fails.
     */
    private static WebView find(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
