/*
 * Gives MainActivity a single tab that shows the page chosen by Globals.mId. The screen title is
 * set to match that same page. Both methods go through pageId, so the title and the page cannot
 * disagree.
 */
package com.group.nerva.hatemhaircenter;

import android.support.v4.app.Fragment;

/**
 * Drawer screen showing one PageFragment for Globals.mId: 35 liability, 177 terms, 175 privacy;
 * any other id shows the contact page (47).
 */
public class ContactUsActivity extends MainActivity {

    @Override
    protected String[] titles(boolean ar) {
        switch (pageId()) {
            case 35:
                setTitle(ar ? "اخلاء المسؤولية" : "Liability");
                break;
            case 177:
                setTitle(ar ? "الشروط والاحكام" : "Terms and conditions");
                break;
            case 175:
                setTitle(ar ? "سياسة الخصوصية" : "Privacy policy");
                break;
            default:
                setTitle(ar ? "الاتصال بنا" : "Contact us");
                break;
        }
        // The one tab title is the screen title that the switch above just set.
        return new String[]{getTitle().toString()};
    }

    @Override
    protected Fragment page(int position) {
        return PageFragment.newInstance(pageId());
    }

    /**
     * Any id other than 35, 177 or 175 becomes 47. With the default mId of 0, the screen therefore
     * shows and titles the contact page.
     */
    private int pageId() {
        return (Globals.mId == 35 || Globals.mId == 177 || Globals.mId == 175) ? Globals.mId : 47;
    }
}
