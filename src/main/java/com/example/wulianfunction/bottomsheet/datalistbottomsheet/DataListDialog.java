/*
 * Shows a bottom-sheet dialog with a title and a vertical list of strings, and reports taps to a
 * caller-supplied listener. Each constructor calls init() once, which inflates the layout and
 * attaches an adapter that reads textListData each time it counts or binds. show() then swaps in
 * the list, refreshes the adapter, sets the title and opens the sheet. Entries containing "#@" are
 * shown underlined in the highlight color, cut at that marker.
 */
package com.example.wulianfunction.bottomsheet.datalistbottomsheet;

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

import com.example.wulianfunction.R;

import java.util.List;

public class DataListDialog extends BottomSheetDialog {
    private TextView titleView;
    private RecyclerView recyclerView;
    private Context context;
    /**
     * Holds the reference passed to show(). The adapter reads this field directly, so it must be
     * set before the list is laid out.
     */
    private List<String> textListData;
    /**
     * Replaced on each show(). Click handlers read it at tap time, so taps go to the most recent
     * listener.
     */
    private OnItemClickListener onItemClickListener;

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
     * A null title is shown as an empty string. The adapter is refreshed before the sheet opens,
     * so rows reflect datas from the first frame.
     */
    public void show(String title, List<String> datas,OnItemClickListener onItemClickListener) {
        this.textListData = datas;
        recyclerView.getAdapter().notifyDataSetChanged();

        this.onItemClickListener=onItemClickListener;

        if (title == null) {
            title = "";
        }

        titleView.setText(title);

        super.show();
    }

    private void init() {

        // Inflated with no parent, because setContentView at the end of init attaches it to the
        // dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.data_list_bottom_sheet_wulian, null);

        titleView = view.findViewById(R.id.dialog_sheetTitle);
        recyclerView = view.findViewById(R.id.recycle_list);

        recyclerView.setAdapter(new RecyclerView.Adapter<SimpleHolder>() {

            @Override
            public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new SimpleHolder(LayoutInflater.from(context).inflate(R.layout.item_text_ui_wulian, parent, false));
            }

            @Override
            public void onBindViewHolder(SimpleHolder holder, final int position) {

                // For example, "Open#@x" shows an underlined "Open" in the highlight color, while
                // a tap still passes the full "Open#@x" to the listener.
                final String str = textListData.get(position);
                // 含 "#@" 标记的条目显示为带下划线的高亮文字
                if (str.contains("#@")){
                    String tempStr=str.substring(0,str.indexOf("#@"));
                    holder.textView.setTextColor(context.getResources().getColor(R.color.head_bg));
                    holder.textView.setText(Html.fromHtml("<u>" + tempStr + "</u>"));
                }else{
                    holder.textView.setTextColor(context.getResources().getColor(R.color.color_666));
                    holder.textView.setText(str);
                }

                holder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener!=null){
                            // The position and string are captured at bind time.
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

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        setContentView(view);
    }

    private class SimpleHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public SimpleHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_text);

        }


    }

    public interface OnItemClickListener{
        void onClick(int pos,String str);
    }
}
