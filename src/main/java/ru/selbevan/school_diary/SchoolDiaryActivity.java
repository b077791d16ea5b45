/*
 * Launch screen of a school diary. onCreate fills in default preference values and opens the
 * SQLite database through the inner DBHelper. When the stored week number differs from the current
 * calendar week, it runs a weekly rollover, then waits for a tap that opens the next screen. The
 * rollover copies the six day tables and the score table into back-up tables and blanks the
 * scores. It then acts by user type: simple users get next_*_table rows copied into the current
 * tables, and admin users start a RequestTask POST whose reply JSONURL parses. onCreate sets
 * user_name, mon_les_bool, DayPoint and week before RequestTask reads them on its worker thread.
 */
package ru.selbevan.school_diary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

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
 * Keeps the database handles, preference objects and request results as fields, so the inner
 * DBHelper, the click listener and RequestTask can reach what onCreate set up without any of it
 * being passed to them.
 */
public class SchoolDiaryActivity extends Activity {
	
	/**
	 * Layout from R.layout.main that serves as the tap target; its click listener is attached only
	 * at the end of onCreate, after the rollover has finished.
	 */
	LinearLayout ll_main_clk;
	
	/**
	 * Database file name and schema version handed to SQLiteOpenHelper. Raising DB_VERSION makes
	 * Android call DBHelper.onUpgrade with the stored old version, and onUpgrade acts only on the
	 * exact pairs 1 to 6 through 5 to 6, so a new version needs its own branches there.
	 */
	final String MY_DB = "myDB7";
	final int DB_VERSION = 6;
	
	
	/**
	 * Created and opened at the start of onCreate and closed at its end; nothing else in this
	 * class reads db after onCreate returns.
	 */
	DBHelper dbHelper;
	SQLiteDatabase db;
	
	/**
	 * Column positions for the day-table loops. Each loop reassigns them from its own cursor
	 * before reading rows, so a value left over from one table is never used for another.
	 */
	int idColIndex, lessonColIndex, homeworkColIndex;
	
	/**
	 * Cursor field reused for the six next_* copies in the simple-user branch; each copy closes it
	 * before the field is pointed at the next query.
	 */
	Cursor c;
	
	/**
	 * Tag for the API-level debug message written in onCreate.
	 */
	static final String LOG_TAG = "myLogs";
	
