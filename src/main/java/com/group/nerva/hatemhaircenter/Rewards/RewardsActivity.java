package com.group.nerva.hatemhaircenter.Rewards;

import android.support.v4.app.Fragment;

import com.group.nerva.hatemhaircenter.MainActivity;
import com.group.nerva.hatemhaircenter.R;
import com.group.nerva.hatemhaircenter.SuperAwesomeCardFragment;

/** Drawer screen of the rewards tabs (placeholder pages). */
public class RewardsActivity extends MainActivity {

    @Override
    protected String[] titles(boolean ar) {
        setTitle(ar ? "المكافآت" : "Rewards");
        return ar ? getResources().getStringArray(R.array.rewards_titles_ar)
                : new String[]{"Rewards", "Awards"};
    }

    @Override
    protected Fragment page(int position) {
        return SuperAwesomeCardFragment.newInstance(position);
    }
}
