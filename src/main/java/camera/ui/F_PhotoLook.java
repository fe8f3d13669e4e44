/*
 * Displays one photo full screen inside the app's fragment framework, under a title bar whose back
 * icon returns. The photo comes from the "photo" parcelable in the fragment intent. Its image URI
 * is loaded as a local image, or a default drawable is shown when the URI is blank. The back key
 * finishes the fragment on key up, while key-down events are not consumed.
 */
package camera.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import camera.common.util.ImageLoaderUtils;
import camera.common.util.StringUtils;
import camera.mode.PhotoItem;

import ea.EAApplication;
import ea.base.EAFragment;
import ea.base.FragmentIntent;

import lanraria.hear.R;

public class F_PhotoLook extends EAFragment{

    PhotoItem item = null;
    ImageView mImage = null;
    ImageView iv_back = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.photo_image_layout,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mImage = (ImageView) view.findViewById(R.id.image);
        iv_back = (ImageView) view.findViewById(R.id.left_icon);
        // The back icon is hidden in the shared title layout until made visible here.
        iv_back.setImageResource(R.drawable.search_back_bg_selector);
        iv_back.setVisibility(View.VISIBLE);
        ((TextView)view.findViewById(R.id.title)).setText("图片查看");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // This runs after the views are bound, so mImage exists when the image is loaded.
        initData();
    }

    public void initData() {
        FragmentIntent intent = getFragmentIntent();
        // With no intent or no photo, the image view keeps whatever the layout inflated.
        if(intent != null){
            item = (PhotoItem) intent.getParcelableExtra("photo");
            if(null != item){
                if(StringUtils.isNotBlank(item.getImageUri())){
                    ImageLoaderUtils.displayLocalImage(item.getImageUri(),mImage);
                }else{
                    mImage.setImageResource(R.drawable.default_img);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves key-down events unconsumed; the back key is acted on in onKeyUp
        // instead.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key is consumed here; any other key goes to the base class.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onUserActive() {
        super.onUserActive();
        // Each time the user becomes active again, the application's key_ok_free flag is cleared.
        EAApplication.self.setKey_ok_free(false);
    }

    @Override
    public void onUserLeave() {
        super.onUserLeave();
    }
}