	/**
	 * Each preference file below holds one string key. onCreate writes a default whenever that key
	 * is missing or empty, so every key holds a non-empty value once onCreate has passed it.
	 */
	SharedPreferences sPref_font;
	SharedPreferences toPromo;
	SharedPreferences toHint;
	SharedPreferences sPref_user;
	SharedPreferences sPref_user_login;
	/**
	 * user_name is the login posted to the server as the table field, with a prefix added for
	 * admin users; mon_les_bool is the stored monday_lesson flag string, posted next to it.
	 */
	public String user_name, mon_les_bool;
	SharedPreferences mondayBoolen;
	/**
	 * week holds the calendar week-of-year read at launch; RequestTask writes it back as point_day
	 * once the server has answered.
	 */
	Calendar calendar;
	int week;
	int day;
	int mon_week;
	String nameLesson;
	/**
	 * Holds two week markers: point_day, the week the rollover last advanced to, and back_up_day,
	 * the week whose backup and score clearing already ran.
	 */
	SharedPreferences DayPoint;
	public String week_point;
	/**
	 * js_res receives the raw server reply on the worker thread and is parsed in onPostExecute;
	 * res_id and res_name end up with the id and name of the last element in the reply's data
	 * array.
	 */
	public String js_res, res_id, res_name;
	/**
	 * Progress dialog created in RequestTask.onPreExecute and dismissed in onPostExecute.
	 */
	private ProgressDialog dialog;
	
	
    /**
     * Runs every setup step in a fixed order: window and ad, database, preference defaults, user
     * name, then the weekly rollover. The rollover has to follow the preference reads because it
     * branches on user_type and posts user_name and mon_les_bool. The click listener is attached
     * last and the helper closed, so all database work here runs synchronously on the main thread
     * before the screen responds to taps.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; the framework throws if a window
        // feature is requested after content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		   		     WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Loads an ad into the banner view declared in the main layout.
        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        
        ll_main_clk = (LinearLayout) findViewById(R.id.ll_main_onclick);
        
        // getWritableDatabase runs DBHelper.onCreate on first use, or onUpgrade when the stored
        // version is below DB_VERSION, before it returns the handle used by the rollover below.
        dbHelper = new DBHelper(this);
        db = dbHelper.getWritableDatabase();
        
        // The API level decides below whether the promo screen may be started.
        int currentapiVersion = Build.VERSION.SDK_INT;
        
        Log.d(LOG_TAG, "currentapiVersion = " + currentapiVersion);
        
        // anchor works as a one-shot flag: it is seeded to "1", the promo activity is started
        // while it is "1", and it is then set to "0", so the promo appears on one launch only.
        toPromo = getSharedPreferences("promo_anchor",
        		MODE_PRIVATE);
        if (!toPromo.contains("anchor") || 
        	toPromo.getString("anchor", "").equals("")) {
        	Editor ed = toPromo.edit();
	        	ed.putString("anchor","1");
	        	ed.commit();
        }
        if (toPromo.getString("anchor", "").equals("1")) {
        	// Below Jelly Bean the flag stays "1", so this check repeats on every launch without
        	// ever starting the promo screen.
        	if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN) {
        		Intent intent = new Intent(getApplicationContext(), 
        			Promo.class);
        		startActivity(intent);
        		Editor ed = toPromo.edit();
    	        	ed.putString("anchor","0");
    	        	ed.commit();
        	}
        }
        
        //Font size from settings
        sPref_font = getSharedPreferences("font_size_pref",
        		MODE_PRIVATE);
        // The empty check alone covers a missing key, because getString returns the "" default in
        // that case; the other blocks also test contains, which leads to the same outcome.
        if (sPref_font.getString("text_size", "").equals("")) {
	        	Editor ed = sPref_font.edit();
	        		//default size
	        		ed.putString("text_size","2");
	        		ed.commit();
        }
        //Hint from settings
        toHint = getSharedPreferences("hint_true_or_false",
        		MODE_PRIVATE);
        if (!toHint.contains("hint_flag") || 
            	toHint.getString("hint_flag", "").equals("")) {
        		Editor ed = toHint.edit();
        			//default flag
        			ed.putString("hint_flag", "1");
        			ed.commit();
        }
        // Read type user from settings
        sPref_user = getSharedPreferences("choose_user_pref",
        		MODE_PRIVATE);
        // choose_user is the placeholder type until another value is saved; while it is still
        // stored, the click listener sends the user to ChooseUser instead of Title_menu.
        if (!sPref_user.contains("type_user") || 
        	sPref_user.getString("type_user", "").equals("")) {
        		Editor ed = sPref_user.edit();
        			ed.putString("type_user", "choose_user");
        			ed.commit();
        }
        // Read user login from settings, admin user gets the "_n" prefix
        String user_type = sPref_user.getString("type_user", "");
        sPref_user_login = getSharedPreferences("choose_user_login",
        		MODE_PRIVATE);
        // Example: login "abc" with type admin_user gives user_name "_nabc"; any other type leaves
        // the login unchanged.
        if (user_type.toString().equals("admin_user")) {
        	String usn = sPref_user_login.getString("user_login","");
        	user_name = "_n" + usn;
        } else
        user_name = sPref_user_login.getString("user_login","");
        // Status monday lesson
        mondayBoolen = getSharedPreferences("monday_lesson_boolen", MODE_PRIVATE);
        if (!mondayBoolen.contains("monday_lesson") || 
        	mondayBoolen.getString("monday_lesson", "").equals("")) {
        		Editor ed = mondayBoolen.edit();
        			ed.putString("monday_lesson", "true");
        			ed.commit();
        }
        // Read after the default has been written, so it is never empty here; RequestTask posts it
        // as the monday_lesson field.
        mon_les_bool = mondayBoolen.getString("monday_lesson", "");
        
        calendar = new GregorianCalendar();
        // WEEK_OF_YEAR follows the default locale's first day of week and wraps back to 1 around
        // the new year; the rollover only tests for inequality, so a wrap still counts as a new
        // week.
        week = calendar.get(Calendar.WEEK_OF_YEAR);
        String real_week = Integer.toString(week);// Real week now
        DayPoint = getSharedPreferences("point_this_week", MODE_PRIVATE);
        // On the very first launch point_day is seeded with the current week, so no rollover runs
        // until the week number changes.
        if (!DayPoint.contains("point_day") || 
        	DayPoint.getString("point_day", "").equals("")) {
        		Editor ed2 = DayPoint.edit();
        			ed2.putString("point_day", real_week);
        			ed2.commit();
        }
        week_point = DayPoint.getString("point_day", "");// Week point since last upgrade
        // This block runs whenever the stored week differs. Only the user-type branches advance
        // point_day (an admin's once the server has answered), so a type with no branch here, or
        // an admin without a server reply, repeats it on the next launch. The backup and score
        // clearing run once per week: back_up_day marks the week they were done for.
        if (!week_point.equals(real_week)) {
        	// The backup reads the current day tables before the simple-user branch overwrites
        	// them from the next_* tables, so this block has to stay ahead of that branch.
        	if (!DayPoint.getString("back_up_day", "").equals(real_week)) {
        	//Save last week
        	
        	//Monday
			Cursor c1 = db.query("monday_table", null, null, 
    							null, null, null, null);
			
    		// moveToFirst returns false for an empty table, which skips the loop, and the cursor
    		// is still closed afterwards.
    		if (c1.moveToFirst()) {
        		idColIndex = c1.getColumnIndex("id");
        		lessonColIndex = c1.getColumnIndex("lesson");
        		homeworkColIndex = c1.getColumnIndex("homework");
        		
        		do {
        			String num_id = Integer.toString
        				(c1.getInt(idColIndex));
        			
	        			// Each backup row is stamped with its day name, so the 48 back_up rows can
	        			// be told apart by day as well as by id.
	        			String week_name = "Понедельник";
	        			String lesson_name = c1.getString(lessonColIndex);
	        			String homework_name = c1.getString(homeworkColIndex);
	        			
	        			ContentValues cv1 = new ContentValues();
	        			cv1.put("week_name_date", week_name);
	        			cv1.put("lesson", lesson_name);
	        			cv1.put("homework", homework_name);
	        			
	        			// back_up's 48 rows are pre-created, so update overwrites last week's
	        			// backup in place; if no row has the id, update changes nothing.
	        			db.update("back_up", cv1, "id = ?", new 
	        				String[] {num_id});
					} while(c1.moveToNext());
				}
				c1.close();
        	
        	//Tuesday
			Cursor c2 = db.query("tuesday_table", null, null, 
    							null, null, null, null);
			
			if (c2.moveToFirst()) {
    			idColIndex = c2.getColumnIndex("id");
        		lessonColIndex = c2.getColumnIndex("lesson");
        		homeworkColIndex = c2.getColumnIndex("homework");
        		
        		do {
        			// Offset 8 places Tuesday right after Monday's block: Tuesday id 3 becomes
        			// back_up id 11, and ids 1 to 8 fill 9 to 16.
        			String num_id = Integer.toString
        				(c2.getInt(idColIndex)+8);
        			
	        			String week_name = "Вторник";
	        			String lesson_name = c2.getString(lessonColIndex);
	        			String homework_name = c2.getString(homeworkColIndex);
	        			
	        			ContentValues cv1 = new ContentValues();
	        			cv1.put("week_name_date", week_name);
	        			cv1.put("lesson", lesson_name);
	        			cv1.put("homework", homework_name);
	        			
	        			db.update("back_up", cv1, "id = ?", new String[] {num_id});
					} while(c2.moveToNext());
				}
				c2.close();
        	
        	//Wednesday
			Cursor c3 = db.query("wednesday_table", null, null, 
							null, null, null, null);
			
			if (c3.moveToFirst()) {
        		idColIndex = c3.getColumnIndex("id");
        		lessonColIndex = c3.getColumnIndex("lesson");
        		homeworkColIndex = c3.getColumnIndex("homework");
        		
        		do {
        			// Offset 16 maps Wednesday ids 1 to 8 onto back_up ids 17 to 24.
        			String num_id = Integer.toString
        				(c3.getInt(idColIndex)+16);
        			
	        			String week_name = "Среда";
	        			String lesson_name = c3.getString(lessonColIndex);
	        			String homework_name = c3.getString(homeworkColIndex);
	        			
	        			ContentValues cv1 = new ContentValues();
	        			cv1.put("week_name_date", week_name);
	        			cv1.put("lesson", lesson_name);
	        			cv1.put("homework", homework_name);
	        			
	        			db.update("back_up", cv1, "id = ?", new String[] {num_id});
					} while(c3.moveToNext());
				}
				c3.close();
        	
        	//Thursday
			Cursor c4 = db.query("thursday_table", null, null, 
							null, null, null, null);
			
			if (c4.moveToFirst()) {
    			idColIndex = c4.getColumnIndex("id");
        		lessonColIndex = c4.getColumnIndex("lesson");
        		homeworkColIndex = c4.getColumnIndex("homework");
        		
        		do {
        			// Offset 24 maps Thursday ids 1 to 8 onto back_up ids 25 to 32.
        			String num_id = Integer.toString
        				(c4.getInt(idColIndex)+24);
        			
	        			String week_name = "Четверг";
	        			String lesson_name = c4.getString(lessonColIndex);
	        			String homework_name = c4.getString(homeworkColIndex);
	        			
	        			ContentValues cv1 = new ContentValues();
	        			cv1.put("week_name_date", week_name);
	        			cv1.put("lesson", lesson_name);
	        			cv1.put("homework", homework_name);
	        			
	        			db.update("back_up", cv1, "id = ?", new String[] {num_id});
					} while(c4.moveToNext());
				}
				c4.close();
        	
        	//Friday
			Cursor c5 = db.query("friday_table", null, null, 
							null, null, null, null);
			
			if (c5.moveToFirst()) {
    			idColIndex = c5.getColumnIndex("id");
        		lessonColIndex = c5.getColumnIndex("lesson");
        		homeworkColIndex = c5.getColumnIndex("homework");
        		
        		do {
        			// Offset 32 maps Friday ids 1 to 8 onto back_up ids 33 to 40.
        			String num_id = Integer.toString
        				(c5.getInt(idColIndex)+32);
        			
	        			String week_name = "Пятница";
	        			String lesson_name = c5.getString(lessonColIndex);
	        			String homework_name = c5.getString(homeworkColIndex);
	        			
	        			ContentValues cv1 = new ContentValues();
	        			cv1.put("week_name_date", week_name);
	        			cv1.put("lesson", lesson_name);
	        			cv1.put("homework", homework_name);
	        			
	        			db.update("back_up", cv1, "id = ?", new String[] {num_id});
					} while(c5.moveToNext());
				}
				c5.close();
        	
        	//Saturday
			Cursor c6 = db.query("saturday_table", null, null, 
    							null, null, null, null);
			
			if (c6.moveToFirst()) {
    			idColIndex = c6.getColumnIndex("id");
        		lessonColIndex = c6.getColumnIndex("lesson");
        		homeworkColIndex = c6.getColumnIndex("homework");
        		
        		do {
        			// Offset 40 maps Saturday ids 1 to 8 onto back_up ids 41 to 48, the last of
        			// the 48 rows DBHelper creates.
        			String num_id = Integer.toString
        				(c6.getInt(idColIndex)+40);
        			
	        			String week_name = "Суббота";
	        			String lesson_name = c6.getString(lessonColIndex);
	        			String homework_name = c6.getString(homeworkColIndex);
	        			
	        			ContentValues cv1 = new ContentValues();
	        			cv1.put("week_name_date", week_name);
	        			cv1.put("lesson", lesson_name);
	        			cv1.put("homework", homework_name);
	        			
	        			db.update("back_up", cv1, "id = ?", new String[] {num_id});
					} while(c6.moveToNext());
				}
				c6.close();
        	
        	//Score
    		Cursor c7 = db.query("score_table", null, null, 
					null, null, null, null);
    		
    		// Scores copy id for id into score_table_back_up; both tables are seeded with 48 rows,
    		// so ids 1 to 48 line up without an offset.
    		if (c7.moveToFirst()) {
    			// These locals shadow the fields, so the field idColIndex keeps the Saturday
    			// cursor's index; the score table has no lesson or homework column.
    			int idColIndex = c7.getColumnIndex("id");
        		int scoreColIndex = c7.getColumnIndex("score");
        		
        		do {
        			String num_id = Integer.toString
        				(c7.getInt(idColIndex));
        			String score_name = c7.getString(scoreColIndex);
        			
        			ContentValues cv1 = new ContentValues();
        			cv1.put("score_back_up", score_name);
        			
        			db.update("score_table_back_up", cv1, "id = ?", new String[] {num_id});
        		} while(c7.moveToNext());
        		}
        		c7.close();
        	
        	// Clear score table
        	for (int i=0;i<48;i++) {
        		String w = Integer.toString(i+1);
    			ContentValues cv1 = new ContentValues();
    			
    			cv1.put("score", "");
    	   		db.update("score_table", cv1, "id = ?", new String[] {w});	
        	}
        	// back_up_day is committed only after both copies and the clearing have finished, so a
        	// process that dies partway leaves it unset and the whole block runs again on the next
        	// launch.
        	Editor ed4 = DayPoint.edit();
        		ed4.putString("back_up_day", real_week);
        		ed4.commit();
        	}
        	
        	
        	
            	//Weekly update by user type
        		if(user_type.toString().equals("admin_user")) {
        		//Admin user, update on server
        			if (isOnline()) {
                     	// execute, called on the main thread, runs onPreExecute before it returns
                     	// and then the POST on a background thread; onCreate goes on without
                     	// waiting for the reply.
                     	new RequestTask().execute
                     		(BuildConfig.SERVER_URL + "upgrade_all.php");
                    } else {
                        // Shown instead of sending the request; point_day stays as it was, so the
                        // admin rollover comes up again on the next launch.
                        Toast toast_http = Toast.makeText(getApplicationContext(), "Нет доступа в сеть Интернет!", 
                        		Toast.LENGTH_LONG);
                	        toast_http.show();
                    }
        		} 
        		
        		if(user_type.toString().equals("simple_user")) {
	        		//Simple user, copy next table --> true table
	    			Editor ed3 = DayPoint.edit();
	    				// point_day is committed before the copies, so this week counts as rolled
	    				// over for simple users even if a later step throws.
	    				ed3.putString("point_day", real_week);
	    				ed3.commit();
	    				
	    				//Monday
    	    			c = db.query("next_monday_table", null, null, 
    	    							null, null, null, null);
    	    			
    	    			if (c.moveToFirst()) {
    		        		idColIndex = c.getColumnIndex("id");
    		        		lessonColIndex = c.getColumnIndex("lesson");
    		        		homeworkColIndex = c.getColumnIndex("homework");
    		        		
    		        		do {
    		        			// Ids match without an offset because both tables are seeded with
    		        			// eight rows numbered from 1.
    		        			String num_id = Integer.toString
    		        				(c.getInt(idColIndex));
    		        			
    		        			String lesson_name = c.getString(lessonColIndex);
    		        			String homework_name = c.getString(homeworkColIndex);
    		        			
    		        			ContentValues cv1 = new ContentValues();
    		        			cv1.put("lesson", lesson_name);
    		        			cv1.put("homework", homework_name);
    		        			
    		        			db.update("monday_table", cv1, "id = ?", new 
    		        				String[] {num_id});
    		        		} while(c.moveToNext());
    	        		}
    	        		c.close();
	    	        	
	    	        	//Tuesday
    	    			c = db.query("next_tuesday_table", null, null, 
    	    							null, null, null, null);
    	    			
    	    			if (c.moveToFirst()) {
    		        		idColIndex = c.getColumnIndex("id");
    		        		lessonColIndex = c.getColumnIndex("lesson");
    		        		homeworkColIndex = c.getColumnIndex("homework");
    		        		
    		        		do {
    		        			String num_id = Integer.toString
    		        				(c.getInt(idColIndex));
    		        			
    		        			String lesson_name = c.getString(lessonColIndex);
    		        			String homework_name = c.getString(homeworkColIndex);
    		        			
    		        			ContentValues cv1 = new ContentValues();
    		        			cv1.put("lesson", lesson_name);
    		        			cv1.put("homework", homework_name);
    		        			
    		        			db.update("tuesday_table", cv1, "id = ?", new 
    		        				String[] {num_id});
    		        		} while(c.moveToNext());
    	        		}
    	        		c.close();
	    	        	
	    	        	//Wednesday
    	    			c = db.query("next_wednesday_table", null, null, 
    	    							null, null, null, null);
    	    			
    	    			if (c.moveToFirst()) {
    		        		idColIndex = c.getColumnIndex("id");
    		        		lessonColIndex = c.getColumnIndex("lesson");
    		        		homeworkColIndex = c.getColumnIndex("homework");
    		        		
    		        		do {
    		        			String num_id = Integer.toString
    		        				(c.getInt(idColIndex));
    		        			
    		        			String lesson_name = c.getString(lessonColIndex);
    		        			String homework_name = c.getString(homeworkColIndex);
    		        			
    		        			ContentValues cv1 = new ContentValues();
    		        			cv1.put("lesson", lesson_name);
    		        			cv1.put("homework", homework_name);
    		        			
    		        			db.update("wednesday_table", cv1, "id = ?", new 
    		        				String[] {num_id});
    		        		} while(c.moveToNext());
    	        		}
    	        		c.close();
	    	        	
	    	        	//Thursday
    	    			c = db.query("next_thursday_table", null, null, 
    	    							null, null, null, null);
    	    			
    	    			if (c.moveToFirst()) {
    		        		idColIndex = c.getColumnIndex("id");
    		        		lessonColIndex = c.getColumnIndex("lesson");
    		        		homeworkColIndex = c.getColumnIndex("homework");
    		        		
    		        		do {
    		        			String num_id = Integer.toString
    		        				(c.getInt(idColIndex));
    		        			
    		        			String lesson_name = c.getString(lessonColIndex);
    		        			String homework_name = c.getString(homeworkColIndex);
    		        			
    		        			ContentValues cv1 = new ContentValues();
    		        			cv1.put("lesson", lesson_name);
    		        			cv1.put("homework", homework_name);
    		        			
    		        			db.update("thursday_table", cv1, "id = ?", new 
    		        				String[] {num_id});
    		        		} while(c.moveToNext());
    	        		}
    	        		c.close();
	    	        	
	    	        	//Friday
    	    			c = db.query("next_friday_table", null, null, 
    	    							null, null, null, null);
    	    			
    	    			if (c.moveToFirst()) {
    		        		idColIndex = c.getColumnIndex("id");
    		        		lessonColIndex = c.getColumnIndex("lesson");
    		        		homeworkColIndex = c.getColumnIndex("homework");
    		        		
    		        		do {
    		        			String num_id = Integer.toString
    		        				(c.getInt(idColIndex));
    		        			
    		        			String lesson_name = c.getString(lessonColIndex);
    		        			String homework_name = c.getString(homeworkColIndex);
    		        			
    		        			ContentValues cv1 = new ContentValues();
    		        			cv1.put("lesson", lesson_name);
    		        			cv1.put("homework", homework_name);
    		        			
    		        			db.update("friday_table", cv1, "id = ?", new 
    		        				String[] {num_id});
    		        		} while(c.moveToNext());
    	        		}
    	        		c.close();
	    	        	
	    	        	//Saturday
    	    			c = db.query("next_saturday_table", null, null, 
    	    							null, null, null, null);
    	    			
    	    			if (c.moveToFirst()) {
    		        		idColIndex = c.getColumnIndex("id");
    		        		lessonColIndex = c.getColumnIndex("lesson");
    		        		homeworkColIndex = c.getColumnIndex("homework");
    		        		
    		        		do {
    		        			String num_id = Integer.toString
    		        				(c.getInt(idColIndex));
    		        			
    		        			String lesson_name = c.getString(lessonColIndex);
    		        			String homework_name = c.getString(homeworkColIndex);
    		        			
    		        			ContentValues cv1 = new ContentValues();
    		        			cv1.put("lesson", lesson_name);
    		        			cv1.put("homework", homework_name);
    		        			
    		        			db.update("saturday_table", cv1, "id = ?", new 
    		        				String[] {num_id});
    		        		} while(c.moveToNext());
    	        		}
    	        		c.close();
	    	        	
	    	        	//Clean next week
						//Monday
						for (int i=0;i<8;i++) {
							// i from 0 to 7 gives the id strings "1" to "8", the eight rows
							// DBHelper seeds in each next table.
							String w = Integer.toString(i+1);
				    			ContentValues cv1 = new ContentValues();
				   			
				    			cv1.put("homework", "");
				    	   		db.update("next_monday_table", cv1, "id = ?", new String[] {w});
						}
							    
						//Tuesday
						for (int i=0;i<8;i++) {
							String w = Integer.toString(i+1);
				    			ContentValues cv1 = new ContentValues();
				   			
				    			cv1.put("homework", "");
				    	   		db.update("next_tuesday_table", cv1, "id = ?", new String[] {w});
						}
							    
						//Wednesday
						for (int i=0;i<8;i++) {
							String w = Integer.toString(i+1);
				    			ContentValues cv1 = new ContentValues();
				   			
				    			cv1.put("homework", "");
				    	   		db.update("next_wednesday_table", cv1, "id = ?", new String[] {w});
						}
							    
						//Thursday
						for (int i=0;i<8;i++) {
							String w = Integer.toString(i+1);
				    			ContentValues cv1 = new ContentValues();
				   			
				    			cv1.put("homework", "");
				    	   		db.update("next_thursday_table", cv1, "id = ?", new String[] {w});
						}
							    
						//Friday
						for (int i=0;i<8;i++) {
							String w = Integer.toString(i+1);
				    			ContentValues cv1 = new ContentValues();
				   			
				    			cv1.put("homework", "");
				    	   		db.update("next_friday_table", cv1, "id = ?", new String[] {w});
						}
							    
						//Saturday
						for (int i=0;i<8;i++) {
							String w = Integer.toString(i+1);
				    			ContentValues cv1 = new ContentValues();
				   			
				    			cv1.put("homework", "");
				    	   		db.update("next_saturday_table", cv1, "id = ?", new String[] {w});
						}
						
        		     }//Simple user
        		
		        		 // School users only advance point_day; their day tables, backups aside,
		        		 // are left as they are.
		        		 if(user_type.toString().equals("user_user")) {
		        		//School users, true week
		        			 Editor ed3 = DayPoint.edit();
		        				ed3.putString("point_day", real_week);
		        			 	ed3.commit();
		        		}
        		
            }//End week_point
        
        View.OnClickListener press = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads type_user again at tap time instead of using the local user_type from
				// onCreate, so the choice follows whatever value is stored when the tap happens.
				String user_type = sPref_user.getString("type_user", "");
		        if(user_type.toString().equals("choose_user")) {
				Intent intent = new Intent(getApplicationContext(), 
						ChooseUser.class);
				startActivity(intent);
				// finish() removes this screen after either target starts, so Back from the next
				// screen does not return here.
				finish();} else {
					Intent intent2 = new Intent(getApplicationContext(),
							Title_menu.class);
					startActivity(intent2);
					finish();
				 }
			}
		};
		
		ll_main_clk.setOnClickListener(press);
		
		// Closing the helper closes db as well. All database work above, including the rollover,
		// has already run synchronously, and RequestTask does not use the database.
		dbHelper.close();
        
    }
    
    /**
     * Builds the schema on first open and migrates older versions. As an inner class it reads the
     * activity's MY_DB and DB_VERSION and uses the activity's resources and context for the lesson
     * list and toasts.
     */
    class DBHelper extends SQLiteOpenHelper{
    	public DBHelper(Context context)
    	{
    		// The null factory gives the default cursor; MY_DB and DB_VERSION are final fields set
    		// before the activity body runs, so they are ready here.
    		super (context, MY_DB, null, DB_VERSION);
    	}
    	
