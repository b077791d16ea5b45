package ru.selbevan.school_diary;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

/**
 * Text size choice for the day screens: one of four sizes, stored as "1".."4" in font_size_pref /
 * text_size; the day screens apply it in onResume. A choice closes the screen.
 */
public class TextSize extends Activity {

	RadioGroup rg_text_size;

	// preferences
	SharedPreferences sPref;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// нет заголовка
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.text_size);
		rg_text_size = (RadioGroup) findViewById(R.id.rg_text_size);
		sPref = getSharedPreferences("font_size_pref", MODE_PRIVATE);
		// отмечаем текущий размер
		String font_size = sPref.getString("text_size", "");
		if (font_size.equals("1"))
			rg_text_size.check(R.id.rb_size_1);
		else if (font_size.equals("2"))
			rg_text_size.check(R.id.rb_size_2);
		else if (font_size.equals("3"))
			rg_text_size.check(R.id.rb_size_3);
		else if (font_size.equals("4"))
			rg_text_size.check(R.id.rb_size_4);
		// выбор размера (и повторный выбор текущего) сохраняет его и закрывает экран
		View.OnClickListener press = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String size;
				switch (v.getId()) {
				case R.id.rb_size_1:
					size = "1";
					break;
				case R.id.rb_size_3:
					size = "3";
					break;
				case R.id.rb_size_4:
					size = "4";
					break;
				default:
					size = "2";
					break;
				}
				SharedPreferences.Editor ed = sPref.edit();// сохраняем
				ed.putString("text_size", size);
				ed.commit();
				finish();// закрытие
			}
		};
		findViewById(R.id.rb_size_1).setOnClickListener(press);
		findViewById(R.id.rb_size_2).setOnClickListener(press);
		findViewById(R.id.rb_size_3).setOnClickListener(press);
		findViewById(R.id.rb_size_4).setOnClickListener(press);
	}
}
