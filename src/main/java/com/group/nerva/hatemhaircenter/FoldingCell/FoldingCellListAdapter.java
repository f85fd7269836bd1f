/*
 * Binds a list of Item products to expandable folding cells and drives the cell's buttons
 * (quantity plus and minus, order, like, gallery) through the server. getView inflates a cell and
 * caches its child views in a ViewHolder kept as the cell's tag. It then binds the item's texts,
 * images and price styling on every call. Fold state is shared with callers through a set of
 * positions that registerFold, registerUnfold and registerToggle edit and getView reads back when
 * it binds a recycled cell. The order, like, unlike and like-query requests run on AsyncTasks and
 * write their results back into the ViewHolder of the cell that started them.
 */
package com.group.nerva.hatemhaircenter.FoldingCell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.group.nerva.hatemhaircenter.Account.CustomToast;
import com.group.nerva.hatemhaircenter.Account.MyHttpClient;
import com.group.nerva.hatemhaircenter.Account.UserAccountActivity;
import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ramotion.foldingcell.FoldingCell;
import com.smarteist.autoimageslider.DefaultSliderView;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderLayout;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ListAdapter for using with Folding Cell
 */
public class FoldingCellListAdapter extends ArrayAdapter<Item> {

    /**
     * Positions of the cells the caller has marked as unfolded. The entries are list positions,
     * not product ids, so they keep pointing at the same rows if the backing list is reordered.
     */
    private HashSet<Integer> unfoldedIndexes = new HashSet<>();
    /**
     * Fallback listeners. For each button, getView installs the matching fallback when the bound
     * Item has no listener of its own for that button.
     */
    private View.OnClickListener defaultRequestBtnClickListener;
    private View.OnClickListener defaultLikeBtnClickListener;
    private View.OnClickListener defaultMinusBtnClickListener;
    private View.OnClickListener defaultPlusBtnClickListener;
    private View.OnClickListener defaultQuantityEditTextClickListener;
    private View.OnClickListener defaultGalleryBtnClickListener;

    /**
     * The layout resource is 0 because getView inflates its own layouts and never relies on
     * ArrayAdapter's resource-based view creation.
     */
    public FoldingCellListAdapter(Context context, List<Item> objects) {
        super(context, 0, objects);
    }

    /**
     * Builds or reuses a cell and binds one item to it. Per-cell work such as inflating, looking
     * up views and setting labels happens only when convertView is null. Everything after the
     * null-item check runs on every bind, so each property a branch changes (visibility, colour,
     * paint flags) has to be set again in the other branches, or a recycled cell keeps its old
     * look.
     */
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        Item item = getItem(position);
        // Every view this adapter returns is a FoldingCell, so a recycled convertView can be cast
        // directly.
        FoldingCell cell = (FoldingCell) convertView;

        // ViewHolder
        ViewHolder viewHolder;

