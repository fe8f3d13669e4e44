/*
 * Collects the string and int constants that the speech result classes compare against: service
 * names, operation codes, seat and cabin classes, error codes, module types, location and time
 * types, message and call categories, and a few UI tags. SpeechData.getSpeechData compares the
 * incoming service text against the service constants with equals to pick a result parser. Its
 * cookbook branch also checks operation_search. Every field is static final and set from a literal
 * or a constant expression, so each is a compile-time constant that Java copies into the classes
 * using it; after changing a value, recompile those classes as well.
 */
package com.lanraria.voice.entity;

/**
 * Holds only static members, so callers read every value through the class name and never need an
 * instance.
 */
public class SpeechCommonDefination {
	//服务类型
	//天气
	public static final String service_weather = "weather";
	//围脖
	public static final String service_weibo = "weibo";
	//音乐
	public static final String service_music = "music";
	//翻译
	public static final String service_translation = "translation";
	//电视/电视台/电视目
	public static final String service_tv = "tv";
	//FAQ
	public static final String service_fag = "fag";
	//烹饪
	public static final String service_cookbook = "cookbook";
	//日程
	public static final String service_schedule = "schedule";
	//百科
	public static final String service_baike = "baike";
	//聊天
	public static final String service_chat = "chat";
	public static final String service_judgement = "judgement";
	public static final String service_telephone = "telephone";
	public static final String service_calc = "calc";
	//地图
	public static final String service_map = "map";
	//股票
	public static final String service_stock = "stock";
	public static final String service_greeting = "greeting";
	public static final String service_app = "app";
	//心情
	public static final String service_mood = "mood";
	//酒店
	public static final String service_hotel = "hotel";
	//电台
	public static final String service_radio = "radio";
	//网页搜索
	public static final String service_websearch = "websearch";
	//列车
	public static final String service_train = "train";
	//网站
	public static final String service_website = "website";
	//航班
	public static final String service_flight = "flight";
	//短租
	public static final String service_shortRent = "shortRent";
	//开放类问答
	public static final String service_openQA = "openQA";
	//时间/日期
	public static final String service_datatime = "datatime";
	//鲜花/礼物
	public static final String service_flower = "flower";
	public static final String service_gift = "gift";
	//PM25
	public static final String service_pm25 = "pm25";
	//餐厅
	public static final String service_restaurant = "restaurant";
	//短信
	public static final String service_message = "message";
	//视频
	public static final String service_video = "video";
	
	
//	"QUERY":音乐查询
//	"MUSICPLAY":音乐播放	  "MUSICPAUSE":音乐暂停    	"MUSICSTOP":音乐停止	
//	"MUSICSTART":音乐开始  "MUSICPRE":上一首		 	"MUSICNEXT":下一首	
//	"MUSICALL":音乐全部	   "MUSICFAV":喜爱音乐    	"MUSICADDFAV":添加到喜爱音乐
//	"NETPROGRAMSEARCH":电台节目搜索
//	"NETPROGRAMOPEN":电台节目播放
//	"MUSICNOTFOUND":没找到歌曲
//	"QUERY_VIDEOINFO":视频信息查询
//	"MUSICREPLAY":重听
//	"MUSICSTARTALL":全文播放
	public static final String operation_music_not_found = "MUSICNOTFOUND";
	/**
	 * The music operation values are uppercase words with no separators, as in the list above.
	 * String.equals is case-sensitive, so only that exact text matches.
	 */
	public static final String operation_music_replay = "MUSICREPLAY";
	public static final String operation_music_stop = "MUSICSTOP";
	public static final String operation_music_play = "MUSICPLAY";
	public static final String operation_music_pause = "MUSICPAUSE";
	public static final String operation_music_start = "MUSICSTART";
	public static final String operation_music_pre = "MUSICPRE";
	public static final String operation_music_next = "MUSICNEXT";
	public static final String operation_music_musicall = "MUSICALL";
	public static final String operation_music_musicfav = "MUSICFAV";
	public static final String operation_music_musicaddfav = "MUSICADDFAV";
	public static final String operation_music_musicstartall = "MUSICSTARTALL";
	public static final String operation_net_search= "NETPROGRAMSEARCH";
	public static final String operation_net_open= "NETPROGRAMOPEN";
	
	/**
	 * QUERY is the bare query code, and the TV and video variants below add an underscore suffix.
	 * An equals test for QUERY therefore does not match QUERY_TV or QUERY_VIDEOINFO.
	 */
	public static final String operation_query = "QUERY";
	//查询节目
	public static final String operation_query_tv = "QUERY_TV";
	//查询节目单
	public static final String operation_query_program = "QUERY_PROGRAM";
	public static final String operation_query_videoinfo = "QUERY_VIDEOINFO";
	/**
	 * APPON and APPCLOSE are kept apart from the OPEN and EXIT values in the app operation group
	 * further down.
	 */
	public static final String operation_app_on = "APPON";
	public static final String operation_app_close = "APPCLOSE";
	
