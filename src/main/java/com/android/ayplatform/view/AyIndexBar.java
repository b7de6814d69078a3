/*
 * Draws a vertical strip of index labels taken from a list of AtMemberBean items and maps between
 * labels and list positions. setDatas builds the labels and a map from each label to its first
 * list position, then requests layout. onMeasure sizes the strip from the label count and the
 * paint sizes. onDraw splits the actual height evenly among the labels and stores the row height
 * that getPositionForPointY later uses. The highlighted label is mSelectionPosition, set directly
 * by setSelectionPosition or derived from a list position by setSelection;
 * getFirstRecyclerViewPositionBySelection turns it back into a list position.
 */
package com.android.ayplatform.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.chat.models.AtMemberBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AyIndexBar extends View {
    private List<String> mIndexList = new ArrayList<>();
    private Paint mPaint;
    private Paint mFocusPaint;
    private int mBarTextColor;
    private int mBarFocusTextColor;
    private float mBarTextSize;
    private float mBarTextSpace;
    private float mBarWidth;
    private float mTextSpace;
    private Drawable mBarBg;
    private int mTotalHeight;
    private float mIndexHeight;
    private int mSelectionPosition;

    private ArrayList<AtMemberBean> mDatas;
    private HashMap<String,Integer> mMapping = new HashMap<>();

    /**
     * This constructor skips init, so the paints keep their defaults, no background or typeface is
     * set and mTextSpace stays 0.
     */
    public AyIndexBar(Context context) {
        super(context);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFocusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public AyIndexBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFocusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        init(context, attrs);
    }

    public AyIndexBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFocusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Each attribute falls back to a resource default, and mBarBg is null when no
            // background is given. Without attrs, the init call below runs with zero colors and
            // sizes.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.indexBar);
            mBarTextColor = typedArray.getColor(R.styleable.indexBar_indexBarTextColor, context.getResources()
                    .getColor(R.color.default_indexBar_textColor));
            mBarTextSize = typedArray.getDimension(R.styleable.indexBar_indexBarTextSize, getResources()
                    .getDimension(R.dimen.default_indexBar_textSize));
            mBarFocusTextColor = typedArray.getColor(R.styleable.indexBar_indexBarFocusTextColor, context.getResources()
                    .getColor(R.color.colorPrimary));
            mBarTextSpace = typedArray.getDimension(R.styleable.indexBar_indexBarTextSpace, getResources()
                    .getDimension(R.dimen.default_indexBar_textSpace));
            mBarBg = typedArray.getDrawable(R.styleable.indexBar_indexBarBackground);
            mBarWidth = typedArray.getDimension(R.styleable.indexBar_indexBarLayoutWidth, getResources()
                    .getDimension(R.dimen.default_indexBar_layout_width));
            typedArray.recycle();
        }
        init(mBarBg, mBarTextColor, mBarFocusTextColor, mBarTextSize, mBarTextSpace);
    }

    void init(Drawable bg, int indexTextColor, int indexTextFocusColor, float indexTextSize, float textSpace) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(bg);
        } else {
            setBackgroundDrawable(bg);
        }
        mTextSpace = textSpace;
        // The font is loaded from the app assets on every init call; createFromAsset throws if the
        // file cannot be turned into a typeface.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fontawesomewebfont.ttf");
        mPaint.setTypeface(typeface);
        mPaint.setColor(indexTextColor);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(indexTextSize);
        mFocusPaint.setTypeface(typeface);
        mFocusPaint.setTextAlign(Paint.Align.CENTER);
        // The focused label is drawn 1dp larger than the others, converted to whole pixels for the
        // screen density; at density 3 that adds 3px.
        mFocusPaint.setTextSize(indexTextSize + ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics())));
        mFocusPaint.setColor(indexTextFocusColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Height is one focused label plus size-1 normal labels, with a gap above, between and
        // below them. Three labels at text size 30px, focus size 33px and a 10px gap give
        // 2*30+33+4*10 = 133. With no labels, the previous height is kept.
        if (mIndexList.size() > 0) {
            //计算索引条高度
            mTotalHeight = (int) ((mIndexList.size() - 1) * mPaint.getTextSize() + mFocusPaint.getTextSize() + (mIndexList.size() + 1) * mTextSpace);
        }
        // The height is capped at the size the parent offers and always passed on as an EXACTLY
        // spec, whatever mode the parent used.
        if (mTotalHeight > heightSize) {
            mTotalHeight = heightSize;
        }
        int heightMode = MeasureSpec.EXACTLY;
        int totalHeightSpec = MeasureSpec.makeMeasureSpec(mTotalHeight, heightMode);
        super.onMeasure(widthMeasureSpec, totalHeightSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIndexList.size() == 0) return;
        // Rows get equal height from the actual view height, not from the text sizes.
        // getPositionForPointY relies on this value, so it reflects the last draw.
        mIndexHeight = getHeight() / (float) mIndexList.size();
        for (int i = 0; i < mIndexList.size(); i++) {
            if (mSelectionPosition == i) {
                Rect rect = new Rect();
                // Only the first character of a label is measured; setDatas admits only non-empty
                // labels.
                mFocusPaint.getTextBounds(mIndexList.get(i), 0, 1, rect);
                // A selected ordinary label gets a filled colorPrimary circle with its text drawn
                // over it in white. The search label gets no circle and uses the normal text
                // color. mFocusPaint's color is reset here on each draw, so the focus color passed
                // to init is overwritten once any label is drawn selected.
                if (!mIndexList.get(i).equals(getResources().getString(R.string.fa_search))) {
                    mFocusPaint.setColor(getResources().getColor(R.color.colorPrimary));
                    canvas.drawCircle(getWidth() / 2, i * mIndexHeight + mIndexHeight * 0.3f, rect.height() * 0.80f, mFocusPaint);
                    mFocusPaint.setColor(getResources().getColor(R.color.white));
                } else {
                    mFocusPaint.setColor(getResources().getColor(R.color.default_indexBar_textColor));
                }
                // The search glyph sits lower in its row than other labels: half the row plus a
                // third of its glyph height, versus 0.3 of the row plus half the glyph height.
                if (mIndexList.get(i).equals(getResources().getString(R.string.fa_search))) {
                    canvas.drawText(mIndexList.get(i), getWidth() / 2, i * mIndexHeight + mIndexHeight * 0.5f + (rect.height() / 3), mFocusPaint);
                } else
                    canvas.drawText(mIndexList.get(i), getWidth() / 2, i * mIndexHeight + mIndexHeight * 0.3f + (rect.height() / 2), mFocusPaint);
            } else {
                Rect rect = new Rect();
                mPaint.getTextBounds(mIndexList.get(i), 0, 1, rect);
                mPaint.setColor(getResources().getColor(R.color.default_indexBar_textColor));
                if (mIndexList.get(i).equals(getResources().getString(R.string.fa_search))) {
                    canvas.drawText(mIndexList.get(i), getWidth() / 2, i * mIndexHeight + mIndexHeight * 0.5f + (rect.height() / 3), mPaint);
                } else
                    canvas.drawText(mIndexList.get(i), getWidth() / 2, i * mIndexHeight + mIndexHeight * 0.3f + (rect.height() / 2), mPaint);
            }

        }
    }

    /**
     * Maps a touch y to a label index: with 20px rows (260px, 13 labels), y=45 gives 2. Values
     * above or below the strip are clamped to the first or last label, and -1 is returned only
     * when there are no labels.
     */
    public int getPositionForPointY(float y) {
        if (mIndexList.size() <= 0)
            return -1;
        int position = (int) (y / mIndexHeight);
        if (position < 0) {
            position = 0;
        } else if (position > mIndexList.size() - 1) {
            position = mIndexList.size() - 1;
        }
        return position;
    }

    public int getSelectionPosition() {
        return mSelectionPosition;
    }

    public void setSelectionPosition(int selectionPosition) {
        mSelectionPosition = selectionPosition;
        //重绘
        invalidate();
    }

    /**
     * mSelectionPosition must be a valid label index here, or get throws. The result is the first
     * list position carrying the selected label, or -1 when that label is not mapped.
     */
    public int getFirstRecyclerViewPositionBySelection() {
        String indexValue = mIndexList.get(mSelectionPosition);
        if (mMapping.containsKey(indexValue)){
            return mMapping.get(indexValue);
        } else
            return -1;
    }

    List<String> getIndexList() {
        return mIndexList;
    }

    public void setDatas(ArrayList<AtMemberBean> datas) {
        this.mDatas = datas;
        mIndexList.clear();
        mMapping.clear();
        // Only items of view type 0 or 1 with a non-empty index contribute. Each such item adds a
        // label, so a repeated index appears again in the strip, while mMapping keeps only the
        // position of its first item.
        for (int i = 0; i < datas.size(); i++) {
            AtMemberBean item = datas.get(i);
            if (item.getViewType() == 1 || item.getViewType() == 0) {
                String indexStr = datas.get(i).getIndex();
                if (!TextUtils.isEmpty(indexStr)) {
                    mIndexList.add(indexStr);
                    //在建立的map集合中添加item的位置
                    if (!mMapping.containsKey(indexStr)){
                        mMapping.put(indexStr,i);
                    }
                }
            }
        }
        //重新计算高度
        requestLayout();
    }
    public void setSelection(int firstVisibleItemPosition) {
        // A missing data list or an out-of-range position is ignored. indexOf finds the first
        // label equal to the item's index; if none matches, the selection stays as it is, and a
        // redraw happens only when the selection changes.
        if (mDatas == null || mDatas.size() <= firstVisibleItemPosition || firstVisibleItemPosition < 0) return;
        AtMemberBean item = mDatas.get(firstVisibleItemPosition);
        int position = -1;
        position = mIndexList.indexOf(item.getIndex());
        if (mSelectionPosition != position) {
            if (position >= 0) {
                mSelectionPosition = position;
                invalidate();

            }
        }
    }
}
