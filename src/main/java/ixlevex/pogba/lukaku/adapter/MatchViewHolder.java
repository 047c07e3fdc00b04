/*
 * Shows one match row: its name, and a play icon that is visible only when the match reports it is
 * playing.
 */
package ixlevex.pogba.lukaku.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.carlosdelachica.easyrecycleradapters.adapter.EasyViewHolder;

import ixlevex.pogba.lukaku.model.Match;

import young.valencia.martial.R;

public class MatchViewHolder extends EasyViewHolder<Match> {

    @BindView(R.id.tvMatch)
    TextView textView;
    @BindView(R.id.icPlay)
    ImageView icPlay;

    public MatchViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.match_item);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindTo(Match match) {
        // Both branches set the visibility, so a recycled row never keeps the icon state of the
        // match it showed before.
        if (match.isPlaying()) {
            icPlay.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so names line up whether or not
            // the icon shows.
            icPlay.setVisibility(View.INVISIBLE);
        }
        textView.setText(match.getName());
    }
}
