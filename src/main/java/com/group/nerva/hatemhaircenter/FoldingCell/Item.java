/*
 * Holds one product of a folding-cell list as plain strings, all set once in the constructor and
 * read back through getters. Five optional click listeners can be attached through setters and
 * read back later by an adapter. getTestingList builds four sample products that cover each offer
 * status. Nothing is parsed or checked, so prices, counts and ratings stay text as given.
 */
package com.group.nerva.hatemhaircenter.FoldingCell;

import android.view.View;

import java.util.ArrayList;

/**
 * One product of a folding-cell list. offer_status: "1" running offer, "2" expired offer,
 * "3" no offer. The listeners, when set, let the adapter attach its own button behaviour.
 */
public class Item {

    /**
     * Every value is kept exactly as passed, including trailing spaces and empty strings. A caller
     * that needs a number must parse it and deal with empty text.
     */
    private String pid;
    private String photo;
    private String title;
    private String price;
    private String pledgePrice;
    private String fromAddress;
    private String toAddress;
    private String requestsCount;
    private String date;
    private String code;
    private String offer_status;
    private String size;
    private String weight;
    private String type;
    private String rating;

    /**
     * Each listener is null until its setter is called, so any reader must handle null.
     */
    private View.OnClickListener requestBtnClickListener;
    private View.OnClickListener galleryBtnClickListener;
    private View.OnClickListener plusBtnClickListener;
    private View.OnClickListener minusBtnClickListener;
    private View.OnClickListener likeBtnClickListener;

    /**
     * Takes fifteen strings assigned by position. Swapping two arguments still compiles but stores
     * them in the wrong fields.
     */
    public Item(String pid, String photo, String title, String price, String pledgePrice, String fromAddress,
                String toAddress, String requestsCount, String date, String code, String offer_status,
                String size, String weight, String type, String rating) {
        this.pid = pid;
        this.photo = photo;
        this.title = title;
        this.price = price;
        this.pledgePrice = pledgePrice;
        this.fromAddress = fromAddress;
        this.toAddress = toAddress;
        this.requestsCount = requestsCount;
        this.date = date;
        this.code = code;
        this.offer_status = offer_status;
        this.size = size;
        this.weight = weight;
        this.type = type;
        this.rating = rating;
    }

    public String getPid() {
        return pid;
    }

    public String getPhoto() {
        return photo;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getPledgePrice() {
        return pledgePrice;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public String getToAddress() {
        return toAddress;
    }

    public String getRequestsCount() {
        return requestsCount;
    }

    public String getDate() {
        return date;
    }

    /**
     * Returns the raw status code as a string, so compare it with equals rather than ==.
     */
    public String getOffer_status() {
        return offer_status;
    }

    public String getSize() {
        return size;
    }

    public String getWeight() {
        return weight;
    }

    public String getType() {
        return type;
    }

    public String getRating() {
        return rating;
    }

    public View.OnClickListener getRequestBtnClickListener() {
        return requestBtnClickListener;
    }

    /**
     * Replaces any earlier listener, so only one is kept per button.
     */
    public void setRequestBtnClickListener(View.OnClickListener requestBtnClickListener) {
        this.requestBtnClickListener = requestBtnClickListener;
    }

    public View.OnClickListener getGalleryBtnClickListener() {
        return galleryBtnClickListener;
    }

    public void setGalleryBtnClickListener(View.OnClickListener galleryBtnClickListener) {
        this.galleryBtnClickListener = galleryBtnClickListener;
    }

    public View.OnClickListener getPlusBtnClickListener() {
        return plusBtnClickListener;
    }

    public void setPlusBtnClickListener(View.OnClickListener plusBtnClickListener) {
        this.plusBtnClickListener = plusBtnClickListener;
    }

    public View.OnClickListener getMinusBtnClickListener() {
        return minusBtnClickListener;
    }

    public void setMinusBtnClickListener(View.OnClickListener minusBtnClickListener) {
        this.minusBtnClickListener = minusBtnClickListener;
    }

    public View.OnClickListener getLikeBtnClickListener() {
        return likeBtnClickListener;
    }

    public void setLikeBtnClickListener(View.OnClickListener likeBtnClickListener) {
        this.likeBtnClickListener = likeBtnClickListener;
    }

    /**
     * Sample items for the TestFolding screen.
     */
    public static ArrayList<Item> getTestingList() {
        // Each sample photo is this shared prefix followed by a file name.
        final String PHOTO = "https://shop.example/SD08/msf/";
        ArrayList<Item> items = new ArrayList<>();
        // Status "1", a running offer: the pledge price is below the list price and both range
        // fields are filled.
        items.add(new Item("1", PHOTO + "oil.jpg", "Hair oil", "120 AED ", "90 AED ", "1/1/2024", "12/31/2030", "5", "Hair care", "HC-1", "1", "long", "250 g ", "Offer", "4"));
        // Status "3", no offer: the pledge price and both range fields are empty strings.
        items.add(new Item("2", PHOTO + "shampoo.jpg", "Shampoo", "45 AED ", "", "", "", "10", "Hair care", "HC-2", "3", "medium", "500 g ", "New", "3"));
        // Status "2", an expired offer: toAddress holds the expiry message instead of a value.
        items.add(new Item("3", PHOTO + "mask.jpg", "Hair mask", "80 AED ", "60 AED ", "", "Offer has expired!", "0", "Hair care", "HC-3", "2", "short", "200 g ", "Offer", "5"));
        // A second no-offer product, with rating "0" so the list has a zero rating beside the
        // ratings of 3 to 5.
        items.add(new Item("4", PHOTO + "conditioner.jpg", "Conditioner", "50 AED ", "", "", "", "7", "Hair care", "HC-4", "3", "medium", "400 g ", "New", "0"));
        return items;
    }
}
