package com.group.nerva.hatemhaircenter.model;

import java.util.List;

/**
 * One card of the home page list: its id, its name and its pictures.
 */
public class ItemList {

    private int itemId;
    private String itemName;
    private List<ItemImage> images;

    public ItemList(int itemId, String itemName, List<ItemImage> images) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.images = images;
    }

    public String getItemName() {
        return itemName;
    }

    public List<ItemImage> getImages() {
        return images;
    }
}
