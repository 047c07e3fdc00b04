/*
 * Draws one home-screen category row: a title, a button that opens the category screen, and a
 * horizontal strip of up to ten videos. bindTo records the category id in cid, and the click
 * listeners and the event handler read it later. The id "watchings" fills the strip from the local
 * database, in the reverse of the order getAll returns. Any other id fetches the first page from
 * the network. The holder registers with EventBus when it is created, so an "AddWatching" post
 * reloads the watchings strip, and it posts "RemoveWatching" when that list has become empty.
 */
package ixlevex.pogba.lukaku.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.carlosdelachica.easyrecycleradapters.adapter.EasyRecyclerAdapter;
import com.carlosdelachica.easyrecycleradapters.adapter.EasyViewHolder;

import ixlevex.pogba.lukaku.CategoryActivity;
import ixlevex.pogba.lukaku.DetailsActivity;
import ixlevex.pogba.lukaku.common.DatabaseHelper;
import ixlevex.pogba.lukaku.model.Category;
import ixlevex.pogba.lukaku.model.Video;
import ixlevex.pogba.lukaku.network.CancelableCallback;
import ixlevex.pogba.lukaku.network.JsonUtil;
import ixlevex.pogba.lukaku.network.NetworkOperator;

import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Response;

import young.valencia.martial.R;

public class HomeItemViewHolder extends EasyViewHolder<Category> {

    private final String TAG = HomeItemViewHolder.class.getSimpleName();
    private Context context;
    @BindView(R.id.btnCategory) RelativeLayout btnCategory;
    @BindView(R.id.horizontalRecyclerView) RecyclerView horizontalRecyclerView;
    @BindView(R.id.tvTitle) TextView tvTitle;
    private EasyRecyclerAdapter adapter;
    private NetworkOperator networkOperator;
    private DatabaseHelper databaseHelper;
    /**
     * Id of the category bound last. The click handlers and addWatching compare it with
     * "watchings", so they depend on bindTo having run first.
     */
    private String cid;

    public HomeItemViewHolder(final Context context, ViewGroup parent) {
        super(context, parent, R.layout.home_item);
        this.context = context;
        ButterKnife.bind(this, itemView);

        // Because registration happens in the constructor, every row that is created receives
        // AddWatching events, whatever category it later shows.
        EventBus.getDefault().register(this);
        databaseHelper = new DatabaseHelper(context);
        networkOperator = NetworkOperator.getInstance().init(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalRecyclerView.setLayoutManager(manager);
        adapter = new EasyRecyclerAdapter(context, Video.class, HorizontalVideoHolder.class);
        horizontalRecyclerView.setAdapter(adapter);
        adapter.setOnClickListener(new EasyViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                final Video video = (Video) adapter.get(position);
                // A tap on a video whose id is "ads" does nothing; any other video opens
                // DetailsActivity with its id.
                if (!video.getVideoId().equals("ads")){
                    Intent intent = new Intent(context, DetailsActivity.class);
                    // Locally saved videos resume at the last viewed position
                    if (cid.equals("watchings")){
                        intent.putExtra("lastViewSet",video.getLastViewingSet());
                        intent.putExtra("lastViewMatch",video.getLastViewingMatch());
                        intent.putExtra("youtubeId",video.getSavedYoutubeVideoId());
                    }
                    intent.putExtra("id", video.getVideoId());
                    context.startActivity(intent);
                }
            }
        });


    }

    @Override
    public void bindTo(final Category value) {
        // cid is set before getVideoList runs, so the network callback can compare the id it asked
        // for with the row's current binding.
        cid = value.getId();
        tvTitle.setText(value.getName());
        getVideoList(value.getId());
        btnCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CategoryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid",value.getId());
                bundle.putString("title",value.getName());
                // The subCate flag is true only for the watchings row; the sub-category list is
                // passed in either case.
                if (cid.equals("watchings")){
                    bundle.putBoolean("subCate",true);
                }else{
                    bundle.putBoolean("subCate",false);
                }
                bundle.putParcelableArrayList("sub",value.getSubCates());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    private void getVideoList(final String cid){
        if (cid.equals("watchings")){
            // Reads at most ten saved videos; reversing them puts the last one that getAll returns
            // at the front of the strip.
            List<Video> videoList = databaseHelper.getAll(10);
            Collections.reverse(videoList);
            adapter.addAll(videoList);
        }else{
            // A recycled row drops the strip of the category it showed before.
            adapter.addAll(Collections.emptyList());
            // Asks for page 1 with 10 items. The callback keeps the cid parameter rather than the
            // field, which is how a late answer is told apart from the current binding.
            networkOperator.getVideoList(cid, 10, 1, new CancelableCallback<ResponseBody>() {
                @Override
                public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                    JSONObject dataObj = JsonUtil.getResponseData(response);
                    // A missing data object leaves the strip unchanged, and failures are ignored,
                    // so a failed load just shows an empty strip. An answer that comes after the
                    // row was bound to another category is dropped.
                    if (dataObj != null && cid.equals(HomeItemViewHolder.this.cid)){
                        List<Video> videoList = JsonUtil.parseVideoList(dataObj);
                        adapter.addAll(videoList);
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                }
            });
        }
    }

    /**
     * Runs on every registered row when "AddWatching" is posted, but only a row currently bound to
     * watchings reloads. The posted video is not used; the strip is read again from the database.
     */
    @Subscriber(tag = "AddWatching")
    private void addWatching(Video video){
        if (cid.equals("watchings")){
            List<Video> videoList = databaseHelper.getAll(10);
            // When no saved videos remain, it posts "RemoveWatching" with an empty payload instead
            // of clearing the strip itself.
            if (videoList.size() == 0){
                EventBus.getDefault().post("","RemoveWatching");
            }else{
                Collections.reverse(videoList);
                adapter.addAll(videoList);
            }
        }

    }



}
