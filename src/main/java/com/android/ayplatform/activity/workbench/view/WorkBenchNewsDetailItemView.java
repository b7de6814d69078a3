/*
 * A list row view for one news item that inflates its own layout and finds its children by id.
 * setItemEntity keeps the entity and passes it, with the child views, to
 * WorkBenchPublicMethod.newsDataRender for display. A tap on the item container sends the stored
 * entity to the registered click interface, so both setters should run before the row is shown.
 */
package com.android.ayplatform.activity.workbench.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.workbench.WorkBenchPublicMethod;
import com.android.ayplatform.activity.workbench.models.WorkBenchNewsItemEntity;
import com.android.ayplatform.view.AYTextView;
import com.galveza.view.ScaleImageView.FbImageView;

public class WorkBenchNewsDetailItemView  extends RelativeLayout{

    /**
     * Root returned by inflate with this as parent, which is this view itself, so the cast holds.
     */
    private final WorkBenchNewsDetailItemView newsDetailItemView;

    /**
     * Receives taps; it must be set before the row is clicked, because the handler calls it
     * directly.
     */
    private WorkBenchNewsDetailItemClickInterface workBenchNewsDetailItemClickInterface;
    private RelativeLayout newsItem;

    private FbImageView itemWorkbenchNewsItemImg;
    private AYTextView itemWorkbenchNewsItemTitle;
    private AYTextView itemWorkbenchNewsItemTitleContent;
    private TextView itemWorkbenchNewsItemDate;
    private TextView itemWorkbenchNewsItemContent;

    private TextView itemWorkbenchNewsItemDescription;

    private WorkBenchPublicMethod work;

    private WorkBenchNewsItemEntity itemEntity;


    /**
     * Only the (Context, AttributeSet) constructor exists, the one used when the view is built
     * from XML.
     */
    public WorkBenchNewsDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout's children are attached to this view, and init() needs them in place.
        newsDetailItemView = (WorkBenchNewsDetailItemView) inflate(getContext(), R.layout.item_workbench_news_detail_listview_item, this);
        init();
    }

    private void init() {
        newsItem = (RelativeLayout) newsDetailItemView.findViewById(R.id.item_workbench_detail_news_item1);

        itemWorkbenchNewsItemImg = (FbImageView) newsDetailItemView.findViewById(R.id.item_workbench_news_detail_img);

        itemWorkbenchNewsItemTitle = (AYTextView) newsDetailItemView.findViewById(R.id.item_workbench_news_detail_title);

        itemWorkbenchNewsItemTitleContent = (AYTextView) newsDetailItemView.findViewById(R.id.item_workbench_news_detail_item1_title_content);

        itemWorkbenchNewsItemDate = (TextView) newsDetailItemView.findViewById(R.id.item_workbench_news_detail_date);

        itemWorkbenchNewsItemContent = (TextView) newsDetailItemView.findViewById(R.id.item_workbench_news_detail_content);

        itemWorkbenchNewsItemDescription = (TextView) newsDetailItemView.findViewById(R.id.item_workbench_news_detail_description);

        // Clicks on the item container report whichever entity was last passed to setItemEntity,
        // or null if none was.
        newsItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                workBenchNewsDetailItemClickInterface.itemClick(itemEntity);
            }
        });

    }


    /**
     * Each call replaces the stored entity and builds a new WorkBenchPublicMethod that fills the
     * child views from it.
     */
    public void setItemEntity(WorkBenchNewsItemEntity itemEntity) {
        this.itemEntity = itemEntity;

        work = new WorkBenchPublicMethod();

        work.newsDataRender(itemEntity,itemWorkbenchNewsItemImg,itemWorkbenchNewsItemTitle,itemWorkbenchNewsItemTitleContent,itemWorkbenchNewsItemDate,itemWorkbenchNewsItemContent,itemWorkbenchNewsItemDescription);

    }
    public void setWorkBenchNewsDetailItemClickInterface(WorkBenchNewsDetailItemClickInterface workBenchNewsDetailItemClickInterface) {
        this.workBenchNewsDetailItemClickInterface = workBenchNewsDetailItemClickInterface;
    }

    /**
     * Callback for a tap on the row, given the row's current entity.
     */
    public interface WorkBenchNewsDetailItemClickInterface{
        public void itemClick(WorkBenchNewsItemEntity itemEntity);
    }
}
