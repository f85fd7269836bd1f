/*
 * Shows a two-column asymmetric grid of category tiles. A tap stores a category id in Globals and
 * opens CategoryActivity. newInstance stores a menu id in the arguments, and onCreate reads it
 * back together with the language. onCreateView then uses both to choose the image set that feeds
 * an inner DefaultListAdapter, which is wrapped in an AsymmetricGridViewAdapter for the grid. Any
 * change to the column count or width rebuilds that wrapper after determineColumns.
 */
package com.group.nerva.hatemhaircenter.Categories;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.felipecsl.asymmetricgridview.library.Utils;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;
import com.group.nerva.hatemhaircenter.AsymmetricGrid.DefaultListAdapter;
import com.group.nerva.hatemhaircenter.AsymmetricGrid.DemoAdapter;
import com.group.nerva.hatemhaircenter.AsymmetricGrid.DemoUtils;
import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.R;

public class MainCategoryFragment extends Fragment implements AdapterView.OnItemClickListener {

    private static final String ARG_MENU_ID = "menu_id";
    private final DemoUtils demoUtils = new DemoUtils();
    private DemoAdapter adapter;
    private AsymmetricGridView listView;
    private int menuId;
    String lang;
    private static final boolean USE_CURSOR_ADAPTER = false;
    String[] values = new String[]{
            "icon_bags",
            "icon_men_clothes",
            "icon_women_clothes",
            "icon_shoes",
            "icon_cosmetic",
            "icon_jewelry_and_watches",
            "icon_home_and_garden",
            "icon_child_and_mother",
            "icon_accessories",
            "icon_food_and_sweets"
    };
    /**
     * Chosen in onCreateView by menu id and language: the _a arrays serve Arabic and the _e arrays
     * serve every other language.
     */
    int[] men_images_e = new int[]{};
    int[] men_images_a = new int[]{};
    int[] women_images_e = new int[]{};
    int[] women_images_a = new int[]{};


    /**
     * Puts the menu id into the arguments bundle, which the system keeps when it recreates the
     * fragment, so onCreate can read it back.
     */
    public static MainCategoryFragment newInstance(final int param1) {
        MainCategoryFragment fragment = new MainCategoryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance, since without it getArguments() returns null.
        // lang becomes "1" for Arabic and "2" for any other language.
        menuId = getArguments().getInt(ARG_MENU_ID);
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            lang = "1";
        } else {
            lang = "2";
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_categories_fragment, container, false);
        int screenWidth = getScreenWidth();
        int screenHeight = getScreenHeight();
        listView = (AsymmetricGridView) view.findViewById(R.id.listView);

