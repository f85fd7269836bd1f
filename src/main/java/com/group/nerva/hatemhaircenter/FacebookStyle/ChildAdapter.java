/*
 * Feeds one card's ItemImage list to an AsymmetricRecyclerView, showing at most mDisplay cells.
 * Each holder gets the whole list, its position, mDisplay and mTotal, and draws its own cell from
 * them.
 */
package com.group.nerva.hatemhaircenter.FacebookStyle;

import android.view.ViewGroup;

import com.group.nerva.hatemhaircenter.Assymetric.AGVRecyclerViewAdapter;
import com.group.nerva.hatemhaircenter.Assymetric.AsymmetricItem;
import com.group.nerva.hatemhaircenter.model.ItemImage;

import java.util.List;

/**
 * The picture grid of one home card: at most mDisplay of the card's pictures.
 */
class ChildAdapter extends AGVRecyclerViewAdapter<SubViewHolder> {
    private final List<ItemImage> items;
    private int mDisplay = 0;
    private int mTotal = 0;

    ChildAdapter(List<ItemImage> items, int mDisplay, int mTotal) {
        this.items = items;
        this.mDisplay = mDisplay;
        this.mTotal = mTotal;
    }

    @Override
    public SubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubViewHolder(parent, viewType, items);
    }

    @Override
    public void onBindViewHolder(SubViewHolder holder, int position) {
        holder.bind(items, position, mDisplay, mTotal);
    }

    @Override
    public int getItemCount() {
        // The count is the smaller of the list size and mDisplay. Seven images with mDisplay 4
        // show 4 cells, and mDisplay 0 shows none.
        return Math.min(items.size(), mDisplay);
    }

    @Override
    public AsymmetricItem getItem(int position) {
        // The ItemImage itself is returned as the span source, so its column and row spans decide
        // the cell's size.
        return items.get(position);
    }
}
