/*
 * Shows a promotional screen with yes and no text buttons sharing one click listener: yes opens a
 * store page for another app through ACTION_VIEW and closes the screen, no just closes it.
 */
package ru.selbevan.school_diary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class Promo extends Activity{
    TextView btnYes;
    TextView btnNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; the platform rejects it once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.promo);
        btnYes = (TextView) findViewById(R.id.refreshTxtYes);
        btnNo = (TextView) findViewById(R.id.refreshTxtNo);
        View.OnClickListener onClickListenerButtons = new View.OnClickListener() {
            public void onClick(View v) {
                // One listener serves both buttons by dispatching on view id; any other view falls
                // to default and does nothing.
                switch (v.getId()) {
                    case R.id.refreshTxtYes:
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=ru.selbevan.diary_two"));
                        startActivity(intent);
                        // Finishing right after startActivity means the promo is gone when the
                        // user returns.
                        finish();
                        break;
                    case R.id.refreshTxtNo:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };
        btnYes.setOnClickListener(onClickListenerButtons);
        btnNo.setOnClickListener(onClickListenerButtons);
    }
}
