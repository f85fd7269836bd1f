/*
 * Shows the consultations screen as a single TextView holding its title: Arabic when the language
 * helper reports ar, otherwise English.
 */
package com.group.nerva.hatemhaircenter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The consultations screen, in its plainest form: a title. */
public class ConsultationsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(LangHelper.getLangShortName(getBaseContext()).equals("ar") ? "الاستشارات" : "Consultations");
        TextView title = new TextView(this);
        // Reads back the title just set, so the shown text matches the chosen language.
        title.setText(getTitle());
        setContentView(title);
    }
}