	//菜谱-SEARCH
	public static final String operation_search="SEARCH";

	
//"MUTE":点击静音	"CLOSEMUTE":点击打开声音	"VOLUME+"：点击加音量
//"VOLUME-":点击减音量	"NAVISTOP":结束导航	 "NAVIPATH":规划路径
//"ZOOMOUT"：缩小地图级别		 "ZOOMIN"：放大	"TRAFFICOFF":关闭路况
//"TRAFFICON":打开路况"NAVILOOKWHOLE":点击全览 "NAVIREPLAY":点击重播
//"SENDCONTACTS":添加到联系人		 "GOHOME":回家 "GOWORK":去工作  	"RESETPATH":重新规划
	
	//语音控制操作
	//点击静音
	public static final String operation_navi_mute = "MUTE";
	//点击打开声音
	public static final String operation_navi_cloas_mute = "CLOSEMUTE";	
	//点击加音量
	public static final String operation_system_vloume_increase = "VOLUME+";
	//点击减音量
	public static final String operation_system_vloume_reduce = "VOLUME-";	
	//结束导航
	public static final String operation_navi_stop = "NAVISTOP";
	//规划路径
	public static final String operation_navi_path = "NAVIPATH";	
	//缩小地图级别
	public static final String operation_navi_zoomout = "ZOOMOUT";
	//放大
	public static final String operation_navi_zoomin = "ZOOMIN";	
	//关闭路况
	public static final String operation_navi_trafficoff = "TRAFFICOFF";
	//打开路况
	public static final String operation_navi_trafficon = "TRAFFICON";
	//点击全览
	public static final String operation_navi_navilockwhole = "NAVILOOKWHOLE";
	//点击重播
	public static final String operation_navi_rename = "NAVIREPLAY";
	public static final String operation_navi_poi = "APPCLOSE";
	//添加到联系人
	public static final String operation_sendcontacts = "SENDCONTACTS";
	//回家
	public static final String operation_navi_gohome = "GOHOME";
	//去工作
	public static final String operation_navi_gowork = "GOWORK";
	//重新规划
	public static final String operation_navi_resetpath = "RESETPATH";	
	
	
	//schedule操作
	public static final String operation_create= "CREATE";
	//app操作
	public static final String operation_open= "OPEN";
	/**
	 * The app operation group runs down to VIEW; each value is an uppercase verb that is compared
	 * as exact text.
	 */
	public static final String operation_exit= "EXIT";
	public static final String operation_install= "INSTALL";
	public static final String operation_uninstall= "UNINSTALL";	
	public static final String operation_download= "DOWNLOAD";
	public static final String operation_publish= "PUBLIST";
	public static final String operation_launch= "LAUNCH";
	public static final String operation_comment= "COMMENT";
	public static final String operation_book= "BOOK";
	public static final String operation_route= "ROUTE";
	public static final String operation_view= "VIEW";
	//map操作
	public static final String operation_position= "POSITION";
	//短信操作
	public static final String operation_send= "SEND";
	/**
	 * FORWARD joins SEND as the second message operation.
	 */
	public static final String operation_forward= "FORWARD";
	//电话操作
	public static final String operation_call= "CALL";
	public static final String operation_call_view= "VIEW";
	public static final String operation_play= "PLAY";
	
	/**
	 * SYNTH and TRANSLATION are operation codes that stand outside the groups above.
	 */
	public static final String operation_synth= "SYNTH";
	public static final String operation_translation= "TRANSLATION";

	/**
	 * Seat class names for train results. Matching uses the value, so keep each value's spelling
	 * exactly as written.
	 */
	public static final String hard_seat= "HARD_SEAT";
	public static final String hard_sleeper= "HARD_SLEEPER";
	public static final String soft_seat= "SOFT_SEAT";
	public static final String soft_sleeper= "SOFT_SLEEPER";
	public static final String sleeper= "SLEEPER";
	public static final String fisrt_seat= "FISRT_SEAT";
	public static final String second_seat= "SECOND_SEAT";
	
	/**
	 * Train types are single uppercase letters, with OTHER for any type not listed here.
	 */
	public static final String train_Z= "Z";
	public static final String train_T= "T";
	public static final String train_K= "K";
	public static final String train_D= "D";
	public static final String train_G= "G";
	public static final String train_OTHER= "OTHER";
	
	/**
	 * Cabin class names are longer than their fields; for example, flight_FIRST holds FIRST_CLASS.
	 */
	public static final String flight_FIRST= "FIRST_CLASS";
	public static final String flight_BIZ_CLASS= "BIZ_CLASS";
	public static final String flight_ECONOMY_CLASS= "ECONOMY_CLASS";
	
	/**
	 * The numbers in these field names only tell the four semantic error strings apart. The
	 * compared text is the value, such as INVALID_LOCATION.
	 */
	public static final String semantic_error_1= "CONDITIONUNRESOLVABLE_CONDITION";
	public static final String semantic_error_2= "INVALID_OPERATION";
	public static final String semantic_error_3= "INVALID_DATATIME";
	public static final String semantic_error_4= "INVALID_LOCATION";
	
