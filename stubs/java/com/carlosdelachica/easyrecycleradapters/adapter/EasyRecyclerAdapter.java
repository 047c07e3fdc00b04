// Stand-in for the EasyRecyclerAdapters library (not served by any registry reached here).
package com.carlosdelachica.easyrecycleradapters.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** A list of values of any bound classes, one view type per value class. */
public class EasyRecyclerAdapter extends RecyclerView.Adapter<EasyViewHolder> {
    private final BaseEasyViewHolderFactory factory;
    private final List<Object> items = new ArrayList<>();
    private final List<Class> viewTypes = new ArrayList<>();
    private EasyViewHolder.OnItemClickListener clickListener;

    public EasyRecyclerAdapter(Context context, Class valueClass, Class holderClass) {
        this(new BaseEasyViewHolderFactory(context));
        bind(valueClass, holderClass);
    }

    public EasyRecyclerAdapter(BaseEasyViewHolderFactory factory) {
        this.factory = factory;
    }

    public void bind(Class valueClass, Class holderClass) {
        factory.bind(valueClass, holderClass);
    }

    public Object get(int position) {
        return items.get(position);
    }

    public void add(Object item, int position) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(Object item) {
        int position = items.indexOf(item);
        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    /** Replaces the whole content. */
    public void addAll(List items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /** Adds at the end. */
    public void appendAll(List items) {
        int start = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void setOnClickListener(EasyViewHolder.OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        Class valueClass = items.get(position).getClass();
        if (!viewTypes.contains(valueClass)) {
            viewTypes.add(valueClass);
        }
        return viewTypes.indexOf(valueClass);
    }

    @Override
    public EasyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final EasyViewHolder holder = factory.create(viewTypes.get(viewType), parent);
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                clickListener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(EasyViewHolder holder, int position) {
        holder.bindTo(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
