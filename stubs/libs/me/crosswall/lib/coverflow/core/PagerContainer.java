// Stand-in for the coverflow library's PagerContainer (not served by any registry): a FrameLayout around the
// ViewPager child of its layout; with overlap enabled the neighbour pages show beside the current one.
package me.crosswall.lib.coverflow.core;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PagerContainer extends FrameLayout {
    private ViewPager pager;

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ViewPager) {
                pager = (ViewPager) getChildAt(i);
            }
        }
    }

    public ViewPager getViewPager() {
        return pager;
    }

    public void setOverlapEnabled(boolean enabled) {
        setClipChildren(!enabled);
        if (pager != null) {
            pager.setClipChildren(!enabled);
            pager.setOffscreenPageLimit(enabled ? 3 : 1);
        }
    }
}
