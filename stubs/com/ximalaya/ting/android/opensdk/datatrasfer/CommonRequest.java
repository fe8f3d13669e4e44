/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.model.PostResponse;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.GussLikeAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.RelativeAlbums;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.UpdateBatchList;
import com.ximalaya.ting.android.opensdk.model.announcer.AnnouncerCategoryList;
import com.ximalaya.ting.android.opensdk.model.announcer.AnnouncerList;
import com.ximalaya.ting.android.opensdk.model.banner.CategoryBannerList;
import com.ximalaya.ting.android.opensdk.model.banner.DiscoveryBannerList;
import com.ximalaya.ting.android.opensdk.model.banner.RankBannerList;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.category.HumanRecommendCategoryList;
import com.ximalaya.ting.android.opensdk.model.coldboot.ColdBootDetail;
import com.ximalaya.ting.android.opensdk.model.coldboot.ColdBootTag;
import com.ximalaya.ting.android.opensdk.model.coldboot.GenreList;
import com.ximalaya.ting.android.opensdk.model.coldboot.SubGenreList;
import com.ximalaya.ting.android.opensdk.model.column.Column;
import com.ximalaya.ting.android.opensdk.model.column.ColumnDetail;
import com.ximalaya.ting.android.opensdk.model.column.ColumnDetailAlbum;
import com.ximalaya.ting.android.opensdk.model.column.ColumnDetailTrack;
import com.ximalaya.ting.android.opensdk.model.column.ColumnList;
import com.ximalaya.ting.android.opensdk.model.download.RecommendDownload;
import com.ximalaya.ting.android.opensdk.model.live.program.ProgramList;
import com.ximalaya.ting.android.opensdk.model.live.provinces.ProvinceList;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList;
import com.ximalaya.ting.android.opensdk.model.ranks.Rank;
import com.ximalaya.ting.android.opensdk.model.ranks.RankAlbumList;
import com.ximalaya.ting.android.opensdk.model.ranks.RankList;
import com.ximalaya.ting.android.opensdk.model.ranks.RankTrackList;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;
import com.ximalaya.ting.android.opensdk.model.tag.TagList;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.LastPlayTrackList;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackHotList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.model.word.AlbumResult;
import com.ximalaya.ting.android.opensdk.model.word.HotWord;
import com.ximalaya.ting.android.opensdk.model.word.HotWordList;
import com.ximalaya.ting.android.opensdk.model.word.QueryResult;
import com.ximalaya.ting.android.opensdk.model.word.SuggestWords;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The content server's calls. Each answers, on the main thread, from the catalogue in the app's
 * asset xmly_catalogue.json, filtered by the parameters given: pages count from 1, and "count"
 * defaults to the page size set with setDefaultPagesize. A missing required parameter, or a
 * catalogue that cannot be read, answers onError. Media paths in the catalogue are relative to a
 * base: the setting "xmly_media_base" of the app's default preferences, else the data file's
 * "media_base".
 */
public final class CommonRequest {

    static final String DATA_FILE = "xmly_catalogue.json";
    static final String BASE_SETTING = "xmly_media_base";
    private static final int ERROR_PARAM = 100;
    private static final int ERROR_SERVER = 500;
    private static final int ERROR_NOT_SERVED = 604;

    private static CommonRequest instance;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Context context;
    private int pageSize = 20;
    private String json;
    private String loadedBase;
    private Catalogue catalogue;

    private CommonRequest() {
    }

    public static synchronized CommonRequest getInstanse() {
        if (instance == null) {
            instance = new CommonRequest();
        }
        return instance;
    }

    /** The app secret signs requests to the real server; the stand-in needs none. */
    public void init(Context context, String appSecret) {
        this.context = context.getApplicationContext();
    }

    public void setDefaultPagesize(int size) {
        pageSize = size;
    }

