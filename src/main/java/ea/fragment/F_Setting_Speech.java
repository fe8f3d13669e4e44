/*
 * Declares the class F_Setting_Speech with no fields or methods.
 */
package ea.fragment;

public class F_Setting_Speech{
}
