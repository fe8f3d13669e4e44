// Part of the stand-in for the AMap search service (com.amap.api.services.*, a server that can't be
// had here): the small place list that the replacement search, input tips, geocoding, district and
// route answers come from, and the matching rules they share. Distances come from the project's
// own GisToolSet.
package com.amap.api.services.core;

import com.amap.api.maps.model.LatLng;
import com.lanraria.navi.autonavi.tools.GisToolSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaceList {
    /** One place: name, category, street address, province, city, district, codes, coordinates. */
    public static final class Place {
        public final String name, type, address, province, city, district, cityCode, adCode;
        public final double lat, lon;

        Place(String[] f) {
            name = f[0];
            type = f[1];
            address = f[2];
            province = f[3];
            city = f[4];
            district = f[5];
            cityCode = f[6];
            adCode = f[7];
            lat = Double.parseDouble(f[8]);
            lon = Double.parseDouble(f[9]);
        }

        /** Province, city (once for a municipality) and district, e.g. "北京市东城区". */
        public String area() {
            return province + (city.equals(province) ? "" : city) + district;
        }

        public String formatAddress() {
            return area() + address;
        }

        public LatLonPoint point() {
            return new LatLonPoint(lat, lon);
        }
    }

    /** Average driving speed in m/s (40 km/h) that route times are worked out with. */
    public static final double DRIVE_SPEED = 40 / 3.6;

    private static final String[] DATA = {
            "天安门|风景名胜|东长安街|北京市|北京市|东城区|010|110101|39.908722|116.397499",
            "故宫博物院|风景名胜|景山前街4号|北京市|北京市|东城区|010|110101|39.916345|116.397155",
            "北京站|交通设施|毛家湾胡同甲13号|北京市|北京市|东城区|010|110101|39.902842|116.427341",
            "北京西站|交通设施|莲花池东路118号|北京市|北京市|丰台区|010|110106|39.894910|116.322056",
            "北京南站|交通设施|永外大街车站路12号|北京市|北京市|丰台区|010|110106|39.865246|116.378517",
            "北京首都国际机场|交通设施|首都机场路|北京市|北京市|顺义区|010|110113|40.079857|116.603112",
            "颐和园|风景名胜|新建宫门路19号|北京市|北京市|海淀区|010|110108|39.999982|116.275475",
            "中关村|购物|中关村大街|北京市|北京市|海淀区|010|110108|39.983424|116.315426",
            "国家体育场(鸟巢)|风景名胜|国家体育场南路1号|北京市|北京市|朝阳区|010|110105|39.992907|116.396426",
            "三里屯太古里|购物|三里屯路19号|北京市|北京市|朝阳区|010|110105|39.935500|116.454400",
            "王府井百货大楼|购物|王府井大街255号|北京市|北京市|东城区|010|110101|39.914600|116.410700",
            "全聚德(前门店)|餐饮|前门大街30号|北京市|北京市|东城区|010|110101|39.897700|116.397600",
            "中国石化加油站(建国门站)|加油站|建国门内大街|北京市|北京市|东城区|010|110101|39.908300|116.435000",
            "北京协和医院|医院|帅府园1号|北京市|北京市|东城区|010|110101|39.912900|116.416900",
            "清华大学|学校|双清路30号|北京市|北京市|海淀区|010|110108|40.000300|116.326400",
            "北京大学|学校|颐和园路5号|北京市|北京市|海淀区|010|110108|39.992400|116.310600",
            "东方明珠|风景名胜|世纪大道1号|上海市|上海市|浦东新区|021|310115|31.239703|121.499718",
            "外滩|风景名胜|中山东一路|上海市|上海市|黄浦区|021|310101|31.240018|121.490200",
            "人民广场|风景名胜|人民大道|上海市|上海市|黄浦区|021|310101|31.230416|121.473701",
            "上海虹桥站|交通设施|申贵路1500号|上海市|上海市|闵行区|021|310112|31.194062|121.320524",
            "上海浦东国际机场|交通设施|迎宾大道6000号|上海市|上海市|浦东新区|021|310115|31.144344|121.808273",
            "南京路步行街|购物|南京东路|上海市|上海市|黄浦区|021|310101|31.236400|121.479900",
            "南翔馒头店(豫园店)|餐饮|豫园路85号|上海市|上海市|黄浦区|021|310101|31.227600|121.492100",
            "中国石油加油站(延安西路站)|加油站|延安西路|上海市|上海市|长宁区|021|310105|31.214000|121.420000",
            "广州塔|风景名胜|阅江西路222号|广东省|广州市|海珠区|020|440105|23.106414|113.324553",
            "广州南站|交通设施|石壁街道|广东省|广州市|番禺区|020|440113|22.988970|113.269105",
            "广州白云国际机场|交通设施|机场路|广东省|广州市|白云区|020|440111|23.392436|113.298786",
            "陶陶居(第十甫路店)|餐饮|第十甫路20号|广东省|广州市|荔湾区|020|440103|23.118900|113.250700",
            "世界之窗|风景名胜|深南大道9037号|广东省|深圳市|南山区|0755|440305|22.535350|113.973056",
            "深圳北站|交通设施|致远中路28号|广东省|深圳市|龙华区|0755|440309|22.609681|114.029225",
            "深圳宝安国际机场|交通设施|机场道|广东省|深圳市|宝安区|0755|440306|22.639258|113.810664",
            "西湖|风景名胜|龙井路1号|浙江省|杭州市|西湖区|0571|330106|30.243110|120.150326",
            "杭州东站|交通设施|天城路1号|浙江省|杭州市|上城区|0571|330102|30.290851|120.212600",
            "灵隐寺|风景名胜|法云弄1号|浙江省|杭州市|西湖区|0571|330106|30.240800|120.101300",
    };

    public static final List<Place> PLACES;

    static {
        List<Place> list = new ArrayList<Place>();
        for (String line : DATA) {
            list.add(new Place(line.split("\\|")));
        }
        PLACES = Collections.unmodifiableList(list);
    }

    private static String bare(String s) {
        return s.endsWith("市") || s.endsWith("省") ? s.substring(0, s.length() - 1) : s;
    }

    private static boolean names(Place p, String city) {
        String c = bare(city.trim());
        return c.equals(bare(p.city)) || c.equals(bare(p.province)) || c.equals(p.cityCode) || c.equals(p.adCode);
    }

    /** A city argument narrows only when it names a city, province or code in the list. */
    public static boolean inCity(Place p, String city) {
        if (city == null || city.trim().isEmpty()) return true;
        for (Place q : PLACES) {
            if (names(q, city)) return names(p, city);
        }
        return true;
    }

    /** Places whose name, address or category holds keyword and whose category holds type. */
    public static List<Place> find(String keyword, String type) {
        List<Place> found = new ArrayList<Place>();
        String kw = keyword == null ? "" : keyword.trim();
        String ty = type == null ? "" : type.trim();
        if (kw.isEmpty() && ty.isEmpty()) return found;
        for (Place p : PLACES) {
            boolean k = kw.isEmpty() || p.name.contains(kw) || p.address.contains(kw) || p.type.contains(kw);
            if (k && (ty.isEmpty() || p.type.contains(ty))) found.add(p);
        }
        return found;
    }

    /** Metres between two points, by the project's GisToolSet. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        return GisToolSet.GetLonLatDist(new LatLng(lat1, lon1), new LatLng(lat2, lon2));
    }

    /** The place nearest to the point, or null when none lies within maxMeters. */
    public static Place nearest(double lat, double lon, double maxMeters) {
        Place best = null;
        double bestDist = maxMeters;
        for (Place p : PLACES) {
            double d = distance(lat, lon, p.lat, p.lon);
            if (d <= bestDist) {
                best = p;
                bestDist = d;
            }
        }
        return best;
    }
}
