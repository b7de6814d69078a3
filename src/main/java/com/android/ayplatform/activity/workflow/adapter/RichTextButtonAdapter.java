/*
 * Lists rich-text editing buttons as font icons, one per RichTextJudge entry, and marks each
 * button selected or not from that entry's flag. The icon text is looked up by the entry's
 * richText key, and holder views are bound by ButterKnife when each holder is created.
 */
package com.android.ayplatform.activity.workflow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.workflow.RichTextEdtActivity;
import com.galveza.fontlib.FontIconUtil;
import com.android.ayplatform.view.IconTextView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class RichTextButtonAdapter extends BaseRecyclerAdapter<RichTextButtonAdapter.ViewHolder> {
    Context context;
    List<RichTextEdtActivity.RichTextJudge> data;

    public RichTextButtonAdapter(Context context, List<RichTextEdtActivity.RichTextJudge> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.item_rich_text_edt, null));
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so an id names a slot, not a particular entry.
        return position;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        RichTextEdtActivity.RichTextJudge richTextJudge = data.get(position);

        String icon = FontIconUtil.getInstance().getIcon(richTextJudge.richText);
        holder.mTxt.setText(icon);

        // Both branches set the state explicitly so a reused holder does not keep the selection of
        // the item it showed before.
        if (richTextJudge.isSelected) {
            holder.mTxt.setSelected(true);
        } else {
            holder.mTxt.setSelected(false);
        }
    }

    public static class ViewHolder extends BaseHolder {
        @BindView(R.id.action_txt_color)
        IconTextView mTxt;

        public ViewHolder(View view) {
            super(view);
            // Fills mTxt from the inflated view; it runs in the constructor so mTxt is set before
            // any bind uses it.
            ButterKnife.bind(this, view);
        }
    }
}