    private synchronized Catalogue catalogue() throws IOException {
        if (context == null) {
            throw new IOException("CommonRequest.init was not called");
        }
        if (json == null) {
            // The content comes from this bundled asset, read once and kept as text, where the SDK
            // asks the Ximalaya open API over the network on each call.
            InputStream in = context.getAssets().open(DATA_FILE);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                json = out.toString("UTF-8");
            } finally {
                in.close();
            }
        }
        String base = PreferenceManager.getDefaultSharedPreferences(context).getString(BASE_SETTING, null);
        if (TextUtils.isEmpty(base)) {
            base = Catalogue.fileBase(json);
        }
        if (catalogue == null || !base.equals(loadedBase)) {
            catalogue = new Catalogue(json, base);
            loadedBase = base;
        }
        return catalogue;
    }

    private interface Query<T> {
        T answer(Catalogue c, Map<String, String> p);
    }

    private static final class ParamException extends RuntimeException {
        ParamException(String message) {
            super(message);
        }
    }

    private static <T> void request(final Map<String, String> params, final IDataCallBack<T> callBack, Query<T> query) {
        T result = null;
        int code = 0;
        String message = null;
        try {
            result = query.answer(getInstanse().catalogue(), params);
        } catch (ParamException e) {
            code = ERROR_PARAM;
            message = e.getMessage();
        } catch (Exception e) {
            code = ERROR_SERVER;
            message = String.valueOf(e);
        }
        final T answer = result;
        final int errorCode = code;
        final String errorMessage = message;
        MAIN.post(() -> {
            if (errorMessage == null) {
                callBack.onSuccess(answer);
            } else {
                callBack.onError(errorCode, errorMessage);
            }
        });
    }

    private static <T> void notServed(final IDataCallBack<T> callBack) {
        // Each unserved call ends here with error code 604 and no data, while the SDK would
        // request the data from its server.
        MAIN.post(() -> callBack.onError(ERROR_NOT_SERVED, "not served by this content server"));
    }

    private static String required(Map<String, String> p, String key) {
        String value = p.get(key);
        if (TextUtils.isEmpty(value)) {
            throw new ParamException(key + " is missing");
        }
        return value;
    }

    private static long requiredNumber(Map<String, String> p, String key) {
        required(p, key);
        return number(p, key, 0);
    }

    private static long number(Map<String, String> p, String key, long fallback) {
        String value = p.get(key);
        return TextUtils.isEmpty(value) ? fallback : toNumber(key, value);
    }

    private static long toNumber(String key, String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new ParamException(key + " is not a number: " + value);
        }
    }

    /** The page asked for by "page" (from 1) and "count", as a new list the caller may change. */
    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int count = (int) number(p, "count", getInstanse().pageSize);
        int page = (int) number(p, "page", 1);
        if (count < 1 || page < 1) {
            throw new ParamException("page and count start at 1");
        }
        long from = (long) (page - 1) * count;
        List<T> list = new ArrayList<T>();
        for (long i = from; i < all.size() && i < from + count; i++) {
            list.add(all.get((int) i));
        }
        return list;
    }

    private static boolean matches(String text, String q) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT));
    }

    private static boolean hasTag(Album album, String tag) {
        if (album.getAlbumTags() == null) {
            return false;
        }
        for (String t : album.getAlbumTags().split(",")) {
            if (t.trim().equals(tag)) {
                return true;
            }
        }
        return false;
    }

    /** calc_dimension 1: most played first; 2: latest update first; 3: most collected first. */
    private static void sortAlbums(List<Album> list, final long dimension) {
        Collections.sort(list, (a, b) -> {
            if (dimension == 2) {
                return Long.compare(b.getUpdatedAt(), a.getUpdatedAt());
            } else if (dimension == 3) {
                return Long.compare(b.getFavoriteCount(), a.getFavoriteCount());
            }
            return Long.compare(b.getPlayCount(), a.getPlayCount());
        });
    }

    private static List<Album> categoryAlbums(Catalogue c, Map<String, String> p, long defaultDimension) {
        long category = requiredNumber(p, "category_id");
        String tag = p.get("tag_name");
        List<Album> list = new ArrayList<Album>();
        for (Catalogue.AlbumEntry a : c.albums.values()) {
            if ((category == 0 || a.categoryId == category) && (TextUtils.isEmpty(tag) || hasTag(a.album, tag))) {
                list.add(a.album);
            }
        }
        sortAlbums(list, number(p, "calc_dimension", defaultDimension));
        return list;
    }

    private static Catalogue.RankEntry rank(Catalogue c, Map<String, String> p) {
        String key = required(p, "rank_key");
        for (Catalogue.RankEntry r : c.ranks) {
            if (r.key.equals(key)) {
                return r;
            }
        }
        throw new ParamException("no ranking " + key);
    }

    private static List<Radio> radios(List<Catalogue.RadioEntry> entries) {
        List<Radio> list = new ArrayList<Radio>();
        for (Catalogue.RadioEntry r : entries) {
            list.add(r.radio);
        }
        return list;
    }

    public static void getCategories(Map<String, String> params, IDataCallBack<CategoryList> callBack) {
        request(params, callBack, (c, p) -> new CategoryList(new ArrayList<>(c.categories)));
    }

    /** type 0 (or none): the album tags of the category; the catalogue has no track tags (type 1). */
    public static void getTags(Map<String, String> params, IDataCallBack<TagList> callBack) {
        request(params, callBack, (c, p) -> {
            long category = requiredNumber(p, "category_id");
            List<Tag> list = new ArrayList<Tag>();
            if (c.tags.containsKey(category) && number(p, "type", 0) == 0) {
                list.addAll(c.tags.get(category));
            }
            return new TagList(list);
        });
    }

    /** Albums of a category (0: all) and tag, sorted by calc_dimension (default 1). */
    public static void getAlbums(Map<String, String> params, IDataCallBack<AlbumList> callBack) {
        request(params, callBack, (c, p) -> new AlbumList(page(categoryAlbums(c, p, 1), p)));
    }

    /** As getAlbums, but the latest updated first unless calc_dimension says otherwise. */
    public static void getUpToDateAlbums(Map<String, String> params, IDataCallBack<AlbumList> callBack) {
        request(params, callBack, (c, p) -> new AlbumList(page(categoryAlbums(c, p, 2), p)));
    }

    /** An album's tracks by order number, "sort" asc (default) or desc. */
    public static void getTracks(Map<String, String> params, IDataCallBack<TrackList> callBack) {
        request(params, callBack, (c, p) -> {
            Catalogue.AlbumEntry album = c.albums.get(requiredNumber(p, "album_id"));
            List<Track> list = album == null ? new ArrayList<Track>() : new ArrayList<>(album.tracks);
            if ("desc".equals(p.get("sort"))) {
                Collections.reverse(list);
            }
            return new TrackList(page(list, p));
        });
    }

    /** The albums of the comma-separated "ids", in that order; unknown ids are left out. */
    public static void getBatch(Map<String, String> params, IDataCallBack<BatchAlbumList> callBack) {
        request(params, callBack, (c, p) -> {
            List<Album> list = new ArrayList<Album>();
            for (String id : required(p, "ids").split(",")) {
                Catalogue.AlbumEntry a = c.albums.get(toNumber("ids", id));
                if (a != null) {
                    list.add(a.album);
                }
            }
            return new BatchAlbumList(list);
        });
    }

    /** Albums whose title, intro, tags or announcer contain "q", in a category (none or 0: all), most played first. */
    public static void getSearchedAlbums(Map<String, String> params, IDataCallBack<SearchAlbumList> callBack) {
        request(params, callBack, (c, p) -> {
            String q = required(p, "q");
            long category = number(p, "category_id", 0);
            List<Album> found = new ArrayList<Album>();
            for (Catalogue.AlbumEntry a : c.albums.values()) {
                Album al = a.album;
                if ((category <= 0 || a.categoryId == category) && (matches(al.getAlbumTitle(), q)
                        || matches(al.getAlbumIntro(), q) || matches(al.getAlbumTags(), q)
                        || (al.getAnnouncer() != null && matches(al.getAnnouncer().getNickname(), q)))) {
                    found.add(al);
                }
            }
            sortAlbums(found, 1);
            return new SearchAlbumList(page(found, p), found.size(), Math.max(category, 0));
        });
    }

    /** Tracks whose title, album title or announcer contain "q", in a category (none or 0: all), most played first. */
    public static void getSearchedTracks(Map<String, String> params, IDataCallBack<SearchTrackList> callBack) {
        request(params, callBack, (c, p) -> {
            String q = required(p, "q");
            long category = number(p, "category_id", 0);
            List<Track> found = new ArrayList<Track>();
            for (Catalogue.AlbumEntry a : c.albums.values()) {
                if (category > 0 && a.categoryId != category) {
                    continue;
                }
                for (Track t : a.tracks) {
                    if (matches(t.getTrackTitle(), q) || matches(a.album.getAlbumTitle(), q)
                            || (t.getAnnouncer() != null && matches(t.getAnnouncer().getNickname(), q))) {
                        found.add(t);
                    }
                }
            }
            Collections.sort(found, (a, b) -> Integer.compare(b.getPlayCount(), a.getPlayCount()));
            return new SearchTrackList(page(found, p), found.size());
        });
    }

    public static void getRecommendCategory(Map<String, String> params, IDataCallBack<HumanRecommendCategoryList> callBack) {
        request(params, callBack, (c, p) -> new HumanRecommendCategoryList(new ArrayList<>(c.recommendCategories)));
    }

    /** The other albums of the album's category, most played first. */
    public static void getRelativeAlbums(Map<String, String> params, IDataCallBack<RelativeAlbums> callBack) {
        request(params, callBack, (c, p) -> {
            long id = requiredNumber(p, "albumId");
            Catalogue.AlbumEntry album = c.albums.get(id);
            List<Album> list = new ArrayList<Album>();
            if (album != null) {
                for (Catalogue.AlbumEntry a : c.albums.values()) {
                    if (a.categoryId == album.categoryId && a != album) {
                        list.add(a.album);
                    }
                }
            }
            sortAlbums(list, 1);
            return new RelativeAlbums(page(list, p));
        });
    }

    /** The first "top" hot words (all when top is missing or below 1). */
    public static void getHotWords(Map<String, String> params, IDataCallBack<HotWordList> callBack) {
        request(params, callBack, (c, p) -> {
            long top = number(p, "top", 0);
            List<HotWord> list = new ArrayList<HotWord>();
            for (int i = 0; i < c.hotWords.size() && (top < 1 || i < top); i++) {
                list.add(c.hotWords.get(i));
            }
            return new HotWordList(list);
        });
    }

    /** Up to 5 albums whose title contains "q", and up to 5 hot words, tags or category names that contain it. */
    public static void getSuggestWord(Map<String, String> params, IDataCallBack<SuggestWords> callBack) {
        request(params, callBack, (c, p) -> {
            String q = required(p, "q");
            List<AlbumResult> albums = new ArrayList<AlbumResult>();
            for (Catalogue.AlbumEntry a : c.albums.values()) {
                if (albums.size() < 5 && matches(a.album.getAlbumTitle(), q)) {
                    albums.add(Catalogue.make(AlbumResult.class, "albumId", a.album.getId(), "albumTitle", a.album.getAlbumTitle()));
                }
            }
            List<String> words = new ArrayList<String>();
            for (HotWord w : c.hotWords) {
                words.add(w.getSearchword());
            }
            for (List<Tag> tags : c.tags.values()) {
                for (Tag t : tags) {
                    words.add(t.getTagName());
                }
            }
            for (Category category : c.categories) {
                words.add(category.getCategoryName());
            }
            List<String> chosen = new ArrayList<String>();
            List<QueryResult> keywords = new ArrayList<QueryResult>();
            for (String w : words) {
                if (chosen.size() < 5 && matches(w, q) && !chosen.contains(w)) {
                    chosen.add(w);
                    keywords.add(Catalogue.make(QueryResult.class, "keyword", w));
                }
            }
            return new SuggestWords(albums, keywords);
        });
    }

    /** An announcer's albums ("aid"), the latest updated first. */
    public static void getAlbumsByAnnouncer(Map<String, String> params, IDataCallBack<AlbumList> callBack) {
        request(params, callBack, (c, p) -> {
            long aid = requiredNumber(p, "aid");
            List<Album> list = new ArrayList<Album>();
            for (Catalogue.AlbumEntry a : c.albums.values()) {
                if (a.album.getAnnouncer() != null && a.album.getAnnouncer().getAnnouncerId() == aid) {
                    list.add(a.album);
                }
            }
            sortAlbums(list, 2);
            return new AlbumList(page(list, p));
        });
    }

    /** "like_count" albums for a device: the content server knows no listener, so the most collected. */
    public static void getGuessLikeAlbum(Map<String, String> params, IDataCallBack<GussLikeAlbumList> callBack) {
        request(params, callBack, (c, p) -> {
            long count = number(p, "like_count", 3);
            List<Album> all = new ArrayList<Album>();
            for (Catalogue.AlbumEntry a : c.albums.values()) {
                all.add(a.album);
            }
            sortAlbums(all, 3);
            return new GussLikeAlbumList(new ArrayList<>(all.subList(0, (int) Math.min(Math.max(count, 0), all.size()))));
        });
    }

    public static void getProvinces(Map<String, String> params, IDataCallBack<ProvinceList> callBack) {
        request(params, callBack, (c, p) -> new ProvinceList(new ArrayList<>(c.provinces)));
    }

    /** Radios of a "radio_type" (1 national, 2 provincial, 3 network), provincial ones of "province_code" when given. */
    public static void getRadios(Map<String, String> params, IDataCallBack<RadioList> callBack) {
        request(params, callBack, (c, p) -> {
            long type = requiredNumber(p, "radio_type");
            long province = number(p, "province_code", 0);
            List<Catalogue.RadioEntry> list = new ArrayList<Catalogue.RadioEntry>();
            for (Catalogue.RadioEntry r : c.radios) {
                if (r.radioType == type && (province == 0 || r.provinceCode == province)) {
                    list.add(r);
                }
            }
            return new RadioList(page(radios(list), p));
        });
    }

    /** The radios of a city ("city_code", or a district's code in it). */
    public static void getRadiosByCity(Map<String, String> params, IDataCallBack<RadioList> callBack) {
        request(params, callBack, (c, p) -> {
            String city = required(p, "city_code").trim();
            // A district's code stands for its city: the municipalities 11, 12, 31 and 50 by their
            // first two digits, the other cities by their first four.
            if (city.length() == 6) {
                String province = city.substring(0, 2);
                city = Arrays.asList("11", "12", "31", "50").contains(province) ? province + "0000"
                        : city.substring(0, 4) + "00";
            }
            List<Catalogue.RadioEntry> list = new ArrayList<Catalogue.RadioEntry>();
            for (Catalogue.RadioEntry r : c.radios) {
                if (city.equals(r.cityCode)) {
                    list.add(r);
                }
            }
            return new RadioList(page(radios(list), p));
        });
    }

    /** The "radio_count" most listened radios. */
    public static void getRankRadios(Map<String, String> params, IDataCallBack<RadioList> callBack) {
        request(params, callBack, (c, p) -> {
            long count = requiredNumber(p, "radio_count");
            List<Radio> list = radios(c.radios);
            Collections.sort(list, (a, b) -> Long.compare(b.getRadioPlayCount(), a.getRadioPlayCount()));
            return new RadioList(new ArrayList<>(list.subList(0, (int) Math.min(Math.max(count, 0), list.size()))));
        });
    }

    /** A radio's programmes on a "weekday" (0 Sunday to 6 Saturday; none: every day's programmes). */
    public static void getSchedules(Map<String, String> params, IDataCallBack<ScheduleList> callBack) {
        request(params, callBack, (c, p) -> {
            long id = requiredNumber(p, "radio_id");
            long weekday = number(p, "weekday", -1);
            List<Schedule> list = new ArrayList<Schedule>();
            for (Catalogue.RadioEntry r : c.radios) {
                if (r.radio.getDataId() != id) {
                    continue;
                }
                for (int i = 0; i < r.schedules.size(); i++) {
                    int day = r.weekdays.get(i);
                    if (day < 0 || weekday < 0 || day == weekday) {
                        list.add(r.schedules.get(i));
                    }
                }
            }
            return new ScheduleList(list);
        });
    }

    /** The rankings of a "rank_type". */
    public static void getRankList(Map<String, String> params, IDataCallBack<RankList> callBack) {
        request(params, callBack, (c, p) -> {
            long type = requiredNumber(p, "rank_type");
            List<Rank> list = new ArrayList<Rank>();
            for (Catalogue.RankEntry r : c.ranks) {
                if (r.rankType == type) {
                    list.add(r.rank);
                }
            }
            return new RankList(list);
        });
    }

    public static void getRankAlbumList(Map<String, String> params, IDataCallBack<RankAlbumList> callBack) {
        request(params, callBack, (c, p) -> {
            Catalogue.RankEntry r = rank(c, p);
            return new RankAlbumList(r.tracks ? new ArrayList<Album>() : page(c.rankAlbums(r), p));
        });
    }

    public static void getRankTrackList(Map<String, String> params, IDataCallBack<RankTrackList> callBack) {
        request(params, callBack, (c, p) -> {
            Catalogue.RankEntry r = rank(c, p);
            return new RankTrackList(r.tracks ? page(c.rankTracks(r), p) : new ArrayList<Track>());
        });
    }

    /** Columns, the latest released first. */
    public static void getColumnList(Map<String, String> params, IDataCallBack<ColumnList> callBack) {
        request(params, callBack, (c, p) -> {
            List<Column> list = new ArrayList<Column>();
            for (Catalogue.ColumnEntry e : c.columns) {
                list.add(e.column);
            }
            Collections.sort(list, (a, b) -> Long.compare(b.getReleasedAt(), a.getReleasedAt()));
            return new ColumnList(page(list, p));
        });
    }

    /** A column's albums (ColumnDetailAlbum) or tracks (ColumnDetailTrack), by its "id". */
    public static void getComlumnDetail(Map<String, String> params, IDataCallBack<ColumnDetail> callBack) {
        request(params, callBack, (c, p) -> {
            long id = requiredNumber(p, "id");
            for (Catalogue.ColumnEntry e : c.columns) {
                if (e.column.getColumnId() != id) {
                    continue;
                }
                if (e.column.getColumnContentType() == 2) {
                    List<Track> list = new ArrayList<Track>();
                    for (long t : e.ids) {
                        if (c.tracks.containsKey(t)) {
                            list.add(c.tracks.get(t));
                        }
                    }
                    return new ColumnDetailTrack(list);
                }
                List<Album> list = new ArrayList<Album>();
                for (long a : e.ids) {
                    if (c.albums.containsKey(a)) {
                        list.add(c.albums.get(a).album);
                    }
                }
                return new ColumnDetailAlbum(list);
            }
            throw new ParamException("no column " + id);
        });
    }

    public static void getAnnouncerCategoryList(Map<String, String> params, IDataCallBack<AnnouncerCategoryList> callBack) {
        request(params, callBack, (c, p) -> new AnnouncerCategoryList(new ArrayList<>(c.announcerCategories)));
    }

    /** The announcers of a "vcategory_id"; calc_dimension 1: most followed first, 2: newest first. */
    public static void getAnnouncerList(Map<String, String> params, IDataCallBack<AnnouncerList> callBack) {
        request(params, callBack, (c, p) -> {
            long category = requiredNumber(p, "vcategory_id");
            final long dimension = number(p, "calc_dimension", 1);
            List<Announcer> list = new ArrayList<Announcer>();
            for (Announcer a : c.announcers) {
                if (a.getvCategoryId() == category) {
                    list.add(a);
                }
            }
            Collections.sort(list, (a, b) -> dimension == 2 ? Long.compare(b.getAnnouncerId(), a.getAnnouncerId())
                            : Long.compare(b.getFollowerCount(), a.getFollowerCount()));
            return new AnnouncerList(page(list, p));
        });
    }

    // Calls of the real server that the program never makes: this content server does not serve them.

    public static void getHotTracks(Map<String, String> params, IDataCallBack<TrackHotList> callBack) {
        notServed(callBack);
    }

    public static void getBatchTracks(Map<String, String> params, IDataCallBack<BatchTrackList> callBack) {
        notServed(callBack);
    }

    public static void getUpdateBatch(Map<String, String> params, IDataCallBack<UpdateBatchList> callBack) {
        notServed(callBack);
    }

    public static void getRecommendDownloadList(Map<String, String> params, IDataCallBack<RecommendDownload> callBack) {
        notServed(callBack);
    }

    public static void getLastPlayTracks(Map<String, String> params, IDataCallBack<LastPlayTrackList> callBack) {
        notServed(callBack);
    }

    public static void getRelativeAlbumsUseTrackId(Map<String, String> params, IDataCallBack<RelativeAlbums> callBack) {
        notServed(callBack);
    }

    public static void getProgram(Map<String, String> params, IDataCallBack<ProgramList> callBack) {
        notServed(callBack);
    }

    public static void getSearchedRadios(Map<String, String> params, IDataCallBack<RadioList> callBack) {
        notServed(callBack);
    }

    public static void getRadiosByIds(Map<String, String> params, IDataCallBack<RadioListById> callBack) {
        notServed(callBack);
    }

    public static void getRankBannerList(Map<String, String> params, IDataCallBack<RankBannerList> callBack) {
        notServed(callBack);
    }

    public static void getDiscoveryBannerList(Map<String, String> params, IDataCallBack<DiscoveryBannerList> callBack) {
        notServed(callBack);
    }

    public static void getCategoryBannerList(Map<String, String> params, IDataCallBack<CategoryBannerList> callBack) {
        notServed(callBack);
    }

    public static void getColdbootGenres(Map<String, String> params, IDataCallBack<GenreList> callBack) {
        notServed(callBack);
    }

    public static void getColdbootSubGenres(Map<String, String> params, IDataCallBack<SubGenreList> callBack) {
        notServed(callBack);
    }

    public static void getColdBootTag(Map<String, String> params, IDataCallBack<ColdBootTag> callBack) {
        notServed(callBack);
    }

    public static void postColdBootTag(Map<String, String> params, IDataCallBack<PostResponse> callBack) {
        notServed(callBack);
    }

    public static void getColdBootDetail(Map<String, String> params, IDataCallBack<ColdBootDetail> callBack) {
        notServed(callBack);
    }
}
