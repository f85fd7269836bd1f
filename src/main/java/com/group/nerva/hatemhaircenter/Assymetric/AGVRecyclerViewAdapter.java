package com.group.nerva.hatemhaircenter.Assymetric;

import android.support.v7.widget.RecyclerView;

/**
 * The adapter an AsymmetricRecyclerViewAdapter wraps: it also hands out each position's item.
 */
public abstract class AGVRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public abstract AsymmetricItem getItem(int position);
}
