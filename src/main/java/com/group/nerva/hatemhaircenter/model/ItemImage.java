package com.group.nerva.hatemhaircenter.model;

import com.group.nerva.hatemhaircenter.Assymetric.AsymmetricItem;

/**
 * One picture of a home card's grid: id, image address, name, the menu id it opens (cid) and two
 * lines of text (text2 is a date, or a link for cid 4). Spans and position place it in the grid.
 */
public class ItemImage implements AsymmetricItem {

    private int itemImageId;
    private String imagePath;
    private String thumbnailPath;
    private String name;
    private int cid;
    private String text1;
    private String text2;
    private int columnSpan = 1;
    private int rowSpan = 1;
    private int position;

    public ItemImage(int itemImageId, String imagePath, String thumbnailPath, String name, int cid, String text1, String text2) {
        this.itemImageId = itemImageId;
        this.imagePath = imagePath;
        this.thumbnailPath = thumbnailPath;
        this.name = name;
        this.cid = cid;
        this.text1 = text1;
        this.text2 = text2;
    }

    public int getItemImageId() {
        return itemImageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getName() {
        return name;
    }

    public String getCID() {
        return String.valueOf(cid);
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    @Override
    public int getColumnSpan() {
        return columnSpan;
    }

    public void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }

    @Override
    public int getRowSpan() {
        return rowSpan;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
