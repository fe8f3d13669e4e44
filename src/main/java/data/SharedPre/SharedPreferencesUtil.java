/*
 * Stores and reads app settings, user profile fields, device binding details, saved places and
 * history strings as key/value pairs in the application's default SharedPreferences file. Every
 * getter reads one key with a fixed default, and every setter opens its own Editor, writes one key
 * and commits it at once. The one multi-key write is the user binding record, which saves seven
 * strings in a single commit. All instances open the same preferences file through the application
 * context, so a value written through one instance is read back through any other.
 */
package data.SharedPre;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.lanraria.bean.UserBindInfo;

/**
 * Thin typed wrapper over a single SharedPreferences object; it keeps no cache of its own, so each
 * getter call reflects the last committed write.
 */
public class SharedPreferencesUtil {
	/**
	 * Set once in the constructor and shared by every getter and setter; it is never null after
	 * construction.
	 */
	private SharedPreferences mSharedPreferences;
	/**
	 * Key strings are the stored names on disk, so renaming a constant's value makes earlier saved
	 * data unreadable through the matching getter, which then returns its default.
	 */
	public final static String IS_MUST = "is_must";
	public final static String MUSIC_PLAY_TYPE = "KEY_PLAY_TYPE";

	/**
	 * Keys for the binding record are written together by setUserBindInfo and read together by
	 * geUserBindInfo.
	 */
	public final static String APK_VERSION = "apk_version";
	public final static String APK_URL = "apk_url";
	public final static String APK_NAME = "apk_name";
	public final static String BIND_APP_VERSION = "bind_app_version";
	public final static String BIND_SYSTEM_VERSION = "bind_system_version";
	public final static String BIND_PHONE_MODEL = "bind_phone_model";
	public final static String BIND_PHONE_MAKER = "bind_phone_maker";
	public final static String BIND_IMEI = "bind_imei";
	public final static String BIND_IMSI = "bind_imsi";
	public final static String BIND_MDN = "bind_mdn";
	public static final String SETTING_OIL = "setting_oil_read_time";
	public static final String COMMON_HOME = "common_home";
	public static final String COMMON_WORK = "common_work";
	public static final String COMMON_ADDPOI = "common_addpoi";
	public static final String USER_HEAD_ICON = "user_icon";
	public static final String USER_NAME = "user_name";
	public static final String USER_QM = "user_qm";
	public static final String USER_MAIL = "user_mail";
	public static final String USER_TEL = "user_tel";
	public static final String USER_WX = "user_wx";
	public static final String USER_ZY = "user_zy";
	public static final String USER_XB = "user_xb";
	public static final String USER_NL = "user_nl";
	public static final String SETTING_SEARCH_HISTORY = "searc_history";
	public static final String SETTING_PASSWORD_HISTORY = "password_history";
	/**
	 * This system traffic key is separate from SETTING_NAVI_TRAFFIC, so the two traffic switches
	 * are stored and read independently.
	 */
	public static final String SETTING_SYSTEM_Traffic = "system_setting_traffic";
	public static final String SETTING_SYSTEM_WEATHER = "system_setting_weather";
	public static final String SETTING_SYSTEM_THEME = "system_setting_theme";
	public static final String SETTING_SYSTEM_PAGE = "system_setting_page";
	public static final String SETTING_SYSTEM_VOLUME = "system_setting_volume";
	public static final String SETTING_MUSIC_SYSTEM = "music_setting_system";
	public static final String SETTING_MUSIC_MUSIC = "music_setting_music";
	public static final String SETTING_MUSIC_SCREEN = "music_setting_screen";
	public static final String SETTING_MUSIC_HISTORY = "music_setting_history";
	public static final String SETTING_MUSIC_COME = "music_setting_come";
	public static final String SETTING_MUSIC_BACKUP = "music_setting_backup";
	/**
	 * Stored name is "ble_bind_mac", not the constant's name; getSettingBluetoothBand and
	 * setSettingBluetoothBand use it.
	 */
	public static final String SETTING_BLUETOOTH_BAND = "ble_bind_mac";
	public static final String SETTING_BLUETOOTH_LONG_CONNECTION = "ble_mode";
	public static final String PAGE_OPERATION_MUSIC="page_opertaion_music";
	public static final String PAGE_OPERATION_MAINPAGE="page_opertaion_mainpage";
	public static final String PAGE_OPERATION_NAVI="page_opertaion_navi";
	public static final String PAGE_OPERATION_SETTING="page_opertaion_setting";
	public static final String PAGE_OPERATION_SPEECH_HELP="page_opertaion_speech_help";
	public static final String XMLY_COLLECTION ="xmly_collection";
	public static final String XMLY_SEARCH_HISTORY ="xmly_search_history";
	public static final String SETTING_VOICE_STREAM ="voice_setting_stream";
	public static final String SETTING_VOICE_VOLUME ="voice_setting_volume";
	public static final String SETTING_VOICE_TONE ="voice_setting_tone";
	public static final String SETTING_VOICE_INTONATION ="voice_setting_intonation";
	public static final String SETTING_VOICE_POPLE ="voice_setting_pople";
	public static final String SETTING_MIANZE_REMIND = "mianze_remind";
	public static final String SETTING_NAVI_ROUTEIMAGE ="navi_setting_routeimage";
	public static final String SETTING_NAVI_PIFU ="navi_setting_pifu";
	public static final String SETTING_NAVI_PATH ="navi_setting_path";
	public static final String SETTING_NAVI_MODE ="navi_setting_mode";
	public static final String SETTING_NAVI_CAMERA="navi_setting_camera";
	public static final String SETTING_NAVI_TRAFFICBAR="navi_setting_trafficbar";
	public static final String SETTING_NAVI_TRAFFIC="navi_setting_traffic";
	public static final String SETTING_NAVI_SPEECH="navi_setting_speech";
      
