/*
 * Plays every match of one video as a single flat YouTube playlist, with the matches grouped into
 * sets shown as tabs, and keeps the viewer's place saved. onCreate reads the video id and any
 * saved set and match from the Intent, adds the player fragment and requests details. The response
 * builds videoIds and fills the header and tabs, then initializes the player, loads the list at
 * the saved flat position and stores progress through DatabaseHelper and "AddWatchingCate" events.
 * Playlist and state listeners, plus "ChangeVideo" events, keep two shared cursors in step:
 * startIndex, the match within the shown tab, and playlistIndex, the position in videoIds. Remote
 * config separately decides whether a banner ad is loaded.
 */
package ixlevex.pogba.lukaku;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.KMNumbers;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import ixlevex.pogba.lukaku.common.DatabaseHelper;
import ixlevex.pogba.lukaku.fragment.SetFragment;
import ixlevex.pogba.lukaku.model.Match;
import ixlevex.pogba.lukaku.model.Set;
import ixlevex.pogba.lukaku.model.Video;
import ixlevex.pogba.lukaku.network.CancelableCallback;
import ixlevex.pogba.lukaku.network.JsonUtil;
import ixlevex.pogba.lukaku.network.NetworkOperator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Response;

import young.valencia.martial.R;

public class DetailsActivity extends AppCompatActivity {
    private static final int RECOVERY_DIALOG_REQUEST = 1;

    @BindView(R.id.tabs)
    TabLayout tabLayout;

