// Stand-in for the autoimageslider library's DefaultSliderView (not served by any registry): one slide, an
// image loaded with Picasso; a grey placeholder stays when the image can't be fetched.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class DefaultSliderView extends ImageView {
    public DefaultSliderView(Context context) {
        super(context);
    }

    public void setImageUrl(String url) {
        ColorDrawable placeholder = new ColorDrawable(Color.LTGRAY);
        Picasso.with(getContext()).load(url == null || url.trim().isEmpty() ? null : url)
                .placeholder(placeholder).error(placeholder).into(this);
    }

    public void setImageScaleType(ScaleType scaleType) {
        setScaleType(scaleType);
    }
}
