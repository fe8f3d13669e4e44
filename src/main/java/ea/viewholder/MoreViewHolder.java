/*
 * Plain RecyclerView holder that only wraps the row view it is given.
 */
package ea.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MoreViewHolder extends RecyclerView.ViewHolder {
    public MoreViewHolder(View itemView) {
        super(itemView);
    }
}
