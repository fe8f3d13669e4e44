// Stand-in for the AMap search SDK's com.amap.api.services.poisearch.PoiSearch (the search server
// can't be had here): a small working replacement that searches the stand-in's place list
// (PlaceList) by keyword, category and city, or around a point, and answers on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword;
        final String category;
        final String city;
        int pageSize = 20;
        int pageNum = 0;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int size) {
            pageSize = size;
        }

        public void setPageNum(int num) {
            pageNum = num;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;
        final boolean sortByDistance;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean sortByDistance) {
            this.center = center;
            this.radius = radiusInMeters;
            this.sortByDistance = sortByDistance;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener l) {
        listener = l;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /**
     * Unlike the real SDK, which searches over the network off the calling thread, this stub runs
     * the whole search synchronously on the caller's thread and only posts the callback to the
     * main thread. The result code is always 1000, with no error code for a failed search.
     */
    public void searchPOIAsyn() {
        final OnPoiSearchListener l = listener;
        final PoiResult result = search(query, bound);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onPoiSearched(result, 1000);
            }
        });
    }

    /**
     * With a bound, the places within its radius (nearest first when asked). Otherwise the places
     * in the query's city; when that city has none but others have, the result carries those
     * cities as suggestions instead.
     */
    static PoiResult search(Query q, final SearchBound b) {
        List<PlaceList.Place> hits = PlaceList.find(q.keyword, q.category);
        List<PlaceList.Place> found = new ArrayList<PlaceList.Place>();
        List<SuggestionCity> suggestions = new ArrayList<SuggestionCity>();
        for (PlaceList.Place p : hits) {
            if (b != null ? distance(b, p) <= b.radius : PlaceList.inCity(p, q.city)) found.add(p);
        }
        if (b != null && b.sortByDistance) {
            Collections.sort(found, new Comparator<PlaceList.Place>() {
                @Override
                public int compare(PlaceList.Place x, PlaceList.Place y) {
                    return Double.compare(distance(b, x), distance(b, y));
                }
            });
        }
        if (found.isEmpty() && b == null) {
            List<String> cities = new ArrayList<String>();
            for (PlaceList.Place p : hits) {
                if (!cities.contains(p.city)) {
                    cities.add(p.city);
                    suggestions.add(new SuggestionCity(p.city));
                }
            }
        }
        ArrayList<PoiItem> page = new ArrayList<PoiItem>();
        int from = Math.max(0, q.pageNum) * q.pageSize;
        for (int i = from; i < found.size() && i < from + q.pageSize; i++) {
            PlaceList.Place p = found.get(i);
            page.add(new PoiItem("B" + PlaceList.PLACES.indexOf(p), p.point(), p.name, p.district + p.address));
        }
        return new PoiResult(q, page, suggestions);
    }

    private static double distance(SearchBound b, PlaceList.Place p) {
        return PlaceList.distance(b.center.getLatitude(), b.center.getLongitude(), p.lat, p.lon);
    }
}
