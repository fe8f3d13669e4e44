// Stand-in for the AMap search SDK's com.amap.api.services.geocoder.RegeocodeAddress (SDK not
// served by any registry): the address found for a point; all fields are null when the point lies
// outside every city the stand-in's place list knows.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;
    private final String province;
    private final String cityCode;
    private final String adCode;

    RegeocodeAddress(String formatAddress, String province, String cityCode, String adCode) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.cityCode = cityCode;
        this.adCode = adCode;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }
}
