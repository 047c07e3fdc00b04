/*
 * Binds a Video to the small card used in horizontal strips. The cover is loaded with Glide as a
 * bitmap, and the title and date are set as text.
 */
package ixlevex.pogba.lukaku.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.carlosdelachica.easyrecycleradapters.adapter.EasyViewHolder;
import com.example.KMNumbers;
import com.joooonho.SelectableRoundedImageView;

import ixlevex.pogba.lukaku.model.Video;

import young.valencia.martial.R;

public class HorizontalVideoHolder extends EasyViewHolder<Video> {

    private Context context;
    @BindView(R.id.cover) SelectableRoundedImageView ivCover;
    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.tvDate) TextView tvDate;
    @BindView(R.id.tvViews) TextView tvViews;


    public HorizontalVideoHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.small_video_item);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindTo(Video value) {
        // Loading into the same view again replaces the request left over from the card's earlier
        // bind.
        Glide.with(context).load(value.getAvatar()).asBitmap().into(ivCover);
        tvTitle.setText(value.getTitle());
        tvDate.setText(value.getDate());

        // Saved videos show the last watched set and match instead of the view count
        if (value.isSaved()){
            // Both indexes are stored from zero and shown from one, so set 0 and match 2 display
            // as "C1-T3".
            tvViews.setText("C"+(value.getLastViewingSet()+1)+"-T"+(value.getLastViewingMatch()+1));
        }else{
            // Other videos show the count shortened by KMNumbers, followed by " views".
            tvViews.setText(KMNumbers.formatNumbers(value.getViews())+" views");
        }
    }
}
