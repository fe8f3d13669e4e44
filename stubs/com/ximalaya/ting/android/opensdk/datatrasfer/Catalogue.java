/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.datatrasfer;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.announcer.AnnouncerCategory;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.HumanRecommendCategory;
import com.ximalaya.ting.android.opensdk.model.column.Column;
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.ranks.Rank;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.word.HotWord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The content the stand-in server answers from, read from one JSON data file (the app's asset
 * xmly_catalogue.json). Every property whose name contains "Url" holds a path relative to the
 * media base (or a full URL, kept as it is); the base is the data file's "media_base" unless the
 * app setting gives another. An album's and a radio's smaller covers default to the large one. A
 * track takes its album's covers and announcer, its order number from
 * its place in the album, and its download and 32 kbit/s URLs from playUrl64 when it has none. A
 * radio programme plays its listenBackUrl, else the radio's live stream.
 */
final class Catalogue {

    static final class AlbumEntry {
        Album album;
        long categoryId;
        final List<Track> tracks = new ArrayList<Track>();
    }

    static final class RadioEntry {
        Radio radio;
        int radioType;
        long provinceCode;
        String cityCode;
        final List<Schedule> schedules = new ArrayList<Schedule>();
        final List<Integer> weekdays = new ArrayList<Integer>();
    }

    static final class RankEntry {
        Rank rank;
        int rankType;
        long categoryId;
        boolean tracks;
        String key;
    }

    static final class ColumnEntry {
        Column column;
        final List<Long> ids = new ArrayList<Long>();
    }

    final List<Category> categories = new ArrayList<Category>();
    final List<HumanRecommendCategory> recommendCategories = new ArrayList<HumanRecommendCategory>();
    final Map<Long, List<Tag>> tags = new HashMap<Long, List<Tag>>();
    final Map<Long, AlbumEntry> albums = new LinkedHashMap<Long, AlbumEntry>();
    final Map<Long, Track> tracks = new HashMap<Long, Track>();
    final Map<Track, AlbumEntry> trackAlbum = new HashMap<Track, AlbumEntry>();
    final List<Announcer> announcers = new ArrayList<Announcer>();
    final List<AnnouncerCategory> announcerCategories = new ArrayList<AnnouncerCategory>();
    final List<RadioEntry> radios = new ArrayList<RadioEntry>();
    final List<Province> provinces = new ArrayList<Province>();
    final List<RankEntry> ranks = new ArrayList<RankEntry>();
    final List<ColumnEntry> columns = new ArrayList<ColumnEntry>();
    final List<HotWord> hotWords = new ArrayList<HotWord>();

    /** The base written in the data file. */
    static String fileBase(String json) {
        JsonElement base = JsonParser.parseString(json).getAsJsonObject().get("media_base");
        return base == null ? "" : base.getAsString();
    }

