/*
 * Returns classification icon IDs from a fixed table of 28 entries.
 */
package ximalaya.utils;

public class XMLY_Icon {

    static int[] xmly_classification = new int[28];


    public static int getClassificationIcon(int id) {

        // Only IDs 0 to 27 are valid; any other ID throws ArrayIndexOutOfBoundsException.
        return xmly_classification[ id ];
    }
}
