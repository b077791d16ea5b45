/*
 * Entry choice screen with three buttons. The first saves "simple_user" as type_user in
 * "choose_user_pref" and opens Title_menu. The second opens a dialog offering Registration or
 * Autorization. The third opens UserAutorization. Each path that leaves this screen calls finish,
 * so Back does not return here.
 */
package ru.selbevan.school_diary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ChooseUser extends Activity {

	// / элементы
	Button choose_btn_1, choose_btn_2, choose_btn_3;

	// /final
	final int CHOOSE_DIALOG = 1;

	// /preferences
	SharedPreferences sPref_user;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// нет заголовка
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choose_user);
		// //реклама
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// доступ к разметке
		choose_btn_1 = (Button) findViewById(R.id.choose_btn_1);
		choose_btn_2 = (Button) findViewById(R.id.choose_btn_2);
		choose_btn_3 = (Button) findViewById(R.id.choose_btn_3);
		// к файлу не зарегистрированного юзера
		sPref_user = getSharedPreferences("choose_user_pref", MODE_PRIVATE);
		// нажатия
		View.OnClickListener press = new View.OnClickListener() {// обработчик событий

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.choose_btn_1:
					// Same file and key that Autorization sets to "admin_user". Whichever screen
					// writes last decides the stored type.
					SharedPreferences.Editor ed = sPref_user.edit();// сохраняем
					ed.putString("type_user", "simple_user");
					ed.commit();
					Intent intent = new Intent(getApplicationContext(),
							Title_menu.class);
					startActivity(intent);
					finish();// закрытие
					break;
				case R.id.choose_btn_2:
					// The dialog is built by onCreateDialog on first use and reused on later
					// presses.
					showDialog(CHOOSE_DIALOG);
					break;
				case R.id.choose_btn_3:
					Intent intent3 = new Intent(getApplicationContext(),
							UserAutorization.class);
					startActivity(intent3);
					finish();// закрытие
					break;
				default:
					break;
				}
			}
		};
		choose_btn_1.setOnClickListener(press);
		choose_btn_2.setOnClickListener(press);
		choose_btn_3.setOnClickListener(press);
	}

	/**
	 * Only CHOOSE_DIALOG is built here. Any other id goes to the default handling.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == CHOOSE_DIALOG) {
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setPositiveButton("Регистрация", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Intent intent2 = new Intent(getApplicationContext(),
							Registration.class);
					startActivity(intent2);
					finish();
				}
			});
			adb.setNeutralButton("Авторизация", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Intent intent2 = new Intent(getApplicationContext(),
							Autorization.class);
					startActivity(intent2);
					finish();
				}
			});
			// With cancel disabled, the dialog can only be left through one of its two buttons,
			// and each one leaves this screen.
			adb.setCancelable(false);
			dialog = adb.create();
		} else
			dialog = super.onCreateDialog(id);
		return dialog;
	}
}
