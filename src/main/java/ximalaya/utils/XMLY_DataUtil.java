/*
 * Wraps Ximalaya open SDK CommonRequest calls for categories, albums, tracks, search, live radio,
 * rankings, columns, banners, cold-boot tags and announcers. Every request method creates a fresh
 * HashMap of string keys and string values, fills it from its arguments, and passes it with an
 * anonymous IDataCallBack to a CommonRequest method. Methods that take an XMLY_Data_Listener pass
 * the typed result to listener.onData on success, tagged with a string equal to the method's own
 * name, so one listener can serve many requests and switch on that tag. Numbers become text
 * through string concatenation, and most integer paging values are sent only when positive.
 */
package ximalaya.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PostResponse;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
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
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.category.HumanRecommendCategoryList;
import com.ximalaya.ting.android.opensdk.model.coldboot.ColdBootDetail;
import com.ximalaya.ting.android.opensdk.model.coldboot.ColdBootTag;
import com.ximalaya.ting.android.opensdk.model.coldboot.GenreList;
import com.ximalaya.ting.android.opensdk.model.coldboot.SubGenreList;
import com.ximalaya.ting.android.opensdk.model.column.ColumnDetail;
import com.ximalaya.ting.android.opensdk.model.column.ColumnList;
import com.ximalaya.ting.android.opensdk.model.download.RecommendDownload;
import com.ximalaya.ting.android.opensdk.model.live.program.ProgramList;
import com.ximalaya.ting.android.opensdk.model.live.provinces.ProvinceList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList;
import com.ximalaya.ting.android.opensdk.model.ranks.RankAlbumList;
import com.ximalaya.ting.android.opensdk.model.ranks.RankList;
import com.ximalaya.ting.android.opensdk.model.ranks.RankTrackList;
import com.ximalaya.ting.android.opensdk.model.tag.TagList;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.LastPlayTrackList;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.TrackHotList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.model.word.HotWordList;
import com.ximalaya.ting.android.opensdk.model.word.SuggestWords;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

import ximalaya.XMLY_Data_Listener;

public class XMLY_DataUtil {
	/**
	 * Each constructor fills at most one of these two fields; the no-argument constructor leaves
	 * both null.
	 */
	Context mContext = null;
	Handler mHandler = null;

	public XMLY_DataUtil() {};
	
	public XMLY_DataUtil(Context context) {
		mContext = context;
	}
	
	public XMLY_DataUtil(Handler handler) {
		mHandler = handler;
	}
	
	/**
	 * Sends an empty parameter map; on success the whole CategoryList reaches the listener under
	 * the tag "getCategories".
	 */
	public void getCategories(final XMLY_Data_Listener listener) {
		Map<String, String> map = new HashMap<String, String>();
		CommonRequest.getCategories(map, new IDataCallBack<CategoryList>() {

			@Override
			public void onSuccess(CategoryList object) {
				listener.onData("getCategories", object);
			}

			@Override
			public void onError(int code, String message) {

			}
		});
	}
	
	/**
	 * category_id is always sent, but type is sent only when it is zero or greater, so zero is a
	 * real value and only a negative type leaves the key out. Example: getTags(l, 3, 0) sends
	 * category_id=3 and type=0, while getTags(l, 3, -1) sends only category_id=3.
	 */
	public void getTags(final XMLY_Data_Listener listener, long category_id, int type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("category_id", "" + category_id);
		if(type >= 0) {
			map.put("type", "" + type);
		}
		CommonRequest.getTags(map, new IDataCallBack<TagList>() {
			@Override
			public void onSuccess(TagList object) {
				listener.onData("getTags", object);
			}

			@Override
			public void onError(int code, String message) {

			}
		});
	}
	
