/*
 * Gives MainActivity the community initiatives tabs. English titles are two fixed strings and
 * Arabic titles come from a string array. Every tab shows a SuperAwesomeCardFragment for its
 * position.
 */
package com.group.nerva.hatemhaircenter;

import android.support.v4.app.Fragment;

/** Drawer screen of the community initiatives tabs (placeholder pages). */
public class CommunityInitiativesActivity extends MainActivity {

    @Override
    protected String[] titles(boolean ar) {
        // Asking for the tab titles also sets the screen title, in the same language.
        setTitle(ar ? "المبادرات المجتمعية" : "Community initiatives");
        return ar ? getResources().getStringArray(R.array.community_initiatives_titles_ar)
                : new String[]{"Community initiatives", "Volunteering"};
    }

    @Override
    protected Fragment page(int position) {
        return SuperAwesomeCardFragment.newInstance(position);
    }
}
