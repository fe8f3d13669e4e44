/*
 * Declares an empty class with no members that extends only Object.
 */
package ea.fragment;

public class F_Setting_DownLoadMap {}
