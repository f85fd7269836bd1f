/*
 * Builds the home screen's list of cards, one per entry of a list of ItemList, each with a title,
 * subtitle, image, a button and a nested asymmetric three-column grid of that entry's images.
 * Bind-time logic is keyed on the adapter position, not on the item: positions 0 to 5 get fixed
 * English or Arabic texts, chosen by the language short name, and their own child-grid and button
 * visibility. The button's click target is picked the same way, after writing a value into the
 * shared Globals fields. The display and total counts given to the constructor are passed to every
 * card's ChildAdapter.
 */
package com.group.nerva.hatemhaircenter.FacebookStyle;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.group.nerva.hatemhaircenter.AboutCompanyActivity;
import com.group.nerva.hatemhaircenter.Account.LoginActivity;
import com.group.nerva.hatemhaircenter.Account.QuestionnaireActivity;
import com.group.nerva.hatemhaircenter.Assymetric.AsymmetricRecyclerView;
import com.group.nerva.hatemhaircenter.Assymetric.AsymmetricRecyclerViewAdapter;
import com.group.nerva.hatemhaircenter.Assymetric.Utils;
import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.MediaCenter.MediaCenterActivity;
import com.group.nerva.hatemhaircenter.NEWSActivity;
import com.group.nerva.hatemhaircenter.R;
import com.group.nerva.hatemhaircenter.Services.ServiceActivity;
import com.group.nerva.hatemhaircenter.model.ItemList;

import java.util.List;

public class ParentAdapter extends RecyclerView.Adapter<ParentAdapter.MyViewHolder> {

    private Context mCon;
    private List<ItemList> mItemList;

    /**
     * Number of images a card's grid is meant to show, and below it the total image count; both
     * are fixed at construction and shared by every card.
     */
    private int mDisplay = 0;
    private int mTotal = 0;

    /**
     * Non-static inner class, so its constructor can read the adapter's mCon; the grid setup here
     * runs once per inflated view, not once per bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mainLayout;
        public TextView tvTitle;
        public TextView tvSubTitle;
        public ImageView tvMainImage;
        public Button tvButton;
        /**
         * The button label as inflated from the layout, kept so each bind can restore it after
         * position 2 has replaced it with its own label on a recycled holder.
         */
        public CharSequence defaultButtonText;
        public AsymmetricRecyclerView recyclerView;
        public RelativeLayout relativeLayout;