        // First-time setup runs only for a newly inflated cell. Label texts and the language and
        // hidden-price rules are therefore applied once per cell, not once per bind.
        if (cell == null) {
            viewHolder = new ViewHolder();
            LayoutInflater vi = LayoutInflater.from(getContext());
            // Globals.mId selects the layout. When it equals 7777 the cell_special_offer layout is
            // inflated with a size label. For any other value the plain cell layout is inflated
            // with a price label. Only the label for the chosen layout is looked up, so the other
            // label field stays null in the holder.
            if (Globals.mId == 7777) {
                cell = (FoldingCell) vi.inflate(R.layout.cell_special_offer, parent, false);
                viewHolder.size_label = (TextView) cell.findViewById(R.id.size_title);
                // Arabic label texts are set in code when Globals.lang is "ar". Other languages
                // keep whatever the layout defines.
                if (Globals.lang.equals("ar"))
                    viewHolder.size_label.setText("الحجم");
            }
            else {
                cell = (FoldingCell) vi.inflate(R.layout.cell, parent, false);
                viewHolder.price_label = (TextView) cell.findViewById(R.id.price_label);
                if (Globals.lang.equals("ar"))
                    viewHolder.price_label.setText("السعر");
                // INVISIBLE rather than GONE keeps the label's space, so the header does not shift
                // when prices are hidden.
                if (Globals.prices_hidden)
                    viewHolder.price_label.setVisibility(View.INVISIBLE);
            }
            // Slider
            viewHolder.sliderLayout = cell.findViewById(R.id.imageSlider);
            // The slider's animation and its 4-second scroll delay are set once per inflated cell.
            // Later binds only replace its slides.
            viewHolder.sliderLayout.setIndicatorAnimation(IndicatorAnimations.SWAP); // set indicator animation
            viewHolder.sliderLayout.setSliderTransformAnimation(SliderAnimations.DEPTHTRANSFORMATION);
            viewHolder.sliderLayout.setScrollTimeInSec(4); // set scroll delay in seconds

            viewHolder.title_from_to_dots = (ImageView) cell.findViewById(R.id.title_from_to_dots);
            viewHolder.productImage = (ImageView) cell.findViewById(R.id.product_image);
            viewHolder.galleryBtn = (ImageView) cell.findViewById(R.id.galleryBtn);
            viewHolder.avatar = (ImageView) cell.findViewById(R.id.title_image);
            viewHolder.price = (TextView) cell.findViewById(R.id.title_price);
            viewHolder.content_avatar = (ImageView) cell.findViewById(R.id.content_avatar);
            viewHolder.title = (TextView) cell.findViewById(R.id.product_title);
            viewHolder.fullCardTitle = (TextView) cell.findViewById(R.id.full_card_title);
            viewHolder.time = (TextView) cell.findViewById(R.id.title_time_label);
            viewHolder.date = (TextView) cell.findViewById(R.id.title_date_label);
            viewHolder.fromAddress = (TextView) cell.findViewById(R.id.title_from_address);
            viewHolder.title_new_price = (TextView) cell.findViewById(R.id.title_new_price);
            viewHolder.toAddress = (TextView) cell.findViewById(R.id.title_to_address);
            viewHolder.title_old_price = (TextView) cell.findViewById(R.id.title_old_price);
            viewHolder.content_name_view = (TextView) cell.findViewById(R.id.content_name_view);
            viewHolder.requestsCount = (TextView) cell.findViewById(R.id.title_requests_count);
            viewHolder.quantity_label = (TextView) cell.findViewById(R.id.quantity_label);
            viewHolder.pledgePrice = (TextView) cell.findViewById(R.id.title_pledge);
            viewHolder.titleSize = (TextView) cell.findViewById(R.id.title_size);
            viewHolder.address_divider = (ImageView) cell.findViewById(R.id.address_divider);
            viewHolder.address_layout = (LinearLayout) cell.findViewById(R.id.address_layout);
            // The address divider and address row are shown only in the special-offer layout. For
            // every other mId they are removed from the layout with GONE.
            if (Globals.mId != 7777) {
                viewHolder.address_divider.setVisibility(View.GONE);
                viewHolder.address_layout.setVisibility(View.GONE);
            }
            // Content
            viewHolder.content_avatar_title = (TextView) cell.findViewById(R.id.content_avatar_title);
            viewHolder.content_from_badge = (TextView) cell.findViewById(R.id.content_from_badge);
            viewHolder.content_to_badge = (TextView) cell.findViewById(R.id.content_to_badge);
            viewHolder.content_title_requested = (TextView) cell.findViewById(R.id.content_title_requested);
            viewHolder.content_from_address_1 = (TextView) cell.findViewById(R.id.content_from_address_1);
            viewHolder.content_from_address_2 = (TextView) cell.findViewById(R.id.content_from_address_2);
            viewHolder.content_to_address_1 = (TextView) cell.findViewById(R.id.content_to_address_1);
            viewHolder.content_to_address_2 = (TextView) cell.findViewById(R.id.content_to_address_2);
            viewHolder.head_image_center_text = (TextView) cell.findViewById(R.id.head_image_center_text);
            viewHolder.full_card_price = (TextView) cell.findViewById(R.id.full_card_price);
            viewHolder.full_card_type = (TextView) cell.findViewById(R.id.full_card_type);
            viewHolder.head_image_left_text = (TextView) cell.findViewById(R.id.head_image_left_text);
            viewHolder.content_quantity_label = (TextView) cell.findViewById(R.id.content_quantity_label);
            viewHolder.content_size_label = (TextView) cell.findViewById(R.id.content_size_title);
            viewHolder.head_image_right_text = (TextView) cell.findViewById(R.id.head_image_right_text);
            viewHolder.contentQuantityEditText = (EditText) cell.findViewById(R.id.content_quantity_et);
            viewHolder.contentPlusBtn = (TextView) cell.findViewById(R.id.plus_btn);
            viewHolder.contentMinusBtn = (TextView) cell.findViewById(R.id.minus_btn);
            viewHolder.content_rating_stars = (ImageView) cell.findViewById(R.id.content_rating_stars);
            viewHolder.contentLikeBtn = (ImageView) cell.findViewById(R.id.content_like_btn);

            // Buttons
            viewHolder.contentRequestBtn = (TextView) cell.findViewById(R.id.content_request_btn);

            // Storing the holder as the tag lets the recycled-cell branch skip all of the
            // findViewById lookups above.
            cell.setTag(viewHolder);

            // In Arabic, content_title_requested gets a fixed sentence and is then hidden at once.
            // The text is set, but the view stays GONE.
            if (Globals.lang.equals("ar")) {
                viewHolder.quantity_label.setText("الكمية");
                viewHolder.content_quantity_label.setText("الكمية");
                viewHolder.content_size_label.setText("الحجم");
                viewHolder.content_avatar_title.setText("المنتج");
                viewHolder.content_from_badge.setText("من");
                viewHolder.content_to_badge.setText("إلى");
                viewHolder.contentRequestBtn.setText("أطلب");
                viewHolder.content_title_requested.setText("تم طلب هذا المنتج من قبل خمس زبائن");
                viewHolder.content_title_requested.setVisibility(View.GONE);
            }

        } else {
            // Only recycled cells have their fold state restored here. The true argument tells
            // FoldingCell to skip the animation, so a scrolled-in cell shows its state
            // immediately.
            if (unfoldedIndexes.contains(position))
                cell.unfold(true);
            else
                cell.fold(true);
            viewHolder = (ViewHolder) cell.getTag();
        }
        // A null item leaves the cell as it is. A recycled cell therefore still shows whatever was
        // last bound to it.
        if (item == null) {
            return cell;
        }

        // The like state is reset and asked from the server when the cell shows another product.
        // Until the reply arrives, isLiked stays false.
        if (!item.getPid().equals(viewHolder.likePid)) {
            viewHolder.likePid = item.getPid();
            viewHolder.isLiked = false;
            viewHolder.contentLikeBtn.setImageResource(R.drawable.like_32);
            // The like query is asynchronous and its reply writes into this holder. The first bind
            // of a holder always triggers it, because likePid starts as null.
            isliked(item.getPid(), viewHolder);
        }

