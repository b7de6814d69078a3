/*
 * A bottom sheet that shows a title over a clickable list of strings. Every constructor calls
 * init, which inflates the layout once and attaches an anonymous adapter. The adapter reads the
 * textListData and onItemClickListener fields at bind and click time rather than holding its own
 * copies. Each call to show replaces those fields and refreshes the adapter before the sheet
 * appears, so one dialog can be reused for different lists.
 */
package com.android.ayplatform.view.bottomsheet.datalistbottomsheet;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ayplatform.R;

import java.util.List;

public class DataListDialog extends BottomSheetDialog {

    private Context context;

    private TextView titleView;

    private List<String> textListData;

    private OnItemClickListener onItemClickListener;

    private RecyclerView recyclerView;

    public DataListDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DataListDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        this.context = context;

        init();
    }

    protected DataListDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }


    /**
     * The list is kept by reference, not copied, and must be non-null once rows are laid out,
     * because getItemCount calls size on it. A null title is shown as empty text.
     */
    public void show(String title, List<String> datas, OnItemClickListener onItemClickListener) {
        this.textListData = datas;
        this.onItemClickListener = onItemClickListener;
        // The refresh must follow the field assignments, so rows rebind against the new list
        // rather than the previous one.
        recyclerView.getAdapter().notifyDataSetChanged();
        titleView.setText(title == null ? "" : title);
        super.show();
    }

    private void init() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.data_list_bottom_sheet, null);
        titleView = (TextView) contentView.findViewById(R.id.dialog_sheetTitle);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycle_list);
        // The adapter is created once here; only the fields it reads change between shows.
        recyclerView.setAdapter(new RecyclerView.Adapter<SimpleHolder>() {

            @Override
            public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new SimpleHolder(LayoutInflater.from(context).inflate(R.layout.item_text_ui,parent,false));
            }

            @Override
            public void onBindViewHolder(SimpleHolder holder, int position) {
                final String str = textListData.get(position);
                // Items marked with "#@" are shown underlined in the highlight color
                if(str.contains("#@")){
                    // Only the text before the first "#@" is displayed; "Open#@x" shows "Open".
                    // Html.fromHtml also interprets any markup in that text.
                    final String tempStr = str.substring(0,str.indexOf("#@"));
                    holder.textView.setTextColor(context.getResources().getColor(R.color.head_bg));
                    holder.textView.setText(Html.fromHtml("<u>"+tempStr+"</u>"));
                }else {
                    // The color is reset on every plain bind because holders are recycled; without
                    // it, a reused highlighted row would keep the highlight color.
                    holder.textView.setTextColor(context.getResources().getColor(R.color.color_666));
                    holder.textView.setText(str);
                }

                // A new listener is set on each bind, capturing the position and string from that
                // bind. The click listener field is read at click time, so the one from the latest
                // show is used.
                holder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onItemClickListener != null){
                            // The full item string is passed back, including any "#@" suffix, not
                            // the shortened displayed text.
                            onItemClickListener.onClick(position,str);
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return textListData.size();
            }
        });

        // This tells RecyclerView that content changes do not alter its own size, so an item
        // refresh does not trigger a full relayout of the list.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        setContentView(contentView);
    }



    /**
     * Caches the row's item_text view, so binding does not look it up again.
     */
    private class SimpleHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public SimpleHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.item_text);
        }
    }


    public interface OnItemClickListener {
        void onClick(int position, String text);
    }
}
