/*
 * Shows a six-day school timetable as six lists and syncs it from a server or reads it from a
 * local SQLite database, depending on the user type stored in shared preferences. In onCreate,
 * "user_user" and "admin_user" start RequestTask, which posts the login-derived name to the
 * server; when it finishes, JSONURL fills the day arrays, sets the list adapters and writes this
 * week and next week into the day tables. Every other user type reads the current-week tables
 * straight into the arrays. Tapping a day header or any row of its list opens that day's activity.
 * The options menu, the back key and the close item handle mode change, info, history, lesson
 * choice and a widget refresh.
 */
package ru.selbevan.school_diary;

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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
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

public class Title_menu extends Activity {
    /**
     * Dialog ids passed to showDialog and matched in onCreateDialog. The two values must stay
     * distinct.
     */
    final int MENU_CH_USER = 1;
    final int INFO_DIALOG = 2;

    LinearLayout monday_layout, tuesday_layout, wednesday_layout, thursday_layout, friday_layout, saturday_layout;

    LayoutInflater inflater;
    View layout;
    TextView textForCustom3;

    final String LOG_TAG = "myLogs";

    /**
     * Database file name and version handed to DBHelper. Every day table read or written here
     * lives in this one file.
     */
    final String MY_DB = "myDB7";
    final int DB_VERSION = 6;

    /**
     * sPref_user holds the chosen user type, and sPref_user_login holds the login that becomes
     * user_name.
     */
    SharedPreferences sPref_user, sPref_user_login;
    public String user_type;
    /**
     * user_name is sent as the "table" form field of the request. js_res holds the raw response
     * body, written on the background thread and read in onPostExecute.
     */
    public String user_name, js_res;
    String klop;
    ListView lvMon, lvTue, lvWed, lvThu, lvFri, lvSat;

    SQLiteDatabase db;
    DBHelper dbHelper;

    /**
     * One array per weekday, each sized 8 in onCreate. Slot i holds the lesson for the row whose
     * id is i + 1, and the array is what the matching ListView shows.
     */
    String monday[], tuesday[], wednesday[], thursday[], friday[], saturday[];

    /**
     * Parallel lists filled by JSONURL in response order. The entry at index k in allLessons and
     * the one in allMissuons come from the same JSON object.
     */
    ArrayList<String> allLessons = new ArrayList<String>();
    ArrayList<String> allMissuons = new ArrayList<String>();

    /**
     * Cursor reused for the six day queries in turn. Each one is closed before the next query
     * replaces it.
     */
    Cursor c;

    // индексы столбцов
    int idColIndex, lessonColIndex, homeworkColIndex;


    // ASYNCHTTPPOST

    private ProgressDialog dialog;
    /**
     * Kept in a field so that the Cancel button on the progress dialog can reach the running task.
     */
    RequestTask rt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since a window feature cannot be requested once content
        // is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.title_menu);

        // Banner

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // Banner

        lvMon = (ListView) findViewById(R.id.lv_mon);
        lvTue = (ListView) findViewById(R.id.lv_tue);
        lvWed = (ListView) findViewById(R.id.lv_wed);
        lvThu = (ListView) findViewById(R.id.lv_thu);
        lvFri = (ListView) findViewById(R.id.lv_fri);
        lvSat = (ListView) findViewById(R.id.lv_sat);

        monday_layout = (LinearLayout) findViewById(R.id.monday);
        tuesday_layout = (LinearLayout) findViewById(R.id.tuesday);
        wednesday_layout = (LinearLayout) findViewById(R.id.wednesday);
        thursday_layout = (LinearLayout) findViewById(R.id.thursday);
        friday_layout = (LinearLayout) findViewById(R.id.friday);
        saturday_layout = (LinearLayout) findViewById(R.id.saturday);

        sPref_user = getSharedPreferences("choose_user_pref", MODE_PRIVATE);
        user_type = sPref_user.getString("type_user", "");

        sPref_user_login = getSharedPreferences("choose_user_login", MODE_PRIVATE);

        // For admins the stored login gets the "_n" prefix before use. Other types use the login
        // as stored. With no saved login, user_name is "" or "_n".
        if (user_type.toString().equals("admin_user")) {
            String usn = sPref_user_login.getString("user_login", "");
            user_name = "_n" + usn;
        } else {
            user_name = sPref_user_login.getString("user_login", "");
        }

