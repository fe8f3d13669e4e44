/*
 * Callback interface that reports a selected entry as two int indices, a main index and an inner
 * one.
 */
package ximalaya.listener;

public interface XMLY_Listener_Key {

    //下标
    void onKetItem(int mainIndex,int ketIndex);
}