    	// Create all tables
    	public void onCreate(SQLiteDatabase db) {
    		
    			
				//Monday table
				db.execSQL("create table monday_table (id integer primary key autoincrement,"+
						   "lesson text,homework text);");
				
				// Each day table gets eight placeholder rows whose lesson is the slot number plus
				// a dot, for example "3." for the third, and empty homework. The weekly code
				// updates these rows by id and never inserts, so the seeded rows must exist.
				ContentValues cv = new ContentValues();
				// One ContentValues object is reused; put replaces both keys on each pass, so each
				// insert gets the current slot's values.
				for (int i=1; i<=8; i++) {
					cv.put("lesson", String.valueOf(i)+".");
					cv.put("homework", "");
					
					db.insert("monday_table", null, cv);
				}
				
				//Tuesday table
				db.execSQL("create table tuesday_table (id integer primary key autoincrement,"+
						   "lesson text,homework text);");
				
				ContentValues cv2 = new ContentValues();
				for (int i=1; i<=8; i++) {
					cv2.put("lesson", String.valueOf(i)+".");
					cv2.put("homework", "");
					
					db.insert("tuesday_table", null, cv2);
				}
				
				//Wednesday table
				db.execSQL("create table wednesday_table (id integer primary key autoincrement,"+
						   "lesson text,homework text);");
				
				ContentValues cv3 = new ContentValues();
				for (int i=1; i<=8; i++) {
					cv3.put("lesson", String.valueOf(i)+".");
					cv3.put("homework", "");
					
					db.insert("wednesday_table", null, cv3);
				}
				
				//Thursday table
				db.execSQL("create table thursday_table (id integer primary key autoincrement,"+
						   "lesson text,homework text);");
				
				ContentValues cv4 = new ContentValues();
				for (int i=1; i<=8; i++) {
					cv4.put("lesson", String.valueOf(i)+".");
					cv4.put("homework", "");
					
					db.insert("thursday_table", null, cv4);
				}
				
				//Friday table
				db.execSQL("create table friday_table (id integer primary key autoincrement,"+
						   "lesson text,homework text);");
				
				ContentValues cv5 = new ContentValues();
				for (int i=1; i<=8; i++) {
					cv5.put("lesson", String.valueOf(i)+".");
					cv5.put("homework", "");
					
					db.insert("friday_table", null, cv5);
				}
				
				//Saturday table
				db.execSQL("create table saturday_table (id integer primary key autoincrement,"+
						   "lesson text,homework text);");
				
				ContentValues cv6 = new ContentValues();
				for (int i=1; i<=8; i++) {
					cv6.put("lesson", String.valueOf(i)+".");
					cv6.put("homework", "");
					
					db.insert("saturday_table", null, cv6);
				}
				
				//next table Monday
				db.execSQL("create table next_monday_table (id integer primary key autoincrement,"+
						   "lesson text,homework text);");
				
				// next_monday_table is seeded like the current tables, so the simple-user copy
				// finds ids 1 to 8 on both sides.
				ContentValues cv7 = new ContentValues();
				for (int i=1; i<=8; i++) {
					cv7.put("lesson", String.valueOf(i)+".");
					cv7.put("homework", "");
					
					db.insert("next_monday_table", null, cv7);
				}
				
				//Back up
				db.execSQL("create table back_up (id integer primary key autoincrement,"+
					   	   "week_name_date text,lesson text,homework text);");
				
				// 48 empty back_up rows, one for each of the six day tables times eight rows,
				// addressed by the rollover's offsets 0, 8, 16, 24, 32 and 40.
				ContentValues cv8 = new ContentValues();
				for (int i=1; i<=48; i++) {
					cv8.put("week_name_date","");
					cv8.put("lesson", "");
					cv8.put("homework", "");
					
					db.insert("back_up", null, cv8);
				}
				
				//lessons list table
				db.execSQL("create table lessons_list_table (id integer primary key autoincrement,"+
					   	   "les_list text);");
				
				// lessons_list_table gets one row per entry of the lessons_array resource, in
				// resource order; an empty array leaves the table empty.
				String[] les_list_array = getResources().getStringArray(R.array.lessons_array);
				
				ContentValues cv9 = new ContentValues();
				for (int i=0; i<les_list_array.length; i++) {
					cv9.put("les_list", les_list_array[i]);
					db.insert("lessons_list_table", null, cv9);
				}
				
				//score table
				db.execSQL("create table score_table (id integer primary key autoincrement,"+
				   	   	   "score text);");
		
				// 48 empty score rows, which the rollover copies to score_table_back_up and then
				// blanks by ids 1 to 48.
				ContentValues cv10 = new ContentValues();
				for (int i=1; i<=48; i++) {
					cv10.put("score", "");
					db.insert("score_table", null, cv10);
					}
				
				//score back up table
				db.execSQL("create table score_table_back_up (id integer primary key autoincrement,"+
				   	   	   "score_back_up text);");
					
				// Backup score table with the same 48 ids, so the rollover can copy scores across
				// without any offset.
				ContentValues cv11 = new ContentValues();
				for (int i=1; i<=48; i++) {
					cv11.put("score_back_up", "");
					db.insert("score_table_back_up", null, cv11);
				}
					
				//next table Tuesday
				db.execSQL("create table next_tuesday_table (id integer primary key autoincrement,"+
						   "lesson text,homework text);");
				
				// The Tuesday to Saturday next tables are seeded like next_monday_table, each with
				// eight placeholder rows.
				ContentValues cv21 = new ContentValues();
				for (int i=1; i<=8; i++) {
					cv21.put("lesson", String.valueOf(i)+".");
					cv21.put("homework", "");
					
					db.insert("next_tuesday_table", null, cv21);
				}
					
				//next table Wednesday
				db.execSQL("create table next_wednesday_table (id integer primary key autoincrement,"+
						   "lesson text,homework text);");
					
				ContentValues cv31 = new ContentValues();
				for (int i=1; i<=8; i++) {
					cv31.put("lesson", String.valueOf(i)+".");
					cv31.put("homework", "");
				
					db.insert("next_wednesday_table", null, cv31);
				}
				
				//next table Thursday
				db.execSQL("create table next_thursday_table (id integer primary key autoincrement,"+
						   "lesson text,homework text);");
					
				ContentValues cv41 = new ContentValues();
				for (int i=1; i<=8; i++) {
					cv41.put("lesson", String.valueOf(i)+".");
					cv41.put("homework", "");
				
					db.insert("next_thursday_table", null, cv41);
				}
					
				//next table Friday
				db.execSQL("create table next_friday_table (id integer primary key autoincrement,"+
						   "lesson text,homework text);");
			
				ContentValues cv51 = new ContentValues();
				for (int i=1; i<=8; i++) {
					cv51.put("lesson", String.valueOf(i)+".");
					cv51.put("homework", "");
				
					db.insert("next_friday_table", null, cv51);
				}
					
				//next table Saturday
				db.execSQL("create table next_saturday_table (id integer primary key autoincrement,"+
						   "lesson text,homework text);");
			
				ContentValues cv61 = new ContentValues();
				for (int i=1; i<=8; i++) {
					cv61.put("lesson", String.valueOf(i)+".");
					cv61.put("homework", "");
				
					db.insert("next_saturday_table", null, cv61);
				}
    	}//End onCreate
			
			
				
