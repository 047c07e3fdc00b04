/*
 * Binds a Video to the large card that the home list factory creates: a cover image loaded through
 * Glide as a bitmap, the title, the date and the view count.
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

public class VideoViewHolder extends EasyViewHolder<Video> {

    private Context context;
    @BindView(R.id.cover) SelectableRoundedImageView ivCover;
    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.tvDate) TextView tvDate;
    @BindView(R.id.tvViews) TextView tvViews;

    public VideoViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.large_video_item);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindTo(Video value) {
        Glide.with(context).load(value.getAvatar()).asBitmap().into(ivCover);
        tvTitle.setText(value.getTitle());
        tvDate.setText(value.getDate());
        // KMNumbers shortens the raw count before " views" is added; unlike the small card, this
        // card never shows saved-video progress.
        tvViews.setText(KMNumbers.formatNumbers(value.getViews())+" views");
    }
}
