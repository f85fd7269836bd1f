package com.group.nerva.hatemhaircenter.AsymmetricGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds grid tiles, one cell each, from a list of drawable ids; positions run on across calls.
 */
public class DemoUtils {
    private int currentOffset;

    public List<DemoItem> moarItems(int qty, int[] images) {
        List<DemoItem> items = new ArrayList<>();
        for (int i = 0; i < qty; i++) {
            items.add(new DemoItem(1, 1, currentOffset + i, images[i]));
        }
        currentOffset += qty;
        return items;
    }
}
