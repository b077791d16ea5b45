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
		String font_size = sPref.getString("text_size", "");
		// размеры "1".."4" по порядку кнопок
		int[] rb_sizes = {R.id.rb_size_1, R.id.rb_size_2, R.id.rb_size_3, R.id.rb_size_4};
		for (int i = 0; i < rb_sizes.length; i++) {
			final String size = Integer.toString(i + 1);
			// отмечаем текущий размер
			if (font_size.equals(size))
				rg_text_size.check(rb_sizes[i]);
			// выбор размера (и повторный выбор текущего) сохраняет его и закрывает экран
			findViewById(rb_sizes[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences.Editor ed = sPref.edit();// сохраняем
					ed.putString("text_size", size);
					ed.commit();
					finish();// закрытие
				}
			});
		}
	}
}
