/*
 * Shows one school day as eight lesson slots, each with a lesson name, a homework text and a
 * score, and dates the day to the Thursday of the current week. onCreate fills the views from
 * three tables in a local SQLite file and sets up click handlers according to the user type saved
 * in preferences. Lessons, homework and scores are edited through managed dialogs built in
 * onCreateDialog, and each change is written to the database at once. The slot being edited passes
 * from the click handlers to the dialog callbacks through var_lesson, var_mission and var_score,
 * and not_save marks edits that have not been sent yet. The save button posts the lesson and
 * homework texts to a server in RequestTask, and JSONURL shows the JSON reply as toasts; for an
 * admin with unsent edits, back and next first ask for confirmation.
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
import android.view.MenuInflater;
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
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({ "SimpleDateFormat", "CutPasteId" }) 
public class Thursday_Activity extends Activity {
	
	// Save button of this screen. onCreate hides it for the simple_user and user_user types, and
	// the shared click handler uses it to start the upload.
	Button btn_save_monday;
	// Opens the Next_Thursday screen. Which handler it gets depends on the user type: the shared
	// handler, which may ask to confirm unsent edits, or for user_user a plain navigation handler.
	Button btn_next_thursday_go;
	
	// Lesson and homework views come in eight numbered pairs. Slot N is shown by lesson_N and
	// mission_N and stored in the row with id N of TABLE_NAME; lesson names are also written to
	// TABLE_NAME_2.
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
	
	// Score views for slots 1 to 8. Slot N is kept in score_table under id N + 24, so slot 1 is
	// row 25 and slot 8 is row 32.
	TextView score_1;
	TextView score_2;
	TextView score_3;
	TextView score_4;
	TextView score_5;
	TextView score_6;
	TextView score_7;
	TextView score_8;
	
	// Header that shows the day name and the computed Thursday date.
	TextView header_thursday_act;
	
	LinearLayout ll_button_to_next_thursday;
	
	// Message view of the info dialog. It is looked up only when onCreateDialog builds
	// INFO_DIALOG.
	TextView textForCustom3;
	
	// Input fields of the homework, custom-lesson and score dialogs. Each is assigned only when
	// onCreateDialog builds its dialog, so it stays null until that dialog has been shown once.
	EditText textForCustom;
	EditText textForCustom2;	
	EditText textForCustom4;
	
	// Writable database, opened once in onCreate and used by every handler here. It is closed
	// through dbHelper in onDestroy.
	SQLiteDatabase db;
	// Scratch value set that clearAll replaces before each update.
	ContentValues cv;
	DBHelper dbHelper;
	
	TextView tv_cus_lay;
	TextView tv_cus_lay2;
	TextView button_clear;
	TextView button_clear2;
	TextView button_clear3;
	
	// Moved in onCreate to the Thursday of the current week and used only for the header date.
	Calendar calendar;
	// Day-of-week constant read from the calendar before it is moved; it picks the day offset.
	int week;
	SimpleDateFormat formatter;
	LayoutInflater inflater;
	View layout;
	
	// Font-size preferences, read again in every onResume.
	SharedPreferences sPref;
	
	// User-type preferences. The stored value decides which controls are visible and which
	// handlers are attached.
	SharedPreferences sPref_user;
	public String user_type;
	
	// Login preferences. Their user_login value is sent as the user_name form field on upload.
	SharedPreferences sPref_user_login;
	public String user_name;
	
	// Cursors used only inside onCreate, each closed right after its rows are read.
	Cursor c;
	Cursor c1;
	// Column positions looked up by name from each cursor before its rows are read.
	int idColIndex;
	int idScoreColIndex;
	int lessonColIndex;
	int homeworkColIndex;
	int lessonsArrayColIndex;
	int ScoreColIndex;
	
	
	int day;
	int month;
	int year;
	
	// Lesson and homework texts read from TABLE_NAME, indexed by row id minus one, so id 1 goes to
	// index 0. A slot with no row stays null.
	String[] monday_lesson;
	String[] monday_mission;
	
	// Set to 1 by any local lesson, homework or clear edit, and set back to 0 only after an upload
	// succeeds. Back and next check it to decide whether to ask before leaving; score edits do not
	// change it.
	public int not_save = 0;
	
	
	// Lesson names from lessons_list_table with one extra entry appended last. lessons_array is
	// its array form and is the item list of the lesson picker.
	ArrayList<String> arr_lst;
	String[] lessons_array;
	
	// Slot number from 1 to 8 that was last clicked in each column. The click handlers set it
	// before showDialog, and the dialog callbacks read it to know which view and row to update.
	public int var_lesson;
	public int var_mission;
	public int var_score;
	
	// Progress dialog shown while RequestTask runs; it is created in onPreExecute and dismissed in
	// onPostExecute.
	private ProgressDialog dialog;
	// Held in a field so the progress dialog's cancel button can reach the running task.
	RequestTask rt;
	public String res_name;
	public String res_id;
	// Raw server reply from the last upload. It is null when the request failed, and onPostExecute
	// passes it to JSONURL.
	public String js_res;
	
	// Database file name; together with DB_VERSION it is passed to DBHelper.
	final String MY_DB = "myDB7";   
    // Ids passed to showDialog and matched in onCreateDialog; the Activity keeps one managed
    // dialog per id.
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
    final int NOT_SAVE_DIALOG_2 = 12;
    final int SCORE_INPUT_DIALOG = 13;
    // Short aliases for the View visibility constants.
    final int VISIBLE = View.VISIBLE;
    final int GONE = View.GONE;
    final int DB_VERSION = 6;
    // TABLE_NAME holds this day's lessons and homework. TABLE_NAME_2 receives the same lesson
    // names by slot id whenever a lesson is picked here.
    final String TABLE_NAME = "thursday_table";
    final String TABLE_NAME_2 = "next_thursday_table";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.thursday_act);
		// загрузка объявления Admob
		AdView adView = (AdView) findViewById(R.id.adView);//идентификатор рекламы
		// The banner request is built with default settings and loads into the layout's ad view.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		//объвление переменных для элементов панели script
		lesson_1 = (TextView) findViewById(R.id.lesson_1_thursday);
		mission_1 = (TextView) findViewById(R.id.mission_1_thursday);
		lesson_2 = (TextView) findViewById(R.id.lesson_2_thursday);
		mission_2 = (TextView) findViewById(R.id.mission_2_thursday);
		lesson_3 = (TextView) findViewById(R.id.lesson_3_thursday);
		mission_3 = (TextView) findViewById(R.id.mission_3_thursday);
		lesson_4 = (TextView) findViewById(R.id.lesson_4_thursday);
		mission_4 = (TextView) findViewById(R.id.mission_4_thursday);
		lesson_5 = (TextView) findViewById(R.id.lesson_5_thursday);
		mission_5 = (TextView) findViewById(R.id.mission_5_thursday);
		lesson_6 = (TextView) findViewById(R.id.lesson_6_thursday);
		mission_6 = (TextView) findViewById(R.id.mission_6_thursday);
		lesson_7 = (TextView) findViewById(R.id.lesson_7_thursday);
		mission_7 = (TextView) findViewById(R.id.mission_7_thursday);
		lesson_8 = (TextView) findViewById(R.id.lesson_8_thursday);
		mission_8 = (TextView) findViewById(R.id.mission_8_thursday);
		
		score_1 = (TextView) findViewById(R.id.score_1_thursday);
		score_2 = (TextView) findViewById(R.id.score_2_thursday);
		score_3 = (TextView) findViewById(R.id.score_3_thursday);
		score_4 = (TextView) findViewById(R.id.score_4_thursday);
		score_5 = (TextView) findViewById(R.id.score_5_thursday);
		score_6 = (TextView) findViewById(R.id.score_6_thursday);
		score_7 = (TextView) findViewById(R.id.score_7_thursday);
		score_8 = (TextView) findViewById(R.id.score_8_thursday);
		
		header_thursday_act = (TextView) findViewById(R.id.header_thursday_act);
		btn_save_monday = (Button) findViewById(R.id.btn_save_thursday);
		btn_next_thursday_go = (Button) findViewById(R.id.btn_next_thursday_go);
		ll_button_to_next_thursday = (LinearLayout) findViewById(R.id.ll_button_to_next_thursday);
		//объявление массивов для хранения списка предметов и д/з
		monday_lesson = new String[8];
		monday_mission = new String[8];		
		arr_lst = new ArrayList<String>();
		// подключаем БД
		dbHelper = new DBHelper(this);
		// подключаемся к БД
		db = dbHelper.getWritableDatabase();
		//Определяем текущего пользователя
		sPref_user_login = getSharedPreferences("choose_user_login", MODE_PRIVATE);
		// Empty string when no login has been stored; the value is only sent with the upload.
		user_name = sPref_user_login.getString("user_login", "");
		calendar = new GregorianCalendar();
		// Read before any shift, so the offset below depends on today's weekday.
		week = calendar.get(Calendar.DAY_OF_WEEK);

		// Moves the date to Thursday of a week that runs Monday to Sunday. Days before Thursday
		// move forward and days after it move back; Sunday goes back 3 days to the Thursday before
		// it. Thursday itself falls to the empty default and keeps today's date. For example, a
		// Tuesday moves 2 days forward and a Saturday moves 2 days back.
		switch(week){
		case Calendar.SUNDAY:
			calendar.add(Calendar.DAY_OF_YEAR, -3);
		break;
		case Calendar.MONDAY:
			calendar.add(Calendar.DAY_OF_YEAR, 3);
		break;
		case Calendar.TUESDAY:
			calendar.add(Calendar.DAY_OF_YEAR, 2);
		break;
		case Calendar.WEDNESDAY:
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		break;
		case Calendar.FRIDAY:
			calendar.add(Calendar.DAY_OF_YEAR, -1);
		break;
		case Calendar.SATURDAY:
			calendar.add(Calendar.DAY_OF_YEAR, -2);
		break;
		default:
		}

			// Zero-padded day.month.four-digit year, so a date early in a month shows a leading
			// zero, such as 05 for the fifth.
			formatter = new SimpleDateFormat("dd.MM.yyyy");
			String headTitle = getString(R.string.thursday_txt);
			header_thursday_act.setText(headTitle + " " + formatter.format(calendar.getTime()));
			
			// Читаем тип пользователя из preferences, иначе пустая строка
			sPref_user = getSharedPreferences("choose_user_pref", MODE_PRIVATE);
			// Empty string when no type is saved; then none of the branches below match and the
			// layout keeps its default look.
			user_type = sPref_user.getString("type_user","");
			
			// Read-only types lose the save button, and the next-button row gets 25 pixels of top
			// and bottom padding instead. admin_user keeps the button visible.
			if (user_type.toString().equals("simple_user")) {
				btn_save_monday.setVisibility(GONE);
				ll_button_to_next_thursday.setPadding(0, 25, 0, 25);
			}else if(user_type.toString().equals("admin_user")){
				btn_save_monday.setVisibility(VISIBLE);
			}else if(user_type.toString().equals("user_user")){
				btn_save_monday.setVisibility(GONE);
				ll_button_to_next_thursday.setPadding(0, 25, 0, 25);
			}
			
			// Reads every row of the day table. Each row's id picks its slot, so ids must be from
			// 1 to 8; any other id makes the array index below throw.
			c = db.query(TABLE_NAME, null, null, null, null, null, null);
			if (c.moveToFirst()) {
				// определяем номера столбцов по имени в выборке
				idColIndex = c.getColumnIndex("id");
				lessonColIndex = c.getColumnIndex("lesson");
				homeworkColIndex = c.getColumnIndex("homework");

				do {
					// Row id is 1-based and the arrays are 0-based, hence q-1.
					int q = c.getInt(idColIndex);
					monday_lesson[q-1]= c.getString(lessonColIndex);
					monday_mission[q-1]= c.getString(homeworkColIndex);

				} while (c.moveToNext());
			}
			c.close();
				
			// Every row of lessons_list_table becomes one picker entry, in cursor order.
			c1 = db.query("lessons_list_table", null, null, null, null, null, null);
			if (c1.moveToFirst()) {
				// определяем номера столбцов по имени в выборке
				lessonsArrayColIndex = c1.getColumnIndex("les_list");

				do {					
					arr_lst.add(c1.getString(lessonsArrayColIndex)); 
				} while (c1.moveToNext());
			}
			c1.close();
			
			// This entry must stay last: the lesson picker treats the last index as the request to
			// type a lesson by hand.
			arr_lst.add("Другое");				
			// An empty array argument makes toArray allocate a String array sized to the list.
			lessons_array = arr_lst.toArray(new String[0]);			
			
			//Работа с оценками
			c = db.query("score_table", null, null, null, null, null, null);
			if (c.moveToFirst()) {
				// определяем номера столбцов по имени в выборке
				idScoreColIndex = c.getColumnIndex("id");
				ScoreColIndex = c.getColumnIndex("score");

				do {
					int q = c.getInt(idScoreColIndex);
					// Rows with other ids match no case and are skipped, since score_table may
					// hold rows for other screens.
					switch (q){
					case 25:
						score_1.setText(c.getString(ScoreColIndex));
						break;
					case 26:
						score_2.setText(c.getString(ScoreColIndex));
						break;
					case 27:
						score_3.setText(c.getString(ScoreColIndex));
						break;
					case 28:
						score_4.setText(c.getString(ScoreColIndex));
						break;
					case 29:
						score_5.setText(c.getString(ScoreColIndex));
						break;
					case 30:
						score_6.setText(c.getString(ScoreColIndex));
						break;
					case 31:
						score_7.setText(c.getString(ScoreColIndex));
						break;
					case 32:
						score_8.setText(c.getString(ScoreColIndex));
						break;
					}

				} while (c.moveToNext());
			}
			c.close();
				
			// Slots with no row in TABLE_NAME receive null here.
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
			
			// user_user gets no editing handler at all. Its lesson, homework and save views stay
			// inert, and its next button is wired further below.
			if (user_type.toString().equals("user_user")){
			}else{
			//Описание логики нажатия на заголовки предметов и домашнего задания
			OnClickListener onclick_click = new View.OnClickListener() {
				// Records which slot was touched, then opens the matching dialog. Every lesson
				// view shares one dialog and every homework view shares another; the slot is
				// carried in var_lesson or var_mission.
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.lesson_1_thursday:
						var_lesson = 1;
						showDialog(LESSON_1_DIALOG);
						break;
					case R.id.mission_1_thursday:
						var_mission = 1;
						showDialog(MISSION_1_DIALOG);
						// On first use showDialog calls onCreateDialog before it returns, so
						// textForCustom is already assigned when focus is requested.
						textForCustom.requestFocus();
						break;
					case R.id.lesson_2_thursday:
						var_lesson = 2;
						showDialog(LESSON_1_DIALOG);
						break;
					case R.id.mission_2_thursday:
						var_mission = 2;
						showDialog(MISSION_1_DIALOG);
						textForCustom.requestFocus();
						break;
					case R.id.lesson_3_thursday:
						var_lesson = 3;
						showDialog(LESSON_1_DIALOG);
						break;
					case R.id.mission_3_thursday:
						var_mission = 3;
						showDialog(MISSION_1_DIALOG);
						textForCustom.requestFocus();
						break;
					case R.id.lesson_4_thursday:
						var_lesson = 4;
						showDialog(LESSON_1_DIALOG);
						break;
					case R.id.mission_4_thursday:
						var_mission = 4;
						showDialog(MISSION_1_DIALOG);
						textForCustom.requestFocus();
						break;
					case R.id.lesson_5_thursday:
						var_lesson = 5;
						showDialog(LESSON_1_DIALOG);
						break;
					case R.id.mission_5_thursday:
						var_mission = 5;
						showDialog(MISSION_1_DIALOG);
						textForCustom.requestFocus();
						break;
					case R.id.lesson_6_thursday:
						var_lesson = 6;
						showDialog(LESSON_1_DIALOG);
						break;
					case R.id.mission_6_thursday:
						var_mission = 6;
						showDialog(MISSION_1_DIALOG);
						textForCustom.requestFocus();
						break;
					case R.id.lesson_7_thursday:
						var_lesson = 7;
						showDialog(LESSON_1_DIALOG);
						break;
					case R.id.mission_7_thursday:
						var_mission = 7;
						showDialog(MISSION_1_DIALOG);
						textForCustom.requestFocus();
						break;
					case R.id.lesson_8_thursday:
						var_lesson = 8;
						showDialog(LESSON_1_DIALOG);
						break;
					case R.id.mission_8_thursday:
						var_mission = 8;
						showDialog(MISSION_1_DIALOG);
						textForCustom.requestFocus();
						break;
					case R.id.btn_save_thursday:
						// A blank first lesson is set to its bare number before the texts are
						// posted.
						if (lesson_1.getText().equals("")) {
							lesson_1.setText("1.");	
						}
						
						// Without an active network no task is started, and only a toast is shown.
						if (isOnline()) {
							rt = new RequestTask();
							// Sends to the thursday.php script under the server base URL from the
							// build configuration.
							rt.execute(BuildConfig.SERVER_URL + "thursday.php");						
						} else {
							Toast.makeText(getApplicationContext(), "Нет доступа в сеть Интернет!",Toast.LENGTH_LONG).show();
						}
						
						break;
					case R.id.btn_next_thursday_go:
						// Only an admin with unsent edits is asked to confirm; every other case
						// goes straight to the next screen and closes this one.
						if ((not_save == 1) & user_type.toString().equals("admin_user")) {
						showDialog(NOT_SAVE_DIALOG_2);
						}else {
							Intent intent = new Intent(getApplicationContext(),
									Next_Thursday.class);
									startActivity(intent);
									finish();
						}
						break;
					}
				}
			};
			
			// Присвоение обработчика нажатий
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
			
			
			// The save and next buttons share the same handler and are told apart by view id.
			btn_save_monday.setOnClickListener(onclick_click);
			btn_next_thursday_go.setOnClickListener(onclick_click);
			}
			
			//Описание логики нажатия на заголовки оценок
			OnClickListener onclick_score = new View.OnClickListener() {
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.score_1_thursday:
						var_score = 1;
						showDialog(SCORE_INPUT_DIALOG);
						break;
					case R.id.score_2_thursday:	
						var_score = 2;
						showDialog(SCORE_INPUT_DIALOG);
						break;
					case R.id.score_3_thursday:
						var_score = 3;
						showDialog(SCORE_INPUT_DIALOG);
						break;
					case R.id.score_4_thursday:
						var_score = 4;
						showDialog(SCORE_INPUT_DIALOG);
						break;
					case R.id.score_5_thursday:
						var_score = 5;
						showDialog(SCORE_INPUT_DIALOG);
						break;
					case R.id.score_6_thursday:
						var_score = 6;
						showDialog(SCORE_INPUT_DIALOG);
						break;
					case R.id.score_7_thursday:
						var_score = 7;
						showDialog(SCORE_INPUT_DIALOG);
						break;
					case R.id.score_8_thursday:
						var_score = 8;
						showDialog(SCORE_INPUT_DIALOG);
						break;
					}
				}
			};
			// Присвоение обработчика нажатий
			score_1.setOnClickListener(onclick_score);
			score_2.setOnClickListener(onclick_score);
			score_3.setOnClickListener(onclick_score);
			score_4.setOnClickListener(onclick_score);
			score_5.setOnClickListener(onclick_score);
			score_6.setOnClickListener(onclick_score);
			score_7.setOnClickListener(onclick_score);
			score_8.setOnClickListener(onclick_score);
			
			// Read-only mode: replaces the handler on the next button with plain navigation, with
			// no unsent-edit check.
			if (user_type.toString().equals("user_user")){
				OnClickListener click_user = new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(),
								Next_Thursday.class);
								startActivity(intent);
								finish();
					}
				};
				btn_next_thursday_go.setOnClickListener(click_user);
			}			
	}
	
	
	// Builds the managed dialog for an id the first time showDialog asks for it; the Activity then
	// reuses it until removeDialog. Dialogs that contain an input field also set the matching
	// field, so handlers must not touch those fields before their dialog has been built. An
	// unknown id returns null.
	protected Dialog onCreateDialog(int id) {
		AlertDialog ad;
		
		switch (id) {
		case LESSON_1_DIALOG:
			AlertDialog.Builder adb_lesson = new AlertDialog.Builder(this);
			adb_lesson.setTitle("Выберите предмет");
			// The item list is taken from lessons_array when this dialog is first built, so later
			// changes to the lesson list do not show up while the dialog is cached.
			adb_lesson.setItems(lessons_array,  new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
									
					// Index of the last picker entry, the one appended in onCreate. With three
					// stored lessons the array has four items, so index 3 opens free-text entry.
					int les_lenth = lessons_array.length - 1;

					if (item != les_lenth) {
						// Marks unsent edits only when a real lesson is picked; choosing the last
						// entry leaves that to the custom dialog.
						not_save = 1;
						// Each case writes "N. name" to view N and to row N of both tables, so
						// picking the second stored lesson for slot 3 yields "3. " followed by
						// that lesson name.
						switch (var_lesson) {

						case 1:
							lesson_1.setText("1. " + lessons_array[item]);
							ContentValues cv1 = new ContentValues();
							cv1.put("lesson", "1. " + lessons_array[item]);
							db.update(TABLE_NAME, cv1, "id = ?", new String[] { "1" });
							// Only slot 1 is switched to bold.
							lesson_1.setTypeface(null, Typeface.BOLD);
							
							ContentValues cv1_1 = new ContentValues();
							cv1_1.put("lesson", "1. " + lessons_array[item]);
							// Lesson names are mirrored to TABLE_NAME_2 by slot id; homework is
							// not.
							db.update(TABLE_NAME_2, cv1_1, "id = ?", new String[] { "1" });
							
						break;
						case 2:
							lesson_2.setText("2. " + lessons_array[item]);
							ContentValues cv2 = new ContentValues();
							cv2.put("lesson", "2. " + lessons_array[item]);
							db.update(TABLE_NAME, cv2, "id = ?", new String[] { "2" });
							
							ContentValues cv1_2 = new ContentValues();
							cv1_2.put("lesson", "2. " + lessons_array[item]);
							db.update(TABLE_NAME_2, cv1_2, "id = ?", new String[] { "2" });
							
						break;
						case 3:
							lesson_3.setText("3. " + lessons_array[item]);
							ContentValues cv3 = new ContentValues();
							cv3.put("lesson", "3. " + lessons_array[item]);
							db.update(TABLE_NAME, cv3, "id = ?", new String[] { "3" });
							
							ContentValues cv1_3 = new ContentValues();
							cv1_3.put("lesson", "3. " + lessons_array[item]);
							db.update(TABLE_NAME_2, cv1_3, "id = ?", new String[] { "3" });
							
						break;
						case 4:
							lesson_4.setText("4. " + lessons_array[item]);
							ContentValues cv4 = new ContentValues();
							cv4.put("lesson", "4. " + lessons_array[item]);
							db.update(TABLE_NAME, cv4, "id = ?", new String[] { "4" });
							
							ContentValues cv1_4 = new ContentValues();
							cv1_4.put("lesson", "4. " + lessons_array[item]);
							db.update(TABLE_NAME_2, cv1_4, "id = ?", new String[] { "4" });
							
						break;
						case 5:
							lesson_5.setText("5. " + lessons_array[item]);
							ContentValues cv5 = new ContentValues();
							cv5.put("lesson", "5. " + lessons_array[item]);
							db.update(TABLE_NAME, cv5, "id = ?", new String[] { "5" });
							
							ContentValues cv1_5 = new ContentValues();
							cv1_5.put("lesson", "5. " + lessons_array[item]);
							db.update(TABLE_NAME_2, cv1_5, "id = ?", new String[] { "5" });
		
						break;
						case 6:
							lesson_6.setText("6. " + lessons_array[item]);
							ContentValues cv6 = new ContentValues();
							cv6.put("lesson", "6. " + lessons_array[item]);
							db.update(TABLE_NAME, cv6, "id = ?", new String[] { "6" });
							ContentValues cv1_6 = new ContentValues();
							cv1_6.put("lesson", "6. " + lessons_array[item]);
							db.update(TABLE_NAME_2, cv1_6, "id = ?", new String[] { "6" });
						break;
						case 7:
							lesson_7.setText("7. " + lessons_array[item]);
							ContentValues cv7 = new ContentValues();
							cv7.put("lesson", "7. " + lessons_array[item]);
							db.update(TABLE_NAME, cv7, "id = ?", new String[] { "7" });
							ContentValues cv1_7 = new ContentValues();
							cv1_7.put("lesson", "7. " + lessons_array[item]);
							db.update(TABLE_NAME_2, cv1_7, "id = ?", new String[] { "7" });
						break;
						case 8:
							lesson_8.setText("8. " + lessons_array[item]);
							ContentValues cv8 = new ContentValues();
							cv8.put("lesson", "8. " + lessons_array[item]);
							db.update(TABLE_NAME, cv8, "id = ?", new String[] { "8" });
							
							ContentValues cv1_8 = new ContentValues();
							cv1_8.put("lesson", "8. " + lessons_array[item]);
							db.update(TABLE_NAME_2, cv1_8, "id = ?", new String[] { "8" });
					        
						break;
						default:						
						}
// Окончание switch
					} else {
						// The last entry opens free-text entry for the same slot, which var_lesson
						// still holds.
						showDialog(OTHER_1_DIALOG);
						textForCustom2.requestFocus();
					}
					
				}// Окончание public void onClick

			});
			ad = adb_lesson.create();
			break;
		// Homework editor. The layout is inflated again each time this dialog is built, so the
		// field reference is replaced with it.
		case MISSION_1_DIALOG:
			inflater = getLayoutInflater();
			layout = inflater.inflate(R.layout.custom_layout_1,(ViewGroup) findViewById(R.id.linear_layout_for_custom));
			// поиск EditText	
			textForCustom = (EditText) layout.findViewById(R.id.edit_for_custom_1);
			tv_cus_lay = (TextView) layout.findViewById(R.id.tv_cus_lay);
			// Prompt text of the shared custom layout, so one layout serves the homework, lesson
			// and score dialogs.
			tv_cus_lay.setText("Введите задание"); //убираем стандартную надпись
			button_clear = (TextView) layout.findViewById(R.id.tv_clear_dialog);
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setView(layout);
			// кнопка
			adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					not_save = 1;
					// Writes the edited text to view N and to the homework column of row N in
					// TABLE_NAME only.
					switch (var_mission) {

					case 1:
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
					}
					// Discards the cached dialog after OK, so the next open builds it again.
					removeDialog(MISSION_1_DIALOG);
				}
			});
			
			// The layout's clear control empties the field without closing the dialog.
			OnClickListener ocl_btn_clear = new OnClickListener() {// кнопка очистить dialog
				public void onClick(View v) {
								textForCustom.setText("");
				}
			};
			button_clear.setOnClickListener(ocl_btn_clear);
			
			// A cancelled dialog is not removed, so onPrepareDialog refills its field on the next
			// open.
			adb.setCancelable(true);
			ad = adb.create();
			break;
		// Free-text lesson entry, reached from the picker's last entry. It is cached after the
		// first build.
		case OTHER_1_DIALOG:
			
			inflater = getLayoutInflater();
			layout = inflater.inflate(R.layout.custom_layout_1,(ViewGroup) findViewById(R.id.linear_layout_for_custom));
			// поиск EditText
			textForCustom2 = (EditText) layout.findViewById(R.id.edit_for_custom_1);
			tv_cus_lay2 = (TextView) layout.findViewById(R.id.tv_cus_lay);
			tv_cus_lay2.setText("Введите предмет"); //убираем стандартную надпись
			button_clear2 = (TextView) layout.findViewById(R.id.tv_clear_dialog);
			AlertDialog.Builder adb2 = new AlertDialog.Builder(this);
			adb2.setView(layout);
			// кнопка
			adb2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					not_save = 1;
					// Same writes as the picker, using the typed text. For slot 4 with typed text
					// T, both tables get "4. T" in row 4.
					switch (var_lesson) {

					case 1:
						lesson_1.setText("1. " + textForCustom2.getText());
						ContentValues cv1 = new ContentValues();
						cv1.put("lesson", "1. " + textForCustom2.getText().toString());
						db.update(TABLE_NAME, cv1, "id = ?", new String[] {"1" });
						
						ContentValues cv1_1 = new ContentValues();
						cv1_1.put("lesson", "1. " + textForCustom2.getText().toString());
						db.update(TABLE_NAME_2, cv1_1, "id = ?", new String[] { "1" });
						
						// The field is emptied after each use because this dialog is cached and
						// shown again.
						textForCustom2.setText("");
						// As in the picker, only slot 1 becomes bold.
						lesson_1.setTypeface(null, Typeface.BOLD);
						break;
					case 2:
						lesson_2.setText("2. " + textForCustom2.getText());
						ContentValues cv2 = new ContentValues();
						cv2.put("lesson", "2. " + textForCustom2.getText().toString());
						db.update(TABLE_NAME, cv2, "id = ?", new String[] { "2" });
						ContentValues cv1_2 = new ContentValues();
						cv1_2.put("lesson", "2. " + textForCustom2.getText().toString());
						db.update(TABLE_NAME_2, cv1_2, "id = ?", new String[] { "2" });
						
						textForCustom2.setText("");
						break;
					case 3:
						lesson_3.setText("3. " + textForCustom2.getText());
						ContentValues cv3 = new ContentValues();
						cv3.put("lesson", "3. " + textForCustom2.getText().toString());
						db.update(TABLE_NAME, cv3, "id = ?", new String[] { "3" });
						
						ContentValues cv1_3 = new ContentValues();
						cv1_3.put("lesson", "3. " + textForCustom2.getText().toString());
						db.update(TABLE_NAME_2, cv1_3, "id = ?", new String[] { "3" });
						
						textForCustom2.setText("");
						break;
					case 4:
						lesson_4.setText("4. " + textForCustom2.getText());
						ContentValues cv4 = new ContentValues();
						cv4.put("lesson", "4. " + textForCustom2.getText().toString());
						db.update(TABLE_NAME, cv4, "id = ?", new String[] { "4" });
						
						ContentValues cv1_4 = new ContentValues();
						cv1_4.put("lesson", "4. " + textForCustom2.getText().toString());
						db.update(TABLE_NAME_2, cv1_4, "id = ?", new String[] { "4" });
						
						textForCustom2.setText("");
						break;
					case 5:
						lesson_5.setText("5. " + textForCustom2.getText());
						ContentValues cv5 = new ContentValues();
						cv5.put("lesson", "5. " + textForCustom2.getText().toString());
						db.update(TABLE_NAME, cv5, "id = ?", new String[] { "5" });
						
						ContentValues cv1_5 = new ContentValues();
						cv1_5.put("lesson", "5. " + textForCustom2.getText().toString());
						db.update(TABLE_NAME_2, cv1_5, "id = ?", new String[] { "5" });
						
						textForCustom2.setText("");
						break;
					case 6:
						lesson_6.setText("6. " + textForCustom2.getText());
						ContentValues cv6 = new ContentValues();
						cv6.put("lesson", "6. " + textForCustom2.getText().toString());
						db.update(TABLE_NAME, cv6, "id = ?", new String[] { "6" });
						
						ContentValues cv1_6 = new ContentValues();
						cv1_6.put("lesson", "6. " + textForCustom2.getText().toString());
						db.update(TABLE_NAME_2, cv1_6, "id = ?", new String[] { "6" });
						
						textForCustom2.setText("");
						break;
					case 7:
						lesson_7.setText("7. " + textForCustom2.getText());
						ContentValues cv7 = new ContentValues();
						cv7.put("lesson", "7. " + textForCustom2.getText().toString());
						db.update(TABLE_NAME, cv7, "id = ?", new String[] { "7" });
						
						ContentValues cv1_7 = new ContentValues();
						cv1_7.put("lesson", "7. " + textForCustom2.getText().toString());
						db.update(TABLE_NAME_2, cv1_7, "id = ?", new String[] { "7" });
						
						textForCustom2.setText("");
						break;
					case 8:
						lesson_8.setText("8. " + textForCustom2.getText());
						ContentValues cv8 = new ContentValues();
						cv8.put("lesson", "8. " + textForCustom2.getText().toString());
						db.update(TABLE_NAME, cv8, "id = ?", new String[] { "8" });
						
						ContentValues cv1_8 = new ContentValues();
						cv1_8.put("lesson", "8. " + textForCustom2.getText().toString());
						db.update(TABLE_NAME_2, cv1_8, "id = ?", new String[] { "8" });
						
						textForCustom2.setText("");
						break;
					}
				}
			});
			
			OnClickListener ocl_btn_clear2 = new OnClickListener() {// кнопка очистить dialog
				public void onClick(View v) {
								textForCustom2.setText("");
				}
			};
			button_clear2.setOnClickListener(ocl_btn_clear2);
			
			adb2.setCancelable(true);
			ad = adb2.create();
			break;
			
		// Info dialog, whose text comes from the info_dialog string resource.
		case INFO_DIALOG:
			inflater = getLayoutInflater();
			layout = inflater.inflate(R.layout.dialog_info_custom,(ViewGroup) findViewById(R.id.ll_info_dialog));
			// поиск TextView
			
			textForCustom3 = (TextView) layout.findViewById(R.id.tv_info_dialog);
			String info_dialog_var = getString(R.string.info_dialog);
			textForCustom3.setText(info_dialog_var);
			AlertDialog.Builder adb3 = new AlertDialog.Builder(this);
			adb3.setView(layout);
			// кнопка
			adb3.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				// OK only closes the dialog.
				public void onClick(DialogInterface dialog, int id) {}
			});
			adb3.setCancelable(true);
			ad = adb3.create();
			break;
			
		// Confirms switching user mode; yes opens ChooseUser and closes this screen.
		case MENU_CH_USER:
			AlertDialog.Builder adb7 = new AlertDialog.Builder(this);
			adb7.setTitle("Смена режима пользователя.");
			adb7.setMessage("Вы хотите изменить пользовательский режим?");
			adb7.setPositiveButton("Да", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {					
						Intent intent2 = new Intent(getApplicationContext(),
								ChooseUser.class);
								startActivity(intent2);
								finish();
				}
			});
			adb7.setNeutralButton("Нет", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {}//Ничего не делаем
			});
			ad = adb7.create();
			break;
		// Confirms clearing; yes resets the day through clearAll and marks the result as unsent.
		case MENU_CLEAR:
			AlertDialog.Builder adb8 = new AlertDialog.Builder(this);
			adb8.setMessage("Очистить все текстовые поля?");
			adb8.setPositiveButton("Да", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {	
						clearAll();
						not_save = 1;
				}
			});
			adb8.setNeutralButton("Нет", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {}//Ничего не делаем
			});
			ad = adb8.create();
			break;
		// Reached from the back key. Yes discards the unsent state and returns to Title_menu.
		case NOT_SAVE_DIALOG:
			AlertDialog.Builder adb9 = new AlertDialog.Builder(this);
			adb9.setMessage("Изменения не сохранены на сервере, всё равно выйти?");
			adb9.setPositiveButton("Да", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {	
						Intent intent = new Intent(getApplicationContext(),
								Title_menu.class);
								startActivity(intent);
								finish();
				}
			});
			adb9.setNeutralButton("Нет", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {}//Ничего не делаем
			});
			ad = adb9.create();
			break;
		// Reached from the next button. Yes goes on to Next_Thursday without uploading.
		case NOT_SAVE_DIALOG_2:
			AlertDialog.Builder adb_d_2 = new AlertDialog.Builder(this);
			adb_d_2.setMessage("Изменения не сохранены на сервере, всё равно выйти?");
			adb_d_2.setPositiveButton("Да", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {	
						Intent intent = new Intent(getApplicationContext(),
								Next_Thursday.class);
								startActivity(intent);
								finish();
				}
			});
			adb_d_2.setNeutralButton("Нет", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {}//Ничего не делаем
			});
			ad = adb_d_2.create();
			break;
			
		// Score editor. Score changes go only to score_table and do not set not_save.
		case SCORE_INPUT_DIALOG:
			inflater = getLayoutInflater();
			layout = inflater.inflate(R.layout.custom_layout_1,(ViewGroup) findViewById(R.id.linear_layout_for_custom));
			// поиск EditText	
			textForCustom4 = (EditText) layout.findViewById(R.id.edit_for_custom_1);
			tv_cus_lay2 = (TextView) layout.findViewById(R.id.tv_cus_lay);
			tv_cus_lay2.setText("Ваша оценка"); //убираем стандартную надпись
			button_clear3 = (TextView) layout.findViewById(R.id.tv_clear_dialog);
			AlertDialog.Builder adb_score = new AlertDialog.Builder(this);
			adb_score.setView(layout);
			// кнопка
			adb_score.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Slot N is written to score_table row N + 24; slot 3, for example, updates
					// row 27.
					switch (var_score) {
						case 1:
							score_1.setText(textForCustom4.getText());
							ContentValues cv1 = new ContentValues();
							cv1.put("score", textForCustom4.getText().toString());
							db.update("score_table", cv1, "id = ?", new String[] {"25"});
							// Cleared after each use because the dialog is cached and not refilled
							// in onPrepareDialog.
							textForCustom4.setText("");
							break;
						case 2:
							score_2.setText(textForCustom4.getText());
							ContentValues cv2 = new ContentValues();
							cv2.put("score", textForCustom4.getText().toString());
							db.update("score_table", cv2, "id = ?", new String[] {"26"});
							textForCustom4.setText("");
							break;
						case 3:
							score_3.setText(textForCustom4.getText());
							ContentValues cv3 = new ContentValues();
							cv3.put("score", textForCustom4.getText().toString());
							db.update("score_table", cv3, "id = ?", new String[] {"27"});
							textForCustom4.setText("");
							break;
						case 4:
							score_4.setText(textForCustom4.getText());
							ContentValues cv4 = new ContentValues();
							cv4.put("score", textForCustom4.getText().toString());
							db.update("score_table", cv4, "id = ?", new String[] {"28"});
							textForCustom4.setText("");
							break;
						case 5:
							score_5.setText(textForCustom4.getText());
							ContentValues cv5 = new ContentValues();
							cv5.put("score", textForCustom4.getText().toString());
							db.update("score_table", cv5, "id = ?", new String[] {"29"});
							textForCustom4.setText("");
							break;
						case 6:
							score_6.setText(textForCustom4.getText());
							ContentValues cv6 = new ContentValues();
							cv6.put("score", textForCustom4.getText().toString());
							db.update("score_table", cv6, "id = ?", new String[] {"30"});
							textForCustom4.setText("");
							break;
						case 7:
							score_7.setText(textForCustom4.getText());
							ContentValues cv7 = new ContentValues();
							cv7.put("score", textForCustom4.getText().toString());
							db.update("score_table", cv7, "id = ?", new String[] {"31"});
							textForCustom4.setText("");
							break;
						case 8:
							score_8.setText(textForCustom4.getText());
							ContentValues cv8 = new ContentValues();
							cv8.put("score", textForCustom4.getText().toString());
							db.update("score_table", cv8, "id = ?", new String[] {"32"});
							textForCustom4.setText("");
							break;						
					}
				}
			});
			
			OnClickListener ocl_btn_clear3 = new OnClickListener() {// кнопка очистить dialog
				public void onClick(View v) {
								textForCustom4.setText("");
				}
			};
			button_clear3.setOnClickListener(ocl_btn_clear3);

			adb_score.setCancelable(true);
			ad = adb_score.create();
		break;	
		//Окончание выбора оценки
		default:
			// Unknown ids produce no dialog.
			ad = null;
		}
		return ad;
	}


	// Runs before every display of a managed dialog, including a cached one. Only the homework
	// editor is refilled, with the current text of the clicked slot, so editing starts from what
	// is shown.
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
	
	//Установка размера текста предметов и заданий
		public String setTextSize(String size){
			// Throws NumberFormatException for text that is not an integer. The size applies to
			// the 16 lesson and homework views, not to the scores, in the TextView default unit,
			// scaled pixels. The argument is returned unchanged.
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
	
	
//меню
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflated on the first menu open, which comes after onCreate has set user_type.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.new_menu, menu);
		//Отключаем недоступные пункты меню для пользователя user_user
		if (user_type.toString().equals("user_user")){
			// Read-only mode keeps these two entries visible but disabled.
			MenuItem item = menu.findItem(R.id.clear_all_menu_2);
			item.setEnabled(false);
			MenuItem item2 = menu.findItem(R.id.lessons_choice_menu_2);
			item2.setEnabled(false);
		}
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Обработка выбора меню
		switch (item.getItemId()) {
		case R.id.settings_menu_2:
			// Opens the font-size screen without closing this one; onResume applies the new size
			// on return.
			Intent intent = new Intent(getApplicationContext(), TextSize.class);
						startActivity(intent);
		break;
		
		case R.id.info_menu_2:
			showDialog(INFO_DIALOG);
		break;
		
		case R.id.close_menu_2:
			// Before closing, sends an update broadcast to MyWidget carrying the ids of all its
			// placed instances.
			Intent intentW = new Intent(this, MyWidget.class);
			intentW.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			int[] ids = AppWidgetManager.getInstance(this.getApplication()).getAppWidgetIds(new 
			ComponentName(this.getApplication(), MyWidget.class));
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
			Intent intent2 = new Intent(getApplicationContext(),
					Lessons_Choise_Panel.class);
					// Extra passed to the lesson-choice screen; this screen then closes.
					intent2.putExtra("back", "4");
					startActivity(intent2);
					finish();
		break;
		default:
            // Unhandled items return false so the framework can process them.
            return false;
		}
		return true;
	}
//меню
	
//Переопределяем действие кнопки назад на телефоне
	public void onBackPressed() {
		// Only an admin with unsent edits gets the confirmation; everyone else returns to
		// Title_menu directly.
		if ((not_save==1)&(user_type.toString().equals("admin_user"))) {
		showDialog(NOT_SAVE_DIALOG);
		}else{
		Intent intent = new Intent(getApplicationContext(),
				Title_menu.class);
				// CLEAR_TOP brings an existing Title_menu forward and removes the screens above it
				// instead of stacking a new copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing the helper also closes the database it opened.
		dbHelper.close();
	}

	//	Изменение размера текста всех элементов
	@Override
	protected void onResume() {
		super.onResume();
		// Читаем размер шрифта из preferences, иначе пустая строка
		sPref = getSharedPreferences("font_size_pref", MODE_PRIVATE);
		// Codes 1 to 4 map to 12, 14, 16 and 18; for example "3" gives 16. An empty or unknown
		// value leaves the current sizes unchanged.
		String font_size = sPref.getString("text_size","");
		if (font_size.toString().equals("1")){
			setTextSize("12");
		}else if (font_size.toString().equals("2")){
			setTextSize("14");
		}else if (font_size.toString().equals("3")){
			setTextSize("16");
		}else if (font_size.toString().equals("4")){
			setTextSize("18");
		}
	}
	
	// Expects an object with a "data" array whose elements each have "id" and "name". Each
	// element's id is shown as a toast, and res_id and res_name end up holding the last element's
	// values. An empty array shows nothing.
	public void JSONURL(String result) {
  		try {

  			JSONObject jsonRootObject = new JSONObject(result);
  			JSONArray jsonArray = jsonRootObject.getJSONArray("data");

  			for (int i = 0; i < jsonArray.length(); i++) {
  				res_id = jsonArray.getJSONObject(i).getString("id").toString();
  				res_name = jsonArray.getJSONObject(i).getString("name").toString();

           			Toast.makeText(getApplicationContext(),res_id, Toast.LENGTH_LONG).show();

  			}
  		} catch (Throwable t) {
  			// Any Throwable from parsing or a missing key is shown as a toast with its text
  			// instead of propagating.
  			Toast.makeText(getApplicationContext(),"Не удалось получить ответ от сервера. " + t.toString(),Toast.LENGTH_LONG).show();
  		}
  	}

  	// Uploads the visible lesson and homework texts on a background thread. onPreExecute shows a
  	// blocking progress dialog, doInBackground posts the form and saves the reply in js_res, and
  	// onPostExecute closes the dialog and hands js_res to JSONURL.
  	class RequestTask extends AsyncTask<String, String, String> {

  		@Override
  		protected String doInBackground(String... uri) {

  			// The reply is kept in js_res rather than returned; onPostExecute reads that field.
  			String html = "";
  			// Reset first, so a failed request never hands an earlier reply to JSONURL.
  			js_res = null;
  			try {
  				DefaultHttpClient hc = new DefaultHttpClient();
  				ResponseHandler<String> response = new BasicResponseHandler();
  				
  				HttpPost postMethod = new HttpPost(uri[0]);
  			
				// Capacity of 17: the user name plus eight lesson and eight homework fields.
				List<org.apache.http.NameValuePair> nameValuePairs = new ArrayList<org.apache.http.NameValuePair>(17);
				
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
				
				// The fields are sent form-encoded as UTF-8, so Cyrillic text keeps its
				// characters.
				postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

				// BasicResponseHandler returns the body as a string and throws for a status of 300
				// or above, which lands in the catch below.
				html = hc.execute(postMethod, response);
				hc.getConnectionManager().shutdown();
				js_res = html.toString();
				// Reached only after the reply has been received, so a failed post leaves the
				// edits marked as unsent.
				not_save = 0;
  				
  				if (!isCancelled())
  					;

  			} catch (final Throwable t) {
  				// Toast можно показать только из UI-потока
  				runOnUiThread(new Runnable() {
  					public void run() {
  						Toast.makeText(getApplicationContext(), "Не удалось отправить данные на сервер. " + t.toString(), Toast.LENGTH_LONG).show();
  					}
  				});

  			}
  			// The result is always null; the reply travels through js_res.
  			return null;
  		}

  		protected void onPostExecute(String result) {
  			// dialog is the field set in onPreExecute.
  			dialog.dismiss();
  			JSONURL(js_res);
  			super.onPostExecute(result);
  		}

  		@Override
  		protected void onPreExecute() {

  			// The back key and outside taps cannot close the progress dialog, so the cancel button
  			// is the only way to dismiss it before the task finishes.
  			dialog = new ProgressDialog(Thursday_Activity.this);
  			dialog.setMessage("Отправка данных на сервер...");
  			dialog.setButton("Отмена", new DialogInterface.OnClickListener() {
  				public void onClick(DialogInterface dialog, int id) {
  					// Cancels the task with interruption. A cancelled AsyncTask calls onCancelled
  					// instead of onPostExecute, so JSONURL is not run.
  					rt.cancel(true);
  					Toast.makeText(getApplicationContext(),"Отправка отменена", Toast.LENGTH_LONG).show();
  				}
  			});
  			dialog.setIndeterminate(true);
  			dialog.setCancelable(false);
  			dialog.show();
  			super.onPreExecute();
  		}

  	}
  	
  	// Returns true when an active network exists and is connected or connecting; with no active
  	// network it returns false.
  	public boolean isOnline() {
  		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
  		NetworkInfo netInfo = cm.getActiveNetworkInfo();
  		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
  			return true;
  		}
  		return false;
  	}
 
	//Процедура очистки всех текстовых полей панели Script
	public void clearAll() {
		//1 
		lesson_1.setText("1.");	
		// Resets all eight slots of TABLE_NAME to the bare slot number and an empty homework, one
		// update per column. Lesson names in TABLE_NAME_2 and scores in score_table are left as
		// they are.
		cv = new ContentValues();
		cv.put("lesson", "1.");
		db.update(TABLE_NAME, cv, "id = ?", new String[] {"1"});
		
		mission_1.setText("");
		cv = new ContentValues();
		cv.put("homework", "");
		db.update(TABLE_NAME, cv, "id = ?", new String[] {"1"});
		//2
		lesson_2.setText("2.");
		cv = new ContentValues();
		cv.put("lesson", "2.");
		db.update(TABLE_NAME, cv, "id = ?", new String[] {"2"});
		
		mission_2.setText("");
		cv = new ContentValues();
		cv.put("homework", "");
		db.update(TABLE_NAME, cv, "id = ?", new String[] {"2"});
		//3
		lesson_3.setText("3.");
		cv = new ContentValues();
		cv.put("lesson", "3.");
		db.update(TABLE_NAME, cv, "id = ?", new String[] {"3"});
		
		mission_3.setText("");
		cv = new ContentValues();
		cv.put("homework", "");
		db.update(TABLE_NAME, cv, "id = ?", new String[] {"3"});
		//4
		lesson_4.setText("4.");
		cv = new ContentValues();
		cv.put("lesson", "4.");
		db.update(TABLE_NAME, cv, "id = ?", new String[] {"4"});
		
		mission_4.setText("");
		cv = new ContentValues();
		cv.put("homework", "");
		db.update(TABLE_NAME, cv, "id = ?", new String[] {"4"});
		//5
		lesson_5.setText("5.");
		cv = new ContentValues();
		cv.put("lesson", "5.");
		db.update(TABLE_NAME, cv, "id = ?", new String[] {"5"});
		
		mission_5.setText("");
		cv = new ContentValues();
		cv.put("homework", "");
		db.update(TABLE_NAME, cv, "id = ?", new String[] {"5"});
		//6
		lesson_6.setText("6.");
		cv = new ContentValues();
		cv.put("lesson", "6.");
		db.update(TABLE_NAME, cv, "id = ?", new String[] {"6"});
		
		mission_6.setText("");
		cv = new ContentValues();
		cv.put("homework", "");
		db.update(TABLE_NAME, cv, "id = ?", new String[] {"6"});
		//7
		lesson_7.setText("7.");
		cv = new ContentValues();
		cv.put("lesson", "7.");
		db.update(TABLE_NAME, cv, "id = ?", new String[] {"7"});
		
		mission_7.setText("");
		cv = new ContentValues();
		cv.put("homework", "");
		db.update(TABLE_NAME, cv, "id = ?", new String[] {"7"});
		//8
		lesson_8.setText("8.");
		cv = new ContentValues();
		cv.put("lesson", "8.");
		db.update(TABLE_NAME, cv, "id = ?", new String[] {"8"});
		
		mission_8.setText("");
		cv = new ContentValues();
		cv.put("homework", "");
		db.update(TABLE_NAME, cv, "id = ?", new String[] {"8"});
		
	}
	
	
// Opens the MY_DB file at DB_VERSION. Its create and upgrade hooks do nothing, so every table read
// here must already exist in that file.
class DBHelper extends SQLiteOpenHelper {

		/**
		 * Passes a null cursor factory, so the default cursors are used.
		 */
		public DBHelper(Context context) {
			// конструктор суперкласса
			super(context, MY_DB, null, DB_VERSION);		
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			}
		

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
	}
	
	
}
