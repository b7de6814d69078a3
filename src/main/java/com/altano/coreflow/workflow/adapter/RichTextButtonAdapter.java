/*
 * Shows a list of RichTextJudge entries as icon buttons in a RecyclerView. Each row's text is the
 * font icon that FontIconUtil maps from the entry's richText, and the row's selected state mirrors
 * the entry's isSelected flag. The adapter keeps the caller's list rather than a copy, so the row
 * count and contents follow whatever that list holds when a row is bound.
 */
package com.altano.coreflow.workflow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altano.coreflow.R;
import com.altano.coreflow.workflow.RichTextEdtActivity;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.fontlib.IconTextView;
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
        // Inflated with no parent, so the row is not attached here; the RecyclerView attaches it
        // later.
        return new ViewHolder(View.inflate(context, R.layout.item_rich_text_edt, null));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final RichTextEdtActivity.RichTextJudge richTextJudge = data.get(position);
        String msg = FontIconUtil.getInstance().getIcon(richTextJudge.richText);
        holder.mTxt.setText(msg);
        // Both branches set the state explicitly because holders are reused, so a row left
        // selected by an earlier entry has to be cleared.
        if (richTextJudge.isSelected){
            holder.mTxt.setSelected(true);
        }else {
            holder.mTxt.setSelected(false);
        }

    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so an entry's id changes when it moves to another index.
        return position;
    }

    public static class ViewHolder extends BaseHolder {
        @BindView(R.id.action_txt_color)
        IconTextView mTxt;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
