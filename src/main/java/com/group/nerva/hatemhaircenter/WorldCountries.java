package com.group.nerva.hatemhaircenter;

/**
 * One entry of a lookup list (nationality, country, emirate, branch, category, size, sort...):
 * its code and its Arabic and English titles.
 */
public class WorldCountries {
    private String code;
    private String country_ar;
    private String country_en;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCountry_ar() {
        return country_ar;
    }

    public void setCountry_ar(String country_ar) {
        this.country_ar = country_ar;
    }

    public String getCountry_en() {
        return country_en;
    }

    public void setCountry_en(String country_en) {
        this.country_en = country_en;
    }
}
