/*
 * Lists color swatches for rich-text editing: every cell shows the same fixed swatch icon, tinted
 * with the color string of its RichTextColorJudge entry. Each cell's item view carries its
 * position as a tag, so code holding the view can tell which entry it shows.
 */
package com.android.ayplatform.activity.workflow.adapter;

import android.content.Context;
import android.graphics.Color;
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
    public long getItemId(int position) {
        // Ids equal positions, so they identify slots rather than entries.
        return position;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        RichTextEdtActivity.RichTextColorJudge richTextColorJudge = data.get(position);

        String icon = FontIconUtil.getInstance().getIcon("色块");

        holder.mTxtColor.setText(icon);
        // Color.parseColor accepts strings such as #FF0000 or #80FF0000 (and some color names) and
        // throws IllegalArgumentException for anything it cannot parse, so each richTextColor must
        // be in such a form.
        holder.mTxtColor.setTextColor(Color.parseColor(richTextColorJudge.richTextColor));
        holder.itemView.setTag(position);
    }

    public static class ViewHolder extends BaseHolder {
        @BindView(R.id.rich_txt_color)
        IconTextView mTxtColor;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
