/*
 * Exercises Lessons_Choise_Panel, the editable list of subjects kept in lessons_list_table. Before
 * each test the start screen seeds the database and the user type is set to simple_user. panel()
 * opens the panel with a back extra, add() goes through the add-subject menu and its text dialog,
 * and count() counts database rows with one name. Adding a subject restarts the panel with the
 * same extra, and the subject then appears in a day screen's lesson dialog just before "Другое".
 */
package ru.selbevan.school_diary;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The subject list Lessons_Choise_Panel. */
@RunWith(RobolectricTestRunner.class)
public class LessonsPanelTest {

    final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void launch() {
        Robolectric.buildActivity(SchoolDiaryActivity.class).setup();
        ctx.getSharedPreferences("choose_user_pref", 0).edit().putString("type_user", "simple_user").commit();
    }

    /**
     * The back extra is an index as a string: "0" is Title_menu, "1".."6" this week's
     * Monday..Saturday, and "7".."12" next week's.
     */
    static Lessons_Choise_Panel panel(String back) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Lessons_Choise_Panel.class).putExtra("back", back);
        return Robolectric.buildActivity(Lessons_Choise_Panel.class, i).setup().get();
    }

    static List<String> items(ListAdapter adapter) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) l.add(String.valueOf(adapter.getItem(i)));
        return l;
    }

    static void add(Activity p, String name) {
        RoboMenu m = new RoboMenu(p);
        p.onCreateOptionsMenu(m);
        // A true result shows the panel handled the add item itself.
        assertTrue(p.onOptionsItemSelected(m.findItem(R.id.add_lesson_menu)));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit_for_custom_1)).setText(name);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The name is a bound argument, so quotes in a subject name do not change the query.
     */
    int count(String name) {
        try (SQLiteDatabase db = ctx.openOrCreateDatabase("myDB7", 0, null);
             Cursor c = db.rawQuery("select count(*) from lessons_list_table where les_list=?", new String[] {name})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void addedSubjectShowsInListAndInDayScreenDialog() {
        Lessons_Choise_Panel p = panel("1");
        add(p, "Астрономия");
        assertEquals(1, count("Астрономия"));
        // Adding starts a new panel carrying the same back extra, so the list is checked on a
        // freshly opened panel.
        Intent restart = shadowOf(p).getNextStartedActivity();
        assertEquals("1", restart.getStringExtra("back"));
        ListView list = panel("1").findViewById(R.id.list_view_les_choise);
        assertTrue(items(list.getAdapter()).contains("Астрономия"));

        Monday_Activity monday = Robolectric.buildActivity(Monday_Activity.class).setup().get();
        monday.findViewById(R.id.lesson_2).performClick();
        List<String> choice = items(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter());
        // The added subject is second to last in the lesson dialog, and "Другое" stays last.
        assertEquals("Астрономия", choice.get(choice.size() - 2));
        assertEquals("Другое", choice.get(choice.size() - 1));
    }

    /**
     * An empty name only shows a toast and stores nothing; "Физика", already seeded, shows a
     * duplicate toast and still has one row; the list length is unchanged.
     */
    @Test
    public void emptyAndDuplicateNamesAreRefused() {
        int before = items(((ListView) panel("0").findViewById(R.id.list_view_les_choise)).getAdapter()).size();
        Lessons_Choise_Panel p = panel("0");
        add(p, "");
        assertEquals("Пустая строка!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(""));
        p = panel("0");
        add(p, "Физика");
        assertEquals("Такой предмет уже есть в списке!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("Физика"));
        assertEquals(before, items(((ListView) panel("0").findViewById(R.id.list_view_les_choise)).getAdapter()).size());
    }

    /**
     * A tap on a subject opens a dialog: the neutral button keeps it and the positive one deletes
     * only that subject.
     */
    @Test
    public void tapDeletesSubjectOnlyAfterYes() {
        tap("Химия", DialogInterface.BUTTON_NEUTRAL);
        assertEquals(1, count("Химия"));
        tap("Химия", DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, count("Химия"));
        assertEquals(1, count("Физика"));
        ListView list = panel("0").findViewById(R.id.list_view_les_choise);
        assertFalse(items(list.getAdapter()).contains("Химия"));
    }

    static void tap(String subject, int button) {
        ListView list = panel("0").findViewById(R.id.list_view_les_choise);
        int pos = items(list.getAdapter()).indexOf(subject);
        // The position comes from the adapter, so the subject must be listed; getView builds a
        // real row for the click.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void backReturnsToTheScreenNamedByTheExtra() {
        Class<?>[] screens = {Title_menu.class, Monday_Activity.class, Tuesday_Activity.class,
                Wednesday_Activity.class, Thursday_Activity.class, Friday_Activity.class, Saturday_Activity.class,
                Next_Monday.class, Next_Tuesday.class, Next_Wednesday.class, Next_Thursday.class, Next_Friday.class,
                Next_Saturday.class};
        // Each back value 0..12 must start screens[back] and finish the panel.
        for (int back = 0; back <= 12; back++) {
            Lessons_Choise_Panel p = panel(String.valueOf(back));
            p.onBackPressed();
            Intent next = shadowOf(p).getNextStartedActivity();
            assertEquals("back " + back, screens[back].getName(), next.getComponent().getClassName());
            assertTrue("back " + back, p.isFinishing());
        }
    }
}
