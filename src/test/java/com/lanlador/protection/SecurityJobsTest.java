/*
 * Drives the security staff's screens under Robolectric, with native graphics on a fixed 411x891dp
 * xxhdpi screen. Each test logs in anew through StandIns.loginAs("13800000002") and moves between
 * screens by clicks, StandIns.next, start and recreate. Because the screens load data in the
 * background, each test polls with StandIns.waitFor before it asserts. Results are checked against
 * views, toasts, started intents and the StandIns backend store, which the report tests read and
 * one test changes by revoking the token. The private helpers at the bottom fill forms, pick list
 * items and photos, and read list rows the way a user would see them.
 */
package com.lanlador.protection;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.briviria.view.TitleView;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.example.calendar.ui.radio.RadioCalendarFragment;
import com.example.test_webview_demo.BrowserActivity;
import com.github.mikephil.charting.charts.PieChart;
import com.lanlador.map.ui.marker.MapMarkerActivity;
import com.lanlador.protection.activity.accident.record.AccidentRecordActivity;
import com.lanlador.protection.activity.accident.report.AccidentReportActivity;
import com.lanlador.protection.activity.danger.HiddenDangerRecordActivity;
import com.lanlador.protection.activity.inspection.record.InspectionRecordActivity;
import com.lanlador.protection.activity.inspection.scan.ScanActivity;
import com.lanlador.protection.activity.inspection.scan.result.ScanResultActivity;
import com.lanlador.protection.activity.inspection.scan.success.InspectionSuccessActivity;
import com.lanlador.protection.activity.inspection.task.InspectionTaskActivity;
import com.lanlador.protection.activity.main.SecurityActivity;
import com.lanlador.protection.activity.security.SecuritySafetyFragment;
import com.lanlador.protection.dao.InspectionRecordListDao;
import com.lanlador.school.StandIns;
import com.lanlador.stub.scanner.ScannerView;
import com.lanlador.user.activity.main.security.SecurityMineFragment;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The security staff's jobs, from the login of 13800000002 against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SecurityJobsTest {

    /**
     * Formatted once, when the class loads, with the pattern yyyy-MM-dd in the default locale; the
     * report's time field must start with it.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

    @Test
    public void mainPageShowsItsTabsAndLeavesOnTheSecondBack() throws Exception {
        Activity main = StandIns.loginAs("13800000002");
        assertTrue(main instanceof SecurityActivity);
        // Home tab fragments are looked up by their tab label as the fragment tag.
        Fragment home = ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag("首页");
        assertTrue(home instanceof SecuritySafetyFragment);
        PieChart chart = main.findViewById(R.id.security_statistics_chart_pc);
        // The statistics pie must hold exactly three entries.
        assertEquals(3, chart.getData().getDataSet().getEntries().size());
        StandIns.screenshot(main, "security-home");

        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // Tab index 3 is the mine tab, tagged 我的; its fragment may attach later, so the test waits
        // for it.
        StandIns.waitFor(() -> ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag("我的") instanceof SecurityMineFragment);

        // The first back press only shows the toast and leaves the activity running; the second
        // press, sent straight after, finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void dailyInspectionListsTodaysRoutesAndPlaces() throws Exception {
        Activity main = StandIns.loginAs("13800000002");
        main.findViewById(R.id.security_main_inspection_tv).performClick();
        Activity task = StandIns.next();
        assertTrue(task instanceof InspectionTaskActivity);
        ExpandableListView list = task.findViewById(R.id.inspection_task_list_elv);
        // Waits for the single group of today's route; the daily header's total after the opening
        // bracket, 3, matches the three places counted next.
        StandIns.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertTrue(text(task, R.id.inspection_task_daily_tv).startsWith("每日巡检（3/"));
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
        // The status string joins the label and a hex colour with a semicolon, for example
        // 未巡检;#FFB54C for a place not yet inspected.
        assertEquals("未巡检;#FFB54C", place(list, 0).resultStatusCodeStr);
        StandIns.waitFor(() -> !isRefreshing(task, R.id.inspection_task_refresh_srl));
        list.expandGroup(0);
        // Once the group is expanded the list holds four child views: the group row plus its three
        // place rows.
        StandIns.waitFor(() -> list.getChildCount() == 4);
        StandIns.screenshot(task, "security-inspection-task");
    }

    @Test
    public void scannedPlaceMarkedAbnormalIsDoneAfterTheTaskIsPulled() throws Exception {
        Activity main = StandIns.loginAs("13800000002");
        // Starts the task screen directly and keeps it open, so it can be pulled to refresh after
        // the scan.
        Activity task = StandIns.start(new Intent(main, InspectionTaskActivity.class));
        ExpandableListView list = task.findViewById(R.id.inspection_task_list_elv);
        StandIns.waitFor(() -> !isRefreshing(task, R.id.inspection_task_refresh_srl) && list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("未巡检;#FFB54C", place(list, 1).resultStatusCodeStr);
        // The header as it was before the scan; the final assert expects the same text with the
        // count after the slash raised from 0 to 1.
        String before = text(task, R.id.inspection_task_daily_tv);

        // Clicks the first ImageButton inside the first TitleView of the main page's content
        // frame, which opens the scanner.
        find(main.findViewById(R.id.common_main_content_fl), TitleView.class, ImageButton.class).performClick();
        Activity scan = StandIns.next();
        assertTrue(scan instanceof ScanActivity);
        // Feeds the scanner the code for place-2; the result screen is expected to load that
        // place's location.
        ScannerView.show("check&place-2");
        Activity scanned = StandIns.next();
        assertTrue(scanned instanceof ScanResultActivity);
        StandIns.waitFor(() -> "西侧门".equals(text(scanned, R.id.security_result_location_tv)));

        // no remark: refused
        scanned.findViewById(R.id.security_result_commit_btn).performClick();
        // Committing with no remark must be refused with this toast, leaving the screen open for
        // the steps below.
        assertEquals("备注为空", ShadowToast.getTextOfLatestToast());

        scanned.findViewById(R.id.security_result_status_tv).performClick();
        // The status list is a view added to the screen, so the test waits for its abnormal option
        // to appear.
        StandIns.waitFor(() -> scanned.findViewById(R.id.status_select_abnormal_rb) != null);
        scanned.findViewById(R.id.status_select_abnormal_rb).performClick();
        // turned while the status list is open: the list shows again with the pick
        Activity result = StandIns.recreate(scanned);
        // After recreation the status list is shown again with the abnormal pick kept, so
        // confirming here applies it.
        result.findViewById(R.id.status_select_confirm_btn).performClick();
        StandIns.waitFor(() -> result.findViewById(R.id.status_select_rg) == null);
        assertEquals("异常", text(result, R.id.security_result_status_tv));
        // Choosing abnormal shows the exception section, with a report target filled in from the
        // server.
        assertEquals(View.VISIBLE, result.findViewById(R.id.security_result_exception_ll).getVisibility());
        assertEquals("张校长", text(result, R.id.security_result_report_target_tv));
        ((TextView) result.findViewById(R.id.security_result_desc_et)).setText("西侧门门锁损坏");
        StandIns.screenshot(result, "security-scan-result");
        result.findViewById(R.id.security_result_commit_btn).performClick();
        // The commit is expected to start the success screen.
        assertTrue(StandIns.next() instanceof InspectionSuccessActivity);

        // pulled, the task shows the place done
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) task.findViewById(R.id.inspection_task_refresh_srl)).autoRefresh();
        // Polls until the refresh brings place 1 back with the abnormal label and colour.
        StandIns.waitFor(() -> "异常;#FF9264".equals(place(list, 1).resultStatusCodeStr));
        assertEquals(before.replace("/0）", "/1）"), text(task, R.id.inspection_task_daily_tv));
    }

    @Test
    public void unknownPlaceShowsTheStandInsError() throws Exception {
        Activity main = StandIns.loginAs("13800000002");
        // Opens the scanner straight from the main page rather than from the task screen.
        Activity scan = StandIns.start(new Intent(main, ScanActivity.class));
        StandIns.screenshot(scan, "security-scan");
        // An unknown place code; the server's error must show as a toast.
        ScannerView.show("check&place-none");
        AppCompatActivity result = (AppCompatActivity) StandIns.next();
        StandIns.waitFor(() -> "巡检点不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Once the error is shown, no dialog tagged DialogUtils may remain, and the scanner must
        // be finishing.
        assertNull(result.getSupportFragmentManager().findFragmentByTag("DialogUtils"));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void accidentAndHiddenDangerReportsShowInTheirRecords() throws Exception {
        Activity main = StandIns.loginAs("13800000002");
        main.findViewById(R.id.security_main_accident_tv).performClick();
        // The report screen holds two tabs in a ViewPager, accident first and hidden danger
        // second.
        AppCompatActivity report = (AppCompatActivity) StandIns.next();
        assertTrue(report instanceof AccidentReportActivity);
        // the pick lists are loaded when the loading dialogs are gone
        StandIns.waitFor(() -> report.getSupportFragmentManager().findFragmentByTag("DangerReportTabFragment") == null);

        type(report, R.id.accident_report_tab_title_tv, "操场摔伤");
        // Opening the level list and leaving it with back must close it without setting a value;
        // the real picks come after.
        report.findViewById(R.id.accident_report_tab_level_tv).performClick();
        StandIns.waitFor(() -> report.findViewById(R.id.select_confirm_btn) != null);
        StandIns.screenshot(report, "security-select-level");
        report.onBackPressed();
        StandIns.waitFor(() -> report.findViewById(R.id.select_confirm_btn) == null);
        // Each pickFirst opens one form row's list, confirms its first item, and fails if the row
        // text stays empty.
        pickFirst(report, R.id.accident_report_tab_target_tv);
        pickFirst(report, R.id.accident_report_tab_type_tv);
        pickFirst(report, R.id.accident_report_tab_level_tv);
        pickFirst(report, R.id.accident_report_tab_range_tv);
        // The time row opens a date dialog; confirming it opens a time dialog, and confirming that
        // fills in the row.
        report.findViewById(R.id.accident_report_tab_time_tv).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.waitFor(() -> !text(report, R.id.accident_report_tab_time_tv).isEmpty());
        // The time text must begin with today's date as TODAY formats it.
        assertTrue(text(report, R.id.accident_report_tab_time_tv).startsWith(TODAY));
        type(report, R.id.accident_report_tab_location_tv, "操场");
        // no description: refused
        report.findViewById(R.id.accident_report_tab_commit_btn).performClick();
        // Commit is refused until a description is typed, even with every other field filled.
        assertEquals("请输入描述信息", ShadowToast.getTextOfLatestToast());
        type(report, R.id.accident_report_tab_desc_tv, "体育课上一名学生摔伤");
        // Two photos of different colours, so each writes its own file and the list ends with two
        // images.
        addPhoto(report, R.id.accident_report_tab_add_image_ib, Color.RED);
        addPhoto(report, R.id.accident_report_tab_add_image_ib, Color.GREEN);
        StandIns.waitFor(() -> ((RecyclerView) report.findViewById(R.id.accident_report_tab_images_rv)).getChildCount() == 2);
        StandIns.screenshot(report, "security-accident-report");
        report.findViewById(R.id.accident_report_tab_commit_btn).performClick();
        StandIns.waitFor(report::isFinishing);
        String photos = StandIns.backend().store().find("security_accidents", "accidentTitle", "操场摔伤").getString("imagePath");
        // The stored imagePath must be two http URLs, each containing /group1/, joined by a comma:
        // one per photo, in a single field.
        assertTrue(photos, photos.matches("http://\\S+/group1/\\S+,http://\\S+/group1/\\S+"));

        // turned while a pick list is open: the list, which can't hand its pick on any more, closes
        AppCompatActivity again = (AppCompatActivity) StandIns.start(new Intent(main, AccidentReportActivity.class));
        // A fresh report screen; the level list is opened and the screen is recreated while it is
        // open.
        StandIns.waitFor(() -> again.getSupportFragmentManager().findFragmentByTag("DangerReportTabFragment") == null);
        again.findViewById(R.id.accident_report_tab_level_tv).performClick();
        StandIns.waitFor(() -> again.findViewById(R.id.select_confirm_btn) != null);
        AppCompatActivity turned = (AppCompatActivity) StandIns.recreate(again);
        // The recreated screen must close the list, because it can no longer hand its pick back;
        // picking again afterwards must still fill the row.
        StandIns.waitFor(() -> turned.findViewById(R.id.select_confirm_btn) == null);
        pickFirst(turned, R.id.accident_report_tab_level_tv);
        turned.finish();

        AppCompatActivity danger = (AppCompatActivity) StandIns.start(new Intent(main, AccidentReportActivity.class));
        StandIns.waitFor(() -> danger.getSupportFragmentManager().findFragmentByTag("DangerReportTabFragment") == null);
        ((ViewPager) danger.findViewById(R.id.accident_report_list_vp)).setCurrentItem(1);
        // The wait's condition holds at once; it is called only for whatever StandIns.waitFor does
        // before checking, after the switch to the hidden-danger tab.
        StandIns.waitFor(() -> true);
        type(danger, R.id.danger_report_tab_title_tv, "楼梯扶手松动");
        pickFirst(danger, R.id.danger_report_tab_target_tv);
        pickFirst(danger, R.id.danger_report_tab_type_tv);
        type(danger, R.id.danger_report_tab_location_tv, "教学楼二楼");
        type(danger, R.id.danger_report_tab_desc_tv, "扶手螺丝松脱");
        addPhoto(danger, R.id.danger_report_tab_add_image_ib, Color.RED);
        StandIns.waitFor(() -> ((RecyclerView) danger.findViewById(R.id.danger_report_tab_images_rv)).getChildCount() == 1);
        danger.findViewById(R.id.danger_report_tab_commit_btn).performClick();
        StandIns.waitFor(danger::isFinishing);
        List<JSONObject> stored = StandIns.backend().store().table("security_dangers");
        // Only the newest row of security_dangers is checked, and it must carry an uploaded image
        // path.
        assertTrue(stored.get(stored.size() - 1).getString("imagePath").contains("/group1/"));

        // the records, from the mine tab
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // The mine tab's record entries appear only after its fragment loads.
        StandIns.waitFor(() -> main.findViewById(com.lanlador.user.R.id.user_me_security_accident_tv) != null);
        main.findViewById(com.lanlador.user.R.id.user_me_security_accident_tv).performClick();
        Activity accidents = StandIns.next();
        assertTrue(accidents instanceof AccidentRecordActivity);
        // The accident list's first row must be the report made above.
        assertEquals("操场摔伤", firstRowTitle(accidents, R.id.accident_record_item_name_tv));
        StandIns.screenshot(accidents, "security-accident-records");
        // a row opens its page in the browser screen
        ((View) accidents.findViewById(R.id.accident_record_item_name_tv).getParent().getParent()).performClick();
        // The row opens a plain intent for BrowserActivity, read from the shadow application, with
        // a URL of the accident-record web page followed by the token.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("URL").startsWith(URLS.WEB_MAIN_URL + "shigujilu?token="));

        // This clicks the main page's mine tab even though the accident records screen was started
        // after it.
        main.findViewById(com.lanlador.user.R.id.user_me_security_danger_tv).performClick();
        Activity dangers = StandIns.next();
        assertTrue(dangers instanceof HiddenDangerRecordActivity);
        // The newest hidden-danger report must head its record list.
        assertEquals("楼梯扶手松动", firstRowTitle(dangers, R.id.hidden_danger_record_item_name_tv));
    }

    @Test
    public void refusedReportShowsTheErrorAndStaysOpen() {
        Activity main = StandIns.loginAs("13800000002");
        AppCompatActivity report = (AppCompatActivity) StandIns.start(new Intent(main, AccidentReportActivity.class));
        StandIns.waitFor(() -> report.getSupportFragmentManager().findFragmentByTag("DangerReportTabFragment") == null);
        ((ViewPager) report.findViewById(R.id.accident_report_list_vp)).setCurrentItem(1);
        // Switches to the hidden-danger tab and fills every field, but adds no photo.
        type(report, R.id.danger_report_tab_title_tv, "消防栓漏水");
        pickFirst(report, R.id.danger_report_tab_target_tv);
        pickFirst(report, R.id.danger_report_tab_type_tv);
        type(report, R.id.danger_report_tab_location_tv, "体育馆");
        type(report, R.id.danger_report_tab_desc_tv, "一楼消防栓漏水");
        // the login has expired on the server
        StandIns.backend().store().revokeToken(UserHelper.getInstance().getUserToken());
        // The token is revoked in the store just before commit, so the server refuses the report.
        report.findViewById(R.id.danger_report_tab_commit_btn).performClick();
        // The refusal must show the network error toast, leave no loading dialog behind, and keep
        // the form open so nothing typed is lost.
        StandIns.waitFor(() -> "网络访问异常".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(report.getSupportFragmentManager().findFragmentByTag("DangerReportTabFragment"));
        assertFalse(report.isFinishing());
    }

    @Test
    public void inspectionRecordsFollowThePickedDate() throws Exception {
        Activity main = StandIns.loginAs("13800000002");
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // The inspection records entry on the mine tab appears only after its fragment loads.
        StandIns.waitFor(() -> main.findViewById(com.lanlador.user.R.id.user_me_security_inspection_tv) != null);
        main.findViewById(com.lanlador.user.R.id.user_me_security_inspection_tv).performClick();
        AppCompatActivity records = (AppCompatActivity) StandIns.next();
        assertTrue(records instanceof InspectionRecordActivity);
        ExpandableListView list = records.findViewById(R.id.inspection_record_list_elv);
        // Waits for the first load, one group, before the date is changed.
        StandIns.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);

        records.findViewById(R.id.inspection_record_date_tv).performClick();
        // The calendar fragment is added under the tag InspectionRecordActivity; the test calls
        // its listener directly instead of tapping a day.
        StandIns.waitFor(() -> records.getSupportFragmentManager().findFragmentByTag("InspectionRecordActivity") != null);
        RadioCalendarFragment calendar = (RadioCalendarFragment) records.getSupportFragmentManager()
                .findFragmentByTag("InspectionRecordActivity");
        calendar.mListener.onSelectDate("2020年1月6日");
        // The picked date 2020年1月6日 is shown as 2020-1-6, with no zero padding on the month or
        // day.
        assertEquals("2020-1-6", text(records, R.id.inspection_record_date_tv));
        StandIns.waitFor(() -> !isRefreshing(records, R.id.inspection_record_refresh_srl));
        // After the reload for that date, the first place of the first group is still not
        // inspected.
        assertEquals("未巡检;#FFB54C", place(list, 0).resultStatusCodeStr);

    }

    @Test
    public void recipeAndZoneOpenFromTheHomePage() {
        Activity main = StandIns.loginAs("13800000002");
        main.findViewById(R.id.security_main_foot_tv).performClick();
        // The recipe link starts BrowserActivity with the recipe URL, the user token and a
        // studentUserId parameter whose value isn't checked.
        Intent recipe = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), recipe.getComponent().getClassName());
        assertTrue(recipe.getStringExtra("URL").startsWith(URLS.PROTECTION_TODAY_RECIPE_WEB
                + "?token=" + UserHelper.getInstance().getUserToken() + "&studentUserId="));
        main.findViewById(R.id.security_main_zone_tv).performClick();
        // The zone link opens the map marker screen.
        assertTrue(StandIns.next() instanceof MapMarkerActivity);
    }

    /** Picks a photo in the gallery the add button opens, as the user would. */
    private static void addPhoto(Activity screen, int addId, int colour) throws Exception {
        // The photo file is written into the folder the gallery reads from, created first in case
        // it doesn't exist yet.
        File folder = PictureSelectorActivity.folder(screen);
        folder.mkdirs();
        // A 64x64 picture of one solid colour, saved as a PNG at quality 100.
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        // the gallery lists the newest file first
        try (FileOutputStream out = new FileOutputStream(new File(folder, "report" + Integer.toHexString(colour) + ".png"))) {
            // The file name holds the colour in hex, for example Color.RED, 0xFFFF0000, gives
            // reportffff0000.png, so each colour gets its own file.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.findViewById(addId).performClick();
        // The add button starts the gallery for a result; that intent is started by hand so the
        // gallery screen can be driven.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        Activity picker = StandIns.start(pick.intent);
        GridView grid = StandIns.find(picker.getWindow().getDecorView(), GridView.class);
        StandIns.waitFor(() -> grid.getChildCount() > 0);
        // Clicks the first grid cell, which is the file just written, since the gallery lists the
        // newest file first.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ArrayList<View> done = new ArrayList<>();
        // Finds the done button by its text, which shows one of one photo selected.
        picker.getWindow().getDecorView().findViewsWithText(done, "完成(1/1)", View.FIND_VIEWS_WITH_TEXT);
        done.get(0).performClick();
        // Hands the gallery's result code and data back to the form by hand; without this step the
        // form would never receive the photo.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static InspectionRecordListDao.InspectionDao.InspectionItemDao place(ExpandableListView list, int index) {
        // Always reads from group 0, so index counts places within the first route only.
        return (InspectionRecordListDao.InspectionDao.InspectionItemDao) list.getExpandableListAdapter().getChild(0, index);
    }

    private static String firstRowTitle(Activity records, int titleId) {
        RecyclerView list = records.findViewById(R.id.hidden_danger_record_list_rv);
        // Both record screens are searched under the list id hidden_danger_record_list_rv; the
        // wait ends once the list has items and a row's title view exists.
        StandIns.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.findViewById(titleId) != null);
        return ((TextView) list.findViewById(titleId)).getText().toString();
    }

    /** Opens a form row's pick list and confirms its first item. */
    private static void pickFirst(AppCompatActivity activity, int rowId) {
        // Clicking the row opens the shared pick list, whose confirm button exists only while the
        // list is open.
        activity.findViewById(rowId).performClick();
        StandIns.waitFor(() -> activity.findViewById(R.id.select_confirm_btn) != null);
        activity.findViewById(R.id.select_confirm_btn).performClick();
        StandIns.waitFor(() -> activity.findViewById(R.id.select_confirm_btn) == null);
        // Confirming must have written the first item's text into the row.
        assertFalse(text(activity, rowId).isEmpty());
    }

    private static boolean isRefreshing(Activity activity, int id) {
        // The view must be a SmartRefreshLayout, or the cast throws ClassCastException.
        return ((com.scwang.smartrefresh.layout.SmartRefreshLayout) activity.findViewById(id)).isRefreshing();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first view of the given type inside the first view of the outer type. */
    private static <T extends View> T find(View root, Class<? extends View> outer, Class<T> type) {
        // The search looks inside the first view of the outer type only, so an inner view of the
        // wanted type elsewhere in the tree is never returned.
        View container = StandIns.find(root, outer);
        return type.cast(StandIns.find(container, type));
    }
}
