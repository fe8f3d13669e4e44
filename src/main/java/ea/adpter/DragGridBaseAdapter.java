package ea.adpter;

/**
 * Callbacks a drag grid calls on its adapter: move an item from one position to another, or hide
 * one position.
 */
public interface DragGridBaseAdapter {
    
    public void reorderItems(int oldPosition, int newPostion);
    
    public void setHideItem(int hidePosition);
}
