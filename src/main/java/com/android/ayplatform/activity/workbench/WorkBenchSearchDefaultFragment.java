/*
 * Shows the start page of the workbench search: a one-row grid of search types and a tag list of
 * the current user's past searches, with a label that clears them. Tapping a type or a history tag
 * passes the work to the hosting WorkBenchSearchWorkActivity, which runs the search. A history tag
 * also puts its key into the activity's search box. History is read from the
 * WorkbenchSearchHistory table only after the tag view's first layout. The loaded rows are kept in
 * historyList so that a tag position can be mapped back to its row.
 */
package com.android.ayplatform.activity.workbench;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseFragment;
import com.android.ayplatform.utils.Utils;
import com.android.ayplatform.view.IconTextView;
import com.altano.base.cache.Cache;
import com.galveza.entity.User;
import com.galveza.utils.ToastUtil;
import com.galveza.work_world.entity.WorkbenchSearchHistory;
import com.galveza.work_world.entity.WorkbenchSearchHistory_Table;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import me.kaede.tagview.OnTagClickListener;
import me.kaede.tagview.Tag;
import me.kaede.tagview.TagView;

public class WorkBenchSearchDefaultFragment extends BaseFragment {

    @BindView(R.id.fragment_workbeanch_search_default_searchTypeGv)
    GridView searchTypeGv;

    @BindView(R.id.fragment_workbeanch_search_default_clearHistoryTv)
    TextView clearHistoryTv;

    @BindView(R.id.fragment_workbeanch_search_default_history)
    TagView historyView;

