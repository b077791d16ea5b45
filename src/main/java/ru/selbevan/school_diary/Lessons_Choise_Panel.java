/*
 * Lets the user view, add and remove subject names stored as rows of lessons_list_table in the
 * SQLite file myDB7. onCreate reads every les_list value into lessons_array and shows it in a
 * ListView. Tapping an item stores its text and opens a confirm dialog whose Yes button calls
 * LessonDelete, while the menu item opens a text-entry dialog that inserts a new row after
 * rejecting empty and duplicate names. Every dialog button finishes the activity and restarts it
 * with its own intent, so the list is rebuilt from the table and the "back" extra is kept.
 * onBackPressed reads that extra to choose the next screen.
 */
package ru.selbevan.school_diary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class Lessons_Choise_Panel extends Activity {
	
	TextView button_clear;
	EditText textForCustom;
	public String les_item_name;
	public int lesson_number;
	public int lesson_exists;
	String []lessons_array;
	LayoutInflater inflater;
	View layout;
	TextView tv_cus_lay;
	ListView list_view_les_choise;
	Cursor c1;
	/**
	 * Database file name and version handed to DBHelper; raising the version only reaches the
	 * empty onUpgrade.
	 */
	final String MY_DB = "myDB7";
	final int DB_VERSION = 6;
	ArrayList<String> arr_lst;
	DBHelper dbHelper;
	SQLiteDatabase db;
	int idColIndex;
	int lessonsArrayColIndex;
	final int LESSON_DELETE = 1;
	final int ADD_LESSON = 2;
	
	public void onCreate(Bundle savedInstanceState)
	  {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.lessons_choise_panel);
	    AdView adView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	    dbHelper = new DBHelper(this);
	    // db is opened once here and kept for the activity's whole life, shared by the list load,
	    // the insert and LessonDelete.
	    db = dbHelper.getWritableDatabase();
	    arr_lst = new ArrayList<String>();
	    list_view_les_choise = (ListView) findViewById(R.id.list_view_les_choise);
	    // With all null arguments the query returns every row; on an empty table moveToFirst is
	    // false and an empty list is shown.
	    c1 = db.query("lessons_list_table", null, null, null, null, null, null);
	    if (c1.moveToFirst())
	    {
	    	lessonsArrayColIndex = c1.getColumnIndex("les_list");
	    	do {
	    		arr_lst.add(c1.getString(lessonsArrayColIndex));
	    		
	    		
	    }while (c1.moveToNext());
	  }
	    c1.close();
        // The array keeps the cursor order, so list positions follow it, and the ADD_LESSON
        // duplicate check scans this same array.
        lessons_array = arr_lst.toArray(new String[arr_lst.size()]);
        ArrayAdapter <String> adapter =
       	new ArrayAdapter<String> (this, R.layout.list_item_lessons_choise, lessons_array);
        list_view_les_choise.setAdapter(adapter);
        list_view_les_choise.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
        	public void onItemClick(AdapterView<?> parent, View itemClicked, int position, long id)
        	{
        		TextView textView = (TextView) itemClicked;
        		// The clicked row view is cast straight to TextView, so the row layout's root must
        		// be a TextView; its text is the name LessonDelete later matches.
        		les_item_name = textView.getText().toString();
        		lesson_number = position;
    			showDialog(LESSON_DELETE);

    		}
        	});
      }
	
	/**
	 * Called by showDialog with LESSON_DELETE or ADD_LESSON; any other id returns null. The
	 * platform builds a dialog only on the first showDialog for an id, so each button restarts the
	 * activity to get a fresh instance in which the delete prompt is rebuilt with the next tapped
	 * name.
	 */
	protected Dialog onCreateDialog(int id)
	{
		AlertDialog alertDialog = null;
		switch (id)
		{
		case LESSON_DELETE:
			AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(this);
		deleteBuilder.setTitle("Удаление предмета.");
		deleteBuilder.setMessage("Удалить предмет \""+les_item_name+"\" из списка?");
		deleteBuilder.setCancelable(false);
		deleteBuilder.setPositiveButton("Да", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				LessonDelete();
				// Reopening with the same intent reloads the list from the table, now without the
				// deleted name.
				final Intent intent = getIntent();
				finish();
				startActivity(intent);
			}
		});
		deleteBuilder.setNeutralButton("Нет", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				// No also restarts the activity, even though the table is unchanged.
				final Intent intent = getIntent();
				finish();
				startActivity(intent);
			}
		});
		alertDialog = deleteBuilder.create();
		break;
		
		case ADD_LESSON:
			inflater = getLayoutInflater();
			layout = inflater.inflate(R.layout.custom_layout_1,
			(ViewGroup) findViewById(R.id.linear_layout_for_custom));
			textForCustom = (EditText) layout.findViewById(R.id.edit_for_custom_1);
			tv_cus_lay = (TextView) layout.findViewById(R.id.tv_cus_lay);
			tv_cus_lay.setText("Введите название предмета");
			button_clear = (TextView) layout.findViewById(R.id.tv_clear_dialog);
			AlertDialog.Builder customBuilder = new AlertDialog.Builder(this);
			customBuilder.setView(layout);
			customBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					// Sets lesson_exists to 1 when the typed name exactly matches a listed lesson, case and
					// spacing included; the check is done before the empty-name check below.
					for (int k=0; k<lessons_array.length; k++)
					{
						if(textForCustom.getText().toString().equals(lessons_array[k]))
					{
						lesson_exists = 1;
					}
				}
				// The empty check runs first, so a blank entry is reported as empty even if lesson_exists
				// is 1.
				if (textForCustom.getText().toString().equals(""))
				{
					Toast.makeText(getApplicationContext(), "Пустая строка!", Toast.LENGTH_LONG).show();
					final Intent intent = getIntent();
					finish();
					startActivity(intent);
				} else
					if (lesson_exists == 1)
					{
						Toast.makeText(getApplicationContext(), "Такой предмет уже есть в списке!", Toast.LENGTH_LONG).show();
						final Intent intent = getIntent();
						finish();
						startActivity(intent);
					} else {
						 ContentValues cv = new ContentValues();
						 cv.put("les_list", textForCustom.getText().toString());
						 // Only the les_list column is set; the id value is left to the table's
						 // own definition.
						 db.insert("lessons_list_table", null, cv);
						 final Intent intent = getIntent();
							finish();
							startActivity(intent);
					}
				}
			});
			// The clear control lives inside the custom view rather than among the dialog buttons,
			// so tapping it empties the field without closing the dialog.
			View.OnClickListener ocl_btn_clear = new View.OnClickListener()
			{

				public void onClick(View v) {
					textForCustom.setText("");
				}
			};
			button_clear.setOnClickListener(ocl_btn_clear);
			customBuilder.setCancelable(true);
			alertDialog = customBuilder.create();
		}
		return alertDialog;
		
	}
	
	 public boolean onCreateOptionsMenu(Menu menu)
	 {
		    MenuInflater inflater = getMenuInflater();
		    inflater.inflate(R.menu.less_choise_menu, menu);
		    return true;
	 }
	 @Override
		public boolean onOptionsItemSelected(MenuItem item) {
		    boolean result = false;	
		    switch (item.getItemId())
		    {
		    case R.id.add_lesson_menu:
		    showDialog(ADD_LESSON);
			result = true;
			break;
		    }
			return result;

		}

	
