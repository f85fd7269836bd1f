/*
 * Shows a list of SingleItemModel cards in a RecyclerView. The first card is a square spanning the
 * screen width and every later card is a half-width square. The model's url picks one of two
 * fillings: the literal "category" gives a fixed, language-dependent category title and id chosen
 * by position, and any other value shows the product's name, price and description with an image
 * loaded by Picasso. Hidden text views (tvId, tvSId, tvDesc) carry the data that the holder's
 * click listener reads later. A tvSId of "0" opens CategoryActivity through Globals, and anything
 * else opens OrderActivity with intent extras, so binding must set tvSId and tvId before a click
 * can route correctly.
 */
package com.group.nerva.hatemhaircenter.NGPlaystore;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.group.nerva.hatemhaircenter.Categories.CategoryActivity;
import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.Order.OrderActivity;
import com.group.nerva.hatemhaircenter.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SectionListDataAdapter extends RecyclerView.Adapter<SectionListDataAdapter.SingleItemRowHolder> {

    /**
     * The caller's list is held by reference and may be null; getItemCount then reports zero
     * items.
     */
    private ArrayList<SingleItemModel> itemsList;
    /**
     * Used for Picasso, for the language and screen-width lookups, and for starting activities
     * from the click listener.
     */
    private Context mContext;


    public SectionListDataAdapter(Context context, ArrayList<SingleItemModel> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;

    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated without a parent, so sizes are set per position in onBindViewHolder rather than
        // taken from the XML.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_single_card, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);

        return mh;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {

        // Position i is both the list index and, for category items, the selector of which
        // hard-coded category is shown.
        SingleItemModel singleItem = itemsList.get(i);
        int screenWidth;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        screenWidth = LangHelper.getScreenWidth(mContext);
        // The first card spans the full width, the others take half of it
        if (i == 0) {
            // For a 1080 px screen the first card is 1048 by 1048 and its image is 1028 by 968
            // (width minus 20, height minus 80).
            holder.cardLayount.getLayoutParams().width = screenWidth - 32;
            holder.cardLayount.getLayoutParams().height = screenWidth - 32;
            // The layout params are changed in place, so requestLayout is needed or a recycled
            // view keeps its old measured size.
            holder.cardLayount.requestLayout();
            // This "1" or "0" survives only on category cards; the product branch below overwrites
            // tvDesc with the description.
            holder.tvDesc.setText("1");

            holder.itemImage.getLayoutParams().width = holder.cardLayount.getLayoutParams().width - 20;
            holder.itemImage.getLayoutParams().height = holder.cardLayount.getLayoutParams().height - 80;
            holder.itemImage.requestLayout();
        } else {
            // For a 1080 px screen 1080 / 2 - 16 gives 524, and the height copies the width to
            // keep the card square; the image becomes 514 by 444.
            holder.cardLayount.getLayoutParams().width = screenWidth / 2 - 16;
            holder.cardLayount.getLayoutParams().height = holder.cardLayount.getLayoutParams().width;
            holder.cardLayount.requestLayout();

            holder.tvDesc.setText("0");

            holder.itemImage.getLayoutParams().width = holder.cardLayount.getLayoutParams().width - 10;
            holder.itemImage.getLayoutParams().height = holder.cardLayount.getLayoutParams().height - 80;
            holder.itemImage.requestLayout();


        }
        screenWidth = LangHelper.getScreenWidth(mContext);

        // The match is exact and case-sensitive; getUrl must not return null or the equals call
        // throws.
        if (singleItem.getUrl().equals("category")) {
            holder.tvTitle.setText("");
            // A tvSId of "0" is what makes the click listener open CategoryActivity instead of
            // OrderActivity.
            holder.tvSId.setText("0");
            // Hidden here; the product branch makes it visible again.
            holder.tvPrice.setVisibility(View.GONE);
            // Cancels any pending image load on this recycled view so a late product image cannot
            // replace the static icon.
            Picasso.with(mContext).cancelRequest(holder.itemImage);
            // Only positions 0 to 9 have a case; a category item at a later position keeps an
            // empty title, while tvId and the image stay as the holder's previous binding left
            // them.
            switch(i) {
                case 0:
                    // Each case shows the Arabic title when the language short name is "ar" and
                    // the English one otherwise.
                    if (LangHelper.getLangShortName(mContext).equals("ar")) {
                        holder.tvTitle.setText("حقائب");
                    } else {
                        holder.tvTitle.setText("Bags");
                    }
                    // The click listener parses this text with Integer.valueOf into Globals.mId,
                    // so every category id must stay numeric.
                    holder.tvId.setText("1");
                    holder.itemImage.setImageResource(R.drawable.icon_empty);
                    break;
                case 1:
                    if (LangHelper.getLangShortName(mContext).equals("ar")) {
                        holder.tvTitle.setText("ملابس رجالية");
                    } else {
                        holder.tvTitle.setText("Men Clothes");
                    }
                    holder.tvId.setText("20");
                    holder.itemImage.setImageResource(R.drawable.icon_empty);
                    break;
                case 2:
                    if (LangHelper.getLangShortName(mContext).equals("ar")) {
                        holder.tvTitle.setText("ملابس نسائية");
                    } else {
                        holder.tvTitle.setText("Women Clothes");
                    }
                    holder.tvId.setText("46");
                    holder.itemImage.setImageResource(R.drawable.icon_empty);
                    break;
                case 3:
                    if (LangHelper.getLangShortName(mContext).equals("ar")) {
                        holder.tvTitle.setText("الأحذية");
                    } else {
                        holder.tvTitle.setText("Shoes");
                    }
                    holder.tvId.setText("68");
                    holder.itemImage.setImageResource(R.drawable.icon_empty);
                    break;
                case 4:
                    if (LangHelper.getLangShortName(mContext).equals("ar")) {
                        holder.tvTitle.setText("التجميل");
                    } else {
                        holder.tvTitle.setText("Cosmetic");
                    }
                    holder.tvId.setText("85");
                    holder.itemImage.setImageResource(R.drawable.icon_empty);
                    break;
                case 5:
                    if (LangHelper.getLangShortName(mContext).equals("ar")) {
                        holder.tvTitle.setText("المجوهرات والساعات");
                    } else {
                        holder.tvTitle.setText("Jewelry and Watches");
                    }
                    holder.tvId.setText("115");
                    holder.itemImage.setImageResource(R.drawable.icon_empty);
                    break;
                case 6:
                    if (LangHelper.getLangShortName(mContext).equals("ar")) {
                        holder.tvTitle.setText("المنزل والحديقة");
                    } else {
                        holder.tvTitle.setText("Home and Garden");
                    }
                    holder.tvId.setText("148");
                    holder.itemImage.setImageResource(R.drawable.icon_empty);
                    break;
                case 7:
                    if (LangHelper.getLangShortName(mContext).equals("ar")) {
                        holder.tvTitle.setText("الطفل والأم");
                    } else {
                        holder.tvTitle.setText("Child and Mother");
                    }
                    holder.tvId.setText("180");
                    holder.itemImage.setImageResource(R.drawable.icon_empty);
                    break;
                case 8:
                    if (LangHelper.getLangShortName(mContext).equals("ar")) {
                        holder.tvTitle.setText("إكسسوارات");
                    } else {
                        holder.tvTitle.setText("Accessories");
                    }
                    holder.tvId.setText("208");
                    holder.itemImage.setImageResource(R.drawable.icon_empty);
                    break;
                case 9:
                    if (LangHelper.getLangShortName(mContext).equals("ar")) {
                        holder.tvTitle.setText("المأكولات والحلويات");
                    } else {
                        holder.tvTitle.setText("Food and Beverage");
                    }
                    holder.tvId.setText("230");
                    holder.itemImage.setImageResource(R.drawable.icon_empty);
                    break;

            }
        } else {
            holder.tvDesc.setText(singleItem.getDescription());
            // An empty tvSId is not "0", so clicking a product card opens OrderActivity.
            holder.tvSId.setText("");
            holder.tvPrice.setVisibility(View.VISIBLE);
            holder.tvId.setText(singleItem.getId());
            holder.tvTitle.setText(singleItem.getName());
            holder.tvPrice.setText(singleItem.getPrice());
            // Only spaces in the relative path are encoded; for example "new bag.jpg" becomes
            // "new%20bag.jpg" and other characters pass unchanged.
            String imageFullURL = "https://media-host.example/SD08/msf/" + singleItem.getUrl().replaceAll(" ", "%20");
            // Picasso shows ic_stub until the download finishes; a new into() on a recycled
            // ImageView replaces the earlier request for it.
            Picasso.with(mContext)
                    .load(imageFullURL)
                    .placeholder(R.drawable.ic_stub)
                    .into(holder.itemImage);
        }

    }

    @Override
    public int getItemCount() {
        return (null != itemsList ? itemsList.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected LinearLayout cardLayount;
        protected TextView tvDesc;
        protected TextView tvPrice;
        protected TextView tvId;
        protected TextView tvTitle;
        protected TextView tvSId;
        protected ImageView itemImage;



        /**
         * Reads the display width in pixels from the system resources, not from the adapter's
         * context.
         */
        public int getScreenWidth() {
            return Resources.getSystem().getDisplayMetrics().widthPixels;
        }

        /**
         * Looks up the card's views once, so binding only sets values on them.
         */
        public SingleItemRowHolder(View view) {
            super(view);

            this.cardLayount = (LinearLayout) view.findViewById(R.id.cardLayount);
            this.tvId = (TextView) view.findViewById(R.id.tvId);
            this.tvSId = (TextView) view.findViewById(R.id.tvSId);
            this.tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            this.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            this.itemImage = (ImageView) view.findViewById(R.id.itemImage);
            this.tvDesc = (TextView) view.findViewById(R.id.tvDesc);

            LangHelper.getScreenWidth(mContext);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A short toast with the card's title is shown before either navigation.
                    Toast.makeText(v.getContext(), tvTitle.getText(), Toast.LENGTH_SHORT).show();
                    // The route depends only on the hidden tvSId text written during binding.
                    if (tvSId.getText().equals("0")) {
                        Globals.globalTabPosition = 0;
                        // The category is handed over through Globals fields rather than intent
                        // extras.
                        Globals.mId = Integer.valueOf(tvId.getText().toString());
                        Intent intent = new Intent(mContext, CategoryActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        String dataId = tvId.getText().toString();
                        String dataName = tvTitle.getText().toString();
                        Intent intent = new Intent(mContext, OrderActivity.class);
                        // The product id is sent under both "menu_id" and "detailID", with fixed
                        // values for "c_id" and "offer_type".
                        intent.putExtra("menu_id",dataId);
                        intent.putExtra("detailID", dataId);
                        intent.putExtra("detailName", dataName);
                        intent.putExtra("c_id", "7777");
                        intent.putExtra("offer_type", "0");
                        mContext.startActivity(intent);
                    }
                }
            });


        }

    }

}