    	// Update all tables
    	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    			
    		//Вариант обновления с версии 1 на версию 6
		if (oldVersion == 1 && newVersion == 6) {
				//Back up
				db.execSQL("create table back_up (id integer primary key autoincrement,"+
					   	   "week_name_date text,lesson text,homework text);");
				
				// The version 1 and version 2 branches run the same steps, adding back_up,
				// lessons_list_table, both score tables and the next tables for Tuesday to
				// Saturday. getWritableDatabase runs onUpgrade inside a transaction, so a
				// statement that throws rolls back the branch and leaves the stored version
				// unchanged.
				ContentValues cv8 = new ContentValues();
				for (int i=1; i<=48; i++) {
					cv8.put("week_name_date","");
					cv8.put("lesson", "");
					cv8.put("homework", "");
					
					db.insert("back_up", null, cv8);
				}
				
				//lessons list table
				db.execSQL("create table lessons_list_table (id integer primary key autoincrement,"+
					   	   "les_list text);");
				
				String[] les_list_array = getResources().getStringArray(R.array.lessons_array);
				
				ContentValues cv9 = new ContentValues();
				for (int i=0; i<les_list_array.length; i++) {
					cv9.put("les_list", les_list_array[i]);
					db.insert("lessons_list_table", null, cv9);
				}
				
				//score table
				db.execSQL("create table score_table (id integer primary key autoincrement,"+
				   	   	   "score text);");
		
				ContentValues cv10 = new ContentValues();
				for (int i=1; i<=48; i++) {
					cv10.put("score", "");
					db.insert("score_table", null, cv10);
					}
				
				//score back up table
				db.execSQL("create table score_table_back_up (id integer primary key autoincrement,"+
				   	   	   "score_back_up text);");
					
				ContentValues cv11 = new ContentValues();
				for (int i=1; i<=48; i++) {
					cv11.put("score_back_up", "");
					db.insert("score_table_back_up", null, cv11);
				}
					
				//next table Tuesday
				db.execSQL("create table next_tuesday_table (id integer primary key autoincrement,"+
						   "lesson text,homework text);");
				
				// Unlike onCreate, each new next table is filled from the existing current table's
				// lessons, so the user's timetable is kept, with blank homework; new ids count
				// from 1 in the order the cursor returns rows.
				Cursor c = db.query("tuesday_table", null, null, null, 
							        null, null, null);
				ContentValues cv21 = new ContentValues();
					// An empty source table leaves the new next table without rows, and the weekly
					// copy and blanking for that day then update nothing.
					if (c.moveToFirst()) {
						int lessonColIndex = c.getColumnIndex("lesson");
						
						do {
							cv21.put("lesson", c.getString(lessonColIndex));
							cv21.put("homework", "");
							
							db.insert("next_tuesday_table", null, cv21);
						} while (c.moveToNext());
					}
					c.close();
					
				//next table Wednesday
				db.execSQL("create table next_wednesday_table (id integer primary key autoincrement,"+
						   "lesson text,homework text);");
					
				Cursor c1 = db.query("wednesday_table", null, null, null, 
					        null, null, null);
				ContentValues cv31 = new ContentValues();
					if (c1.moveToFirst()) {
						int lessonColIndex = c1.getColumnIndex("lesson");
							
						do {
							cv31.put("lesson", c1.getString(lessonColIndex));
							cv31.put("homework", "");
							
							db.insert("next_wednesday_table", null, cv31);
						} while (c1.moveToNext());
						}
						c1.close();
				
				//next table Thursday
				db.execSQL("create table next_thursday_table (id integer primary key autoincrement,"+
						   "lesson text,homework text);");
					
				Cursor c2 = db.query("thursday_table", null, null, null, 
					        null, null, null);
				ContentValues cv41 = new ContentValues();
					if (c2.moveToFirst()) {
						int lessonColIndex = c2.getColumnIndex("lesson");
							
						do {
							cv41.put("lesson", c2.getString(lessonColIndex));
							cv41.put("homework", "");
							
							db.insert("next_thursday_table", null, cv41);
						} while (c2.moveToNext());
						}
						c2.close();
					
				//next table Friday
				db.execSQL("create table next_friday_table (id integer primary key autoincrement,"+
						   "lesson text,homework text);");
					
				Cursor c3 = db.query("friday_table", null, null, null, 
					        null, null, null);
				ContentValues cv51 = new ContentValues();
					if (c3.moveToFirst()) {
						int lessonColIndex = c3.getColumnIndex("lesson");
							
						do {
							cv51.put("lesson", c3.getString(lessonColIndex));
							cv51.put("homework", "");
							
							db.insert("next_friday_table", null, cv51);
						} while (c3.moveToNext());
						}
						c3.close();
					
				//next table Saturday
				db.execSQL("create table next_saturday_table (id integer primary key autoincrement,"+
						   "lesson text,homework text);");
					
				Cursor c4 = db.query("saturday_table", null, null, null, 
					        null, null, null);
				ContentValues cv61 = new ContentValues();
					if (c4.moveToFirst()) {
						int lessonColIndex = c4.getColumnIndex("lesson");
							
						do {
							cv61.put("lesson", c4.getString(lessonColIndex));
							cv61.put("homework", "");
							
							db.insert("next_saturday_table", null, cv61);
						} while (c4.moveToNext());
						}
						c4.close();
					
				// onUpgrade runs inside getWritableDatabase, which onCreate calls on the main
				// thread, so this toast is shown from the UI thread.
				Toast toast_up = Toast.makeText(getApplicationContext(), "Table Upgrade!", 
						     Toast.LENGTH_LONG);
				toast_up.show();
		}
		
