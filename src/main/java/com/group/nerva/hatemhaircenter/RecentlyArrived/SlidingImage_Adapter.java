package com.group.nerva.hatemhaircenter.RecentlyArrived;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.group.nerva.hatemhaircenter.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Pages of the cover-flow pager: page i shows image i (a path under the media host) and, when not
 * empty, title i, rating i and the two text lines i. The lists are read by index.
 */
public class SlidingImage_Adapter extends PagerAdapter {

    private Context context;
    private ArrayList<String> titles;
    private ArrayList<String> images;
    private ArrayList<String> ratings;
    private ArrayList<String> texts1;
    private ArrayList<String> texts2;
    private ArrayList<String> ids;

    public SlidingImage_Adapter(Context context, ArrayList<String> titles, ArrayList<String> images, ArrayList<String> ratings,
                                ArrayList<String> texts1, ArrayList<String> texts2, ArrayList<String> ids) {
        this.context = context;
        this.titles = titles;
        this.images = images;
        this.ratings = ratings;
        this.texts1 = texts1;
        this.texts2 = texts2;
        this.ids = ids;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        page.setTag(ids.get(position));

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Picasso.with(context)
                .load("https://salon-site.example/SD08/msf/" + images.get(position).replaceAll(" ", "%20"))
                .placeholder(R.drawable.ic_stub)
                .into(imageView);

        addText(page, titles.get(position));
        if (ratings.get(position).matches("[0-9.]+")) {
            RatingBar ratingBar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
            ratingBar.setNumStars(5);
            ratingBar.setRating(Float.parseFloat(ratings.get(position)));
            page.addView(ratingBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        addText(page, texts1.get(position));
        addText(page, texts2.get(position));

        view.addView(page, 0);
        return page;
    }

    private void addText(LinearLayout page, String text) {
        if (text.length() > 0) {
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setTextColor(Color.DKGRAY);
            tv.setGravity(Gravity.CENTER);
            page.addView(tv);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
