/*
 * Plain RecyclerView holder that only wraps the row view it is given.
 */
package ea.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BlankViewHolder extends RecyclerView.ViewHolder{
    public BlankViewHolder(View itemView) {
        super(itemView);
    }
}
