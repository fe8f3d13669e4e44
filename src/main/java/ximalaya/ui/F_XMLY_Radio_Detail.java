/*
 * A fragment with no behavior of its own: both overrides only call the EAFragment versions.
 */
package ximalaya.ui;

import android.os.Bundle;
import android.view.View;

import ea.base.EAFragment;

public class F_XMLY_Radio_Detail extends EAFragment {


  
    @Override
    public void onUserActive() {
        super.onUserActive();
    }
    
    
    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        
        
        
    }


}
