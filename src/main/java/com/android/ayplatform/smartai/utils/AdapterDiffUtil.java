/*
 * DiffUtil callback that compares two message lists. Rows match by reference identity, not by
 * equals, so a rebuilt copy of a message counts as one removal and one insertion. Contents are
 * equal when type and content text match. String.valueOf turns a null content into the text null,
 * so two nulls compare equal without a null check.
 */
package com.android.ayplatform.smartai.utils;

import android.support.v7.util.DiffUtil;

import com.android.ayplatform.smartai.data.AiMessageItem;

import java.util.List;

/**
 * 消息列表前后两份的差异：同一对象为同一条，类型与内容相同则不必重绘。
 */
public class AdapterDiffUtil extends DiffUtil.Callback {
    private final List<AiMessageItem> oldList;
    private final List<AiMessageItem> newList;

    public AdapterDiffUtil(List<AiMessageItem> oldList, List<AiMessageItem> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition) == newList.get(newItemPosition);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        AiMessageItem o = oldList.get(oldItemPosition);
        AiMessageItem n = newList.get(newItemPosition);
        // Direction and extra data are not compared, so a change to them alone does not rebind the
        // row.
        return o.getType() == n.getType() && String.valueOf(o.getContent()).equals(String.valueOf(n.getContent()));
    }
}
