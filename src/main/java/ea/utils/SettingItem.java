/*
 * Holds the display data for one settings list row, with its texts, icon resources and check
 * state, as plain public fields.
 */
package ea.utils;

public class SettingItem {
    public int id;

    public String name;
    public String nickName;
    public String detail;
    public String time;

    public boolean isCheck;//true选中 false 不选

    public int iconRes;

    public boolean isShowCheck;
    public int rightIcon;
    public int rightIcon2;
}