        // bind data from selected element to view through view holder
        // add slider image
        viewHolder.sliderLayout.clearSliderViews();
        // Slides are cleared before adding, so a recycled cell never accumulates images from
        // earlier items. After this, the slider holds exactly one slide with the item's photo.
        DefaultSliderView defaultSliderView = new DefaultSliderView(getContext());
        defaultSliderView.setImageUrl(item.getPhoto());
        defaultSliderView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        viewHolder.sliderLayout.addSliderView(defaultSliderView);


        // The same photo URL is loaded into three image views. The first two show ic_stub while
        // loading and the product image shows ic_launcher.
        Picasso.with(getContext()).load(item.getPhoto()).placeholder(R.drawable.ic_stub).into(viewHolder.avatar);
        Picasso.with(getContext()).load(item.getPhoto()).placeholder(R.drawable.ic_stub).into(viewHolder.content_avatar);
        Picasso.with(getContext()).load(item.getPhoto()).placeholder(R.drawable.ic_launcher).into(viewHolder.productImage);

        // Rating stars
        switch (item.getRating()) {
            // The rating is matched as text. "3" shows three stars, while anything outside "1" to
            // "5", such as "0", "" or "4.5", shows the no-stars image.
            case "1":
                viewHolder.content_rating_stars.setImageResource(R.mipmap.ic_one_stars);
                break;

            case "2":
                viewHolder.content_rating_stars.setImageResource(R.mipmap.ic_two_stars);
                break;

            case "3":
                viewHolder.content_rating_stars.setImageResource(R.mipmap.ic_three_stars);
                break;

            case "4":
                viewHolder.content_rating_stars.setImageResource(R.mipmap.ic_four_stars);
                break;

            case "5":
                viewHolder.content_rating_stars.setImageResource(R.mipmap.ic_five_stars);
                break;

            default:
                viewHolder.content_rating_stars.setImageResource(R.mipmap.ic_no_stars);
        }

        // Several views show fields other than their ids suggest. The time label gets the item
        // type, the centre header text gets the weight and the left header text gets the requests
        // count, which the buttons below treat as the available stock.
        viewHolder.price.setText(item.getPrice());
        viewHolder.title.setText(item.getTitle());
        viewHolder.content_name_view.setText(item.getTitle());
        viewHolder.time.setText(item.getType());
        viewHolder.date.setText(item.getDate());
        viewHolder.fullCardTitle.setText(item.getTitle());
        viewHolder.head_image_center_text.setText(item.getWeight());
        viewHolder.head_image_left_text.setText(item.getRequestsCount());

        // Sizes are translated only in Arabic, and matching ignores case. For example, "Medium"
        // becomes the Arabic word for medium, while an unlisted size such as "XL" is shown
        // unchanged. Both the title size and the right header text receive the same value.
        if (Globals.lang.equals("ar")) {
            String size;
            switch (item.getSize().toLowerCase()) {
                case "short":
                    size = "قصير";
                    break;
                case "medium":
                    size = "متوسط";
                    break;
                case "long":
                    size = "طويل";
                    break;
                default:
                    size = item.getSize();
            }
            viewHolder.titleSize.setText(size);
            viewHolder.head_image_right_text.setText(size);
        }

        else {
            viewHolder.titleSize.setText(item.getSize());
            viewHolder.head_image_right_text.setText(item.getSize());
        }

