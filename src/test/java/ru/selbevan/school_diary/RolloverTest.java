/*
 * Drives SchoolDiaryActivity launches under Robolectric against the app's SQLite database myDB7 to
 * check what happens when the week stored in point_this_week lags the calendar week.
 * launchAfterWeekChange does a first launch that creates the database, then fills every day's
 * this-week and next-week rows and scores with recognisable values. It rewinds the stored week by
 * one, sets the user type and launches again, and the tests read the tables back through get. The
 * db field is opened by that helper and shared with put and get, and close releases it after each
 * test.
 */
package ru.selbevan.school_diary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The weekly rollover on launch for simple_user and user_user, and an offline admin's pending week. */
@RunWith(RobolectricTestRunner.class)
public class RolloverTest {
    /**
     * Table-name prefixes for the six school days, Monday to Saturday; index d matches NAMES[d]
     * and the score_table id block 8*d+1 to 8*d+8.
     */
    static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};
    /**
     * Day names the rollover is expected to write into back_up.week_name_date, in the same order
     * as DAYS.
     */
    static final String[] NAMES = {"Понедельник", "Вторник", "Среда", "Четверг", "Пятница", "Суббота"};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opened only inside launchAfterWeekChange, so it is still null if a test fails before that,
     * and close then skips it.
     */
    private SQLiteDatabase db;

    @After
    public void close() {
        if (db != null) db.close();
    }

    /**
     * Current week number as a decimal string, the same form the tests store and compare in
     * point_day.
     */
    private String week() {
        return Integer.toString(new GregorianCalendar().get(Calendar.WEEK_OF_YEAR));
    }

    /**
     * Updates one row by id; an id with no row changes nothing and raises no error, so a missing
     * row only shows up in the later assertions.
     */
    private void put(String table, int id, String col, String val) {
        ContentValues cv = new ContentValues();
        cv.put(col, val);
        db.update(table, cv, "id = ?", new String[] {Integer.toString(id)});
    }

    /**
     * Reads one column of the row with that id; with no matching row moveToFirst returns false and
     * getString throws.
     */
    private String get(String table, int id, String col) {
        try (Cursor c = db.query(table, new String[] {col}, "id = ?",
                new String[] {Integer.toString(id)}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /** Seeds a last week (this/next tables, scores) stored under an older week, then launches. */
    private void launchAfterWeekChange(String type) {
        // This first launch has to come before openOrCreateDatabase, so that the tables already
        // exist when they are seeded.
        Robolectric.buildActivity(SchoolDiaryActivity.class).setup();
        db = app.openOrCreateDatabase("myDB7", 0, null);
        // Rows run r = 1 to 8 per day, and score ids run 8*d + r, so Tuesday (d = 1) lesson 3 uses
        // score id 11.
        for (int d = 0; d < 6; d++)
            for (int r = 1; r <= 8; r++) {
                put(DAYS[d] + "_table", r, "lesson", "L" + d + r);
                put(DAYS[d] + "_table", r, "homework", "H" + d + r);
                put("next_" + DAYS[d] + "_table", r, "lesson", "N" + d + r);
                put("next_" + DAYS[d] + "_table", r, "homework", "NH" + d + r);
                put("score_table", 8 * d + r, "score", "S" + d + r);
            }
        // Stores the previous week so that the next launch sees a change: week 1 wraps to 52,
        // otherwise week 20 becomes 19.
        int w = new GregorianCalendar().get(Calendar.WEEK_OF_YEAR);
        app.getSharedPreferences("point_this_week", 0).edit()
                .putString("point_day", Integer.toString(w == 1 ? 52 : w - 1)).commit();
        app.getSharedPreferences("choose_user_pref", 0).edit().putString("type_user", type).commit();
        // This second launch performs the rollover under the chosen user type.
        Robolectric.buildActivity(SchoolDiaryActivity.class).setup();
    }

    /**
     * Shared checks: point_day catches up to the current week, every this-week row lands in
     * back_up under id 8*d + r with its day name, old scores move to score_table_back_up, and
     * score_table is emptied.
     */
    private void assertBackedUpAndScoresCleared() {
        assertEquals(week(), app.getSharedPreferences("point_this_week", 0).getString("point_day", ""));
        for (int d = 0; d < 6; d++)
            for (int r = 1; r <= 8; r++) {
                int id = 8 * d + r;
                assertEquals(NAMES[d], get("back_up", id, "week_name_date"));
                assertEquals("L" + d + r, get("back_up", id, "lesson"));
                assertEquals("H" + d + r, get("back_up", id, "homework"));
                assertEquals("S" + d + r, get("score_table_back_up", id, "score_back_up"));
                assertEquals("", get("score_table", id, "score"));
            }
    }

    /**
     * For simple_user the rollover copies each next-week lesson and homework into this week, keeps
     * the next-week lessons and empties the next-week homework.
     */
    @Test
    public void simpleUserNextWeekBecomesThisWeekOnlyOncePerWeek() {
        launchAfterWeekChange("simple_user");
        assertBackedUpAndScoresCleared();
        for (int d = 0; d < 6; d++)
            for (int r = 1; r <= 8; r++) {
                assertEquals("N" + d + r, get(DAYS[d] + "_table", r, "lesson"));
                assertEquals("NH" + d + r, get(DAYS[d] + "_table", r, "homework"));
                assertEquals("N" + d + r, get("next_" + DAYS[d] + "_table", r, "lesson"));
                assertEquals("", get("next_" + DAYS[d] + "_table", r, "homework"));
            }

        // a further launch in the same week changes nothing
        put("score_table", 1, "score", "5");
        put("monday_table", 1, "homework", "new");
        // Because point_day now equals the current week, this relaunch must not roll over again,
        // so the edits survive and the backups keep last week's values.
        Robolectric.buildActivity(SchoolDiaryActivity.class).setup();
        assertEquals("5", get("score_table", 1, "score"));
        assertEquals("S01", get("score_table_back_up", 1, "score_back_up"));
        assertEquals("H01", get("back_up", 1, "homework"));
        assertEquals("new", get("monday_table", 1, "homework"));
    }

    /**
     * For an offline admin the relaunch must not back up a second time, so a score entered after
     * the first launch survives and the backup still holds S01.
     */
    @Test
    public void offlineAdminRelaunchKeepsThisWeeksMarksAndLastWeeksBackup() {
        // Clears the active network so both admin launches run offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launchAfterWeekChange("admin_user");
        assertEquals("S01", get("score_table_back_up", 1, "score_back_up"));
        put("score_table", 1, "score", "5");
        Robolectric.buildActivity(SchoolDiaryActivity.class).setup(); // the week is still pending
        assertEquals("5", get("score_table", 1, "score"));
        assertEquals("S01", get("score_table_back_up", 1, "score_back_up"));
    }

    /**
     * A user_user launch backs up and clears the scores like the other roles, but leaves both
     * weeks' lessons and homework unchanged.
     */
    @Test
    public void pupilOnlyRecordsTheWeek() {
        launchAfterWeekChange("user_user");
        assertBackedUpAndScoresCleared();
        for (int d = 0; d < 6; d++)
            for (int r = 1; r <= 8; r++) {
                assertEquals("L" + d + r, get(DAYS[d] + "_table", r, "lesson"));
                assertEquals("H" + d + r, get(DAYS[d] + "_table", r, "homework"));
                assertEquals("N" + d + r, get("next_" + DAYS[d] + "_table", r, "lesson"));
                assertEquals("NH" + d + r, get("next_" + DAYS[d] + "_table", r, "homework"));
            }
    }
}
