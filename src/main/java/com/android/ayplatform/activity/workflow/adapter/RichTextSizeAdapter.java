/*
 * Shows a list of strings as font icons in a RecyclerView. Each string is the key that
 * FontIconUtil turns into the row's icon text. It reuses the colour-swatch row layout and its
 * rich_txt_color view, but it sets only the text, not a colour or a tag.
 */
package com.android.ayplatform.activity.workflow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.galveza.fontlib.FontIconUtil;
import com.android.ayplatform.view.IconTextView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class RichTextSizeAdapter extends BaseRecyclerAdapter<RichTextSizeAdapter.ViewHolder> {
    Context context;
    List<String> data;


    public RichTextSizeAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as the colour adapter and inflates it with no parent.
        return new ViewHolder(View.inflate(context, R.layout.item_rich_text_color_edt, null));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Only the text is set here, so the view's colour and other styling come from the layout.
        String msg = FontIconUtil.getInstance().getIcon(data.get(position));
        holder.mTxtColor.setText(msg);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so a string's id changes when it moves to another index.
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