		//Вариант обновления с версии 2 на версию 6
		if (oldVersion == 2 && newVersion == 6) {
			//Back up
			db.execSQL("create table back_up (id integer primary key autoincrement,"+
				   	   "week_name_date text,lesson text,homework text);");
			
			// Same steps as the version 1 branch.
			ContentValues cv8 = new ContentValues();
			for (int i=1; i<=48; i++) {
				cv8.put("week_name_date","");
				cv8.put("lesson", "");
				cv8.put("homework", "");
				
				db.insert("back_up", null, cv8);
			}
			
			//lessons list table
			db.execSQL("create table lessons_list_table (id integer primary key autoincrement,"+
				   	   "les_list text);");
			
			String[] les_list_array = getResources().getStringArray(R.array.lessons_array);
			
			ContentValues cv9 = new ContentValues();
			for (int i=0; i<les_list_array.length; i++) {
				cv9.put("les_list", les_list_array[i]);
				db.insert("lessons_list_table", null, cv9);
			}
			
			//score table
			db.execSQL("create table score_table (id integer primary key autoincrement,"+
			   	   	   "score text);");
	
			ContentValues cv10 = new ContentValues();
			for (int i=1; i<=48; i++) {
				cv10.put("score", "");
				db.insert("score_table", null, cv10);
				}
			
			//score back up table
			db.execSQL("create table score_table_back_up (id integer primary key autoincrement,"+
			   	   	   "score_back_up text);");
				
			ContentValues cv11 = new ContentValues();
			for (int i=1; i<=48; i++) {
				cv11.put("score_back_up", "");
				db.insert("score_table_back_up", null, cv11);
			}
				
			//next table Tuesday
			db.execSQL("create table next_tuesday_table (id integer primary key autoincrement,"+
					   "lesson text,homework text);");
			
			Cursor c = db.query("tuesday_table", null, null, null, 
						        null, null, null);
			ContentValues cv21 = new ContentValues();
				if (c.moveToFirst()) {
					int lessonColIndex = c.getColumnIndex("lesson");
					
					do {
						cv21.put("lesson", c.getString(lessonColIndex));
						cv21.put("homework", "");
						
						db.insert("next_tuesday_table", null, cv21);
					} while (c.moveToNext());
				}
				c.close();
				
			//next table Wednesday
			db.execSQL("create table next_wednesday_table (id integer primary key autoincrement,"+
					   "lesson text,homework text);");
				
			Cursor c1 = db.query("wednesday_table", null, null, null, 
				        null, null, null);
			ContentValues cv31 = new ContentValues();
				if (c1.moveToFirst()) {
					int lessonColIndex = c1.getColumnIndex("lesson");
						
					do {
						cv31.put("lesson", c1.getString(lessonColIndex));
						cv31.put("homework", "");
						
						db.insert("next_wednesday_table", null, cv31);
					} while (c1.moveToNext());
					}
					c1.close();
			
			//next table Thursday
			db.execSQL("create table next_thursday_table (id integer primary key autoincrement,"+
					   "lesson text,homework text);");
				
			Cursor c2 = db.query("thursday_table", null, null, null, 
				        null, null, null);
			ContentValues cv41 = new ContentValues();
				if (c2.moveToFirst()) {
					int lessonColIndex = c2.getColumnIndex("lesson");
						
					do {
						cv41.put("lesson", c2.getString(lessonColIndex));
						cv41.put("homework", "");
						
						db.insert("next_thursday_table", null, cv41);
					} while (c2.moveToNext());
					}
					c2.close();
				
			//next table Friday
			db.execSQL("create table next_friday_table (id integer primary key autoincrement,"+
					   "lesson text,homework text);");
				
			Cursor c3 = db.query("friday_table", null, null, null, 
				        null, null, null);
			ContentValues cv51 = new ContentValues();
				if (c3.moveToFirst()) {
					int lessonColIndex = c3.getColumnIndex("lesson");
						
					do {
						cv51.put("lesson", c3.getString(lessonColIndex));
						cv51.put("homework", "");
						
						db.insert("next_friday_table", null, cv51);
					} while (c3.moveToNext());
					}
					c3.close();
				
			//next table Saturday
			db.execSQL("create table next_saturday_table (id integer primary key autoincrement,"+
					   "lesson text,homework text);");
				
			Cursor c4 = db.query("saturday_table", null, null, null, 
				        null, null, null);
			ContentValues cv61 = new ContentValues();
				if (c4.moveToFirst()) {
					int lessonColIndex = c4.getColumnIndex("lesson");
						
					do {
						cv61.put("lesson", c4.getString(lessonColIndex));
						cv61.put("homework", "");
						
						db.insert("next_saturday_table", null, cv61);
					} while (c4.moveToNext());
					}
					c4.close();
				
			Toast toast_up = Toast.makeText(getApplicationContext(), "Table Upgrade!", 
					     Toast.LENGTH_LONG);
			toast_up.show();
	}
		
