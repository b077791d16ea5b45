/*
 * Shows and edits an eight-slot timetable for the Saturday of the following week, with a subject
 * and a homework text per slot. Every edit is kept in the local SQLite table next_saturday_table,
 * and for admin users the whole page can be posted to a server form. onCreate works out the date,
 * reads the stored rows and the subject list, fills the views and wires one click listener that
 * opens dialogs. The dialog callbacks write both the TextView and its database row at once. The
 * fields var_lesson and var_mission carry the chosen slot from the click to the dialog, and
 * not_save tracks edits not yet sent, which onBackPressed checks. RequestTask sends the visible
 * texts off the UI thread and hands the reply to JSONURL.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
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
import org.json.JSONArray;
import org.json.JSONObject;

public class Next_Saturday extends Activity {

	// Главные переменные
	Calendar calendar;
    /**
     * Cursor over next_saturday_table; each row's id column, not its position, picks the slot 1 to
     * 8 it fills.
     */
    Cursor c;
    int idColIndex;
    int lessonColIndex;
    int homeworkColIndex;
	/**
	 * Today's DAY_OF_WEEK, read before the calendar is moved; Calendar numbers Sunday as 1 and
	 * Saturday as 7.
	 */
	int week;
	int day;
	int month;
	int year;
	int lessonsArrayColIndex;
	TextView lesson_1;
	TextView mission_1;
	TextView lesson_2;
	TextView mission_2;
	TextView lesson_3;
	TextView mission_3;
	TextView lesson_4;
	TextView mission_4;
	TextView lesson_5;
	TextView mission_5;
	TextView lesson_6;
	TextView mission_6;
	TextView lesson_7;
	TextView mission_7;
	TextView lesson_8;
	TextView mission_8;
	TextView header_next_monday_act;
	SimpleDateFormat formatter;
	Button btn_save_monday;
	SQLiteDatabase db;
    DBHelper dbHelper;
    RequestTask rt;
    /**
     * Subject names read from lessons_list_table, with the entry "Другое" always appended last by
     * onCreate.
     */
    ArrayList<String> arr_lst;
	/**
	 * Slot texts indexed by row id minus one, so row id 1 lands in entry 0; a slot with no row
	 * keeps null.
	 */
	String[] monday_lesson;
	String[] monday_mission;
	/**
	 * Array form of arr_lst used as the items of the subject picker; its last index always means
	 * "type the subject by hand".
	 */
	String[] lessons_array;
    /**
     * Raw server reply, cleared when a post starts and assigned once it completes; onPostExecute
     * passes it to JSONURL.
     */
    public String js_res;
	public String user_name;
	public String user_type;
	/**
	 * Slot number 1 to 8 that the next subject or homework dialog writes into; set by the click
	 * listener just before showDialog and read later in the dialog callbacks.
	 */
	public int var_lesson, var_mission;
	/**
	 * Progress dialog shown while RequestTask runs; created anew in onPreExecute and dismissed in
	 * onPostExecute.
	 */
	private ProgressDialog dialog;
	SharedPreferences sPref;
	SharedPreferences sPref_user;
	SharedPreferences sPref_user_login;
	LayoutInflater inflater;
	View layout;
    public String res_name;
    public String res_id;
	EditText textForCustom;
	EditText textForCustom2;
	TextView textForCustom3;
	TextView tv_cus_lay;
	TextView tv_cus_lay2;
	TextView button_clear;
	TextView button_clear2;

	final String MY_DB = "myDB7";
	/**
	 * 1 once any slot has changed since the last completed post, 0 otherwise; every edit path and
	 * the clear-all menu set it, and RequestTask resets it after the server answers.
	 */
	public int not_save = 0;
	/**
	 * Ids passed to showDialog; onCreateDialog switches on them to decide which dialog to build.
	 */
	final int LESSON_1_DIALOG = 1;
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
	final int VISIBLE = View.VISIBLE;
	final int GONE = View.GONE;
	final int DB_VERSION = 6;
	final String TABLE_NAME = "next_saturday_table";


	/**
	 * Builds the screen in a fixed order: views, database, login, date header, role, stored slots,
	 * subject list, then listeners. The slot arrays must be filled before the setText calls, and
	 * lessons_array must exist before any subject dialog can open.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar must be removed before setContentView, or the window feature request
		// fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.next_saturday);
		// Вставка рекламы
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		// The ad loads in the background with a default request and does not delay the rest of
		// onCreate.
		adView.loadAd(adRequest);
		// Поиск элементов разметки
		lesson_1 = (TextView) findViewById(R.id.lesson_1_next_saturday);
		mission_1 = (TextView) findViewById(R.id.mission_1_next_saturday);
		lesson_2 = (TextView) findViewById(R.id.lesson_2_next_saturday);
		mission_2 = (TextView) findViewById(R.id.mission_2_next_saturday);
		lesson_3 = (TextView) findViewById(R.id.lesson_3_next_saturday);
		mission_3 = (TextView) findViewById(R.id.mission_3_next_saturday);
		lesson_4 = (TextView) findViewById(R.id.lesson_4_next_saturday);
		mission_4 = (TextView) findViewById(R.id.mission_4_next_saturday);
		lesson_5 = (TextView) findViewById(R.id.lesson_5_next_saturday);
		mission_5 = (TextView) findViewById(R.id.mission_5_next_saturday);
		lesson_6 = (TextView) findViewById(R.id.lesson_6_next_saturday);
		mission_6 = (TextView) findViewById(R.id.mission_6_next_saturday);
		lesson_7 = (TextView) findViewById(R.id.lesson_7_next_saturday);
		mission_7 = (TextView) findViewById(R.id.mission_7_next_saturday);
		lesson_8 = (TextView) findViewById(R.id.lesson_8_next_saturday);
		mission_8 = (TextView) findViewById(R.id.mission_8_next_saturday);
		header_next_monday_act = (TextView) findViewById(R.id.header_next_saturday_act);
		btn_save_monday = (Button) findViewById(R.id.btn_save__next_saturday);
		// Eight entries each, one per lesson slot, matching row ids 1 to 8.
		monday_lesson = new String[8];
		monday_mission = new String[8];
		arr_lst = new ArrayList<String>();
        // Обращение к БД
        dbHelper = new DBHelper(this);
        // This one writable handle is kept for the activity's life and used by every dialog
        // callback and by clearAll.
        db = dbHelper.getWritableDatabase();
		// Обращаемся к SharedPref, берем параметр user_name
        sPref_user_login = getSharedPreferences("choose_user_login", MODE_PRIVATE);
        // Login name later sent as the user_name form field; it is empty when no login was stored.
        user_name = sPref_user_login.getString("user_login", "");
        // Задаем календарь, проверяем сегодняшний день недели и вставлем в него дату
        calendar = new GregorianCalendar();
        week = calendar.get(Calendar.DAY_OF_WEEK);
        // Moves the date to the Saturday of the next Monday-to-Sunday week. For a Wednesday (4) it
        // adds 10 days, skipping this Saturday three days away and landing on the one after it. A
        // Sunday (1) adds only 6 because its own week ends that day.
        switch (week) {
        case Calendar.SUNDAY:
        	calendar.add(Calendar.DAY_OF_YEAR, 6);
        	break;
        case Calendar.MONDAY:
        	calendar.add(Calendar.DAY_OF_YEAR, 12);
        	break;
        case Calendar.TUESDAY:
        	calendar.add(Calendar.DAY_OF_YEAR, 11);
        	break;
        case Calendar.WEDNESDAY:
        	calendar.add(Calendar.DAY_OF_YEAR, 10);
        	break;
        case Calendar.THURSDAY:
        	calendar.add(Calendar.DAY_OF_YEAR, 9);
        	break;
        case Calendar.FRIDAY:
        	calendar.add(Calendar.DAY_OF_YEAR, 8);
        	break;
        case Calendar.SATURDAY:
        	calendar.add(Calendar.DAY_OF_YEAR, 7);
        	break;
        }
        // The header shows the computed date as two-digit day, two-digit month and four-digit year
        // separated by dots.
        formatter = new SimpleDateFormat("dd.MM.yyyy");
        String headTitle = getString(R.string.saturday_txt);
        header_next_monday_act.setText(headTitle+ " " + formatter.format(calendar.getTime()));
		// Проверяем режим пользователя, если пользователь, то убираем кнопку "Отправить данные на сервер"
		sPref_user = getSharedPreferences("choose_user_pref", MODE_PRIVATE);
		user_type = sPref_user.getString("type_user", "");
        // Only admin_user sees the send button; simple_user and user_user lose it, and any other
        // stored value keeps the visibility the layout gives.
        if (user_type.toString().equals("simple_user")) {
        	btn_save_monday.setVisibility(View.GONE);
        } else if (user_type.toString().equals("admin_user")) {
        	btn_save_monday.setVisibility(View.VISIBLE);
        } else if (user_type.toString().equals("user_user")) {
        	btn_save_monday.setVisibility(View.GONE);
        }
        // Отображаем значения из БД (локальные)
        c = db.query(TABLE_NAME, null, null, null, null, null, null);
        if (c.moveToFirst()) {
        	// Column indexes are looked up once on the first row and reused for every later row.
        	idColIndex = c.getColumnIndex("id");
        	lessonColIndex = c.getColumnIndex("lesson");
        	homeworkColIndex = c.getColumnIndex("homework");
        	do {
                int q = c.getInt(idColIndex);
                monday_lesson[q-1] = c.getString(lessonColIndex);
                monday_mission[q-1] = c.getString(homeworkColIndex);
            } while (c.moveToNext());
        }
        c.close();
        // Every row of lessons_list_table becomes one picker entry in query order; with no rows
        // the picker offers only "Другое".
        Cursor c1 = db.query("lessons_list_table", null, null, null, null, null, null);
        if (c1.moveToFirst()) {
            lessonsArrayColIndex = c1.getColumnIndex("les_list");
            do {
            	arr_lst.add(c1.getString(lessonsArrayColIndex));
            } while (c1.moveToNext());
        }
        c1.close();
        // Appended after the stored subjects so it is always the last item, which the subject
        // dialog treats as the switch to manual entry.
        arr_lst.add("Другое");
        lessons_array = arr_lst.toArray(new String[0]);
        // Slot n's two views take entry n-1 of the arrays.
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
        /* Если пользователь выбрал режим пользователя: запретить доступ к изменению и сохранению.
         * В остальных режимах поля можно изменять.
         */
        if (!user_type.toString().equals("user_user")) {
        	// user_user never gets this listener, so for that role the slots and the button stay
        	// inert. One shared listener routes by view id: a lesson view sets var_lesson and
        	// opens the subject picker, a mission view sets var_mission and opens the homework
        	// editor.
        	View.OnClickListener onclick_click = new View.OnClickListener() {	/* Слушатель для всех кнопок */
    			@Override
    			public void onClick(View v) {
    				switch (v.getId()) {
    				case R.id.lesson_1_next_saturday:
    					var_lesson = 1;
    					showDialog(LESSON_1_DIALOG);
    					break;
    				case R.id.mission_1_next_saturday:
    					var_mission = 1;
    					showDialog(MISSION_1_DIALOG);
    					// textForCustom is assigned inside onCreateDialog, so this focus request
    					// relies on showDialog having just built the dialog.
    					textForCustom.requestFocus();
    					break;
    				case R.id.lesson_2_next_saturday:
    					var_lesson = 2;
    					showDialog(LESSON_1_DIALOG);
    					break;
    				case R.id.mission_2_next_saturday:
    					var_mission = 2;
    					showDialog(MISSION_1_DIALOG);
    					textForCustom.requestFocus();
    					break;
    				case R.id.lesson_3_next_saturday:
    					var_lesson = 3;
    					showDialog(LESSON_1_DIALOG);
    					break;
    				case R.id.mission_3_next_saturday:
    					var_mission = 3;
    					showDialog(MISSION_1_DIALOG);
    					textForCustom.requestFocus();
    					break;
    				case R.id.lesson_4_next_saturday:
    					var_lesson = 4;
    					showDialog(LESSON_1_DIALOG);
    					break;
    				case R.id.mission_4_next_saturday:
    					var_mission = 4;
    					showDialog(MISSION_1_DIALOG);
    					textForCustom.requestFocus();
    					break;
    				case R.id.lesson_5_next_saturday:
    					var_lesson = 5;
    					showDialog(LESSON_1_DIALOG);
    					break;
    				case R.id.mission_5_next_saturday:
    					var_mission = 5;
    					showDialog(MISSION_1_DIALOG);
    					textForCustom.requestFocus();
    					break;
    				case R.id.lesson_6_next_saturday:
    					var_lesson = 6;
    					showDialog(LESSON_1_DIALOG);
    					break;
    				case R.id.mission_6_next_saturday:
    					var_mission = 6;
    					showDialog(MISSION_1_DIALOG);
    					textForCustom.requestFocus();
    					break;
    				case R.id.lesson_7_next_saturday:
    					var_lesson = 7;
    					showDialog(LESSON_1_DIALOG);
    					break;
    				case R.id.mission_7_next_saturday:
    					var_mission = 7;
    					showDialog(MISSION_1_DIALOG);
    					textForCustom.requestFocus();
    					break;
    				case R.id.lesson_8_next_saturday:
    					var_lesson = 8;
    					showDialog(LESSON_1_DIALOG);
    					break;
    				case R.id.mission_8_next_saturday:
    					var_mission = 8;
    					showDialog(MISSION_1_DIALOG);
    					textForCustom.requestFocus();
    					break;
    				case R.id.btn_save__next_saturday:
    					/* Если пользователь оставил первое поле пустым, подставляем номер */
    					if (lesson_1.getText().equals(""))
    						lesson_1.setText("1.");
    					// With no active network the send is skipped with a toast. Otherwise a new
    					// RequestTask is created each time, because an AsyncTask instance can run
    					// only once.
    					if (isOnline()==true) {
    						rt = new RequestTask();
    						rt.execute(BuildConfig.SERVER_URL + "next_saturday.php");
    					} else
    						Toast.makeText(getApplicationContext(), "Нет доступа в сеть Интернет!", Toast.LENGTH_LONG).show();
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
        }
	}
	
	/**
	 * showDialog calls this the first time an id is shown; the Activity then keeps and reuses the
	 * returned dialog until removeDialog. Per-opening setup therefore belongs in onPrepareDialog,
	 * and an unknown id returns null.
	 */
	@SuppressLint("CutPasteId")
	protected Dialog onCreateDialog(int id) {		/* Обработка диалогов */
		AlertDialog dialog = null;
		AlertDialog.Builder builder;
	    AlertDialog.Builder builderMenu;
        switch (id) {
        case LESSON_1_DIALOG:		/* Диалог выбора предметов */
            builder = new AlertDialog.Builder(this);
            builder.setTitle("Выберите предмет");
            builder.setItems(lessons_array, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// Index of the appended "Другое" entry. With three stored subjects the list
					// has four items, so les_lenth is 3; items 0 to 2 fill the slot, and item 3
					// opens the manual-entry dialog.
					int les_lenth = lessons_array.length - 1;
					if (item != les_lenth) {
						not_save = 1;
						switch (var_lesson) {
						case 1:
							// The stored text is the slot number, a dot, a space and the subject,
							// so slot 3 with subject item "X" becomes "3. X". The same string goes
							// to the view and to the row whose id equals var_lesson.
							lesson_1.setText("1. " + lessons_array[item]);
				        	ContentValues cv1 = new ContentValues();
				        	cv1.put("lesson", "1. " + lessons_array[item]);
				        	db.update(TABLE_NAME, cv1, "id = ?", new String[] {"1"});
							lesson_1.setTypeface(null, Typeface.BOLD);
							break;
						case 2:
							lesson_2.setText("2. " + lessons_array[item]);
				        	ContentValues cv2 = new ContentValues();
				        	cv2.put("lesson", "2. " + lessons_array[item]);
				        	db.update(TABLE_NAME, cv2, "id = ?", new String[] {"2"});
							break;
						case 3:
							lesson_3.setText("3. " + lessons_array[item]);
				        	ContentValues cv3 = new ContentValues();
				        	cv3.put("lesson", "3. " + lessons_array[item]);
				        	db.update(TABLE_NAME, cv3, "id = ?", new String[] {"3"});
				        	break;
						case 4:
							lesson_4.setText("4. " + lessons_array[item]);
				        	ContentValues cv4 = new ContentValues();
				        	cv4.put("lesson", "4. " + lessons_array[item]);
				        	db.update(TABLE_NAME, cv4, "id = ?", new String[] {"4"});
							break;
						case 5:
							lesson_5.setText("5. " + lessons_array[item]);
				        	ContentValues cv5 = new ContentValues();
				        	cv5.put("lesson", "5. " + lessons_array[item]);
				        	db.update(TABLE_NAME, cv5, "id = ?", new String[] {"5"});
							break;
						case 6:
							lesson_6.setText("6. " + lessons_array[item]);
				        	ContentValues cv6 = new ContentValues();
				        	cv6.put("lesson", "6. " + lessons_array[item]);
				        	db.update(TABLE_NAME, cv6, "id = ?", new String[] {"6"});
							break;
						case 7:
							lesson_7.setText("7. " + lessons_array[item]);
				        	ContentValues cv7 = new ContentValues();
				        	cv7.put("lesson", "7. " + lessons_array[item]);
				        	db.update(TABLE_NAME, cv7, "id = ?", new String[] {"7"});
							break;
						case 8:
							lesson_8.setText("8. " + lessons_array[item]);
				        	ContentValues cv8 = new ContentValues();
				        	cv8.put("lesson", "8. " + lessons_array[item]);
				        	db.update(TABLE_NAME, cv8, "id = ?", new String[] {"8"});
							break;
						}
		                } else {
		                	// var_lesson is left as it was, so the OK handler of OTHER_1_DIALOG
		                	// writes the same slot the list was opened for.
		                	showDialog(OTHER_1_DIALOG);
		                	textForCustom2.requestFocus();
		                }
	            	}
	            });
	            dialog = builder.create();
			break;
		case MISSION_1_DIALOG:		/* Диалог ввода задания */
			inflater = getLayoutInflater();
	        // Each text dialog inflates its own copy of custom_layout_1 and keeps its edit field
	        // and labels in fields, which the click handlers read later.
	        layout = inflater.inflate(R.layout.custom_layout_1, (ViewGroup) findViewById(R.id.linear_layout_for_custom));
	        textForCustom = (EditText) layout.findViewById(R.id.edit_for_custom_1);
	        tv_cus_lay = (TextView) layout.findViewById(R.id.tv_cus_lay);
	        tv_cus_lay.setText("Введите задание");
	        button_clear = (TextView) layout.findViewById(R.id.tv_clear_dialog);
	        builder = new AlertDialog.Builder(this);
	        builder.setView(layout);
	        // OK copies the edited text into the chosen mission view and the homework column of
	        // row var_mission, then marks the page unsent.
	        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int id) {
		                not_save = 1;
		                switch (var_mission) {
		                case 1:
		                	mission_1.setText(textForCustom.getText());
		                	ContentValues cv1 = new ContentValues();
		                	cv1.put("homework", textForCustom.getText().toString());
		                	db.update(TABLE_NAME, cv1, "id = ?", new String[] {"1"});
		                	break;
		                case 2:
		                	mission_2.setText(textForCustom.getText());
		                	ContentValues cv2 = new ContentValues();
		                	cv2.put("homework", textForCustom.getText().toString());
		                	db.update(TABLE_NAME, cv2, "id = ?", new String[] {"2"});
		                	break;
		                case 3:
		                	mission_3.setText(textForCustom.getText());
		                	ContentValues cv3 = new ContentValues();
		                	cv3.put("homework", textForCustom.getText().toString());
		                	db.update(TABLE_NAME, cv3, "id = ?", new String[] {"3"});
		                	break;
		                case 4:
		                	mission_4.setText(textForCustom.getText());
		                	ContentValues cv4 = new ContentValues();
		                	cv4.put("homework", textForCustom.getText().toString());
		                	db.update(TABLE_NAME, cv4, "id = ?", new String[] {"4"});
		                	break;
		                case 5:
		                	mission_5.setText(textForCustom.getText());
		                	ContentValues cv5 = new ContentValues();
		                	cv5.put("homework", textForCustom.getText().toString());
		                	db.update(TABLE_NAME, cv5, "id = ?", new String[] {"5"});
		                	break;
		                case 6:
		                	mission_6.setText(textForCustom.getText());
		                	ContentValues cv6 = new ContentValues();
		                	cv6.put("homework", textForCustom.getText().toString());
		                	db.update(TABLE_NAME, cv6, "id = ?", new String[] {"6"});
		                	break;
		                case 7:
		                	mission_7.setText(textForCustom.getText());
		                	ContentValues cv7 = new ContentValues();
		                	cv7.put("homework", textForCustom.getText().toString());
		                	db.update(TABLE_NAME, cv7, "id = ?", new String[] {"7"});
		                	break;
		                case 8:
		                	mission_8.setText(textForCustom.getText());
		                	ContentValues cv8 = new ContentValues();
		                	cv8.put("homework", textForCustom.getText().toString());
		                	db.update(TABLE_NAME, cv8, "id = ?", new String[] {"8"});
		                	break;
		                }
	        	        // Discarding the dialog after OK makes the next showDialog rebuild it.
	        	        // After a cancel the cached dialog is reused, and onPrepareDialog reloads
	        	        // its text.
	        	        removeDialog(MISSION_1_DIALOG);
	                }
		        });
	        /* Кнопка "Очистить" очищает поле ввода */
	        View.OnClickListener ocl_btn_clear = new View.OnClickListener() {
				public void onClick(View v) {
		        	textForCustom.setText("");
				}
	        };
	        // The clear button empties only the edit field; nothing reaches the view or the
	        // database until OK.
	        button_clear.setOnClickListener(ocl_btn_clear);
	        builder.setCancelable(true);
	        dialog = builder.create();
			break;
		case OTHER_1_DIALOG:		/* Диалог ввода ручного названия предмета */
			inflater = getLayoutInflater();
	        layout = inflater.inflate(R.layout.custom_layout_1, (ViewGroup) findViewById(R.id.linear_layout_for_custom));
	        // OTHER_1_DIALOG is never removed, so this field stays bound to the first built
	        // instance; each OK branch empties it so the next entry starts blank.
	        textForCustom2 = (EditText) layout.findViewById(R.id.edit_for_custom_1);
	        tv_cus_lay2 = (TextView) layout.findViewById(R.id.tv_cus_lay);
	        tv_cus_lay2.setText("Введите предмет");
	        button_clear2 = (TextView) layout.findViewById(R.id.tv_clear_dialog);
	        builder = new AlertDialog.Builder(this);
	        builder.setView(layout);
	        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int id) {
		                not_save = 1;
		                switch (var_lesson) {
		                case 1:
		                	// Same "n. name" format as picking from the list, but with the typed
		                	// text; empty input leaves only the prefix, for example "1. ".
		                	lesson_1.setText("1. " + textForCustom2.getText());
		                	ContentValues cv1 = new ContentValues();
		                	cv1.put("lesson", "1. " + textForCustom2.getText().toString());
		                	db.update(TABLE_NAME, cv1, "id = ?", new String[] {"1"});
		                	textForCustom2.setText("");
		                	lesson_1.setTypeface(null, Typeface.BOLD);
							break;
		                case 2:
		                	lesson_2.setText("2. " + textForCustom2.getText());
		                	ContentValues cv2 = new ContentValues();
		                	cv2.put("lesson", "2. " + textForCustom2.getText().toString());
		                	db.update(TABLE_NAME, cv2, "id = ?", new String[] {"2"});
		                	textForCustom2.setText("");
							break;
		                case 3:
		                	lesson_3.setText("3. " + textForCustom2.getText());
		                	ContentValues cv3 = new ContentValues();
		                	cv3.put("lesson", "3. " + textForCustom2.getText().toString());
		                	db.update(TABLE_NAME, cv3, "id = ?", new String[] {"3"});
		                	textForCustom2.setText("");
							break;
					case 4:
						lesson_4.setText("4. " + textForCustom2.getText());
			        	ContentValues cv4 = new ContentValues();
			        	cv4.put("lesson", "4. " + textForCustom2.getText().toString());
			        	db.update(TABLE_NAME, cv4, "id = ?", new String[] {"4"});
			        	textForCustom2.setText("");
			        	break;
					case 5:
						lesson_5.setText("5. " + textForCustom2.getText());
			        	ContentValues cv5 = new ContentValues();
			        	cv5.put("lesson", "5. " + textForCustom2.getText().toString());
			        	db.update(TABLE_NAME, cv5, "id = ?", new String[] {"5"});
			        	textForCustom2.setText("");
			        	break;
					case 6:
						lesson_6.setText("6. " + textForCustom2.getText());
			        	ContentValues cv6 = new ContentValues();
			        	cv6.put("lesson", "6. " + textForCustom2.getText().toString());
			        	db.update(TABLE_NAME, cv6, "id = ?", new String[] {"6"});
			        	textForCustom2.setText("");
			        	break;
					case 7:
						lesson_7.setText("7. " + textForCustom2.getText());
			        	ContentValues cv7 = new ContentValues();
			        	cv7.put("lesson", "7. " + textForCustom2.getText().toString());
			        	db.update(TABLE_NAME, cv7, "id = ?", new String[] {"7"});
			        	textForCustom2.setText("");
			        	break;
					case 8:
						lesson_8.setText("8. " + textForCustom2.getText());
			        	ContentValues cv8 = new ContentValues();
			        	cv8.put("lesson", "8. " + textForCustom2.getText().toString());
			        	db.update(TABLE_NAME, cv8, "id = ?", new String[] {"8"});
			        	textForCustom2.setText("");
			        	break;
		                }
	                }
		        });
	        /* Кнопка "Очистить" очищает поле ввода */
	        View.OnClickListener ocl_btn_clear2 = new View.OnClickListener() {
				public void onClick(View v) {
		        	textForCustom2.setText("");
				}
	        };
	        button_clear2.setOnClickListener(ocl_btn_clear2);
	        builder.setCancelable(true);
	        dialog = builder.create();
			break;
		// Shows the info_dialog string resource in a custom layout; the dialog is cached after the
		// first showing.
		case INFO_DIALOG:		/* Диалог информации */
			inflater = getLayoutInflater();
	        layout = inflater.inflate(R.layout.dialog_info_custom, (ViewGroup) findViewById(R.id.ll_info_dialog));
	        textForCustom3 = (TextView) layout.findViewById(R.id.tv_info_dialog);
	        String info_dialog_var = getString(R.string.info_dialog);
	        textForCustom3.setText(info_dialog_var);
	        builder = new AlertDialog.Builder(this);
	        builder.setView(layout);
	        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		                // OK has no action beyond closing the dialog.
		                public void onClick(DialogInterface dialog, int id) {
	        	        }
		        });
	        builder.setCancelable(true);
	        dialog = builder.create();
			break;
		case MENU_CH_USER:	/* Для пункта меню "Сменить пользователя" */
				builderMenu = new AlertDialog.Builder(this);
				builderMenu.setTitle("Смена режима пользователя.");
				builderMenu.setMessage("Вы хотите изменить пользовательский режим?");
				builderMenu.setPositiveButton("Да", 
				      new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	// Changing the role opens ChooseUser and ends this screen.
				        	Intent intent_ch_user = new Intent(getApplicationContext(), ChooseUser.class);
				        	startActivity(intent_ch_user);
				        	finish();
	        	        }
				      });
				builderMenu.setNeutralButton("Нет", 
						new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        }
				      });
				dialog = builderMenu.create();
			break;
		case MENU_CLEAR:	/* Для пункта меню "Очистить все поля" */
			builderMenu = new AlertDialog.Builder(this);
			builderMenu.setMessage("Очистить все текстовые поля?");
			builderMenu.setPositiveButton("Да", 
			      new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
			        	// clearAll has already written the blank slots to the database; not_save
			        	// then flags them as not yet sent to the server.
			        	clearAll();
			        	not_save = 1;
        	        }
			      });
			builderMenu.setNeutralButton("Нет", 
					new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
			        }
			      });
			dialog = builderMenu.create();
			break;
		case NOT_SAVE_DIALOG:	/* Для диалога если не сохранил изменения */
			builderMenu = new AlertDialog.Builder(this);
			builderMenu.setMessage("Изменения не сохранены на сервере, всё равно выйти?");
			builderMenu.setPositiveButton("Да", 
			      new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
			        	// Leaving here loses no local data, since every edit is already in the
			        	// database; only the server copy is left behind.
			        	Intent intent = new Intent(getApplicationContext(), Title_menu.class);
			        	startActivity(intent);
			        	finish();
        	        }
			      });
			builderMenu.setNeutralButton("Нет", 
					new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
			        }
			      });
			dialog = builderMenu.create();
		break;
		}
        	return dialog;
    }

	/**
	 * Runs before every showing, cached or new. It preloads the homework editor with the current
	 * text of slot var_mission, so pressing OK without typing keeps the value unchanged.
	 */
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (id == MISSION_1_DIALOG) {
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
			}
		}
	}

	/**
	 * Applies one size, parsed from a decimal string, to all sixteen slot views and returns the
	 * input unchanged; a non-numeric string throws NumberFormatException.
	 */
	public String setTextSize(String size) {		/* Метод для изменения шрифтов */
		int s = Integer.parseInt(size);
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
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		/* Обработка создания меню */
		getMenuInflater().inflate(R.menu.new_menu, menu);
		// For user_user the clear-all and subject-list items stay in the menu but are disabled.
		if (user_type.toString().equals("user_user")) {
			MenuItem item = menu.findItem(R.id.clear_all_menu_2);
			item.setEnabled(false);
			MenuItem item2 = menu.findItem(R.id.lessons_choice_menu_2);
			item2.setEnabled(false);
		}
		return true;
	}
	   
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		/* Обработка выбора пунктов меню */
		switch (item.getItemId()) {
		case R.id.settings_menu_2:		/* Если пользователь выбрал пункт "Настройки" */
			// Opens the font-size screen; onResume applies the chosen size when this screen comes
			// back to the front.
			Intent intent = new Intent(getApplicationContext(), TextSize.class);
        	startActivity(intent);
			break;
		case R.id.info_menu_2:		/* Если пользователь выбрал пункт "О приложении" */
			showDialog(INFO_DIALOG);
			break;
		case R.id.close_menu_2:		/* Если пользователь выбрал пункт "Выход" */
			// Before finishing, broadcasts an update to every placed MyWidget instance, with their
			// ids taken from AppWidgetManager, so the widgets can redraw.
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
		case R.id.lessons_choice_menu_2:	/* Обработка вызова активити Lessons_Choise_panel */
			Intent intent2 = new Intent(getApplicationContext(), Lessons_Choise_Panel.class);
			// Passes the extra "back" with the value as it stands, then finishes this screen.
			intent2.putExtra("back", "12");
        	startActivity(intent2);
        	finish();
			break;
		default:
            // Unhandled items return false so the framework can process them.
            return false;
		}
          return true;
	}

    @Override			/* Обработка нажатия на кнопку <BACK> */
    public void onBackPressed() {
        // Only an admin with unsent edits gets the confirmation dialog; every other case goes
        // straight to Title_menu.
        if(not_save == 1 & user_type.toString().equals("admin_user")) {
        	showDialog(NOT_SAVE_DIALOG);
        }
        else {
        	Intent intent = new Intent(getApplicationContext(), Title_menu.class);
        	// CLEAR_TOP brings an existing Title_menu forward by closing the activities above it,
        	// instead of stacking a new copy.
        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(intent);
        	finish();
        }
    }

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbHelper.close();
	}

	@Override
	protected void onResume() {		/* Обработка глобального изменения шрифтов */
		super.onResume();
        // Read on every resume, so a size chosen in TextSize takes effect on return. Codes 1 to 4
        // map to 12, 14, 16 and 18; an empty or any other value leaves the current sizes.
        sPref = getSharedPreferences("font_size_pref", MODE_PRIVATE);
        String font_size = sPref.getString("text_size", "");
        if (font_size.toString().equals("1")) {
        	setTextSize("12");
        } else if (font_size.toString().equals("2")) {
        	setTextSize("14");
        } else if (font_size.toString().equals("3")) {
        	setTextSize("16");
        } else if (font_size.toString().equals("4")) {
        	setTextSize("18");
        }
	}

	/**
	 * Expects an object whose "data" array holds items with "id" and "name". For each item it
	 * overwrites res_id and res_name and toasts the id, so after the loop they hold the last
	 * item's values. Any failure, including a malformed or absent reply, ends in one toast
	 * carrying the exception text.
	 */
	public void JSONURL(String result) {	/* Обработчик JSON объекта */
		try {
			JSONObject obj = new JSONObject(result);
			JSONArray urls = obj.getJSONArray("data");
			for (int i = 0; i < urls.length(); i++) {
				res_id = urls.getJSONObject(i).getString("id").toString();
				res_name = urls.getJSONObject(i).getString("name").toString();
	        	Toast.makeText(getApplicationContext(), res_id, Toast.LENGTH_LONG).show();
			}
		} catch (Throwable t) {
			Toast.makeText(getApplicationContext(), "Не удалось получить ответ от сервера. " + t.toString(), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * True only when an active network exists and is connected or connecting; with no active
	 * network the result is false.
	 */
	public boolean isOnline() {		/* Метод для проверки подключения к сети Интернет */
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnectedOrConnecting())
            return true;
        return false;
	}
	
	/**
	 * Opens myDB7 at version 6. Both callbacks are empty, so opening never creates or alters a
	 * table, and next_saturday_table and lessons_list_table must already exist.
	 */
	class DBHelper extends SQLiteOpenHelper {		/* Общий класс для БД */
		public DBHelper(Context context) {
			super(context, MY_DB, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		}
	}
	
    /**
     * Posts all slot texts as a UTF-8 form and reports errors through onProgressUpdate, which runs
     * on the UI thread. The reply is left in js_res for onPostExecute.
     */
    class RequestTask extends AsyncTask<String, String, String>{	/* Отправка данных на сервер */
        @Override
        protected String doInBackground(String... params) {
  	      js_res = null;
  	      try {
  	        DefaultHttpClient hc = new DefaultHttpClient();
  	        ResponseHandler<String> res = new BasicResponseHandler();
  	 
  	        HttpPost postMethod = new HttpPost(params[0]);
  	 
  	        // Seventeen pairs: user_name, then lesson_n and mission_n for n from 1 to 8, in that
  	        // order.
  	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(17);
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
  	        postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
  	        // BasicResponseHandler returns the body as a string for a success status and throws
  	        // for others, which the catch below turns into a toast.
  	        String response = hc.execute(postMethod, res);
  	        hc.getConnectionManager().shutdown();
            js_res = response.toString();
            // Only a completed post clears the unsent flag; after a failure it stays set, so Back
            // still asks for confirmation.
            not_save = 0;
  	        this.isCancelled();
  	        } catch (Throwable t) {
                publishProgress("Не удалось отправить данные на сервер. " + t.toString());
            }
            // Always returns null; the reply travels through js_res rather than through the result
            // parameter.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {	/* Toast показывается только в UI-потоке */
            Toast.makeText(getApplicationContext(), values[0], Toast.LENGTH_LONG).show();
        }

        @Override
        protected void onPostExecute(String result) {
        	// Closes the progress dialog before parsing. After a failed post, JSONURL gets null.
        	dialog.dismiss();
            JSONURL(js_res);
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
        	// Created fresh for each send. setCancelable(false) means Back cannot close it, so the
        	// only ways out are the Отмена button or the task finishing.
        	dialog = new ProgressDialog(Next_Saturday.this);
            dialog.setMessage("Отправка данных на сервер...");
            dialog.setButton("Отмена", new
            		DialogInterface.OnClickListener() {
            	@Override
                public void onClick(DialogInterface dialog, int id) {
                // cancel(true) interrupts the background thread. A cancelled AsyncTask gets
                // onCancelled instead of onPostExecute, so JSONURL is not called.
                rt.cancel( true );
                Toast.makeText(getApplicationContext(), "Отправка отменена", Toast.LENGTH_LONG).show();
                }
            });
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
            super.onPreExecute();
        }
    }

	/**
	 * Resets every slot to its bare number prefix, "1." through "8.", with empty homework. The
	 * view and the row are updated separately for lesson and homework, sixteen updates in all;
	 * callers set not_save themselves.
	 */
	public void clearAll() {
    	lesson_1.setText("1.");
    	ContentValues cv1 = new ContentValues();
    	cv1.put("lesson", "1.");
    	db.update(TABLE_NAME, cv1, "id = ?", new String[] {"1"});
		mission_1.setText("");
    	ContentValues cv2 = new ContentValues();
    	cv2.put("homework", "");
    	db.update(TABLE_NAME, cv2, "id = ?", new String[] {"1"});
    	lesson_2.setText("2.");
    	ContentValues cv3 = new ContentValues();
    	cv3.put("lesson", "2.");
    	db.update(TABLE_NAME, cv3, "id = ?", new String[] {"2"});
		mission_2.setText("");
    	ContentValues cv4 = new ContentValues();
    	cv4.put("homework", "");
    	db.update(TABLE_NAME, cv4, "id = ?", new String[] {"2"});
    	lesson_3.setText("3.");
    	ContentValues cv5 = new ContentValues();
    	cv5.put("lesson", "3.");
    	db.update(TABLE_NAME, cv5, "id = ?", new String[] {"3"});
		mission_3.setText("");
    	ContentValues cv6 = new ContentValues();
    	cv6.put("homework", "");
    	db.update(TABLE_NAME, cv6, "id = ?", new String[] {"3"});
    	lesson_4.setText("4.");
    	ContentValues cv7 = new ContentValues();
    	cv7.put("lesson", "4.");
    	db.update(TABLE_NAME, cv7, "id = ?", new String[] {"4"});
		mission_4.setText("");
    	ContentValues cv8 = new ContentValues();
    	cv8.put("homework", "");
    	db.update(TABLE_NAME, cv8, "id = ?", new String[] {"4"});
    	lesson_5.setText("5.");
    	ContentValues cv9 = new ContentValues();
    	cv9.put("lesson", "5.");
    	db.update(TABLE_NAME, cv9, "id = ?", new String[] {"5"});
		mission_5.setText("");
    	ContentValues cv10 = new ContentValues();
    	cv10.put("homework", "");
    	db.update(TABLE_NAME, cv10, "id = ?", new String[] {"5"});
    	lesson_6.setText("6.");
    	ContentValues cv11 = new ContentValues();
    	cv11.put("lesson", "6.");
    	db.update(TABLE_NAME, cv11, "id = ?", new String[] {"6"});
		mission_6.setText("");
    	ContentValues cv12 = new ContentValues();
    	cv12.put("homework", "");
    	db.update(TABLE_NAME, cv12, "id = ?", new String[] {"6"});
    	lesson_7.setText("7.");
    	ContentValues cv13 = new ContentValues();
    	cv13.put("lesson", "7.");
    	db.update(TABLE_NAME, cv13, "id = ?", new String[] {"7"});
		mission_7.setText("");
    	ContentValues cv14 = new ContentValues();
    	cv14.put("homework", "");
    	db.update(TABLE_NAME, cv14, "id = ?", new String[] {"7"});
    	lesson_8.setText("8.");
    	ContentValues cv15 = new ContentValues();
    	cv15.put("lesson", "8.");
    	db.update(TABLE_NAME, cv15, "id = ?", new String[] {"8"});
		mission_8.setText("");
    	ContentValues cv16 = new ContentValues();
    	cv16.put("homework", "");
    	db.update(TABLE_NAME, cv16, "id = ?", new String[] {"8"});
	}
}
