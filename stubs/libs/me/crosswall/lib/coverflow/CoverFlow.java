// Stand-in for the coverflow library's CoverFlow (not served by any registry): Builder sets a ViewPager's page
// margin and a PageTransformer that shrinks, shifts and turns the pages beside the current one.
package me.crosswall.lib.coverflow;

import android.support.v4.view.ViewPager;
import android.view.View;

public class CoverFlow {
    CoverFlow(ViewPager pager, final float scale, float pagerMargin, final float spaceSize, final float rotationY) {
        pager.setPageMargin((int) pagerMargin);
        pager.setPageTransformer(false, new ViewPager.PageTransformer() {
            public void transformPage(View page, float position) {
                float p = Math.max(-1f, Math.min(1f, position));
                float s = 1f - scale * Math.abs(p);
                page.setScaleX(s);
                page.setScaleY(s);
                page.setTranslationX(-p * spaceSize);
                page.setRotationY(-p * rotationY);
            }
        });
    }

    public static class Builder {
        private ViewPager pager;
        private float scale;
        private float pagerMargin;
        private float spaceSize;
        private float rotationY;

        public Builder with(ViewPager pager) {
            this.pager = pager;
            return this;
        }

        public Builder scale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder pagerMargin(float pagerMargin) {
            this.pagerMargin = pagerMargin;
            return this;
        }

        public Builder spaceSize(float spaceSize) {
            this.spaceSize = spaceSize;
            return this;
        }

        public Builder rotationY(float rotationY) {
            this.rotationY = rotationY;
            return this;
        }

        public CoverFlow build() {
            return new CoverFlow(pager, scale, pagerMargin, spaceSize, rotationY);
        }
    }
}
