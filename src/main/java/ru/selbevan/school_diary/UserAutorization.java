package ru.selbevan.school_diary;

import android.os.Bundle;
import android.view.View;

/**
 * Pupil's entry: names the class by its teacher's login, which the server checks (user_aut.php);
 * on success the login is stored with the user type user_user and Title_menu opens. The screen is
 * Registration's without the password field.
 */
public class UserAutorization extends Registration {

	{
		server_page = "user_aut.php";
		new_type_user = "user_user";
		good_txt = "\" успешно авторизован!";
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ученику нужен только логин учителя класса
		ed_txt_autoriz_pass.setVisibility(View.GONE);
		ed_txt_autoriz_login.setHint("Логин учителя класса");
	}
}