    Catalogue(String json, String base) {
        Gson gson = new Gson();
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        resolve(root, base);

        for (JsonElement e : array(root, "categories")) {
            JsonObject c = e.getAsJsonObject();
            categories.add(gson.fromJson(c, Category.class));
            recommendCategories.add(make(HumanRecommendCategory.class,
                    "categoryId", c.get("id").getAsLong(), "categoryName", c.get("categoryName").getAsString()));
            List<Tag> names = new ArrayList<Tag>();
            for (JsonElement t : array(c, "tags")) {
                names.add(make(Tag.class, "tagName", t.getAsString()));
            }
            tags.put(c.get("id").getAsLong(), names);
        }

        Map<Long, JsonObject> announcerJson = new HashMap<Long, JsonObject>();
        for (JsonElement e : array(root, "announcers")) {
            JsonObject a = e.getAsJsonObject();
            a.addProperty("releasedAlbumCount", 0);
            a.addProperty("releasedTrackCount", 0);
            announcerJson.put(a.get("announcerId").getAsLong(), a);
        }
        for (JsonElement e : array(root, "albums")) {
            JsonObject a = announcerJson.get(e.getAsJsonObject().get("announcerId").getAsLong());
            a.addProperty("releasedAlbumCount", a.get("releasedAlbumCount").getAsLong() + 1);
            a.addProperty("releasedTrackCount", a.get("releasedTrackCount").getAsLong()
                    + array(e.getAsJsonObject(), "tracks").size());
        }
        for (JsonObject a : announcerJson.values()) {
            announcers.add(gson.fromJson(a, Announcer.class));
        }
        Collections.sort(announcers, (a, b) -> Long.compare(a.getAnnouncerId(), b.getAnnouncerId()));
        for (JsonElement e : array(root, "announcerCategories")) {
            announcerCategories.add(gson.fromJson(e, AnnouncerCategory.class));
        }

        for (JsonElement e : array(root, "albums")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject announcer = announcerJson.get(a.get("announcerId").getAsLong());
            a.add("announcer", announcer);
            defaultTo(a, "coverUrlLarge", "coverUrlMiddle", "coverUrlSmall");
            JsonArray list = array(a, "tracks");
            a.addProperty("includeTrackCount", list.size());
            AlbumEntry entry = new AlbumEntry();
            entry.album = gson.fromJson(a, Album.class);
            entry.categoryId = a.get("categoryId").getAsLong();
            for (int i = 0; i < list.size(); i++) {
                JsonObject t = list.get(i).getAsJsonObject();
                copyIfAbsent(a, t, "coverUrlLarge", "coverUrlMiddle", "coverUrlSmall", "announcer");
                if (!t.has("orderNum")) {
                    t.addProperty("orderNum", i + 1);
                }
                if (!t.has("downloadUrl")) {
                    t.add("downloadUrl", t.get("playUrl64"));
                }
                if (!t.has("playUrl32")) {
                    t.add("playUrl32", t.get("playUrl64"));
                }
                Track track = gson.fromJson(t, Track.class);
                entry.tracks.add(track);
                tracks.put(track.getDataId(), track);
                trackAlbum.put(track, entry);
            }
            albums.put(entry.album.getId(), entry);
        }

        for (JsonElement e : array(root, "radios")) {
            JsonObject r = e.getAsJsonObject();
            defaultTo(r, "coverUrlLarge", "coverUrlSmall");
            RadioEntry entry = new RadioEntry();
            entry.radio = gson.fromJson(r, Radio.class);
            entry.radioType = r.get("radioType").getAsInt();
            entry.provinceCode = r.has("provinceCode") ? r.get("provinceCode").getAsLong() : 0;
            entry.cityCode = r.has("cityCode") ? r.get("cityCode").getAsString() : null;
            JsonArray list = array(r, "schedules");
            for (int i = 0; i < list.size(); i++) {
                JsonObject s = list.get(i).getAsJsonObject();
                JsonObject program = new JsonObject();
                program.add("programName", s.get("programName"));
                program.add("backPicUrl", s.has("backPicUrl") ? s.get("backPicUrl") : r.get("coverUrlLarge"));
                JsonObject schedule = new JsonObject();
                schedule.addProperty("id", entry.radio.getDataId() * 100 + i);
                schedule.add("trackTitle", s.get("programName"));
                schedule.add("relatedProgram", program);
                schedule.add("coverUrlLarge", program.get("backPicUrl"));
                schedule.add("coverUrlMiddle", program.get("backPicUrl"));
                schedule.add("startTime", s.get("startTime"));
                schedule.add("endTime", s.get("endTime"));
                schedule.add("playUrl64", s.has("listenBackUrl") ? s.get("listenBackUrl") : r.get("rate64AacUrl"));
                entry.schedules.add(gson.fromJson(schedule, Schedule.class));
                entry.weekdays.add(s.has("weekday") ? s.get("weekday").getAsInt() : -1);
            }
            radios.add(entry);
        }
        for (JsonElement e : array(root, "provinces")) {
            provinces.add(gson.fromJson(e, Province.class));
        }

        for (JsonElement e : array(root, "ranks")) {
            JsonObject k = e.getAsJsonObject();
            RankEntry entry = new RankEntry();
            entry.key = k.get("rankKey").getAsString();
            entry.rankType = k.get("rankType").getAsInt();
            entry.categoryId = k.get("categoryId").getAsLong();
            entry.tracks = "track".equals(k.get("rankContentType").getAsString());
            JsonArray items = new JsonArray();
            List<?> first = entry.tracks ? rankTracks(entry) : rankAlbums(entry);
            for (int i = 0; i < first.size() && i < 3; i++) {
                JsonObject item = new JsonObject();
                Object o = first.get(i);
                item.addProperty("title", o instanceof Track ? ((Track) o).getTrackTitle() : ((Album) o).getAlbumTitle());
                items.add(item);
            }
            k.add("rankItemList", items);
            entry.rank = gson.fromJson(k, Rank.class);
            ranks.add(entry);
        }

        for (JsonElement e : array(root, "columns")) {
            ColumnEntry entry = new ColumnEntry();
            entry.column = gson.fromJson(e, Column.class);
            for (JsonElement id : array(e.getAsJsonObject(), "ids")) {
                entry.ids.add(id.getAsLong());
            }
            columns.add(entry);
        }
        for (JsonElement e : array(root, "hotWords")) {
            hotWords.add(make(HotWord.class, "searchword", e.getAsString()));
        }
    }

