/*
 * Shows and edits the diary page for the Tuesday of the current week. The page has eight lesson
 * slots, each with a subject, a homework text and a score, loaded in onCreate from the local
 * SQLite tables tuesday_table and score_table, plus lessons_list_table for the subject picker. A
 * tap on a slot stores its number in var_lesson, var_mission or var_score and opens a managed
 * dialog; that dialog's OK handler updates the slot view and the matching database row, and the
 * subject and homework dialogs also set not_save to 1. The stored user type decides which controls
 * respond: only "admin_user" sees the save button, and "user_user" gets no editing listeners.
 * Saving posts all eight slots to the server through RequestTask, which resets not_save after a
 * successful reply; an admin who leaves with not_save still 1 is asked to confirm first.
 */
package ru.selbevan.school_diary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity holding every view reference, the open database handle and the slot counters that link
 * the click listeners to the dialog callbacks; navigating away from the page starts the next
 * activity and then calls finish().
 */
@SuppressLint({ "SimpleDateFormat", "CutPasteId" })
public class Tuesday_Activity extends Activity {
	
	// Database file name handed to DBHelper; tuesday_table, next_tuesday_table, score_table and
	// lessons_list_table are all reached through the one db handle opened on this file.
	final String MY_DB="myDB7";
	
	// Lesson text of tuesday_table rows, indexed by row id minus one, so slot 1 is index 0; filled
	// in onCreate and then copied into lesson_1 to lesson_8.
	String[] monday_lesson;
	// Homework text per slot from the homework column, filled and indexed the same way as
	// monday_lesson.
	String[] monday_mission;
	
	// Subject names for the LESSON_1_DIALOG list: each les_list value in query order, with
	// "Другое" appended last so that the final position always means free-text entry.
	String[] lessons_array;
	
	// Sent as the first POST field by RequestTask; it is the empty string when the preference was
	// never written.
	public String user_name; // логин пользователя из настроек
	
	// Slot number 1 to 8, set by the click listener just before showDialog; the handlers of both
	// subject dialogs read it to choose which view and which row id to update.
	public int var_lesson;
	// Slot number for the homework dialog; onPrepareDialog also reads it to preload that slot's
	// current text.
	public int var_mission;
	// Slot number for the score dialog; slot n is stored in score_table row n + 8, so slot 3
	// writes id 11.
	public int var_score;
	
	// Views of the three EditText dialogs, reassigned whenever onCreateDialog inflates
	// custom_layout_1: textForCustom belongs to MISSION_1_DIALOG, textForCustom2 to OTHER_1_DIALOG
	// and textForCustom4 to SCORE_INPUT_DIALOG, and each OK handler reads only its own field.
	LayoutInflater inflater;
	View layout;
	EditText textForCustom;
	EditText textForCustom2;
	EditText textForCustom4;
	TextView textForCustom3;
	TextView button_clear;
	TextView button_clear2;
	TextView button_clear3;
	TextView tv_cus_lay;
	TextView tv_cus_lay2;
	
	// Writable handle opened once in onCreate and used by every dialog handler and by clearAll;
	// dbHelper closes it in onDestroy.
	SQLiteDatabase db;
	// Cursor over tuesday_table during onCreate; it is closed before the later queries run.
	Cursor c;
	DBHelper dbHelper;
	
	// Font size preferences, read again on every onResume.
	SharedPreferences sPref;
	SharedPreferences sPref_user;
	SharedPreferences sPref_user_login;
	
	public String user_type; // тип пользователя из настроек
	
	TextView header_tuesday_act; // заголовок столбца дата
	
	Button btn_next_tuesday_go;
	// Save button; it stays visible only for admin_user.
	Button btn_save_monday; // кнопка save_user_data
	LinearLayout ll_button_to_next_tuesday; // bottom-view
	
	// Moved in onCreate to the Tuesday of the current week and afterwards used only to format the
	// header.
	Calendar calendar;
	SimpleDateFormat formatter;
	int day;
	int month;
	int year;
	int week;
	
	// Collects subject names before they are converted into lessons_array.
	ArrayList<String> arr_lst;
	
	// Column positions looked up by name once the first row of a query is reached.
	int idColIndex, lessonColIndex, homeworkColIndex, lessonsArrayColIndex;
	
	// Set to 1 when a subject, homework or clear-all changes local data; RequestTask resets it to
	// 0 after a reply, and the back and next handlers check it for admins. Score edits leave it
	// unchanged.
	public int not_save=0;
	
	// Lesson and homework views for slots 1 to 8; RequestTask uploads their current text, not the
	// database rows.
	TextView mission_1, lesson_1, mission_2, lesson_2;
	TextView mission_3, lesson_3, mission_4, lesson_4;
	TextView mission_5, lesson_5, mission_6, lesson_6;
	TextView mission_7, lesson_7, mission_8, lesson_8;
	
	// Score views for slots 1 to 8, filled from score_table ids 9 to 16 and edited through
	// SCORE_INPUT_DIALOG.
	TextView score_1, score_2, score_3, score_4;
	TextView score_5, score_6, score_7, score_8;
	
	// идентификаторы диалогов и пунктов меню
		final int LESSON_1_DIALOG = 1;
		// onCreateDialog switches on these values and MENU_CH_USER and MENU_CLEAR are also passed
		// to showDialog as dialog ids, so every value here must stay distinct.
		final int MISSION_1_DIALOG = 2;
		final int OTHER_1_DIALOG = 3;
		final int INFO_DIALOG = 4;
		final int SETTINGS_DIALOG = 5;
		final int MENU_EXIT = 6;
		final int MENU_INFO = 7;
		final int MENU_SETTINGS = 8;
		final int MENU_CH_USER = 9;
		final int MENU_CLEAR = 10;
		final int NOT_SAVE_DIALOG = 11;
		final int NOT_SAVE_DIALOG_2 = 12;
		final int SCORE_INPUT_DIALOG = 13;
		
		
		final int VISIBLE = View.VISIBLE; //видимый
		final int GONE = View.GONE; //скрытый!
		
