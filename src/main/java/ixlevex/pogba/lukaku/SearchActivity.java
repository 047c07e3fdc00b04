/*
 * Runs a paged search for the term passed as "q", optionally filtered by "cid", and lists the
 * videos found, with a native ad row and a banner when remote config allows. onCreate records the
 * term in the search history on a background thread, binds Video and Adx items to their view
 * holders, requests page 1 and starts the config fetch. Each downward scroll that reaches the last
 * item requests the next page. The loading flag, cleared before that request and set again only by
 * a non-empty result, prevents duplicate or endless requests. Tapping a video opens
 * DetailsActivity with its id.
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
import android.view.ViewGroup;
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
import ixlevex.pogba.lukaku.adapter.VideoViewHolder;
import ixlevex.pogba.lukaku.common.Utils;
import ixlevex.pogba.lukaku.model.Adx;
import ixlevex.pogba.lukaku.model.Video;
import ixlevex.pogba.lukaku.network.CancelableCallback;
import ixlevex.pogba.lukaku.network.JsonUtil;
import ixlevex.pogba.lukaku.network.NetworkOperator;

import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import young.valencia.martial.NewPipeDatabase;
import young.valencia.martial.R;
import young.valencia.martial.database.history.model.SearchHistoryEntry;

public class SearchActivity extends AppCompatActivity {

    @BindView(R.id.recyclerView)
    EasyRecyclerView recyclerView;
    @BindView(R.id.adContainer)
    RelativeLayout adContainer;
    PublisherAdView publisherAdView;

    private EasyRecyclerAdapter adapter;
    private NetworkOperator networkOperator;
    private String query;
    private String admobId;
    /**
     * Category filter read from the "cid" extra. It is null when the launcher did not set it, as
     * with searches started from the main screen.
     */
    private String cid;
    private boolean showAdmob;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * 1-based page number sent with each request and incremented just before each load-more call.
     */
    private int page = 1;
    private LinearLayoutManager layoutManager;

    /**
     * Snapshot of the layout manager taken on each downward scroll to detect when the list end is
     * on screen.
     */
    int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems;
    /**
     * True while another page may be requested. The scroll listener clears it before each
     * load-more, and search() sets it again only after a page with results, so an empty or failed
     * page ends further loading.
     */
    private boolean loading = true;

    private boolean isLoadMore = false;
    private String TAG = SearchActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The launching intent must carry extras with "q"; if getExtras() returned null, this line
        // would throw.
        query = getIntent().getExtras().getString("q");
        getSupportActionBar().setTitle(query);
        // Records the search in the history; Room refuses the main thread.
        bolts.Task.callInBackground(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                return NewPipeDatabase.getInstance().searchHistoryDAO()
                        .insert(new SearchHistoryEntry(System.currentTimeMillis(), 0, query));
            }
        });
        networkOperator = NetworkOperator.getInstance().init(this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Video and Adx items are bound to separate view holders, so one list can mix results with
        // the native ad row.
        adapter = new EasyRecyclerAdapter(new HomeViewHolderFactory(this));
        adapter.bind(Video.class, VideoViewHolder.class);
        adapter.bind(Adx.class, AdxViewHolder.class);
        recyclerView.setAdapter(adapter);
        cid = getIntent().getExtras().getString("cid");
        // 8 dp of bottom padding with clipping turned off lets the last item scroll clear of the
        // edge instead of being cut at the padding.
        recyclerView.getRecyclerView().setPadding(0,0,0, Utils.convertDPToPixels(this, 8));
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
                        // Fires once the last item is on screen. For example, first visible
                        // position 15 plus 5 visible children reaches a total of 20, so page 2 is
                        // requested, and loading is cleared first so later scroll events do not
                        // repeat the request.
                        if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            page = page + 1;
                            isLoadMore = true;
                            search();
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
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);


        // Centered horizontally inside adContainer and kept GONE until the remote config callback
        // decides to show it.
        publisherAdView = new PublisherAdView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        publisherAdView.setLayoutParams(params);
        publisherAdView.setVisibility(View.GONE);
        adContainer.addView(publisherAdView);

        // First request, for page 1; it is made without checking the loading flag.
        search();
        adapter.setOnClickListener(new EasyViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The native ad row opens nothing.
                if (!(adapter.get(position) instanceof Video)) {
                    return;
                }
                Video video = (Video) adapter.get(position);
                Intent intent = new Intent(SearchActivity.this, DetailsActivity.class);
                intent.putExtra("id", video.getVideoId());
                startActivity(intent);
            }
        });

        fetchConfig();
    }

    private void search() {
        // Requests 20 results for the current page with the same query and cid. Results are
        // appended, so pages accumulate in arrival order, and a null body or a failure adds
        // nothing.
        networkOperator.search(query, cid, 20, page,  new CancelableCallback<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                JSONObject jsonObject = JsonUtil.getResponseData(response);
                if (jsonObject != null) {
                    List<Video> videos = JsonUtil.parseVideoList(jsonObject);
                    adapter.appendAll(videos);
                    // allow the next page to load once this one brought results
                    if (videos != null && videos.size() > 0) {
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
        // The toolbar's up arrow closes this screen, and the call still falls through to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void fetchConfig() {
        // Same sequence as on the main screen: a fresh fetch, activation only on success, then
        // reads that fall back to the defaults.
        mFirebaseRemoteConfig.fetch(0L)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            mFirebaseRemoteConfig.activateFetched();
                        }
                        showAdmob = mFirebaseRemoteConfig.getBoolean("admob");
                        admobId = mFirebaseRemoteConfig.getString("small_banner_id");
                        String nativeId = mFirebaseRemoteConfig.getString("native_id");
                        String customTemplateId = mFirebaseRemoteConfig.getString("custom_template_id");
                        if(showAdmob) {
                            // The native ad row is added before the banner is set up, and its
                            // position depends on how many results have arrived by then.
                            loadAds(nativeId, customTemplateId);
                            recyclerView.getRecyclerView().setPadding(0,0,0, Utils.convertDPToPixels(getApplicationContext(), 8));
                            recyclerView.getRecyclerView().setClipToPadding(false);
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

    /**
     * The native ad is inserted at index 1, between the first and second result (at index 0 while
     * no result has come), and is drawn by AdxViewHolder with a fluid size.
     */
    private void loadAds(String nativeAdId, String customTemplateId) {
        Adx adx = new Adx();
        adx.setAdUnitId(nativeAdId);
        adx.setAdSize(AdSize.FLUID);
        // With no results yet, Math.min(1, 0) puts the ad at 0 and later pages append after it.
        // With 20 results, Math.min(1, 20) puts it at 1.
        adapter.add(adx, Math.min(1, adapter.getItemCount()));
    }
}
