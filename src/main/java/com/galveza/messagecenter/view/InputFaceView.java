/*
 * Builds a paged emoji picker from the file names under the assets folder face/png. The face list
 * is cut into grid pages, each ending with a delete cell, and the pages are shown in a ViewPager
 * with one indicator dot per page. Tapping a cell turns its file name into a "#[name]#" text
 * carrying an image span and hands it to the registered FaceClickInterface, with a flag that tells
 * faces apart from the delete cell. Loaded drawables are cached per text until recyleBitmaps
 * clears them.
 */
package com.galveza.messagecenter.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveza.messagecenter.R;
import com.galveza.messagecenter.adapter.FaceGvAdapter;
import com.galveza.messagecenter.adapter.FaceVpAdapter;
import com.galveza.work_world.utils.EmojiUtil;
import com.galveza.work_world.utils.VerticalImageSpan;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputFaceView extends LinearLayout {

    private LinearLayout container;
    private ViewPager viewPager;
    private List<View> views;
    private List<String> facesList;
    /**
     * Grid size per page: each page shows columns * rows - 1 faces, which is 23 with 6 and 4,
     * because the last cell is the delete icon.
     */
    private int columns = 6;
    private int rows = 4;
    private FaceClickInterface faceclickinterface;
    /**
     * Keyed by the full "#[name]#" text. The soft references let drawables be reclaimed under
     * memory pressure, after which getFace reloads them.
     */
    private Map<String, SoftReference<Drawable>> drawables;

    /**
     * initFaces must run before initviewPager, because the page count and every page slice come
     * from facesList.
     */
    public InputFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.messagecenter_input_face_view, this);
        viewPager = (ViewPager) findViewById(R.id.face_viewpager);
        container = (LinearLayout) findViewById(R.id.face_dots_container);
        viewPager.setOnPageChangeListener(new PageChange());
        initFaces();
        initviewPager();
    }

    // 表情列表
    private void initFaces() {
        drawables = new HashMap<>();
        try {
            // The list is created before the asset listing, so a failed listing leaves it empty
            // rather than null, and an empty list gives zero pages.
            facesList = new ArrayList<>();
            String[] faces = getContext().getAssets().list("face/png");
            // 将Assets中的表情文件名一一添加进facesList
            for (int i = 0; i < faces.length; i++) {
                facesList.add(faces[i]);
            }
            // 移除删除图标，它单独添加在每页末尾
            facesList.remove("emotion_del_normal.png");
        } catch (Exception e) {
        }
    }

    // 表情页填充器
    private void initviewPager() {
        views = new ArrayList<>();
        // One grid page and one dot are made per page index, so dot i always matches page i, which
        // PageChange relies on.
        for (int i = 0; i < getPagerCount(); i++) {
            views.add(viewPagerItem(i));
            LayoutParams params = new LayoutParams(16, 16);
            container.addView(dotsItem(i), params);
        }
        FaceVpAdapter mVpAdapter = new FaceVpAdapter(views);
        viewPager.setAdapter(mVpAdapter);
        // 设置第一个圆点为选中状态
        container.getChildAt(0).setSelected(true);
    }

    /**
     * 表情页切换时底部小圆点
     */
    private ImageView dotsItem(int position) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.messagecenter_dot_image, null);
        ImageView iv = (ImageView) layout.findViewById(R.id.face_dot);
        iv.setId(position);
        return iv;
    }

    private View viewPagerItem(int position) {
        GridView grid = (GridView) View.inflate(getContext(), R.layout.messagecenter_face_gridview, null)
                .findViewById(R.id.chart_face_gv);
        /**
         * 注：因为每一页末尾都有一个删除图标，所以每一页的实际表情数为columns * rows - 1
         */
        List<String> subList = new ArrayList<>();
        // Page p takes faces from p * 23 up to (p + 1) * 23, clamped to the list size. With 50
        // faces, page 2 gets indices 46 to 50, four faces, before the delete cell is appended.
        subList
                .addAll(facesList
                        .subList(
                                position
                                        * (columns * rows - 1),
                                (columns * rows - 1)
                                        * (position + 1) > facesList
                                        .size() ? facesList
                                        .size()
                                        : (columns * rows - 1)
                                        * (position + 1)));

        // 末尾添加删除图标
        subList.add("emotion_del_normal.png");
        FaceGvAdapter mGvAdapter = new FaceGvAdapter(subList, getContext());
        grid.setAdapter(mGvAdapter);
        grid.setNumColumns(columns);
        // 单击表情执行的操作
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // The file name is read back from the second child of the cell view, which
                    // must be a TextView holding the exact name given to FaceGvAdapter.
                    String png = ((TextView) ((LinearLayout) view)
                            .getChildAt(1)).getText().toString();
                    // 如果不是最后一个删除图标
                    if (!png.contains("emotion_del_normal")) {
                        // A face passes true and the delete cell passes false, but both send a
                        // span built from their file name. A listener must be set first, or the
                        // call throws and the exception is only printed.
                        faceclickinterface.faceClick(getFace(png), true);
                    } else {
                        faceclickinterface.faceClick(getFace(png), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return grid;
    }

    // 插入自定义表情
    private SpannableStringBuilder getFace(String png) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        try {
            // 文本内容为#[文件名]#，显示为对应的表情图片
            String tempText = "#[" + png + "]#";
            sb.append(tempText);

            Drawable d = null;
            // A missing entry and a cleared soft reference both leave d null, which falls through
            // to a reload from EmojiUtil.
            if (drawables.containsKey(tempText) && drawables.get(tempText) != null) {
                d = drawables.get(tempText).get();
            }
            if (d == null) {
                d = EmojiUtil.getEmoji(getContext(), png);
                drawables.put(tempText, new SoftReference<Drawable>(d));
            }

            VerticalImageSpan span = new VerticalImageSpan(d);
            // The span covers the whole "#[name]#" text just appended, so the image is drawn in
            // its place while the text stays underneath.
            sb.setSpan(span, sb.length() - tempText.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb;
    }

    // 根据表情数量除以每页的表情数量（columns * rows - 1）得到表情总页数
    private int getPagerCount() {
        int count = facesList.size();
        // Rounds up: 50 faces give 50 / 23 = 2 with remainder 4, so 3 pages, while 46 faces give
        // exactly 2.
        return count % (columns * rows - 1) == 0 ? count
                / (columns * rows - 1) : count / (columns * rows - 1) + 1;

    }

    class PageChange implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Clears every dot and then selects only the dot whose index equals the page just
            // shown.
            for (int i = 0; i < container.getChildCount(); i++) {
                container.getChildAt(i).setSelected(false);
            }
            container.getChildAt(position).setSelected(true);
        }
    }

    public interface FaceClickInterface {
        /***
         * @param cs  表情内容
         * @param jd  是否表情（删除图标为false）
         */
        public void faceClick(CharSequence cs, boolean jd);
    }

    public void setFaceclickinterface(FaceClickInterface faceclickinterface) {
        this.faceclickinterface = faceclickinterface;
    }

    /**
     * Detaches the callback of each drawable still loaded, then empties the cache, so later taps
     * reload their images.
     */
    public void recyleBitmaps() {
        if (drawables != null) {
            for (String key : drawables.keySet()) {
                if (drawables.get(key) != null && drawables.get(key).get() != null) {
                    drawables.get(key).get().setCallback(null);
                }
            }
            drawables.clear();
        }
    }
}
