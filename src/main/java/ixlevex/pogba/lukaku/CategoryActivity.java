/*
 * Shows a paged list of videos for one category named in the launching intent, with an optional
 * horizontal strip of subcategories and ads switched by remote config. onCreate binds the views
 * and sets up one adapter for Video and Adx items, requests page 1 through getVideoList, then
 * starts fetchConfig. A scroll listener requests each later page by raising page and calling
 * getVideoList again. The loading flag is shared by that listener and the network callback: it is
 * cleared when a page request starts and set again only when the response brings videos. The
 * native ad item and the banner appear only once the remote config fetch completes.
 */
package ixlevex.pogba.lukaku;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.carlosdelachica.easyrecycleradapters.adapter.EasyRecyclerAdapter;
import com.carlosdelachica.easyrecycleradapters.adapter.EasyViewHolder;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.jude.easyrecyclerview.EasyRecyclerView;

import ixlevex.pogba.lukaku.adapter.AdxViewHolder;
import ixlevex.pogba.lukaku.adapter.HomeViewHolderFactory;
import ixlevex.pogba.lukaku.adapter.SubCateViewHolder;
import ixlevex.pogba.lukaku.adapter.VideoViewHolder;
import ixlevex.pogba.lukaku.common.DatabaseHelper;
import ixlevex.pogba.lukaku.common.Utils;
import ixlevex.pogba.lukaku.model.Adx;
import ixlevex.pogba.lukaku.model.Category;
import ixlevex.pogba.lukaku.model.Video;
import ixlevex.pogba.lukaku.network.CancelableCallback;
import ixlevex.pogba.lukaku.network.JsonUtil;
import ixlevex.pogba.lukaku.network.NetworkOperator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import young.valencia.martial.R;

public class CategoryActivity extends AppCompatActivity {

    @BindView(R.id.recyclerView)
    EasyRecyclerView recyclerView;

    @BindView(R.id.recSubCate)
    RecyclerView recSubCate;

    @BindView(R.id.toolbar)
    Toolbar toolbar;


    @BindView(R.id.adContainer)
    RelativeLayout adContainer;

    private EasyRecyclerAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Refilled on each downward scroll from the layout manager; the sum of visibleItemCount and
     * pastVisiblesItems reaching totalItemCount means the last item is on screen.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    /**
     * Category id taken from the "cid" extra; the value "watchings" makes getVideoList read the
     * local database instead of the network.
     */
    private String cid;

    /**
     * Page number sent to the server, starting at 1 and raised before each scroll-triggered
     * request.
     */
    private int page = 1;
    /**
     * True while another page may be requested; it keeps the scroll listener from sending the same
     * request again while one is pending.
     */
    private boolean loading = true;

    private boolean isLoadMore = false;
    private final String TAG = CategoryActivity.class.getSimpleName();
    private NetworkOperator networkOperator;

