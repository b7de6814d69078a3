/*
 * Inflates view_workbench_news into itself and fills a fixed card from a WorkBenchNewsEntity: a
 * total badge and up to three item slots. Slot n shows datas index n-1 and is hidden when the list
 * is shorter, and each slot's views go to WorkBenchPublicMethod.newsDataRender for drawing. Taps
 * on a slot or on see more go to the single WorkBenchNewsItemClickInterface, using the entity
 * stored at click time. Both setNewsEntity and the listener setter must therefore be called before
 * the user can tap.
 */
package com.android.ayplatform.activity.workbench.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.workbench.WorkBenchPublicMethod;
import com.android.ayplatform.activity.workbench.models.WorkBenchNewsEntity;
import com.android.ayplatform.activity.workbench.models.WorkBenchNewsItemEntity;
import com.android.ayplatform.view.AYTextView;
import com.galveza.view.ScaleImageView.FbImageView;

import java.util.List;

/**
 * The news card of the workbench: the number of news and the first three of them (each drawn by
 * WorkBenchPublicMethod); a tap on one opens it, "see more" opens the whole list.
 */
public class WorkBenchNewsItemView extends RelativeLayout {

    /**
     * Each of the three slots has the same views: an image, a title, a title content, a date, a
     * content, a description, and a root layout that is shown or hidden.
     */
    RelativeLayout itemWorkBenchNewsCountBag;
    TextView itemWorkBenchNewsCount;
    RelativeLayout itemWorkbenchNewsSeeMoreLayout;
    FbImageView itemWorkbenchNewsItem1Img;
    AYTextView itemWorkbenchNewsItem1Title;
    AYTextView itemWorkbenchNewsItem1TitleContent;
    TextView itemWorkbenchNewsItem1Date;
    RelativeLayout itemWorkbenchNewsItem1Part1;
    TextView itemWorkbenchNewsItem1Content;
    RelativeLayout itemWorkbenchNewsItem1Part2;
    TextView itemWorkbenchNewsItem1Description;
    RelativeLayout itemWorkbenchNewsItem1Part3;
    RelativeLayout itemWorkbenchNewsItem1;
    FbImageView itemWorkbenchNewsItem2Img;
    AYTextView itemWorkbenchNewsItem2Title;
    AYTextView itemWorkbenchNewsItem2TitleContent;
    TextView itemWorkbenchNewsItem2Date;
    RelativeLayout itemWorkbenchNewsItem2Part1;
    TextView itemWorkbenchNewsItem2Content;
    RelativeLayout itemWorkbenchNewsItem2Part2;
    TextView itemWorkbenchNewsItem2Description;
    RelativeLayout itemWorkbenchNewsItem2Part3;
    RelativeLayout itemWorkbenchNewsItem2;
    FbImageView itemWorkbenchNewsItem3Img;
    AYTextView itemWorkbenchNewsItem3Title;
    AYTextView itemWorkbenchNewsItem3TitleContent;
    TextView itemWorkbenchNewsItem3Date;
    RelativeLayout itemWorkbenchNewsItem3Part1;
    TextView itemWorkbenchNewsItem3Content;
    RelativeLayout itemWorkbenchNewsItem3Part2;
    TextView itemWorkbenchNewsItem3Description;
    RelativeLayout itemWorkbenchNewsItem3Part3;
    RelativeLayout itemWorkbenchNewsItem3;

    /**
     * Kept so that the click listeners, set once in the constructor, always use the entity from
     * the latest setNewsEntity call.
     */
    private WorkBenchNewsEntity newsEntity;
    private WorkBenchNewsItemClickInterface workBenchNewsItemClickInterface;

    public WorkBenchNewsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_workbench_news, this);
        // Binding runs after inflate so the child views exist when they are looked up.
        ButterKnife.bind(this);
        itemWorkbenchNewsSeeMoreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                workBenchNewsItemClickInterface.seeMoreClick(newsEntity);
            }
        });
        itemWorkbenchNewsItem1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 1 is visible only when datas has at least one item, so index 0 exists
                // whenever this tap can happen. Slots 2 and 3 match indexes 1 and 2 the same way.
                workBenchNewsItemClickInterface.itemOneClick(newsEntity.getDatas().get(0));
            }
        });
        itemWorkbenchNewsItem2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                workBenchNewsItemClickInterface.itemTwoClick(newsEntity.getDatas().get(1));
            }
        });
        itemWorkbenchNewsItem3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                workBenchNewsItemClickInterface.itemThreeClick(newsEntity.getDatas().get(2));
            }
        });
    }

    public void setNewsEntity(WorkBenchNewsEntity newsEntity) {
        this.newsEntity = newsEntity;
        List<WorkBenchNewsItemEntity> datas = newsEntity.getDatas();
        // A null datas list is treated like an empty one, and every slot is hidden.
        int size = datas == null ? 0 : datas.size();
        // The badge uses the total record count, not the size of datas. For 5 records of which 2
        // came in datas, the badge shows 5, slots 1 and 2 are shown, and slot 3 is hidden.
        itemWorkBenchNewsCountBag.setVisibility(newsEntity.getItotalRecords() > 0 ? VISIBLE : GONE);
        itemWorkBenchNewsCount.setText(String.valueOf(newsEntity.getItotalRecords()));
        // A new renderer is created on each call, and nothing is kept from one call to the next.
        WorkBenchPublicMethod work = new WorkBenchPublicMethod();
        itemWorkbenchNewsItem1.setVisibility(size > 0 ? VISIBLE : GONE);
        itemWorkbenchNewsItem2.setVisibility(size > 1 ? VISIBLE : GONE);
        itemWorkbenchNewsItem3.setVisibility(size > 2 ? VISIBLE : GONE);
        // Rendering uses the same thresholds as visibility, so a hidden slot keeps whatever it
        // last drew but is not shown.
        if (size > 0)
            work.newsDataRender(datas.get(0), itemWorkbenchNewsItem1Img, itemWorkbenchNewsItem1Title, itemWorkbenchNewsItem1TitleContent,
                    itemWorkbenchNewsItem1Date, itemWorkbenchNewsItem1Content, itemWorkbenchNewsItem1Description);
        if (size > 1)
            work.newsDataRender(datas.get(1), itemWorkbenchNewsItem2Img, itemWorkbenchNewsItem2Title, itemWorkbenchNewsItem2TitleContent,
                    itemWorkbenchNewsItem2Date, itemWorkbenchNewsItem2Content, itemWorkbenchNewsItem2Description);
        if (size > 2)
            work.newsDataRender(datas.get(2), itemWorkbenchNewsItem3Img, itemWorkbenchNewsItem3Title, itemWorkbenchNewsItem3TitleContent,
                    itemWorkbenchNewsItem3Date, itemWorkbenchNewsItem3Content, itemWorkbenchNewsItem3Description);
    }

    public void setWorkBenchNewsItemClickInterface(WorkBenchNewsItemClickInterface workBenchNewsItemClickInterface) {
        this.workBenchNewsItemClickInterface = workBenchNewsItemClickInterface;
    }

    /**
     * seeMoreClick gets the whole entity, while the three item callbacks get only the item in
     * their slot.
     */
    public interface WorkBenchNewsItemClickInterface {
        void seeMoreClick(WorkBenchNewsEntity newsEntity);

        void itemOneClick(WorkBenchNewsItemEntity newsEntity);

        void itemTwoClick(WorkBenchNewsItemEntity newsEntity);

        void itemThreeClick(WorkBenchNewsItemEntity newsEntity);
    }
}
