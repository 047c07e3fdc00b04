/*
 * Shows a vertical list of video categories, led by a "watchings" row when
 * DatabaseHelper.getAll(1) returns any video, with a persistent search bar and a bottom banner ad.
 * onCreate builds the adapter first and then fills it. The watchings row is inserted synchronously
 * at index 0, and server categories are appended when their request returns. Firebase Remote
 * Config decides, once its fetch completes, whether the banner shows, and it broadcasts the native
 * ad ids over EventBus. Search submissions and suggestions both open SearchActivity with the term
 * under "q", and EventBus events add or drop the watchings row as videos are watched or removed.
 */
package ixlevex.pogba.lukaku;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.carlosdelachica.easyrecycleradapters.adapter.EasyRecyclerAdapter;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import ixlevex.pogba.lukaku.adapter.HomeItemViewHolder;
import ixlevex.pogba.lukaku.common.DatabaseHelper;
import ixlevex.pogba.lukaku.model.Category;
import ixlevex.pogba.lukaku.model.Video;
import ixlevex.pogba.lukaku.network.CancelableCallback;
import ixlevex.pogba.lukaku.network.JsonUtil;
import ixlevex.pogba.lukaku.network.NetworkOperator;
import ixlevex.pogba.lukaku.widget.MySearchSuggestionBuilder;
import ixlevex.pogba.lukaku.widget.SimpleAnimationListener;

import java.util.List;

import okhttp3.ResponseBody;

import org.cryse.widget.persistentsearch.PersistentSearchView;
import org.cryse.widget.persistentsearch.SearchItem;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Response;

import young.valencia.martial.R;

