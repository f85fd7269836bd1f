/*
 * Shows a screen whose only content is a text view holding the window title.
 */
package com.group.nerva.hatemhaircenter.Account;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.group.nerva.hatemhaircenter.LangHelper;

/** The add-request screen, in its plainest form: a title. */
public class AddRequestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arabic device language picks the Arabic title; any other language gets the English one,
        // which the text view then shows.
        setTitle(LangHelper.getLangShortName(getBaseContext()).equals("ar") ? "إضافة طلب" : "Add request");
        TextView title = new TextView(this);
        title.setText(getTitle());
        setContentView(title);
    }
}