        // Fixed at eight slots per day. Both the local load, which indexes by id - 1, and JSONURL,
        // which copies exactly eight per day, depend on this size.
        monday = new String[8];
        tuesday = new String[8];
        wednesday = new String[8];
        thursday = new String[8];
        friday = new String[8];
        saturday = new String[8];

        // Opened writable in both branches. The server branch keeps it open so JSONURL can update
        // tables later; the local branch closes it after reading.
        dbHelper = new DBHelper(this);
        db = dbHelper.getWritableDatabase();

        // пользователь и администратор получают расписание с сервера, остальные - из локальной БД
        if (user_type.toString().equals("user_user") || user_type.toString().equals("admin_user")) {
            // When offline, only a toast is shown. No adapter is set, so all six lists stay empty
            // until the activity is created again.
            if (isOnline() == true) {
                rt = new RequestTask();
                rt.execute(BuildConfig.SERVER_URL + "all_objects.php");
                // ОБНОВЛЕНИЕ
            } else {
                Toast.makeText(getApplicationContext(), "Нет доступа в сеть Интернет!", Toast.LENGTH_LONG).show();
            }
        } else {

            // ---------------------------------------------------ARRAY LIST--------------------------------------------------------------------------------

            c = db.query("monday_table", null, null, null, null, null, null);
            if (c.moveToFirst()) {
                idColIndex = c.getColumnIndex("id");
                lessonColIndex = c.getColumnIndex("lesson");
                homeworkColIndex = c.getColumnIndex("homework");

                do {
                    int q = c.getInt(idColIndex);
                    monday[q - 1] = c.getString(lessonColIndex);
                } while (c.moveToNext());
            }
            c.close();
            c = db.query("tuesday_table", null, null, null, null, null, null);
            if (c.moveToFirst()) {
                idColIndex = c.getColumnIndex("id");
                lessonColIndex = c.getColumnIndex("lesson");
                homeworkColIndex = c.getColumnIndex("homework");

                do {
                    int q = c.getInt(idColIndex);
                    tuesday[q - 1] = c.getString(lessonColIndex);
                } while (c.moveToNext());
            }
            c.close();
            c = db.query("wednesday_table", null, null, null, null, null, null);
            if (c.moveToFirst()) {
                idColIndex = c.getColumnIndex("id");
                lessonColIndex = c.getColumnIndex("lesson");
                homeworkColIndex = c.getColumnIndex("homework");

                do {
                    int q = c.getInt(idColIndex);
                    wednesday[q - 1] = c.getString(lessonColIndex);
                } while (c.moveToNext());
            }
            c.close();

            c = db.query("thursday_table", null, null, null, null, null, null);
            if (c.moveToFirst()) {
                idColIndex = c.getColumnIndex("id");
                lessonColIndex = c.getColumnIndex("lesson");
                homeworkColIndex = c.getColumnIndex("homework");

                do {
                    int q = c.getInt(idColIndex);
                    thursday[q - 1] = c.getString(lessonColIndex);
                } while (c.moveToNext());
            }
            c.close();

            c = db.query("friday_table", null, null, null, null, null, null);
            if (c.moveToFirst()) {
                idColIndex = c.getColumnIndex("id");
                lessonColIndex = c.getColumnIndex("lesson");
                homeworkColIndex = c.getColumnIndex("homework");

                do {
                    int q = c.getInt(idColIndex);
                    friday[q - 1] = c.getString(lessonColIndex);
                } while (c.moveToNext());
            }
            c.close();

            c = db.query("saturday_table", null, null, null, null, null, null);
            if (c.moveToFirst()) {
                idColIndex = c.getColumnIndex("id");
                lessonColIndex = c.getColumnIndex("lesson");
                homeworkColIndex = c.getColumnIndex("homework");

                do {
                    int q = c.getInt(idColIndex);
                    saturday[q - 1] = c.getString(lessonColIndex);
                } while (c.moveToNext());
            }
            c.close();

            // The local branch is done with the database once all six tables are read. onDestroy
            // closes the helper again.
            dbHelper.close();

            // ---------------------------------------------------ARRAY LIST--------------------------------------------------------------------------------

            // АДАПТЕР
            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.my_list_item, monday);
            ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, R.layout.my_list_item, tuesday);
            ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this, R.layout.my_list_item, wednesday);
            ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(this, R.layout.my_list_item, thursday);
            ArrayAdapter<String> adapter5 = new ArrayAdapter<String>(this, R.layout.my_list_item, friday);
            ArrayAdapter<String> adapter6 = new ArrayAdapter<String>(this, R.layout.my_list_item, saturday);
            // АДАПТЕР

            lvMon.setAdapter(adapter1);
            lvTue.setAdapter(adapter2);
            lvWed.setAdapter(adapter3);
            lvThu.setAdapter(adapter4);
            lvFri.setAdapter(adapter5);
            lvSat.setAdapter(adapter6);

        }
        // ОНКЛИК
        View.OnClickListener onclick_click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.monday:
                        Intent intent = new Intent(getApplicationContext(), Monday_Activity.class);
                        startActivity(intent);
                        finish();
                        break;
                    case R.id.tuesday:
                        Intent intent2 = new Intent(getApplicationContext(), Tuesday_Activity.class);
                        startActivity(intent2);
                        finish();
                        break;
                    case R.id.wednesday:
                        Intent intent3 = new Intent(getApplicationContext(), Wednesday_Activity.class);
                        startActivity(intent3);
                        finish();
                        break;
                    case R.id.thursday:
                        Intent intent4 = new Intent(getApplicationContext(), Thursday_Activity.class);
                        startActivity(intent4);
                        finish();
                        break;
                    case R.id.friday:
                        Intent intent5 = new Intent(getApplicationContext(), Friday_Activity.class);
                        startActivity(intent5);
                        finish();
                        break;
                    case R.id.saturday:
                        Intent intent6 = new Intent(getApplicationContext(), Saturday_Activity.class);
                        startActivity(intent6);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };

        // ОНКЛИК
        monday_layout.setOnClickListener(onclick_click);
        tuesday_layout.setOnClickListener(onclick_click);
        wednesday_layout.setOnClickListener(onclick_click);
        thursday_layout.setOnClickListener(onclick_click);
        friday_layout.setOnClickListener(onclick_click);
        saturday_layout.setOnClickListener(onclick_click);

        // ОНКЛИК НА ЭЛЕМЕНТ С БД
        lvMon.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                boolean d = (id == 7);
                boolean e = (id == 6);
                boolean f = (id == 0) | (id == 1) | (id == 2) | (id == 3) | (id == 4) | (id == 5);

                if (d | f | e) {
                    Intent intent = new Intent(getApplicationContext(), Monday_Activity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        lvTue.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                boolean d = (id == 7);
                boolean e = (id == 6);
                boolean f = (id == 0) | (id == 1) | (id == 2) | (id == 3) | (id == 4) | (id == 5);

                if (d | f | e) {
                    Intent intent = new Intent(getApplicationContext(), Tuesday_Activity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        lvWed.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                boolean d = (id == 7);
                boolean e = (id == 6);
                boolean f = (id == 0) | (id == 1) | (id == 2) | (id == 3) | (id == 4) | (id == 5);

                if (d | f | e) {
                    Intent intent = new Intent(getApplicationContext(), Wednesday_Activity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        lvThu.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                boolean d = (id == 7);
                boolean e = (id == 6);
                boolean f = (id == 0) | (id == 1) | (id == 2) | (id == 3) | (id == 4) | (id == 5);

                if (d | f | e) {
                    Intent intent = new Intent(getApplicationContext(), Thursday_Activity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        lvFri.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                boolean d = (id == 7);
                boolean e = (id == 6);
                boolean f = (id == 0) | (id == 1) | (id == 2) | (id == 3) | (id == 4) | (id == 5);

                if (d | f | e) {
                    Intent intent = new Intent(getApplicationContext(), Friday_Activity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        lvSat.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                boolean d = (id == 7);
                boolean e = (id == 6);
                boolean f = (id == 0) | (id == 1) | (id == 2) | (id == 3) | (id == 4) | (id == 5);

                if (d | f | e) {
                    Intent intent = new Intent(getApplicationContext(), Saturday_Activity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });


    } // ONCREATE


    /**
     * Parses the server response, which must be a JSON object whose "data" array holds objects
     * with "lesson" and "homework" strings. It fills the arrays, shows them, then stores
     * everything in the database. At least 96 entries are needed: 48 for this week and 48 for next
     * week, eight per day from Monday to Saturday. Any parse error or short array stops the method
     * at that point and ends in the catch toast.
     */
    public void JSONURL(String result) {

        String lesson, homework;
        lesson = "";
        homework = "";
        try {
            JSONObject json = new JSONObject(result);
            JSONArray urls = json.getJSONArray("data");

            for (int i = 0; i < urls.length(); i++) {

                // getString throws if either key is absent, so every entry must carry both fields.
                lesson = urls.getJSONObject(i).getString("lesson").toString();
                homework = urls.getJSONObject(i).getString("homework").toString();

                allLessons.add(lesson);
                allMissuons.add(homework);

            } // ЗАПИСЬ В АРЕЙ ЛИСТ;

            // Entries map to days in blocks of eight. For entry k, k / 8 gives the day and k % 8
            // the slot. For example, entry 19 gives 19 / 8 = 2, which is Wednesday, and 19 % 8 =
            // 3, slot 3, the row with id 4.
            for (int i = 0; i < 8; i++) {
                monday[i] = allLessons.get(i);
            }
            for (int i = 0; i < 8; i++) {
                tuesday[i] = allLessons.get(i + 8);
            }
            for (int i = 0; i < 8; i++) {
                wednesday[i] = allLessons.get(i + 16);
            }
            for (int i = 0; i < 8; i++) {
                thursday[i] = allLessons.get(i + 24);
            }
            for (int i = 0; i < 8; i++) {
                friday[i] = allLessons.get(i + 32);
            }
            for (int i = 0; i < 8; i++) {
                saturday[i] = allLessons.get(i + 40);
            }
            // ПЕРЕВОД В МАССИВ

            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.my_list_item, monday);
            ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, R.layout.my_list_item, tuesday);
            ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this, R.layout.my_list_item, wednesday);
            ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(this, R.layout.my_list_item, thursday);
            ArrayAdapter<String> adapter5 = new ArrayAdapter<String>(this, R.layout.my_list_item, friday);
            ArrayAdapter<String> adapter6 = new ArrayAdapter<String>(this, R.layout.my_list_item, saturday);

            lvMon.setAdapter(adapter1);
            lvTue.setAdapter(adapter2);
            lvWed.setAdapter(adapter3);
            lvThu.setAdapter(adapter4);
            lvFri.setAdapter(adapter5);
            lvSat.setAdapter(adapter6);

            // АДАПТЕР

            for (int i = 0; i < 8; i++) {
                String w = Integer.toString(i + 1);
                ContentValues cv1 = new ContentValues();
                cv1.put("lesson", allLessons.get(i));
                cv1.put("homework", allMissuons.get(i));
// обновляем по id
                db.update("monday_table", cv1, "id = ?",
                        new String[]{w});
            }
            for (int i = 0; i < 8; i++) {
                String w = Integer.toString(i + 1);
                ContentValues cv1 = new ContentValues();
                cv1.put("lesson", allLessons.get(i + 8));
                cv1.put("homework", allMissuons.get(i + 8));
// обновляем по id
                db.update("tuesday_table", cv1, "id = ?",
                        new String[]{w});
            }
            for (int i = 0; i < 8; i++) {
                String w = Integer.toString(i + 1);
                ContentValues cv1 = new ContentValues();
                cv1.put("lesson", allLessons.get(i + 16));
                cv1.put("homework", allMissuons.get(i + 16));
// обновляем по id
                db.update("wednesday_table", cv1, "id = ?",
                        new String[]{w});
            }
            for (int i = 0; i < 8; i++) {
                String w = Integer.toString(i + 1);
                ContentValues cv1 = new ContentValues();
                cv1.put("lesson", allLessons.get(i + 24));
                cv1.put("homework", allMissuons.get(i + 24));
// обновляем по id
                db.update("thursday_table", cv1, "id = ?",
                        new String[]{w});
            }
            for (int i = 0; i < 8; i++) {
                String w = Integer.toString(i + 1);
                ContentValues cv1 = new ContentValues();
                cv1.put("lesson", allLessons.get(i + 32));
                cv1.put("homework", allMissuons.get(i + 32));
// обновляем по id
                db.update("friday_table", cv1, "id = ?",
                        new String[]{w});
            }
            for (int i = 0; i < 8; i++) {
                String w = Integer.toString(i + 1);
                ContentValues cv1 = new ContentValues();
                cv1.put("lesson", allLessons.get(i + 40));
                cv1.put("homework", allMissuons.get(i + 40));
// обновляем по id
                db.update("saturday_table", cv1, "id = ?",
                        new String[]{w});
            }
            //NEXT WEEK;
            for (int i = 0; i < 8; i++){
                String w = Integer.toString(i+1);
                ContentValues cv1 = new ContentValues();
                cv1.put("lesson", allLessons.get(i+48));
                cv1.put("homework", allMissuons.get(i+48));
                // обновляем по id
                db.update("next_monday_table", cv1, "id = ?", new String[] { w });
            }

            for (int i = 0; i < 8; i++){
                String w = Integer.toString(i+1);
                ContentValues cv1 = new ContentValues();
                cv1.put("lesson", allLessons.get(i+56));
                cv1.put("homework", allMissuons.get(i+56));
                // обновляем по id
                db.update("next_tuesday_table", cv1, "id = ?", new String[] { w });
            }

            for (int i = 0; i < 8; i++){
                String w = Integer.toString(i+1);
                ContentValues cv1 = new ContentValues();
                cv1.put("lesson", allLessons.get(i+64));
                cv1.put("homework", allMissuons.get(i+64));
                // обновляем по id
                db.update("next_wednesday_table", cv1, "id = ?", new String[] { w });
            }

            for (int i = 0; i < 8; i++){
                String w = Integer.toString(i+1);
                ContentValues cv1 = new ContentValues();
                cv1.put("lesson", allLessons.get(i+72));
                cv1.put("homework", allMissuons.get(i+72));
                // обновляем по id
                db.update("next_thursday_table", cv1, "id = ?", new String[] { w });
            }

            for (int i = 0; i < 8; i++){
                String w = Integer.toString(i+1);
                ContentValues cv1 = new ContentValues();
                cv1.put("lesson", allLessons.get(i+80));
                cv1.put("homework", allMissuons.get(i+80));
                // обновляем по id
                db.update("next_friday_table", cv1, "id = ?", new String[] { w });
            }

            for (int i = 0; i < 8; i++){
                String w = Integer.toString(i+1);
                ContentValues cv1 = new ContentValues();
                cv1.put("lesson", allLessons.get(i+88));
                cv1.put("homework", allMissuons.get(i+88));
                // обновляем по id
                db.update("next_saturday_table", cv1, "id = ?", new String[] { w });
            }


            // АНГОРИТМ ДЛЯ ЗАПИСИ В БД;
        } catch (Throwable t) {

            // Also reached when the response could not be fetched or parsed, so a failed request
            // shows a second toast after the one from doInBackground.
            Toast.makeText(getApplicationContext(), "Не удалось получить ответ от сервера. " + t.toString(), Toast.LENGTH_LONG).show();
        }
    }

    // Проверка сети;
    public boolean isOnline() {
        // Reports true while the active network is connected or still connecting. It returns false
        // when there is no active network, and onCreate then skips the server request.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
            return true;
        return false;
    }
    // Проверка сети;

    protected Dialog onCreateDialog(int id) { // id - это id, переданный в showDialog
        // Called by the Activity the first time showDialog is used with an id. The dialog it
        // builds is kept and reused on later calls. Ids not handled in the switch return null.
        AlertDialog dialog = null;

        switch (id) {
            case MENU_CH_USER:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setTitle("Смена режима пользователя.");
                builder1.setMessage("Вы хотите изменить пользовательский режим?");
                // "Yes" opens the user-type chooser and finishes this screen. "No" only closes the
                // dialog.
                builder1.setPositiveButton("Да",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent2 = new Intent(getApplicationContext(), ChooseUser.class);
                                startActivity(intent2);
                                finish();
                            }
                        });
                builder1.setNeutralButton("Нет",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                dialog = builder1.create();
                break;
            case INFO_DIALOG:
                // The info text comes from a string resource and is shown in a custom view inside
                // the dialog, with a single OK button.
                inflater = getLayoutInflater();
                layout = inflater.inflate(R.layout.dialog_info_custom,
                        (ViewGroup) findViewById(R.id.ll_info_dialog));
                textForCustom3 = (TextView) layout.findViewById(R.id.tv_info_dialog);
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
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Builds the options menu. For "user_user" the lesson-choice item is disabled, and all
        // other user types keep every item enabled.
        getMenuInflater().inflate(R.menu.menu_for_title, menu);

        if (user_type.toString().equals("user_user")) {
            menu.findItem(R.id.lessons_choice_menu_ttl).setEnabled(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each handled item returns true. Any other id returns false so that the default handling
        // can take place.
        int id = item.getItemId();

        switch (id) {
            case R.id.change_user_menu_ttl:
                showDialog(MENU_CH_USER);
                return true;
            case R.id.info_menu_ttl:
                showDialog(INFO_DIALOG);
                return true;
            case R.id.history_menu_ttl:
                Intent intent = new Intent(getApplicationContext(), HistoryActivity.class);
                startActivity(intent);
                return true;
            // Passes "back" = "0" to the lesson choice screen and closes this screen.
            case R.id.lessons_choice_menu_ttl:
                Intent intent2 = new Intent(getApplicationContext(), Lessons_Choise_Panel.class);
                intent2.putExtra("back", "0");
                startActivity(intent2);
                finish();
                return true;

            case R.id.close_menu_ttl:
                // Asks every placed MyWidget instance to update, by broadcasting
                // ACTION_APPWIDGET_UPDATE with all of its widget ids, so that widgets refresh
                // before the screen closes. onBackPressed uses the same sequence.
                Intent intentW = new Intent(this, MyWidget.class);
                intentW.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                int[] ids = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(
                        new ComponentName(getApplication(), MyWidget.class));
                intentW.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                sendBroadcast(intentW);
                finish();
                return true;

            default:
                break;
        }

        return false;
    }
    // БД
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
    // БД

    // ASYNCHROHTTPPOST
    class RequestTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... uri) {
            try {
                DefaultHttpClient hc = new DefaultHttpClient();
                ResponseHandler<String> res = new BasicResponseHandler();

                HttpPost postMethod = new HttpPost(uri[0]);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                nameValuePairs.add(new BasicNameValuePair("table", user_name.toString()));
                postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));

                String response = hc.execute(postMethod, res);
                hc.getConnectionManager().shutdown();

                js_res = response.toString();
                isCancelled();
            } catch (final Throwable t) {
                // Toast must be shown from the UI thread, and this method runs on a worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Не удалось отправить данные на сервер. " + t.toString(), Toast.LENGTH_LONG).show();
                    }
                });
            }
            return null;
        } //doInBackground

        /**
         * Runs on the UI thread after doInBackground, and only if the task was not cancelled
         * first. It passes the field js_res, not the null result, so a failed request still
         * reaches JSONURL and ends in its catch toast.
         */
        protected void onPostExecute(String result) { // После загрузки
            dialog.dismiss();
            JSONURL(js_res);
            super.onPostExecute(result);
        } // onPostExecute

        /**
         * The dialog cannot be dismissed by tapping outside it, so it goes away only through
         * Cancel or onPostExecute. Cancel calls cancel(true) on rt, and AsyncTask then skips
         * onPostExecute, so JSONURL does not run.
         */
        protected void onPreExecute() { // перед загрузкой
            dialog = new ProgressDialog(Title_menu.this);
            dialog.setMessage("Обновление данных...");
            dialog.setButton("Отмена", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            rt.cancel(true);
                            Toast.makeText(getApplicationContext(), "Обновление отменено", Toast.LENGTH_LONG).show();
                        }
                    }
            );
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
            super.onPreExecute();
        } // onPreExecute
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dbHelper.close();
    }

    @Override
    public void onBackPressed() {
        Intent intentW = new Intent(this, MyWidget.class);
        intentW.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(
                new ComponentName(getApplication(), MyWidget.class));
        intentW.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(intentW);
        finish();
    }

} // END;