    @BindView(R.id.pager)
    ViewPager viewPager;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvDate)
    TextView tvDate;

    @BindView(R.id.tvViews)
    TextView tvViews;

    @BindView(R.id.adContainer)
    RelativeLayout adContainer;

    /**
     * Parsed details; null until the getVideoDetails response arrives, so the tab adapter and
     * player listeners are only created after it is set.
     */
    private Video video;

    private String id;

    /**
     * Every match's YouTube id, in set order then match order: for sets of 3 and 2 matches, the
     * second set's first match sits at flat index 3. An entry is null where getVideoId found no
     * id.
     */
    private List<String> videoIds = new ArrayList<>();

    private NetworkOperator networkOperator;

    private DatabaseHelper dbHelper;

    private YouTubePlayer player;
    private YouTubePlayerSupportFragment playerFragment;

    /**
     * Match index inside the set that is playing; the playlist callbacks move it together with
     * playlistIndex.
     */
    private int startIndex = 0;

    /**
     * Position of the playing video in videoIds, the same index that is passed to loadVideos.
     */
    private int playlistIndex = 0;

    /**
     * Saved tab to reopen; zero here and in lastViewMatch together means there is no saved place.
     */
    private int lastViewSet;

    private int lastViewMatch;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    private boolean showAdmob;

    private String admobId;

    /**
     * Id saved as the resume point on first load: the first id for a fresh start, otherwise the
     * "youtubeId" extra.
     */
    private String currentYoutubeVideoId;

    private String TAG = DetailsActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        ButterKnife.bind(this);
        // The network and database helpers must exist before getVideoDetails runs below.
        networkOperator = NetworkOperator.getInstance().init(this);
        dbHelper = new DatabaseHelper(this);

        id = getIntent().getStringExtra("id");

        // Registers the @Subscriber methods such as onChangeVideo; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);

        FragmentManager fm = getSupportFragmentManager();
        String tag = YouTubePlayerSupportFragment.class.getSimpleName();

        // After a recreation the FragmentManager already holds the tagged player fragment, so a
        // new one is added only when the lookup finds none; that keeps a single player in
        // R.id.youtubeView.
        playerFragment = (YouTubePlayerSupportFragment) fm.findFragmentByTag(tag);
        if (playerFragment == null) {
            FragmentTransaction ft = fm.beginTransaction();
            playerFragment = YouTubePlayerSupportFragment.newInstance();
            ft.replace(R.id.youtubeView, playerFragment, tag);
            ft.commit();
        }

        //set & match are saved index value. 0 is default
        lastViewSet = getIntent().getIntExtra("lastViewSet", 0);
        lastViewMatch = getIntent().getIntExtra("lastViewMatch", 0);
        // a resume starts at the saved match of the saved tab
        startIndex = lastViewMatch;

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();

        mFirebaseRemoteConfig.setConfigSettings(configSettings);

        // Defaults are set before fetchConfig so that the reads in its completion handler have
        // values even if the fetch fails.
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

        // The details request and the config fetch both complete asynchronously, and neither waits
        // on the other.
        getVideoDetails();

        fetchConfig();
    }

    private String getVideoId(String ytUrl) {
        String vId = null;
        String pattern = ".*(?:youtu.be\\/|v\\/|u\\/\\w\\/|embed\\/|watch\\?v=)([^#\\&\\?]*).*";

        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(ytUrl);

        if (matcher.matches()) {
            vId = matcher.group(1); //first capture group holds the video id
        }
        return vId;
    }

    /**
     * Appends each match's id to videoIds without clearing the list first, so it is meant to run
     * once per loaded video. With no saved place the start is flat index 0, which needs at least
     * one match; otherwise the saved "youtubeId" is looked up, and playlistIndex becomes -1 if
     * that id is not in the list.
     */
    private List<String> setupPlayList() {
        if (video != null) {
            List<Set> sets = video.getSets();
            for (Set set : sets) {
                List<Match> matches = set.getUrls();
                for (Match match : matches) {
                    videoIds.add(getVideoId(match.getUrl()));
                }
            }
        }

        if (lastViewSet == 0 && lastViewMatch == 0) {
            currentYoutubeVideoId = videoIds.get(0);
        } else {
            currentYoutubeVideoId = getIntent().getStringExtra("youtubeId");
            playlistIndex = getPlaylistIndex(currentYoutubeVideoId);
        }

        return videoIds;
    }

    private int getPlaylistIndex(String ytId) {
        return videoIds.indexOf(ytId);
    }

    /**
     * Maps a match URL to its flat position through its extracted id; the result is -1 when the id
     * is absent, and two matches with the same id both map to the first one.
     */
    private int getIndex(String url) {
        return videoIds.indexOf(getVideoId(url));
    }

    /**
     * Requests details for id; everything that needs video (header, tabs, player) is set up inside
     * the success callback, and a failure leaves the screen unfilled.
     */
    private void getVideoDetails() {
        networkOperator.getVideoDetails(id, new CancelableCallback<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                JSONObject jsonObject = JsonUtil.getResponseData(response);
                if (jsonObject != null) {
                    video = JsonUtil.parseVideoDetails(jsonObject);
                    if (video != null) {
                        video.setVideoId(id);
                        // Must run before the adapter and player are built, since both read
                        // videoIds and playlistIndex.
                        setupPlayList();
                        tvTitle.setText(video.getTitle());
                        tvDate.setText(video.getDate());
                        tvViews.setText(KMNumbers.formatNumbers(video.getViews()) + " views");

                        TabAdapter tabAdapter = new TabAdapter(getSupportFragmentManager());
                        // Keeps up to six tabs on each side of the shown one alive, so their
                        // fragments aren't destroyed when the user switches tabs.
                        viewPager.setOffscreenPageLimit(6);
                        viewPager.setAdapter(tabAdapter);
                        tabLayout.setupWithViewPager(viewPager);

                        if (playerFragment != null) {
                            playerFragment.initialize(getString(R.string.youtube_api_key), new YouTubePlayer.OnInitializedListener() {
                                @Override
                                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                                    player = youTubePlayer;

                                    // Opens the saved tab before the list loads, since the
                                    // listeners below read the current tab and move from it.
                                    viewPager.setCurrentItem(lastViewSet);

                                    // Starts the whole flat list at playlistIndex, from 0 ms.
                                    player.loadVideos(videoIds, playlistIndex, 0);

                                    // Records the resume point at once, so reopening the video
                                    // returns here even if the track never changes.
                                    video.setLastViewingSet(lastViewSet);
                                    video.setLastViewingMatch(lastViewMatch);
                                    video.setSaved(true);
                                    video.setSavedYoutubeVideoId(currentYoutubeVideoId);
                                    dbHelper.insert(video);
                                    EventBus.getDefault().post(video, "AddWatchingCate");

                                    // Only a resumed session tells the tab fragments which match
                                    // to mark; the payload is "match|set", with the match first.
                                    if (lastViewSet > 0 || lastViewMatch > 0) {
                                        EventBus.getDefault().post(lastViewMatch + "|" + lastViewSet, "ChangePlayingMatch");
                                    }

                                    player.setPlaylistEventListener(new YouTubePlayer.PlaylistEventListener() {
                                        @Override
                                        public void onPrevious() {
                                            // Back to the playing set's tab, should another be shown.
                                            viewPager.setCurrentItem(video.getLastViewingSet());
                                            // Stepping back from a tab's first match goes to the
                                            // previous tab's last match. With sets of 3 and 2,
                                            // stepping back from tab 1, match 0 (flat 3) gives tab
                                            // 0, startIndex 2, flat 2. Inside a tab only
                                            // startIndex drops by one.
                                            if (startIndex == 0) {
                                                if (viewPager.getCurrentItem() > 0) {
                                                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                                                    startIndex = video.getSets().get(viewPager.getCurrentItem()).getUrls().size() - 1;
                                                }
                                            } else {
                                                startIndex--;
                                            }
                                            // The flat index moves back one whatever the tab step
                                            // did.
                                            playlistIndex--;

                                            // Saves the new place and sends "match|set" so the tab
                                            // fragment can mark the playing match.
                                            video.setLastViewingSet(viewPager.getCurrentItem());
                                            video.setLastViewingMatch(startIndex);
                                            video.setSaved(true);
                                            video.setSavedYoutubeVideoId(videoIds.get(playlistIndex));
                                            dbHelper.insert(video);
                                            EventBus.getDefault().post(video, "AddWatchingCate");
                                            EventBus.getDefault().post(startIndex + "|" + viewPager.getCurrentItem(), "ChangePlayingMatch");
                                        }

                                        @Override
                                        public void onNext() {
                                            viewPager.setCurrentItem(video.getLastViewingSet());
                                            // The size of the playing tab decides the step. With
                                            // sets of 3 and 2 and startIndex 2 in tab 0,
                                            // startIndex resets to 0 and tab 1 is shown; otherwise
                                            // startIndex grows by one.
                                            int setSize = video.getSets().get(viewPager.getCurrentItem()).getUrls().size();
                                            //last match in the current tab: move on to the next tab
                                            if (startIndex == setSize - 1) {
                                                startIndex = 0;
                                                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                                            } else {
                                                startIndex++;
                                            }
                                            // When the last tab is shown and the flat index is
                                            // already on the final entry, nothing follows. The
                                            // saved progress row is then deleted and the event
                                            // lets listeners drop it, and playlistIndex is not
                                            // advanced.
                                            if (viewPager.getCurrentItem() == video.getSets().size() - 1 && playlistIndex == videoIds.size() - 1) {
                                                dbHelper.delete(video);
                                                EventBus.getDefault().post(video, "AddWatchingCate");
                                            } else {
                                                // Advanced only in this branch, which keeps it
                                                // inside videoIds for the get below.
                                                playlistIndex++;

                                                video.setLastViewingSet(viewPager.getCurrentItem());
                                                video.setLastViewingMatch(startIndex);
                                                video.setSaved(true);
                                                video.setSavedYoutubeVideoId(videoIds.get(playlistIndex));
                                                dbHelper.insert(video);
                                                EventBus.getDefault().post(video, "AddWatchingCate");
                                                EventBus.getDefault().post(startIndex + "|" + viewPager.getCurrentItem(), "ChangePlayingMatch");
                                            }
                                        }

                                        @Override
                                        public void onPlaylistEnded() {
                                        }
                                    });

                                    player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                                        @Override
                                        public void onLoading() {
                                        }

                                        @Override
                                        public void onLoaded(String videoId) {
                                        }

                                        @Override
                                        public void onAdStarted() {
                                        }

                                        @Override
                                        public void onVideoStarted() {
                                        }

                                        @Override
                                        public void onVideoEnded() {
                                            viewPager.setCurrentItem(video.getLastViewingSet());
                                            // Same end-of-playlist test as in onNext; otherwise
                                            // the player's automatic advance also calls onNext,
                                            // which moves the flat index on.
                                            if (viewPager.getCurrentItem() == video.getSets().size() - 1 && playlistIndex == videoIds.size() - 1) {
                                                dbHelper.delete(video);
                                                EventBus.getDefault().post(video, "AddWatchingCate");
                                            } else {
                                                // Neither cursor is advanced; this re-saves the
                                                // current place, with the flat index still on the
                                                // video that just ended.
                                                video.setLastViewingSet(viewPager.getCurrentItem());
                                                video.setLastViewingMatch(startIndex);
                                                video.setSaved(true);
                                                video.setSavedYoutubeVideoId(videoIds.get(playlistIndex));
                                                dbHelper.insert(video);
                                                EventBus.getDefault().post(video, "AddWatchingCate");
                                                EventBus.getDefault().post(startIndex + "|" + viewPager.getCurrentItem(), "ChangePlayingMatch");
                                            }
                                        }

                                        @Override
                                        public void onError(YouTubePlayer.ErrorReason reason) {
                                        }
                                    });
                                }

                                @Override
                                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                                    Toast.makeText(DetailsActivity.this, "Error while initializing YouTubePlayer.", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
            }
        });
    }

    @Subscriber(tag = "ChangeVideo")
    private void onChangeVideo(String data) {
        // Pattern.quote is needed because a bare "|" is an empty regex alternation, which would
        // split between every character.
        String[] urlTab = data.split(Pattern.quote("|"));
        String url = urlTab[1];
        // startIndex changes even when the player is missing or the URL isn't found.
        startIndex = Integer.valueOf(urlTab[0]);
        if (player != null) {
            playlistIndex = getIndex(url);
            if (playlistIndex > -1) {
                // Clears the loaded list, then reloads the whole list at the chosen flat position,
                // starting at 0 ms.
                player.loadVideos(null);
                player.loadVideos(videoIds, playlistIndex, 0);

                video.setLastViewingSet(viewPager.getCurrentItem());
                video.setLastViewingMatch(startIndex);
                video.setSaved(true);
                // The saved id is extracted again from the URL, so it is the id found at
                // playlistIndex.
                video.setSavedYoutubeVideoId(getVideoId(url));
                dbHelper.insert(video);
                EventBus.getDefault().post(video, "AddWatchingCate");
            } else {
                Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "youTubePlayer is null", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches with a cache expiration of 0 seconds, so cached values count as stale and a new
     * fetch is requested. The values are read whether or not the fetch succeeds: freshly activated
     * ones on success, otherwise the previously activated values or the XML defaults.
     */
    private void fetchConfig() {
        mFirebaseRemoteConfig.fetch(0)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            mFirebaseRemoteConfig.activateFetched();
                        }
                        // admobId must be set before loadAds, which reads the field rather than a
                        // parameter.
                        showAdmob = mFirebaseRemoteConfig.getBoolean("admob");
                        admobId = mFirebaseRemoteConfig.getString("small_banner_id");
                        String nativeId = mFirebaseRemoteConfig.getString("native_id");
                        String customTemplateId = mFirebaseRemoteConfig.getString("custom_template_id");

                        //hide ad based on config
                        if (showAdmob) {
                            adContainer.setVisibility(View.VISIBLE);
                            loadAds(nativeId, customTemplateId);
                        } else {
                            adContainer.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Builds a smart banner centered horizontally, adds it to adContainer and requests an ad; each
     * call adds one more view to the container.
     */
    private void loadAds(String nativeAdId, String customTemplateId) {
        PublisherAdView publisherAdView = new PublisherAdView(this);
        publisherAdView.setAdUnitId(admobId);
        publisherAdView.setAdSizes(AdSize.SMART_BANNER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        publisherAdView.setLayoutParams(params);
        adContainer.addView(publisherAdView);

        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

        // Start loading the ad in the background.
        publisherAdView.loadAd(adRequest);
    }

    /**
     * Creates one SetFragment per set on demand; it relies on video already being set, which holds
     * because the adapter is created only after parsing.
     */
    private class TabAdapter extends FragmentStatePagerAdapter {

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position is the set index, the same number that ChangePlayingMatch payloads carry as
            // their set part.
            SetFragment fragment = SetFragment.newInstance(video.getSets().get(position).getUrls(), position);
            fragment.setViewPager(viewPager);
            return fragment;
        }

        @Override
        public int getCount() {
            return video.getSets().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are 1-based: tab 0 shows "C1".
            return "C" + (position + 1);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops onChangeVideo from being called on the destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
