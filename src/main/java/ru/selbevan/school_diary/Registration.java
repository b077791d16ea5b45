package ru.selbevan.school_diary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registration of a new teacher (class admin) on the server: Autorization's screen and request
 * (login and password) posted to reg_user.php; shows the reply, and on success stores the user as
 * admin_user and opens Title_menu.
 */
public class Registration extends Autorization {

	// страница сервера, тип пользователя и текст успеха (UserAutorization меняет их)
	String server_page = "reg_user.php", new_type_user = "admin_user",
			good_txt = "\" успешно зарегистрирован!";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// /нажатие: пустые поля проверяет сервер (need_in_all)
		btn_autoriz_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isOnline()) {// проверка подключения
					new RequestTask().execute(BuildConfig.SERVER_URL + server_page);
				} else {
					Toast.makeText(getApplicationContext(),
							"Нет доступа в сеть Интернет!", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	// /получение ответа от сервера
	@Override
	public void JSONURL(String result) {
		try {
			JSONArray urls = new JSONObject(result).getJSONArray("data");
			if (urls.length() > 0) {
				// /id ответа
				String res_id = urls.getJSONObject(0).getString("id");
				// /name ответа (логин)
				res_name = urls.getJSONObject(0).getString("name");
				if (res_id.equals("reg_good") || res_id.equals("aut_good")) {
					txt_alert_autoriz.setText("Пользователь " + "\"" + res_name + good_txt);
					showDialog(RESULT_DIALOG_END);// диалоговое окно
				} else if (res_id.equals("user_exist"))
					txt_alert_autoriz.setText("Пользователь с таким логином уже существует.");
				else if (res_id.equals("user_not_exist"))
					txt_alert_autoriz.setText("Класса с таким логином не существует.");
				else if (res_id.equals("only_letters"))
					txt_alert_autoriz.setText("Можно использовать только буквы латинского алфавита и цифры.");
				else if (res_id.equals("need_in_all"))
					txt_alert_autoriz.setText("Нужно заполнить все поля.");
			}
		} catch (Throwable t) {
			Toast.makeText(getApplicationContext(),
					"Не удалось получить ответ от сервера. " + t.toString(),
					Toast.LENGTH_LONG).show();
		}
	}

	// /создание диалога-сообщения: сохраняет логин и свой тип пользователя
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
