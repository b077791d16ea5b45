/*
 * Shows and edits the eight lesson slots and their homework for the coming Monday, loaded into
 * parallel arrays from the local SQLite table next_monday_table, with the subject picker's choices
 * read from lessons_list_table. Unless the stored user type is "user_user", tapping a slot stores
 * its number in var_lesson or var_mission and opens a dialog whose callbacks read that number, so
 * the field must be set before showDialog. Each confirmed edit updates both the view and the
 * matching row (id 1 to 8) at once, and sets not_save to 1. For "admin_user" the visible save
 * button posts all sixteen texts plus the login name to the server through RequestTask, which
 * clears not_save on success. Leaving while not_save is 1 as admin prompts before discarding the
 * unsent state.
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

public class Next_Monday extends Activity {

	/**
	 * Formats the computed Monday as day.month.year for the header; created in onCreate.
	 */
	@SuppressLint("SimpleDateFormat") SimpleDateFormat formatter;
	
	/**
	 * Owns the connection to database MY_DB; closing it in onDestroy also closes db.
	 */
	DBHelper dbHelper;
	final String MY_DB = "myDB7";
	/**
	 * 1 after any local edit or clear, reset to 0 only when the upload succeeds; onBackPressed
	 * reads it for admins.
	 */
	public int not_save = 0;
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog; each must stay unique, as the
	 * Activity caches one dialog per id.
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
	/**
	 * Holds 1 to 8; set by the click handler before LESSON_1_DIALOG or OTHER_1_DIALOG opens and
	 * read in their OK callbacks to pick the row and view.
	 */
	public int var_lesson;//переменная для выбора урока в диалоге
	/**
	 * Holds 1 to 8; set before MISSION_1_DIALOG opens and read both in onPrepareDialog and in the
	 * OK callback.
	 */
	public int var_mission;//переменная для выбора дз в диалоге
	
	final int VISIBLE = View.VISIBLE;
	final int GONE = View.GONE;
	
	LayoutInflater inflater;
	View layout;
	TextView textForCustom3;//настраиваемое текстовое поле 
	EditText textForCustom;//настраиваемое поле для диалога дз
	TextView tv_cus_lay;//надпись в диалоге дз
	EditText textForCustom2;//настраиваемое поле для диалога предметов
	TextView tv_cus_lay2;//надпись в диалоге предмета
	TextView lesson_1;//поле вывода 1 предмета
	TextView lesson_2;
	TextView lesson_3;
	TextView lesson_4;
	TextView lesson_5;
	TextView lesson_6;
	TextView lesson_7;
	TextView lesson_8;
	TextView mission_1;//поле дз на 1 предмет
	TextView mission_2;
	TextView mission_3;
	TextView mission_4;
	TextView mission_5;
	TextView mission_6;
	TextView mission_7;
	TextView mission_8;
	TextView button_clear;//кнопка очистки в диалоге дз
	TextView button_clear2;//кнопка очистки в диалоге уроков
	TextView header_next_monday_act;
	
	Calendar calendar; 
	int day;
	int month;
	int year;
	int week;
	
	Button btn_save_monday;
	
	Cursor c;
	SQLiteDatabase db;
	
	final int DB_VERSION = 6;
	final String TABLE_NAME = "next_monday_table";
	
	/**
	 * Collects the subject names from lessons_list_table, then gets "Другое" appended last before
	 * being copied to lessons_array.
	 */
	ArrayList<String> arr_lst;
	/**
	 * Items of the subject picker; its last entry always means "type your own" and opens
	 * OTHER_1_DIALOG instead of saving.
	 */
	String[] lessons_array;
	/**
	 * Index i holds the text stored for row id i + 1, so slot numbers map to indexes 0 to 7.
	 */
	String[] monday_lesson;
	String[] monday_mission;
	
	public String res_id;
	public String res_name;
	SharedPreferences sPref;
	SharedPreferences sPref_user;
	SharedPreferences sPref_user_login;
	
	/**
	 * Kept in a field so the progress dialog's cancel button can cancel the running upload.
	 */
	RequestTask rt;
	private ProgressDialog dialog;
	/**
	 * Raw server reply written by RequestTask on the worker thread and read in onPostExecute; null
	 * when the request failed.
	 */
	public String js_res;
	
	public String user_name;
	
	public String user_type;

	/**
	 * Builds the screen: binds views, opens the database, computes next Monday for the header,
	 * sets the save button's visibility by user type, fills the sixteen fields from the table and,
	 * for editing users, wires one shared click listener.
	 */
	@Override
	@SuppressLint("SimpleDateFormat") 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.next_monday);
		
		// Loads an ad into the AdView declared in the layout.
		AdView adView = (AdView)this.findViewById(R.id.adView);//код для рекламы
		AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
		
		lesson_1 = (TextView)findViewById(R.id.lesson_1_next_monday);
		mission_1 = (TextView)findViewById(R.id.mission_1_next_monday);
		lesson_2 = (TextView)findViewById(R.id.lesson_2_next_monday);
		mission_2 = (TextView)findViewById(R.id.mission_2_next_monday);
		lesson_3 = (TextView)findViewById(R.id.lesson_3_next_monday);
		mission_3 = (TextView)findViewById(R.id.mission_3_next_monday);
		lesson_4 = (TextView)findViewById(R.id.lesson_4_next_monday);
		mission_4 = (TextView)findViewById(R.id.mission_4_next_monday);
		lesson_5 = (TextView)findViewById(R.id.lesson_5_next_monday);
		mission_5 = (TextView)findViewById(R.id.mission_5_next_monday);
		lesson_6 = (TextView)findViewById(R.id.lesson_6_next_monday);
		mission_6 = (TextView)findViewById(R.id.mission_6_next_monday);
		lesson_7 = (TextView)findViewById(R.id.lesson_7_next_monday);
		mission_7 = (TextView)findViewById(R.id.mission_7_next_monday);
		lesson_8 = (TextView)findViewById(R.id.lesson_8_next_monday);
		mission_8 = (TextView)findViewById(R.id.mission_8_next_monday);
		header_next_monday_act = (TextView)findViewById(R.id.header_next_monday_act);
		
		
		btn_save_monday = (Button)findViewById(R.id.btn_save__next_monday);
		
		// Eight slots each; rows missing from the table leave null entries, which setText shows as
		// empty.
		monday_lesson = new String[8];
		monday_mission = new String[8];
		
		arr_lst = new ArrayList<String>();
		
		// Opening here means db stays valid until onDestroy closes the helper.
		dbHelper = new DBHelper(this);
		// подключаемся к БД
		db = dbHelper.getWritableDatabase();
		
		// The login name is sent as user_name with every upload; an empty string is used when none
		// was stored.
		sPref_user_login = getSharedPreferences("choose_user_login", MODE_PRIVATE);
		user_name = sPref_user_login.getString("user_login", "");
		
		calendar = new GregorianCalendar();
		// сдвигаем дату на ближайший следующий понедельник
		week = calendar.get(Calendar.DAY_OF_WEEK);
		// Adds the days left until Monday, with Monday itself moving a full week ahead, so the
		// result is never today. Example: on a Wednesday DAY_OF_WEEK is WEDNESDAY, 5 days are
		// added and the header shows the following Monday.
		switch (week) {
        case Calendar.SUNDAY :
        	calendar.add(Calendar.DATE,1 );
        	break;
        case Calendar.MONDAY:   
        	calendar.add(Calendar.DATE, 7);
        	break;
        case Calendar.TUESDAY:   
        	calendar.add(Calendar.DATE, 6);
        	break;
        case Calendar.WEDNESDAY:   
        	calendar.add(Calendar.DATE, 5);
        	break;
        case Calendar.THURSDAY:   
        	calendar.add(Calendar.DATE, 4);
        	break;
        case Calendar.FRIDAY:   
        	calendar.add(Calendar.DATE, 3);
        	break;
        case Calendar.SATURDAY:   
        	calendar.add(Calendar.DATE, 2);
        	break;
		}
		// Pattern gives e.g. 07.09.2020-style text: two-digit day, two-digit month, four-digit
		// year.
		formatter = new SimpleDateFormat("dd.MM.yyyy");
		
		String headTitle = getString(R.string.monday_txt);
		header_next_monday_act.setText(headTitle + " " + formatter.format(calendar.getTime()));
		
		// Any type other than the three checked strings leaves the button with the visibility set
		// in the layout.
		sPref_user = getSharedPreferences("choose_user_pref", MODE_PRIVATE);
		user_type = sPref_user.getString("type_user", "");
		
		
		// Only "admin_user" gets a visible save button; "simple_user" can edit locally but not
		// upload.
		if (user_type.toString().equals("simple_user"))
		{
			btn_save_monday.setVisibility(GONE);
		}
		else if (user_type.toString().equals("admin_user"))
		{
			btn_save_monday.setVisibility(VISIBLE);
		}
		else if (user_type.toString().equals("user_user"))
		{
			btn_save_monday.setVisibility(GONE);
		}
		
		// Reads every row; the id column decides the slot, so row order in the table does not
		// matter.
		c = db.query(TABLE_NAME, null, null, null, null, null, null);//добираем данные в массивы
		if (c.moveToFirst()) 
		{
			idColIndex = c.getColumnIndex("id");
			lessonColIndex = c.getColumnIndex("lesson");
			homeworkColIndex = c.getColumnIndex("homework");
			do{
				int q = c.getInt(idColIndex);
				// Ids must lie in 1 to 8, since id 1 lands at index 0 and id 8 at index 7.
				monday_lesson[q - 1] = c.getString(lessonColIndex);
				monday_mission[q - 1] = c.getString(homeworkColIndex);	
			} while (c.moveToNext());
		}
		c.close();
		// Each row contributes one picker entry in table order; an empty table leaves only
		// "Другое".
		Cursor c1 = db.query("lessons_list_table", null, null, null, null, null, null);//добираем весь список уроков
		if (c1.moveToFirst())
		{
			lessonsArrayColIndex = c1.getColumnIndex("les_list");
			do{
				arr_lst.add(c1.getString(lessonsArrayColIndex));
			} while (c1.moveToNext());
		}
		c1.close();
		// Appended after the table entries so it is always the last index, which the picker
		// callback compares against.
		arr_lst.add("Другое");
		// Example: three stored subjects give a four-item array whose index 3 is "Другое".
		lessons_array = arr_lst.toArray(new String[0]);
		// Views show exactly the stored strings, which by convention already carry their "N."
		// prefix.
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

		// "user_user" gets no listener at all, so the screen is read-only for that type.
		if (!user_type.toString().equals("user_user")) {
			// обработчик нажатий
			OnClickListener onclick_click = new OnClickListener() {
				
				// Every lesson case sets var_lesson before showDialog, since the picker's callback
				// reads it later; every mission case sets var_mission first because
				// onPrepareDialog uses it during showDialog.
				public void onClick(View v) {
					switch (v.getId())
					{
					case R.id.lesson_1_next_monday:
						var_lesson = 1;
						showDialog(LESSON_1_DIALOG);
						break;
					case R.id.mission_1_next_monday:
						var_mission = 1;
						showDialog(MISSION_1_DIALOG);
						// showDialog creates the dialog synchronously on first use, so
						// textForCustom exists by the time focus is requested.
						textForCustom.requestFocus();
						break;
					case R.id.lesson_2_next_monday:
						var_lesson = 2;
						showDialog(LESSON_1_DIALOG);
						break;
					case R.id.mission_2_next_monday:
						var_mission = 2;
						showDialog(MISSION_1_DIALOG);
						textForCustom.requestFocus();
						break;
					case R.id.lesson_3_next_monday:
						var_lesson = 3;
						showDialog(LESSON_1_DIALOG);
						break;
					case R.id.mission_3_next_monday:
						var_mission = 3;
						showDialog(MISSION_1_DIALOG);
						textForCustom.requestFocus();
						break;
					case R.id.lesson_4_next_monday:
						var_lesson = 4;
						showDialog(LESSON_1_DIALOG);
						break;
					case R.id.mission_4_next_monday:
						var_mission = 4;
						showDialog(MISSION_1_DIALOG);
						textForCustom.requestFocus();
						break;
					case R.id.lesson_5_next_monday:
						var_lesson = 5;
						showDialog(LESSON_1_DIALOG);
						break;
					case R.id.mission_5_next_monday:
						var_mission = 5;
						showDialog(MISSION_1_DIALOG);
						textForCustom.requestFocus();
						break;
					case R.id.lesson_6_next_monday:
						var_lesson = 6;
						showDialog(LESSON_1_DIALOG);
						break;
					case R.id.mission_6_next_monday:
						var_mission = 6;
						showDialog(MISSION_1_DIALOG);
						textForCustom.requestFocus();
						break;
					case R.id.lesson_7_next_monday:
						var_lesson = 7;
						showDialog(LESSON_1_DIALOG);
						break;
					case R.id.mission_7_next_monday:
						var_mission = 7;
						showDialog(MISSION_1_DIALOG);
						textForCustom.requestFocus();
						break;
					case R.id.lesson_8_next_monday:
						var_lesson = 8;
						showDialog(LESSON_1_DIALOG);
						break;
					case R.id.mission_8_next_monday:
						var_mission = 8;
						showDialog(MISSION_1_DIALOG);
						textForCustom.requestFocus();
						break;
					// Upload path: only reachable for users whose button is visible.
					case R.id.btn_save__next_monday:
						if (lesson_1.getText().equals("")) lesson_1.setText("1.");
						// Checks for an active or connecting network first; without one only a
						// toast is shown and nothing is sent.
						if (isOnline()) {
						rt = new RequestTask();
						rt.execute(BuildConfig.SERVER_URL + "next_monday.php");
						} else 
							Toast.makeText(getApplicationContext(),
	                                "Нет доступа в сеть Интернет!", Toast.LENGTH_LONG)
	                                .show();
						break;
					}
				}
				
			};

			// присваиваем обработчик всем кнопкам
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
	 * Builds each dialog once per id; the Activity caches the result, so later showDialog calls
	 * reuse it unless removeDialog drops it. Returns null for ids without a case.
	 */
	@Override
	@SuppressLint("CutPasteId") 
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Subject picker built from lessons_array as it was when this dialog was first created.
		case LESSON_1_DIALOG:
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setTitle("Выберите предмет");
			builder1.setItems(lessons_array,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							// Index of the trailing "Другое" entry, e.g. 3 for a four-item array.
							int les_lenth = lessons_array.length - 1;
							if (item != les_lenth) {
								// Marks the local change as not yet uploaded.
								not_save = 1;
								switch (var_lesson)
								{
								case 1:
									// Writes the same "1. " prefixed text to the view and to row
									// id 1, keeping screen and table in step.
									lesson_1.setText("1. " + lessons_array[item]);
									ContentValues cv1 = new ContentValues();
									cv1.put("lesson", "1. " + lessons_array[item] );
									db.update(TABLE_NAME, cv1, "id = ?", new String[] { "1" });
									lesson_1.setTypeface(null, Typeface.BOLD);
									break;
								case 2:
									lesson_2.setText("2. " + lessons_array[item]);
									ContentValues cv2 = new ContentValues();
									cv2.put("lesson", "2. " + lessons_array[item] );
									db.update(TABLE_NAME, cv2, "id = ?", new String[] { "2" });
									break;
								case 3:
									lesson_3.setText("3. " + lessons_array[item]);
									ContentValues cv3 = new ContentValues();
									cv3.put("lesson", "3. " + lessons_array[item] );
									db.update(TABLE_NAME, cv3, "id = ?", new String[] { "3" });
									break;
								case 4:
									lesson_4.setText("4. " + lessons_array[item]);
									ContentValues cv4 = new ContentValues();
									cv4.put("lesson", "4. " + lessons_array[item] );
									db.update(TABLE_NAME, cv4, "id = ?", new String[] { "4" });
									break;
								case 5:
									lesson_5.setText("5. " + lessons_array[item]);
									ContentValues cv5 = new ContentValues();
									cv5.put("lesson", "5. " + lessons_array[item] );
									db.update(TABLE_NAME, cv5, "id = ?", new String[] { "5" });
									break;
								case 6:
									lesson_6.setText("6. " + lessons_array[item]);
									ContentValues cv6 = new ContentValues();
									cv6.put("lesson", "6. " + lessons_array[item] );
									db.update(TABLE_NAME, cv6, "id = ?", new String[] { "6" });
									break;
								case 7:
									lesson_7.setText("7. " + lessons_array[item]);
									ContentValues cv7 = new ContentValues();
									cv7.put("lesson", "7. " + lessons_array[item] );
									db.update(TABLE_NAME, cv7, "id = ?", new String[] { "7" });
									break;
								case 8:
									lesson_8.setText("8. " + lessons_array[item]);
									ContentValues cv8 = new ContentValues();
									cv8.put("lesson", "8. " + lessons_array[item] );
									db.update(TABLE_NAME, cv8, "id = ?", new String[] { "8" });
									break;
								}
							} else {
								// Opens the free-text subject dialog; var_lesson is still set, so
								// its OK button fills the same slot.
								showDialog(OTHER_1_DIALOG);
								textForCustom2.requestFocus();
							}
						}
					});
			dialog = builder1.create();
			break;
		// Free-text homework editor; its fields are reassigned each time the dialog is rebuilt.
		case MISSION_1_DIALOG:
			inflater = getLayoutInflater();
		    layout = inflater.inflate(R.layout.custom_layout_1,
		        (ViewGroup) findViewById(R.id.linear_layout_for_custom));
		    textForCustom = (EditText) layout.findViewById(R.id.edit_for_custom_1);//настраиваемое поле для диалога дз
		    tv_cus_lay = (TextView) layout.findViewById(R.id.tv_cus_lay);//надпись в диалоге дз
		    tv_cus_lay.setText("Введите задание");
		    button_clear = (TextView) layout.findViewById(R.id.tv_clear_dialog);
		    // The inflated layout supplies the edit field, its caption and a clear label.
		    AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
		    builder2.setView(layout);
		    builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int id) {
		    	   // Copies the field text to the chosen slot's view and its homework column, then
		    	   // marks the change unsent.
		    	   not_save = 1;
		    	   switch (var_mission)
					{
					case 1:
						mission_1.setText(textForCustom.getText());
						ContentValues cv1 = new ContentValues();
						cv1.put("homework", textForCustom.getText().toString() );
						db.update(TABLE_NAME, cv1, "id = ?", new String[] { "1" });
						break;
					case 2:
						mission_2.setText(textForCustom.getText());
						ContentValues cv2 = new ContentValues();
						cv2.put("homework", textForCustom.getText().toString() );
						db.update(TABLE_NAME, cv2, "id = ?", new String[] { "2" });
						break;
					case 3:
						mission_3.setText(textForCustom.getText());
						ContentValues cv3 = new ContentValues();
						cv3.put("homework", textForCustom.getText().toString() );
						db.update(TABLE_NAME, cv3, "id = ?", new String[] { "3" });
						break;
					case 4:
						mission_4.setText(textForCustom.getText());
						ContentValues cv4 = new ContentValues();
						cv4.put("homework", textForCustom.getText().toString() );
						db.update(TABLE_NAME, cv4, "id = ?", new String[] { "4" });
						break;
					case 5:
						mission_5.setText(textForCustom.getText());
						ContentValues cv5 = new ContentValues();
						cv5.put("homework", textForCustom.getText().toString() );
						db.update(TABLE_NAME, cv5, "id = ?", new String[] { "5" });
						break;
					case 6:
						mission_6.setText(textForCustom.getText());
						ContentValues cv6 = new ContentValues();
						cv6.put("homework", textForCustom.getText().toString() );
						db.update(TABLE_NAME, cv6, "id = ?", new String[] { "6" });
						break;
					case 7:
						mission_7.setText(textForCustom.getText());
						ContentValues cv7 = new ContentValues();
						cv7.put("homework", textForCustom.getText().toString() );
						db.update(TABLE_NAME, cv7, "id = ?", new String[] { "7" });
						break;
					case 8:
						mission_8.setText(textForCustom.getText());
						ContentValues cv8 = new ContentValues();
						cv8.put("homework", textForCustom.getText().toString() );
						db.update(TABLE_NAME, cv8, "id = ?", new String[] { "8" });
						break;
					}
		    	  // Dropping the cached dialog makes the next tap rebuild it with fresh views.
		    	  removeDialog(MISSION_1_DIALOG);
		    	  }
		   
		    });
		    
		    // Clears only the edit field; nothing is saved until OK is pressed.
		    OnClickListener ocl_btn_clear = new OnClickListener() {
				
				public void onClick(View v) {
					
					textForCustom.setText("");	
				}
			};
			button_clear.setOnClickListener(ocl_btn_clear);
		    // Back or an outside tap closes without saving; the dialog stays cached, and
		    // onPrepareDialog refills it from the slot on next opening.
		    builder2.setCancelable(true);
		    dialog = builder2.create();
			break;
		// Confirm-before-clear: "Да" resets every slot through clearAll and marks the change
		// unsent; "Нет" only closes.
		case MENU_CLEAR:
		    AlertDialog.Builder builder6 = new AlertDialog.Builder(this);
		    builder6.setMessage("Очистить все текстовые поля?");
		    builder6.setPositiveButton("Да", new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int id) {
		    	   clearAll();
		    	   not_save = 1;
		    	  }
		   
		    });
		    builder6.setNeutralButton("Нет", new DialogInterface.OnClickListener() {
			       public void onClick(DialogInterface dialog, int id) {
			    	  
			    	  }
			   
			    });
		    dialog = builder6.create();
			break;
		// Shown by onBackPressed for admins with unsent changes; "Да" returns to Title_menu and
		// finishes, "Нет" stays.
		case NOT_SAVE_DIALOG:
		    AlertDialog.Builder builder7 = new AlertDialog.Builder(this);
		    builder7.setMessage("Изменения не сохранены на сервере, всё равно выйти?");
		    builder7.setPositiveButton("Да", new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int id) {
		    	   Intent intent = new Intent(getApplicationContext(),
							Title_menu.class);
					startActivity(intent);
					finish();
		    	  }
		   
		    });
		    builder7.setNeutralButton("Нет", new DialogInterface.OnClickListener() {
			       public void onClick(DialogInterface dialog, int id) {
			    	  
			    	  }
			   
			    });
		    dialog = builder7.create();
			break;
		// Free-text subject editor reached from the picker's last item.
		case OTHER_1_DIALOG:
			inflater = getLayoutInflater();
		    layout = inflater.inflate(R.layout.custom_layout_1,
		        (ViewGroup) findViewById(R.id.linear_layout_for_custom));
		    textForCustom2 = (EditText) layout.findViewById(R.id.edit_for_custom_1);//настраиваемое поле для диалога уроков
		    tv_cus_lay2 = (TextView) layout.findViewById(R.id.tv_cus_lay);//надпись в диалоге предмета
		    tv_cus_lay2.setText("Введите предмет");
		    button_clear2 = (TextView) layout.findViewById(R.id.tv_clear_dialog);
		    AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
		    builder3.setView(layout);
		    // Prefixes the typed text with the slot number, stores it in the lesson column, and
		    // empties the field because this dialog is cached and reused.
		    builder3.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int id) {
		    	   not_save = 1;
		    	   switch (var_lesson)
					{
					case 1:
						lesson_1.setText("1. " + textForCustom2.getText());
						ContentValues cv1 = new ContentValues();
						cv1.put("lesson", "1. " + textForCustom2.getText().toString() );
						db.update(TABLE_NAME, cv1, "id = ?", new String[] { "1" });
						// Emptied after saving so the next opening starts blank.
						textForCustom2.setText("");
						lesson_1.setTypeface(null, Typeface.BOLD);
						break;
					case 2:
						lesson_2.setText("2. " + textForCustom2.getText());
						ContentValues cv2 = new ContentValues();
						cv2.put("lesson", "2. " + textForCustom2.getText().toString() );
						db.update(TABLE_NAME, cv2, "id = ?", new String[] { "2" });
						textForCustom2.setText("");
						break;
					case 3:
						lesson_3.setText("3. " + textForCustom2.getText());
						ContentValues cv3 = new ContentValues();
						cv3.put("lesson", "3. " + textForCustom2.getText().toString() );
						db.update(TABLE_NAME, cv3, "id = ?", new String[] { "3" });
						textForCustom2.setText("");
						break;
					case 4:
						lesson_4.setText("4. " + textForCustom2.getText());
						ContentValues cv4 = new ContentValues();
						cv4.put("lesson", "4. " + textForCustom2.getText().toString() );
						db.update(TABLE_NAME, cv4, "id = ?", new String[] { "4" });
						textForCustom2.setText("");
						break;
					case 5:
						lesson_5.setText("5. " + textForCustom2.getText());
						ContentValues cv5 = new ContentValues();
						cv5.put("lesson", "5. " + textForCustom2.getText().toString() );
						db.update(TABLE_NAME, cv5, "id = ?", new String[] { "5" });
						textForCustom2.setText("");
						break;
					case 6:
						lesson_6.setText("6. " + textForCustom2.getText());
						ContentValues cv6 = new ContentValues();
						cv6.put("lesson", "6. " + textForCustom2.getText().toString() );
						db.update(TABLE_NAME, cv6, "id = ?", new String[] { "6" });
						textForCustom2.setText("");
						break;
					case 7:
						lesson_7.setText("7. " + textForCustom2.getText());
						ContentValues cv7 = new ContentValues();
						cv7.put("lesson", "7. " + textForCustom2.getText().toString() );
						db.update(TABLE_NAME, cv7, "id = ?", new String[] { "7" });
						textForCustom2.setText("");
						break;
					case 8:
						lesson_8.setText("8. " + textForCustom2.getText());
						ContentValues cv8 = new ContentValues();
						cv8.put("lesson", "8. " + textForCustom2.getText().toString() );
						db.update(TABLE_NAME, cv8, "id = ?", new String[] { "8" });
						textForCustom2.setText("");
						break;
					}
		    	  }
		    
		    });
		    
		    // Clears the typed subject without saving anything.
		    OnClickListener ocl_btn_clear2 = new OnClickListener() {
				
				public void onClick(View v) {
					textForCustom2.setText("");
				}
			};
			button_clear2.setOnClickListener(ocl_btn_clear2);
		    
		    builder3.setCancelable(true);
		    dialog = builder3.create();
			break;
		// Shows the info_dialog string in a custom layout; OK only closes it.
		case INFO_DIALOG:
			inflater = getLayoutInflater();
		    layout = inflater.inflate(R.layout.dialog_info_custom,
		        (ViewGroup) findViewById(R.id.ll_info_dialog));
		    textForCustom3 = (TextView) layout.findViewById(R.id.tv_info_dialog);//настраиваемое текстовое поле
		    String info_dialog_var = getString(R.string.info_dialog);
		    textForCustom3.setText(info_dialog_var);
		    AlertDialog.Builder builder4 = new AlertDialog.Builder(this);
		    builder4.setView(layout);
		    builder4.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int id) {
		    	   
		    	  }
		    
		    });
		    
		    builder4.setCancelable(true);
		    dialog = builder4.create();
			break;
		// "Да" opens ChooseUser and finishes this screen; "Нет" only closes the dialog.
		case MENU_CH_USER:
			AlertDialog.Builder builder5 = new AlertDialog.Builder(this);
			builder5.setTitle("Смена режима пользователя.");
			builder5.setMessage("Вы хотите изменить пользовательский режим?");
			builder5.setPositiveButton("Да", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
							Intent intent2 = new Intent(getApplicationContext(), ChooseUser.class);
					    	startActivity(intent2);
							finish();
						}
					});
			builder5.setNeutralButton("Нет",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {

						}
					});
			dialog = builder5.create();
			break;
		}
		return dialog;
	}
	
	/**
	 * Runs before every display of a cached dialog; only the homework dialog needs its field
	 * reloaded.
	 */
	@Override
    protected void onPrepareDialog(int id, Dialog dialog) {
       super.onPrepareDialog(id, dialog);
       // Prefills the editor with the chosen slot's current homework, so OK without changes
       // rewrites the same text.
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
     * Applies one size to all sixteen fields and returns its argument unchanged.
     */
    public String setTextSize(String size) {

		// Throws NumberFormatException for non-numeric input; callers here pass only "12" to "18".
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
    
    /**
     * Inflates the shared menu; for "user_user" the clear and subject-list entries stay visible
     * but disabled.
     */
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.new_menu, menu);
		if (user_type.toString().equals("user_user"))
		{
			MenuItem item = menu.findItem(R.id.clear_all_menu_2);
			item.setEnabled(false);
			MenuItem item2 = menu.findItem(R.id.lessons_choice_menu_2);
			item2.setEnabled(false);
		}
		return true;
	}
    
    /**
     * Returns true for handled items and false otherwise, so unknown ids fall through to the
     * system.
     */
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.settings_menu_2:
			Intent intent = new Intent(getApplicationContext(),
					TextSize.class);
			startActivity(intent);
			
			break;
		case R.id.info_menu_2:
			showDialog(INFO_DIALOG);
			break;
		// Before closing, asks every placed MyWidget instance to refresh by broadcasting an update
		// with all their ids.
		case R.id.close_menu_2:
			Intent intentW = new Intent(this, MyWidget.class);
			intentW.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			// Collects the ids of every widget instance of MyWidget for this app.
			int[] ids = AppWidgetManager.getInstance(getApplication())
					.getAppWidgetIds(
							new ComponentName(getApplication(),
									MyWidget.class));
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
		// Opens the subject list editor and finishes this screen; the extra "back" = "7" is passed
		// along with it.
		case R.id.lessons_choice_menu_2:
			Intent intent2 = new Intent(getApplicationContext(),
					Lessons_Choise_Panel.class);
			intent2.putExtra("back", "7");
			startActivity(intent2);
			finish();
			break;
		default:
			return false;
		}
		return true;
	}
    
    /**
     * Opens MY_DB at DB_VERSION without creating or migrating any table; the queries here expect
     * next_monday_table and lessons_list_table to exist.
     */
    class DBHelper extends SQLiteOpenHelper {

		public DBHelper(Context context) {
			// конструктор суперкласса
			super(context, MY_DB, null, DB_VERSION);

		}

		/**
		 * Empty: a fresh database gets no schema from this helper.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {


		}

		/**
		 * Empty: a version change leaves existing tables as they are.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}
	}
    
    /**
     * Column positions found in onCreate from the cursor's column names.
     */
    int idColIndex;
	int lessonColIndex;
	int homeworkColIndex;
	int lessonsArrayColIndex;
	
	/**
	 * Admins with unsent edits get the confirmation dialog; everyone else returns to Title_menu
	 * directly.
	 */
	@Override
	public void onBackPressed() {
		// Uses non-short-circuit &, so both sides are always evaluated; the result is the same as
		// with &&.
		if (not_save == 1 & user_type.toString().equals("admin_user")){
			showDialog(NOT_SAVE_DIALOG);
		} else{
		   Intent intent = new Intent(getApplicationContext(),
				Title_menu.class);
		// Clears activities above an existing Title_menu instead of stacking a new copy on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intent);
	    finish();
		}
	}
	
	/**
	 * Closing the helper also closes db, so no database call may follow this.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbHelper.close();
	}

	/**
	 * Re-reads the size setting on every return, so a change made in TextSize applies when the
	 * user comes back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		sPref = getSharedPreferences("font_size_pref", MODE_PRIVATE);
		String font_size = sPref.getString("text_size", "");
		// Maps setting "1" to 12, "2" to 14, "3" to 16 and "4" to 18; any other value, including
		// unset, keeps the current sizes.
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
	 * Parses a reply shaped as an object with a "data" array of items carrying "id" and "name",
	 * toasting each id; res_id and res_name end up holding the last item's values.
	 */
	public void JSONURL(String result) {
		try {
			JSONObject questions = new JSONObject(result);
			// A reply without "data", or a body that is not JSON, throws here and lands in the
			// catch below.
			JSONArray urls = questions.getJSONArray("data");
			for (int i = 0; i < urls.length(); ++i) {

				res_id = urls.getJSONObject(i).getString("id")
						.toString();
				res_name = urls.getJSONObject(i).getString("name")
						.toString();
				
				// One long toast per array entry, so a reply with several items shows several
				// toasts in a row.
				Toast.makeText(getApplicationContext(), res_id, Toast.LENGTH_LONG).show();
 
			}

		} catch (Throwable t) {

			// Any Throwable during parsing is reported to the user instead of crashing the screen.
			Toast.makeText(
					getApplicationContext(),
					"Не удалось получить ответ от сервера. " + t.toString(),
					Toast.LENGTH_LONG).show();

		}
	}
	

	
	/**
	 * True when there is an active network that is connected or connecting; false when there is
	 * none.
	 */
	public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
	
	/**
	 * Uploads the whole Monday schedule on a background thread while a progress dialog blocks the
	 * screen.
	 */
	class RequestTask extends AsyncTask<String, String, String> {

		/**
		 * Posts a form to the URL in params[0]; the reply reaches onPostExecute through js_res,
		 * not through the returned value, which is always null.
		 */
		@Override
		protected String doInBackground(String... params) {

			// Reset first so a failed request leaves null rather than an older reply.
			js_res = null;
			try {

				DefaultHttpClient hc = new DefaultHttpClient();
				ResponseHandler<String> res = new BasicResponseHandler();

				HttpPost postMethod = new HttpPost(params[0]);

				// Capacity 17 matches the entries added: user_name plus eight lessons and eight
				// homework texts.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						17);
				nameValuePairs.add(new BasicNameValuePair("user_name",
						user_name.toString()));
				nameValuePairs.add(new BasicNameValuePair("lesson_1",
						lesson_1.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("mission_1",
						mission_1.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("lesson_2",
						lesson_2.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("mission_2",
						mission_2.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("lesson_3",
						lesson_3.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("mission_3",
						mission_3.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("lesson_4",
						lesson_4.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("mission_4",
						mission_4.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("lesson_5",
						lesson_5.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("mission_5",
						mission_5.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("lesson_6",
						lesson_6.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("mission_6",
						mission_6.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("lesson_7",
						lesson_7.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("mission_7",
						mission_7.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("lesson_8",
						lesson_8.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("mission_8",
						mission_8.getText().toString()));
				
				// Form-encodes the pairs as UTF-8 so Cyrillic text reaches the server intact.
				postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						HTTP.UTF_8));

				// BasicResponseHandler returns the body as a string and throws for status codes of
				// 300 and above, sending those to the catch.
				String response = hc.execute(postMethod, res);
				// Shuts the client's connections down after each upload, as a new client is built
				// per request.
				hc.getConnectionManager().shutdown();
				
				js_res = response.toString();
				
				// Only reached after a successful response, so a failed upload keeps the changes
				// marked unsent.
				not_save = 0;
				
				isCancelled();

			} catch (Throwable t) {

				// Toast можно показать только из UI-потока
				final String message = "Не удалось отправить данные на сервер. "
						+ t.toString();
				// Toast must be posted on the UI thread, as the comment above says; this runs on
				// the worker thread.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(
								getApplicationContext(),
								message, Toast.LENGTH_LONG).show();
					}
				});

			}
			return null;
		}

		/**
		 * Runs on the UI thread after doInBackground; a task cancelled through the dialog gets
		 * onCancelled instead, so this parsing is skipped.
		 */
		@Override
		protected void onPostExecute(String result) {

			// Closes the progress dialog shown in onPreExecute.
			dialog.dismiss();
			JSONURL(js_res);

			super.onPostExecute(result);

		}

		/**
		 * Shows an indeterminate, non-cancelable progress dialog before the background work
		 * starts; its button is the only way out.
		 */
		@Override
		protected void onPreExecute() {

			dialog = new ProgressDialog(Next_Monday.this);
			dialog.setMessage("Отправка данных на сервер...");
			// The button cancels the task through the rt field, interrupting the request if it is
			// in progress, and reports the cancellation.
			dialog.setButton("Отмена", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					rt.cancel(true);
					Toast.makeText(getApplicationContext(),
							"Отправка отменена", Toast.LENGTH_LONG).show();

				}
			});
			dialog.setIndeterminate(true);
			// Back cannot close it, so the user either waits for the reply or presses the cancel
			// button.
			dialog.setCancelable(false);
			dialog.show();

			super.onPreExecute();
		}
	}
	
	/**
	 * Resets every slot to its bare number prefix with empty homework, on screen and in rows 1 to
	 * 8, with two updates per row. Callers set not_save themselves.
	 */
	public void clearAll() {
		// Slot N gets "N.", matching the prefix format the dialogs write.
		lesson_1.setText("1.");
		ContentValues cv1 = new ContentValues();
		cv1.put("lesson", "1." );
		db.update(TABLE_NAME, cv1, "id = ?", new String[] { "1" });
		mission_1.setText("");
		ContentValues cv1_2 = new ContentValues();
		cv1_2.put("homework", "");
		db.update(TABLE_NAME, cv1_2, "id = ?", new String[] { "1" });
		lesson_2.setText("2.");
		ContentValues cv2 = new ContentValues();
		cv2.put("lesson", "2." );
		db.update(TABLE_NAME, cv2, "id = ?", new String[] { "2" });
		mission_2.setText("");
		ContentValues cv2_2 = new ContentValues();
		cv2_2.put("homework", "");
		db.update(TABLE_NAME, cv2_2, "id = ?", new String[] { "2" });
		lesson_3.setText("3.");
		ContentValues cv3 = new ContentValues();
		cv3.put("lesson", "3." );
		db.update(TABLE_NAME, cv3, "id = ?", new String[] { "3" });
		mission_3.setText("");
		ContentValues cv3_2 = new ContentValues();
		cv3_2.put("homework", "");
		db.update(TABLE_NAME, cv3_2, "id = ?", new String[] { "3" });
		lesson_4.setText("4.");
		ContentValues cv4 = new ContentValues();
		cv4.put("lesson", "4." );
		db.update(TABLE_NAME, cv4, "id = ?", new String[] { "4" });
		mission_4.setText("");
		ContentValues cv4_2 = new ContentValues();
		cv4_2.put("homework", "");
		db.update(TABLE_NAME, cv4_2, "id = ?", new String[] { "4" });
		lesson_5.setText("5.");
		ContentValues cv5 = new ContentValues();
		cv5.put("lesson", "5." );
		db.update(TABLE_NAME, cv5, "id = ?", new String[] { "5" });
		mission_5.setText("");
		ContentValues cv5_2 = new ContentValues();
		cv5_2.put("homework", "");
		db.update(TABLE_NAME, cv5_2, "id = ?", new String[] { "5" });
		lesson_6.setText("6.");
		ContentValues cv6 = new ContentValues();
		cv6.put("lesson", "6." );
		db.update(TABLE_NAME, cv6, "id = ?", new String[] { "6" });
		mission_6.setText("");
		ContentValues cv6_2 = new ContentValues();
		cv6_2.put("homework", "");
		db.update(TABLE_NAME, cv6_2, "id = ?", new String[] { "6" });
		lesson_7.setText("7.");
		ContentValues cv7 = new ContentValues();
		cv7.put("lesson", "7." );
		db.update(TABLE_NAME, cv7, "id = ?", new String[] { "7" });
		mission_7.setText("");
		ContentValues cv7_2 = new ContentValues();
		cv7_2.put("homework", "");
		db.update(TABLE_NAME, cv7_2, "id = ?", new String[] { "7" });
		lesson_8.setText("8.");
		ContentValues cv8 = new ContentValues();
		cv8.put("lesson", "8." );
		db.update(TABLE_NAME, cv8, "id = ?", new String[] { "8" });
		mission_8.setText("");
		ContentValues cv8_2 = new ContentValues();
		cv8_2.put("homework", "");
		db.update(TABLE_NAME, cv8_2, "id = ?", new String[] { "8" });
	}

}
