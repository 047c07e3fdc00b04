/*
 * Shows a sub-category as a tappable label. A tap opens CategoryActivity for that sub-category,
 * passing its id, its name and the subCate flag.
 */
package ixlevex.pogba.lukaku.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.carlosdelachica.easyrecycleradapters.adapter.EasyViewHolder;

import ixlevex.pogba.lukaku.CategoryActivity;
import ixlevex.pogba.lukaku.model.Category;

import young.valencia.martial.R;

public class SubCateViewHolder extends EasyViewHolder<Category> {

    private Context context;
    @BindView(R.id.tvSubCate) TextView tvSubCate;

    public SubCateViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.sub_cate_item);
        ButterKnife.bind(this, itemView);
        this.context = context;
    }

    @Override
    public void bindTo(final Category value) {
        tvSubCate.setText(value.getName());
        // The listener is replaced on every bind and holds the bound Category, so a recycled row
        // opens the category it shows now.
        tvSubCate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CategoryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid",value.getId());
                bundle.putString("title",value.getName());
                // This flag is always true here, and no "sub" list is passed, so the screen that
                // opens receives no further sub-categories.
                bundle.putBoolean("subCate",true);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }
}
