package ru.selbevan.school_diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widget MyWidget. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    static final String[] TABLES = {null, null, "monday_table", "tuesday_table", "wednesday_table",
            "thursday_table", "friday_table", "saturday_table"};
    static final String[] HEADERS = {null, "Воскресенье", "Понедельник", "Вторник", "Среда",
            "Четверг", "Пятница", "Суббота"};
    static final int[] LESSONS = {R.id.lesson_1_widget, R.id.lesson_2_widget, R.id.lesson_3_widget,
            R.id.lesson_4_widget, R.id.lesson_5_widget, R.id.lesson_6_widget, R.id.lesson_7_widget,
            R.id.lesson_8_widget};
    static final int[] MISSIONS = {R.id.mission_1_widget, R.id.mission_2_widget, R.id.mission_3_widget,
            R.id.mission_4_widget, R.id.mission_5_widget, R.id.mission_6_widget, R.id.mission_7_widget,
            R.id.mission_8_widget};

    Application app;
    ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SchoolDiaryActivity.class).setup();
        SQLiteDatabase db = app.openOrCreateDatabase("myDB7", Context.MODE_PRIVATE, null);
        for (int day = 2; day <= 7; day++)
            for (int i = 1; i <= 8; i++) {
                ContentValues cv = new ContentValues();
                cv.put("lesson", "L" + day + "-" + i);
                cv.put("homework", "H" + day + "-" + i);
                db.update(TABLES[day], cv, "id = ?", new String[]{"" + i});
            }
        db.close();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    private String text(int id, int view) {
        return ((TextView) widgets.getViewFor(id).findViewById(view)).getText().toString();
    }

    /** Asserts the widget shows day (1 = Sunday .. 7 = Saturday) and that the day is stored. */
    private void assertDay(int id, int day) {
        assertEquals(HEADERS[day], text(id, R.id.header_widget));
        for (int i = 0; i < 8; i++) {
            assertEquals(day == 1 ? "" : "L" + day + "-" + (i + 1), text(id, LESSONS[i]));
            assertEquals(day == 1 ? "" : "H" + day + "-" + (i + 1), text(id, MISSIONS[i]));
        }
        assertEquals("" + day, app.getSharedPreferences("week_number", Context.MODE_PRIVATE)
                .getString("week", ""));
    }

    private void tap(int id, int view) {
        widgets.getViewFor(id).findViewById(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTodayRefreshesAndOpensApp() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        int id = widgets.createWidget(MyWidget.class, R.layout.for_widget);
        assertDay(id, today);

        tap(id, R.id.widgetRight);
        assertDay(id, today % 7 + 1);
        tap(id, R.id.widgetRefresh);
        assertDay(id, today);

        tap(id, R.id.linearLayoutWidgetBody);
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(SchoolDiaryActivity.class.getName(), start.getComponent().getClassName());
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertDay(id, today);
    }

    @Test
    public void arrowsWrapAroundTheWeekAndDayIsKept() {
        app.getSharedPreferences("week_number", Context.MODE_PRIVATE).edit().putString("week", "7").commit();
        int id = widgets.createWidget(MyWidget.class, R.layout.for_widget);
        assertDay(id, 7);
        tap(id, R.id.widgetRight);
        assertDay(id, 1);
        tap(id, R.id.widgetRight);
        assertDay(id, 2);
        tap(id, R.id.widgetLeft);
        tap(id, R.id.widgetLeft);
        assertDay(id, 7);
        tap(id, R.id.widgetLeft);
        assertDay(id, 6);
        new MyWidget().onUpdate(app, AppWidgetManager.getInstance(app), new int[]{id});
        assertDay(id, 6);
    }
}
