/*
 * Covers the start screen, Promo, ChooseUser and TextSize. The first test checks that a first
 * launch of SchoolDiaryActivity creates database version 6 with seeded rows, writes default
 * preferences, opens Promo, and routes a tap by the stored user type; the other tests follow
 * button clicks and check the preference stored and the screen started. The helpers read a
 * preference as null when the key is missing, take the next started screen's class name, and
 * collect one query column.
 */
package ru.selbevan.school_diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The null default tells a missing key apart from a stored empty string.
     */
    private String pref(String file, String key) {
        return app.getSharedPreferences(file, 0).getString(key, null);
    }

    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /**
     * Collects column 0 of every row in cursor order; the try block closes the cursor.
     */
    private static List<String> column(SQLiteDatabase db, String sql) {
        List<String> out = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) out.add(c.getString(0));
        }
        return out;
    }

    private static <T extends Activity> T launch(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /**
     * On a fresh install the start screen opens Promo, and a tap with type_user choose_user starts
     * ChooseUser; on the second launch a simple_user tap starts Title_menu with no Promo before
     * it.
     */
    @Test
    public void firstLaunchSeedsDbAndPrefsPromoOnceTapRoutesByType() {
        SchoolDiaryActivity a = launch(SchoolDiaryActivity.class);
        assertEquals(Promo.class.getName(), next(a));
        SQLiteDatabase db = app.openOrCreateDatabase("myDB7", 0, null);
        // Six day tables of eight rows give 48 marks in score_table, and each lesson starts as its
        // number and a dot.
        assertEquals(6, db.getVersion());
        assertEquals(Arrays.asList("1.", "2.", "3.", "4.", "5.", "6.", "7.", "8."),
                column(db, "select lesson from monday_table order by id"));
        assertEquals(48, column(db, "select score from score_table").size());
        assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.lessons_array)),
                column(db, "select les_list from lessons_list_table order by id"));
        db.close();
        // The defaults are text size "2", hint flag "1", user type choose_user and promo anchor
        // "0", with point_day set to the current week number.
        assertEquals("2", pref("font_size_pref", "text_size"));
        assertEquals("1", pref("hint_true_or_false", "hint_flag"));
        assertEquals("choose_user", pref("choose_user_pref", "type_user"));
        assertEquals("0", pref("promo_anchor", "anchor"));
        assertEquals(Integer.toString(new GregorianCalendar().get(Calendar.WEEK_OF_YEAR)),
                pref("point_this_week", "point_day"));

        a.findViewById(R.id.ll_main_onclick).performClick();
        assertEquals(ChooseUser.class.getName(), next(a));
        assertTrue(a.isFinishing());

        app.getSharedPreferences("choose_user_pref", 0).edit().putString("type_user", "simple_user").commit();
        SchoolDiaryActivity b = launch(SchoolDiaryActivity.class);
        b.findViewById(R.id.ll_main_onclick).performClick();
        // no Promo on the second launch: the tap's Title_menu is the first started screen
        assertEquals(Title_menu.class.getName(), next(b));
        assertTrue(b.isFinishing());
    }

    /**
     * Yes starts an ACTION_VIEW intent for the store app details page and closes Promo; No starts
     * nothing and closes it.
     */
    @Test
    public void promoYesOpensStorePageNoCloses() {
        Promo yes = launch(Promo.class);
        yes.findViewById(R.id.refreshTxtYes).performClick();
        Intent store = shadowOf(yes).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("play.google.com", store.getData().getHost());
        assertEquals("/store/apps/details", store.getData().getPath());
        assertTrue(yes.isFinishing());

        Promo no = launch(Promo.class);
        no.findViewById(R.id.refreshTxtNo).performClick();
        assertNull(next(no));
        assertTrue(no.isFinishing());
    }

    /**
     * Button 1 stores simple_user and opens Title_menu; button 2 shows a dialog whose positive
     * button opens Registration and neutral button opens Autorization; button 3 opens
     * UserAutorization.
     */
    @Test
    public void chooseUserButtons() {
        ChooseUser simple = launch(ChooseUser.class);
        simple.findViewById(R.id.choose_btn_1).performClick();
        assertEquals("simple_user", pref("choose_user_pref", "type_user"));
        assertEquals(Title_menu.class.getName(), next(simple));
        assertTrue(simple.isFinishing());

        // buttons[i] and targets[i] are paired by index.
        int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL};
        Class<?>[] targets = {Registration.class, Autorization.class};
        for (int i = 0; i < 2; i++) {
            ChooseUser teacher = launch(ChooseUser.class);
            teacher.findViewById(R.id.choose_btn_2).performClick();
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            d.getButton(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(targets[i].getName(), next(teacher));
            assertTrue(teacher.isFinishing());
        }

        ChooseUser pupil = launch(ChooseUser.class);
        pupil.findViewById(R.id.choose_btn_3).performClick();
        assertEquals(UserAutorization.class.getName(), next(pupil));
        assertTrue(pupil.isFinishing());
    }

    /**
     * The default size "2" gives 14sp, and size n gives 12+2(n-1)sp, so size 1 is 12sp and size 4
     * is 18sp.
     */
    @Test
    public void textSizeChoiceStoredAndShownOnDayScreenResume() {
        launch(SchoolDiaryActivity.class);
        ActivityController<Monday_Activity> mon = Robolectric.buildActivity(Monday_Activity.class).setup();
        Monday_Activity m = mon.get();
        TextView lesson = m.findViewById(R.id.lesson_2), mission = m.findViewById(R.id.mission_8);
        assertEquals(sp(14), lesson.getTextSize(), 0.01);
        m.onCreateOptionsMenu(new RoboMenu(m));
        shadowOf(m).clickMenuItem(R.id.settings_menu_2);
        assertEquals(TextSize.class.getName(), next(m));

        int[] radios = {R.id.rb_size_1, R.id.rb_size_2, R.id.rb_size_3, R.id.rb_size_4};
        for (int i = 0; i < 4; i++) {
            TextSize t = launch(TextSize.class);
            t.findViewById(radios[i]).performClick();
            assertEquals(Integer.toString(i + 1), pref("font_size_pref", "text_size"));
            assertTrue(t.isFinishing());
            // Day screens apply the stored size in onResume, so the screen is paused and resumed
            // before the sizes are read.
            mon.pause().resume();
            assertEquals(sp(12 + 2 * i), lesson.getTextSize(), 0.01);
            assertEquals(sp(12 + 2 * i), mission.getTextSize(), 0.01);
        }
    }

    /**
     * Converts sp to pixels with the app's display metrics, the unit getTextSize returns.
     */
    private float sp(int v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, app.getResources().getDisplayMetrics());
    }
}
