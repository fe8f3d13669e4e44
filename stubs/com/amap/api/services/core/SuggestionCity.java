// Stand-in for the AMap search SDK's com.amap.api.services.core.SuggestionCity (SDK not served by
// any registry): a city where a search finds results when the asked city has none.
package com.amap.api.services.core;

public class SuggestionCity {
    private final String cityName;

    public SuggestionCity(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }
}