public class MainReviewActivity extends AppCompatActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.searchView)
    PersistentSearchView searchView;
    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.view_search_tint)
    View tintView;
    /**
     * Created in code rather than bound, then added to root at the bottom center; it stays GONE
     * until the remote config callback decides to show it.
     */
    PublisherAdView publisherAdView;

    private EasyRecyclerAdapter adapter;
    private NetworkOperator networkOperator;
    /**
     * Both are assigned only inside the remote config callback, so they hold null and false until
     * that fetch completes.
     */
    private String admobId;
    private boolean showAdmob;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_review);
        ButterKnife.bind(this);
        // Registering lets the @Subscriber methods addWatching and removeWatching receive their
        // tagged posts; onDestroy unregisters before the activity goes away.
        EventBus.getDefault().register(this);
        networkOperator = NetworkOperator.getInstance().init(this);

        // The adapter is built for Category items drawn by HomeItemViewHolder, which is why
        // addWatching and removeWatching can cast index 0 to Category.
        adapter = new EasyRecyclerAdapter(this, Category.class, HomeItemViewHolder.class);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        // The XML defaults answer getBoolean and getString whenever no fetched values have been
        // activated.
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

        publisherAdView = new PublisherAdView(this);
        publisherAdView.setAdSizes(AdSize.BANNER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        publisherAdView.setLayoutParams(params);
        // Hidden at first so no empty banner space appears before the config says whether ads are
        // wanted.
        publisherAdView.setVisibility(View.GONE);
        root.addView(publisherAdView);

        // These calls need the adapter and publisherAdView built above. getWatching runs
        // synchronously and puts its row at index 0 before the asynchronous categories response
        // appends, so the watchings row ends up first.
        fetchConfig();
        getWatching();
        getCategories();

        // Tapping the dim overlay behind the search bar ends the edit.
        tintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.cancelEditing();
            }
        });
        searchView.setSuggestionBuilder(new MySearchSuggestionBuilder(this));
        searchView.setSearchListener(new PersistentSearchView.SearchListener() {
            @Override
            public void onSearchEditOpened() {
                // The overlay is made visible before the fade, so its 300 ms alpha animation to 1
                // can be seen.
                tintView.setVisibility(View.VISIBLE);
                tintView.animate().alpha(1f).setDuration(300).setListener(new SimpleAnimationListener()).start();
            }

            @Override
            public void onSearchEditClosed() {
                // The overlay is set to GONE only after the fade to 0 ends, so it stays on screen
                // and keeps catching taps during those 300 ms.
                tintView.animate().alpha(0f).setDuration(300).setListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        tintView.setVisibility(View.GONE);
                    }
                }).start();
            }

            @Override
            public boolean onSearchEditBackPressed() {
                return false;
            }

            @Override
            public void onSearchExit() {

            }

            @Override
            public void onSearch(String s) {
                // No "cid" extra is added, so SearchActivity reads null for it and passes null as
                // cid to its search request.
                Intent intent = new Intent(MainReviewActivity.this, SearchActivity.class);
                Bundle data = new Bundle();
                data.putString("q", s);
                intent.putExtras(data);
                startActivity(intent);
            }

            @Override
            public void onSearchTermChanged(String s) {

            }

            @Override
            public void onSearchCleared() {

            }

            @Override
            public boolean onSuggestion(SearchItem searchItem) {
                // Same launch as onSearch, with the suggestion's value as the search term.
                Intent intent = new Intent(MainReviewActivity.this, SearchActivity.class);
                Bundle data = new Bundle();
                data.putString("q", searchItem.getValue());
                intent.putExtras(data);
                startActivity(intent);
                return false;
            }
        });
    }

    /**
     * Appends the server's categories after any rows already present. A null response body, an
     * empty list or a failure leaves the list unchanged, and failures are ignored.
     */
    private void getCategories() {
        networkOperator.getCategories(new CancelableCallback<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                JSONObject jsonObject = JsonUtil.getResponseData(response);
                if (jsonObject != null) {
                    List<Category> categories = JsonUtil.parseCategories(jsonObject);
                    if (categories.size() > 0) {
                        adapter.appendAll(categories);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });
    }

    /**
     * Adds the row at index 0 only when at least one video comes back. The row carries the fixed
     * id "watchings", which addWatching and removeWatching test for.
     */
    private void getWatching() {
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        List<Video> watchings = databaseHelper.getAll(1);
        if (watchings.size() > 0) {
            Category category = new Category();
            category.setId("watchings");
            category.setName(getString(R.string.watching));
            adapter.add(category, 0);
        }
    }

    /**
     * Guarantees the watchings row exists, first, before re-posting the video under "AddWatching"
     * for whoever lists those videos.
     */
    @Subscriber(tag = "AddWatchingCate")
    private void addWatching(Video video) {
        // Only index 0 is checked, so the row counts as present only while it is first. An empty
        // adapter yields null and forces the insert, and a list that starts with another category
        // gets the new row pushed in ahead of it.
        Category category = adapter.getItemCount() > 0 ? (Category) adapter.get(0) : null;
        if (category == null || !category.getId().equals("watchings")) {
            Category c = new Category();
            c.setId("watchings");
            c.setName(getString(R.string.watching));
            adapter.add(c, 0);
        }
        EventBus.getDefault().post(video, "AddWatching");
    }

    @Subscriber(tag = "RemoveWatching")
    private void removeWatching(String videoId) {
        // When a RemoveWatching event arrives and the watchings row is first, the whole row is
        // removed; the videoId argument is not consulted.
        Category category = adapter.getItemCount() > 0 ? (Category) adapter.get(0) : null;
        if (category != null && category.getId().equals("watchings")) {
            adapter.remove(category);
        }
    }

    /**
     * A cache expiration of 0 seconds requests fresh values on every call, and binding the
     * listener to this activity detaches it when the activity stops.
     */
    private void fetchConfig() {
        mFirebaseRemoteConfig.fetch(0L)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // On failure nothing is activated, so the reads below return previously
                        // activated values or the XML defaults.
                        if (task.isSuccessful()) {
                            mFirebaseRemoteConfig.activateFetched();
                        }
                        showAdmob = mFirebaseRemoteConfig.getBoolean("admob");
                        admobId = mFirebaseRemoteConfig.getString("small_banner_id");

                        String nativeId = mFirebaseRemoteConfig.getString("native_id");
                        String customTemplateId = mFirebaseRemoteConfig.getString("custom_template_id");
                        if(showAdmob) {
                            // The two native ad ids travel as one string joined by "|" under the
                            // "ConfigLoaded" tag; ids A and B, for example, become "A|B".
                            EventBus.getDefault().post(nativeId + "|" + customTemplateId, "ConfigLoaded");
                            publisherAdView.setVisibility(View.VISIBLE);
                            publisherAdView.setAdUnitId(admobId);
                            publisherAdView.setAdSizes(AdSize.BANNER);
                            PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                                    .build();
                            publisherAdView.loadAd(adRequest);
                        } else {
                            publisherAdView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(HomeItemViewHolder.class);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the search bar is being edited, back only cancels the edit, and a second press
        // leaves the activity.
        if (searchView.isEditing()) {
            searchView.cancelEditing();
        } else {
            super.onBackPressed();
        }
    }
}