		// Schema version handed to SQLiteOpenHelper; raising it only calls the empty onUpgrade,
		// which leaves the tables as they are.
		final int DB_VERSION = 6;
		// Table for this day's eight slots: rows id 1 to 8, each with lesson and homework columns.
		final String TABLE_NAME = "tuesday_table";
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tuesday_act);
        
        // Banner ad request built with default options.
        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        
        
        // Slot n's views carry ids ending in _n_tuesday; the click listeners below switch on these
        // same ids.
        lesson_1 = (TextView) findViewById(R.id.lesson_1_tuesday);
        mission_1 = (TextView) findViewById(R.id.mission_1_tuesday);
        
        lesson_2 =(TextView) findViewById(R.id.lesson_2_tuesday);
        mission_2 =(TextView) findViewById(R.id.mission_2_tuesday);
        
        lesson_3 = (TextView) findViewById(R.id.lesson_3_tuesday);
        mission_3 = (TextView) findViewById(R.id.mission_3_tuesday);
        
        lesson_4 = (TextView) findViewById(R.id.lesson_4_tuesday);
        mission_4 = (TextView) findViewById(R.id.mission_4_tuesday);
        
        lesson_5 = (TextView) findViewById(R.id.lesson_5_tuesday);
        mission_5 = (TextView) findViewById(R.id.mission_5_tuesday);
        
        lesson_6 = (TextView) findViewById(R.id.lesson_6_tuesday);
        mission_6 = (TextView) findViewById(R.id.mission_6_tuesday);
        
        lesson_7 = (TextView) findViewById(R.id.lesson_7_tuesday);
        mission_7 = (TextView) findViewById(R.id.mission_7_tuesday);
        
        lesson_8 = (TextView) findViewById(R.id.lesson_8_tuesday);
        mission_8 = (TextView) findViewById(R.id.mission_8_tuesday);
        
        score_1 = (TextView) findViewById(R.id.score_1_tuesday);
        score_2 = (TextView) findViewById(R.id.score_2_tuesday);
        score_3 = (TextView) findViewById(R.id.score_3_tuesday);
        score_4 = (TextView) findViewById(R.id.score_4_tuesday);
        score_5 = (TextView) findViewById(R.id.score_5_tuesday);
        score_6 = (TextView) findViewById(R.id.score_6_tuesday);
        score_7 = (TextView) findViewById(R.id.score_7_tuesday);
        score_8 = (TextView) findViewById(R.id.score_8_tuesday);
        
        header_tuesday_act = (TextView) findViewById(R.id.header_tuesday_act);
        
        btn_save_monday = (Button) findViewById(R.id.btn_save_tuesday);
        
        btn_next_tuesday_go = (Button) findViewById(R.id.btn_next_tuesday_go);
        
        ll_button_to_next_tuesday = (LinearLayout) findViewById(R.id.ll_button_to_next_tuesday);
        
        // Eight slots matching tuesday_table ids 1 to 8; a slot with no row stays null, and its
        // TextView then shows empty text.
        monday_lesson = new String[8];
        
        monday_mission = new String[8];
            
        arr_lst = new ArrayList<String>();
        
        // getWritableDatabase opens or creates the file; because DBHelper.onCreate is empty, a
        // brand-new file would contain none of the tables queried below.
        dbHelper = new DBHelper(this); // класс для работы с БД
        db = dbHelper.getWritableDatabase();
        
        sPref_user_login = getSharedPreferences("choose_user_login", MODE_PRIVATE); 
     	user_name = sPref_user_login.getString("user_login", ""); 
        
        calendar = new GregorianCalendar();
        
        //определяем день недели
     	week = calendar.get(Calendar.DAY_OF_WEEK);
     	
     	//приведение даты ко вторнику текущей недели
     	switch (week) { //1-вск, 2-пн,....,7-сб
    	// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each case moves the date to
    	// the Tuesday of a Monday-to-Sunday week. On Sunday the 14th, -5 gives Tuesday the 9th; on
    	// Monday the 8th, +1 gives the 9th.
    	case Calendar.SUNDAY:
    		calendar.add(Calendar.DAY_OF_YEAR, -5);
    		break;
    	case Calendar.MONDAY:
    		calendar.add(Calendar.DAY_OF_YEAR, +1);
    		break;
    	case Calendar.WEDNESDAY:
    		calendar.add(Calendar.DAY_OF_YEAR, -1);
    		break;
    	case Calendar.THURSDAY:
    		calendar.add(Calendar.DAY_OF_YEAR, -2);
    		break;
    	case Calendar.FRIDAY:
    		calendar.add(Calendar.DAY_OF_YEAR, -3);
    		break;
    	case Calendar.SATURDAY:
    		calendar.add(Calendar.DAY_OF_YEAR, -4);
    		break;
    	// Tuesday itself needs no shift.
    	default:
    		;
    		break;
    	}

     	
        //форматируем для вывода даты.
     	formatter = new SimpleDateFormat("dd.MM.yyyy");
        //заносим в заголовок
        String headTitle = getString(R.string.tuesday_txt);
        // Header is the day name string plus the shifted date as dd.MM.yyyy, with day and month
        // padded to two digits.
        header_tuesday_act.setText(headTitle + " " + formatter.format(calendar.getTime()));
        
        
        // Role chosen earlier, stored under "type_user"; it controls the save button, the editing
        // listeners and the menu items.
        sPref_user = getSharedPreferences("choose_user_pref", MODE_PRIVATE); 
       	user_type = sPref_user.getString("type_user", ""); // читаем данные о выборе пользователя из sPref "choose_user_pref"
        
       	// Only admin_user keeps the save button. The other two roles hide it and add 25 pixels of
       	// top and bottom padding to the bottom bar. Any other value, including the empty default,
       	// leaves the layout as inflated.
       	if (user_type.toString().equals("simple_user")) {
			btn_save_monday.setVisibility(GONE);
			ll_button_to_next_tuesday.setPadding(0, 25, 0, 25);
		} else if (user_type.toString().equals("admin_user")) {
			btn_save_monday.setVisibility(VISIBLE);
		}else if (user_type.toString().equals("user_user")) {
			btn_save_monday.setVisibility(GONE);
			ll_button_to_next_tuesday.setPadding(0, 25, 0, 25);
		}

        // Reads every row of tuesday_table; each id must lie between 1 and 8, because id - 1
        // indexes the eight-slot arrays and id 9 would throw.
        c = db.query(TABLE_NAME, null,null, null, null, null, null);
        if (c.moveToFirst()) {
        // определяем номера столбцов по имени в выборке
          idColIndex = c.getColumnIndex("id");
          lessonColIndex = c.getColumnIndex("lesson");
          homeworkColIndex = c.getColumnIndex("homework");
          
          do {
        	// получаем значения по номерам столбцов
              int q = c.getInt(idColIndex);
              
              monday_lesson[q-1] = c.getString(lessonColIndex);
              monday_mission[q-1] = c.getString(homeworkColIndex);
              
          } while (c.moveToNext());
        }
        c.close();
      
        // Subject names for the picker in the order the query returns them; an empty table leaves
        // only the free-text entry.
        Cursor c1 = db.query("lessons_list_table", null,null, null, null, null, null);
        if (c1.moveToFirst()) {
        // определяем номера столбцов по имени в выборке
        	lessonsArrayColIndex = c1.getColumnIndex("les_list");
          do {
        	// получаем значения по номерам столбцов
              arr_lst.add(c1.getString(lessonsArrayColIndex));
          } while (c1.moveToNext());
        }
        c1.close();
        // Must stay last: the subject dialog treats the final index as a request for free-text
        // input.
        arr_lst.add("Другое");
        lessons_array = arr_lst.toArray(new String[0]);
        
        
		// Local cursor over score_table, separate from the field c. Row ids 9 to 16 map to score
		// slots 1 to 8, so id 12 fills score_4, and any other id is skipped.
		Cursor c = db.query("score_table", null,null, null,
				null, null, null);

		if (c.moveToFirst()) {
			// определяем номера столбцов по имени в выборке
			int idScoreColIndex = c.getColumnIndex("id");
			int ScoreColIndex = c.getColumnIndex("score");

			do {
				// получаем значения по номерам столбцов
				int q = c.getInt(idScoreColIndex);
				
				switch (q) {
				case 9:
					score_1.setText(c.getString(ScoreColIndex));
					break;
				case 10:
					score_2.setText(c.getString(ScoreColIndex));
					break;
				case 11:
					score_3.setText(c.getString(ScoreColIndex));
					break;
				case 12:
					score_4.setText(c.getString(ScoreColIndex));
					break;
				case 13:
					score_5.setText(c.getString(ScoreColIndex));
					break;
				case 14:
					score_6.setText(c.getString(ScoreColIndex));
					break;
				case 15:
					score_7.setText(c.getString(ScoreColIndex));
					break;
				case 16:
					score_8.setText(c.getString(ScoreColIndex));
					break;

				default:
					break;
				}

			} while (c.moveToNext());
		}
		c.close();
      
        
        // Copies the loaded rows into the views; nulls from missing rows show as empty text.
        lesson_1.setText(monday_lesson[0]);
        mission_1.setText(monday_mission[0]);
        
        lesson_2.setText(monday_lesson[1]);
        mission_2.setText(monday_mission[1]);
        
        lesson_3.setText(monday_lesson[2]);
        mission_3.setText(monday_mission[2]);
        
        lesson_4.setText(monday_lesson[3]);
        mission_4.setText(monday_mission[3]);
        
        lesson_5.setText(monday_lesson[4]);
        mission_5.setText(monday_mission[4]);
        
        lesson_6.setText(monday_lesson[5]);
        mission_6.setText(monday_mission[5]);
        
        lesson_7.setText(monday_lesson[6]);
        mission_7.setText(monday_mission[6]);
        
        lesson_8.setText(monday_lesson[7]);
        mission_8.setText(monday_mission[7]);
        
        
        // Editing listeners are attached for every role except user_user, which therefore cannot
        // open the subject or homework dialogs, cannot save, and gets its next-button listener
        // further below.
        if (!user_type.toString().equals("user_user")){
        
        OnClickListener onclick_click = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// One listener serves all sixteen slot views and both buttons, dispatched by view
				// id.
				switch (v.getId()) {
				case R.id.lesson_1_tuesday:
					var_lesson=1;
					showDialog(LESSON_1_DIALOG);
					break;
				case R.id.mission_1_tuesday:
					var_mission=1;
					showDialog(MISSION_1_DIALOG);
					// showDialog builds the dialog synchronously on its first call, so
					// textForCustom is already assigned when focus is requested here.
					textForCustom.requestFocus();
					break;
				case R.id.lesson_2_tuesday:
					var_lesson=2;
					showDialog(LESSON_1_DIALOG);
					break;
				case R.id.mission_2_tuesday:
					var_mission=2;
					showDialog(MISSION_1_DIALOG);
					textForCustom.requestFocus();
					break;
				case R.id.lesson_3_tuesday:
					var_lesson=3;
					showDialog(LESSON_1_DIALOG);
					break;
				case R.id.mission_3_tuesday:
					var_mission=3;
					showDialog(MISSION_1_DIALOG);
					textForCustom.requestFocus();
					break;
				case R.id.lesson_4_tuesday:
					var_lesson=4;
					showDialog(LESSON_1_DIALOG);
					break;
				case R.id.mission_4_tuesday:
					var_mission=4;
					showDialog(MISSION_1_DIALOG);
					textForCustom.requestFocus();
					break;
				case R.id.lesson_5_tuesday:
					var_lesson=5;
					showDialog(LESSON_1_DIALOG);
					break;
				case R.id.mission_5_tuesday:
					var_mission=5;
					showDialog(MISSION_1_DIALOG);
					textForCustom.requestFocus();
					break;
				case R.id.lesson_6_tuesday:
					var_lesson=6;
					showDialog(LESSON_1_DIALOG);
					break;
				case R.id.mission_6_tuesday:
					var_mission=6;
					showDialog(MISSION_1_DIALOG);
					textForCustom.requestFocus();
					break;
				case R.id.lesson_7_tuesday:
					var_lesson=7;
					showDialog(LESSON_1_DIALOG);
					break;
				case R.id.mission_7_tuesday:
					var_mission=7;
					showDialog(MISSION_1_DIALOG);
					textForCustom.requestFocus();
					break;
				case R.id.lesson_8_tuesday:
					var_lesson=8;
					showDialog(LESSON_1_DIALOG);
					break;
				case R.id.mission_8_tuesday:
					var_mission=8;
					showDialog(MISSION_1_DIALOG);
					textForCustom.requestFocus();
					break;
					
				case R.id.btn_save_tuesday:
					
					// An empty first lesson gets its bare number before the upload reads the
					// views.
					if(lesson_1.getText().equals("")){
						lesson_1.setText("1.");
					}
					
					
					// The upload starts only when a network is active or connecting; the task
					// posts to tuesday.php under the configured server URL.
					if (isOnline()) {
						// A new task is created for each click, because an AsyncTask instance can
						// run only once; rt is kept so that the progress dialog's cancel button
						// can reach it.
						rt = new RequestTask();
						rt.execute(BuildConfig.SERVER_URL + "tuesday.php");
					} else {
						Toast.makeText(getApplicationContext(),
								"Нет доступа в сеть Интернет!", Toast.LENGTH_LONG)
								.show();
					}
					break;
					
				case R.id.btn_next_tuesday_go:
					
					// Unsaved edits block leaving only for admin_user; the other roles go straight
					// on.
					boolean quit_flag = (not_save==1);
					
					if (quit_flag & user_type.toString().equals("admin_user")) {
						showDialog(NOT_SAVE_DIALOG_2);
					} else {
						// Opens Next_Tuesday and finishes this page, so it is not left on the back
						// stack.
						Intent intent = new Intent(getApplicationContext(),	Next_Tuesday.class);
						startActivity(intent);
						finish();
					}
					break;
				default:
					break;
				}
				
			}
		};
        
		lesson_1.setOnClickListener(onclick_click);
		lesson_2.setOnClickListener(onclick_click);
		lesson_3.setOnClickListener(onclick_click);
		lesson_4.setOnClickListener(onclick_click);
		lesson_5.setOnClickListener(onclick_click);
		lesson_6.setOnClickListener(onclick_click);
		lesson_7.setOnClickListener(onclick_click);
		lesson_8.setOnClickListener(onclick_click);

		mission_1.setOnClickListener(onclick_click);
		mission_2.setOnClickListener(onclick_click);
		mission_3.setOnClickListener(onclick_click);
		mission_4.setOnClickListener(onclick_click);
		mission_5.setOnClickListener(onclick_click);
		mission_6.setOnClickListener(onclick_click);
		mission_7.setOnClickListener(onclick_click);
		mission_8.setOnClickListener(onclick_click);
		
		btn_save_monday.setOnClickListener(onclick_click);	
		
		btn_next_tuesday_go.setOnClickListener(onclick_click);	
        }
		
		// Score taps are wired for every role, including user_user.
		OnClickListener onclick_score = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.score_1_tuesday:
					var_score=1;
					showDialog(SCORE_INPUT_DIALOG);
					break;
				case R.id.score_2_tuesday:
					var_score=2;
					showDialog(SCORE_INPUT_DIALOG);
					break;
				case R.id.score_3_tuesday:
					var_score=3;
					showDialog(SCORE_INPUT_DIALOG);
					break;
				case R.id.score_4_tuesday:
					var_score=4;
					showDialog(SCORE_INPUT_DIALOG);
					break;
				case R.id.score_5_tuesday:
					var_score=5;
					showDialog(SCORE_INPUT_DIALOG);
					break;
				case R.id.score_6_tuesday:
					var_score=6;
					showDialog(SCORE_INPUT_DIALOG);
					break;
				case R.id.score_7_tuesday:
					var_score=7;
					showDialog(SCORE_INPUT_DIALOG);
					break;
				case R.id.score_8_tuesday:
					var_score=8;
					showDialog(SCORE_INPUT_DIALOG);
					break;
				default:
					break;
				}
				
			}
		};
		
		score_1.setOnClickListener(onclick_score);
		score_2.setOnClickListener(onclick_score);
		score_3.setOnClickListener(onclick_score);
		score_4.setOnClickListener(onclick_score);
		score_5.setOnClickListener(onclick_score);
		score_6.setOnClickListener(onclick_score);
		score_7.setOnClickListener(onclick_score);
		score_8.setOnClickListener(onclick_score);
		
		// For user_user the editing block above never ran, so this is the only listener on the
		// next button, and it skips the unsaved check.
		if (user_type.toString().equals("user_user")) {
			OnClickListener click_user = new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),	Next_Tuesday.class);
					startActivity(intent);
					finish();
				}
			};

			btn_next_tuesday_go.setOnClickListener(click_user);
		} 
    }
	
	// Called by showDialog the first time an id is shown, and again after removeDialog. The result
	// is cached per id, so the views captured here stay in use until the dialog is removed. An
	// unknown id returns null.
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder adb;
		AlertDialog.Builder adb_2;
		AlertDialog dialog;
		switch (id) {
		case LESSON_1_DIALOG:
			adb = new AlertDialog.Builder(this);
			adb.setTitle("Выберите предмет");
			// Picking a subject writes "n. name" to the slot view and to row n of both
			// tuesday_table and next_tuesday_table; the homework is left untouched.
			adb.setItems(lessons_array, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int item) {
					// Index of the appended "Другое" entry. With 5 subjects from the table the
					// list has 6 items, and item 5 opens OTHER_1_DIALOG instead of saving
					// anything.
					int les_lenth = lessons_array.length-1;
					if(item!=les_lenth){
						not_save=1;
						switch (var_lesson) {
						case 1:
							// The stored text is the slot number, a dot, a space and the name, so
							// subject X in slot 1 becomes "1. X".
							lesson_1.setText(1 + ". " + lessons_array[item]);
							ContentValues cv1 = new ContentValues();
							cv1.put("lesson", 1 + ". " + lessons_array[item]);
							db.update(TABLE_NAME, cv1, "id = ?", new String[] { "1" });
							lesson_1.setTypeface(null, Typeface.BOLD);
							
							ContentValues cv1_1 = new ContentValues();
							cv1_1.put("lesson", 1 + ". " + lessons_array[item]);
							db.update("next_tuesday_table", cv1_1, "id = ?", new String[] { "1" });
							break;
						case 2:
							lesson_2.setText(2 + ". " + lessons_array[item]);
							ContentValues cv2 = new ContentValues();
							cv2.put("lesson", 2 + ". " + lessons_array[item]);
							db.update(TABLE_NAME, cv2, "id = ?", new String[] { "2" });
							
							ContentValues cv1_2 = new ContentValues();
							cv1_2.put("lesson", 2 + ". " + lessons_array[item]);
							db.update("next_tuesday_table", cv1_2, "id = ?", new String[] { "2" });
							break;
						case 3:
							lesson_3.setText(3 + ". " + lessons_array[item]);
							ContentValues cv3 = new ContentValues();
							cv3.put("lesson", 3 + ". " + lessons_array[item]);
							db.update(TABLE_NAME, cv3, "id = ?", new String[] { "3" });
							
							ContentValues cv1_3 = new ContentValues();
							cv1_3.put("lesson", 3 + ". " + lessons_array[item]);
							db.update("next_tuesday_table", cv1_3, "id = ?",new String[] { "3" });
							break;
						case 4:
							lesson_4.setText(4 + ". " + lessons_array[item]);
							ContentValues cv4 = new ContentValues();
							cv4.put("lesson", 4 + ". " + lessons_array[item]);
							db.update(TABLE_NAME, cv4, "id = ?", new String[] { "4" });
							
							ContentValues cv1_4 = new ContentValues();
							cv1_4.put("lesson", 4 + ". " + lessons_array[item]);
							db.update("next_tuesday_table", cv1_4, "id = ?", new String[] { "4" });
							break;
						case 5:
							lesson_5.setText(5 + ". " + lessons_array[item]);
							ContentValues cv5 = new ContentValues();
							cv5.put("lesson", 5 + ". " + lessons_array[item]);
							db.update(TABLE_NAME, cv5, "id = ?", new String[] { "5" });
							
							ContentValues cv1_5 = new ContentValues();
							cv1_5.put("lesson", 5 + ". " + lessons_array[item]);
							db.update("next_tuesday_table", cv1_5, "id = ?", new String[] { "5" });
							break;
						case 6:
							lesson_6.setText(6 + ". " + lessons_array[item]);
							ContentValues cv6 = new ContentValues();
							cv6.put("lesson", 6 + ". " + lessons_array[item]);
							db.update(TABLE_NAME, cv6, "id = ?", new String[] { "6" });
							
							ContentValues cv1_6 = new ContentValues();
							cv1_6.put("lesson", 6 + ". " + lessons_array[item]);
							db.update("next_tuesday_table", cv1_6, "id = ?", new String[] { "6" });
							break;
						case 7:
							lesson_7.setText(7 + ". " + lessons_array[item]);
							ContentValues cv7 = new ContentValues();
							cv7.put("lesson", 7 + ". " + lessons_array[item]);
							db.update(TABLE_NAME, cv7, "id = ?", new String[] { "7" });
							
							ContentValues cv1_7 = new ContentValues();
							cv1_7.put("lesson", 7 + ". " + lessons_array[item]);
							db.update("next_tuesday_table", cv1_7, "id = ?", new String[] { "7" });
							break;
						case 8:
							lesson_8.setText(8 + ". " + lessons_array[item]);
							ContentValues cv8 = new ContentValues();
							cv8.put("lesson", 8 + ". " + lessons_array[item]);
							db.update(TABLE_NAME, cv8, "id = ?", new String[] { "8" });
							
							ContentValues cv1_8 = new ContentValues();
							cv1_8.put("lesson", 8 + ". " + lessons_array[item]);
							db.update("next_tuesday_table", cv1_8, "id = ?", new String[] { "8" });
							break;

						default:
							break;
						}
					}else{
						
						// Free-text entry for the same slot: var_lesson keeps its value, so the OK
						// handler of OTHER_1_DIALOG updates the same row.
						showDialog(OTHER_1_DIALOG);
						textForCustom2.requestFocus();
						
					}
					
				}
			});
			
			dialog=adb.create();
			break;
			
		case MISSION_1_DIALOG:
			inflater = getLayoutInflater();
			// Inflating on each creation gives every built dialog its own views, which the fields
			// below then point to.
			layout = inflater.inflate(R.layout.custom_layout_1,
					(ViewGroup) findViewById(R.id.linear_layout_for_custom));
			
			textForCustom= (EditText) layout.findViewById(R.id.edit_for_custom_1);
			tv_cus_lay=(TextView) layout.findViewById(R.id.tv_cus_lay);
			tv_cus_lay.setText("Введите задание");
			button_clear=(TextView) layout.findViewById(R.id.tv_clear_dialog);

								
    		adb_2 = new AlertDialog.Builder(this);
			adb_2.setView(layout);
			adb_2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Any OK marks the page unsaved, even when the text did not change.
					not_save=1;
					switch (var_mission) {
					case 1:
						// Homework is written only to tuesday_table; next_tuesday_table is not
						// touched here.
						mission_1.setText(textForCustom.getText());
						ContentValues cv1 = new ContentValues();
						cv1.put("homework", textForCustom.getText().toString());
						db.update(TABLE_NAME, cv1, "id = ?", new String[] { "1" });
						break;

					case 2:
						mission_2.setText(textForCustom.getText());
						ContentValues cv2 = new ContentValues();
						cv2.put("homework", textForCustom.getText().toString());
						db.update(TABLE_NAME, cv2, "id = ?", new String[] { "2" });
						break;
						
					case 3:
						mission_3.setText(textForCustom.getText());
						ContentValues cv3 = new ContentValues();
						cv3.put("homework", textForCustom.getText().toString());
						db.update(TABLE_NAME, cv3, "id = ?", new String[] { "3" });
						break;
					
					case 4:
						mission_4.setText(textForCustom.getText());
						ContentValues cv4 = new ContentValues();
						cv4.put("homework", textForCustom.getText().toString());
						db.update(TABLE_NAME, cv4, "id = ?", new String[] { "4" });
						break;
					
					case 5:
						mission_5.setText(textForCustom.getText());
						ContentValues cv5 = new ContentValues();
						cv5.put("homework", textForCustom.getText().toString());
						db.update(TABLE_NAME, cv5, "id = ?", new String[] { "5" });
						break;
					
					case 6:
						mission_6.setText(textForCustom.getText());
						ContentValues cv6 = new ContentValues();
						cv6.put("homework", textForCustom.getText().toString());
						db.update(TABLE_NAME, cv6, "id = ?", new String[] { "6" });
						break;
					
					case 7:
						mission_7.setText(textForCustom.getText());
						ContentValues cv7 = new ContentValues();
						cv7.put("homework", textForCustom.getText().toString());
						db.update(TABLE_NAME, cv7, "id = ?", new String[] { "7" });
						break;
					
					case 8:
						mission_8.setText(textForCustom.getText());
						ContentValues cv8 = new ContentValues();
						cv8.put("homework", textForCustom.getText().toString());
						db.update(TABLE_NAME, cv8, "id = ?", new String[] { "8" });
						break;

					default:
						break;
					}
					// Dropping the cached dialog makes the next tap build a fresh one;
					// onPrepareDialog then loads the tapped slot's text into it.
					removeDialog(MISSION_1_DIALOG);
				}
			});
			
			
    		
    		// Clears the input only; nothing is stored until OK is pressed.
    		OnClickListener ocl_btn_clear=new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					textForCustom.setText("");
					
				}
			};
				
    		button_clear.setOnClickListener(ocl_btn_clear);
			
			adb_2.setCancelable(true);
			dialog = adb_2.create();
			break;
			
		case OTHER_1_DIALOG:
			inflater = getLayoutInflater();
			layout = inflater.inflate(R.layout.custom_layout_1,
					(ViewGroup) findViewById(R.id.linear_layout_for_custom));
			
			textForCustom2= (EditText) layout.findViewById(R.id.edit_for_custom_1);
			tv_cus_lay2=(TextView) layout.findViewById(R.id.tv_cus_lay);
			tv_cus_lay2.setText("Введите предмет");
			button_clear2=(TextView) layout.findViewById(R.id.tv_clear_dialog);

								
    		adb_2 = new AlertDialog.Builder(this);
			adb_2.setView(layout);
			// OK stores "n. text" for slot var_lesson in both day tables and then empties the
			// field, because this dialog stays cached and would otherwise show the last entry next
			// time.
			adb_2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					not_save=1;
					switch (var_lesson) {
					case 1:
						lesson_1.setText(1 + ". " + textForCustom2.getText());
						ContentValues cv1 = new ContentValues();
						cv1.put("lesson", 1 + ". " + textForCustom2.getText().toString());
						db.update(TABLE_NAME, cv1, "id = ?", new String[] { "1" });
						
						ContentValues cv1_1 = new ContentValues();
						cv1_1.put("lesson", 1 + ". " + textForCustom2.getText().toString());
						db.update("next_tuesday_table", cv1_1, "id = ?", new String[] { "1" });
						
						textForCustom2.setText("");
						lesson_1.setTypeface(null, Typeface.BOLD);
						break;

					case 2:
						lesson_2.setText(2 + ". " + textForCustom2.getText());
						ContentValues cv2 = new ContentValues();
						cv2.put("lesson", 2 + ". " + textForCustom2.getText().toString());
						db.update(TABLE_NAME, cv2, "id = ?", new String[] { "2" });
						
						ContentValues cv1_2 = new ContentValues();
						cv1_2.put("lesson", 2 + ". " + textForCustom2.getText().toString());
						db.update("next_tuesday_table", cv1_2, "id = ?", new String[] { "2" });
						
						textForCustom2.setText("");
						break;
						
					case 3:
						lesson_3.setText(3 + ". " + textForCustom2.getText());
						ContentValues cv3 = new ContentValues();
						cv3.put("lesson", 3 + ". " + textForCustom2.getText().toString());
						db.update(TABLE_NAME, cv3, "id = ?", new String[] { "3" });
						
						ContentValues cv1_3 = new ContentValues();
						cv1_3.put("lesson", 3 + ". " + textForCustom2.getText().toString());
						db.update("next_tuesday_table", cv1_3, "id = ?", new String[] { "3" });
						
						textForCustom2.setText("");
						break;
					
					case 4:
						lesson_4.setText(4 + ". " + textForCustom2.getText());
						ContentValues cv4 = new ContentValues();
						cv4.put("lesson", 4 + ". " + textForCustom2.getText().toString());
						db.update(TABLE_NAME, cv4, "id = ?", new String[] { "4" });
						
						ContentValues cv1_4 = new ContentValues();
						cv1_4.put("lesson", 4 + ". " + textForCustom2.getText().toString());
						db.update("next_tuesday_table", cv1_4, "id = ?", new String[] { "4" });
						
						textForCustom2.setText("");
						break;
					
					case 5:
						lesson_5.setText(5 + ". " + textForCustom2.getText());
						ContentValues cv5 = new ContentValues();
						cv5.put("lesson", 5 + ". " + textForCustom2.getText().toString());
						db.update(TABLE_NAME, cv5, "id = ?", new String[] { "5" });
						
						ContentValues cv1_5 = new ContentValues();
						cv1_5.put("lesson", 5 + ". " + textForCustom2.getText().toString());
						db.update("next_tuesday_table", cv1_5, "id = ?", new String[] { "5" });
						
						textForCustom2.setText("");
						break;
					
					case 6:
						lesson_6.setText(6 + ". " + textForCustom2.getText());
						ContentValues cv6 = new ContentValues();
						cv6.put("lesson", 6 + ". " + textForCustom2.getText().toString());
						db.update(TABLE_NAME, cv6, "id = ?", new String[] { "6" });
						
						ContentValues cv1_6 = new ContentValues();
						cv1_6.put("lesson", 6 + ". " + textForCustom2.getText().toString());
						db.update("next_tuesday_table", cv1_6, "id = ?", new String[] { "6" });
						
						textForCustom2.setText("");
						break;
					
					case 7:
						lesson_7.setText(7 + ". " + textForCustom2.getText());
						ContentValues cv7 = new ContentValues();
						cv7.put("lesson", 7 + ". " + textForCustom2.getText().toString());
						db.update(TABLE_NAME, cv7, "id = ?", new String[] { "7" });
						
						ContentValues cv1_7 = new ContentValues();
						cv1_7.put("lesson", 7 + ". " + textForCustom2.getText().toString());
						db.update("next_tuesday_table", cv1_7, "id = ?", new String[] { "7" });
						
						textForCustom2.setText("");
						break;
					
					case 8:
						lesson_8.setText(8 + ". " + textForCustom2.getText());
						ContentValues cv8 = new ContentValues();
						cv8.put("lesson", 8 + ". " + textForCustom2.getText().toString());
						db.update(TABLE_NAME, cv8, "id = ?", new String[] { "8" });
						
						ContentValues cv1_8 = new ContentValues();
						cv1_8.put("lesson", 8 + ". " + textForCustom2.getText().toString());
						db.update("next_tuesday_table", cv1_8, "id = ?", new String[] { "8" });
						
						textForCustom2.setText("");
						break;

					default:
						break;
					}
				}
			});
			
			
    		
    		OnClickListener ocl_btn_clear2=new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					textForCustom2.setText("");
					
				}
			};
				
    		button_clear2.setOnClickListener(ocl_btn_clear2);
			
			adb_2.setCancelable(true);
			dialog = adb_2.create();
			break;
			
		// Shows the info_dialog string resource; OK only closes the dialog.
		case INFO_DIALOG:
    		inflater = getLayoutInflater();
			layout = inflater.inflate(R.layout.dialog_info_custom,
					(ViewGroup) findViewById(R.id.ll_info_dialog));

			textForCustom3 = (TextView) layout.findViewById(R.id.tv_info_dialog);
			String info_dialog_var = getString(R.string.info_dialog);
			textForCustom3.setText(info_dialog_var);
    		
    		adb_2 = new AlertDialog.Builder(this);
			adb_2.setView(layout);
			adb_2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			
			adb_2.setCancelable(true);
			dialog = adb_2.create();
			
			
			break;
		
		// Confirming opens ChooseUser and finishes this page; "Нет" only closes the dialog.
		case MENU_CH_USER:
			adb = new AlertDialog.Builder(this);
			adb.setTitle("Смена режима пользователя.");
			adb.setMessage("Вы хотите изменить пользовательский режим?");
						adb.setPositiveButton("Да", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					Intent intent2 = new Intent(getApplicationContext(), ChooseUser.class);
					startActivity(intent2);
					finish();
				}
			});
			adb.setNeutralButton("Нет", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
						
				}
			});

			dialog=adb.create();
			break;

		// Confirming resets all eight lessons and homeworks through clearAll and marks the page
		// unsaved.
		case MENU_CLEAR:
			adb = new AlertDialog.Builder(this);
			adb.setMessage("Очистить все текстовые поля?");
			adb.setPositiveButton("Да", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					clearAll();
					not_save=1;
				}
			});
	
	adb.setNeutralButton("Нет", new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
				
		}
	});
	
			dialog=adb.create();
			break;	
			
		// Shown by onBackPressed; confirming goes to Title_menu without uploading.
		case NOT_SAVE_DIALOG:
			adb = new AlertDialog.Builder(this);
			adb.setMessage("Изменения не сохранены на сервере, всё равно выйти?");
			adb.setPositiveButton("Да", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(getApplicationContext(),	Title_menu.class);
					startActivity(intent);
					finish();
				}
			});
			
			adb.setNeutralButton("Нет", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
						
				}
			});
			
			dialog=adb.create();
			break;
		
		// Shown by the next button; confirming opens Next_Tuesday without uploading.
		case NOT_SAVE_DIALOG_2:
			adb = new AlertDialog.Builder(this);
			adb.setMessage("Изменения не сохранены на сервере, всё равно выйти?");
			adb.setPositiveButton("Да", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(getApplicationContext(),	Next_Tuesday.class);
					startActivity(intent);
					finish();
				}
			});
			
			adb.setNeutralButton("Нет", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
						
				}
			});
			
			dialog=adb.create();
			break;
			
		// Uses the same layout as the homework dialog. Scores are stored only in score_table, do
		// not set not_save, and are not sent by RequestTask.
		case SCORE_INPUT_DIALOG:
			inflater = getLayoutInflater();
			layout = inflater.inflate(R.layout.custom_layout_1,
					(ViewGroup) findViewById(R.id.linear_layout_for_custom));
			
			textForCustom4= (EditText) layout.findViewById(R.id.edit_for_custom_1);
			// Reuses the tv_cus_lay2 field, which from here on refers to this dialog's label.
			tv_cus_lay2=(TextView) layout.findViewById(R.id.tv_cus_lay);
			tv_cus_lay2.setText("Ваша оценка");
			button_clear3=(TextView) layout.findViewById(R.id.tv_clear_dialog);

								
    		adb_2 = new AlertDialog.Builder(this);
			adb_2.setView(layout);
			adb_2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Slot n updates score_table row n + 8 (slot 5 writes id 13), and the field is
					// then emptied because the dialog stays cached.
					switch (var_score) {
					case 1:
						score_1.setText(textForCustom4.getText());
						ContentValues cv1 = new ContentValues();
						cv1.put("score", textForCustom4.getText().toString());
						db.update("score_table", cv1, "id = ?", new String[] { "9" });
						textForCustom4.setText("");
						break;

					case 2:
						score_2.setText(textForCustom4.getText());
						ContentValues cv2 = new ContentValues();
						cv2.put("score", textForCustom4.getText().toString());
						db.update("score_table", cv2, "id = ?", new String[] { "10" });
						textForCustom4.setText("");
						break;
						
					case 3:
						score_3.setText(textForCustom4.getText());
						ContentValues cv3 = new ContentValues();
						cv3.put("score", textForCustom4.getText().toString());
						db.update("score_table", cv3, "id = ?", new String[] { "11" });
						textForCustom4.setText("");
						break;
					
					case 4:
						score_4.setText(textForCustom4.getText());
						ContentValues cv4 = new ContentValues();
						cv4.put("score", textForCustom4.getText().toString());
						db.update("score_table", cv4, "id = ?", new String[] { "12" });
						textForCustom4.setText("");
						break;
					
					case 5:
						score_5.setText(textForCustom4.getText());
						ContentValues cv5 = new ContentValues();
						cv5.put("score", textForCustom4.getText().toString());
						db.update("score_table", cv5, "id = ?", new String[] { "13" });
						textForCustom4.setText("");
						break;
					
					case 6:
						score_6.setText(textForCustom4.getText());
						ContentValues cv6 = new ContentValues();
						cv6.put("score", textForCustom4.getText().toString());
						db.update("score_table", cv6, "id = ?", new String[] { "14" });
						textForCustom4.setText("");
						break;
					
					case 7:
						score_7.setText(textForCustom4.getText());
						ContentValues cv7 = new ContentValues();
						cv7.put("score", textForCustom4.getText().toString());
						db.update("score_table", cv7, "id = ?", new String[] { "15" });
						textForCustom4.setText("");
						break;
					
					case 8:
						score_8.setText(textForCustom4.getText());
						ContentValues cv8 = new ContentValues();
						cv8.put("score", textForCustom4.getText().toString());
						db.update("score_table", cv8, "id = ?", new String[] { "16" });
						textForCustom4.setText("");
						break;

					default:
						break;
					}
				}
			});
			
			
    		
    		OnClickListener ocl_btn_clear3=new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					textForCustom4.setText("");
					
				}
			};
				
    		button_clear3.setOnClickListener(ocl_btn_clear3);
			
			adb_2.setCancelable(true);
			dialog = adb_2.create();
			break;
			
		default:
			dialog = null;
			break;
		}
		return dialog;
		
	}
	
	// Runs before every showing, whether the dialog is cached or new; for the homework dialog it
	// loads the tapped slot's current text, so editing starts from the stored value.
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if(id==MISSION_1_DIALOG){
			switch (var_mission) {
			case 1:
				textForCustom.setText(mission_1.getText());
				break;
			case 2:
				textForCustom.setText(mission_2.getText());
				break;
			case 3:
				textForCustom.setText(mission_3.getText());
				break;
			case 4:
				textForCustom.setText(mission_4.getText());
				break;
			case 5:
				textForCustom.setText(mission_5.getText());
				break;
			case 6:
				textForCustom.setText(mission_6.getText());
				break;
			case 7:
				textForCustom.setText(mission_7.getText());
				break;
			case 8:
				textForCustom.setText(mission_8.getText());
				break;

			default:
				break;
			}
		}
	}
	
	// Parses the size string, for example "16", and applies it in scaled pixels to all lesson and
	// homework views; score views keep their size. A non-numeric string throws
	// NumberFormatException. Returns its argument unchanged.
	public String setTextSize(String size){
		int s=Integer.parseInt(size);
		
		lesson_1.setTextSize(s);
		lesson_2.setTextSize(s);
		lesson_3.setTextSize(s);
		lesson_4.setTextSize(s);
		lesson_5.setTextSize(s);
		lesson_6.setTextSize(s);
		lesson_7.setTextSize(s);
		lesson_8.setTextSize(s);
		
		mission_1.setTextSize(s);
		mission_2.setTextSize(s);
		mission_3.setTextSize(s);
		mission_4.setTextSize(s);
		mission_5.setTextSize(s);
		mission_6.setTextSize(s);
		mission_7.setTextSize(s);
		mission_8.setTextSize(s);
		
		return size;
	}
	
	
	// Opens MY_DB at DB_VERSION. Its onCreate and onUpgrade do nothing, so every table this page
	// uses must already exist in the file.
	class DBHelper extends SQLiteOpenHelper {
		public DBHelper(Context context) {
		// конструктор суперкласса
		super(context, MY_DB, null, DB_VERSION);
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.new_menu, menu);
		
		// For user_user the clear and lesson-choice items are disabled, in line with that role
		// having no editing listeners.
		if (user_type.toString().equals("user_user")) {
			MenuItem item = menu.findItem(R.id.clear_all_menu_2);
			item.setEnabled(false);

			MenuItem item2 = menu.findItem(R.id.lessons_choice_menu_2);
			item2.setEnabled(false);
		} 
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	  // Unhandled items return false, so the framework can process them.
	  switch (item.getItemId()) { 
	  case R.id.settings_menu_2:
			Intent intent = new Intent(getApplicationContext(), TextSize.class);
			startActivity(intent);
		  
		  break;
		  
	  case R.id.info_menu_2:
		  showDialog(INFO_DIALOG);
		  
		  break;
		  
	  // Broadcasts an update action to MyWidget listing all of its widget ids, then closes the
	  // page.
	  case R.id.close_menu_2:
		  Intent intentW = new Intent(this, MyWidget.class);
		  intentW.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		  
		  int[] ids = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), MyWidget.class));
		  intentW.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		  sendBroadcast(intentW);
		  finish();
		  break;
		  
	  case R.id.change_user_menu_2:
		  showDialog(MENU_CH_USER);
		  break;
		  
	  case R.id.clear_all_menu_2:
			
		  showDialog(MENU_CLEAR);
		  
		  break;
		  
	  case R.id.lessons_choice_menu_2:
		  Intent intent2 = new Intent(getApplicationContext(), Lessons_Choise_Panel.class);
		  // Passes the extra "back" = "2" to Lessons_Choise_Panel, and this page finishes.
		  intent2.putExtra("back","2");
		  startActivity(intent2);
		  finish();
		  break;
	  default:
	    return false;
	  }
	  return true;
	}
	
	// Applies the same unsaved check as the next button: only an admin with not_save = 1 is asked.
	// Otherwise Title_menu is opened with CLEAR_TOP, which drops any activities above an existing
	// instance of it.
	public void onBackPressed() {
		boolean quit_flag = (not_save==1);
		
		if (quit_flag & user_type.toString().equals("admin_user")) {
		showDialog(NOT_SAVE_DIALOG);
		} else {
			Intent intent = new Intent(getApplicationContext(), Title_menu.class); // добавляем Intent с переходом в Title_menu	
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // разрешаем преход в onCreate
			startActivity(intent); // запускаем это активити
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate; the db handle is not used after this.
		dbHelper.close();
	}

	// Font size is reapplied on every resume, so a changed font_size_pref shows when the user
	// returns. Codes 1 to 4 map to 12, 14, 16 and 18; any other value, including the empty
	// default, leaves the sizes alone.
	@Override
	protected void onResume() {
		super.onResume();
		
		sPref = getSharedPreferences("font_size_pref", MODE_PRIVATE); 
    	String font_size = sPref.getString("text_size","");
    	
    	if (font_size.toString().equals("1")) {
    		setTextSize("12");
    	} else if (font_size.toString().equals("2")){
    		setTextSize("14");
    	} else if (font_size.toString().equals("3")){
    		setTextSize("16");
    	} else if (font_size.toString().equals("4")){
    		setTextSize("18");
    	}
	}
	
	
	// Raw server reply, written by doInBackground and parsed by JSONURL in onPostExecute; it stays
	// null when the request failed.
	public String js_res;
	public String res_id;
	public String res_name;
	
	// Progress dialog created in onPreExecute and dismissed in onPostExecute.
	private ProgressDialog dialog;
	// The task started by the last save click; the progress dialog's cancel button refers to it.
	RequestTask rt;
	
	// Uploads the page in three phases: onPreExecute on the UI thread shows a non-cancelable
	// progress dialog, doInBackground posts the form, and onPostExecute, back on the UI thread,
	// dismisses the dialog and parses the reply.
	class RequestTask extends AsyncTask<String, String, String>{
		
		@Override
		protected String doInBackground(String... params) {
			// Reset before each request, so a failed request is never mistaken for the previous
			// reply.
			js_res = null;
			try {
			    DefaultHttpClient hc = new DefaultHttpClient();
			    ResponseHandler<String> res = new BasicResponseHandler();
			    
			    HttpPost postMethod = new HttpPost(params[0]);
			    
			    // Seventeen fields: user_name, then lesson_n and mission_n for n = 1 to 8, all
			    // taken from the views.
			    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(17);
			    
			    // Тут можно передавать данные с помощью POST запроса 
			    nameValuePairs.add(new BasicNameValuePair("user_name", user_name.toString()));
			    
		    	nameValuePairs.add(new BasicNameValuePair("lesson_1", lesson_1.getText().toString()));
		    	nameValuePairs.add(new BasicNameValuePair("mission_1", mission_1.getText().toString()));
		    	
		    	nameValuePairs.add(new BasicNameValuePair("lesson_2", lesson_2.getText().toString()));
		    	nameValuePairs.add(new BasicNameValuePair("mission_2", mission_2.getText().toString()));
		    	
		    	nameValuePairs.add(new BasicNameValuePair("lesson_3", lesson_3.getText().toString()));
		    	nameValuePairs.add(new BasicNameValuePair("mission_3", mission_3.getText().toString()));
		    	
		    	nameValuePairs.add(new BasicNameValuePair("lesson_4", lesson_4.getText().toString()));
		    	nameValuePairs.add(new BasicNameValuePair("mission_4", mission_4.getText().toString()));
		    	
		    	nameValuePairs.add(new BasicNameValuePair("lesson_5", lesson_5.getText().toString()));
		    	nameValuePairs.add(new BasicNameValuePair("mission_5", mission_5.getText().toString()));
		    	
		    	nameValuePairs.add(new BasicNameValuePair("lesson_6", lesson_6.getText().toString()));
		    	nameValuePairs.add(new BasicNameValuePair("mission_6", mission_6.getText().toString()));
		    	
		    	nameValuePairs.add(new BasicNameValuePair("lesson_7", lesson_7.getText().toString()));
		    	nameValuePairs.add(new BasicNameValuePair("mission_7", mission_7.getText().toString()));
		    	
		    	nameValuePairs.add(new BasicNameValuePair("lesson_8", lesson_8.getText().toString()));
		    	nameValuePairs.add(new BasicNameValuePair("mission_8", mission_8.getText().toString()));
		    	
			      //Кодируем POST данные для отправки
			      postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			      // BasicResponseHandler returns the body as a string and throws for a status of
			      // 300 or above, which lands in the catch below.
			      String response = hc.execute(postMethod, res);
			      // Releases the client's connections once the body has been read.
			      hc.getConnectionManager().shutdown();
			      
			      js_res = response.toString();
			      
			      // Reached only on success, so a failed upload keeps the unsaved flag set.
			      not_save=0;
			      
			      isCancelled();
			    } catch (final Throwable t) { 
			    	// Toast можно показать только в UI-потоке
			    	runOnUiThread(new Runnable() {
			    		@Override
			    		public void run() {
			    			Toast.makeText(getApplicationContext(), 
			    			"Не удалось отправить данные на сервер. " + t.toString(), 
			    			Toast.LENGTH_LONG).show(); 
			    		}
			    	});
			    }
			
			// The reply reaches onPostExecute through js_res, not through this return value.
			return null;
		}
		
		protected void onPostExecute(String result) {
	      // Not called when the task was cancelled, because AsyncTask then calls onCancelled
	      // instead; in that case the progress dialog's own button closes it.
	      dialog.dismiss();
	       	  
	      JSONURL(js_res);
	       	
	                super.onPostExecute(result);
	        }
	 
	protected void onPreExecute() {
	      // Created for each run on the activity context; because of setCancelable(false), the
	      // Отмена button is the only way to close it early.
	      dialog = new ProgressDialog(Tuesday_Activity.this);
	      dialog.setMessage("Отправка данных на сервер...");
	      dialog.setButton("Отмена", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// cancel(true) requests interruption of the background work and keeps
				// onPostExecute, and with it JSONURL, from running.
				rt.cancel(true);
				Toast.makeText(getApplicationContext(), "Отправка отменена", Toast.LENGTH_LONG).show();
			}
		});
	      dialog.setIndeterminate(true);
	      dialog.setCancelable(false);
	      dialog.show();
	                super.onPreExecute();
	        }
	
	}
	
	// Expects a reply shaped like {"data":[{"id":…,"name":…}, …]}, shows each id as a toast, and
	// keeps the last id and name in res_id and res_name. A parse error, a missing key or a null
	// argument ends in the catch-all toast.
	public void JSONURL(String result) {
        try {
              // Создаем JSON Object для работы с данными
              JSONObject jObject = new JSONObject(result);
              JSONArray urls = jObject.getJSONArray("data");
              
              for (int i = 0; i < urls.length(); i++) {
                  // получаем данные текущего элемента ответа
                  
                  res_id = urls.getJSONObject(i).getString("id").toString();
                  res_name = urls.getJSONObject(i).getString("name").toString();
                              
                  Toast.makeText(getApplicationContext(), res_id, Toast.LENGTH_LONG).show();
              }
                } catch (Throwable t) {                 
                      Toast.makeText(getApplicationContext(), "Не удалось получить ответ от сервера. " + t.toString() , Toast.LENGTH_LONG).show();
                }
      
        }
	
	// True only when there is an active network that is connected or connecting; with no active
	// network, getActiveNetworkInfo returns null and the result is false.
	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}
	
	// Resets slots 1 to 8 in the views and in tuesday_table: each lesson becomes its bare number,
	// such as "3.", and each homework becomes empty. next_tuesday_table and the scores are left as
	// they are, and the caller sets not_save.
	public void clearAll(){
		lesson_1.setText("1.");
		ContentValues cv1 = new ContentValues();
		cv1.put("lesson", "1.");
		db.update(TABLE_NAME, cv1, "id = ?", new String[] { "1" });
		mission_1.setText("");
		ContentValues cv2 = new ContentValues();
		cv2.put("homework", "");
		db.update(TABLE_NAME, cv2, "id = ?", new String[] { "1" });
		
		lesson_2.setText("2.");
		ContentValues cv3 = new ContentValues();
		cv3.put("lesson", "2.");
		db.update(TABLE_NAME, cv3, "id = ?", new String[] { "2" });
		mission_2.setText("");
		ContentValues cv4 = new ContentValues();
		cv4.put("homework", "");
		db.update(TABLE_NAME, cv4, "id = ?", new String[] { "2" });
		
		lesson_3.setText("3.");
		ContentValues cv5 = new ContentValues();
		cv5.put("lesson", "3.");
		db.update(TABLE_NAME, cv5, "id = ?", new String[] { "3" });
		mission_3.setText("");
		ContentValues cv6 = new ContentValues();
		cv6.put("homework", "");
		db.update(TABLE_NAME, cv6, "id = ?", new String[] { "3" });
		
		lesson_4.setText("4.");
		ContentValues cv7 = new ContentValues();
		cv7.put("lesson", "4.");
		db.update(TABLE_NAME, cv7, "id = ?", new String[] { "4" });
		mission_4.setText("");
		ContentValues cv8 = new ContentValues();
		cv8.put("homework", "");
		db.update(TABLE_NAME, cv8, "id = ?", new String[] { "4" });
		
		lesson_5.setText("5.");
		ContentValues cv9 = new ContentValues();
		cv9.put("lesson", "5.");
		db.update(TABLE_NAME, cv9, "id = ?", new String[] { "5" });
		mission_5.setText("");
		ContentValues cv10 = new ContentValues();
		cv10.put("homework", "");
		db.update(TABLE_NAME, cv10, "id = ?", new String[] { "5" });
		
		lesson_6.setText("6.");
		ContentValues cv11 = new ContentValues();
		cv11.put("lesson", "6.");
		db.update(TABLE_NAME, cv11, "id = ?", new String[] { "6" });
		mission_6.setText("");
		ContentValues cv12 = new ContentValues();
		cv12.put("homework", "");
		db.update(TABLE_NAME, cv12, "id = ?", new String[] { "6" });
		
		lesson_7.setText("7.");
		ContentValues cv13 = new ContentValues();
		cv13.put("lesson", "7.");
		db.update(TABLE_NAME, cv13, "id = ?", new String[] { "7" });
		mission_7.setText("");
		ContentValues cv14 = new ContentValues();
		cv14.put("homework", "");
		db.update(TABLE_NAME, cv14, "id = ?", new String[] { "7" });
		
		lesson_8.setText("8.");
		ContentValues cv15 = new ContentValues();
		cv15.put("lesson", "8.");
		db.update(TABLE_NAME, cv15, "id = ?", new String[] { "8" });
		mission_8.setText("");
		ContentValues cv16 = new ContentValues();
		cv16.put("homework", "");
		db.update(TABLE_NAME, cv16, "id = ?", new String[] { "8" });
	}
	
	
}
