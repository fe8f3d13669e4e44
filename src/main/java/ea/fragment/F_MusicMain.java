/*
 * Main music screen. It combines a tabbed ViewPager of four child fragments, a floating action
 * button for creating playlists, a toolbar menu and a mini-player bar. onViewCreated builds the
 * pages, opens the page index stored in preferences and wires all listeners. A page-change
 * listener fades the button in on page 1 and out elsewhere. Fragment and activity results are
 * forwarded to whichever child page is on screen, and updateMiniplayer redraws the mini-player
 * from PlayerController's current song.
 */
package ea.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import ea.activity.SettingsActivity;
import ea.adpter.CustomFragmentPageAdpter;
import ea.base.EAFragment;
import ea.base.FragmentIntent;
import ea.utils.Themes;

import java.util.ArrayList;
import java.util.List;

import music.Library;
import music.PlayerController;
import music.instances.Song;

import obj.PagerF;

import lanraria.hear.R;

public class F_MusicMain extends F_BaseMusicPlayer implements View.OnClickListener, Toolbar.OnMenuItemClickListener {
    ImageView imageArtwork;
    View miniplayer;
    ImageButton skipButton;
    ImageButton playButton;
    TextView textNowPlayingTitle;
    TextView textNowPlayingDetail;
    ViewPager pager;
    TabLayout tabLayout;
    Toolbar toolbar;
    FloatingActionButton fab;

    CustomFragmentPageAdpter adapter;

    /**
     * List order fixes the tab positions, and the floating button logic depends on the playlist
     * page being at index 1.
     */
    private final List<PagerF> PAGES = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vFragmen = inflater.inflate(R.layout.p_music_main, container, false);

        return vFragmen;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        pager = (ViewPager) view.findViewById(R.id.pager);

        // Added in order: 0 F_MusicPersional, 1 F_MusicPlaylist, 2 F_MusicSong, 3
        // F_MusicRankingList.
        PAGES.add(new PagerF(getResources().getString(R.string.music_action_persional) , new F_MusicPersional()));
        PAGES.add(new PagerF(getResources().getString(R.string.music_action_playlist) , new F_MusicPlaylist()));
        PAGES.add(new PagerF(getResources().getString(R.string.music_action_song) , new F_MusicSong()));
        PAGES.add(new PagerF(getResources().getString(R.string.music_action_online) , new F_MusicRankingList()));

