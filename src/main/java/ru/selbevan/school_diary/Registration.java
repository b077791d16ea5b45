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

/**
 * Registration of a new teacher (class admin) on the server: posts login and password, shows the
 * reply, and on success stores the user as admin_user and opens Title_menu.
 */
public class Registration extends Activity {

	// /инициализация элементов
	EditText ed_txt_reg_login, ed_txt_reg_pass;
	Button btn_reg_ok;
	TextView txt_alert_reg;
	public String js_res, res_name;
	// страница сервера, тип пользователя и текст успеха (UserAutorization меняет их)
	String server_page = "reg_user.php", new_type_user = "admin_user",
			good_txt = "\" успешно зарегистрирован!";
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
		// разметка та же, что у авторизации
		setContentView(R.layout.autorization);
		// /реклама
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// /доступ к разметке
		ed_txt_reg_login = (EditText) findViewById(R.id.ed_txt_autoriz_login);
		ed_txt_reg_pass = (EditText) findViewById(R.id.ed_txt_autoriz_pass);
		btn_reg_ok = (Button) findViewById(R.id.btn_autoriz_ok);
		txt_alert_reg = (TextView) findViewById(R.id.txt_alert_autoriz);
		// /нажатие
		btn_reg_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isOnline()) {// проверка подключения
					// пустые поля проверяет сервер (need_in_all)
					new RequestTask().execute(BuildConfig.SERVER_URL + server_page);
				} else {
					Toast.makeText(getApplicationContext(),
							"Нет доступа в сеть Интернет!", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	// /получение ответа от сервера
	public void JSONURL(String result) {
		try {
			JSONArray urls = new JSONObject(result).getJSONArray("data");
			if (urls.length() > 0) {
				// /id ответа
				String res_id = urls.getJSONObject(0).getString("id");
				// /name ответа (логин)
				res_name = urls.getJSONObject(0).getString("name");
				if (res_id.equals("reg_good") || res_id.equals("aut_good")) {
					txt_alert_reg.setText("Пользователь " + "\"" + res_name + good_txt);
					showDialog(RESULT_DIALOG_END);// диалоговое окно
				} else if (res_id.equals("user_exist"))
					txt_alert_reg.setText("Пользователь с таким логином уже существует.");
				else if (res_id.equals("user_not_exist"))
					txt_alert_reg.setText("Класса с таким логином не существует.");
				else if (res_id.equals("only_letters"))
					txt_alert_reg.setText("Можно использовать только буквы латинского алфавита и цифры.");
				else if (res_id.equals("need_in_all"))
					txt_alert_reg.setText("Нужно заполнить все поля.");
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
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	// /соединение с сервером
	class RequestTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... uri) {
			try {
				DefaultHttpClient hc = new DefaultHttpClient();
				ResponseHandler<String> res = new BasicResponseHandler();
				HttpPost postMethod = new HttpPost(uri[0]);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("login",
						ed_txt_reg_login.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("pass",
						ed_txt_reg_pass.getText().toString()));
				postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						HTTP.UTF_8)); // добавление данных для отправки
				js_res = hc.execute(postMethod, res);
			} catch (final Throwable t) {
				// Toast можно показать только из UI-потока
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Не удалось отправить данные на сервер. " + t.toString(),
								Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			JSONURL(js_res);
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(Registration.this);
			dialog.setMessage("Регистрация...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			dialog.show();
			super.onPreExecute();
		}
	}

	// /создание диалога-сообщения
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id != RESULT_DIALOG_END)
			return super.onCreateDialog(id);
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setMessage("");
		adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// /логин и тип пользователя
				sPref_user_login = getSharedPreferences("choose_user_login", MODE_PRIVATE);
				sPref_user_login.edit().putString("user_login", res_name).commit();
				sPref_user = getSharedPreferences("choose_user_pref", MODE_PRIVATE);
				sPref_user.edit().putString("type_user", new_type_user).commit();
				startActivity(new Intent(getApplicationContext(), Title_menu.class));// переход
				finish();// закрытие
			}
		});
		adb.setCancelable(false);
		return adb.create();
	}

	// /для обновления данных диалогового окна
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (id == RESULT_DIALOG_END)
			((AlertDialog) dialog).setMessage("Пользователь " + "\"" + res_name + good_txt);
	}
}
