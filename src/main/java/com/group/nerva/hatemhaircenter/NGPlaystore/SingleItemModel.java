package com.group.nerva.hatemhaircenter.NGPlaystore;

/**
 * One card of a home section: a product (name, image path, id, price) or, with url "category",
 * a category tile. description is "1" for the first card of the section, "0" for the others.
 */
public class SingleItemModel {

    private String name;
    private String url;
    private String id;
    private String price;
    private String description;

    public SingleItemModel(String name, String url, String id, String price, String description) {
        this.name = name;
        this.url = url;
        this.id = id;
        this.price = price;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }
}
