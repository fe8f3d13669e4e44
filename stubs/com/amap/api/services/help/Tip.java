// Stand-in for the AMap search SDK's com.amap.api.services.help.Tip (SDK not served by any
// registry): one input suggestion, a place name and its district.
package com.amap.api.services.help;

public class Tip {
    private final String name;
    private final String district;

    Tip(String name, String district) {
        this.name = name;
        this.district = district;
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }
}