        // The child fragment manager nests the page fragments under this fragment's lifecycle
        // instead of the activity's.
        FragmentManager fragmentManager = getChildFragmentManager();
        adapter = new CustomFragmentPageAdpter(fragmentManager);
        adapter.setPages(PAGES);
        pager.setAdapter(adapter);

        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(pager);

        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(this);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The preference is stored as a string and parsed here, so a non-numeric value throws
        // NumberFormatException. The default "1" opens the playlist page.
        int page = Integer.parseInt(prefs.getString("prefDefaultPage", "1"));
        // Visibility is set directly because the page listener is added after setCurrentItem and
        // never fires for this initial page.
        if (page == 1) {
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.GONE);
        }
        pager.setCurrentItem(page);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Kept as one instance so a pending hide can be cancelled with removeCallbacks when
            // the user returns to page 1.
            private final Runnable hideFab = new Runnable() {
                @Override
                public void run() {
                    fab.setVisibility(View.GONE);
                }
            };

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Animates only when arriving at page 1 or when the button is still visible on
                // leaving. For example, moving from page 2 to page 3 with the button already GONE
                // does nothing.
                if (position == 1 || fab.getVisibility() != View.GONE) {
                    Animation fabAnim = AnimationUtils.loadAnimation(getActivity(), position == 1 ? R.anim.fab_in : R.anim.fab_out);
                    fabAnim.setDuration(300);
                    // Decelerates when fading in and accelerates when fading out.
                    fabAnim.setInterpolator(getActivity(), position == 1 ? android.R.interpolator.decelerate_quint : android.R.interpolator.accelerate_quint);
                    fab.startAnimation(fabAnim);

                    if (position == 1) {
                        // Cancels a hide still pending from a quick leave-and-return; otherwise
                        // the button would vanish after fading back in.
                        fab.removeCallbacks(hideFab);
                        fab.setVisibility(View.VISIBLE);
                    } else {
                        // GONE is delayed by 300 ms to match the animation duration, so the
                        // fade-out plays before the view is removed.
                        fab.postDelayed(hideFab, 300);
                    }
                }
            }
        });

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setSubtitle(R.string.app_name);
        toolbar.inflateMenu(R.menu.m_music_main);
        toolbar.setOnMenuItemClickListener(this);

        miniplayer = view.findViewById(R.id.miniplayer);
        // Mini-player colours come from Themes, not from the layout.
        miniplayer.setBackgroundColor(Themes.getBackgroundMiniplayer());
        imageArtwork = (ImageView) miniplayer.findViewById(R.id.imageArtwork);
        skipButton = (ImageButton) miniplayer.findViewById(R.id.skipButton);
        skipButton.setColorFilter(Themes.getListText());
        playButton = (ImageButton) miniplayer.findViewById(R.id.playButton);
        playButton.setColorFilter(Themes.getListText());
        textNowPlayingTitle = (TextView) miniplayer.findViewById(R.id.textNowPlayingTitle);
        textNowPlayingTitle.setTextColor(Themes.getListText());
        textNowPlayingDetail = (TextView) miniplayer.findViewById(R.id.textNowPlayingDetail);
        textNowPlayingDetail.setTextColor(Themes.getDetailText());

        // The mini-player, skip and play buttons all route through this fragment's onClick.
        miniplayer.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
    }

    @Override
    public void onUserActive() {
        super.onUserActive();


    }

    @Override
    public void onUserLeave() {
        super.onUserLeave();

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.miniplayer:
                startFragment(F_MusicNowPlaying.class);
                break;
            case R.id.skipButton:
                PlayerController.skip();
                break;
            case R.id.playButton:
                PlayerController.togglePlay();
                break;
            // Builds a create-playlist dialog whose single text field is validated on every
            // keystroke.
            case R.id.fab: {
                final Context context = getActivity();

                final TextInputLayout layout = new TextInputLayout(context);
                final AppCompatEditText input = new AppCompatEditText(context);
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                input.setHint(R.string.hint_playlist_name);
                layout.addView(input);
                layout.setErrorEnabled(true);

                // Pads the input's parent container so the text lines up with the dialog padding.
                // For example, alert_padding 24 and input left padding 4 give a container left
                // padding of 20, placing the text at 24.
                int padding = (int) getResources().getDimension(R.dimen.alert_padding);
                ((View) input.getParent()).setPadding(padding - input.getPaddingLeft(), padding,
                        padding - input.getPaddingRight(), input.getPaddingBottom());

                // show() returns the dialog, and its buttons exist only after showing, so the
                // getButton calls come after it.
                final AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle(R.string.header_create_playlist)
                        .setView(layout)
                        .setPositiveButton(R.string.action_create,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Library.createPlaylist(v, input.getText().toString(), null);
                                    }
                                })
                        .setNegativeButton(R.string.action_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                })
                        .show();
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Themes.getAccent());
                // Starts disabled because the field starts empty.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

                input.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // A null result from verifyPlaylistName means the name is acceptable. Any
                        // other string is shown as the field error. Create is enabled only with no
                        // error and at least one character.
                        String error = Library.verifyPlaylistName(context, s.toString());
                        layout.setError(error);
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(
                                error == null && s.length() > 0);
                        if (error == null && s.length() > 0) {
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Themes.getAccent());
                        } else {
                            // The disabled text colour follows the light or dark theme so the
                            // greyed button stays readable.
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(
                                    Themes.isLight(context)
                                            ? R.color.secondary_text_disabled_material_light
                                            : R.color.secondary_text_disabled_material_dark));
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {}
                });
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for the back key and for every other key.
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                return false;
        }
        return false;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, FragmentIntent data) {
        // Forwards to the child fragment on the page now showing; the other pages never see the
        // result.
        EAFragment item = adapter.getItem(pager.getCurrentItem());
        item.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onActivityResultToFrament(int requestCode, int resultCode, Intent data) {
        EAFragment item = adapter.getItem(pager.getCurrentItem());
        return item.onActivityResultToFrament(requestCode, resultCode, data);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            // Returns true, marking the search item as handled.
            case R.id.search:
                return true;
            case R.id.action_refresh_library:
                // Clears the library before rescanning, so the scan rebuilds it from empty.
                Library.resetAll();
                Library.scanAll(getActivity());
                return true;
            case R.id.action_settings:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            case R.id.action_about:
                startFragment(F_MusicAbout.class);
                return true;
            default:
                // Unknown items fall back to the base options handling.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void updateMiniplayer() {
        // With nothing playing, the mini-player keeps whatever it last showed. Otherwise the
        // artwork falls back to a default drawable, and the button shows pause while playing and
        // play otherwise.
        Song nowPlaying = PlayerController.getNowPlaying();
        if (nowPlaying != null) {
            if (PlayerController.getArtwork() != null)
                imageArtwork.setImageBitmap(PlayerController.getArtwork());
            else
                imageArtwork.setImageResource(R.drawable.art_default);

            textNowPlayingTitle.setText(nowPlaying.songname);
            textNowPlayingDetail.setText(nowPlaying.singername);

            playButton.setImageResource(((PlayerController.isPlaying()) ? R.drawable.ic_pause_48dp : R.drawable.ic_play_arrow_48dp));
        }
    }
}
