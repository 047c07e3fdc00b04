/*
 * Picks the row holder from the item's class: Video items get the large VideoViewHolder and Adx
 * items get AdxViewHolder.
 */
package ixlevex.pogba.lukaku.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.carlosdelachica.easyrecycleradapters.adapter.BaseEasyViewHolderFactory;
import com.carlosdelachica.easyrecycleradapters.adapter.EasyViewHolder;

import ixlevex.pogba.lukaku.model.Adx;
import ixlevex.pogba.lukaku.model.Video;

public class HomeViewHolderFactory extends BaseEasyViewHolderFactory {

    private Context context;

    public HomeViewHolderFactory(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public EasyViewHolder create(Class valueClass, ViewGroup parent) {
        if (valueClass == Video.class) {
            return new VideoViewHolder(context, parent);
        } else if (valueClass == Adx.class) {
            return new AdxViewHolder(context, parent);
        }

        // Any other class gets null, so a list built with this factory has to hold only Video and
        // Adx items.
        return null;
    }
}
