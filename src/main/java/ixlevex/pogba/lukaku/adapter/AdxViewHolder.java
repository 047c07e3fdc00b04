/*
 * Shows one ad row. Each bind builds a new Google Mobile Ads PublisherAdView from the Adx model's
 * ad unit id and ad size, makes it the only child of the container and starts an ad request.
 */
package ixlevex.pogba.lukaku.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.carlosdelachica.easyrecycleradapters.adapter.EasyViewHolder;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import ixlevex.pogba.lukaku.model.Adx;

import young.valencia.martial.R;

public class AdxViewHolder extends EasyViewHolder<Adx> {

    @BindView(R.id.adViewContainer)
    LinearLayout adViewContainer;

    private Context context;

    public AdxViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.big_banner_adx_item);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindTo(Adx adx) {
        PublisherAdView publisherAdView = new PublisherAdView(context);
        publisherAdView.setAdUnitId(adx.getAdUnitId());
        publisherAdView.setAdSizes(adx.getAdSize());

        // The container is emptied first so that a recycled row does not keep an earlier bind's ad
        // view next to the new one.
        adViewContainer.removeAllViews();
        adViewContainer.addView(publisherAdView);

        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

        publisherAdView.loadAd(adRequest);
    }
}
