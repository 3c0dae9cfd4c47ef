package com.privono.app.star.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Countries offered at login. The first entry is the preselected one.
 */
public class CountryList {
    private final List<Country> countryList = new ArrayList<>();

    public void makeList() {
        countryList.add(new Country("+84", "Vietnam"));
        countryList.add(new Country("+82", "South Korea"));
        countryList.add(new Country("+1", "United States"));
        countryList.add(new Country("+81", "Japan"));
        countryList.add(new Country("+86", "China"));
        countryList.add(new Country("+66", "Thailand"));
    }

    public List<Country> getCountryList() {
        return countryList;
    }
}
