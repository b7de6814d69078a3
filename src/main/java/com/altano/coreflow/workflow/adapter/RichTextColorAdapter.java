/*
 * Shows a list of RichTextColorJudge entries as colour swatches in a RecyclerView. Every row
 * displays the same font icon, looked up by one fixed key. Only the icon's text colour differs
 * from row to row, and it is parsed from the entry's richTextColor string. Each row's view also
 * carries its position as a tag.
 */
package com.altano.coreflow.workflow.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class RichTextColorAdapter extends BaseRecyclerAdapter<RichTextColorAdapter.ViewHolder> {
    Context context;
    List<RichTextEdtActivity.RichTextColorJudge> data;


    public RichTextColorAdapter(Context context, List<RichTextEdtActivity.RichTextColorJudge> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.item_rich_text_color_edt, null));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        RichTextEdtActivity.RichTextColorJudge richTextJudge = data.get(position);
        // The key is constant, so every swatch shows the same glyph and only its colour tells the
        // entries apart.
        String msg = FontIconUtil.getInstance().getIcon("色块");
        holder.mTxtColor.setText(msg);
        // Color.parseColor accepts strings such as "#FF0000" (opaque red) or "#80FF0000"
        // (half-transparent red). A string it cannot parse throws IllegalArgumentException while
        // the row is being bound.
        holder.mTxtColor.setTextColor(Color.parseColor(richTextJudge.richTextColor));
        // The tag is the boxed int position, for example Integer 2 for the third swatch. It is set
        // again on every bind because holders are reused for other positions.
        holder.itemView.setTag(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so an entry's id changes when it moves to another index.
        return position;
    }

    public static class ViewHolder extends BaseHolder {
        @BindView(R.id.rich_txt_color)
        IconTextView mTxtColor;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