	/**
	 * mCategoryId goes in as given, even when null or empty, while tag_name is added only for a
	 * non-empty string and calc_dimension is fixed at "1". mPageNum maps to the page key and
	 * pagenum to count, each only when above zero. Example: getAlbums(l, "2", "", 0, 20) sends
	 * category_id=2, calc_dimension=1 and count=20, with no page or tag_name.
	 */
	public void getAlbums(final XMLY_Data_Listener listener, String mCategoryId, String mTagName, int mPageNum, int pagenum) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("category_id", mCategoryId);
		if (!TextUtils.isEmpty(mTagName)) {
			map.put("tag_name", mTagName);
		}
		map.put("calc_dimension", "1");
		if(mPageNum > 0) {
			map.put("page", "" + mPageNum);
		}
		
		if(pagenum > 0) {
			map.put("count", "" + pagenum);
		}
		CommonRequest.getAlbums(map, new IDataCallBack<AlbumList>() {
			
			@Override
			public void onSuccess(AlbumList object) {
				listener.onData("getAlbums", object);
			}
			
			@Override
			public void onError(int code, String message) {
				// Failures are written only to the debug log under the tag DataUtilLog as "code ,
				// message"; the listener receives no call on this path.
				Log.d("DataUtilLog", code+" , "+message);
			}
		});
	}
	
	
	/**
	 * The boolean picks the order, true giving sort=asc and false giving sort=desc. Unlike most
	 * methods here, page and count are always sent, even when zero or negative, so getTracks(l,
	 * 88, true, 0, 20) still sends page=0 alongside count=20.
	 */
	public void getTracks(final XMLY_Data_Listener listener, long id, boolean sort, int page, int pagesize) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("album_id", "" + id);
		
		if(sort) {
			map.put("sort", "asc");
		} else {
			map.put("sort", "desc");
		}
		map.put("page", "" + page);
		map.put("count", "" + pagesize);
		
		CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {
			
			@Override
			public void onSuccess(TrackList object) {
				listener.onData("getTracks", object);
			}
			
			@Override
			public void onError(int code, String message) {
				
			}
		});
		
	}
	
	/**
	 * album_ids passes through unchanged as the ids value, so the caller must already have joined
	 * the album ids into one string; the result reaches the listener as "getBatch".
	 */
	public void getBatch(final XMLY_Data_Listener listener, String album_ids) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("ids", album_ids);
		CommonRequest.getBatch(map, new IDataCallBack<BatchAlbumList>() {
			
			@Override
			public void onSuccess(BatchAlbumList object) {
				listener.onData("getBatch", object);
			}
			
			@Override
			public void onError(int code, String message) {
				
			}
		});
	
	}
	
	/**
	 * The page arrives as a string and is put in without any emptiness check, so a null or empty
	 * value is stored as is; only tag_name is filtered through TextUtils.isEmpty.
	 */
	public void getHotTracks(String mCategoryId, String mTagName, String mPageNum) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("category_id", mCategoryId);
		if (!TextUtils.isEmpty(mTagName)) {
			map.put("tag_name", mTagName);
		}
		map.put("page", mPageNum);
		CommonRequest.getHotTracks(map, new IDataCallBack<TrackHotList>() {
			
			@Override
			public void onSuccess(TrackHotList object) {
			}
			
			@Override
			public void onError(int code, String message) {
			}
		});
		
	}
	
	/**
	 * track_ids is sent unchanged under the key ids, the same key that getBatch and getUpdateBatch
	 * use for album ids.
	 */
	public void getBatchTracks(String track_ids) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("ids", track_ids);
		CommonRequest.getBatchTracks(map, new IDataCallBack<BatchTrackList>() {
			
			@Override
			public void onSuccess(BatchTrackList object) {
			}
			
			@Override
			public void onError(int code, String message) {
			}
		});
	
	}
	
	
	
	/**
	 * q is always stored, even when null or empty; category_id, page and count are each added only
	 * for values above zero. Example: getSearchedAlbums(l, "news", 0, 1, 0) sends q=news and
	 * page=1 and nothing else.
	 */
	public void getSearchedAlbums(final XMLY_Data_Listener listener, String q, long mCategoryId, int mPageNum, int size) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("q", q);
		if(mCategoryId > 0) {
			map.put("category_id", "" + mCategoryId);
		}
		
		if(mPageNum > 0) {
			map.put("page", "" + mPageNum);
		}
		
		if(size > 0)
			map.put("count", "" + size);
		
		CommonRequest.getSearchedAlbums(map, new IDataCallBack<SearchAlbumList>() {
			
			@Override
			public void onSuccess(SearchAlbumList object) {
				listener.onData("getSearchedAlbums", object);
			}
			
			@Override
			public void onError(int code, String message) {
				
			}
		});
	}
	
	/**
	 * Follows the same filtering as getSearchedAlbums, with pagesize mapped to the count key and
	 * the result tagged "getSearchedTracks".
	 */
	public void getSearchedTracks(final XMLY_Data_Listener listener, String q, long mCategoryId, int mPageNum, int pagesize) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("q", q);
		if(mCategoryId > 0) {
			map.put("category_id", "" + mCategoryId);
		}
		
		if(mPageNum > 0) {
			map.put("page", "" + mPageNum);
		}
		
		if(pagesize > 0)
			map.put("count", "" + pagesize);
		
		CommonRequest.getSearchedTracks(map, new IDataCallBack<SearchTrackList>() {
			
			@Override
			public void onSuccess(SearchTrackList object) {
				listener.onData("getSearchedTracks", object);
			}
			
			@Override
			public void onError(int code, String message) {
				
			}
		});
	}
	
	
	/**
	 * Sends an empty map; the HumanRecommendCategoryList reaches the listener under
	 * "getRecommendCategory".
	 */
	public void getRecommendCategory(final XMLY_Data_Listener listener) {
		Map<String, String> map = new HashMap<String, String>();
		CommonRequest.getRecommendCategory(map, new IDataCallBack<HumanRecommendCategoryList>() {
			
			@Override
			public void onSuccess(HumanRecommendCategoryList object) {
				listener.onData("getRecommendCategory", object);
			}
			
			@Override
			public void onError(int code, String message) {
				
			}
		});
	}
	
	/**
	 * Calls the same CommonRequest.getAlbums as getAlbums, but page arrives as a string and is
	 * dropped when empty, and no calc_dimension or count key is set.
	 */
	public void getAllAlbums(String category_id, String tag_name, String page) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("category_id", category_id);
		if(!TextUtils.isEmpty(tag_name)) {
			map.put("tag_name", tag_name);
		}
		if(!TextUtils.isEmpty(page)) {
			map.put("page", page);
		}
		CommonRequest.getAlbums(map, new IDataCallBack<AlbumList>() {
			
			@Override
			public void onSuccess(AlbumList object) {
				
			}
			
			@Override
			public void onError(int code, String message) {
			
			}
		});
	}
	
	
	/**
	 * album_ids is sent unchanged under the key ids.
	 */
	public void getUpdateBatch(String album_ids) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("ids", album_ids);
		CommonRequest.getUpdateBatch(map, new IDataCallBack<UpdateBatchList>() {
			
			@Override
			public void onSuccess(UpdateBatchList object) {
				
			}
			
			@Override
			public void onError(int code, String message) {
				
			}
		});
	}
	
	/**
	 * The album key here is spelled albumId, not album_id as in getTracks and getLastPlayTracks,
	 * so it must keep this exact spelling; page is fixed at 1 and count at 100 whatever the caller
	 * wants.
	 */
	public void getRelativeAlbums(final XMLY_Data_Listener listener, String albumid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("albumId", albumid);
		map.put("page", "1");
		map.put("count", "100");
		CommonRequest.getRelativeAlbums(map, new IDataCallBack<RelativeAlbums>() {
			
			@Override
			public void onSuccess(RelativeAlbums object) {
				listener.onData("getRelativeAlbums", object);
			}
			
			@Override
			public void onError(int code, String message) {
				
			}
		});
	}
	
	/**
	 * calc_dimension is always sent as given, while page is added only when it is a non-empty
	 * string.
	 */
	public void getRecommendDownloadList(String calc_dimension, String page) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("calc_dimension", calc_dimension);
		if(!TextUtils.isEmpty(page)) {
			map.put("page", page);
		}
		CommonRequest.getRecommendDownloadList(map, new IDataCallBack<RecommendDownload>() {
			
			@Override
			public void onSuccess(RecommendDownload object) {
				
			}
			
			@Override
			public void onError(int code, String message) {
				
			}
		});
	}
	
	/**
	 * album_id is always sent; track_id is added only when non-empty, so passing null or "" asks
	 * by album alone.
	 */
	public void getLastPlayTracks(String album_id, String track_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("album_id", album_id);
		if(!TextUtils.isEmpty(track_id)) {
			map.put("track_id", track_id);
		}
		CommonRequest.getLastPlayTracks(map, new IDataCallBack<LastPlayTrackList>() {
			
			@Override
			public void onSuccess(LastPlayTrackList object) {
				
			}
			
			@Override
			public void onError(int code, String message) {
				
			}
		});
	}
	
	
	/**
	 * top is always sent, including zero or a negative number; getHotWords(l, 10) sends top=10.
	 */
	public void getHotWords(final XMLY_Data_Listener listener, int top) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("top", "" + top);
		CommonRequest.getHotWords(map, new IDataCallBack<HotWordList>() {
			
			@Override
			public void onSuccess(HotWordList object) {
				listener.onData("getHotWords", object);
			}
			
			@Override
			public void onError(int code, String message) {
				
			}
		});
	}
	
	/**
	 * q is sent unchanged with no emptiness check, unlike getSearchedRadios, which drops an empty
	 * query.
	 */
	public void getSuggestWord(final XMLY_Data_Listener listener, String q) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("q", q);
		CommonRequest.getSuggestWord(map, new IDataCallBack<SuggestWords>() {
			
			@Override
			public void onSuccess(SuggestWords object) {
				listener.onData("getSuggestWord", object);
			}
			
			@Override
			public void onError(int code, String message) {
				
			}
		});
	}
	
	/**
	 * Keys the request by track_id rather than by album, unlike getRelativeAlbums.
	 */
	public void getRelativeAlbumsUseTrackId(String trackId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("track_id", trackId);
		CommonRequest.getRelativeAlbumsUseTrackId(map, new IDataCallBack<RelativeAlbums>() {
			
			@Override
			public void onSuccess(RelativeAlbums object) {
				
			}
			
			@Override
			public void onError(int code, String message) {
				
			}
		});
	}

	/**
	 * aid is always sent; page and count are added only when above zero, so
	 * getAlbumsByAnnouncer(l, 7, 0, 0) sends aid=7 alone.
	 */
	public void getAlbumsByAnnouncer(final XMLY_Data_Listener listener, long aid, int page, int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", "" + aid);
		if(page > 0) {
			map.put("page", "" + page);
		}
		if(count > 0) {
			map.put("count", "" + count);
		}
		CommonRequest.getAlbumsByAnnouncer(map, new IDataCallBack<AlbumList>() {

			@Override
			public void onSuccess(AlbumList albumList) {
				listener.onData("getAlbumsByAnnouncer", albumList);
			}

			@Override
			public void onError(int i, String s) {

			}
		});

	}
	
	/**
	 * Both values are strings passed through unchanged, so the caller must format like_count as
	 * text itself, for example "10".
	 */
	public void getGuessLikeAlbum(final XMLY_Data_Listener listener, String device_id, String like_count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("device_id", device_id);
		map.put("like_count", like_count);
		CommonRequest.getGuessLikeAlbum(map, new IDataCallBack<GussLikeAlbumList>() {
			
			@Override
			public void onSuccess(GussLikeAlbumList object) {
				listener.onData("getGuessLikeAlbum", object);
			}
			
			@Override
			public void onError(int code, String message) {
				
			}
		});
	}
	
	/**
	 * calc_dimension is sent only when above zero here, whereas getAlbums always sends 1 and
	 * getAnnouncerList always sends its argument. Example: getUpToDateAlbums(l, 6, null, 0, 2, 30)
	 * sends category_id=6, page=2 and count=30, with no tag_name or calc_dimension.
	 */
	public void getUpToDateAlbums(final XMLY_Data_Listener listener, long category_id, String tag_name, int calc_dimension, int page, int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("category_id", "" + category_id);
		if(!TextUtils.isEmpty(tag_name)) {
			map.put("tag_name", "" + tag_name);
		} 
		if(calc_dimension > 0) {
			map.put("calc_dimension", "" + calc_dimension);
		}
		if(page > 0) {
			map.put("page", "" + page);
		}
		if(count > 0) {
			map.put("count", "" + count);
		}

		CommonRequest.getUpToDateAlbums(map, new IDataCallBack<AlbumList>() {
			
			@Override
			public void onSuccess(AlbumList object) {
				listener.onData("getUpToDateAlbums", object);
			}
			
			@Override
			public void onError(int code, String message) {
				
			}
		});
	}
	
	//直播
	public void getProvinces(final XMLY_Data_Listener listener) {
		// Sends an empty map; the ProvinceList reaches the listener under "getProvinces".
		Map<String, String> map = new HashMap<String, String>();
		
		CommonRequest.getProvinces(map, new IDataCallBack<ProvinceList>() {
			
			@Override
			public void onSuccess(ProvinceList object) {
				listener.onData("getProvinces", object);
			}
			
			@Override
			public void onError(int code, String message) {
				
			}
		});
	}
	
	/**
	 * radio_type is always sent, province_code only when non-empty, and page and count only when
	 * above zero. Example: getRadios(l, 2, "", 1, 0) sends radio_type=2 and page=1.
	 */
	public void getRadios(final XMLY_Data_Listener listener, int radio_type, String province_code, int page, int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("radio_type", "" + radio_type);
		if(!TextUtils.isEmpty(province_code)) {
			map.put("province_code", "" + province_code);
		}
		
		if(page > 0) {
			map.put("page", "" + page);
		}
		if(count > 0) {
			map.put("count", "" + count);
		}
		
		CommonRequest.getRadios(map, new IDataCallBack<RadioList>() {
			
			@Override
			public void onSuccess(RadioList object) {
				listener.onData("getRadios", object);
			}
			
			@Override
			public void onError(int code, String message) {
				
			}
		});
	}
	
	
	/**
	 * weekday is sent when zero or greater, so zero is a real value and only a negative one omits
	 * it; getSchedules(l, 42, -1) sends radio_id=42 alone.
	 */
	public void getSchedules(final XMLY_Data_Listener listener, long radio_id, int weekday) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("radio_id", "" + radio_id);
		if(weekday >= 0) {
			map.put("weekday", "" + weekday);
		}
		
		CommonRequest.getSchedules(map, new IDataCallBack<ScheduleList>() {
			
			@Override
			public void onSuccess(ScheduleList object) {
				listener.onData("getSchedules", object);
			}
			
			@Override
			public void onError(int code, String message) {
				
			}
		});
	}
	
	/**
	 * radio_id is an int here, while getSchedules takes a long; both end up as the same decimal
	 * text in the map.
	 */
	public void getProgram(final XMLY_Data_Listener listener, int radio_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("radio_id", "" + radio_id);
		CommonRequest.getProgram(map, new IDataCallBack<ProgramList>() {
			
			@Override
			public void onSuccess(ProgramList object) {
				listener.onData("getProgram", object);
			}
			
			@Override
			public void onError(int code, String message) {
				
			}
		});
	}
	
	/**
	 * All three keys are optional: with an empty q and both numbers at zero or below, the request
	 * goes out with an empty map.
	 */
	public void getSearchedRadios(final XMLY_Data_Listener listener, int page, int pagenum, String q) {
		Map<String, String> map = new HashMap<String, String>();
		if(!TextUtils.isEmpty(q)) {
			map.put("q", q);
		}
		if(page > 0) {
			map.put("page", "" + page);
		}
		if(pagenum > 0) {
			map.put("count", "" + pagenum);
		}
		CommonRequest.getSearchedRadios(map, new IDataCallBack<RadioList>() {
			
			@Override
			public void onSuccess(RadioList object) {
				listener.onData("getSearchedRadios", object);
			}
			
			@Override
			public void onError(int code, String message) {
				
			}
		});
	}
	
	public void getRadiosByIds(final XMLY_Data_Listener listener, int[] ids) {
		// The int array is turned into one string by XMLY_ToolUtil.getIntArrayToString, and that
		// string is sent unchanged as ids.
		String radio_ids = XMLY_ToolUtil.getIntArrayToString(ids);
		Map<String, String> map = new HashMap<String, String>();
		map.put("ids", radio_ids);
		CommonRequest.getRadiosByIds(map, new IDataCallBack<RadioListById>() {
			
			@Override
			public void onSuccess(RadioListById object) {
				listener.onData("getRadiosByIds", object);
			}
			
			@Override
			public void onError(int code, String message) {
				
			}
		});
	}
	
	public void getRadiosByCity(final XMLY_Data_Listener listener, String city_code, int page, int count) {
		Map<String, String> map = new HashMap<String, String>();
		// Concatenating with "" turns a null city_code into the text "null" rather than leaving
		// the key out.
		map.put("city_code", "" + city_code);
		if(page > 0) {
			map.put("page", "" + page);
		}
		
		if(count > 0) {
			map.put("count", "" + count);
		} 
		
		CommonRequest.getRadiosByCity(map, new IDataCallBack<RadioList>() {
			
			@Override
			public void onSuccess(RadioList object) {
				listener.onData("getRadiosByCity", object);
			}
			
			@Override
			public void onError(int code, String message) {
				
			}
		});
	}

	// 榜单
	public void getRankList(final XMLY_Data_Listener listener, int rank_type) {
		// rank_type is always sent; the RankList reaches the listener under "getRankList".
		Map<String, String> map = new HashMap<String, String>();
		map.put("rank_type", "" + rank_type);
		CommonRequest.getRankList(map, new IDataCallBack<RankList>() {

			@Override
			public void onSuccess(RankList object) {
				listener.onData("getRankList", object);
			}

			@Override
			public void onError(int code, String message) {

			}
		});
	}

	public void getRankAlbumList(final XMLY_Data_Listener listener, String rank_key, int page, int pagesize) {
		Map<String, String> map = new HashMap<String, String>();
		// rank_key is sent unchanged; page and pagesize, mapped to count, are added only when
		// above zero.
		map.put("rank_key", rank_key);

		if (page > 0) {
			map.put("page", "" + page);
		}
		if (pagesize > 0) {
			map.put("count", "" + pagesize);
		}

		CommonRequest.getRankAlbumList(map, new IDataCallBack<RankAlbumList>() {

			@Override
			public void onSuccess(RankAlbumList object) {
				listener.onData("getRankAlbumList", object);
			}

			@Override
			public void onError(int code, String message) {

			}
		});
	}

	public void getRankTrackList(final XMLY_Data_Listener listener, String rank_key, int page, int pagesize) {
		Map<String, String> map = new HashMap<String, String>();
		// Same parameter rules as getRankAlbumList, with the result tagged "getRankTrackList".
		map.put("rank_key", rank_key);

		if (page > 0) {
			map.put("page", "" + page);
		}
		if (pagesize > 0) {
			map.put("count", "" + pagesize);
		}

		CommonRequest.getRankTrackList(map, new IDataCallBack<RankTrackList>() {

			@Override
			public void onSuccess(RankTrackList object) {
				listener.onData("getRankTrackList", object);
			}

			@Override
			public void onError(int code, String message) {

			}
		});
	}

	public void getRankRadios(final XMLY_Data_Listener listener, int radio_count) {
		Map<String, String> map = new HashMap<String, String>();
		// radio_count is always sent, including zero or a negative number.
		map.put("radio_count", "" + radio_count);
		CommonRequest.getRankRadios(map, new IDataCallBack<RadioList>() {

			@Override
			public void onSuccess(RadioList object) {
				listener.onData("getRankRadios", object);
			}

			@Override
			public void onError(int code, String message) {

			}
		});
	}
	
	//查询专辑指定列表
	@Deprecated
	public void getComlumnDetail(final XMLY_Data_Listener listener, long id) {
		// The listener tag uses the same spelling as the SDK method, getComlumnDetail, so listener
		// code that switches on tags must match it exactly.
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", "" + id);
		CommonRequest.getComlumnDetail(map, new IDataCallBack<ColumnDetail>() {

			@Override
			public void onSuccess(ColumnDetail object) {
				listener.onData("getComlumnDetail", object);
			}

			@Override
			public void onError(int code, String message) {

			}
		});
	}
	
	//查询全部专辑指定列表
	public void getColumnList(final XMLY_Data_Listener listener, int page, int size) {
		// Both values are optional, so getColumnList(l, 0, 0) sends an empty map.
		Map<String, String> map = new HashMap<String, String>();
		if (page > 0) {
			map.put("page", "" + page);
		}
		if (size > 0) {
			map.put("count", "" + size);
		}
		
		CommonRequest.getColumnList(map, new IDataCallBack<ColumnList>() {

			@Override
			public void onSuccess(ColumnList object) {
				listener.onData("getColumnList", object);
			}

			@Override
			public void onError(int code, String message) {

			}
		});
	}
	
	//获取投屏的灯箱信息（排行榜）
	public void getRankBannerList(String channel, String app_version, int image_scale) {
		// All three keys are always sent; concatenating with "" turns a null channel or
		// app_version into the text "null".
		Map<String, String> map = new HashMap<String, String>();
		map.put("channel", "" + channel);
		map.put("app_version", "" + app_version);
		map.put("image_scale", "" + image_scale);
		
		CommonRequest.getRankBannerList(map, new IDataCallBack<RankBannerList>() {

			@Override
			public void onSuccess(RankBannerList object) {
			}

			@Override
			public void onError(int code, String message) {

			}
		});
	}
	
	//获取投屏的灯箱信息（发现页）
	public void getDiscoveryBannerList(String channel, String app_version, int image_scale) {
		// Sends the same three keys under the same rules as getRankBannerList.
		Map<String, String> map = new HashMap<String, String>();
		map.put("channel", "" + channel);
		map.put("app_version", "" + app_version);
		map.put("image_scale", "" + image_scale);
		
		CommonRequest.getDiscoveryBannerList(map, new IDataCallBack<DiscoveryBannerList>() {

			@Override
			public void onSuccess(DiscoveryBannerList object) {
			}

			@Override
			public void onError(int code, String message) {

			}
		});
	}
	
	//获取投屏的灯箱信息（分类）
	public void getCategoryBannerList(String channel, String app_version, int image_scale, int category_id, String content_type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("channel", "" + channel);
		map.put("app_version", "" + app_version);
		map.put("image_scale", "" + image_scale);
		map.put("category_id", "" + category_id);
		// The content_type argument is sent under the key banner_content_type, not under its own
		// parameter name.
		map.put("banner_content_type", "" + content_type);
		
		CommonRequest.getCategoryBannerList(map, new IDataCallBack<CategoryBannerList>() {

			@Override
			public void onSuccess(CategoryBannerList object) {
			}

			@Override
			public void onError(int code, String message) {

			}
		});
	}
	
	
	//获取所有精品运营流派标签列表
	public void getColdbootGenres() {
		// Sends an empty map.
		Map<String, String> map = new HashMap<String, String>();
		CommonRequest.getColdbootGenres(map, new IDataCallBack<GenreList>() {

			@Override
			public void onSuccess(GenreList object) {
			}

			@Override
			public void onError(int code, String message) {

			}
		});
	}
	
	//获取所有精品运营标签子流派列表
	public void getColdbootSubGenres() {
		// Sends an empty map.
		Map<String, String> map = new HashMap<String, String>();
		CommonRequest.getColdbootSubGenres(map, new IDataCallBack<SubGenreList>() {

			@Override
			public void onSuccess(SubGenreList object) {
			}

			@Override
			public void onError(int code, String message) {

			}
		});
	}
	
	//获取精品运营推荐标签数据
	public void getColdBootTag(String coldboot_genre, String coldboot_sub_genre) {
		Map<String, String> map = new HashMap<String, String>();
		// A null genre or sub-genre becomes the text "null", since both go through concatenation
		// with "".
		map.put("coldboot_genre", "" + coldboot_genre);
		map.put("coldboot_sub_genre", "" + coldboot_sub_genre);
		
		CommonRequest.getColdBootTag(map, new IDataCallBack<ColdBootTag>() {

			@Override
			public void onSuccess(ColdBootTag object) {
			}

			@Override
			public void onError(int code, String message) {

			}
		});
	}
	
	//提交精品运营推荐标签数据
	public void postColdBootTag(String coldboot_genre, String coldboot_sub_genre, int device_type, String device_id, JSONArray coldboot_tags) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("coldboot_genre", "" + coldboot_genre);
		map.put("coldboot_sub_genre", "" + coldboot_sub_genre);
		map.put("device_type", "" + device_type);
		map.put("device_id", "" + device_id);
		// JSONArray.toString() gives compact JSON text, so an array holding "a" and "b" is sent as
		// ["a","b"]; a null coldboot_tags throws NullPointerException here, before any request
		// starts.
		map.put("coldboot_tags", "" + coldboot_tags.toString());

		CommonRequest.postColdBootTag(map, new IDataCallBack<PostResponse>() {

			@Override
			public void onSuccess(PostResponse object) {
			}

			@Override
			public void onError(int code, String message) {

			}
		});
	}
	
	//获取精品运营标签详情
	public void getColdBootDetail() {
		// Sends an empty map.
		Map<String, String> map = new HashMap<String, String>();
		CommonRequest.getColdBootDetail(map, new IDataCallBack<ColdBootDetail>() {

			@Override
			public void onSuccess(ColdBootDetail object) {
			}

			@Override
			public void onError(int code, String message) {

			}
		});
	}
	
	//获取主播分类列表
	public void getAnnouncerCategoryList(final XMLY_Data_Listener listener) {
		// Sends an empty map; the AnnouncerCategoryList reaches the listener under
		// "getAnnouncerCategoryList".
		Map<String, String> map = new HashMap<String, String>();
		CommonRequest.getAnnouncerCategoryList(map, new IDataCallBack<AnnouncerCategoryList>() {

			@Override
			public void onSuccess(AnnouncerCategoryList object) {
				listener.onData("getAnnouncerCategoryList", object);
			}

			@Override
			public void onError(int code, String message) {

			}
		});
	}
	
	//获取主播列表
	public void getAnnouncerList(final XMLY_Data_Listener listener, long vcategory_id, int page, int calc_dimension, int count) {
		// vcategory_id and calc_dimension are always sent, while page and count are added only
		// when above zero. Example: getAnnouncerList(l, 5, 0, 1, 20) sends vcategory_id=5,
		// calc_dimension=1 and count=20.
		Map<String, String> map = new HashMap<String, String>();
		map.put("vcategory_id", "" + vcategory_id);
		if (page > 0) {
			map.put("page", "" + page);
		}
		
		map.put("calc_dimension", "" + calc_dimension);

		if (count > 0) {
			map.put("count", "" + count);
		}
		
		CommonRequest.getAnnouncerList(map, new IDataCallBack<AnnouncerList>() {

			@Override
			public void onSuccess(AnnouncerList object) {
				listener.onData("getAnnouncerList", object);
			}

			@Override
			public void onError(int code, String message) {

			}
		});
	}
}
