// Stand-in for the BubbleLayout library's BubbleLayout (not served by any registry): a FrameLayout drawn as a
// white rounded bubble with an arrow on one side; the arrow's width is added to the padding on that side.
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float arrow;
    private final int padLeft;
    private final int padRight;
    private ArrowDirection direction;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // This stub fixes the arrow at 8dp and the fill at white, and passes attrs only to
        // FrameLayout. The library's BubbleLayout reads its arrow, corner and colour settings from
        // those attributes.
        arrow = 8 * getResources().getDisplayMetrics().density;
        padLeft = getPaddingLeft();
        padRight = getPaddingRight();
        paint.setColor(Color.WHITE);
        setArrowDirection(ArrowDirection.LEFT);
    }

    public void setArrowDirection(ArrowDirection direction) {
        this.direction = direction;
        int a = (int) arrow;
        setPadding(padLeft + (direction == ArrowDirection.LEFT ? a : 0), getPaddingTop(),
                padRight + (direction == ArrowDirection.RIGHT ? a : 0), getPaddingBottom());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        boolean left = direction == ArrowDirection.LEFT;
        path.reset();
        path.addRoundRect(new RectF(left ? arrow : 0, 0, left ? w : w - arrow, getHeight()), arrow, arrow,
                Path.Direction.CW);
        float edge = left ? arrow : w - arrow;
        float tip = left ? 0 : w;
        path.moveTo(edge, 2 * arrow);
        path.lineTo(tip, 3 * arrow);
        path.lineTo(edge, 4 * arrow);
        path.close();
        canvas.drawPath(path, paint);
    }
}
