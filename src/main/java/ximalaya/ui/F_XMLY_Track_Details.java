/*
 * Shows one album's details and turns its tags into buttons that lead to a filtered list. When the
 * view is created, it reads the album and category ID from the fragment intent, fills the title,
 * name, announcer and intro views, and builds rows of tag views. Tapping a tag starts the
 * classification list fragment with that tag and the stored category ID. The title back arrow and
 * the back key both close the fragment.
 */
package ximalaya.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.album.Album;

import ea.base.EAFragment;
import ea.base.FragmentIntent;

import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

public class F_XMLY_Track_Details extends EAFragment {
    TextView tv_name;
    TextView tv_create;
    TextView tv_brief;
    TextView tv_title;
    LinearLayout tag_ly;
    ImageView iv_back;
    /**
     * Stays null until onViewCreated reads it from the intent; intiTag and the tag click handlers
     * read it afterwards.
     */
    Album album = null;
    /**
     * Kept from the intent so that each tag click can pass it on to the list fragment; it is 0
     * when the extra is absent.
     */
    long categoryID = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xmly_track_details_layout, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tv_name = (TextView) view.findViewById(R.id.name_value);
        tv_title = (TextView) view.findViewById(R.id.title_text);
        tv_create = (TextView) view.findViewById(R.id.create_value);
        tv_brief = (TextView) view.findViewById(R.id.brief_value);
        iv_back = (ImageView) view.findViewById(R.id.title_back);
        tag_ly = (LinearLayout) view.findViewById(R.id.tag_ly);
        FragmentIntent intent = getFragmentIntent();
        // With no intent, the views keep their layout text, no tags are built and the back arrow
        // has no listener.
        if (intent != null) {
            categoryID = intent.getLongExtra("categoryID", 0L);
            album = (Album) intent.getParcelableExtra("album");
            tv_title.setText(album.getAlbumTitle());
            tv_name.setText(album.getAlbumTitle());
            // The announcer can be null, and then the creator view keeps whatever text the layout
            // gave it.
            if (album.getAnnouncer() != null) {
                tv_create.setText(album.getAnnouncer().getNickname());
            }
            tv_brief.setText(album.getAlbumIntro());
            // Must run after album is set, because intiTag reads the tags from it.
            intiTag();
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        }

    }

    /**
     * 初始化标签
     */
    public void intiTag() {
        String tags = album.getAlbumTags();
        if (!TextUtils.isEmpty(tags)) {
            String[] tagl = tags.split(",");
            int size = tagl.length;
            int num = size / 3;
            if (size % 3 > 0) {
                num++;
            }
            // Number of tags per row: a row ends after 10 characters or 3 tags
            List<Integer> list = new ArrayList<Integer>();
            int snum = 0;
            int enu = 0;
            int pre = 0;
            // A row closes once its tags total 10 or more characters or hold 3 tags. For example,
            // tags of lengths 6, 4, 1, 1 close a row of 2 at the second tag (6+4=10), and the last
            // two are left open for the final row.
            for (int i = 0; i < size; i++) {
                snum = snum + tagl[i].length();
                enu++;
                if (snum >= 10 || enu >= 3) {
                    list.add(i + 1 - pre);
                    snum = 0;
                    enu = 0;
                    pre = i + 1;

                }

            }

            // Tags after the last closed row go into a final row, e.g. all of "ab,cd" when no limit was reached.
            if (pre < size) {
                list.add(size - pre);
            }
            // The start in tagl of the current row; it moves forward by each row's count so that
            // rows take consecutive tags.
            int index = 0;
            for (int i = 0; i < list.size(); i++) {
                // Each row is its own LinearLayout, stacked inside tag_ly.
                LinearLayout layout = new LinearLayout(getEAActivity());
                for (int j = index; j < list.get(i) + index; j++) {
                    final View view = LayoutInflater.from(getEAActivity()).inflate(R.layout.xmly_track_tag_view, null);
                    TextView tg = (TextView) view.findViewById(R.id.tag1);
                    tg.setText(tagl[j]);
                    // Copies the loop index into a final local so the anonymous click listener can
                    // read the tag it belongs to.
                    final int finalI = j;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentIntent fragmentIntent = new FragmentIntent(F_XMLY_Classification_List.class);
                            Bundle bundle = new Bundle();
                            // The tag text is sent as both the title and the tag filter, together
                            // with the album's category ID.
                            bundle.putLong("categoryID", categoryID);
                            bundle.putBoolean("isUp", false);
                            bundle.putBoolean("istitle", true);
                            bundle.putString("titlName", tagl[finalI]);
                            bundle.putString("tagName", tagl[finalI]);
                            fragmentIntent.putExtras(bundle);
                            startFragment(fragmentIntent);

                        }
                    });
                    layout.addView(view);
                }
                index += list.get(i);
                tag_ly.addView(layout);

            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, so back is handled on key up instead.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean flag = true;
        switch (keyCode) {
            // Back closes the fragment and reports the key as consumed; other keys go to the
            // superclass.
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                flag = super.onKeyUp(keyCode, event);
                break;
        }
        return flag;
    }


}
