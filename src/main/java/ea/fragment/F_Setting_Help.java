/*
 * Declares an empty class with no fields or methods that extends only Object.
 */
package ea.fragment;

public class F_Setting_Help {}
