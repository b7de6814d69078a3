/*
 * Holds the component view found by id R.id.component; the same holder is reused for other items
 * of its type, so per-item data stays in the data objects.
 */
package com.android.ayplatform.activity.portal.basecomponent;

import android.view.View;

import com.android.ayplatform.R;
import com.evdetro.recyclebundle.BaseHolder;

/**
 *      此ViewHolder会被同类组件复用，所以不要把组件数据存在这里
 * @param <T> 组件视图类型
 */

public abstract class BasePortalViewHolder<T extends BaseComponentView> extends BaseHolder {
    public T component;

    public BasePortalViewHolder(View itemView) {
        super(itemView);
        component = itemView.findViewById(R.id.component);
    }
}
