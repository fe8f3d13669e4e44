/*
 * Lets a row make its adapter refresh, or drop one item by position.
 */
package ea.viewholder;

public interface UpdateAdapter {
    void notifyData();
    void delItem(int pos);
}
