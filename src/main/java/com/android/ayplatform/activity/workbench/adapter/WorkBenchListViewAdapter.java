/*
 * Shows a mixed list in which each element is either a WorkBenchNewsEntity, drawn as a latest-news
 * card, or a WorkBenchWorkListModuleEntity, drawn as a work-list module card. getItemViewType maps
 * the element's class to view type 0 or 1, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder hands the entity to that holder's custom view. Module cards also
 * receive a text colour and a translucent background colour picked from the row position. Clicks
 * from both card kinds pass through two small forwarding classes to the single listener set by
 * setWorkBenchAdapterNewsViewInterface.
 */
package com.android.ayplatform.activity.workbench.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.workbench.models.WorkBenchNewsEntity;
import com.android.ayplatform.activity.workbench.models.WorkBenchNewsItemEntity;
import com.android.ayplatform.activity.workbench.models.WorkBenchWorkListModuleEntity;
import com.android.ayplatform.activity.workbench.models.WorkBenchWorkListModuleItemEntity;
import com.android.ayplatform.activity.workbench.view.WorkBenchModuleNewsItemView;
import com.android.ayplatform.activity.workbench.view.WorkBenchNewsItemView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class WorkBenchListViewAdapter extends BaseRecyclerAdapter<BaseHolder> {

    private Context context;

    /**
     * Raw list holding two entity types; the element's class, not a field, decides how each row is
     * drawn.
     */
    private List list;

    //最新消息与 待办任务 按位置循环使用的色彩值
    private String[] colors = new String[]{
            "#6dbcdb", "#4680ff", "#f0b650", "#ff534e", "#bed73d", "#04bfbf", "#ff530d", "#61bc46"
    };

    /**
     * The same eight hues as colors, written as #AARRGGBB with alpha 0x25 (about 15 percent
     * opacity), so index i in both arrays pairs a text colour with a faint background of the same
     * hue.
     */
    private String[] colorsBg = new String[]{
            "#256dbcdb", "#254680ff", "#25f0b650", "#25ff534e", "#25bed73d", "#2504bfbf", "#25ff530d", "#2561bc46"
    };

    //颜色下标，由位置取模得到
    private int random;


    public WorkBenchListViewAdapter(Context context) {
        this.context = context;
    }

    public void setList(List list) {
        this.list = list;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any view type other than 0 or 1 would leave holder null; getItemViewType only ever
        // returns those two.
        BaseHolder holder = null;
        View convertView;

        switch (viewType) {
            case 0:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_workbench_news, null);
                holder = new WorkBenchNewsViewHolder(convertView);
                break;
            case 1:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_workbench_module_news, null);
                holder = new WorkBenchModuleNewsViewHolder(convertView);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Cycles through the eight colours by position. For example, position 10 gives 10 % 8 = 2,
        // which selects colors[2] "#f0b650" and colorsBg[2] "#25f0b650". Because the colour
        // follows the row position rather than the entity, an item that moves in the list changes
        // colour, and the modulus must match the length of both arrays.
        random = position % 8;

        // The holder class matches the element class through getItemViewType. News cards get only
        // the entity, while module cards also get the colour pair, their position and the list
        // size.
        if (holder instanceof WorkBenchNewsViewHolder) {

            WorkBenchNewsEntity entity = (WorkBenchNewsEntity) list.get(position);
            ((WorkBenchNewsViewHolder) holder).newsItemView.setNewsEntity(entity);
            ((WorkBenchNewsViewHolder) holder).newsItemView.setWorkBenchNewsItemClickInterface(new WorkBenchNewsItemClickImpl());

        } else if (holder instanceof WorkBenchModuleNewsViewHolder) {

            ((WorkBenchModuleNewsViewHolder) holder).moduleNewsItemView.setEntity(
                    (WorkBenchWorkListModuleEntity) list.get(position),
                    colors[random],
                    colorsBg[random],
                    position, list.size());

            ((WorkBenchModuleNewsViewHolder) holder).moduleNewsItemView.setWorkBenchModuleNewsItemClickInterface(new WorkBenchModuleNewsItemClickImpl());

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Any element that is not a WorkBenchNewsEntity becomes type 1 and is later cast to
        // WorkBenchWorkListModuleEntity, so the list may hold only these two types; anything else
        // throws ClassCastException when bound.
        return list.get(position) instanceof WorkBenchNewsEntity ? 0 : 1;
    }

    /**
     * Holds the custom news view found inside item_workbench_news.
     */
    class WorkBenchNewsViewHolder extends BaseHolder {

        WorkBenchNewsItemView newsItemView;

        public WorkBenchNewsViewHolder(View itemView) {
            super(itemView);
            newsItemView = (WorkBenchNewsItemView) itemView.findViewById(R.id.workbench_news_itemview);
        }

    }

    /**
     * Holds the custom module view found inside item_workbench_module_news.
     */
    class WorkBenchModuleNewsViewHolder extends BaseHolder {

        WorkBenchModuleNewsItemView moduleNewsItemView;

        public WorkBenchModuleNewsViewHolder(View itemView) {
            super(itemView);
            moduleNewsItemView = (WorkBenchModuleNewsItemView) itemView.findViewById(R.id.workbench_module_news_itemview);
        }

    }

    /**
     * Shared by both forwarding classes; it stays null until it is set, and a click before then
     * throws NullPointerException.
     */
    private WorkBenchAdapterNewsViewInterface workBenchAdapterNewsViewInterface;

    /**
     * Four callbacks per card kind: see-more and the first three items for news cards, and the
     * same four for module cards.
     */
    public interface WorkBenchAdapterNewsViewInterface {

        public void newsSeeMore(WorkBenchNewsEntity newsEntity);

        public void newsItemOne(WorkBenchNewsItemEntity newsItem);

        public void newsItemTwo(WorkBenchNewsItemEntity newsItem);

        public void newsItemThree(WorkBenchNewsItemEntity newsItem);

        public void moduleNewsSeeMore(WorkBenchWorkListModuleEntity entity);

        public void moduleNewsItemOne(WorkBenchWorkListModuleItemEntity entity);

        public void moduleNewsItemTwo(WorkBenchWorkListModuleItemEntity entity);

        public void moduleNewsItemThree(WorkBenchWorkListModuleItemEntity entity);

    }

    public void setWorkBenchAdapterNewsViewInterface(WorkBenchAdapterNewsViewInterface workBenchAdapterNewsViewInterface) {
        this.workBenchAdapterNewsViewInterface = workBenchAdapterNewsViewInterface;
    }

    /**
     * Forwards news card clicks unchanged to newsSeeMore and to newsItemOne through newsItemThree.
     */
    class WorkBenchNewsItemClickImpl implements WorkBenchNewsItemView.WorkBenchNewsItemClickInterface {

        @Override
        public void seeMoreClick(WorkBenchNewsEntity newsEntity) {

            workBenchAdapterNewsViewInterface.newsSeeMore(newsEntity);

        }

        @Override
        public void itemOneClick(WorkBenchNewsItemEntity newsEntity) {

            workBenchAdapterNewsViewInterface.newsItemOne(newsEntity);

        }

        @Override
        public void itemTwoClick(WorkBenchNewsItemEntity newsEntity) {

            workBenchAdapterNewsViewInterface.newsItemTwo(newsEntity);

        }

        @Override
        public void itemThreeClick(WorkBenchNewsItemEntity newsEntity) {

            workBenchAdapterNewsViewInterface.newsItemThree(newsEntity);

        }
    }

    /**
     * Forwards module card clicks unchanged to the moduleNews callbacks, in the same order.
     */
    class WorkBenchModuleNewsItemClickImpl implements WorkBenchModuleNewsItemView.WorkBenchModuleNewsItemClickInterface {

        @Override
        public void seeMoreClick(WorkBenchWorkListModuleEntity entity) {

            workBenchAdapterNewsViewInterface.moduleNewsSeeMore(entity);

        }

        @Override
        public void itemOneClick(WorkBenchWorkListModuleItemEntity entity) {

            workBenchAdapterNewsViewInterface.moduleNewsItemOne(entity);

        }

        @Override
        public void itemTwoClick(WorkBenchWorkListModuleItemEntity entity) {

            workBenchAdapterNewsViewInterface.moduleNewsItemTwo(entity);

        }

        @Override
        public void itemThreeClick(WorkBenchWorkListModuleItemEntity entity) {

            workBenchAdapterNewsViewInterface.moduleNewsItemThree(entity);

        }
    }

}
