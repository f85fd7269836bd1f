package com.group.nerva.hatemhaircenter.Assymetric;

/**
 * A cell of an AsymmetricRecyclerView: how many columns and rows it covers.
 */
public interface AsymmetricItem {
    int getColumnSpan();

    int getRowSpan();
}
