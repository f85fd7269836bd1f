/*
 * Builds a fragment whose whole view is a framed white card reading "CARD n", where n comes from
 * the position given to newInstance. newInstance stores the position in the arguments Bundle, and
 * onCreateView reads it back to build the view in code. The 8dp margin sets both the card's inset
 * and its corner radius.
 */
package com.group.nerva.hatemhaircenter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The placeholder page of the tab pagers: a card showing the page number.
 */
public class SuperAwesomeCardFragment extends Fragment {

    private static final String ARG_POSITION = "position";

    /**
     * The position goes through the arguments Bundle rather than a constructor, because the system
     * recreates fragments with the no-argument constructor and restores their arguments.
     */
    public static SuperAwesomeCardFragment newInstance(int position) {
        SuperAwesomeCardFragment f = new SuperAwesomeCardFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires creation through newInstance; otherwise getArguments() returns null.
        int position = getArguments().getInt(ARG_POSITION);
        // Converts 8dp to pixels for the current screen, for example 16 px at density 2.0.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

        FrameLayout fl = new FrameLayout(getActivity());
        fl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView v = new TextView(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(margin, margin, margin, margin);
        v.setLayoutParams(params);
        v.setGravity(Gravity.CENTER);
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setStroke(1, Color.LTGRAY);
        // The corner radius is half the margin, so a 16 px margin gives an 8 px radius.
        card.setCornerRadius(margin / 2);
        v.setBackgroundDrawable(card);
        // Positions are zero-based, so position 0 shows "CARD 1".
        v.setText("CARD " + (position + 1));

        fl.addView(v);
        return fl;
    }
}