        // Status "1" shows the offer layout. The regular price is shown struck through in red as
        // the old price, and the pledge price is shown in gold as the new price and as the
        // full-card price.
        if (item.getOffer_status().equals("1")) {
            viewHolder.full_card_price.setTextColor(Color.argb(255, 255, 191, 18));
            viewHolder.full_card_price.setText(item.getPledgePrice());

            viewHolder.title_from_to_dots.setVisibility(View.VISIBLE);
            viewHolder.title_new_price.setVisibility(View.VISIBLE);
            viewHolder.fromAddress.setVisibility(View.VISIBLE);
            viewHolder.toAddress.setVisibility(View.VISIBLE);
            viewHolder.title_old_price.setVisibility(View.VISIBLE);
            viewHolder.content_from_address_1.setVisibility(View.VISIBLE);
            viewHolder.content_from_address_2.setVisibility(View.VISIBLE);
            viewHolder.content_to_address_1.setVisibility(View.VISIBLE);
            viewHolder.content_to_address_2.setVisibility(View.VISIBLE);

            viewHolder.fromAddress.setTextColor(Color.argb(255, 34, 139, 34));
            viewHolder.title_old_price.setTextColor(Color.RED);
            // The strike-through flag is ORed into the existing paint flags. The other branches
            // clear it with & ~ because a recycled view keeps the flag from an earlier offer item.
            viewHolder.title_old_price.setPaintFlags(viewHolder.title_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            viewHolder.toAddress.setTextColor(Color.argb(255, 34, 139, 34));
            viewHolder.title_new_price.setTextColor(Color.argb(255, 255, 191, 18));

            // In the offer case, the old price texts get getPrice and the new price texts get
            // getPledgePrice, in both the header and the content rows.
            viewHolder.title_old_price.setText(item.getPrice());
            viewHolder.title_new_price.setText(item.getPledgePrice());
            viewHolder.content_from_address_1.setTextColor(Color.argb(255, 34, 139, 34));
            viewHolder.content_to_address_1.setTextColor(Color.argb(255, 34, 139, 34));

            viewHolder.content_from_address_2.setTextColor(Color.RED);
            viewHolder.content_from_address_2.setPaintFlags(viewHolder.title_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.content_to_address_2.setTextColor(Color.argb(255, 255, 191, 18));
            viewHolder.content_from_address_2.setText(item.getPrice());
            viewHolder.content_to_address_2.setText(item.getPledgePrice());
            viewHolder.content_from_address_1.setText(item.getFromAddress());
            viewHolder.content_to_address_1.setText(item.getToAddress());

        } else if (item.getOffer_status().equals("2")) {
            // Status "2" shows only the regular price, in white on the full card. The new price
            // and the dots are hidden, and the header from and to texts are drawn in red.
            viewHolder.full_card_price.setTextColor(Color.WHITE);
            viewHolder.full_card_price.setText(item.getPrice());

            viewHolder.title_from_to_dots.setVisibility(View.GONE);
            viewHolder.title_new_price.setVisibility(View.GONE);
            viewHolder.fromAddress.setVisibility(View.VISIBLE);
            viewHolder.toAddress.setVisibility(View.VISIBLE);
            viewHolder.title_old_price.setVisibility(View.VISIBLE);
            viewHolder.content_from_address_1.setVisibility(View.VISIBLE);
            viewHolder.content_from_address_2.setVisibility(View.GONE);
            viewHolder.content_to_address_1.setVisibility(View.VISIBLE);
            viewHolder.content_to_address_2.setVisibility(View.GONE);

            viewHolder.fromAddress.setTextColor(Color.RED);
            viewHolder.toAddress.setTextColor(Color.RED);
            viewHolder.title_old_price.setTextColor(Color.BLACK);
            // The strike-through is cleared so that a cell last bound to an offer item no longer
            // crosses out the price.
            viewHolder.title_old_price.setPaintFlags(viewHolder.title_old_price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.title_old_price.setText(item.getPrice());

            viewHolder.content_from_address_1.setTextColor(Color.BLACK);
            viewHolder.content_from_address_2.setTextColor(Color.RED);
            viewHolder.content_to_address_1.setTextColor(Color.RED);
            viewHolder.content_to_address_2.setTextColor(Color.RED);
            viewHolder.content_from_address_1.setText(item.getPrice());
            viewHolder.content_to_address_1.setText(item.getToAddress());

        } else {
            // Any other status, such as "0" or "", shows a plain listing with the regular price
            // and black texts. Matching is exact, so " 1" also lands here.
            viewHolder.full_card_price.setTextColor(Color.WHITE);
            viewHolder.full_card_price.setText(item.getPrice());

            viewHolder.title_from_to_dots.setVisibility(View.GONE);
            viewHolder.title_new_price.setVisibility(View.GONE);
            viewHolder.fromAddress.setVisibility(View.VISIBLE);
            viewHolder.toAddress.setVisibility(View.VISIBLE);
            viewHolder.title_old_price.setVisibility(View.VISIBLE);
            viewHolder.content_from_address_1.setVisibility(View.VISIBLE);
            viewHolder.content_from_address_2.setVisibility(View.GONE);
            viewHolder.content_to_address_1.setVisibility(View.VISIBLE);
            viewHolder.content_to_address_2.setVisibility(View.GONE);

            viewHolder.fromAddress.setTextColor(Color.BLACK);
            viewHolder.toAddress.setTextColor(Color.BLACK);
            viewHolder.title_old_price.setTextColor(Color.WHITE);
            viewHolder.title_old_price.setPaintFlags(viewHolder.title_old_price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.title_old_price.setText(item.getPrice());

            viewHolder.content_from_address_1.setTextColor(Color.BLACK);
            viewHolder.content_from_address_2.setTextColor(Color.BLACK);
            viewHolder.content_to_address_1.setTextColor(Color.BLACK);
            viewHolder.content_to_address_2.setTextColor(Color.BLACK);
            viewHolder.content_from_address_1.setText(item.getPrice());
            viewHolder.content_to_address_1.setText(item.getToAddress());
            // In this branch, hidden prices also hide the two visible content price rows. The last
            // block of getView covers the second row of each pair.
            if (Globals.prices_hidden) {
                viewHolder.content_from_address_1.setVisibility(View.INVISIBLE);
                viewHolder.content_to_address_1.setVisibility(View.INVISIBLE);
            }
        }

        // The header from and to texts are set after the branches, so every status shows the
        // item's addresses there.
        viewHolder.fromAddress.setText(item.getFromAddress());
        viewHolder.toAddress.setText(item.getToAddress());
        // getRequestsCount already returns text, so String.valueOf passes it through unchanged for
        // non-null values.
        viewHolder.requestsCount.setText(String.valueOf(item.getRequestsCount()));
        viewHolder.pledgePrice.setText(item.getWeight());

        // set custom btn handler for list item from that item
        if (item.getGalleryBtnClickListener() != null) {
            viewHolder.galleryBtn.setOnClickListener(item.getGalleryBtnClickListener());
        } else {
            // (optionally) add "default" handler if no handler found in item
            viewHolder.galleryBtn.setOnClickListener(defaultGalleryBtnClickListener);
        }

        // For the request, plus, minus and like buttons, the item's listener only acts as a
        // switch. When one is present, the adapter installs its own handler instead, and the
        // item's listener itself is never called.
        if (item.getRequestBtnClickListener() != null) {
            viewHolder.contentRequestBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stock is parsed on every tap, so the check always uses the item's
                    // current requests count text.
                    int requestsBound = Integer.parseInt(item.getRequestsCount());
                    // Integer.parseInt throws NumberFormatException if the stock text is not a
                    // whole number. A quantity that is not a whole number, for example an empty
                    // field, shows the unavailable toast.
                    int quantity;
                    try {
                        quantity = Integer.parseInt(viewHolder.contentQuantityEditText.getText().toString());
                    } catch (NumberFormatException e) {
                        new CustomToast().Show_Error_Toast(getContext(), v, R.string.required_quantity_unavailable);
                        return;
                    }
                    // An order is sent only when the stock is positive and at least the entered
                    // quantity. With stock 5, a quantity of 3 orders and 6 shows the unavailable
                    // toast. With stock 0, every quantity shows the toast.
                    if ((requestsBound >= quantity) && (requestsBound > 0))
                        orderService(item.getPid(), viewHolder);
                    else
                        new CustomToast().Show_Error_Toast(getContext(), v, R.string.required_quantity_unavailable);
                }
            });
        } else {
            // (optionally) add "default" handler if no handler found in item
            viewHolder.contentRequestBtn.setOnClickListener(defaultRequestBtnClickListener);
        }

        // The plus button raises the quantity by one but never above the stock.
        if (item.getPlusBtnClickListener() != null) {
            viewHolder.contentPlusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or non-numeric field counts as 0, so the first tap gives 1. With
                    // stock 5, a field of "4" becomes 5, and a field of "5" gives 6, which is
                    // capped back to 5.
                    int plusValue =  quantityOrZero(viewHolder.contentQuantityEditText) + 1;
                    // An empty stock text counts as 0. In that case every tap sets the field to
                    // "0".
                    int requestsCount =  item.getRequestsCount().equals("") ? 0 : Integer.valueOf(item.getRequestsCount());
                    if (plusValue <= requestsCount)
                        viewHolder.contentQuantityEditText.setText(String.valueOf(plusValue));
                    else
                        viewHolder.contentQuantityEditText.setText(String.valueOf(requestsCount));
                }
            });
        } else {
            // (optionally) add "default" handler if no handler found in item
            viewHolder.contentPlusBtn.setOnClickListener(defaultPlusBtnClickListener);
        }

        if (item.getMinusBtnClickListener() != null) {
            viewHolder.contentMinusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The quantity never goes below 1. "3" becomes 2, while "1", an empty field or
                    // text that is not a whole number gives 0 or -1 and is reset to 1.
                    int minusValue =  quantityOrZero(viewHolder.contentQuantityEditText) - 1;
                    if (minusValue > 0)
                        viewHolder.contentQuantityEditText.setText(String.valueOf(minusValue));
                    else
                        viewHolder.contentQuantityEditText.setText(String.valueOf(1));
                }
            });
        } else {
            // (optionally) add "default" handler if no handler found in item
            viewHolder.contentMinusBtn.setOnClickListener(defaultMinusBtnClickListener);
        }

        // The like toggle only starts a request. The icon and isLiked change only when the like or
        // unlike reply reports success.
        if (item.getLikeBtnClickListener() != null) {
            viewHolder.contentLikeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button toggles based on isLiked. That flag is reset when the cell shows
                    // another product and otherwise changed only by the server replies handled in
                    // isliked, like and unlike, so a tap before any reply is treated as "not liked".
                    if (viewHolder.isLiked)
                        unlike(item.getPid(), viewHolder);
                    else
                        like(item.getPid(), viewHolder);
                }
            });
        } else {
            // (optionally) add "default" handler if no handler found in item
            viewHolder.contentLikeBtn.setOnClickListener(defaultLikeBtnClickListener);
        }

        // Hiding prices runs last, so it overrides the visibility that the offer-status branches
        // set just above. INVISIBLE keeps the space of every hidden view.
        if (Globals.prices_hidden) {
            viewHolder.price.setVisibility(View.INVISIBLE);
            viewHolder.pledgePrice.setVisibility(View.INVISIBLE);
            viewHolder.full_card_price.setVisibility(View.INVISIBLE);
            viewHolder.content_from_address_2.setVisibility(View.INVISIBLE);
            viewHolder.content_to_address_2.setVisibility(View.INVISIBLE);
            viewHolder.title_new_price.setVisibility(View.INVISIBLE);
            viewHolder.title_old_price.setVisibility(View.INVISIBLE);
        }

        return cell;
    }

    /**
     * Parses the field as a whole number. It returns 0 when the text is empty or not a whole
     * number, for example "", "2.5" or "abc".
     */
    private static int quantityOrZero(EditText quantityEditText) {
        try {
            return Integer.parseInt(quantityEditText.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Places an order for one product with the quantity in the holder's quantity field. A
     * logged-out user only gets a please-login toast. Otherwise the form is posted on a background
     * task, and the reply is mapped to a toast. On success, the app navigates to the account
     * screen.
     */
    private void orderService(String pid, final ViewHolder mViewHolder) {
        if(Globals.logged) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                sdf.format(new Date());
            }
            catch (Exception ignored){
            }

            if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                try {
                    LangHelper.arabicToDecimal(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date()));
                } catch (Exception ignored) {
                }
            }
            // The token parameter is Globals.token directly followed by Globals.device_id with no
            // separator. The fun parameter carries insertorder_URL.
            final String url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.insertorder_URL;
            final String fpid = pid;
            // doInBackground runs off the main thread and returns a result code. onPostExecute
            // runs on the main thread, which is why all the toasts and view changes happen there.
            new AsyncTask<String,Integer,Integer>() {
                boolean res=false;

                @SuppressLint("WrongThread")
                @Override
                protected Integer doInBackground(String... params) {
                    try {
                        HttpClient httpclient = MyHttpClient.getClient();
                        MyHttpClient.setlogged(true);
                        httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                        HttpPost httppost = new HttpPost(url);

                        // Add your data
                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                        // The order form always sends isoffer and offerid as "0", along with the
                        // logged-in account id and the product id captured as fpid.
                        nameValuePairs.add(new BasicNameValuePair("userid", Globals.accountId));
                        nameValuePairs.add(new BasicNameValuePair("productid", fpid));
                        nameValuePairs.add(new BasicNameValuePair("isoffer", "0"));
                        nameValuePairs.add(new BasicNameValuePair("offerid", "0"));
                        // The quantity is sent as the raw field text. The request button's handler
                        // has already checked that this text parses as a whole number within the
                        // stock.
                        nameValuePairs.add(new BasicNameValuePair("qty", String.valueOf(mViewHolder.contentQuantityEditText.getText())));

                        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));

                        // Execute HTTP Post Request

                        HttpResponse response = httpclient.execute(httppost, MyHttpClient.getContext());
                        // The whole response body is read as a string and logged before it is
                        // checked.
                        String responseText = EntityUtils.toString(response.getEntity());
                        Log.i("......." , responseText);

                        // Success requires the body to equal "order complete" exactly. Any other
                        // body, including one with extra whitespace, returns 2.
                        if(responseText.equals("order complete"))
                        {
                            return 1;
                        }
                        else {
                            return 2;
                        }

                    } catch (IOException e) {
                        // IOException maps to -1, the connection-error toast. Every other
                        // exception maps to -3, the data-error toast.
                        return -1;
                    } catch (Exception e)
                    {
                        return -3;
                    }

                }

                @Override
                protected void onPostExecute(Integer val) {
                    super.onPostExecute(val);
                    // Every toast is anchored to the holder's like button, whichever action
                    // produced it.
                    switch (val) {
                        case -3: {
                            new CustomToast().Show_Error_Toast(getContext(), mViewHolder.contentLikeBtn, R.string.data_error);
                            break;
                        }
                        case -2:{
                            new CustomToast().Show_Error_Toast(getContext(), mViewHolder.contentLikeBtn, R.string.No_Result);
                            break;
                        }
                        case -1: {
                            new CustomToast().Show_Error_Toast(getContext(), mViewHolder.contentLikeBtn, R.string.connection_error);
                            break;
                        }
                        case 1: {
                            new CustomToast().Show_Success_Toast(getContext(), mViewHolder.contentLikeBtn, R.string.order_successfully);
                            // The account screen's tab index is set to 4 for Arabic and to 0
                            // otherwise before that screen is opened.
                            if (LangHelper.getLangShortName(getContext()).equals("ar"))
                                Globals.globalTabPosition = 4;
                            else
                                Globals.globalTabPosition = 0;
                            // The intent is created now, and its extras are added in the timer
                            // thread just before the activity starts.
                            final Intent i = new Intent(getContext(), UserAccountActivity.class);
                            // open the account screen after the success toast has been shown
                            Thread timer = new Thread(){
                                // The thread waits 2000 ms so the success toast is visible before
                                // the account screen opens. Any exception is only printed.
                                public void run(){
                                    try{
                                        sleep(2000);
                                        i.putExtra("logged", "logged");
                                        i.putExtra("accountId", Globals.accountId);
                                        i.putExtra("accountUserName", Globals.userName);
                                        getContext().startActivity(i);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            };
                            timer.start();
                            break;
                        }
                        case 2:{
                            new CustomToast().Show_Error_Toast(getContext(), mViewHolder.contentLikeBtn, R.string.wrong_order_parameters);
                            break;
                        }
                    }

                }
            }.execute();


        }
        else
            new CustomToast().Show_Error_Toast(getContext(), mViewHolder.contentLikeBtn, R.string.plzLogin);
    }

    /**
     * Fetches the product's photos with a JSON GET and appends one slide per photo to the holder's
     * slider. This does not clear the slides that getView added.
     */
    private void queryProductPhotos(String id, final ViewHolder mViewHolder) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getproductphotos_URL + "&id=" + id, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {
                    // Photos are read from the "dataArray" array, one object per photo, with its
                    // file name in the "photo" field.
                    JSONArray serverResp = response.optJSONArray("dataArray");
                    Log.d("dataArray", serverResp.toString());

                    for (int i = 0; i < serverResp.length(); i++) {
                        String photo = serverResp.getJSONObject(i).getString("photo");
                        Log.d("file name", photo);

                        DefaultSliderView defaultSliderView = new DefaultSliderView(getContext());
                        // Spaces in the file name are replaced with %20 before it is appended to
                        // the fixed base path. For example, "a b.jpg" becomes "a%20b.jpg".
                        defaultSliderView.setImageUrl("https://salon.example/SD08/msf/" + photo.replaceAll(" ", "%20"));
                        defaultSliderView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
                        mViewHolder.sliderLayout.addSliderView(defaultSliderView);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Invoked if the request fails
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failed request is only logged, and the slider keeps its current slides.
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }
        });

    }

    /**
     * Asks the server whether the logged-in account likes the product and sets the holder's icon
     * and isLiked to match. When the user is logged out, nothing is sent, so isLiked keeps the
     * false that getView set.
     */
    public void isliked(String pid, final ViewHolder mViewHolder){
        if(Globals.logged) {
            final String url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.isliked_URL;
            final String fpid = pid;
            new AsyncTask<String,Integer,Integer>() {
                boolean res=false;

                @Override
                protected Integer doInBackground(String... params) {
                    try {
                        HttpClient httpclient = MyHttpClient.getClient();
                        MyHttpClient.setlogged(true);
                        httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                        HttpPost httppost = new HttpPost(url);

                        // Add your data
                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                        nameValuePairs.add(new BasicNameValuePair("userid", Globals.accountId));
                        nameValuePairs.add(new BasicNameValuePair("itemid", fpid));
                        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                        // Execute HTTP Post Request

                        HttpResponse response = httpclient.execute(httppost, MyHttpClient.getContext());
                        String responseText = EntityUtils.toString(response.getEntity());
                        Log.i(".......", responseText);

                        // Only a body of exactly "1" counts as liked. Any other successful body
                        // resets the icon to unliked.
                        if (responseText.equals("1")) {
                            return 1;
                        } else {
                            return 2;
                        }

                    } catch (IOException e) {
                        return -1;
                    } catch (Exception e) {
                        return -3;
                    }

                }

                @Override
                protected void onPostExecute(Integer val) {
                    super.onPostExecute(val);
                    // Error codes -1 and -3 fall through this switch without a toast and without
                    // changing the like state.
                    switch (val) {
                        case 1: {
                            mViewHolder.contentLikeBtn.setImageResource(R.drawable.liked_32);
                            mViewHolder.isLiked = true;
                            break;
                        }
                        case 2: {
                            mViewHolder.contentLikeBtn.setImageResource(R.drawable.like_32);
                            mViewHolder.isLiked = false;
                            break;
                        }
                    }

                }
            }.execute();

        }
    }

    /**
     * Records a like for the product. The icon and isLiked switch to liked only when the server
     * returns the expected success text.
     */
    public void like(String pid, final ViewHolder mViewHolder){
        if(Globals.logged) {
            // This call passes the user and item ids as URL query parameters, unlike isliked and
            // unlike, which post them as form fields.
            final String url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.insertlike_URL + "&userid=" + Globals.accountId + "&itemid=" + pid;
            new AsyncTask<String,Integer,Integer>() {
                boolean res=false;

                @Override
                protected Integer doInBackground(String... params) {
                    try {
                        HttpClient httpclient = MyHttpClient.getClient();
                        MyHttpClient.setlogged(true);
                        httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                        HttpPost httppost = new HttpPost(url);

                        // user and item are passed in the URL, the body stays empty
                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                        // An empty form list still produces an empty form-encoded body for the
                        // POST.
                        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                        // Execute HTTP Post Request

                        HttpResponse response = httpclient.execute(httppost, MyHttpClient.getContext());
                        String responseText = EntityUtils.toString(response.getEntity());
                        Log.i(".......", responseText);

                        // The success check compares against this exact reply text as written. Any
                        // other body is reported through the wrong-parameters toast.
                        if (responseText.equals("item has been likeed")) {
                            return 1;
                        } else {
                            return 2;
                        }

                    } catch (IOException e) {
                        return -1;
                    } catch (Exception e) {
                        return -3;
                    }

                }

                @Override
                protected void onPostExecute(Integer val) {
                    super.onPostExecute(val);
                    // Codes -3 and -1 show the error toasts. 1 marks the cell as liked, and 2
                    // shows the wrong-parameters toast. Only a code of 1 changes isLiked.
                    switch (val) {
                        case -3: {
                            new CustomToast().Show_Error_Toast(getContext(), mViewHolder.contentLikeBtn, R.string.data_error);
                            break;
                        }
                        case -2: {
                            new CustomToast().Show_Error_Toast(getContext(), mViewHolder.contentLikeBtn, R.string.No_Result);
                            break;
                        }
                        case -1: {
                            new CustomToast().Show_Error_Toast(getContext(), mViewHolder.contentLikeBtn, R.string.connection_error);
                            break;
                        }
                        case 1: {
                            new CustomToast().Show_Success_Toast(getContext(), mViewHolder.contentLikeBtn, R.string.order_successfully);
                            mViewHolder.contentLikeBtn.setImageResource(R.drawable.liked_32);
                            mViewHolder.isLiked = true;
                            break;
                        }
                        case 2: {
                            new CustomToast().Show_Error_Toast(getContext(), mViewHolder.contentLikeBtn, R.string.wrong_order_parameters);
                            break;
                        }
                    }

                }
            }.execute();
        }
        else
            new CustomToast().Show_Error_Toast(getContext(), mViewHolder.contentLikeBtn, R.string.plzLogin);
    }

    /**
     * Removes the like for the product, posting the ids as form fields. On the expected success
     * text it resets the icon to unliked and sets isLiked to false.
     */
    public void unlike(String pid, final ViewHolder mViewHolder){
        if(Globals.logged) {
            final String url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.deletelike_URL;
            final String fpid = pid;
            new AsyncTask<String,Integer,Integer>() {
                boolean res=false;

                @Override
                protected Integer doInBackground(String... params) {
                    try {
                        HttpClient httpclient = MyHttpClient.getClient();
                        MyHttpClient.setlogged(true);
                        httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                        HttpPost httppost = new HttpPost(url);

                        // Add your data
                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                        nameValuePairs.add(new BasicNameValuePair("userid", Globals.accountId));
                        nameValuePairs.add(new BasicNameValuePair("itemid", fpid));
                        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                        // Execute HTTP Post Request

                        HttpResponse response = httpclient.execute(httppost, MyHttpClient.getContext());
                        String responseText = EntityUtils.toString(response.getEntity());
                        Log.i(".......", responseText);

                        // Only a body of exactly "like has been deleted" counts as success. Any
                        // other body keeps the current like state.
                        if (responseText.equals("like has been deleted")) {
                            return 1;
                        } else {
                            return 2;
                        }

                    } catch (IOException e) {
                        return -1;
                    } catch (Exception e) {
                        return -3;
                    }

                }

                @Override
                protected void onPostExecute(Integer val) {
                    super.onPostExecute(val);
                    switch (val) {
                        case -3: {
                            new CustomToast().Show_Error_Toast(getContext(), mViewHolder.contentLikeBtn, R.string.data_error);
                            break;
                        }
                        case -2: {
                            new CustomToast().Show_Error_Toast(getContext(), mViewHolder.contentLikeBtn, R.string.No_Result);
                            break;
                        }
                        case -1: {
                            new CustomToast().Show_Error_Toast(getContext(), mViewHolder.contentLikeBtn, R.string.No_Result);
                            break;
                        }
                        case 1: {
                            new CustomToast().Show_Success_Toast(getContext(), mViewHolder.contentLikeBtn, R.string.order_successfully);
                            mViewHolder.contentLikeBtn.setImageResource(R.drawable.like_32);
                            mViewHolder.isLiked = false;
                            break;
                        }
                        case 2: {
                            new CustomToast().Show_Error_Toast(getContext(), mViewHolder.contentLikeBtn, R.string.wrong_order_parameters);
                            break;
                        }
                    }

                }
            }.execute();
        }
        else
            new CustomToast().Show_Error_Toast(getContext(), mViewHolder.contentLikeBtn, R.string.plzLogin);
    }

    /**
     * Flips the recorded fold state of one position. Calling registerToggle(3) twice adds 3 and
     * then removes it. Only the set changes here, and getView applies it when that position's cell
     * is next bound from a recycled view.
     */
    public void registerToggle(int position) {
        if (unfoldedIndexes.contains(position))
            registerFold(position);
        else
            registerUnfold(position);
    }

    public void registerFold(int position) {
        // The int is boxed, so HashSet.remove(Object) removes the position value itself. Removing
        // a position that is not in the set changes nothing.
        unfoldedIndexes.remove(position);
    }

    public void registerUnfold(int position) {
        // Adding a position that is already present leaves the set unchanged.
        unfoldedIndexes.add(position);
    }

    /**
     * Returns the fallback listener that getView installs on the order button of items without a
     * request listener.
     */
    public View.OnClickListener getDefaultRequestBtnClickListener() {
        return defaultRequestBtnClickListener;
    }

    public void setDefaultRequestBtnClickListener(View.OnClickListener defaultRequestBtnClickListener) {
        this.defaultRequestBtnClickListener = defaultRequestBtnClickListener;
    }

    public View.OnClickListener getDefaultLikeBtnClickListener() {
        return defaultLikeBtnClickListener;
    }

    /**
     * Takes effect on the next getView call for each cell. Cells that are already bound keep the
     * listener they were given.
     */
    public void setDefaultLikeBtnClickListener(View.OnClickListener defaultLikeBtnClickListener) {
        this.defaultLikeBtnClickListener = defaultLikeBtnClickListener;
    }

    /**
     * Stores the listener passed for the quantity field.
     */
    public void setDefaultQuantityEditTextOnClickListener(View.OnClickListener defaultQuantityEditTextClickListener) {
        this.defaultQuantityEditTextClickListener = defaultQuantityEditTextClickListener;
    }

    // View lookup cache
    private static class ViewHolder {
        /**
         * Besides cached child views, the holder carries per-cell like state. A holder belongs to
         * one cell for the cell's life but is rebound to different items as the list scrolls.
         */
        ImageView avatar, address_divider, content_rating_stars, productImage, galleryBtn, title_from_to_dots;
        SliderLayout sliderLayout;
        LinearLayout address_layout;
        EditText contentQuantityEditText;
        /**
         * contentMinusBtn, contentPlusBtn and contentRequestBtn are TextViews used as buttons, and
         * the content address rows show prices.
         */
        TextView price, title, fullCardTitle, date, time, fromAddress, toAddress, title_old_price, title_new_price, requestsCount, quantity_label, size_label, price_label,          // header1
                titleSize, head_image_left_text, head_image_right_text, head_image_center_text, full_card_type, full_card_price,                                                      // header2
                pledgePrice,
                content_avatar_title, content_from_badge, content_to_badge, content_title_requested, content_from_address_1, content_from_address_2, content_to_address_1,         // header3-1
                content_to_address_2, contentMinusBtn, contentPlusBtn, content_quantity_label, content_size_label,                                                                   // header3-2
                content_name_view, contentRequestBtn;
        /**
         * isLiked is written on the main thread only, by getView and by the onPostExecute handlers
         * of isliked, like and unlike. The like button reads it to choose between like and unlike.
         */
        Boolean isLiked = false;
        /** The product whose like state isLiked holds. */
        String likePid;
        ImageView content_avatar, contentLikeBtn;
    }

}