	/**
	 * Using getApplicationContext() means the helper holds no reference to an Activity or other
	 * short-lived context, and the default preferences file is the same whichever context is
	 * passed in.
	 */
	public SharedPreferencesUtil(Context context) {
		mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());
	}
	
	//免责
	public boolean setMianze_Remind(boolean remind){
		// Each setter builds a fresh Editor, so an edit is never shared between calls and nothing
		// is pending after the method returns.
		Editor editor=mSharedPreferences.edit();
		// commit() writes synchronously and returns whether the write reached storage; callers get
		// that boolean unchanged, so a false result means the value may not persist.
		return editor.putBoolean(SETTING_MIANZE_REMIND, remind).commit();
	}
	public boolean getMianze_Remind(){
		// With no stored value this reads true, so the reminder counts as on until
		// setMianze_Remind(false) is committed.
		return mSharedPreferences.getBoolean(SETTING_MIANZE_REMIND, true);
	}
	//初始化语音设置
	public boolean setVoice_Stream(int stream){
		Editor editor=mSharedPreferences.edit();
		return editor.putInt(SETTING_VOICE_STREAM, stream).commit();
	}
	public int getVoice_Stream(){
		// Returns 3 when nothing has been saved yet; the value is passed through as is, with no
		// range check on read or write.
		return mSharedPreferences.getInt(SETTING_VOICE_STREAM, 3);
	}
	public boolean setVoice_Volume(int volume){
		Editor editor=mSharedPreferences.edit();
		return editor.putInt(SETTING_VOICE_VOLUME, volume).commit();
	}
	public int getVoice_Volume(){
		// Volume, tone and intonation all fall back to 50 when unset, so a fresh install reads 50
		// for each of the three.
		return mSharedPreferences.getInt(SETTING_VOICE_VOLUME, 50);
	}
	public boolean setVoice_Tone(int tone){
		Editor editor=mSharedPreferences.edit();
		return editor.putInt(SETTING_VOICE_TONE, tone).commit();
	}
	public int getVoice_Tone(){
		return mSharedPreferences.getInt(SETTING_VOICE_TONE, 50);
	}
	public boolean setVoice_Intonation(int intonation){
		Editor editor=mSharedPreferences.edit();
		return editor.putInt(SETTING_VOICE_INTONATION, intonation).commit();
	}
	public int getVoice_Intonation(){
		return mSharedPreferences.getInt(SETTING_VOICE_INTONATION, 50);
	}
	public boolean setVoice_Pople(int pople){
		Editor editor=mSharedPreferences.edit();
		return editor.putInt(SETTING_VOICE_POPLE, pople).commit();
	}
	public int getVoice_Pople(){
		// Falls back to 2 when unset.
		return mSharedPreferences.getInt(SETTING_VOICE_POPLE, 2);
	}
	
	//XMLY
	public String getXMLY_Collection() {
		// Returns null, not an empty string, when no collection has been saved, so callers must
		// null-check before parsing.
		return mSharedPreferences.getString(XMLY_COLLECTION, null);
	}
	public boolean setXMLY_Collection(String xmly) {
		Editor editor=mSharedPreferences.edit();
		return editor.putString(XMLY_COLLECTION,xmly).commit();
	}
	public String getXMLY_SearchHistory() {
		// Like the collection, the history string reads as null until first saved.
		return mSharedPreferences.getString(XMLY_SEARCH_HISTORY, null);
	}
	public boolean setXMLY_SearchHistory(String xmly_history) {
		Editor editor=mSharedPreferences.edit();
		return editor.putString(XMLY_SEARCH_HISTORY,xmly_history).commit();
	}
	//页面操作
	public boolean getPageOperationMusic(){
		// Defaults to false, so the music page flag is off until set.
		return mSharedPreferences.getBoolean(PAGE_OPERATION_MUSIC, false);
	}
	public boolean setPageOperationMusic(boolean music){
		Editor editor=mSharedPreferences.edit();
		return editor.putBoolean(PAGE_OPERATION_MUSIC,music).commit();
	}
	/**
	 * 设置用户绑定信息
	 * */
	public boolean setUserBindInfo(UserBindInfo info) {
		// All seven fields are queued on one Editor before a single commit, so they are written
		// together rather than key by key.
		Editor editor = mSharedPreferences.edit();
		editor.putString(BIND_APP_VERSION, info.bind_app_version);
		editor.putString(BIND_SYSTEM_VERSION, info.bind_system_version);
		editor.putString(BIND_PHONE_MODEL, info.bind_phone_model);
		editor.putString(BIND_PHONE_MAKER, info.bind_phone_maker);
		editor.putString(BIND_IMEI, info.bind_imei);
		editor.putString(BIND_IMSI, info.bind_imsi);
		editor.putString(BIND_MDN, info.bind_mdn);
		// The single commit result covers all seven keys; a failed commit leaves the whole record
		// unwritten rather than half of it.
		return editor.commit();
	}
	public UserBindInfo geUserBindInfo() {
		// Builds a new UserBindInfo on each call and fills every field with "" when its key is
		// missing, so a device that was never bound yields an object of empty strings rather than
		// nulls.
		UserBindInfo info = new UserBindInfo();
		info.bind_app_version = mSharedPreferences.getString(BIND_APP_VERSION,
				"");
		info.bind_imei = mSharedPreferences.getString(BIND_IMEI, "");
		info.bind_imsi = mSharedPreferences.getString(BIND_IMSI, "");
		info.bind_mdn = mSharedPreferences.getString(BIND_MDN, "");
		info.bind_phone_maker = mSharedPreferences.getString(BIND_PHONE_MAKER,
				"");
		info.bind_phone_model = mSharedPreferences.getString(BIND_PHONE_MODEL,
				"");
		info.bind_system_version = mSharedPreferences.getString(
				BIND_SYSTEM_VERSION, "");
		return info;
	}
	
	// 油箱
	public String getSettingOil() {
		// The oil setting is a string that reads as null until setSettingOil has stored one.
		return mSharedPreferences.getString(SETTING_OIL, null);
	}
	// 更新油箱
	public boolean setSettingOil(String oil){
		Editor editor=mSharedPreferences.edit();
		return editor.putString(SETTING_OIL,oil).commit();
	}
	//MusicPlayType
	public int getMusicPlayType(){
		// Play type is stored under the key name "KEY_PLAY_TYPE" and reads 0 when unset.
		return mSharedPreferences.getInt(MUSIC_PLAY_TYPE, 0);
	}
	public boolean setMusicPlayType(int type){
		Editor editor=mSharedPreferences.edit();
		return editor.putInt(MUSIC_PLAY_TYPE, type).commit();
	}
	// 用户年龄
	public String getUserNL() {
		// User profile text fields default to "" rather than null, unlike the place and history
		// strings elsewhere in this class.
		return mSharedPreferences.getString(USER_NL, "");
	}
	public boolean setUserNL(String nl){
		Editor editor=mSharedPreferences.edit();
		return editor.putString(USER_NL, nl).commit();
	}
	// 用户性别
	public int getUserXb() {
		// Stored as an int; reading a key that was written with a different type makes getInt
		// throw ClassCastException, so USER_XB must only ever be written through setUserXb.
		return mSharedPreferences.getInt(USER_XB, 0);
	}
	public boolean setUserXb(int xb){
		Editor editor=mSharedPreferences.edit();
		return editor.putInt(USER_XB, xb).commit();
	}
	// 用户职业
	public String getUserZy() {
		return mSharedPreferences.getString(USER_ZY, "");
	}
	public boolean setUserZy(String zy){
		Editor editor=mSharedPreferences.edit();
		return editor.putString(USER_ZY, zy).commit();
	}
	// 用户微信
	public String getUserWx() {
		return mSharedPreferences.getString(USER_WX, "");
	}
	public boolean setUserWX(String wx){
		Editor editor=mSharedPreferences.edit();
		return editor.putString(USER_WX, wx).commit();
	}
	// 用户电话
	public String getUserTel() {
		return mSharedPreferences.getString(USER_TEL, "");
	}
	public boolean setUserTel(String tel){
		Editor editor=mSharedPreferences.edit();
		return editor.putString(USER_TEL, tel).commit();
	}
	// 用户邮箱
	public String getUserMail() {
		return mSharedPreferences.getString(USER_MAIL, "");
	}
	public boolean setUserMail(String meil){
		Editor editor=mSharedPreferences.edit();
		return editor.putString(USER_MAIL, meil).commit();
	}
	// 用户签名
	public String getUserQm() {
		return mSharedPreferences.getString(USER_QM, "");
	}
	public boolean setUserQm(String qm){
		Editor editor=mSharedPreferences.edit();
		return editor.putString(USER_QM, qm).commit();
	}
	// 用户名
	public String getUserName() {
		return mSharedPreferences.getString(USER_NAME, "");
	}
	public boolean setUserName(String name){
		Editor editor=mSharedPreferences.edit();
		return editor.putString(USER_NAME, name).commit();
	}
	// 用户头像
	public int getUserIcon() {
		// Returns -1 when no icon has been chosen, which lets callers tell "unset" apart from a
		// stored 0.
		return mSharedPreferences.getInt(USER_HEAD_ICON, -1);
	}
	public boolean setUserIcon(int icon){
		Editor editor=mSharedPreferences.edit();
		return editor.putInt(USER_HEAD_ICON, icon).commit();
	}
	//添加POI
	public String getCommonAddPoi(){
		// Saved places (added POI, work, home) each default to null when unset.
		return mSharedPreferences.getString(COMMON_ADDPOI, null);
	}
	public boolean setCommonAddPoi(String home){
		Editor editor=mSharedPreferences.edit();
		return editor.putString(COMMON_ADDPOI, home).commit();
	}
	// Work
	public String getCommonWork(){
		// Same null-when-unset rule as the added POI and home entries.
		return mSharedPreferences.getString(COMMON_WORK, null);
	}
	public boolean setCommonWork(String home){
		Editor editor=mSharedPreferences.edit();
		return editor.putString(COMMON_WORK, home).commit();
	}
	// Home
	public String getCommonHome(){
		return mSharedPreferences.getString(COMMON_HOME, null);
	}
	public boolean setCommonHome(String home){
		Editor editor=mSharedPreferences.edit();
		return editor.putString(COMMON_HOME, home).commit();
	}
	//蓝牙链接
	public boolean getSettingBluetoothLongConnect() {
		// Long connection mode reads true until it is switched off and committed.
		return mSharedPreferences.getBoolean(SETTING_BLUETOOTH_LONG_CONNECTION,true);
	}
	public boolean setSettingBluetoothLongConnect(boolean islong) {
		Editor editor=mSharedPreferences.edit();
		return editor.putBoolean(SETTING_BLUETOOTH_LONG_CONNECTION,islong).commit();
	}
	//蓝牙绑定
	public String getSettingBluetoothBand(){
		// The bound Bluetooth value defaults to "", so an unbound state reads as an empty string,
		// not null.
		return mSharedPreferences.getString(SETTING_BLUETOOTH_BAND, "");
	}
	public boolean setSettingBluetoothBand(String band){
		Editor editor=mSharedPreferences.edit();
		return editor.putString(SETTING_BLUETOOTH_BAND, band).commit();
	}
	// 音乐
	public boolean getMusicBackUp() {
		// Both backup and come flags default to true.
		return mSharedPreferences.getBoolean(SETTING_MUSIC_BACKUP, true);
	}
	public boolean setMusicBackUp(boolean isoff){
		Editor editor=mSharedPreferences.edit();
		return editor.putBoolean(SETTING_MUSIC_BACKUP, isoff).commit();
	}
	public boolean getMusicCome() {
		return mSharedPreferences.getBoolean(SETTING_MUSIC_COME, true);
	}
	public boolean setMusicCome(boolean isoff){
		Editor editor=mSharedPreferences.edit();
		return editor.putBoolean(SETTING_MUSIC_COME, isoff).commit();
	}
	// 音乐-搜索历史
	public String getMusicHistory(){
       // Music search history reads as null until first saved.
       return mSharedPreferences.getString(SETTING_MUSIC_HISTORY, null);
	}
	public boolean setMusicHistory(String history){
		Editor editor=mSharedPreferences.edit();
		return editor.putString(SETTING_MUSIC_HISTORY, history).commit();
	}
	public boolean getMusicScreen() {
		// Screen flag defaults to true.
		return mSharedPreferences.getBoolean(SETTING_MUSIC_SCREEN, true);
	}
	public boolean setMusicScreen(boolean isScreen){
		Editor editor=mSharedPreferences.edit();
		return editor.putBoolean(SETTING_MUSIC_SCREEN, isScreen).commit();
	}
	public boolean getMusicMusic() {
		// Unlike most music flags, this one and the system flag default to false.
		return mSharedPreferences.getBoolean(SETTING_MUSIC_MUSIC, false);
	}
	public boolean setMusicMusic(boolean isoff){
		Editor editor=mSharedPreferences.edit();
		return editor.putBoolean(SETTING_MUSIC_MUSIC, isoff).commit();
	}
	public boolean getMusicSystem() {
		return mSharedPreferences.getBoolean(SETTING_MUSIC_SYSTEM, false);
	}
	public boolean setMusicSystem(boolean isoff){
		Editor editor=mSharedPreferences.edit();
		return editor.putBoolean(SETTING_MUSIC_SYSTEM, isoff).commit();
	}
	// 系统设置-音量
	public int getSystemVolume() {
		// System volume reads 5 when unset; other volume settings in this class default to 50, so
		// the two scales are not interchangeable.
		return mSharedPreferences.getInt(SETTING_SYSTEM_VOLUME, 5);
	}
	public boolean setSystemVolume(int volume){
		Editor editor=mSharedPreferences.edit();
		return editor.putInt(SETTING_SYSTEM_VOLUME, volume).commit();
	}
	// 系统设置-页面
	public int getSystemPage() {
		// Page and theme both fall back to 0.
		return mSharedPreferences.getInt(SETTING_SYSTEM_PAGE, 0);
	}
	public boolean setSystemPage(int page){
		Editor editor=mSharedPreferences.edit();
		return editor.putInt(SETTING_SYSTEM_PAGE,page).commit();
	}
	// 系统设置-主题
	public int getSystemTheme() {
		return mSharedPreferences.getInt(SETTING_SYSTEM_THEME, 0);
	}
	public boolean setSystemTheme(int theme){
		Editor editor=mSharedPreferences.edit();
		return editor.putInt(SETTING_SYSTEM_THEME,theme).commit();
	}
	// 系统设置-天气
	public boolean getSystemWeather(){
		// Weather reads true until turned off.
		return mSharedPreferences.getBoolean(SETTING_SYSTEM_WEATHER, true);
	}
	public boolean setSystemWeather(boolean isoff){
		Editor editor=mSharedPreferences.edit();
		return editor.putBoolean(SETTING_SYSTEM_WEATHER, isoff).commit();
	}
	// 系统设置-路况
	public boolean getSystemTraffic() {
		// Reads the system traffic key, not the navigation one read by getTraffic; both default to
		// true but change independently.
		return mSharedPreferences.getBoolean(SETTING_SYSTEM_Traffic, true);
	}
	public boolean setSystemTraffic(boolean isoff){
		Editor editor=mSharedPreferences.edit();
		return editor.putBoolean(SETTING_SYSTEM_Traffic, isoff).commit();
	}
	// 搜索历史
	public String GetSearchHitory() {
		// Returns null when no search history has been stored; updateSearchHistory replaces the
		// whole string rather than appending.
		return mSharedPreferences.getString(SETTING_SEARCH_HISTORY, null);
	}
	public boolean updateSearchHistory(String history) {
		Editor editor=mSharedPreferences.edit();
		return editor.putString(SETTING_SEARCH_HISTORY,history).commit();
	}
	// 连接密码
	public String GetPasswordHitory() {
		// Reads null until a value is stored; updatePasswordHistory overwrites the previous string
		// in full.
		return mSharedPreferences.getString(SETTING_PASSWORD_HISTORY, null);
	}
	public boolean updatePasswordHistory(String password) {
		Editor editor=mSharedPreferences.edit();
		return editor.putString(SETTING_PASSWORD_HISTORY,password).commit();
	}
	
	//路况：
	public boolean getTraffic() {
		// Navigation traffic switch, defaulting to true, under a key separate from the system
		// traffic one.
		return mSharedPreferences.getBoolean(SETTING_NAVI_TRAFFIC, true);
	}
	public boolean setTraffic(boolean isCheck) {
		Editor editor = mSharedPreferences.edit();
		return editor.putBoolean(SETTING_NAVI_TRAFFIC, isCheck).commit();
	}
	public boolean getTrafficBar() {
		// Traffic bar defaults to true.
		return mSharedPreferences.getBoolean(SETTING_NAVI_TRAFFICBAR, true);
	}
	public boolean setTrafficBar(boolean isCheck) {
		Editor editor = mSharedPreferences.edit();
		return editor.putBoolean(SETTING_NAVI_TRAFFICBAR, isCheck).commit();
	}
	
	//摄像头：
	public boolean getCamera() {
		// Defaults to true.
		return mSharedPreferences.getBoolean(SETTING_NAVI_CAMERA, true);
	}
	public boolean setCamera(boolean isCheck) {
		Editor editor = mSharedPreferences.edit();
		return editor.putBoolean(SETTING_NAVI_CAMERA, isCheck).commit();
	}
	
	//路线画面
	public boolean getRouteImage() {
		// Route image defaults to true.
		return mSharedPreferences.getBoolean(SETTING_NAVI_ROUTEIMAGE,true);
	}
	public boolean setRouteImage(boolean isCheck) {
		Editor editor = mSharedPreferences.edit();
		return editor.putBoolean(SETTING_NAVI_ROUTEIMAGE, isCheck).commit();
	}
	
	//皮肤
	public int getSettingNaviPifu(){
		// Skin setting reads 0 when unset.
		return mSharedPreferences.getInt(SETTING_NAVI_PIFU, 0);
	}
	public boolean setSettingNaviPifu(int pifu){
		Editor editor = mSharedPreferences.edit();
		return editor.putInt(SETTING_NAVI_PIFU, pifu).commit();
	}
		
	//设置路线
	public int getSettingPath(){
		// Route setting reads 1 when unset, unlike most int settings here, which fall back to 0.
		return mSharedPreferences.getInt(SETTING_NAVI_PATH,1);	
	}
	public boolean setSettingNaviPath(int path){
		Editor editor = mSharedPreferences.edit();
		return editor.putInt(SETTING_NAVI_PATH, path).commit();
	}
	
    //模式
	public int getSettingNaviMode(){
		// Mode reads 0 when unset.
		return mSharedPreferences.getInt(SETTING_NAVI_MODE,0);	
	}
	public boolean setSettingNaviMode(int mode){
		Editor editor = mSharedPreferences.edit();
		return editor.putInt(SETTING_NAVI_MODE, mode).commit();
	}
	
	//设置播报
	public int getSettingnaviSpeech(){
		// Speech setting reads 60 when unset, the largest int default in this class;
		// setSettingSpeech writes the same key.
		return mSharedPreferences.getInt(SETTING_NAVI_SPEECH,60);	
	}
	public boolean setSettingSpeech(int speech){
		Editor editor = mSharedPreferences.edit();
		return editor.putInt(SETTING_NAVI_SPEECH, speech).commit();
	}
	
	
}
