/*
 * Implements a home-screen app widget that shows the eight lessons and homework entries for one
 * weekday, read from a per-day SQLite table. The shown day is kept as a Calendar day-of-week
 * number in shared preferences. onUpdate seeds it with today on first run; updateWidget then reads
 * it, loads that day's rows into the static lesson and mission arrays and pushes them into a
 * RemoteViews layout. The left, right and refresh buttons and a tap on the body send broadcasts
 * back to this provider. There onReceive shifts, resets or keeps the stored day and redraws
 * through onUpdate, which must run before updateWidget because it creates the helper and arrays
 * updateWidget uses.
 */
package ru.selbevan.school_diary;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class MyWidget extends AppWidgetProvider {
    /**
     * Database file name and schema version handed to DBHelper; they must match the database the
     * day tables were written into, or the helper opens a different file or version.
     */
    final String MY_DB = "myDB7";
    final int DB_VERSION = 6;
    final static String LOG_TAG = "myLogs";
    /**
     * Shared between onUpdate and the static updateWidget: header_txt holds the day title, and
     * lesson and mission hold eight slots each, slot i for the row whose id is i+1.
     */
    static String header_txt;
    static String[] lesson, mission;

    /**
     * Custom broadcast actions bound to the widget's buttons; onReceive compares them
     * case-insensitively.
     */
    static final String ACTION_GO_TO_APP = "ru.selbevan.school_diary.action_go_to_app";
    static final String ACTION_LEFT = "ru.selbevan.school_diary.action_left";
    static final String ACTION_RIGHT = "ru.selbevan.school_diary.action_right";
    static final String ACTION_UPDATE = "ru.selbevan.school_diary.action_update";

    /**
     * Recreated on every onUpdate and closed at the end of each updateWidget call, so neither
     * outlives one redraw.
     */
    static DBHelper dbHelper;
    static SQLiteDatabase db;

    /**
     * week is today's day of week, 1 for Sunday through 7 for Saturday, as read in onUpdate.
     */
    static Calendar calendar;
    static int week;

    /**
     * Only opens the diary database: onCreate and onUpgrade are empty, so it creates no tables and
     * runs no migration, and the day tables must already exist when updateWidget queries them. It
     * is an inner class because it reads the outer instance fields MY_DB and DB_VERSION.
     */
    class DBHelper extends SQLiteOpenHelper {
        public DBHelper(Context context) {
            // конструктор суперкласса
            super(context, MY_DB, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Log.d(LOG_TAG, "onEnabled");
    }

    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.d(LOG_TAG, "onUpdate");
        // The state below is rebuilt on each call, and the stored day is written only while the
        // preference is empty. So the first update stores today, e.g. 4 on a Wednesday, and later
        // calls keep whatever day the user navigated to.
        dbHelper = new DBHelper(context);
        calendar = new GregorianCalendar();
        week = calendar.get(Calendar.DAY_OF_WEEK);
        SharedPreferences sPref;
        sPref = context.getSharedPreferences("week_number", Context.MODE_PRIVATE);
        if (sPref.getString("week", "").equals("")) {
            SharedPreferences.Editor ed = sPref.edit();
            ed.putString("week", Integer.toString(week));
            ed.commit();
        }
        // New arrays on every update, so slots start as null instead of holding the previous day's
        // entries; updateWidget fills only the slots whose ids come back from the table.
        lesson = new String[8];
        mission = new String[8];
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    public void onDisabled(Context context) {
        super.onDisabled(context);
    }
//Main widget update
    static void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetID) {
        // Renders the stored day into one widget. It depends on dbHelper, lesson and mission
        // already set by onUpdate, and on the preference holding a number; a value outside 1..7
        // matches no case and leaves the header and slots as they were.
        Log.d(LOG_TAG, "updateWidget");
        db = dbHelper.getWritableDatabase();
        SharedPreferences sPref;
        sPref = context.getSharedPreferences("week_number", Context.MODE_PRIVATE);
        String weekNumber = sPref.getString("week", "");
        // The stored value is a Calendar day-of-week, so each case picks the table named for that
        // day; for example 2 is Calendar.MONDAY and reads monday_table.
        switch (Integer.parseInt(weekNumber)) {
            case Calendar.SUNDAY: //sunday
                header_txt = "Воскресенье";
                // Sunday has no table: all eight slots are blanked to empty text without touching
                // the database.
                for (int i = 0; i < 8; i++) {
                    lesson[i] = "";
                    mission[i] = "";
                }
                break;
            case Calendar.MONDAY://monday_table
                // Reads every row of the day's table; the Tuesday to Saturday cases repeat this
                // same pattern against their own tables.
                Cursor c1 = db.query("monday_table", null, null, null, null, null, null);
                // An empty table skips the loop, so the header still changes but the slots keep
                // what onUpdate left in them.
                if (c1.moveToFirst()) {
                    // определяем номера столбцов по имени в выборке
                    int idColIndex = c1.getColumnIndex("id");
                    int lessonColIndex = c1.getColumnIndex("lesson");
                    int homeworkColIndex = c1.getColumnIndex("homework");

                    do {
                        // получаем значения по номерам столбцов
                        int q = c1.getInt(idColIndex)-1;
                        // Row ids are 1-based while the arrays are 0-based, so id 3 fills slot 2;
                        // ids must stay within 1..8 to land in the eight slots.
                        lesson[q] = c1.getString(lessonColIndex);
                        mission[q] = c1.getString(homeworkColIndex);
                    } while (c1.moveToNext());
                }
                // закрываем курсор
                c1.close();
                header_txt = "Понедельник";
                break;
            case Calendar.TUESDAY://tuesday_table
                Cursor c2 = db.query("tuesday_table", null, null, null, null, null, null);
                if (c2.moveToFirst()) {
                    // определяем номера столбцов по имени в выборке
                    int idColIndex = c2.getColumnIndex("id");
                    int lessonColIndex = c2.getColumnIndex("lesson");
                    int homeworkColIndex = c2.getColumnIndex("homework");
                    do {
                        // получаем значения по номерам столбцов
                        int q = c2.getInt(idColIndex)-1;
                        lesson[q] = c2.getString(lessonColIndex);
                        mission[q] = c2.getString(homeworkColIndex);
                    } while (c2.moveToNext());
                }
                c2.close();
                header_txt = "Вторник";
                break;
            case Calendar.WEDNESDAY://wednesday_table
                Cursor c3 = db.query("wednesday_table", null, null, null, null, null, null);
                if (c3.moveToFirst()) {
                    // определяем номера столбцов по имени в выборке
                    int idColIndex = c3.getColumnIndex("id");
                    int lessonColIndex = c3.getColumnIndex("lesson");
                    int homeworkColIndex = c3.getColumnIndex("homework");

                    do {
                        // получаем значения по номерам столбцов
                        int q = c3.getInt(idColIndex)-1;
                        lesson[q] = c3.getString(lessonColIndex);
                        mission[q] = c3.getString(homeworkColIndex);
                    } while (c3.moveToNext());
                }
                c3.close();
                header_txt = "Среда";
                break;
            case Calendar.THURSDAY://thursday_table
                Cursor c4 = db.query("thursday_table", null, null, null, null, null, null);
                if (c4.moveToFirst()) {
                    // определяем номера столбцов по имени в выборке
                    int idColIndex = c4.getColumnIndex("id");
                    int lessonColIndex = c4.getColumnIndex("lesson");
                    int homeworkColIndex = c4.getColumnIndex("homework");
                    do {
                        // получаем значения по номерам столбцов
                        int q = c4.getInt(idColIndex)-1;
                        lesson[q] = c4.getString(lessonColIndex);
                        mission[q] = c4.getString(homeworkColIndex);
                    } while (c4.moveToNext());
                }
                c4.close();
                header_txt = "Четверг";
                break;
            case Calendar.FRIDAY://friday_table
                Cursor c5 = db.query("friday_table", null, null, null, null, null, null);
                if (c5.moveToFirst()) {
                    // определяем номера столбцов по имени в выборке
                    int idColIndex = c5.getColumnIndex("id");
                    int lessonColIndex = c5.getColumnIndex("lesson");
                    int homeworkColIndex = c5.getColumnIndex("homework");

                    do {
                        // получаем значения по номерам столбцов
                        int q = c5.getInt(idColIndex) - 1;
                        lesson[q] = c5.getString(lessonColIndex);
                        mission[q] = c5.getString(homeworkColIndex);
                    } while (c5.moveToNext());
                }
                c5.close();
                header_txt = "Пятница";
                break;
            case Calendar.SATURDAY://saturday_table
                Cursor c6 = db.query("saturday_table", null, null, null, null, null, null);
                if (c6.moveToFirst()) {
                    // определяем номера столбцов по имени в выборке
                    int idColIndex = c6.getColumnIndex("id");
                    int lessonColIndex = c6.getColumnIndex("lesson");
                    int homeworkColIndex = c6.getColumnIndex("homework");

                    do {
                        // получаем значения по номерам столбцов
                        int q = c6.getInt(idColIndex) - 1;
                        lesson[q] = c6.getString(lessonColIndex);
                        mission[q] = c6.getString(homeworkColIndex);
                    } while (c6.moveToNext());
                }
                c6.close();
                header_txt = "Суббота";
                break;
        }
        // Closing the helper also closes db, which is why each updateWidget call reopens it
        // through getWritableDatabase.
        dbHelper.close();
        //buttons and Intents
        RemoteViews widgetView;
        widgetView = new RemoteViews(context.getPackageName(), R.layout.for_widget);
        widgetView.setTextViewText(R.id.header_widget, header_txt);
        // Text views 1 to 8 map to slots 0 to 7 of lesson, and below likewise of mission.
        widgetView.setTextViewText(R.id.lesson_1_widget, lesson[0]);
        widgetView.setTextViewText(R.id.lesson_2_widget, lesson[1]);
        widgetView.setTextViewText(R.id.lesson_3_widget, lesson[2]);
        widgetView.setTextViewText(R.id.lesson_4_widget, lesson[3]);
        widgetView.setTextViewText(R.id.lesson_5_widget, lesson[4]);
        widgetView.setTextViewText(R.id.lesson_6_widget, lesson[5]);
        widgetView.setTextViewText(R.id.lesson_7_widget, lesson[6]);
        widgetView.setTextViewText(R.id.lesson_8_widget, lesson[7]);
        widgetView.setTextViewText(R.id.mission_1_widget, mission[0]);
        widgetView.setTextViewText(R.id.mission_2_widget, mission[1]);
        widgetView.setTextViewText(R.id.mission_3_widget, mission[2]);
        widgetView.setTextViewText(R.id.mission_4_widget, mission[3]);
        widgetView.setTextViewText(R.id.mission_5_widget, mission[4]);
        widgetView.setTextViewText(R.id.mission_6_widget, mission[5]);
        widgetView.setTextViewText(R.id.mission_7_widget, mission[6]);
        widgetView.setTextViewText(R.id.mission_8_widget, mission[7]);

        // Each control gets a broadcast back to this provider carrying the widget id, which
        // onReceive needs to redraw the right widget. All four share widgetID as request code but
        // differ in action, so they stay four distinct PendingIntents rather than replacing one
        // another.
        Intent countIntent = new Intent(context, MyWidget.class);
        countIntent.setAction(ACTION_LEFT);
        countIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetID);
        PendingIntent pIntent = PendingIntent.getBroadcast(context, widgetID, countIntent, 0);

        Intent countIntent2 = new Intent(context, MyWidget.class);
        countIntent2.setAction(ACTION_RIGHT);
        countIntent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetID);
        PendingIntent pIntent2 = PendingIntent.getBroadcast(context, widgetID, countIntent2, 0);

        Intent countIntent3 = new Intent(context, MyWidget.class);
        countIntent3.setAction(ACTION_UPDATE);
        countIntent3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetID);
        PendingIntent pIntent3 = PendingIntent.getBroadcast(context, widgetID, countIntent3, 0);

        Intent countIntent4 = new Intent(context, MyWidget.class);
        countIntent4.setAction(ACTION_GO_TO_APP);
        countIntent4.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetID);
        PendingIntent pIntent4 = PendingIntent.getBroadcast(context, widgetID, countIntent4, 0);

        widgetView.setOnClickPendingIntent(R.id.widgetLeft, pIntent);
        widgetView.setOnClickPendingIntent(R.id.widgetRight, pIntent2);
        widgetView.setOnClickPendingIntent(R.id.widgetRefresh, pIntent3);
        // A tap on the body goes through onReceive, which then starts the app's activity.
        widgetView.setOnClickPendingIntent(R.id.linearLayoutWidgetBody, pIntent4);

        appWidgetManager.updateAppWidget(widgetID, widgetView);
    }



    public void onReceive(Context context, Intent intent) {
        // The superclass call comes first so the standard widget broadcasts still reach onUpdate
        // and the other callbacks; only the four custom actions are handled below.
        super.onReceive(context, intent);
        Log.d(LOG_TAG, "onReceive" );

        if (intent.getAction().equalsIgnoreCase(ACTION_LEFT) ||
                intent.getAction().equalsIgnoreCase(ACTION_RIGHT) ||
                intent.getAction().equalsIgnoreCase(ACTION_GO_TO_APP) ||
                intent.getAction().equalsIgnoreCase(ACTION_UPDATE)) {

            // A broadcast without the id extra keeps INVALID_APPWIDGET_ID and is ignored.
            int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
            Bundle extras = intent.getExtras();
            if (extras != null) {
                mAppWidgetId = extras.getInt(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);
            }

            if (mAppWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                SharedPreferences sPref;
                sPref = context.getSharedPreferences("week_number", Context.MODE_PRIVATE);
                String weekNumber = sPref.getString("week", "");

                int numberOfWeek = Integer.parseInt(weekNumber);
                // Left steps back one day and wraps Sunday to Saturday: stored 3 becomes 2, and
                // stored 1 becomes 7.
                if ((numberOfWeek >= Calendar.SUNDAY) && (intent.getAction().equalsIgnoreCase(ACTION_LEFT))) {
                    if (numberOfWeek > Calendar.SUNDAY) {
                        numberOfWeek -= 1;
                    } else if (numberOfWeek == Calendar.SUNDAY) {
                        numberOfWeek = Calendar.SATURDAY;
                    }
                } else if ((numberOfWeek <= Calendar.SATURDAY) && (intent.getAction().equalsIgnoreCase(ACTION_RIGHT))) {
                    if (numberOfWeek < Calendar.SATURDAY) {
                        numberOfWeek += 1;
                    } else if (numberOfWeek == Calendar.SATURDAY) {
                        numberOfWeek = Calendar.SUNDAY;
                    }
                } else if (intent.getAction().equalsIgnoreCase(ACTION_UPDATE)) {
                    // Refresh jumps back to today's day of week; these locals shadow the static
                    // fields, which stay unchanged.
                    Calendar calendar = new GregorianCalendar();
                    int week = calendar.get(Calendar.DAY_OF_WEEK);
                    numberOfWeek = week;
                } else if (intent.getAction().equalsIgnoreCase(ACTION_GO_TO_APP)) {
                    Log.d(LOG_TAG, "Widget Pressed Main Frame");
                    // Opening the app leaves the stored day as it is. FLAG_ACTIVITY_NEW_TASK is
                    // required to start an activity from a receiver's context, and CLEAR_TOP
                    // removes activities above an existing instance.
                    Intent intentStart = new Intent(context, SchoolDiaryActivity.class);
                    intentStart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intentStart);
                }
                Log.d(LOG_TAG, "numberOfWeek = " + numberOfWeek);

                // The day is saved before redrawing because updateWidget reads it back from
                // preferences, and onUpdate will not overwrite a non-empty value.
                SharedPreferences.Editor ed = sPref.edit();
                ed.putString("week", Integer.toString(numberOfWeek));
                ed.commit();

                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                // Redraws only the widget that sent the broadcast, rebuilding the helper and
                // arrays on the way.
                onUpdate(context, appWidgetManager, new int[]{mAppWidgetId});
            }
        }
    }
}
