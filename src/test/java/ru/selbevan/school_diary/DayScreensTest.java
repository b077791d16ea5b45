/*
 * Drives the six current-week day screens through Robolectric and checks both the visible
 * TextViews and the rows of the myDB7 database after each dialog action. Before each test the
 * start screen is launched, which leaves a seeded database and default preferences, and type_user
 * is then set to simple_user so the screens allow editing. The helpers build view ids from parts,
 * click items or the positive button of the most recent dialog, and idle the main looper so posted
 * work runs before the assertions. NextWeekScreensTest imports DAYS, NEXT, db, dialog, pick, type
 * and user statically, so changing them changes both test classes.
 */
package ru.selbevan.school_diary;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** This week's day screens Monday_Activity .. Saturday_Activity. */
@RunWith(RobolectricTestRunner.class)
public class DayScreensTest {

    /**
     * DAYS, SCREENS and NEXT are parallel by index d: d=0 is Monday in all three, so their order
     * must match, and table names are built as DAYS[d] + "_table".
     */
    static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};
    static final Class<?>[] SCREENS = {Monday_Activity.class, Tuesday_Activity.class, Wednesday_Activity.class,
            Thursday_Activity.class, Friday_Activity.class, Saturday_Activity.class};
    static final Class<?>[] NEXT = {Next_Monday.class, Next_Tuesday.class, Next_Wednesday.class,
            Next_Thursday.class, Next_Friday.class, Next_Saturday.class};

    final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void launch() {
        // type_user is written only after this launch, because on a fresh start the start screen
        // stores choose_user there (LaunchTest checks this).
        Robolectric.buildActivity(SchoolDiaryActivity.class).setup();
        user("simple_user");
    }

    /**
     * commit writes synchronously, so the next screen reads the new type in its onCreate.
     */
    static void user(String type) {
        RuntimeEnvironment.getApplication().getSharedPreferences("choose_user_pref", 0).edit().putString("type_user", type).commit();
    }

    /**
     * asSubclass is needed because SCREENS holds Class<?> while buildActivity needs an Activity
     * class; setup runs the screen through create, start and resume.
     */
    Activity open(int d) {
        return Robolectric.buildActivity(SCREENS[d].asSubclass(Activity.class)).setup().get();
    }

    /**
     * Monday's ids have no day suffix and the other days' ids do; for example d=0, "lesson", 3
     * gives lesson_3, while d=2 gives lesson_3_wednesday.
     */
    static TextView view(Activity a, int d, String name, int i) {
        String id = name + "_" + i + (d == 0 ? "" : "_" + DAYS[d]);
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    /**
     * Returns the last dialog shown anywhere in the test, not only on one screen, so callers open
     * a dialog right before using it.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks list position item with id item on the latest dialog, then idles the looper so the
     * click's handlers run.
     */
    static void pick(int item) {
        dialog().getListView().performItemClick(null, item, item);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Fills the dialog's edit_for_custom_1 field and presses its positive button, which is how
     * free-text lessons, homework and marks are entered.
     */
    static void type(String text) {
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.edit_for_custom_1)).setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Each call builds a new RoboMenu and calls onOptionsItemSelected directly, so the screen's
     * own onCreateOptionsMenu decides which item is found.
     */
    static void menu(Activity a, int id) {
        RoboMenu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        a.onOptionsItemSelected(m.findItem(id));
    }

    /**
     * The arguments become strings because rawQuery takes String[]; the method returns the first
     * column of the first row, or null when there is no row, and closes the cursor and database
     * each time.
     */
    static String db(String sql, Object... args) {
        String[] s = new String[args.length];
        for (int i = 0; i < args.length; i++) s[i] = String.valueOf(args[i]);
        try (SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("myDB7", 0, null); Cursor c = db.rawQuery(sql, s)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call reports the next unseen
     * start, or null when there is none.
     */
    static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /**
     * For each day and each row 1..8: picking list item i shows and stores "i. subject", and this
     * week's lesson is also written to the matching next_ table; homework goes only to this week's
     * table, and marks go to score_table at id d*8+i, so Wednesday (d=2) row 5 uses id 21.
     */
    @Test
    public void lessonsHomeworkAndMarksShowAndAreStoredOnEveryDay() {
        String[] subjects = ctx.getResources().getStringArray(R.array.lessons_array);
        for (int d = 0; d < 6; d++) {
            Activity a = open(d);
            String table = DAYS[d] + "_table";
            for (int i = 1; i <= 8; i++) {
                String at = DAYS[d] + " #" + i;
                view(a, d, "lesson", i).performClick();
                pick(i);
                assertEquals(at, i + ". " + subjects[i], view(a, d, "lesson", i).getText().toString());
                assertEquals(at, i + ". " + subjects[i], db("select lesson from " + table + " where id=?", i));
                assertEquals(at, i + ". " + subjects[i], db("select lesson from next_" + table + " where id=?", i));
                view(a, d, "lesson", i).performClick();
                // The list has one entry more than lessons_array, so position subjects.length is
                // the entry after the last subject.
                pick(subjects.length); // the last item, "Другое"
                type("Урок " + d + i);
                assertEquals(at, i + ". Урок " + d + i, view(a, d, "lesson", i).getText().toString());
                assertEquals(at, i + ". Урок " + d + i, db("select lesson from " + table + " where id=?", i));
                assertEquals(at, i + ". Урок " + d + i, db("select lesson from next_" + table + " where id=?", i));
                view(a, d, "mission", i).performClick();
                type("ДЗ " + d + i);
                assertEquals(at, "ДЗ " + d + i, view(a, d, "mission", i).getText().toString());
                assertEquals(at, "ДЗ " + d + i, db("select homework from " + table + " where id=?", i));
                view(a, d, "score", i).performClick();
                type("m" + d + i);
                assertEquals(at, "m" + d + i, view(a, d, "score", i).getText().toString());
                assertEquals(at, "m" + d + i, db("select score from score_table where id=?", d * 8 + i));
            }
            // A new instance of the same screen shows the stored values, which proves they are
            // loaded from the database and not only left in the old views.
            Activity again = open(d);
            for (int i = 1; i <= 8; i++) {
                String at = DAYS[d] + " reopened #" + i;
                assertEquals(at, i + ". Урок " + d + i, view(again, d, "lesson", i).getText().toString());
                assertEquals(at, "ДЗ " + d + i, view(again, d, "mission", i).getText().toString());
                assertEquals(at, "m" + d + i, view(again, d, "score", i).getText().toString());
            }
        }
    }

    /**
     * Row 3 is filled first so that clear-all has something to remove; afterwards every lesson
     * reads "i." and every homework "", on screen and in the table.
     */
    @Test
    public void clearAllBackNextWeekAndMenusOnEveryDay() {
        for (int d = 0; d < 6; d++) {
            String table = DAYS[d] + "_table";
            Activity a = open(d);
            view(a, d, "mission", 3).performClick();
            type("homework");
            view(a, d, "lesson", 3).performClick();
            pick(0);
            menu(a, R.id.clear_all_menu_2);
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
            // Back starts Title_menu and finishes the day screen.
            assertEquals(DAYS[d], Title_menu.class.getName(), started(a));
            assertTrue(a.isFinishing());

            a = open(d);
            a.findViewById(a.getResources().getIdentifier("btn_next_" + DAYS[d] + "_go", "id", a.getPackageName()))
                    .performClick();
            assertEquals(DAYS[d], NEXT[d].getName(), started(a));

            a = open(d);
            menu(a, R.id.settings_menu_2);
            assertEquals(DAYS[d], TextSize.class.getName(), started(a));
            // Changing the user asks for confirmation first; ChooseUser starts only after the
            // positive button and a looper idle.
            menu(a, R.id.change_user_menu_2);
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(DAYS[d], ChooseUser.class.getName(), started(a));
            menu(a, R.id.lessons_choice_menu_2);
            // Earlier starts were already taken by started(), so the next intent is the panel,
            // read whole here to get its extra.
            Intent panel = shadowOf(a).getNextStartedActivity();
            assertEquals(DAYS[d], Lessons_Choise_Panel.class.getName(), panel.getComponent().getClassName());
            // The back extra is d+1, "1" for Monday up to "6" for Saturday, the same numbers
            // LessonsPanelTest maps back to these screens.
            assertEquals(DAYS[d], String.valueOf(d + 1), panel.getStringExtra("back"));
        }
    }

    /**
     * With user_user, clicks on lesson and homework open no dialog, clear-all and the lesson
     * choice menu items are disabled, info stays enabled, and the next-week button still works.
     */
    @Test
    public void pupilCannotEditButMayGoToNextWeek() {
        user("user_user");
        for (int d = 0; d < 6; d++) {
            Activity a = open(d);
            view(a, d, "lesson", 1).performClick();
            view(a, d, "mission", 1).performClick();
            shadowOf(getMainLooper()).idle();
            assertNull(DAYS[d], ShadowDialog.getLatestDialog());
            RoboMenu m = new RoboMenu(a);
            a.onCreateOptionsMenu(m);
            assertFalse(DAYS[d], m.findItem(R.id.clear_all_menu_2).isEnabled());
            assertFalse(DAYS[d], m.findItem(R.id.lessons_choice_menu_2).isEnabled());
            assertTrue(DAYS[d], m.findItem(R.id.info_menu_2).isEnabled());
            a.findViewById(a.getResources().getIdentifier("btn_next_" + DAYS[d] + "_go", "id", a.getPackageName()))
                    .performClick();
            assertEquals(DAYS[d], NEXT[d].getName(), started(a));
        }
    }

    /**
     * The first launch stores hint_flag "1"; a pupil's Monday leaves it at "1" and shows "1."; the
     * first editor's Monday shows empty text with hints and sets the flag to "0"; any later
     * opening shows "1." again.
     */
    @Test
    public void mondayHintShowsOnlyOnFirstOpen() {
        assertEquals("1", ctx.getSharedPreferences("hint_true_or_false", 0).getString("hint_flag", ""));
        user("user_user");
        Activity pupil = open(0);
        assertEquals("1.", view(pupil, 0, "lesson", 1).getText().toString());
        assertEquals("1", ctx.getSharedPreferences("hint_true_or_false", 0).getString("hint_flag", ""));

        user("simple_user");
        Activity first = open(0);
        assertEquals("", view(first, 0, "lesson", 1).getText().toString());
        assertEquals("1. Выберите предмет", view(first, 0, "lesson", 1).getHint().toString());
        assertEquals("Введите задание", view(first, 0, "mission", 1).getHint().toString());
        assertEquals("0", ctx.getSharedPreferences("hint_true_or_false", 0).getString("hint_flag", ""));

        assertEquals("1.", view(open(0), 0, "lesson", 1).getText().toString());
    }
}