		//Вариант обновления с версии 3 на версию 6
		if (oldVersion == 3 && newVersion == 6) {
				//lessons list table
				db.execSQL("create table lessons_list_table (id integer primary key autoincrement,"+
					   	   "les_list text);");
				
				// From version 3, back_up already exists; this branch adds the lesson list, both
				// score tables and the Tuesday to Saturday next tables.
				String[] les_list_array = getResources().getStringArray(R.array.lessons_array);
				
				ContentValues cv9 = new ContentValues();
				for (int i=0; i<les_list_array.length; i++) {
					cv9.put("les_list", les_list_array[i]);
					db.insert("lessons_list_table", null, cv9);
				}
				
				//score table
				db.execSQL("create table score_table (id integer primary key autoincrement,"+
				   	   	   "score text);");
		
				ContentValues cv10 = new ContentValues();
				for (int i=1; i<=48; i++) {
					cv10.put("score", "");
					db.insert("score_table", null, cv10);
					}
				
				//score back up table
				db.execSQL("create table score_table_back_up (id integer primary key autoincrement,"+
				   	   	   "score_back_up text);");
					
				ContentValues cv11 = new ContentValues();
				for (int i=1; i<=48; i++) {
					cv11.put("score_back_up", "");
					db.insert("score_table_back_up", null, cv11);
				}
					
				//next table Tuesday
				db.execSQL("create table next_tuesday_table (id integer primary key autoincrement,"+
						   "lesson text,homework text);");
				
				Cursor c = db.query("tuesday_table", null, null, null, 
							        null, null, null);
				ContentValues cv21 = new ContentValues();
					if (c.moveToFirst()) {
						int lessonColIndex = c.getColumnIndex("lesson");
						
						do {
							cv21.put("lesson", c.getString(lessonColIndex));
							cv21.put("homework", "");
							
							db.insert("next_tuesday_table", null, cv21);
						} while (c.moveToNext());
					}
					c.close();
					
				//next table Wednesday
				db.execSQL("create table next_wednesday_table (id integer primary key autoincrement,"+
						   "lesson text,homework text);");
					
				Cursor c1 = db.query("wednesday_table", null, null, null, 
					        null, null, null);
				ContentValues cv31 = new ContentValues();
					if (c1.moveToFirst()) {
						int lessonColIndex = c1.getColumnIndex("lesson");
							
						do {
							cv31.put("lesson", c1.getString(lessonColIndex));
							cv31.put("homework", "");
							
							db.insert("next_wednesday_table", null, cv31);
						} while (c1.moveToNext());
						}
						c1.close();
				
				//next table Thursday
				db.execSQL("create table next_thursday_table (id integer primary key autoincrement,"+
						   "lesson text,homework text);");
					
				Cursor c2 = db.query("thursday_table", null, null, null, 
					        null, null, null);
				ContentValues cv41 = new ContentValues();
					if (c2.moveToFirst()) {
						int lessonColIndex = c2.getColumnIndex("lesson");
							
						do {
							cv41.put("lesson", c2.getString(lessonColIndex));
							cv41.put("homework", "");
							
							db.insert("next_thursday_table", null, cv41);
						} while (c2.moveToNext());
						}
						c2.close();
					
				//next table Friday
				db.execSQL("create table next_friday_table (id integer primary key autoincrement,"+
						   "lesson text,homework text);");
					
				Cursor c3 = db.query("friday_table", null, null, null, 
					        null, null, null);
				ContentValues cv51 = new ContentValues();
					if (c3.moveToFirst()) {
						int lessonColIndex = c3.getColumnIndex("lesson");
							
						do {
							cv51.put("lesson", c3.getString(lessonColIndex));
							cv51.put("homework", "");
							
							db.insert("next_friday_table", null, cv51);
						} while (c3.moveToNext());
						}
						c3.close();
					
				//next table Saturday
				db.execSQL("create table next_saturday_table (id integer primary key autoincrement,"+
						   "lesson text,homework text);");
					
				Cursor c4 = db.query("saturday_table", null, null, null, 
					        null, null, null);
				ContentValues cv61 = new ContentValues();
					if (c4.moveToFirst()) {
						int lessonColIndex = c4.getColumnIndex("lesson");
							
						do {
							cv61.put("lesson", c4.getString(lessonColIndex));
							cv61.put("homework", "");
							
							db.insert("next_saturday_table", null, cv61);
						} while (c4.moveToNext());
						}
						c4.close();
					
				Toast toast_up = Toast.makeText(getApplicationContext(), "Table Upgrade!", 
						     Toast.LENGTH_LONG);
				toast_up.show();
		}
		
