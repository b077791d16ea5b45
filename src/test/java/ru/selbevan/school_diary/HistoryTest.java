/*
 * Checks that after a week rollover HistoryActivity shows what the previous week's day tables and
 * score table held. The test launches the start screen to seed myDB7, writes a unique marker into
 * every lesson, homework and mark, stores the previous week number in point_this_week, and
 * launches the start screen again so that it finds a new week. It then reaches HistoryActivity
 * through Title_menu's history menu item and compares each day box row by row with the markers.
 */
package ru.selbevan.school_diary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/** After a rollover, HistoryActivity shows last week's lessons, homework and marks by day. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void historyShowsLastWeekUnderEachDay() {
        String[] days = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};
        int[] boxes = {R.id.monday_box, R.id.tuesday_box, R.id.wednesday_box,
                R.id.thursday_box, R.id.friday_box, R.id.saturday_box};
        Robolectric.buildActivity(SchoolDiaryActivity.class).setup();
        SQLiteDatabase db = app.openOrCreateDatabase("myDB7", 0, null);
        for (int d = 0; d < 6; d++)
            for (int r = 1; r <= 8; r++) {
                ContentValues cv = new ContentValues();
                cv.put("lesson", "L" + d + r);
                cv.put("homework", "H" + d + r);
                // Markers join day and row, so Tuesday (d=1) row 3 gets L13 and H13, and its mark
                // goes to score_table id 8*1+3=11 as S13.
                db.update(days[d] + "_table", cv, "id = ?", new String[] {Integer.toString(r)});
                ContentValues sc = new ContentValues();
                sc.put("score", "S" + d + r);
                db.update("score_table", sc, "id = ?", new String[] {Integer.toString(8 * d + r)});
            }
        db.close();
        // The stored week is one before the current WEEK_OF_YEAR, with week 1 wrapping to 52, so
        // the next launch sees a different week.
        int w = new GregorianCalendar().get(Calendar.WEEK_OF_YEAR);
        app.getSharedPreferences("point_this_week", 0).edit()
                .putString("point_day", Integer.toString(w == 1 ? 52 : w - 1)).commit();
        app.getSharedPreferences("choose_user_pref", 0).edit().putString("type_user", "simple_user").commit();
        // This second launch is the step expected to move the marked week into history.
        Robolectric.buildActivity(SchoolDiaryActivity.class).setup();

        Title_menu title = Robolectric.buildActivity(Title_menu.class).setup().get();
        title.onCreateOptionsMenu(new RoboMenu(title));
        shadowOf(title).clickMenuItem(R.id.history_menu_ttl);
        Intent open = shadowOf(title).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), open.getComponent().getClassName());

        // The activity is built with the intent Title_menu started, so whatever that intent
        // carries reaches HistoryActivity.
        HistoryActivity h = Robolectric.buildActivity(HistoryActivity.class, open).setup().get();
        for (int d = 0; d < 6; d++) {
            LinearLayout box = h.findViewById(boxes[d]);
            // Each day box must hold exactly eight rows, in the same order as the table ids.
            assertEquals(8, box.getChildCount());
            for (int r = 1; r <= 8; r++) {
                View row = box.getChildAt(r - 1);
                assertEquals("L" + d + r, text(row, R.id.lesson_history));
                assertEquals("H" + d + r, text(row, R.id.mission_history));
                assertEquals("S" + d + r, text(row, R.id.score_history));
            }
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
