/*
 * Plain RecyclerView holder that only wraps the row view it is given.
 */
package ea.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BlueStatusViewHolder extends RecyclerView.ViewHolder{
    public BlueStatusViewHolder(View itemView) {
        super(itemView);
    }
}
