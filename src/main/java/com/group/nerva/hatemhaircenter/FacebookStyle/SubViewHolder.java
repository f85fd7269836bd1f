/*
 * Displays a single cell of a card's image grid: the image, loaded through Universal Image Loader,
 * plus a name and two text lines, with text sizes taken from the stored text-size preference once,
 * when the cell is created. bind is called for each position and also marks the last visible cell
 * with a dimmed image and a "more" label when there are more images than are shown. A tap on the
 * image opens either the link held in the second text or a detail screen, depending on the image's
 * category id.
 */
package com.group.nerva.hatemhaircenter.FacebookStyle;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.group.nerva.hatemhaircenter.GlobalDetailActivity;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.R;
import com.group.nerva.hatemhaircenter.model.ItemImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

class SubViewHolder extends RecyclerView.ViewHolder {
    private final TextView text1View;
    private final TextView text2View;
    private final TextView nameView;
    private final TextView countView;
    private final ImageView mImageView;
    private SharedPreferences sharedPrefs;

    /**
     * Inflates the cell layout into the parent without attaching it, then looks up the views;
     * setTextSize must run after the lookups because it writes to all four text views.
     */
    public SubViewHolder(ViewGroup parent, int viewType, List<ItemImage> nm) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_adapter_item, parent, false));
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(parent.getContext());
        mImageView = (ImageView) itemView.findViewById(R.id.mImageView);
        countView = (TextView) itemView.findViewById(R.id.tvCount);
        nameView = (TextView) itemView.findViewById(R.id.cellName);
        text1View = (TextView) itemView.findViewById(R.id.cellText1);
        text2View = (TextView) itemView.findViewById(R.id.cellText2);
        setTextSize(parent);
    }

    /**
     * Reads everything from item.get(position), so position must be a valid index into the list;
     * showonly and totalCnt drive the overflow marker.
     */
    public void bind(final List<ItemImage> item, final int position, final int showonly, final int totalCnt) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mImageView.getContext()));
        imageLoader.displayImage(String.valueOf(item.get(position).getImagePath()), mImageView);

        nameView.setText(item.get(position).getName());
        text1View.setText(item.get(position).getText1());

        // The category id is stored as text; Integer.valueOf throws NumberFormatException if it is
        // not numeric.
        int cid = Integer.valueOf(item.get(position).getCID());

        // For categories 4 and 5 the second text is not shown; category 4 stores a link there,
        // which the click handler opens instead.
        if (item.get(position).getText2().length() > 0 && cid != 4 && cid != 5) {
            text2View.setText(LangHelper.formatDate(item.get(position).getText2()));
        } else {
            text2View.setText("");
        }

        countView.setText(R.string.more);
        // Only the cell at index showonly - 1 carries the marker; with showonly 5 and totalCnt 8,
        // index 4 shows the label and an alpha of 72 out of 255 (about 28%). Every branch sets
        // both visibility and alpha, so a recycled cell never keeps the previous cell's marker.
        if (totalCnt > showonly) {
            if (position == showonly - 1) {
                countView.setVisibility(View.VISIBLE);
                mImageView.setAlpha(72);
            } else {
                countView.setVisibility(View.INVISIBLE);
                mImageView.setAlpha(255);
            }
        } else {
            mImageView.setAlpha(255);
            countView.setVisibility(View.INVISIBLE);
        }

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = Integer.valueOf(item.get(position).getItemImageId());
                String nm = item.get(position).getName();
                int cid = Integer.valueOf(item.get(position).getCID());

                // Category 4 opens the second text as a URI in whatever app handles ACTION_VIEW.
                if (cid == 4) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.get(position).getText2()));
                    mImageView.getContext().startActivity(browserIntent);
                } else {
                    // Any other category opens the detail screen, with the category, image id and
                    // name passed as string extras.
                    Intent intent = new Intent(mImageView.getContext(), GlobalDetailActivity.class);
                    intent.putExtra("menu_id", String.valueOf(cid));
                    intent.putExtra("detailID", String.valueOf(id));
                    intent.putExtra("detailName", nm);
                    mImageView.getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * Compares the stored preference, or its default when unset, against the medium, small and
     * large values; any other value leaves the layout's own sizes.
     */
    private void setTextSize(ViewGroup parent) {
        String size = sharedPrefs.getString(parent.getContext().getString(R.string.settings_text_size_key),
                parent.getContext().getString(R.string.settings_text_size_default));
        if (size.equals(parent.getContext().getString(R.string.settings_text_size_medium_value))) {
            // getDimension returns the size already converted to pixels, so the unit is
            // COMPLEX_UNIT_PX to avoid a second scaling.
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) parent.getContext().getResources().getDimension(R.dimen.sp13));
            countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) parent.getContext().getResources().getDimension(R.dimen.sp11));
            text1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) parent.getContext().getResources().getDimension(R.dimen.sp11));
            text2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) parent.getContext().getResources().getDimension(R.dimen.sp11));
        } else if (size.equals(parent.getContext().getString(R.string.settings_text_size_small_value))) {
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) parent.getContext().getResources().getDimension(R.dimen.sp11));
            countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) parent.getContext().getResources().getDimension(R.dimen.sp11));
            text1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) parent.getContext().getResources().getDimension(R.dimen.sp11));
            text2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) parent.getContext().getResources().getDimension(R.dimen.sp11));

        } else if (size.equals(parent.getContext().getString(R.string.settings_text_size_large_value))) {
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) parent.getContext().getResources().getDimension(R.dimen.sp16));
            countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) parent.getContext().getResources().getDimension(R.dimen.sp16));
            text1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) parent.getContext().getResources().getDimension(R.dimen.sp16));
            text2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) parent.getContext().getResources().getDimension(R.dimen.sp16));
        }
    }
}