    /**
     * Holds the search types; the grid click handler reads the tapped item back from it by
     * position.
     */
    private WorkbenchSearchTypeAdapter typeAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);

        setContentView(R.layout.fragment_workbench_search_default);
        // Binding has to come after setContentView, since ButterKnife looks up the annotated views
        // in the content view, and initView then uses those fields.
        ButterKnife.bind(this, getContentView());
        initView();
    }


    private void initView() {
        // Each type pairs a display name, an icon string resource shown through IconTextView, and
        // the key passed to the activity's search (app, bizdata or staff).
        List<SearchType> searchTypes = new ArrayList<>();
        searchTypes.add(new SearchType("应用", getResources().getString(R.string.icon_search_app),"app"));
        searchTypes.add(new SearchType("工作", getResources().getString(R.string.icon_search_work),"bizdata"));
        searchTypes.add(new SearchType("同事", getResources().getString(R.string.icon_search_colleague),"staff"));
        typeAdapter = new WorkbenchSearchTypeAdapter(searchTypes);
        searchTypeGv.setAdapter(typeAdapter);
        // One column per type puts every type on a single row; the three types here give 3
        // columns.
        searchTypeGv.setNumColumns(searchTypes.size());

        searchTypeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps that Utils.isFastDoubleClick reports as a rapid repeat are dropped, so one
                // tap cannot start the same search twice.
                if(!Utils.isFastDoubleClick()){
                    SearchType searchType = (SearchType) typeAdapter.getItem(position);
                    if ("msg".equals(searchType.type)) {
                        ToastUtil.getInstance().showShortToast("暂不支持此类型搜索");
                        return;
                    }
                    // The cast requires the fragment to be hosted by WorkBenchSearchWorkActivity;
                    // any other host throws ClassCastException on the first tap.
                    WorkBenchSearchWorkActivity activity = (WorkBenchSearchWorkActivity) getBaseActivity();
                    activity.search(searchType.type);
                }
            }
        });

        historyView.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(int position, Tag tag) {
                if(!Utils.isFastDoubleClick()){
                    // Tags are built in the same order as historyList, so a tag position indexes
                    // its row directly, e.g. the third tag maps to historyList.get(2); the checks
                    // ignore taps before history is loaded or beyond the end of the list.
                    if (historyList != null && !historyList.isEmpty() && position < historyList.size()) {
                        WorkbenchSearchHistory history = historyList.get(position);
                        WorkBenchSearchWorkActivity activity = (WorkBenchSearchWorkActivity) getBaseActivity();
                        // The key goes into the search box as well as into the search, so the box
                        // matches the results that are shown.
                        activity.setSearchEditContent(history.key);
                        activity.search(history.type, history.key);
                    }
                }

            }
        });


        // The tag view needs its measured width before tags can be laid out
        final ViewTreeObserver mViewTreeObserver = historyView.getViewTreeObserver();
        mViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so history loads only once; if it
                // stayed registered it would run again on every later layout pass, including the
                // one that setTags causes.
                historyView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                historyView.setmWidth(historyView.getWidth());
                loadHistory();
            }
        });
    }

    /**
     * Rows behind the tags that are shown, in tag order; null until the first layout has loaded
     * them.
     */
    private List<WorkbenchSearchHistory> historyList;

    @Override
    public void onResume() {
        super.onResume();

    }

    private void loadHistory() {
        User user = (User) Cache.get("CacheKey_USER");
        // Takes up to 10 rows for the cached user, ordered by searchTime; a User must be cached
        // under CacheKey_USER before this runs.
        List<WorkbenchSearchHistory> historyList = SQLite.select().from(WorkbenchSearchHistory.class).where(WorkbenchSearchHistory_Table.userId.eq(user.getUserid())).orderBy(OrderBy.fromProperty(WorkbenchSearchHistory_Table.searchTime)).limit(10).queryList();
        final int bgColor = getResources().getColor(R.color.white);
        final int borderColor = getResources().getColor(R.color.colorccc);
        final int tagTextColor = getResources().getColor(R.color.color888);
        List<Tag> tagList = new ArrayList<>();
        // Every tag gets the same styling from the three colors above, a border size of 1 and a
        // text size of 14, and its text is the history key.
        for (WorkbenchSearchHistory item : historyList) {
            Tag tag = new Tag(item.key);
            tag.layoutColor = bgColor;
            tag.layoutBorderSize = 1;
            tag.layoutBorderColor = borderColor;
            tag.tagTextColor = tagTextColor;
            tag.tagTextSize = 14;
            tagList.add(tag);
        }

        this.historyView.setTags(tagList);

        // Storing the rows together with the tags they produced keeps tag positions valid as
        // indexes into historyList.
        this.historyList = historyList;
        // With history, the label reads as the clear action; with none, it shows the empty notice.
        if(!historyList.isEmpty()) {
            clearHistoryTv.setText(R.string.workbench_search_clear_history);
        }else{
            clearHistoryTv.setText(R.string.workbench_search_empty_history);
        }


    }

    @OnClick(R.id.fragment_workbeanch_search_default_clearHistoryTv)
    public void clearHistory(View v){
        if(!Utils.isFastDoubleClick()){
            // Nothing is deleted when no history was loaded or the loaded list was empty.
            if(historyList!=null && !historyList.isEmpty()) {
                // Only the cached user's rows are removed from the WorkbenchSearchHistory table.
                User user = (User) Cache.get("CacheKey_USER");
                SQLite.delete(WorkbenchSearchHistory.class).where(WorkbenchSearchHistory_Table.userId.eq(user.getUserid())).execute();
                // Tags and label are updated directly rather than by reloading from the table.
                historyView.removeAllTags();
                clearHistoryTv.setText(R.string.workbench_search_empty_history);
            }
        }
    }


    /**
     * Supplies the grid cells; item ids are simply positions, and cells are recycled through
     * convertView with a Holder stored in the view tag.
     */
    public class WorkbenchSearchTypeAdapter extends BaseAdapter {
        private List<SearchType> types;

        WorkbenchSearchTypeAdapter(List<SearchType> types) {
            this.types = types;
        }

        @Override
        public int getCount() {
            return types.size();
        }

        @Override
        public Object getItem(int position) {
            return types.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A cell is inflated and bound only when no recycled view is given; otherwise its
            // Holder comes back from the tag, which avoids repeated view lookups.
            if (convertView == null) {
                convertView = View.inflate(getBaseActivity(), R.layout.item_workbench_search_type, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            SearchType searchType = types.get(position);
            holder.nameTv.setText(searchType.name);

            // The icon text comes from resStr, so a type needs the String constructor for its icon
            // to show.
            holder.img.setText(searchType.resStr);
            return convertView;
        }
    }


    /**
     * Both constructors set name and type; one sets resId and the other resStr, and the adapter
     * reads only resStr.
     */
    private static class SearchType {
        String name;
        int resId;
        String type;
        String resStr;

        SearchType(String name, int resId, String type) {
            this.name = name;
            this.resId = resId;
            this.type = type;
        }

        SearchType(String name, String resStr, String type) {
            this.name = name;
            this.resStr = resStr;
            this.type = type;
        }
    }

    /**
     * Looks up a cell's views once per inflated cell through ButterKnife.
     */
    public static class Holder {

        @BindView(R.id.item_workbench_search_type_name)
        public TextView nameTv;
        @BindView(R.id.item_workbench_search_type_img)
        public IconTextView img;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