        public MyViewHolder(View view) {
            super(view);
            mainLayout = (RelativeLayout) view.findViewById(R.id.rlParent);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvSubTitle = (TextView) view.findViewById(R.id.tvSubTitle);
            tvMainImage = (ImageView) view.findViewById(R.id.ivImage);
            tvButton = (Button) view.findViewById(R.id.tvBtnMore);
            defaultButtonText = tvButton.getText();

            int screenWidth = LangHelper.getScreenWidth(view.getContext());
            int screenHeight = LangHelper.getScreenHeight(view.getContext());

            relativeLayout=(RelativeLayout) view.findViewById(R.id.rlChild);
            recyclerView=(AsymmetricRecyclerView) view.findViewById(R.id.recyclerView);
            // The child grid uses three columns with 3 dp of horizontal spacing, converted to
            // pixels for the current screen density.
            recyclerView.setRequestedColumnCount(3);
            recyclerView.setDebugging(true);
            recyclerView.setRequestedHorizontalSpacing(Utils.dpToPx(mCon, 3));
            // Added in the constructor rather than in onBindViewHolder, so rebinding a recycled
            // holder does not stack another spacing decoration each time.
            recyclerView.addItemDecoration(new SpacesItemDecoration(
                            mCon.getResources().getDimensionPixelSize(R.dimen.recycler_padding)
            ));
        }
    }

    public ParentAdapter(Context con, List<ItemList> itemList, int display, int total) {
        this.mCon = con;
        this.mItemList = itemList;
        this.mDisplay = display;
        this.mTotal = total;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.parent_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Only the item's name and its images are used; the card's texts, image and click target
        // depend on the position alone.
        final ItemList item = mItemList.get(position);

        // Fills the title string resource with the item name and the total count, rendered as
        // HTML; for positions 0 to 5 the switch below overwrites the title, so only positions 6
        // and up keep this text.
        String ttl = mCon.getString(R.string.title, item.getItemName(), String.valueOf(mTotal));
        holder.tvTitle.setText(Html.fromHtml(ttl));

        int screenWidth = LangHelper.getScreenWidth(mCon);
        int screenHeight = LangHelper.getScreenHeight(mCon);

        // A new listener replaces the old one on every bind; it captures the final position, so a
        // recycled holder always routes by its current card.
        holder.tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Each case sets a Globals value before starting its activity, so the next
                    // screen can read which section opened it; position 2, for example, writes
                    // 3300 and then opens either the questionnaire or the login screen.
                    switch (position) {
                        case 0:
                            Globals.mId = 1100;
                            Intent about = new Intent(mCon, AboutCompanyActivity.class);
                            mCon.startActivity(about);
                            break;
                        case 1:
                            Globals.mId = 9999;
                            Intent services = new Intent(mCon, ServiceActivity.class);
                            mCon.startActivity(services);
                            break;
                        case 2:
                            Globals.mId = 3300;
                            // The logged flag is read at click time, not at bind time, so logging
                            // in without a rebind still opens the questionnaire.
                            Intent askDoct = (Globals.logged)? new Intent(mCon, QuestionnaireActivity.class) : new Intent(mCon, LoginActivity.class);
                            mCon.startActivity(askDoct);
                            break;
                        case 3:
                            // This branch writes only the tab position and leaves Globals.mId at
                            // whatever value an earlier click stored.
                            Globals.globalTabPosition = 2;
                            Intent media = new Intent(mCon, MediaCenterActivity.class);
                            mCon.startActivity(media);
                            break;
                        case 4:
                            Globals.mId = 4400;
                            Intent sponsors = new Intent(mCon, NEWSActivity.class);
                            mCon.startActivity(sponsors);
                            break;
                        case 5:
                            Globals.mId = 5500;
                            Intent sites = new Intent(mCon, NEWSActivity.class);
                            mCon.startActivity(sites);
                            break;
                        // Positions 6 and above all share this target with the same value as
                        // position 2, but open the news screen directly with no login check.
                        default:
                            Globals.mId = 3300;
                            Intent askDoctor = new Intent(mCon, NEWSActivity.class);
                            mCon.startActivity(askDoctor);
                            break;
                    }

            }
        });


        // Holders are recycled, so visibility and button text are reset before each card applies
        // its own.
        holder.relativeLayout.setVisibility(View.VISIBLE);
        holder.tvButton.setVisibility(View.VISIBLE);
        holder.tvButton.setText(holder.defaultButtonText);
        // Each case sets both language variants of the title and subtitle; positions 0 and 2 also
        // set the main image, while the others keep whatever image the layout or a previous bind
        // left.
        switch (position)
        {
            case 0:
                if(LangHelper.getLangShortName(mCon).equals("ar")) {
                    holder.tvTitle.setText("من نحن");
                    holder.tvSubTitle.setText("صالون نموذجي");
                    holder.tvMainImage.setImageResource(R.drawable.ic_launcher);
                }
                else
                {
                    holder.tvTitle.setText("About us");
                    holder.tvSubTitle.setText("Sample Salon");
                    holder.tvMainImage.setImageResource(R.drawable.ic_launcher);
                }
                break;
            case 1:
                holder.relativeLayout.setVisibility(View.GONE);
                if(LangHelper.getLangShortName(mCon).equals("ar")) {
                    holder.tvTitle.setText("خدماتنا");
                    holder.tvSubTitle.setText("صالون نموذجي");
                }
                else
                {
                    holder.tvTitle.setText("Our services");
                    holder.tvSubTitle.setText("Sample Salon");
                }
                break;
            // The only case that changes the button label; the reset above is what undoes it when
            // this holder is rebound at another position.
            case 2:
                if(LangHelper.getLangShortName(mCon).equals("ar")) {
                    holder.tvButton.setText("الاستبيان");
                    holder.tvTitle.setText("الاستبيان");
                    holder.tvSubTitle.setText("صالون نموذجي");
                    holder.tvMainImage.setImageResource(R.drawable.home1);
                }
                else
                {
                    holder.tvTitle.setText("Questionnaire");
                    holder.tvButton.setText("Questionnaire");
                    holder.tvSubTitle.setText("Sample Salon");
                    holder.tvMainImage.setImageResource(R.drawable.home1);
                }
                break;
            // This card hides both the child grid and its button, so it shows only the title and
            // subtitle.
            case 3:
                holder.relativeLayout.setVisibility(View.GONE);
                holder.tvButton.setVisibility(View.GONE);
                if(LangHelper.getLangShortName(mCon).equals("ar")) {
                    holder.tvTitle.setText("العروض الخاصة");
                    holder.tvSubTitle.setText("صالون نموذجي");
                }
                else
                {
                    holder.tvTitle.setText("Special Offers");
                    holder.tvSubTitle.setText("Sample Salon");
                }
                break;
            case 4:
                holder.relativeLayout.setVisibility(View.GONE);
                if(LangHelper.getLangShortName(mCon).equals("ar")) {
                    holder.tvTitle.setText("مواقع صديقة");
                    holder.tvSubTitle.setText("صالون نموذجي");
                }
                else
                {
                    holder.tvTitle.setText("Friendly sites");
                    holder.tvSubTitle.setText("Sample Salon");
                }
                break;
            case 5:
                holder.relativeLayout.setVisibility(View.GONE);
                if(LangHelper.getLangShortName(mCon).equals("ar")) {
                    holder.tvTitle.setText("الرعاة");
                    holder.tvSubTitle.setText("صالون نموذجي");
                }
                else
                {
                    holder.tvTitle.setText("Sponsors");
                    holder.tvSubTitle.setText("Sample Salon");
                }
                break;
            default:
                break;
        }

        // custom adapter
        ChildAdapter adapter = new ChildAdapter(item.getImages(), mDisplay, mTotal);

        // set adapter to recycler view
        AsymmetricRecyclerViewAdapter<?> recyclerViewAdapter =
                new AsymmetricRecyclerViewAdapter<>(mCon, holder.recyclerView, adapter);

        holder.recyclerView.setAdapter(recyclerViewAdapter);

    }

    @Override
    public int getItemCount() {
        // One card per list entry; the six hard-coded layouts only cover positions 0 to 5.
        return mItemList.size();
    }
}