		//Вариант обновления с версии 4 на версию 6
		if (oldVersion == 4 && newVersion == 6) {
			//score table
			db.execSQL("create table score_table (id integer primary key autoincrement,"+
			   	   	   "score text);");
	
			// From version 4, the lesson list also exists; only the score tables and the Tuesday
			// to Saturday next tables are added.
			ContentValues cv10 = new ContentValues();
			for (int i=1; i<=48; i++) {
				cv10.put("score", "");
				db.insert("score_table", null, cv10);
				}
			
			//score back up table
			db.execSQL("create table score_table_back_up (id integer primary key autoincrement,"+
			   	   	   "score_back_up text);");
				
			ContentValues cv11 = new ContentValues();
			for (int i=1; i<=48; i++) {
				cv11.put("score_back_up", "");
				db.insert("score_table_back_up", null, cv11);
			}
				
			//next table Tuesday
			db.execSQL("create table next_tuesday_table (id integer primary key autoincrement,"+
					   "lesson text,homework text);");
			
			Cursor c = db.query("tuesday_table", null, null, null, 
						        null, null, null);
			ContentValues cv21 = new ContentValues();
				if (c.moveToFirst()) {
					int lessonColIndex = c.getColumnIndex("lesson");
					
					do {
						cv21.put("lesson", c.getString(lessonColIndex));
						cv21.put("homework", "");
						
						db.insert("next_tuesday_table", null, cv21);
					} while (c.moveToNext());
				}
				c.close();
				
			//next table Wednesday
			db.execSQL("create table next_wednesday_table (id integer primary key autoincrement,"+
					   "lesson text,homework text);");
				
			Cursor c1 = db.query("wednesday_table", null, null, null, 
				        null, null, null);
			ContentValues cv31 = new ContentValues();
				if (c1.moveToFirst()) {
					int lessonColIndex = c1.getColumnIndex("lesson");
						
					do {
						cv31.put("lesson", c1.getString(lessonColIndex));
						cv31.put("homework", "");
						
						db.insert("next_wednesday_table", null, cv31);
					} while (c1.moveToNext());
					}
					c1.close();
			
			//next table Thursday
			db.execSQL("create table next_thursday_table (id integer primary key autoincrement,"+
					   "lesson text,homework text);");
				
			Cursor c2 = db.query("thursday_table", null, null, null, 
				        null, null, null);
			ContentValues cv41 = new ContentValues();
				if (c2.moveToFirst()) {
					int lessonColIndex = c2.getColumnIndex("lesson");
						
					do {
						cv41.put("lesson", c2.getString(lessonColIndex));
						cv41.put("homework", "");
						
						db.insert("next_thursday_table", null, cv41);
					} while (c2.moveToNext());
					}
					c2.close();
				
			//next table Friday
			db.execSQL("create table next_friday_table (id integer primary key autoincrement,"+
					   "lesson text,homework text);");
				
			Cursor c3 = db.query("friday_table", null, null, null, 
				        null, null, null);
			ContentValues cv51 = new ContentValues();
				if (c3.moveToFirst()) {
					int lessonColIndex = c3.getColumnIndex("lesson");
						
					do {
						cv51.put("lesson", c3.getString(lessonColIndex));
						cv51.put("homework", "");
						
						db.insert("next_friday_table", null, cv51);
					} while (c3.moveToNext());
					}
					c3.close();
				
			//next table Saturday
			db.execSQL("create table next_saturday_table (id integer primary key autoincrement,"+
					   "lesson text,homework text);");
				
			Cursor c4 = db.query("saturday_table", null, null, null, 
				        null, null, null);
			ContentValues cv61 = new ContentValues();
				if (c4.moveToFirst()) {
					int lessonColIndex = c4.getColumnIndex("lesson");
						
					do {
						cv61.put("lesson", c4.getString(lessonColIndex));
						cv61.put("homework", "");
						
						db.insert("next_saturday_table", null, cv61);
					} while (c4.moveToNext());
					}
					c4.close();
				
			Toast toast_up = Toast.makeText(getApplicationContext(), "Table Upgrade!", 
					     Toast.LENGTH_LONG);
			toast_up.show();
	}
		
