// Stand-in for the autoimageslider library's SliderLayout (not served by any registry): a FrameLayout holding a
// ViewPager of DefaultSliderView slides with dots below, advancing every setScrollTimeInSec seconds.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends FrameLayout {
    private final List<View> slides = new ArrayList<View>();
    private final ViewPager pager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int seconds;

    private final PagerAdapter adapter = new PagerAdapter() {
        public int getCount() {
            return slides.size();
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            View slide = slides.get(position);
            if (slide.getParent() == null) {
                container.addView(slide);
            }
            return slide;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    private final Runnable advance = new Runnable() {
        public void run() {
            if (slides.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % slides.size(), true);
            }
            schedule();
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addSliderView(DefaultSliderView view) {
        slides.add(view);
        adapter.notifyDataSetChanged();
        invalidate();
    }

    public void clearSliderViews() {
        slides.clear();
        adapter.notifyDataSetChanged();
        invalidate();
    }

    /**
     * This stub ignores the animation argument and only redraws the dots. The library's
     * SliderLayout applies the chosen indicator animation.
     */
    public void setIndicatorAnimation(IndicatorAnimations animation) {
        invalidate();
    }

    public void setSliderTransformAnimation(final SliderAnimations animation) {
        pager.setPageTransformer(false, new ViewPager.PageTransformer() {
            public void transformPage(View page, float position) {
                float p = Math.max(-1f, Math.min(1f, position));
                float a = Math.abs(p);
                page.setAlpha(1f);
                page.setTranslationX(0f);
                page.setScaleX(1f);
                page.setScaleY(1f);
                if (animation == SliderAnimations.FADETRANSFORMATION) {
                    page.setTranslationX(-p * page.getWidth());
                    page.setAlpha(1f - a);
                } else if (animation == SliderAnimations.ZOOMOUTTRANSFORMATION) {
                    float scale = Math.max(0.85f, 1f - a);
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                    page.setAlpha(0.5f + (scale - 0.85f) / 0.15f * 0.5f);
                } else if (p > 0) {
                    float scale = 0.75f + 0.25f * (1f - a);
                    page.setTranslationX(-p * page.getWidth());
                    page.setAlpha(1f - a);
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                }
            }
        });
    }

    public void setScrollTimeInSec(int seconds) {
        this.seconds = seconds;
        if (isAttachedToWindow()) {
            schedule();
        }
    }

    private void schedule() {
        removeCallbacks(advance);
        if (seconds > 0) {
            postDelayed(advance, seconds * 1000L);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(advance);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float r = 4 * getResources().getDisplayMetrics().density;
        float x = getWidth() / 2f - (slides.size() - 1) * 1.5f * r;
        for (int i = 0; i < slides.size(); i++) {
            paint.setColor(i == pager.getCurrentItem() ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * 3 * r, getHeight() - 3 * r, r, paint);
        }
    }
}
