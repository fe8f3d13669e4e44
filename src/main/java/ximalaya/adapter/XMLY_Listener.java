/*
 * Declares an empty public class with no fields or methods.
 */
package ximalaya.adapter;

public class XMLY_Listener {
}
