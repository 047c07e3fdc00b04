// Stand-in for the EasyRecyclerAdapters library (not served by any registry reached here).
package com.carlosdelachica.easyrecycleradapters.adapter;

import android.content.Context;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/** Builds the holder class bound to a value class through its (Context, ViewGroup) constructor. */
public class BaseEasyViewHolderFactory {
    protected Context context;
    private final Map<Class, Class> holderClasses = new HashMap<>();

    public BaseEasyViewHolderFactory(Context context) {
        this.context = context;
    }

    public void bind(Class valueClass, Class holderClass) {
        holderClasses.put(valueClass, holderClass);
    }

    public EasyViewHolder create(Class valueClass, ViewGroup parent) {
        try {
            return (EasyViewHolder) holderClasses.get(valueClass)
                    .getConstructor(Context.class, ViewGroup.class).newInstance(context, parent);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("No holder for " + valueClass, e);
        }
    }
}
