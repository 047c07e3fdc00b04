// Stand-in for the EasyRecyclerAdapters library (not served by any registry reached here).
package com.carlosdelachica.easyrecycleradapters.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A row built by inflating layoutId into itemView, bound to one value at a time. */
public abstract class EasyViewHolder<T> extends RecyclerView.ViewHolder {

    public EasyViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public abstract void bindTo(T value);

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
