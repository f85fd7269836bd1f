package com.group.nerva.hatemhaircenter.Assymetric;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView laid out as a grid of requestedColumnCount square columns, where a cell may
 * cover several columns and rows (see AsymmetricRecyclerViewAdapter).
 */
public class AsymmetricRecyclerView extends RecyclerView {
    private int requestedColumnCount = 2;
    private int requestedHorizontalSpacing;
    private boolean debugging;

    public AsymmetricRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, requestedColumnCount));
    }

    public void setRequestedColumnCount(int requestedColumnCount) {
        this.requestedColumnCount = requestedColumnCount;
        ((GridLayoutManager) getLayoutManager()).setSpanCount(requestedColumnCount);
    }

    public int getRequestedColumnCount() {
        return requestedColumnCount;
    }

    public void setRequestedHorizontalSpacing(int requestedHorizontalSpacing) {
        this.requestedHorizontalSpacing = requestedHorizontalSpacing;
    }

    public int getRequestedHorizontalSpacing() {
        return requestedHorizontalSpacing;
    }

    public void setDebugging(boolean debugging) {
        this.debugging = debugging;
    }

    public boolean isDebugging() {
        return debugging;
    }

    /**
     * The width of one column; before the first layout the nearest laid-out parent's width, or
     * the screen width, stands in for the view's own.
     */
    public int getColumnWidth() {
        int width = getWidth();
        Object parent = getParent();
        while (width == 0 && parent instanceof View) {
            width = ((View) parent).getWidth();
            parent = ((View) parent).getParent();
        }
        if (width == 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        width -= getPaddingLeft() + getPaddingRight() + requestedHorizontalSpacing * (requestedColumnCount - 1);
        return width / requestedColumnCount;
    }
}
