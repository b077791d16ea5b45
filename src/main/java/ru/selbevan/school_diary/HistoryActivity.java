/*
 * Shows a saved week of lessons as a read-only list. Lessons and homework come from the SQLite
 * table back_up, and scores come from score_table_back_up, in the database "myDB7". Each row's id
 * picks a slot in three arrays of 48. The six day boxes then each inflate eight rows from their
 * own consecutive slice of those arrays.
 */
package ru.selbevan.school_diary;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class HistoryActivity extends Activity {

	// /DB
	final int DB_VERSION = 6;
	final String MY_DB = "myDB7";
	SQLiteDatabase db;
	DBHelper dbHelper;
	// /массивы
	String[] lesson, homework, score;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//нет заголовка
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.history_act);
		//реклама
		AdView adView = (AdView)this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		// /создание массивов
		lesson = new String[48];// уроки
		homework = new String[48];// дз
		score = new String[48];// баллы
		// /ДБ
		dbHelper = new DBHelper(this);
		// The tables read below must already exist in this file, because DBHelper creates none.
		// Querying a missing table throws.
		db = dbHelper.getWritableDatabase();

		// /таблица с бэкапом дз
		Cursor backUpCursor = db.query("back_up", null, null, null, null, null,
				null);
		// определяем номера столбцов по имени в выборке
		if (backUpCursor.moveToFirst()) {
			// getColumnIndex returns -1 when a column is absent, and the getInt/getString calls
			// would then fail.
			int idColIndex = backUpCursor.getColumnIndex("id");
			int lessonColIndex = backUpCursor.getColumnIndex("lesson");
			int homeworkColIndex = backUpCursor.getColumnIndex("homework");
			do {
				int id = backUpCursor.getInt(idColIndex);
				// Row id 9, for example, fills slot 8, which is the first Tuesday row. Ids must be
				// between 1 and 48, or the array index is out of range. A repeated id overwrites
				// the earlier row.
				lesson[id - 1] = backUpCursor.getString(lessonColIndex);
				homework[id - 1] = backUpCursor.getString(homeworkColIndex);
			} while (backUpCursor.moveToNext());
		}
		backUpCursor.close();
		// /таблица с бэкапом баллов
		Cursor scoreCursor = db.query("score_table_back_up", null, null, null,
				null, null, null);
		if (scoreCursor.moveToFirst()) {
			int idColIndex = scoreCursor.getColumnIndex("id");
			int scoreColIndex = scoreCursor.getColumnIndex("score_back_up");
			do {
				int id = scoreCursor.getInt(idColIndex);
				// Scores come from a separate table and line up with lessons only through the same
				// id numbering.
				score[id - 1] = scoreCursor.getString(scoreColIndex);
			} while (scoreCursor.moveToNext());
		}
		scoreCursor.close();

		// /Понедельник
		LinearLayout mondayBox = (LinearLayout) findViewById(R.id.monday_box);
		LayoutInflater mondayInflater = getLayoutInflater();// инфлейер
		// Monday shows slots 0–7. Each later day takes the next eight slots, so Saturday ends at
		// 47.
		for (int i = 0; i < 8; i++) {
			// Inflating with attachToRoot false takes layout params from mondayBox without adding
			// the view. addView below then attaches it once.
			View view = mondayInflater.inflate(
					R.layout.layout_for_custom_history, mondayBox, false);
			TextView tv_lesson = (TextView) view.findViewById(R.id.lesson_history);
				tv_lesson.setText(lesson[i]);
			TextView tv_homework = (TextView) view
					.findViewById(R.id.mission_history);
				tv_homework.setText(homework[i]);
			TextView tv_score = (TextView) view.findViewById(R.id.score_history);
				tv_score.setText(score[i]);
			mondayBox.addView(view);// происходит добавление в иерархию
		}
		// /Вторник
		LinearLayout tuesdayBox = (LinearLayout) findViewById(R.id.tuesday_box);
		LayoutInflater tuesdayInflater = getLayoutInflater();// инфлейер
		// Tuesday shows slots 8–15, the lessons with ids 9 through 16.
		for (int j = 8; j < 16; j++) {
			View view = tuesdayInflater.inflate(
					R.layout.layout_for_custom_history, tuesdayBox, false);
			TextView tv_lesson = (TextView) view.findViewById(R.id.lesson_history);
				tv_lesson.setText(lesson[j]);
			TextView tv_homework = (TextView) view
					.findViewById(R.id.mission_history);
				tv_homework.setText(homework[j]);
			TextView tv_score = (TextView) view.findViewById(R.id.score_history);
				tv_score.setText(score[j]);
			tuesdayBox.addView(view);
		}
		// /Среда
		LinearLayout wednesdayBox = (LinearLayout) findViewById(R.id.wednesday_box);
		LayoutInflater wednesdayInflater = getLayoutInflater();
		// Wednesday shows slots 16–23.
		for (int k = 16; k < 24; k++) {
			View view = wednesdayInflater.inflate(
					R.layout.layout_for_custom_history, wednesdayBox, false);
			TextView tv_lesson = (TextView) view.findViewById(R.id.lesson_history);
				tv_lesson.setText(lesson[k]);
			TextView tv_homework = (TextView) view
					.findViewById(R.id.mission_history);
				tv_homework.setText(homework[k]);
			TextView tv_score = (TextView) view.findViewById(R.id.score_history);
				tv_score.setText(score[k]);
			wednesdayBox.addView(view);
		}
		// /Четверг
		LinearLayout thursdayBox = (LinearLayout) findViewById(R.id.thursday_box);
		LayoutInflater thursdayInflater = getLayoutInflater();
		// Thursday shows slots 24–31.
		for (int l = 24; l < 32; l++) {
			View view = thursdayInflater.inflate(
					R.layout.layout_for_custom_history, thursdayBox, false);
			TextView tv_lesson = (TextView) view.findViewById(R.id.lesson_history);
				tv_lesson.setText(lesson[l]);
			TextView tv_homework = (TextView) view
					.findViewById(R.id.mission_history);
				tv_homework.setText(homework[l]);
			TextView tv_score = (TextView) view.findViewById(R.id.score_history);
				tv_score.setText(score[l]);
			thursdayBox.addView(view);
		}
		// /Пятница
		LinearLayout fridayBox = (LinearLayout) findViewById(R.id.friday_box);
		LayoutInflater fridayInflater = getLayoutInflater();
		// Friday shows slots 32–39.
		for (int m = 32; m < 40; m++) {
			View view = fridayInflater.inflate(
					R.layout.layout_for_custom_history, fridayBox, false);
			TextView tv_lesson = (TextView) view.findViewById(R.id.lesson_history);
				tv_lesson.setText(lesson[m]);
			TextView tv_homework = (TextView) view
					.findViewById(R.id.mission_history);
				tv_homework.setText(homework[m]);
			TextView tv_score = (TextView) view.findViewById(R.id.score_history);
				tv_score.setText(score[m]);
			fridayBox.addView(view);
		}
		// /Суббота
		LinearLayout saturdayBox = (LinearLayout) findViewById(R.id.saturday_box);
		LayoutInflater saturdayInflater = getLayoutInflater();
		// Saturday shows slots 40–47, the end of the arrays.
		for (int n = 40; n < 48; n++) {
			View view = saturdayInflater.inflate(
					R.layout.layout_for_custom_history, saturdayBox, false);
			TextView tv_lesson = (TextView) view.findViewById(R.id.lesson_history);
				tv_lesson.setText(lesson[n]);
			TextView tv_homework = (TextView) view
					.findViewById(R.id.mission_history);
				tv_homework.setText(homework[n]);
			TextView tv_score = (TextView) view.findViewById(R.id.score_history);
				tv_score.setText(score[n]);
			saturdayBox.addView(view);
		}
	}

	/**
	 * Opens "myDB7" at DB_VERSION. It only gives access to an existing file and defines no schema.
	 */
	class DBHelper extends SQLiteOpenHelper {

		public DBHelper(Context context) {
			// конструктор суперкласса
			super(context, MY_DB, null, DB_VERSION);
		}

		/**
		 * Runs only when the file does not exist yet, and creates no tables.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
