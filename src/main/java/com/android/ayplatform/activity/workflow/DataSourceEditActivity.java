/*
 * Shows options received in "selected_dataSource", lets the user retitle one, and returns the list
 * as "selected_list" with RESULT_OK from the header button. selectedList is shared by initData,
 * the adapter, the finish handler and the result intent. A row tap stores its index in
 * optionPosition and loads its title into the text box, and the finish button replaces the option
 * at that index. Binding must precede initData, which must precede init, since init reads the type
 * that initData sets.
 */
package com.android.ayplatform.activity.workflow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.workflow.models.FlowCustomClass;
import com.android.ayplatform.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DataSourceEditActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.workflow_datasource_edit_text)
    EditText edit_text;
    @BindView(R.id.workflow_datasource_edit_listview)
    ListView listView;
    @BindView(R.id.workflow_datasource_edit_finish)
    TextView edit_finish_button;
    ArrayList<FlowCustomClass.Option> selectedList = new ArrayList<>();
    /**
     * Index that the finish button replaces; it stays 0 until a row is tapped, so edits made
     * straight away target the first option.
     */
    int optionPosition = 0;
    /**
     * Read from the "type" extra only for a non-empty list; the value "number" restricts input in
     * init.
     */
    String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_workflow_datasource_edit, "编辑选项");
        ButterKnife.bind(this);

        initData();
        init();
        buildHeadRightView();
    }

    private void init() {
        listView.setAdapter(adapter);
        // Starts disabled even when initData prefilled the text, because the watcher is attached
        // only below and missed that setText; it becomes enabled on the next non-blank edit or row
        // tap.
        edit_finish_button.setEnabled(false);
        edit_finish_button.setTextColor(getResources().getColor(R.color.tab_main_text_1));
        edit_finish_button.setOnClickListener(this);
        edit_text.addTextChangedListener(textWatcher);
        if ("number".equals(type)) {
            // Accepts digits and a decimal point but no sign, so "12.5" is allowed and "-3" is
            // not.
            edit_text.setKeyListener(new DigitsKeyListener(false, true));
        }
    }

    private void buildHeadRightView() {
        TextView textView = new TextView(this);
        textView.setBackgroundResource(R.color.head_bg);
        textView.setTextColor(Color.WHITE);
        textView.setText("确定");
        textView.setPadding(10, 10, 30, 10);
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current selectedList, including any replaced options; nothing happens
                // while Utils.isFastDoubleClick returns true.
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("selected_list", selectedList);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        setHeadRightView(textView);
    }

    private void initData() {
        selectedList.clear();
        List<FlowCustomClass.Option> list = getIntent().getParcelableArrayListExtra("selected_dataSource");
        // An empty or absent list leaves the text blank and type at "", so no numeric restriction
        // applies.
        if (list == null || list.size()==0) {
            return;
        }
        selectedList.addAll(list);
        edit_text.setText(selectedList.get(0).title);
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void onResume() {
        super.onResume();
        showSoftKeyboard();
        edit_text.requestFocus();
        // The cursor goes to the trimmed length, which is the end of the text when it has no
        // surrounding spaces.
        edit_text.setSelection(edit_text.getText().toString().trim().length());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.workflow_datasource_edit_finish:
                String text = edit_text.getText().toString().trim();
                // Replace the chosen entry with a user-defined option built from the typed text
                for (FlowCustomClass.Option option : selectedList) {
                    // Each pass checks the entry at optionPosition rather than the loop variable,
                    // so only that entry can change. Retyping its current title leaves it alone,
                    // and an empty list skips this. For example, with entries A and B,
                    // optionPosition 1 and text C, B becomes an option built from
                    // "C#@datasource_defined" and "C".
                    if (!text.equals(selectedList.get(optionPosition).title)) {
                        FlowCustomClass.Option newOption = new FlowCustomClass.Option(text + "#@datasource_defined", text);
                        selectedList.set(optionPosition, newOption);
                    }
                }
                // Redraws the rows so the replaced title shows; clearing the text then disables
                // this button through the watcher.
                adapter.notifyDataSetChanged();
                edit_text.setText(null);
                break;
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The check uses trimmed text, so whitespace-only input keeps the button disabled.
            if (!TextUtils.isEmpty(s.toString().trim())) {
                edit_finish_button.setEnabled(true);
                edit_finish_button.setTextColor(getResources().getColor(R.color.head_bg));
            }else{
                edit_finish_button.setEnabled(false);
                edit_finish_button.setTextColor(getResources().getColor(R.color.tab_main_text_1));
            }
        }
    };

    /**
     * Each row shows its title and a check icon; the icon is hidden when the title equals the
     * trimmed text box content.
     */
    BaseAdapter adapter = new BaseAdapter() {

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHold hold;
            // The ViewHold kept in the row's tag lets recycled rows skip findViewById.
            if (convertView == null) {
                hold = new ViewHold();
                convertView = View.inflate(DataSourceEditActivity.this, R.layout.item_workflow_datasource_list, null);
                hold.titleView = (TextView) convertView.findViewById(R.id.item_workflow_datasource_title);
                hold.checkView = (ImageView) convertView.findViewById(R.id.item_workflow_datasource_checked);
                convertView.setTag(hold);
            } else {
                hold = (ViewHold) convertView.getTag();
            }
            final FlowCustomClass.Option option = selectedList.get(position);
            hold.titleView.setText(option.title);
            hold.checkView.setVisibility(View.VISIBLE);
            hold.checkView.setImageResource(R.drawable.datasource_selected);
            if (edit_text.getText().toString().trim().equals(option.title)) {
                hold.checkView.setVisibility(View.GONE);
            }
            // Built on each bind so a recycled row acts for the position it now shows. A tap sets
            // optionPosition and loads the title, which enables the finish button if non-blank. It
            // then redraws so the hidden check icon follows the text.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    optionPosition = position;
                    edit_text.setText(option.title);
                    edit_text.setSelection(edit_text.getText().toString().trim().length());
                    notifyDataSetChanged();
                }
            };
            hold.titleView.setOnClickListener(onClickListener);
            hold.checkView.setOnClickListener(onClickListener);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // The null guard mirrors getCount; an out-of-range position still throws.
            return selectedList == null ? null : selectedList.get(position);
        }

        @Override
        public int getCount() {
            return selectedList == null ? 0 : selectedList.size();
        }
    };

    class ViewHold {
        TextView titleView;
        ImageView checkView;
    }
}
