/*
 * Shows and edits an eight-slot list of subjects and homework for the Friday five to eleven days
 * after today, keeps it in a local SQLite table, and can post it to a server. onCreate loads the
 * stored rows into sixteen TextViews. Unless the stored user type is "user_user", it then attaches
 * one shared click listener, which records the tapped slot in var_lesson or var_mission and opens
 * a managed dialog. The dialog callbacks later read that slot to update both the view and the
 * matching table row. Each local edit or clear sets not_save to 1, a successful RequestTask upload
 * resets it, and onBackPressed checks it before leaving.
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

public class Next_Friday extends Activity {
	
	/**
	 * user_name is the login read from preferences in onCreate (empty when unset) and is sent as
	 * user_name with every upload; user_type decides save-button visibility, whether taps edit
	 * anything, and which menu items are enabled.
	 */
	public String user_name,user_type;
	/**
	 * Starts as today; onCreate moves it forward to the target Friday, and it is used only to
	 * build the header text.
	 */
	Calendar calendar;
	/**
	 * Only week is assigned: today's Calendar.DAY_OF_WEEK, from SUNDAY (1) to SATURDAY (7).
	 */
	int week, day, month, year;
	SimpleDateFormat formatter;
	Button btn_save_monday; // button for saving data to the server
	DBHelper dbHelper;
    /**
     * Database file name; DBHelper opens it at DB_VERSION.
     */
    final String MY_DB = "myDB7"; 
    SQLiteDatabase db; // works with data base
    Cursor c; // temporary data base
    
    /**
     * Subject names from lessons_list_table in query order, followed by one catch-all entry that
     * onCreate appends.
     */
    ArrayList<String> arr_lst;
    /**
     * 1-based slot (1..8) that was tapped last. The click listener sets it just before showDialog,
     * so the dialog callbacks know which view and which table row (id equal to the slot) to
     * update. Both stay 0 until the first tap, and 0 matches no case.
     */
    public int var_lesson,var_mission;
    int idColIndex, lessonColIndex, homeworkColIndex, lessonsArrayColIndex; // "Identificate" ID of our columns
    /**
     * Set to 1 by any local edit or clear and reset to 0 only by a successful upload;
     * onBackPressed reads it.
     */
    public int not_save = 0;
    /**
     * Item list for the subject dialog; its last index always opens the free-text subject dialog.
     */
    String lessons_array[]; // string massive for saving our lessons
    /**
     * Indexed 0..7 by table row id minus one; a slot with no row stays null.
     */
    String monday_lesson[]; // monday_lesson - lesson str for saving
    String monday_mission[]; // mission string for saving
    /**
     * Id and name taken by JSONURL from the last element of the latest server reply.
     */
    public String res_id, res_name;
    /**
     * Raw body of the latest upload's reply, or null when that upload failed; onPostExecute hands
     * it to JSONURL.
     */
    public String js_res;
    
    TextView header_next_monday_act; // head textView
	TextView tv_cus_lay, tv_cus_lay2, button_clear, button_clear2; // TextView for choosing
	TextView lesson_1, mission_1, lesson_2, mission_2, lesson_3, mission_3, lesson_4,
    mission_4, lesson_5, mission_5, lesson_6, mission_6, lesson_7, mission_7, lesson_8, mission_8; // Text Views - lessons and missions
	EditText textForCustom,textForCustom2; 
	LayoutInflater inflater;
	TextView textForCustom3;
	View layout;
	
	/**
	 * A new ProgressDialog is created in each upload's onPreExecute and dismissed in
	 * onPostExecute; in onCreateDialog a local variable with the same name hides this field.
	 */
	private ProgressDialog dialog;
	RequestTask rt;
	SharedPreferences sPref, sPref_user;
	SharedPreferences sPref_user_login;
	// these are constants
	final int LESSON_1_DIALOG = 1;
	final int MISSION_1_DIALOG = 2;
	final int OTHER_1_DIALOG = 3;
	final int INFO_DIALOG = 4;
    final int SETTINGS_DIALOG = 5;
    final int MENU_EXIT = 6;
    final int MENU_INFO = 7;
    final int MENU_SETTINGS = 8;
    final int MENU_CH_USER = 9;
    /**
     * MENU_CH_USER and MENU_CLEAR are dialog ids for showDialog and onCreateDialog; the menu
     * itself is dispatched on R.id values.
     */
    final int MENU_CLEAR = 10;
    final int NOT_SAVE_DIALOG = 11;
    final int VISIBLE = View.VISIBLE;
    final int GONE = View.GONE;
    /**
     * Passed to DBHelper; because its onCreate and onUpgrade are empty, changing this number
     * alters no schema.
     */
    final int DB_VERSION = 6;
    /**
     * Expected to hold one row per slot, with ids 1..8 and the columns lesson and homework.
     */
    final String TABLE_NAME = "next_friday_table";
	
    /**
     * Builds the screen in order: views, database, login, header date, role-based save button,
     * stored rows, subject list, then listeners. The dialogs created later depend on lessons_array
     * and the views being ready by then.
     */
    @SuppressLint("SimpleDateFormat")
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after the content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.next_friday);
    	AdView adView = (AdView)this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Views of next friday
        lesson_1 = (TextView) findViewById(R.id.lesson_1_next_friday);
        mission_1 = (TextView) findViewById(R.id.mission_1_next_friday);
        lesson_2 = (TextView) findViewById(R.id.lesson_2_next_friday);
        mission_2 = (TextView) findViewById(R.id.mission_2_next_friday);
        lesson_3 = (TextView) findViewById(R.id.lesson_3_next_friday);
        mission_3 = (TextView) findViewById(R.id.mission_3_next_friday);
        lesson_4 = (TextView) findViewById(R.id.lesson_4_next_friday);
        mission_4 = (TextView) findViewById(R.id.mission_4_next_friday);
        lesson_5 = (TextView) findViewById(R.id.lesson_5_next_friday);
        mission_5 = (TextView) findViewById(R.id.mission_5_next_friday);
        lesson_6 = (TextView) findViewById(R.id.lesson_6_next_friday);
        mission_6 = (TextView) findViewById(R.id.mission_6_next_friday);
        lesson_7 = (TextView) findViewById(R.id.lesson_7_next_friday);
        mission_7 = (TextView) findViewById(R.id.mission_7_next_friday);
        lesson_8 = (TextView) findViewById(R.id.lesson_8_next_friday);
        mission_8 = (TextView) findViewById(R.id.mission_8_next_friday);
        header_next_monday_act = (TextView) findViewById(R.id.header_next_friday_act);
        btn_save_monday = (Button) findViewById(R.id.btn_save__next_friday);
        // Eight entries, matching row ids 1..8 in TABLE_NAME.
        monday_lesson = new String[8];
        monday_mission = new String[8];
        arr_lst = new ArrayList<String>();
        dbHelper = new DBHelper(this);
        // Stays open for the activity's whole life; every dialog callback and clearAll writes
        // through it, and onDestroy closes the helper.
        db = dbHelper.getWritableDatabase();
        sPref_user_login = getSharedPreferences("choose_user_login", MODE_PRIVATE);
        user_name = sPref_user_login.getString("user_login", "");
	   	 calendar = new GregorianCalendar();
	   	 week = calendar.get(Calendar.DAY_OF_WEEK); // "day of week" - week day
	   	 // shift the date to the friday of the next week
	   	 switch (week){
	   	 	case Calendar.SUNDAY:
	   	 		calendar.add(Calendar.DAY_OF_YEAR, 5);
	   	 		break;
	   	 	case Calendar.MONDAY:
	   	 		calendar.add(Calendar.DAY_OF_YEAR, 11);
	   	 		break;
	   	 	case Calendar.TUESDAY:
	   	 		calendar.add(Calendar.DAY_OF_YEAR, 10);
	   	 		break;
	   	 	case Calendar.WEDNESDAY:
	   	 		calendar.add(Calendar.DAY_OF_YEAR, 9);
	   	 		break;
	   	 	case Calendar.THURSDAY:
	   	 		calendar.add(Calendar.DAY_OF_YEAR, 8);
	   	 		break;
	   	 	case Calendar.FRIDAY:
	   	 		calendar.add(Calendar.DAY_OF_YEAR, 7);
	   	 		break;
	   	 	case Calendar.SATURDAY:
	   	 		calendar.add(Calendar.DAY_OF_YEAR, 6);
	   	 		break;
	   	 }
	   	 // The header becomes the friday_txt string, a space and the target date as dd.MM.yyyy,
	   	 // for example "…" + " 14.03.2025".
	   	 formatter = new SimpleDateFormat("dd.MM.yyyy");	 
	   	 String headTitle = getString(R.string.friday_txt);
	   	 header_next_monday_act.setText(headTitle + " " +formatter.format(calendar.getTime()));
	    sPref_user = getSharedPreferences("choose_user_pref", MODE_PRIVATE);
	    	user_type = sPref_user.getString("type_user", "");
	    	// "simple_user" and "user_user" hide the save button and "admin_user" shows it; any
	    	// other value, including the empty default, keeps the visibility set in the layout.
	    	if ((user_type.toString()).equals("simple_user")){
	    		btn_save_monday.setVisibility(GONE);} else if ((user_type.toString()).equals("admin_user")) {
	    			btn_save_monday.setVisibility(VISIBLE);} else if ((user_type.toString()).equals("user_user")){ 
	    			btn_save_monday.setVisibility(GONE);} 
	    // Reads every row, and each id q fills slot q-1. An id outside 1..8 throws
	    // ArrayIndexOutOfBoundsException, and for a duplicate id the row read later wins.
	    c = db.query(TABLE_NAME, null, null, null, null, null, null);
	    	// readingDATA from SQLite
	    if (c.moveToFirst()) {
        // определяем номера столбцов по имени в выборке
        idColIndex = c.getColumnIndex("id");
        lessonColIndex= c.getColumnIndex("lesson");
        homeworkColIndex = c.getColumnIndex("homework");
        do {
          // получаем значения по номерам столбцов
          int q = c.getInt(idColIndex);
          monday_lesson[q-1] = c.getString(lessonColIndex);
          monday_mission[q-1] = c.getString(homeworkColIndex);
          
          // переход на следующую строку 
          // а если следующей нет (текущая - последняя), то false - выходим из цикла
        } while (c.moveToNext());
      }
      // Closed before the second query reuses the database.
      c.close();
	    // читаем список предметов из бд
	    Cursor c1 = db.query("lessons_list_table", null, null, null, null, null, null);
	    if (c1.moveToFirst()) {
	        // определяем номера столбцов по имени в выборке
	        
	        lessonsArrayColIndex = c1.getColumnIndex("les_list");
	       
	        do {
	          // получаем значения по номерам столбцов
	        
	            	  arr_lst.add((c1.getString(lessonsArrayColIndex)));
	         	  
	          // переход на следующую строку 
	          // а если следующей нет (текущая - последняя), то false - выходим из цикла
	        } while (c1.moveToNext());
	      }
	      c1.close();
	    // Appended last so that its index equals lessons_array.length - 1, the index the subject
	    // dialog treats as free text. For example, three stored subjects give a four-item array,
	    // and choosing item 3 opens OTHER_1_DIALOG.
	    arr_lst.add("Другое");
	     // Converted once, so later changes to arr_lst are not seen by the dialog.
	     lessons_array = arr_lst.toArray(new String[]{});
	    lesson_1.setText(monday_lesson[0]); // setting TEXT of lessons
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
	    
	    // Read-only mode: for "user_user" no listener is attached, so neither the slots nor the
	    // save button react to taps.
	    if (!(user_type.toString()).equals("user_user")){
		View.OnClickListener onclick_click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each case stores its slot number before showDialog, because the dialogs are
                // built once and read var_lesson or var_mission only when an item or OK is
                // clicked.
                switch (v.getId()) {
                    case R.id.lesson_1_next_friday:
                    	var_lesson =1;
                        showDialog(LESSON_1_DIALOG);
                        break;
                    case R.id.mission_1_next_friday:
                    	var_mission = 1;
                        showDialog(MISSION_1_DIALOG);
                        	// On its first call showDialog creates and prepares the dialog before
                        	// returning, which assigns textForCustom, so the field is set by the
                        	// time focus is requested.
                        	textForCustom.requestFocus();
                        break;
                    case R.id.lesson_2_next_friday:
                    	var_lesson =2;
                        showDialog(LESSON_1_DIALOG);
                        break;
                    case R.id.mission_2_next_friday:
                    	var_mission = 2;
                        showDialog(MISSION_1_DIALOG);
                        	textForCustom.requestFocus();
                        break;
                    case R.id.lesson_3_next_friday:
                    	var_lesson =3;
                        showDialog(LESSON_1_DIALOG);
                        break;
                    case R.id.mission_3_next_friday:
                    	var_mission = 3;
                        showDialog(MISSION_1_DIALOG);
                        	textForCustom.requestFocus();
                        break;
                    case R.id.lesson_4_next_friday:
                    	var_lesson =4;
                        showDialog(LESSON_1_DIALOG);
                        break;
                    case R.id.mission_4_next_friday:
                    	var_mission = 4;
                        showDialog(MISSION_1_DIALOG);
                        	textForCustom.requestFocus();
                        break;
                    case R.id.lesson_5_next_friday:
                    	var_lesson =5;
                        showDialog(LESSON_1_DIALOG);
                        break;
                    case R.id.mission_5_next_friday:
                    	var_mission = 5;
                        showDialog(MISSION_1_DIALOG);
                        	textForCustom.requestFocus();
                        break;
                	case R.id.lesson_6_next_friday:
                		var_lesson =6;
                    showDialog(LESSON_1_DIALOG);
                    break;
                case R.id.mission_6_next_friday:
                	var_mission = 6;
                    showDialog(MISSION_1_DIALOG);
                    	textForCustom.requestFocus();
                    break;
                case R.id.lesson_7_next_friday:
                	var_lesson =7;
                    showDialog(LESSON_1_DIALOG);
                    break;
                case R.id.mission_7_next_friday:
                	var_mission = 7;
                    showDialog(MISSION_1_DIALOG);
                    	textForCustom.requestFocus();
                    break;
                case R.id.lesson_8_next_friday:
                	var_lesson =8;
                    showDialog(LESSON_1_DIALOG);
                    break;
                case R.id.mission_8_next_friday:
                	var_mission = 8;
                    showDialog(MISSION_1_DIALOG);
                    	textForCustom.requestFocus();
                    break;
                case R.id.btn_save__next_friday:
                	// Gives an empty first slot its bare "1." prefix before the upload reads the
                	// views.
                	if (lesson_1.getText().equals(""))
                		lesson_1.setText("1.");
                	// проверка подключения к сети Интернет
                	if (isOnline())
                	{
                	rt = new RequestTask();
                	// Posts to the build-time SERVER_URL plus the script name. A new task is made
                	// on each tap because an AsyncTask instance can run only once.
                	rt.execute(BuildConfig.SERVER_URL + "next_friday.php");
                	
                	} else
                		// если интернета нет - пишем, что нет интернета
                    Toast.makeText(getApplicationContext(),
                            "Нет доступа в сеть Интернет!", Toast.LENGTH_LONG).show();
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
        // One listener serves all seventeen views and dispatches on the view id.
        btn_save_monday.setOnClickListener(onclick_click);
	    }    
}
    /**
     * showDialog calls this once per id and caches the result until removeDialog. The chosen slot
     * is not a parameter, so every callback reads var_lesson or var_mission at click time. Unknown
     * ids yield null.
     */
    @SuppressLint("CutPasteId")
	@Override
    protected Dialog onCreateDialog(int id) {
        // A local that shares its name with the ProgressDialog field; inside this method it refers
        // to the AlertDialog being built.
        AlertDialog dialog;
        switch (id) {
            case LESSON_1_DIALOG:
                // Диалоговое окно выбора предмета(задание)
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setTitle("Выберите предмет");
                // Any entry except the last writes "N. subject" to slot N's view and to the lesson
                // column of row N, and sets not_save. The last entry opens the free-text dialog
                // instead and leaves var_lesson unchanged, so the typed subject lands in the same
                // slot.
                builder1.setItems(lessons_array, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                    		// Index of the catch-all item appended in onCreate.
                    		int les_lenth = lessons_array.length-1;
                    	
                    	// For example, with an array of length 6, items 0..4 are stored subjects
                    	// and item 5 takes the else branch.
                    	if (item != les_lenth){
                    	not_save = 1;
                    	switch (var_lesson) {
                        case 1:
                            lesson_1.setText("1. "+lessons_array[item]); 
                            ContentValues cv1 = new ContentValues();
                            cv1.put("lesson","1. "+lessons_array[item]);
                            db.update(TABLE_NAME, cv1, "id = ?",
                                      new String[] { "1" });
                            // In this dialog only slot 1 is switched to bold.
                            lesson_1.setTypeface(null, Typeface.BOLD);
                            break;
                        case 2:
                            lesson_2.setText("2. "+lessons_array[item]);
                            ContentValues cv2 = new ContentValues();
                            cv2.put("lesson","2. "+lessons_array[item]);
                            db.update(TABLE_NAME, cv2, "id = ?",
                                      new String[] { "2" });
                            break;
                        case 3:
                            lesson_3.setText("3. "+lessons_array[item]);
                            ContentValues cv3 = new ContentValues();
                            cv3.put("lesson","3. "+lessons_array[item]);
                            db.update(TABLE_NAME, cv3, "id = ?",
                                      new String[] { "3" });
                            break;
                        case 4:
                            lesson_4.setText("4. "+lessons_array[item]);
                            ContentValues cv4 = new ContentValues();
                            cv4.put("lesson","4. "+lessons_array[item]);
                            db.update(TABLE_NAME, cv4, "id = ?",
                                      new String[] { "4" });
                            break;
                        case 5:
                            lesson_5.setText("5. "+lessons_array[item]);
                            ContentValues cv5 = new ContentValues();
                            cv5.put("lesson","5. "+lessons_array[item]);
                            db.update(TABLE_NAME, cv5, "id = ?",
                                      new String[] { "5" });
                            break;
                        case 6:
                            lesson_6.setText("6. "+lessons_array[item]);
                            ContentValues cv6 = new ContentValues();
                            cv6.put("lesson","6. "+lessons_array[item]);
                            db.update(TABLE_NAME, cv6, "id = ?",
                                      new String[] { "6" });
                            break;
                        case 7:
                            lesson_7.setText("7. "+lessons_array[item]);
                            ContentValues cv7 = new ContentValues();
                            cv7.put("lesson","7. "+lessons_array[item]);
                            db.update(TABLE_NAME, cv7, "id = ?",
                                      new String[] { "7" });
                            break;
                        case 8:
                            lesson_8.setText("8. "+lessons_array[item]);
                            ContentValues cv8 = new ContentValues();
                            cv8.put("lesson","8. "+lessons_array[item]);
                            db.update(TABLE_NAME, cv8, "id = ?",
                                      new String[] { "8" });
                            break;    
                            }	
                        } else {
                    	// вызов диалогового окна записи текста
                        	showDialog(OTHER_1_DIALOG);
                        	// The same create-on-first-show behaviour of showDialog makes
                        	// textForCustom2 available here.
                        	textForCustom2.requestFocus();
                        }
                	
                    }
                });
                dialog = builder1.create();
                break;
            case MISSION_1_DIALOG:
                // Диалоговое окно выбора задания(домашнее задание)
                inflater = getLayoutInflater();
                // Inflated from custom_layout_1, which the free-text subject dialog also uses; the
                // field references are reassigned each time this dialog is built.
                layout = inflater.inflate(R.layout.custom_layout_1,
                        (ViewGroup) findViewById(R.id.linear_layout_for_custom));
                textForCustom = (EditText) (layout.findViewById(R.id.edit_for_custom_1));
                tv_cus_lay = (TextView) (layout.findViewById(R.id.tv_cus_lay)); // текст для шаблона диалога
                tv_cus_lay.setText("Введите задание"); // установка текста шаблона
                button_clear = (TextView)(layout.findViewById(R.id.tv_clear_dialog)); // ссылка на кнопку очистки поля ввода
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setView(layout);
                // OK stores the edited text as the homework of slot var_mission in both the view
                // and the table row, and sets not_save.
                builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    	not_save = 1;
                        // When var_mission is still 0, no case matches and only not_save changes.
                        switch (var_mission){
                        case 1:
                        	mission_1.setText(textForCustom.getText()); 
                        	ContentValues cv1 = new ContentValues();
                            cv1.put("homework", textForCustom.getText().toString());
                            db.update(TABLE_NAME, cv1, "id = ?",
                                      new String[] { "1" });
                            break;
                        case 2:
                            mission_2.setText(textForCustom.getText()); 
                            ContentValues cv2 = new ContentValues();
                            cv2.put("homework", textForCustom.getText().toString());
                            db.update(TABLE_NAME, cv2, "id = ?",
                                      new String[] { "2" });
                            break;
                        case 3:
                            mission_3.setText(textForCustom.getText()); 
                            ContentValues cv3 = new ContentValues();
                            cv3.put("homework", textForCustom.getText().toString());
                            db.update(TABLE_NAME, cv3, "id = ?",
                                      new String[] { "3" });
                            break;
                        case 4:
                            mission_4.setText(textForCustom.getText()); 
                            ContentValues cv4 = new ContentValues();
                            cv4.put("homework", textForCustom.getText().toString());
                            db.update(TABLE_NAME, cv4, "id = ?",
                                      new String[] { "4" });
                            break;
                        case 5:
                            mission_5.setText(textForCustom.getText()); 
                            ContentValues cv5 = new ContentValues();
                            cv5.put("homework", textForCustom.getText().toString());
                            db.update(TABLE_NAME, cv5, "id = ?",
                                      new String[] { "5" });
                            break;
                        case 6:
                            mission_6.setText(textForCustom.getText()); 
                            ContentValues cv6 = new ContentValues();
                            cv6.put("homework", textForCustom.getText().toString());
                            db.update(TABLE_NAME, cv6, "id = ?",
                                      new String[] { "6" });
                            break;
                        case 7:
                            mission_7.setText(textForCustom.getText()); 
                            ContentValues cv7 = new ContentValues();
                            cv7.put("homework", textForCustom.getText().toString());
                            db.update(TABLE_NAME, cv7, "id = ?",
                                      new String[] { "7" });
                            break;
                        case 8:
                            mission_8.setText(textForCustom.getText()); 
                            ContentValues cv8 = new ContentValues();
                            cv8.put("homework", textForCustom.getText().toString());
                            db.update(TABLE_NAME, cv8, "id = ?",
                                      new String[] { "8" });
                            break;    
                            }	
                        // Drops the cached dialog so the next tap builds a fresh one. A cancelled
                        // dialog stays cached instead, and onPrepareDialog refreshes its text.
                        removeDialog(MISSION_1_DIALOG);
                     }
                });
                //присоединение обработчика кнопки очистки поля ввода
                View.OnClickListener ocl_btn_clear = new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    			// Empties only the input box; nothing is written until OK is pressed.
    			textForCustom.setText("");
    			}
    			};
    			button_clear.setOnClickListener(ocl_btn_clear);
                // Back or a tap outside closes the dialog without writing anything.
                builder2.setCancelable(true);
                dialog = builder2.create();
                break;
            case OTHER_1_DIALOG:
                // Диалоговое окно ввода своего предмета
                inflater = getLayoutInflater();
                layout = inflater.inflate(R.layout.custom_layout_1,
                        (ViewGroup) findViewById(R.id.linear_layout_for_custom));
                // This dialog is never removed, so the same EditText is reused across openings;
                // each OK clears it so that the next opening starts empty.
                textForCustom2 = (EditText) (layout.findViewById(R.id.edit_for_custom_1));
                tv_cus_lay2 = (TextView) (layout.findViewById(R.id.tv_cus_lay)); // текст для шаблона диалога
                tv_cus_lay2.setText("Введите предмет"); // установка текста шаблона
                button_clear2 = (TextView)(layout.findViewById(R.id.tv_clear_dialog)); // ссылка на кнопку очистки поля ввода
                AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
                builder3.setView(layout);
                builder3.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    	not_save = 1;
                        switch (var_lesson) {
                        case 1:
                            // Writes "N. " plus the typed text, so an empty entry leaves just "N.
                            // " in both the view and the row.
                            lesson_1.setText("1. "+textForCustom2.getText()); 
                            ContentValues cv1 = new ContentValues();
                            cv1.put("lesson","1. "+textForCustom2.getText().toString());
                            db.update(TABLE_NAME, cv1, "id = ?",
                                      new String[] { "1" });
                            textForCustom2.setText("");
                            // As in the list dialog, only slot 1 is made bold.
                            lesson_1.setTypeface(null, Typeface.BOLD);
                            break;
                        case 2:
                            lesson_2.setText("2. "+textForCustom2.getText()); 
                            ContentValues cv2 = new ContentValues();
                            cv2.put("lesson","2. "+textForCustom2.getText().toString());
                            db.update(TABLE_NAME, cv2, "id = ?",
                                      new String[] { "2" });
                            textForCustom2.setText("");
                            break;
                        case 3:
                            lesson_3.setText("3. "+textForCustom2.getText()); 
                            ContentValues cv3 = new ContentValues();
                            cv3.put("lesson","3. "+textForCustom2.getText().toString());
                            db.update(TABLE_NAME, cv3, "id = ?",
                                      new String[] { "3" });
                            textForCustom2.setText("");
                            break;
                        case 4:
                            lesson_4.setText("4. "+textForCustom2.getText());
                            ContentValues cv4 = new ContentValues();
                            cv4.put("lesson","4. "+textForCustom2.getText().toString());
                            db.update(TABLE_NAME, cv4, "id = ?",
                                      new String[] { "4" });
                            textForCustom2.setText("");
                            break;
                        case 5:
                            lesson_5.setText("5. "+textForCustom2.getText()); 
                            ContentValues cv5 = new ContentValues();
                            cv5.put("lesson","5. "+textForCustom2.getText().toString());
                            db.update(TABLE_NAME, cv5, "id = ?",
                                      new String[] { "5" });
                            textForCustom2.setText("");
                            break;
                        case 6:
                            lesson_6.setText("6. "+textForCustom2.getText()); 
                            ContentValues cv6 = new ContentValues();
                            cv6.put("lesson","6. "+textForCustom2.getText().toString());
                            db.update(TABLE_NAME, cv6, "id = ?",
                                      new String[] { "6" });
                            textForCustom2.setText("");
                            break;
                        case 7:
                            lesson_7.setText("7. "+textForCustom2.getText()); 
                            ContentValues cv7 = new ContentValues();
                            cv7.put("lesson","7. "+textForCustom2.getText().toString());
                            db.update(TABLE_NAME, cv7, "id = ?",
                                      new String[] { "7" });
                            textForCustom2.setText("");
                            break;
                        case 8:
                            lesson_8.setText("8. "+textForCustom2.getText()); 
                            ContentValues cv8 = new ContentValues();
                            cv8.put("lesson","8. "+textForCustom2.getText().toString());
                            db.update(TABLE_NAME, cv8, "id = ?",
                                      new String[] { "8" });
                            textForCustom2.setText("");
                            break;    
                            }	
                    }
                });
              //присоединение обработчика кнопки очистки поля ввода
                View.OnClickListener ocl_btn_clear2 = new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    			textForCustom2.setText("");
    			}
    			};
    			button_clear2.setOnClickListener(ocl_btn_clear2);
                builder3.setCancelable(true);
                dialog = builder3.create();
                break;
            case INFO_DIALOG:
                // Диалоговое окно для информации
                inflater = getLayoutInflater();
                layout = inflater.inflate(R.layout.dialog_info_custom,
                        (ViewGroup) findViewById(R.id.ll_info_dialog));
                textForCustom3 = (TextView) (layout.findViewById(R.id.tv_info_dialog));
                
                // The info text comes from string resources.
                String info_dialog_var = getString(R.string.info_dialog);
                textForCustom3.setText(info_dialog_var); // установка текста информации
                AlertDialog.Builder builder4 = new AlertDialog.Builder(this);
                builder4.setView(layout);
                builder4.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {	
                 }
                });
                builder4.setCancelable(true);
                dialog = builder4.create();
                break;
            case MENU_CH_USER:
                // Диалоговое окно смены режима пользователя
                AlertDialog.Builder builder6 = new AlertDialog.Builder(this);
                builder6.setTitle("Смена режима пользователя.");
                builder6.setMessage("Вы хотите изменить пользовательский режим?");
                builder6.setPositiveButton("Да", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    	// "Yes" opens ChooseUser and finishes this screen without checking
                    	// not_save.
                    	Intent intent2 = new Intent(getApplicationContext(), ChooseUser.class);
                        startActivity(intent2);
                        finish();
                    }
                });
                builder6.setNeutralButton("Нет", new DialogInterface.OnClickListener() {       
                    public void onClick(DialogInterface dialog, int id) {  }
                });
                
                dialog = builder6.create();
                break;
            case MENU_CLEAR:
                // Диалоговое окно очистки всех полей
                AlertDialog.Builder builder7 = new AlertDialog.Builder(this);
                builder7.setMessage("Очистить все текстовые поля?");
                
                builder7.setPositiveButton("Да", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    	// clear all
                     	clearAll();
                     	not_save = 1;
                         }
                });
                builder7.setNeutralButton("Нет", new DialogInterface.OnClickListener() {       
                    public void onClick(DialogInterface dialog, int id) {
                    	 
                    }
                });
                
                dialog = builder7.create();
                break;
            case NOT_SAVE_DIALOG:
            	// Диалоговое окно выбора действий(несохраненные изменения)
                AlertDialog.Builder builder8 = new AlertDialog.Builder(this);
                builder8.setMessage("Изменения не сохранены на сервере, всё равно выйти?");
                
                builder8.setPositiveButton("Да", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    // "Yes" goes back to Title_menu without uploading; the local table still keeps
                    // the edits.
                    Intent intent = new Intent(getApplicationContext(), Title_menu.class);
                     startActivity(intent);
                     finish();
                         }
                });
                builder8.setNeutralButton("Нет", new DialogInterface.OnClickListener() {       
                    public void onClick(DialogInterface dialog, int id) {
                    	 
                    }
                });
                
                dialog = builder8.create();
                break;
            
            default:
                dialog = null;
        }
        return dialog;
    }
    /**
     * Runs on every showDialog call, including reuse of a cached dialog. For the mission dialog it
     * loads the current homework of slot var_mission into the editor, so editing starts from the
     * text on screen.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        if (id == MISSION_1_DIALOG) {
        	 switch (var_mission){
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
     * Parses size as an int and applies it to all sixteen views through TextView.setTextSize,
     * which uses scaled pixels. Returns the argument unchanged; a non-numeric string throws
     * NumberFormatException.
     */
    public String setTextSize(String size)
    {
    	int s = Integer.parseInt(size);
    	lesson_1.setTextSize(s); // setting size of lessons
    	lesson_2.setTextSize(s);
    	lesson_3.setTextSize(s);
    	lesson_4.setTextSize(s);
    	lesson_5.setTextSize(s);
    	lesson_6.setTextSize(s);
    	lesson_7.setTextSize(s);
    	lesson_8.setTextSize(s);
    	mission_1.setTextSize(s); // size of missions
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
     * Inflates new_menu; in read-only mode the clear-all and subject-list items are disabled, to
     * match the missing tap listeners.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	getMenuInflater().inflate(R.menu.new_menu, menu);
    	if ((user_type.toString()).equals("user_user"))
    	{
    		MenuItem item = menu.findItem(R.id.clear_all_menu_2);
    		item.setEnabled(false);
    		MenuItem item2 = menu.findItem(R.id.lessons_choice_menu_2);
    		item2.setEnabled(false);
    	}
        return true;
    }

    /**
     * Returns true for the ids handled here and false for any other item.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
	      switch (item.getItemId()) {
	      case R.id.settings_menu_2: // Настройки размера шрифта
	    	  	Intent intent = new Intent(getApplicationContext(), TextSize.class);
	    	    startActivity(intent);
	        break;
	      case R.id.info_menu_2:
	          // Вывод окна с информацией
	    	  	showDialog(INFO_DIALOG);
	        break;
	      case R.id.close_menu_2:
              // Broadcasts ACTION_APPWIDGET_UPDATE to MyWidget with the ids of every placed widget
              // so that they redraw, then closes this screen.
              Intent intentW = new Intent(this, MyWidget.class);
              intentW.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

              // Массив виджетов которые нужно обновить
              // Делаем запрос о размещённых виджетах
              AppWidgetManager mgr = AppWidgetManager.getInstance(getApplication());
              // Ids of all placed MyWidget instances; the array is empty when none are placed.
              int[] ids = mgr.getAppWidgetIds(new ComponentName(getApplication(),
                      MyWidget.class));

             // Добавляем в намерение
              intentW.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);

             // Рассылаем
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
	          // Passes the extra "back" with value "11" to the subject editor; this screen then
	          // finishes.
	          intent2.putExtra("back", "11");
	    	    startActivity(intent2);
	          finish();
	        break;
	      default:
	        return false;
	      }
	      return true;
	    }
    /**
     * The confirmation dialog appears only for "admin_user" with not_save equal to 1. Both
     * operands of & are evaluated, and user_type is never null because the preference default is
     * "". In every other case the user goes straight to Title_menu.
     */
    public void onBackPressed() {
    	// возвращаем пользователя на главную страницу, если нет несохраненных изменений
    	if ((not_save == 1) & ((user_type.toString()).equals("admin_user"))){
    		// если несохраненные изменения есть, то появляется диалоговое окно со сообщением
    		showDialog(NOT_SAVE_DIALOG);
    	} else
    	{
    	 	Intent intent = new Intent(getApplicationContext(), Title_menu.class);
		      // CLEAR_TOP removes activities above an existing Title_menu instead of stacking a
		      // new one on top.
		      intent.addFlags	( Intent.FLAG_ACTIVITY_CLEAR_TOP ) ;
		      startActivity(intent);
		      finish();
    	}
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the helper also closes the database opened in onCreate, so no callback may write
        // after this point.
        dbHelper.close();
    }

    @Override
    protected void onResume() {

       super.onResume();
       // Runs after onCreate and on every return, for example from TextSize, so a changed setting
       // takes effect at once. The codes "1" to "4" map to 12, 14, 16 and 18; any other value,
       // including the unset "", leaves the sizes as they are.
       sPref = getSharedPreferences("font_size_pref", MODE_PRIVATE); // loading SAVED TEXT SIZE SETTINGS
       String font_size = sPref.getString("text_size", "");
       
       if ((font_size.toString()).equals("1")){
    	   setTextSize("12");
       } else if ((font_size.toString()).equals("2")){
    	   setTextSize("14");
       } else if ((font_size.toString()).equals("3")){
    	   setTextSize("16");
       } else if ((font_size.toString()).equals("4")){
    	   setTextSize("18");
       }
    }
    
    /**
     * Expects an object like {"data":[{"id":..,"name":..}]}. Shows each id as a toast and leaves
     * res_id and res_name holding the values of the last element. An empty array shows nothing and
     * keeps the earlier values. Any Throwable from parsing or a missing key ends in the error
     * toast.
     */
    public void JSONURL(String result) {

        try {
            // получаем объект, содержащий JSON
            JSONObject dataJsonObj = new JSONObject(result); 
            // получаем значение ключа "data"
            final JSONArray days = dataJsonObj.getJSONArray("data"); 
            for (int i = 0; i < days.length(); i++) {
                // запоминаем id и name из ответа и показываем id
                res_id = (days.getJSONObject(i).getString("id").toString()); 
                res_name = (days.getJSONObject(i).getString("name").toString());
                Toast.makeText(getApplicationContext(), res_id, Toast.LENGTH_LONG).show(); 
          }	
        } catch (Throwable t) {
            
            Toast.makeText(getApplicationContext(), "Не удалось получить ответ от сервера. "+t.toString(), Toast.LENGTH_LONG).show();
        }
    }
    
 // проверка интернет соединения
    public boolean isOnline() {

        ConnectivityManager cm = (ConnectivityManager)this
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        // Returns true only when there is an active network that is connected or connecting; this
        // does not show that the server will answer.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {

            return true;

        }

        return false;

    }
    /**
     * Runs one upload. onPreExecute shows a blocking progress dialog on the UI thread,
     * doInBackground posts the form in the background, and onPostExecute dismisses the dialog and
     * passes js_res to JSONURL. The reply travels through the js_res field, not through the return
     * value.
     */
    class RequestTask extends AsyncTask<String, String, String> {
    	
	@Override
        protected String doInBackground(String... params) {
        	
                // Reset at the start so that a failed request leaves null for onPostExecute.
                js_res = null;
                try {
                	// Работа с POST запросом
                	DefaultHttpClient hc = new DefaultHttpClient();
	               // Turns a successful response into its body as a String.
	               ResponseHandler<String> res = new BasicResponseHandler();
	               // params[0] is the full URL given to execute.
	               HttpPost postMethod = new HttpPost(params[0]);
	               // 17 параметров, которые отправляются на сервер
	               List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(17);
	               // Добавляем логин пользователя
	               nameValuePairs.add(new BasicNameValuePair("user_name", user_name.toString()));
	               // добавление значений
		    	       nameValuePairs.add(new BasicNameValuePair("lesson_1", lesson_1.getText().toString()));
		    	       nameValuePairs.add(new BasicNameValuePair("mission_1", mission_1.getText().toString()));
		    	       nameValuePairs.add(new BasicNameValuePair("lesson_2",lesson_2.getText().toString()));
		    	       nameValuePairs.add(new BasicNameValuePair("mission_2",mission_2.getText().toString()));
		    	       nameValuePairs.add(new BasicNameValuePair("lesson_3",lesson_3.getText().toString()));
		    	       nameValuePairs.add(new BasicNameValuePair("mission_3",mission_3.getText().toString()));
		    	       nameValuePairs.add(new BasicNameValuePair("lesson_4",lesson_4.getText().toString()));
		    	       nameValuePairs.add(new BasicNameValuePair("mission_4",mission_4.getText().toString()));
		    	       nameValuePairs.add(new BasicNameValuePair("lesson_5",lesson_5.getText().toString()));
		    	       nameValuePairs.add(new BasicNameValuePair("mission_5",mission_5.getText().toString()));
		    	       nameValuePairs.add(new BasicNameValuePair("lesson_6",lesson_6.getText().toString()));
		    	       nameValuePairs.add(new BasicNameValuePair("mission_6",mission_6.getText().toString()));
		    	       nameValuePairs.add(new BasicNameValuePair("lesson_7",lesson_7.getText().toString()));
		    	       nameValuePairs.add(new BasicNameValuePair("mission_7",mission_7.getText().toString()));
		    	       nameValuePairs.add(new BasicNameValuePair("lesson_8",lesson_8.getText().toString()));
		    	       nameValuePairs.add(new BasicNameValuePair("mission_8",mission_8.getText().toString()));
	               // Заносим даные в entity
	               postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
	               // Выполняем запрос на сервер
	               String response = hc.execute(postMethod, res);
	               // Releases the client's connections after its single request.
	               hc.getConnectionManager().shutdown();
	               // BasicResponseHandler returns the body only for status codes below 300 and
	               // throws otherwise, so reaching this point means success. Only then is not_save
	               // cleared; on failure the reset is skipped.
	               js_res= response.toString();
	               // устанавливаем значение о том, что все записано
	               not_save = 0;
                	isCancelled();
                  
                } catch (final Throwable t) {
                    // Toast можно показать только в UI-потоке
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // doInBackground runs off the UI thread, so the error toast is posted
                            // to the UI thread.
                            Toast.makeText(getApplicationContext(), "Не удалось отправить данные на сервер. "+t.toString(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
			// Always null; onPostExecute reads the js_res field instead.
			return null;
	}
	// запускается по окончанию doInBackground()
        protected void onPostExecute(String result) {
        	// After a cancel, AsyncTask calls onCancelled instead of this method, so the dismiss
        	// and the JSON handling are skipped.
        	dialog.dismiss();// скрываем диалог прогресса
	        JSONURL(js_res);
			super.onPostExecute(result);
         }
   // запускается перед стартом doInBackground()
   protected void onPreExecute() {
        // A fresh dialog is built for each run of the task.
        dialog = new ProgressDialog(Next_Friday.this);//создаём диалог прогресса
        dialog.setMessage("Отправка данных на сервер...");//задаём текст
        dialog.setButton("Отмена", new DialogInterface.OnClickListener() {//задаём кнопку
			public void onClick(DialogInterface dialog, int id) {
				// cancel(true) also interrupts the worker thread; clicking a dialog button also
				// closes the progress dialog.
				rt.cancel(true);//если нажата кнопка отмена отправки - 
				// то останавливаем задачу
				Toast.makeText(getApplicationContext(), "Отправка отменена", Toast.LENGTH_LONG).show();
			}
        });
        dialog.setIndeterminate(true);
        // The back key cannot close it; only Cancel or completion can.
        dialog.setCancelable(false);
        dialog.show();
            super.onPreExecute();
     }
   }
    // Очистка всех полей текстовых
    public void clearAll() {
    	// Resets all eight slots, keeping each view and its row in step: lesson goes back to its
    	// bare "N." prefix and homework to empty. That makes two updates per row, sixteen in
    	// total. not_save is left to the caller.
    	lesson_1.setText("1.");
    	ContentValues cv1 = new ContentValues();
    	cv1.put("lesson","1.");
        db.update(TABLE_NAME, cv1, "id = ?",
                  new String[] { "1" });
        mission_1.setText("");
        ContentValues cv2 = new ContentValues();
    	cv2.put("homework","");
        db.update(TABLE_NAME, cv2, "id = ?",
                  new String[] { "1" });
        lesson_2.setText("2.");
        ContentValues cv3 = new ContentValues();
    	cv3.put("lesson","2.");
        db.update(TABLE_NAME, cv3, "id = ?",
                  new String[] { "2" });
        mission_2.setText("");
        ContentValues cv4 = new ContentValues();
    	cv4.put("homework","");
        db.update(TABLE_NAME, cv4, "id = ?",
                  new String[] { "2" });
        lesson_3.setText("3.");
        ContentValues cv5 = new ContentValues();
    	cv5.put("lesson","3.");
        db.update(TABLE_NAME, cv5, "id = ?",
                  new String[] { "3" });
        mission_3.setText("");
        ContentValues cv6 = new ContentValues();
    	cv6.put("homework","");
        db.update(TABLE_NAME, cv6, "id = ?",
                  new String[] { "3" });
        lesson_4.setText("4.");
        ContentValues cv7 = new ContentValues();
    	cv7.put("lesson","4.");
        db.update(TABLE_NAME, cv7, "id = ?",
                  new String[] { "4" });
        mission_4.setText("");
        ContentValues cv8 = new ContentValues();
    	cv8.put("homework","");
        db.update(TABLE_NAME, cv8, "id = ?",
                  new String[] { "4" });
        lesson_5.setText("5.");
        ContentValues cv9 = new ContentValues();
    	cv9.put("lesson","5.");
        db.update(TABLE_NAME, cv9, "id = ?",
                  new String[] { "5" });
        mission_5.setText("");
        ContentValues cv10 = new ContentValues();
    	cv10.put("homework","");
        db.update(TABLE_NAME, cv10, "id = ?",
                  new String[] { "5" });
        lesson_6.setText("6.");
        ContentValues cv11 = new ContentValues();
    	cv11.put("lesson","6.");
        db.update(TABLE_NAME, cv11, "id = ?",
                  new String[] { "6" });
        mission_6.setText("");
        ContentValues cv12 = new ContentValues();
    	cv12.put("homework","");
        db.update(TABLE_NAME, cv12, "id = ?",
                  new String[] { "6" });
        lesson_7.setText("7.");
        ContentValues cv13 = new ContentValues();
    	cv13.put("lesson","7.");
        db.update(TABLE_NAME, cv13, "id = ?",
                  new String[] { "7" });
        mission_7.setText("");
        ContentValues cv14 = new ContentValues();
    	cv14.put("homework","");
        db.update(TABLE_NAME, cv14, "id = ?",
                  new String[] { "7" });
        lesson_8.setText("8.");
        ContentValues cv15 = new ContentValues();
    	cv15.put("lesson","8.");
        db.update(TABLE_NAME, cv15, "id = ?",
                  new String[] { "8" });
        mission_8.setText("");
        ContentValues cv16 = new ContentValues();
    	cv16.put("homework","");
        db.update(TABLE_NAME, cv16, "id = ?",
                  new String[] { "8" });
     }
    /**
     * Opens MY_DB at DB_VERSION. Its onCreate and onUpgrade are empty, so TABLE_NAME and
     * lessons_list_table must already exist in the file for the queries in the activity's onCreate
     * to succeed.
     */
    class DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context) {
          super(context, MY_DB, null, DB_VERSION);
        }

        /**
         * Creates no tables when the file is new.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        /**
         * A version bump leaves the schema and data as they are.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
          
        }
      }
}
