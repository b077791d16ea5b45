/*
 * Runs the login screen for an existing account. When the button is pressed with both fields
 * filled and a network available, RequestTask posts the login and password to the server's
 * aut_user.php, showing a progress dialog while it waits. The reply is parked in js_res and handed
 * to JSONURL, which shows a message for each entry in the reply's "data" array. On "aut_good" it
 * opens the RESULT_DIALOG_END dialog. That dialog's OK button saves res_name and the "admin_user"
 * type to preferences, then moves on to Title_menu.
 */
package ru.selbevan.school_diary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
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

public class Autorization extends Activity {

	// /инициализация элементов
	EditText ed_txt_autoriz_login, ed_txt_autoriz_pass;
	Button btn_autoriz_ok;
	TextView txt_alert_autoriz;
	/**
	 * js_res carries the raw reply from the background thread to onPostExecute. res_name keeps the
	 * last "name" read by JSONURL; the success dialog later shows it and saves it as the login.
	 */
	public String js_res, json_reg, res_name;
	// final
	final int RESULT_DIALOG_END = 1; // для диалога-сообщения
	// preferences
	SharedPreferences sPref_user, sPref_user_login;
	// /переменные диалогового окна
	private ProgressDialog dialog;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// /нет заголовка
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above must run before setContentView, otherwise Android throws
		// because content has already been added. The findViewById calls below only work after the
		// layout is set.
		setContentView(R.layout.autorization);
		// /реклама
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// /доступ к разметке
		ed_txt_autoriz_login = (EditText) findViewById(R.id.ed_txt_autoriz_login);
		ed_txt_autoriz_pass = (EditText) findViewById(R.id.ed_txt_autoriz_pass);
		btn_autoriz_ok = (Button) findViewById(R.id.btn_autoriz_ok);
		txt_alert_autoriz = (TextView) findViewById(R.id.txt_alert_autoriz);
		// /нажатие
		View.OnClickListener onclick_click = new View.OnClickListener() {// обработчик
																// событий

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// If either field is empty, the click does nothing at all: no request is sent and
				// no message is shown.
				case R.id.btn_autoriz_ok:
					// /проверки
					if (!ed_txt_autoriz_login.getText().toString().equals("")
							&& !ed_txt_autoriz_pass.getText().toString()
									.equals("")) {// не пустые
													// ли
													// поля
						if (isOnline()) {// проверка подключения
							// Each click builds a new RequestTask, because an AsyncTask instance
							// can be executed only once.
							new RequestTask()
									.execute(BuildConfig.SERVER_URL + "aut_user.php");// отправка
																								// на
																								// сервер
						} else {
							Toast.makeText(getApplicationContext(),
									"Нет доступа в сеть Интернет!",
									Toast.LENGTH_LONG).show();
						}
					}
					break;
				default:
					break;
				}
			}
		};
		btn_autoriz_ok.setOnClickListener(onclick_click);
	}

	// /получение массива от сервера
	public void JSONURL(String result) {
		// A null js_res, left by a failed request, makes the JSONObject constructor throw. So does
		// malformed JSON or a missing "data" key. Every such case ends in the toast below, not a
		// crash.
		try {
			// получение JSONObject
			JSONObject json = new JSONObject(result);
			// получение Jsonarray из JSONObject
			JSONArray urls = json.getJSONArray("data");
			// Each pass reads its own entry. An empty "data" array changes nothing on screen.
			for (int i = 0; i < urls.length(); i++) {
				// /id ответа
				String res_id = urls.getJSONObject(i).getString("id").toString();
				// /name ответа(для авторити=логин)
				res_name = urls.getJSONObject(i).getString("name").toString();
				// Ids other than the five listed leave the message as it was. With several
				// entries, the last matching id sets the text. For example,
				// {"data":[{"id":"wrong_pass","name":"x"}]} shows only "Неправильный пароль!".
				if (res_id.equals("aut_good")) {
					// Авторизация
					txt_alert_autoriz.setText("Пользователь "+"\""+res_name+ "\" успешно авторизован!");
					// showDialog builds the dialog through onCreateDialog only the first time.
					// Each later call goes through onPrepareDialog, which refreshes the text with
					// the current res_name.
					showDialog(RESULT_DIALOG_END);// диалоговое окно
				} else if (res_id.equals("wrong_pass"))
					txt_alert_autoriz.setText("Неправильный пароль!");
				else if (res_id.equals("user_not_exist"))
					txt_alert_autoriz
							.setText("Пользователя с таким логином не существует.");
				else if (res_id.equals("only_letters"))
					txt_alert_autoriz
							.setText("Можно использовать только буквы латинского алфавита и цифры.");
				else if (res_id.equals("need_in_all"))
					txt_alert_autoriz.setText("Нужно заполнить все поля.");
			}
		} catch (Throwable t) {
			Toast.makeText(getApplicationContext(),
					"Не удалось получить ответ от сервера. " + t.toString(),
					Toast.LENGTH_LONG).show();
		}
	}

	// /проверка подключения к интернету
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo returns null and this returns false. A
		// network that is still connecting counts as online, so the request may still fail and end
		// in the catch of doInBackground.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	// /соединение с сервером
	class RequestTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... uri) {
			// Cleared first so that a failed request leaves null, not the previous reply.
			js_res = null;
			try {
				DefaultHttpClient hc = new DefaultHttpClient();
				ResponseHandler<String> res = new BasicResponseHandler();
				HttpPost postMethod = new HttpPost(uri[0]);
				// Sends exactly two form fields, "login" and "pass", read straight from the inputs
				// and URL-encoded as UTF-8.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);
				nameValuePairs.add(new BasicNameValuePair("login",
						ed_txt_autoriz_login.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("pass",
						ed_txt_autoriz_pass.getText().toString()));
				postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						HTTP.UTF_8)); // добавление данных для отправки
				// BasicResponseHandler returns the body as a string for a status below 300. For
				// other statuses it throws HttpResponseException, which goes to the catch below.
				String response = hc.execute(postMethod, res);
				// Reached only on success. When execute throws, the connection manager is not shut
				// down here.
				hc.getConnectionManager().shutdown();
				// The reply goes into js_res and doInBackground returns null, so onPostExecute
				// reads js_res, not its argument. It is cleared before each request, so after a
				// failed one it is null.
				js_res = response.toString();
			} catch (final Throwable t) {
				// Toast можно показать только из UI-потока
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Не удалось отправить данные на сервер. "+ t.toString(),
								Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog field was set in onPreExecute, which always runs on the UI thread before
			// doInBackground. So it is set by the time this runs.
			dialog.dismiss();
			// Passes js_res rather than result, since doInBackground always returns null.
			JSONURL(js_res);
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(Autorization.this);
			dialog.setMessage("Авторизация...");
			dialog.setIndeterminate(true);
			// Being cancelable lets the user dismiss the spinner with Back. The request keeps
			// running, and onPostExecute still handles the reply.
			dialog.setCancelable(true);
			dialog.show();
			super.onPreExecute();
		}
	}

	// /создание диалога-сообщения
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Only RESULT_DIALOG_END is built here. Its text starts empty and is filled in
		// onPrepareDialog before each display.
		if (id == RESULT_DIALOG_END) {// результат отправки
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setMessage("");
			adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					// /активити для выбора пользователя(сохр данные)
					sPref_user_login = getSharedPreferences("choose_user_login",
							MODE_PRIVATE);
						// The login goes to "choose_user_login" and the user type to
						// "choose_user_pref", two separate preference files. commit writes each
						// one synchronously, so both are saved before Title_menu starts.
						SharedPreferences.Editor ed = sPref_user_login.edit();
						ed.putString("user_login", res_name);
						ed.commit();
					sPref_user = getSharedPreferences("choose_user_pref",
							MODE_PRIVATE);
						SharedPreferences.Editor ed2 = sPref_user.edit();
						// ChooseUser writes the same key in the same file with "simple_user". Here
						// it is set to "admin_user" for a logged-in account.
						ed2.putString("type_user", "admin_user");
						ed2.commit();
					Intent intent = new Intent(getApplicationContext(),
					Title_menu.class);
					startActivity(intent);// переход
					// Finishing removes the login screen, so Back from Title_menu does not return
					// to it.
					finish();// закрытие
				}
			});
			// With cancel disabled, the OK button is the only way out of the dialog, so saving and
			// navigation always happen together.
			adb.setCancelable(false);
			dialog = adb.create();
		} else
			dialog = super.onCreateDialog(id);
		return dialog;
	}

	// /для обновления данных диалогового окна
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// Uses res_name from the last JSONURL pass, the same name that the OK button will save.
		if (id == RESULT_DIALOG_END)
			((AlertDialog) dialog).setMessage("Пользователь " + "\"" + res_name + "\" успешно авторизован!");
	}
}