		//Вариант обновления с версии 5 на версию 6
		if (oldVersion == 5 && newVersion == 6) {
			//next table Tuesday
			db.execSQL("create table next_tuesday_table (id integer primary key autoincrement,"+
					   "lesson text,homework text);");
						
			// From version 5, only the Tuesday to Saturday next tables are missing; each is filled
			// from its current table's lessons with blank homework.
			Cursor c = db.query("tuesday_table", null, null, null, 
					        null, null, null);
			ContentValues cv21 = new ContentValues();
				if (c.moveToFirst()) {
					int lessonColIndex = c.getColumnIndex("lesson");
					
					do {
						cv21.put("lesson", c.getString(lessonColIndex));
						cv21.put("homework", "");
						
						db.insert("next_tuesday_table", null, cv21);
					} while (c.moveToNext());
				}
				c.close();
				
			//next table Wednesday
			db.execSQL("create table next_wednesday_table (id integer primary key autoincrement,"+
					   "lesson text,homework text);");
				
			Cursor c1 = db.query("wednesday_table", null, null, null, 
			        null, null, null);
			ContentValues cv31 = new ContentValues();
				if (c1.moveToFirst()) {
					int lessonColIndex = c1.getColumnIndex("lesson");
						
					do {
						cv31.put("lesson", c1.getString(lessonColIndex));
						cv31.put("homework", "");
					
						db.insert("next_wednesday_table", null, cv31);
					} while (c1.moveToNext());
				}
				c1.close();
			
			//next table Thursday
			db.execSQL("create table next_thursday_table (id integer primary key autoincrement,"+
				   "lesson text,homework text);");
			
			Cursor c2 = db.query("thursday_table", null, null, null, 
			        null, null, null);
			ContentValues cv41 = new ContentValues();
				if (c2.moveToFirst()) {
					int lessonColIndex = c2.getColumnIndex("lesson");
						
					do {
						cv41.put("lesson", c2.getString(lessonColIndex));
						cv41.put("homework", "");
						
						db.insert("next_thursday_table", null, cv41);
					} while (c2.moveToNext());
					}
					c2.close();
					
			//next table Friday
			db.execSQL("create table next_friday_table (id integer primary key autoincrement,"+
					   "lesson text,homework text);");
				
			Cursor c3 = db.query("friday_table", null, null, null, 
				        null, null, null);
			ContentValues cv51 = new ContentValues();
				if (c3.moveToFirst()) {
					int lessonColIndex = c3.getColumnIndex("lesson");
						
				do {
					cv51.put("lesson", c3.getString(lessonColIndex));
					cv51.put("homework", "");
					
					db.insert("next_friday_table", null, cv51);
				} while (c3.moveToNext());
				}
				c3.close();
				
			//next table Saturday
			db.execSQL("create table next_saturday_table (id integer primary key autoincrement,"+
					   "lesson text,homework text);");
				
			Cursor c4 = db.query("saturday_table", null, null, null, 
				        null, null, null);
			ContentValues cv61 = new ContentValues();
				if (c4.moveToFirst()) {
					int lessonColIndex = c4.getColumnIndex("lesson");
						
						do {
							cv61.put("lesson", c4.getString(lessonColIndex));
							cv61.put("homework", "");
							
							db.insert("next_saturday_table", null, cv61);
						} while (c4.moveToNext());
						}
						c4.close();
				
			Toast toast_up = Toast.makeText(getApplicationContext(), "Table Upgrade!", 
					     Toast.LENGTH_LONG);
			toast_up.show();
		}
    	}//onUpgrade
    	
    }//DBHelper
    
    //Check internet connection
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) 
                            getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active. A connecting network also
        // counts as online here, so the request itself can still fail and is then reported by
        // RequestTask.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        
        }
        return false; 
    }    

   //Parse JSON answer from server
    public void JSONURL(String result)  {
    	try
        {
            // Expects an object whose data array holds objects with id and name; a reply that is
            // not such an object, or lacks a key, throws into the catch and shows the failure
            // toast.
            JSONObject jsonObj = new JSONObject(result);
            JSONArray urls = jsonObj.getJSONArray("data");
            
            // Shows one toast per element with its id. res_id and res_name keep being overwritten,
            // so they end with the last element's values and stay unchanged for an empty array.
            for (int i = 0; i < urls.length(); i++) {
            	res_id = urls.getJSONObject(i).getString("id").toString();
            	res_name = urls.getJSONObject(i).getString("name").toString();
            	Toast.makeText(getApplicationContext(), res_id, Toast.LENGTH_LONG).show();
           }
            
        } catch (Throwable t) {
                Toast.makeText(getApplicationContext(), 
                		"Не удалось получить ответ от сервера. " + t.toString(), 
                		Toast.LENGTH_LONG).show();
        }
        
    }
    
    /**
     * Posts user_name and mon_les_bool as form fields to the URL given as the first execute
     * argument. doInBackground stores the reply in js_res and returns null, so onPostExecute reads
     * the field instead of its result argument.
     */
    class RequestTask extends AsyncTask<String, String, String> {
    	 
        @Override
        protected String doInBackground(String... params) {
        	
        	try {
        		DefaultHttpClient hc = new DefaultHttpClient();
            	
                // BasicResponseHandler returns the body as a String and throws for a status of 300
                // or above, so a server error lands in the catch and point_day is not advanced.
                ResponseHandler<String> res = new BasicResponseHandler();
                
                HttpPost postMethod = new HttpPost(params[0]);        
     
                // The initial capacity of 2 matches the two form fields added below.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                // Both fields were set in onCreate before execute was called; table carries the
                // login, with its prefix for admins, and monday_lesson carries the stored flag.
                nameValuePairs.add(new BasicNameValuePair("table", user_name.toString()));
                nameValuePairs.add(new BasicNameValuePair("monday_lesson", mon_les_bool.toString()));
                
                // Form encoding in UTF-8, so characters outside ASCII in the login are sent as
                // UTF-8 percent escapes.
                postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
     
                String response = hc.execute(postMethod, res);
                hc.getConnectionManager().shutdown();
                js_res = response.toString();
                // The week counts as processed only once the server has answered
                Editor ed3 = DayPoint.edit();
                // week is the field set in onCreate, so the stored string equals the real_week
                // value the rollover compared point_day against.
                ed3.putString("point_day", Integer.toString(week));
                ed3.commit();
        	    } catch (final Throwable t) {
        	      // Toasts must be shown on the UI thread
        	      runOnUiThread(new Runnable() {
        	    	  @Override
        	    	  public void run() {
        	    		  // t is final so the anonymous Runnable can capture it; its toString
        	    		  // gives the exception class and message.
        	    		  Toast.makeText(getApplicationContext(), 
        	    				  "Не удалось отправить данные на сервер. " + t.toString(), 
        	    				  Toast.LENGTH_LONG).show();
        	    	  }
        	      });
        	}
			// The result is passed to onPostExecute but not used there; the reply travels through
			// js_res instead.
			return null;
    }
    	@Override
        protected void onPostExecute(String result) {
    		// onPostExecute runs on the main thread after doInBackground, and AsyncTask makes the
    		// js_res written there visible here.
    		dialog.dismiss();
    		JSONURL(js_res);
            super.onPostExecute(result);
        }
 
        @Override
        protected void onPreExecute() {
        	// Created on the main thread before the background work starts. Because
        	// setCancelable(true) lets Back dismiss the dialog, the request keeps running after a
        	// dismissal and onPostExecute still follows.
        	dialog = new ProgressDialog(SchoolDiaryActivity.this);
            dialog.setMessage("Недельное обновление...");
            dialog.setIndeterminate(true);
            dialog.setCancelable(true);
            dialog.show();
            super.onPreExecute();
         }
    }
    
}//SchoolDiaryActivity
