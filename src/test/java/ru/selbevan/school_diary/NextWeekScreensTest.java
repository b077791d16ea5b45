/*
 * Repeats the day-screen checks for the six next-week screens, reusing DayScreensTest's helpers
 * and its setup of a seeded database and an editor user. View ids end with "_next_" and the day
 * name, lessons and homework are stored only in the next_ tables, and these screens have no marks.
 * Clear-all, back, the menus and the pupil's read-only mode behave as on this week's screens, but
 * the lessons panel gets back extras 7 to 12.
 */
package ru.selbevan.school_diary;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ru.selbevan.school_diary.DayScreensTest.DAYS;
import static ru.selbevan.school_diary.DayScreensTest.NEXT;
import static ru.selbevan.school_diary.DayScreensTest.db;
import static ru.selbevan.school_diary.DayScreensTest.dialog;
import static ru.selbevan.school_diary.DayScreensTest.pick;
import static ru.selbevan.school_diary.DayScreensTest.type;
import static ru.selbevan.school_diary.DayScreensTest.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** Next week's screens Next_Monday .. Next_Saturday (lessons and homework, no marks). */
@RunWith(RobolectricTestRunner.class)
public class NextWeekScreensTest {

    final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void launch() {
        Robolectric.buildActivity(SchoolDiaryActivity.class).setup();
        user("simple_user");
    }

    Activity open(int d) {
        return Robolectric.buildActivity(NEXT[d].asSubclass(Activity.class)).setup().get();
    }

    /**
     * Every day here has a suffix, so d=4, "mission", 2 gives mission_2_next_friday.
     */
    static TextView view(Activity a, int d, String name, int i) {
        String id = name + "_" + i + "_next_" + DAYS[d];
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    /**
     * Returns a fresh menu so the test can pick the item and call onOptionsItemSelected itself.
     */
    static RoboMenu menu(Activity a) {
        RoboMenu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        return m;
    }

    /**
     * Lesson picks, free-text lessons and homework are stored in next_<day>_table and shown again
     * after reopening the screen.
     */
    @Test
    public void lessonsAndHomeworkShowAndAreStoredInNextWeekTables() {
        String[] subjects = ctx.getResources().getStringArray(R.array.lessons_array);
        for (int d = 0; d < 6; d++) {
            Activity a = open(d);
            String table = "next_" + DAYS[d] + "_table";
            for (int i = 1; i <= 8; i++) {
                String at = DAYS[d] + " #" + i;
                view(a, d, "lesson", i).performClick();
                pick(i);
                assertEquals(at, i + ". " + subjects[i], view(a, d, "lesson", i).getText().toString());
                assertEquals(at, i + ". " + subjects[i], db("select lesson from " + table + " where id=?", i));
                view(a, d, "lesson", i).performClick();
                pick(subjects.length); // the last item, "Другое"
                type("Урок " + d + i);
                assertEquals(at, i + ". Урок " + d + i, view(a, d, "lesson", i).getText().toString());
                assertEquals(at, i + ". Урок " + d + i, db("select lesson from " + table + " where id=?", i));
                view(a, d, "mission", i).performClick();
                type("ДЗ " + d + i);
                assertEquals(at, "ДЗ " + d + i, view(a, d, "mission", i).getText().toString());
                assertEquals(at, "ДЗ " + d + i, db("select homework from " + table + " where id=?", i));
            }
            // After all the picks this week's row 1 still reads "1.", so next-week lessons are not
            // copied back the way this week's are copied forward.
            assertEquals(DAYS[d], "1.", db("select lesson from " + DAYS[d] + "_table where id=1"));
            // A new instance must show the stored values, proving they are read from the next_
            // table.
            Activity again = open(d);
            for (int i = 1; i <= 8; i++) {
                String at = DAYS[d] + " reopened #" + i;
                assertEquals(at, i + ". Урок " + d + i, view(again, d, "lesson", i).getText().toString());
                assertEquals(at, "ДЗ " + d + i, view(again, d, "mission", i).getText().toString());
            }
        }
    }

    /**
     * Row 3 is filled before clear-all, which must reset every lesson to "i." and every homework
     * to "" on screen and in the next_ table.
     */
    @Test
    public void clearAllBackAndMenusOnEveryDay() {
        for (int d = 0; d < 6; d++) {
            String table = "next_" + DAYS[d] + "_table";
            Activity a = open(d);
            view(a, d, "mission", 3).performClick();
            type("homework");
            view(a, d, "lesson", 3).performClick();
            pick(0);
            a.onOptionsItemSelected(menu(a).findItem(R.id.clear_all_menu_2));
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            for (int i = 1; i <= 8; i++) {
                String at = DAYS[d] + " cleared #" + i;
                assertEquals(at, i + ".", view(a, d, "lesson", i).getText().toString());
                assertEquals(at, "", view(a, d, "mission", i).getText().toString());
                assertEquals(at, i + ".", db("select lesson from " + table + " where id=?", i));
                assertEquals(at, "", db("select homework from " + table + " where id=?", i));
            }

            a.onBackPressed();
            // Back from a next-week screen goes to Title_menu.
            assertEquals(DAYS[d], Title_menu.class.getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());

            a = open(d);
            a.onOptionsItemSelected(menu(a).findItem(R.id.settings_menu_2));
            assertEquals(DAYS[d], TextSize.class.getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            // As on this week's screens, ChooseUser starts only after the confirmation dialog's
            // positive button.
            a.onOptionsItemSelected(menu(a).findItem(R.id.change_user_menu_2));
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(DAYS[d], ChooseUser.class.getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            a.onOptionsItemSelected(menu(a).findItem(R.id.lessons_choice_menu_2));
            Intent panel = shadowOf(a).getNextStartedActivity();
            assertEquals(DAYS[d], Lessons_Choise_Panel.class.getName(), panel.getComponent().getClassName());
            // Next_Monday sends "7" up to Next_Saturday "12", the indexes LessonsPanelTest maps
            // back to these screens.
            assertEquals(DAYS[d], String.valueOf(d + 7), panel.getStringExtra("back"));
        }
    }

    /**
     * With user_user no tap opens a dialog, and clear-all and the lesson choice menu items are
     * disabled.
     */
    @Test
    public void pupilCannotEdit() {
        user("user_user");
        for (int d = 0; d < 6; d++) {
            Activity a = open(d);
            view(a, d, "lesson", 1).performClick();
            view(a, d, "mission", 1).performClick();
            assertNull(DAYS[d], ShadowDialog.getLatestDialog());
            RoboMenu m = menu(a);
            assertFalse(DAYS[d], m.findItem(R.id.clear_all_menu_2).isEnabled());
            assertFalse(DAYS[d], m.findItem(R.id.lessons_choice_menu_2).isEnabled());
        }
    }
}