    /**
     * The fields showAdmob and admobId below are filled in fetchConfig's completion callback.
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private boolean showAdmob;
    private String admobId;

    PublisherAdView publisherAdView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cate);

        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The extras must be present: "title", "cid" and "subCate" are always read, and "sub" is
        // read when subCate is false.
        String title = getIntent().getExtras().getString("title");
        getSupportActionBar().setTitle(title);

        networkOperator = NetworkOperator.getInstance().init(this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new EasyRecyclerAdapter(new HomeViewHolderFactory(this));
        adapter.bind(Video.class, VideoViewHolder.class);
        adapter.bind(Adx.class, AdxViewHolder.class);
        recyclerView.setAdapter(adapter);

        cid = getIntent().getExtras().getString("cid");
        // Bundle.getBoolean returns false for a missing key, so the strip is shown unless the
        // caller passes true.
        boolean isSubCate = getIntent().getExtras().getBoolean("subCate");
        if (isSubCate) {
            recSubCate.setVisibility(View.GONE);
        } else {
            recSubCate.setVisibility(View.VISIBLE);

            EasyRecyclerAdapter subCateAdapter = new EasyRecyclerAdapter(this, Category.class, SubCateViewHolder.class);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recSubCate.setLayoutManager(layoutManager);
            recSubCate.setAdapter(subCateAdapter);

            // Subcategories arrive as a Parcelable list and fill the horizontal strip; they are
            // shown only for top-level categories.
            ArrayList<Category> subCates = getIntent().getExtras().getParcelableArrayList("sub");
            subCateAdapter.addAll(subCates);
        }

        // 8dp of bottom padding with clipToPadding off lets the last item scroll clear of the
        // bottom edge while content still draws into the padding.
        recyclerView.getRecyclerView().setPadding(0, 0, 0, Utils.convertDPToPixels(this, 8));
        recyclerView.getRecyclerView().setClipToPadding(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Example: with 20 items loaded, first visible position 14 and 6 children
                        // on screen, 14 + 6 = 20 >= 20, so page 2 is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Cleared before the request so further scroll events don't ask for
                            // the same page twice; onSuccess sets it back when videos arrive.
                            loading = false;
                            page++;

                            isLoadMore = true;
                            getVideoList();
                        }
                    }
                }
            }
        });

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        // Until a fetched config is activated, getBoolean and getString return the values from
        // remote_config_defaults.
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

        // The banner is built hidden and placed in the container now, so fetchConfig only has to
        // set its unit id, show it and load it.
        publisherAdView = new PublisherAdView(this);
        publisherAdView.setAdSizes(AdSize.BANNER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        publisherAdView.setLayoutParams(params);
        publisherAdView.setVisibility(View.GONE);
        adContainer.addView(publisherAdView);

        // First request, made with page still at 1.
        getVideoList();

        adapter.setOnClickListener(new EasyViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The native ad item opens nothing.
                if (!(adapter.get(position) instanceof Video)) {
                    return;
                }
                Video video = (Video) adapter.get(position);

                Intent intent = new Intent(CategoryActivity.this, DetailsActivity.class);
                intent.putExtra("id", video.getVideoId());

                startActivity(intent);
            }
        });

        // Runs after the first page request, and both finish asynchronously, so the native ad may
        // be inserted before or after the videos; loadAds copes with both by clamping its
        // position.
        fetchConfig();
    }

    /**
     * Loads the page held in the page field for the category in cid and appends the results to the
     * shared adapter.
     */
    private void getVideoList() {

        // "watchings" lists the locally stored videos, newest first
        if (cid.equals("watchings")) {
            DatabaseHelper helper = new DatabaseHelper(this);
            // The local list ignores size; up to 9999 stored videos are read at once, as page 1.
            List<Video> videos = helper.getAll(9999);
            Collections.reverse(videos);
            // Stored videos are appended only for page 1; later scroll-triggered calls return
            // without adding anything.
            if (page == 1) {
                adapter.appendAll(videos);
            }
            return;
        }

        networkOperator.getVideoList(cid, 20, page, new CancelableCallback<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                // When this yields null nothing is appended and loading stays false, so scrolling
                // requests no further page.
                JSONObject jsonObject = JsonUtil.getResponseData(response);

                if (jsonObject != null) {
                    List<Video> videos = JsonUtil.parseVideoList(jsonObject);

                    adapter.appendAll(videos);
                    // allow the next page to load once this one brought videos
                    if (videos.size() > 0) {
                        loading = true;
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow finishes the activity and returns to the caller.
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void fetchConfig() {
        // A cache expiration of 0 seconds means each call asks the server instead of reusing
        // cached values.
        mFirebaseRemoteConfig.fetch(0)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // If the fetch fails, the reads below fall back to the previously
                        // activated values or the defaults.
                        if (task.isSuccessful()) {
                            mFirebaseRemoteConfig.activateFetched();
                        }
                        showAdmob = mFirebaseRemoteConfig.getBoolean("admob");

                        admobId = mFirebaseRemoteConfig.getString("small_banner_id");

                        String nativeId = mFirebaseRemoteConfig.getString("native_id");
                        String customTemplateId = mFirebaseRemoteConfig.getString("custom_template_id");

                        // The "admob" flag controls both the native list item and the bottom
                        // banner; when it is off, only the banner is hidden.
                        if (showAdmob) {

                            loadAds(nativeId, customTemplateId);

                            // Re-applies the same 8dp bottom padding set in onCreate, keeping the
                            // last item reachable above the visible banner.
                            recyclerView.getRecyclerView().setPadding(0, 0, 0, Utils.convertDPToPixels(getApplicationContext(), 8));
                            recyclerView.getRecyclerView().setClipToPadding(false);

                            publisherAdView.setVisibility(View.VISIBLE);
                            publisherAdView.setAdUnitId(admobId);
                            publisherAdView.setAdSizes(AdSize.BANNER);
                            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
                            publisherAdView.loadAd(adRequest);
                        } else {
                            publisherAdView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    // Inserts a native ad item as the second entry of the list, or the first while it is empty
    private void loadAds(String nativeAdId, String customTemplateId) {
        Adx adx = new Adx();
        adx.setAdUnitId(nativeAdId);
        adx.setAdSize(AdSize.FLUID);
        // Example: with 0 items the ad goes to index 0; with 20 videos loaded it goes to index 1,
        // right after the first video.
        adapter.add(adx, Math.min(1, adapter.getItemCount()));
    }
}