/**
 * Matches by name rather than list position and checks every row, so all rows with an identical
 * name go: if rows with id 3 and 7 are both named "Math", tapping either entry deletes both.
 */
protected void LessonDelete() {
	String q, les_name;
	Cursor c1;
	c1 = db.query("lessons_list_table", null, null, null, null, null, null);
	if (c1.moveToFirst()) {
		idColIndex = c1.getColumnIndex("id");
		lessonsArrayColIndex = c1.getColumnIndex("les_list");
		do {
			q = String.valueOf(c1.getInt(idColIndex));
			les_name = c1.getString(lessonsArrayColIndex);
			if (les_name.equals(les_item_name))
			{
				// The numeric id is turned into text and placed in the where clause, giving for
				// example "id = 3".
				db.delete("lessons_list_table", "id = " + q, null);
			}
		}while (c1.moveToNext());
	}
	c1.close();
}
@Override
protected void onDestroy()
{
	super.onDestroy();
	// Closing the helper also closes db, which stayed open since onCreate.
	dbHelper.close();
}
public void onBackPressed()
{
	int back_integer;
	final Intent intent = getIntent();
	// The extra is a number held as a string: 0 opens the title menu, 1 to 6 this week's Monday to
	// Saturday, and 7 to 12 next week's Monday to Saturday.
	String back_flag = intent.getStringExtra("back");
	back_integer = Integer.parseInt(back_flag);
	// A value outside 0 to 12 matches no case, so pressing back starts nothing and this activity
	// stays open.
	switch (back_integer)
	{
	case 0:
		Intent nextIntent = new Intent(getApplicationContext(), Title_menu.class);
		startActivity(nextIntent);
		finish();
		break;
	case 1:
		Intent nextIntent_1 = new Intent(getApplicationContext(), Monday_Activity.class);
		startActivity(nextIntent_1);
		finish();
		break;
	case 2:
		Intent nextIntent_2 = new Intent(getApplicationContext(), Tuesday_Activity.class);
		startActivity(nextIntent_2);
		finish();
		break;
	case 3:
		Intent nextIntent_3 = new Intent(getApplicationContext(), Wednesday_Activity.class);
		startActivity(nextIntent_3);
		finish();
		break;
	case 4:
		Intent nextIntent_4 = new Intent(getApplicationContext(), Thursday_Activity.class);
		startActivity(nextIntent_4);
		finish();
		break;
	case 5:
		Intent nextIntent_5 = new Intent(getApplicationContext(), Friday_Activity.class);
		startActivity(nextIntent_5);
		finish();
		break;
	case 6:
		Intent nextIntent_6 = new Intent(getApplicationContext(), Saturday_Activity.class);
		startActivity(nextIntent_6);
		finish();
		break;
	case 7:
		Intent nextIntent_7 = new Intent(getApplicationContext(), Next_Monday.class);
		startActivity(nextIntent_7);
		finish();
		break;
	case 8:
		Intent nextIntent_8 = new Intent(getApplicationContext(), Next_Tuesday.class);
		startActivity(nextIntent_8);
		finish();
		break;
	case 9:
		Intent nextIntent_9 = new Intent(getApplicationContext(), Next_Wednesday.class);
		startActivity(nextIntent_9);
		finish();
		break;
	case 10:
		Intent nextIntent_10 = new Intent(getApplicationContext(), Next_Thursday.class);
		startActivity(nextIntent_10);
		finish();
		break;
	case 11:
		Intent nextIntent_11 = new Intent(getApplicationContext(), Next_Friday.class);
		startActivity(nextIntent_11);
		finish();
		break;
	case 12:
		Intent nextIntent_12 = new Intent(getApplicationContext(), Next_Saturday.class);
		startActivity(nextIntent_12);
		finish();
		break;
	}
}

 /**
  * An inner class so it can read MY_DB and DB_VERSION; both hooks are empty, so it creates no
  * tables and every query here depends on lessons_list_table with id and les_list columns already
  * being in the file.
  */
 class DBHelper extends SQLiteOpenHelper
 {

    public DBHelper(Context context)
    {
      super(context, MY_DB , null, DB_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

  }
}
