/*
 * Checks Title_menu as simple_user against local data. setUp launches SchoolDiaryActivity once,
 * clears the activities it started, sets the user type and writes lesson Ld-i into row i of each
 * of the six day tables. Each test then builds a fresh Title_menu and inspects its lists, click
 * targets, options menu and widget updates. started reads the class name of the next started
 * activity, menu fills the options menu into a RoboMenu so its items can be found and clicked, and
 * idle runs pending main-looper work after dialog buttons.
 */
package ru.selbevan.school_diary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Title_menu, the week overview, as simple_user. */
@RunWith(RobolectricTestRunner.class)
public class TitleMenuTest {
    /**
     * TABLES, LISTS, DAYS and SCREENS share index d, from Monday at 0 to Saturday at 5.
     */
    static final String[] TABLES = {"monday_table", "tuesday_table", "wednesday_table",
            "thursday_table", "friday_table", "saturday_table"};
    static final int[] LISTS = {R.id.lv_mon, R.id.lv_tue, R.id.lv_wed, R.id.lv_thu, R.id.lv_fri, R.id.lv_sat};
    /**
     * View ids of the day headers, not day names.
     */
    static final int[] DAYS = {R.id.monday, R.id.tuesday, R.id.wednesday, R.id.thursday, R.id.friday, R.id.saturday};
    static final Class<?>[] SCREENS = {Monday_Activity.class, Tuesday_Activity.class, Wednesday_Activity.class,
            Thursday_Activity.class, Friday_Activity.class, Saturday_Activity.class};

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SchoolDiaryActivity.class).setup();
        // Drops the starts made by the initial launch, so started sees only the menu's own.
        shadowOf(app).clearNextStartedActivities();
        setUser("simple_user");
        SQLiteDatabase db = db();
        for (int d = 0; d < 6; d++)
            for (int i = 1; i <= 8; i++) setLesson(db, TABLES[d], i, "L" + d + "-" + i);
        db.close();
    }

    private void setUser(String type) {
        app.getSharedPreferences("choose_user_pref", Context.MODE_PRIVATE).edit().putString("type_user", type).commit();
    }

    private SQLiteDatabase db() {
        return app.openOrCreateDatabase("myDB7", Context.MODE_PRIVATE, null);
    }

    /**
     * Sets one lesson by row id; if no row has that id, nothing changes.
     */
    private static void setLesson(SQLiteDatabase db, String table, int id, String lesson) {
        ContentValues cv = new ContentValues();
        cv.put("lesson", lesson);
        db.update(table, cv, "id = ?", new String[]{"" + id});
    }

    private Title_menu launch() {
        return Robolectric.buildActivity(Title_menu.class).setup().get();
    }

    /**
     * Fills a fresh RoboMenu through the activity's own onCreateOptionsMenu, so its items exist
     * for findItem and clickMenuItem.
     */
    private static RoboMenu menu(Activity a) {
        RoboMenu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        return m;
    }

    private static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Returns null when nothing was started, which tests use to show that a choice did
        // nothing.
        return i == null ? null : i.getComponent().getClassName();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsShowTheWeeksLocalLessons() {
        Title_menu a = launch();
        for (int d = 0; d < 6; d++) {
            ListView lv = a.findViewById(LISTS[d]);
            ListAdapter ad = lv.getAdapter();
            // Each day list holds exactly eight lessons, with row 1 at position 0.
            assertEquals(8, ad.getCount());
            for (int i = 0; i < 8; i++)
                assertEquals("L" + d + "-" + (i + 1), ((TextView) ad.getView(i, null, lv)).getText().toString());
        }
    }

    @Test
    public void eachDayAndItsLessonsOpenThatDayScreen() {
        for (int d = 0; d < 6; d++) {
            Title_menu a = launch();
            a.findViewById(DAYS[d]).performClick();
            assertEquals(SCREENS[d].getName(), started(a));
            assertTrue(a.isFinishing());

            // A fresh menu is needed because the header click already finished the previous one.
            a = launch();
            ListView lv = a.findViewById(LISTS[d]);
            // Uses a different row for each day, from position 7 on Monday down to 2 on Saturday.
            int pos = 7 - d;
            lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getAdapter().getItemId(pos));
            assertEquals(SCREENS[d].getName(), started(a));
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void changeUserAsksFirst() {
        Title_menu a = launch();
        menu(a);
        shadowOf(a).clickMenuItem(R.id.change_user_menu_ttl);
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button cancels: nothing is started and the menu stays open.
        dlg.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertNull(started(a));
        assertFalse(a.isFinishing());

        // A second request shows the dialog again; its positive button opens ChooseUser and
        // finishes the menu.
        shadowOf(a).clickMenuItem(R.id.change_user_menu_ttl);
        dlg = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dlg.isShowing());
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ChooseUser.class.getName(), started(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void infoShowsTheHelpTextAndHistoryOpensOnTop() {
        Title_menu a = launch();
        menu(a);
        shadowOf(a).clickMenuItem(R.id.info_menu_ttl);
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dlg.isShowing());
        assertEquals(a.getString(R.string.info_dialog),
                ((TextView) dlg.findViewById(R.id.tv_info_dialog)).getText().toString());

        // History opens on top, so the menu is not finished.
        shadowOf(a).clickMenuItem(R.id.history_menu_ttl);
        assertEquals(HistoryActivity.class.getName(), started(a));
        assertFalse(a.isFinishing());
    }

    @Test
    public void subjectListOpensWithBackZeroButIsDisabledForPupils() {
        Title_menu a = launch();
        assertTrue(menu(a).findItem(R.id.lessons_choice_menu_ttl).isEnabled());
        shadowOf(a).clickMenuItem(R.id.lessons_choice_menu_ttl);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Lessons_Choise_Panel.class.getName(), i.getComponent().getClassName());
        // The back extra is passed as the string 0, not as a number.
        assertEquals("0", i.getStringExtra("back"));
        assertTrue(a.isFinishing());

        // As user_user with no active network, the subject-list item must be disabled.
        setUser("user_user");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(menu(launch()).findItem(R.id.lessons_choice_menu_ttl).isEnabled());
    }

    @Test
    public void closeAndBackRefreshTheWidget() {
        app.getSharedPreferences("week_number", Context.MODE_PRIVATE).edit().putString("week", "2").commit();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Registers one widget so the update broadcasts can be checked against its id.
        int id = widgets.createWidget(MyWidget.class, R.layout.for_widget);
        // Round 0 leaves through the close menu item and round 1 through Back; each must broadcast
        // an update and show the lesson written just before.
        for (int round = 0; round < 2; round++) {
            SQLiteDatabase db = db();
            setLesson(db, "monday_table", 1, "New" + round);
            db.close();
            Title_menu a = launch();
            if (round == 0) {
                menu(a);
                shadowOf(a).clickMenuItem(R.id.close_menu_ttl);
            } else {
                a.onBackPressed();
            }
            idle();
            assertTrue(a.isFinishing());
            // Broadcasts accumulate across rounds, so round n checks intent n.
            Intent sent = shadowOf(app).getBroadcastIntents().get(round);
            assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, sent.getAction());
            assertArrayEquals(new int[]{id}, sent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
            assertEquals("New" + round, ((TextView) widgets.getViewFor(id).findViewById(R.id.lesson_1_widget))
                    .getText().toString());
        }
    }
}
