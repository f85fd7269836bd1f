/*
 * Holds one grid tile's column span, row span, position and drawable id. It writes all four to a
 * Parcel as ints.
 */
package com.group.nerva.hatemhaircenter.AsymmetricGrid;

import android.os.Parcel;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

/**
 * One tile of an AsymmetricGridView: its spans, its position and its picture (a drawable id).
 */
public class DemoItem implements AsymmetricItem {
    private int columnSpan;
    private int rowSpan;
    /**
     * No getter reads position; it only travels in the parcel.
     */
    private int position;
    private int imageId;

    public DemoItem(int columnSpan, int rowSpan, int position, int imageId) {
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.position = position;
        this.imageId = imageId;
    }

    @Override
    public int getColumnSpan() {
        return columnSpan;
    }

    @Override
    public int getRowSpan() {
        return rowSpan;
    }

    public int getImageId() {
        return imageId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The four ints go out in declaration order, so whatever reads them back must read them in
     * this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(columnSpan);
        dest.writeInt(rowSpan);
        dest.writeInt(position);
        dest.writeInt(imageId);
    }
}