    /** A ranking's albums: those of its category (0: all), most played first. */
    List<Album> rankAlbums(RankEntry rank) {
        List<Album> list = new ArrayList<Album>();
        for (AlbumEntry a : albums.values()) {
            if (rank.categoryId == 0 || a.categoryId == rank.categoryId) {
                list.add(a.album);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getPlayCount(), a.getPlayCount()));
        return list;
    }

    /** A ranking's tracks: those of its category's albums (0: all), most played first. */
    List<Track> rankTracks(RankEntry rank) {
        List<Track> list = new ArrayList<Track>();
        for (AlbumEntry a : albums.values()) {
            if (rank.categoryId == 0 || a.categoryId == rank.categoryId) {
                list.addAll(a.tracks);
            }
        }
        Collections.sort(list, (a, b) -> Integer.compare(b.getPlayCount(), a.getPlayCount()));
        return list;
    }

    /** A model object with the given property values (name, value, name, value...). */
    static <T> T make(Class<T> cls, Object... properties) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < properties.length; i += 2) {
            Object v = properties[i + 1];
            if (v instanceof Number) {
                o.addProperty((String) properties[i], (Number) v);
            } else {
                o.addProperty((String) properties[i], (String) v);
            }
        }
        return new Gson().fromJson(o, cls);
    }

    private static JsonArray array(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    private static void copyIfAbsent(JsonObject from, JsonObject to, String... names) {
        for (String name : names) {
            if (!to.has(name) && from.has(name)) {
                to.add(name, from.get(name));
            }
        }
    }

    /** Gives the named properties the value of another where they have none. */
    private static void defaultTo(JsonObject o, String from, String... names) {
        for (String name : names) {
            if (!o.has(name) && o.has(from)) {
                o.add(name, o.get(from));
            }
        }
    }

    /** Puts the base before every relative path held by a property whose name contains "Url". */
    private static void resolve(JsonElement e, String base) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                resolve(c, base);
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> p : e.getAsJsonObject().entrySet()) {
                JsonElement v = p.getValue();
                if (p.getKey().contains("Url") && v.isJsonPrimitive()) {
                    String path = v.getAsString();
                    if (!path.isEmpty() && !path.contains("://") && !path.startsWith("/")) {
                        p.setValue(new JsonPrimitive(
                                base.isEmpty() || base.endsWith("/") ? base + path : base + "/" + path));
                    }
                } else {
                    resolve(v, base);
                }
            }
        }
    }
}
