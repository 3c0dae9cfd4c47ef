package com.privono.app.star.model;

/**
 * A country in the login picker: calling code (e.g. "+84") and name.
 */
public class Country {
    private String countryCode;
    private String countryName;

    public Country(String countryCode, String countryName) {
        this.countryCode = countryCode;
        this.countryName = countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }
}