        // Menu id 18 picks the men image set and every other id picks the women set. The image
        // arrays are currently empty, so the adapter gets no items.
        if (menuId == 18) {
            if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                // A restored fragment starts with an empty inner adapter; only a fresh one builds
                // items from the arrays.
                if (savedInstanceState == null) {
                    adapter = new DefaultListAdapter(getContext(), demoUtils.moarItems(men_images_a.length, men_images_a));
                } else {
                    adapter = new DefaultListAdapter(getContext());
                }
            } else {
                if (savedInstanceState == null) {
                    adapter = new DefaultListAdapter(getContext(), demoUtils.moarItems(men_images_e.length, men_images_e));
                } else {
                    adapter = new DefaultListAdapter(getContext());
                }
            }
        } else {//WOMAN
            if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                if (savedInstanceState == null) {
                    adapter = new DefaultListAdapter(getContext(), demoUtils.moarItems(women_images_a.length, women_images_a));
                } else {
                    adapter = new DefaultListAdapter(getContext());
                }
            } else {
                if (savedInstanceState == null) {
                    adapter = new DefaultListAdapter(getContext(), demoUtils.moarItems(women_images_e.length, women_images_e));
                } else {
                    adapter = new DefaultListAdapter(getContext());
                }
            }
        }

        // Two columns with reordering on, and 3dp gaps between both rows and columns. dpToPx
        // scales by density, e.g. 3dp becomes 9px at density 3.0.
        listView.setRequestedColumnCount(2);
        listView.setAllowReordering(true);

        listView.isAllowReordering();

        listView.setDividerHeight(Utils.dpToPx(getContext(), 3.0f));
        listView.setRequestedHorizontalSpacing(Utils.dpToPx(getContext(), 3.0f));


        // The grid needs its own wrapper around the inner adapter. determineColumns then
        // recomputes the layout from the requested column count.
        listView.setAdapter(getNewAdapter());
        listView.determineColumns();
        listView.setDebugging(true);
        listView.setOnItemClickListener(this);
        return view;
    }

    /**
     * Both layout helpers recompute the columns first and then install a fresh wrapper, so the
     * grid is laid out again under the new setting.
     */
    private void setNumColumns(final int numColumns) {
        listView.setRequestedColumnCount(numColumns);
        listView.determineColumns();
        listView.setAdapter(getNewAdapter());
    }

    private void setColumnWidth(final int columnWidthDp) {
        listView.setRequestedColumnWidth(Utils.dpToPx(getContext(), columnWidthDp));
        listView.determineColumns();
        listView.setAdapter(getNewAdapter());
    }

    private AsymmetricGridViewAdapter getNewAdapter() {
        return new AsymmetricGridViewAdapter<>(getContext(), listView, adapter);
    }

    /**
     * Read from the system Resources, so these are full display sizes in pixels, not this
     * fragment's area.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Each tile position maps to a fixed Globals.mId before CategoryActivity starts, e.g. position
     * 2 sets mId 46, and globalTabPosition is reset to 0 each time. Position 9, and any position
     * past 10, does nothing. The id travels only through Globals, because the intent carries no
     * extras.
     */
    @Override
    public void onItemClick(@NonNull AdapterView<?> parent, @NonNull View view, int position, long id) {

        switch (position) {
            case 0:
                Globals.globalTabPosition = 0;
                Globals.mId = 1;
                Intent intent = new Intent(getContext(), CategoryActivity.class);
                getContext().startActivity(intent);
                break;
            case 1:
                Globals.globalTabPosition = 0;
                Globals.mId = 20;
                intent = new Intent(getContext(), CategoryActivity.class);
                getContext().startActivity(intent);
                break;
            case 2:
                Globals.globalTabPosition = 0;
                Globals.mId = 46;
                intent = new Intent(getContext(), CategoryActivity.class);
                getContext().startActivity(intent);
                break;
            case 3:
                Globals.globalTabPosition = 0;
                Globals.mId = 68;
                intent = new Intent(getContext(), CategoryActivity.class);
                getContext().startActivity(intent);
                break;
            case 4:
                Globals.globalTabPosition = 0;
                Globals.mId = 85;
                intent = new Intent(getContext(), CategoryActivity.class);
                getContext().startActivity(intent);
                break;
            case 5:
                Globals.globalTabPosition = 0;
                Globals.mId = 115;
                intent = new Intent(getContext(), CategoryActivity.class);
                getContext().startActivity(intent);
                break;
            case 6:
                Globals.globalTabPosition = 0;
                Globals.mId = 148;
                intent = new Intent(getContext(), CategoryActivity.class);
                getContext().startActivity(intent);
                break;
            case 7:
                Globals.globalTabPosition = 0;
                Globals.mId = 180;
                intent = new Intent(getContext(), CategoryActivity.class);
                getContext().startActivity(intent);
                break;
            case 8:
                Globals.globalTabPosition = 0;
                Globals.mId = 208;
                intent = new Intent(getContext(), CategoryActivity.class);
                getContext().startActivity(intent);
                break;
            case 9:

                break;
            case 10:
                Globals.globalTabPosition = 0;
                Globals.mId = 230;
                intent = new Intent(getContext(), CategoryActivity.class);
                getContext().startActivity(intent);
                break;
        }

    }

}