	/**
	 * Not-found error values carry the prefix NOTEFOUND_, which differs from the field names.
	 * Matching is on the value, so keep that prefix as it is.
	 */
	public static final String ERROR_NOTFOUND_PROGRAM= "NOTEFOUND_PROGRAM";
	public static final String ERROR_NOTFOUND_STATION= "NOTEFOUND_STATION";
	public static final String ERROR_NOTFOUND_NAME= "NOTEFOUND_NAME";
	
	/**
	 * Stock categories are lowercase two-letter strings.
	 */
	public static final String stock_category_sh= "sh";
	public static final String stock_category_sz= "sz";
	
//	info 有效信息
//	ip_blacklist 系统维护时，将访问ip添加到黑名单，只允许指定ip地址访问（不备案）
//	appid_be_overdue appid已过期
//	appid_invaild 非法的appid(appid错误)
//	appsig_invaild appsig验证appid无效
//	text_invaild 非法文本
//	text_max 文本太长
//	text_min 文本太短
//	ver_invaild 非法版本(版本兼容)
//	method_invaild 非法方法(无访问权限)
//	time_invaild 非法时间戳，已拒绝访问
//	appid_access_max appid访问总量已达上限
//	appid_frequency_max appid访问频率超过限制
//	server app服务器异常
	
	
	
	public static final String error_ip_blacklist = "2001";
	/**
	 * These error codes, like error_ip_blacklist above, are stored as strings rather than ints, so
	 * compare them with equals against the code text. They are declared out of numeric order (2001
	 * comes before 1001), so their order here carries no meaning.
	 */
	public static final String error_appid_be_overdue = "1002";
	public static final String error_appid_invaild = "1001";
	public static final String error_appsig_invaild = "1003";
	public static final String error_text_invaild = "1004";
	public static final String error_text_max = "1005";
	public static final String error_text_min = "1006";
	public static final String error_ver_invaild = "1007";
	public static final String error_method_invaild = "1008";
	public static final String error_time_invaild = "1009";
	public static final String error_appid_access_max = "2002";
	public static final String error_appid_frequency_max = "2003";
	public static final String error_server = "3001";
	
	
	//模块类型
	public static final int mode_app = 1006;
	/**
	 * Module types are distinct ints from 1001 to 1010, with mode_app's 1006 declared first. As
	 * compile-time constants they can serve as switch case labels. A new module needs an unused
	 * value, because a repeated value would make such a switch fail to compile.
	 */
	public static final int mode_map = 1001;
	public static final int mode_navi = 1002;
	public static final int mode_music = 1003;
	public static final int mode_system = 1004;
	public static final int mode_tel = 1005;
	public static final int mode_other = 1007;
	public static final int mode_navi_path = 1008;	
	public static final int mode_net = 1009;
	public static final int mode_error = 1010;
	
	//type
	public static final String Type_loc_route = "LOC_STREET";
	/**
	 * Location type values differ from their field names: Type_loc_route holds LOC_STREET and
	 * Type_loc_point holds LOC_BASIC. Check the value, not the field name, when matching a type.
	 */
	public static final String Type_loc_poi = "LOC_POI";
	public static final String Type_loc_point = "LOC_BASIC";
	public static final String Type_loc_region= "LOC_REGION";
	public static final String Type_loc_cross = "LOC_CROSS";

	
	//时间相关
	public static final String Type_time_basic = "DT_BASIC";
	/**
	 * Time type values all start with DT_ and are compared as whole strings.
	 */
	public static final String Type_time_interval = "DT_INTERVAL";
	public static final String Type_time_original = "DT_ORIGINAL";

	
	/**
	 * Message categories are lowercase, unlike the operation codes above.
	 */
	public static final String message_category_sent = "sent";
	public static final String message_category_read = "read";
	public static final String message_category_unread = "unread";
	
	/**
	 * Call categories are lowercase as well; records sits beside dialed, received and missed as a
	 * fourth choice.
	 */
	public static final String call_category_dialed = "dialed";
	public static final String call_category_received = "received";
	public static final String call_category_missed = "missed";
	public static final String call_category_records = "records";	
	
	//图片点击TAG
	public static final int XMLY_MAIN = 1;
	/**
	 * The two image tags are 1 and 0, so a tag left at the int default of 0 reads as
	 * XMLY_COLLECTION.
	 */
	public static final int XMLY_COLLECTION = 0;
	
	
	/**
	 * Private base for request codes: 0x100 is 256, and only the code derived from it below is
	 * visible outside.
	 */
	private static final int Request_speech_back_base = 0x100;	
	/**
	 * 0x100 + 1 gives 257, worked out at compile time. Further codes can add 2, 3 and so on to the
	 * same base to stay clear of this one.
	 */
	public static final int Request_speech_back_data = Request_speech_back_base + 1;	
	
	
	/**
	 * Speaker types: 0 marks the host side and 1 the user side.
	 */
	public static final int SPEECH_TYPE_HOST = 0;
	public static final int SPEECH_TYPE_USER = 1;
	
}
