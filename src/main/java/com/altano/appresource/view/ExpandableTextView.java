/*
 * Lays out a text view with a toggle label beneath it, and caps the text at a set number of lines
 * when it runs longer. setText turns the raw string into spans for mentions, emoji images loaded
 * from assets and links, then flags a relayout. The next onMeasure measures the full text, and
 * only if it has more lines than the cap does it clamp the text and show the toggle label. Clicks
 * on the text or the label do not toggle by themselves; they tell an OnExpandStateChangeListener
 * the state that was asked for. A long press opens a reusable popup that copies the text, and span
 * taps go to an AYTextViewInterface.
 */
package com.altano.appresource.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altano.appresource.R;
import com.galveza.work_world.utils.LinkMethod;
import com.android.ayplatform.utils.NoLineClickSpan;
import com.altano.appresource.util.richtext.RichTextUtil;
import com.galveza.work_world.utils.VerticalImageSpan;
import com.altano.base.utils.DensityUtil;
import com.altano.base.utils.Utils;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * ExpandableTextView
 * 可展开的TextView 需要设置 center、left、right 三种方向来位置图标
 *
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    private static final int MAX_COLLAPSED_LINES         = 8;//默认收缩状态最大显示行数
    private static final int DEFAULT_ANIM_DURATION       = 300;//展开收缩动画时间
    private static final float DEFAULT_CONTENT_TEXT_SIZE = 16;//内容字体大小
    private static final float DEFAULT_CONTENT_TEXT_LINE_SPACING_MULTIPLIER = 1.0F;//内容字体行间距大小

    /**
     * Values of the DrawableAndTextGravity attribute, mapped to the toggle label's layout gravity
     * in findViews.
     */
    private static final int STATE_TV_GRAVITY_LEFT = 0;
    private static final int STATE_TV_GRAVITY_CENTER = 1;
    private static final int STATE_TV_GRAVITY_RIGHT = 2;

    /** The Main text view */
    protected TextView mTv;
    /** The Expand collapse view */
    protected TextView mStateTv;

    /** The Drawable shows when expanded. */
    private Drawable mExpandDrawable;
    /** The Drawable shows when collapsed. */
    private Drawable mCollapseDrawable;

    /** The gravity of the state view. */
    private int mStateTvGravity;

    /** The Max lines to show when Collapse the text view. */
    private int mMaxCollapsedLines;

    /** The Margin between txt, bottom and state view . */
    private int mMarginBetweenTxtAndBottom;

    /** Whether the text is collapsed or not when finished layout. */
    private boolean mCollapsed = true;

    /** The Text height with max lines when finished layout. */
    private int mTextHeightWithMaxLines;

    /**
     * Measured height of the whole view after the text is clamped, recorded only while collapsed.
     */
    private int mCollapsedHeight;

    /** The Animation duration. */
    private int mAnimationDuration;

    /** The Text expand. */
    private String mExpandString;
    /** The Text collapsed. */
    private String mCollapsedString;

    /** The Listener to listen the state of text expand or collapsed. */
    private OnExpandStateChangeListener mListener;

    /** The collapsed status of whole data. */
    private SparseBooleanArray mCollapsedStatus;

    /** The position of current item of collapsedStatus. */
    private int mPosition;

    /**
     * Set by setText and cleared in onMeasure, so the measure-then-clamp work runs once per text
     * change, not on every measure pass.
     */
    private boolean mRelayout;
    /**
     * When false, onMeasure shows every line and hides the toggle label, whatever the collapsed
     * state.
     */
    private boolean mExpandable = true;

    /** The Text size of the text view. */
    private float mContentTextSize;
    private float mContentLineSpacingMultiplier;
    /** The Text color of the text expand or collapsed. */
    private int mContentTextColor;
    private int mStateTextColor;

    /**
     * Emoji drawables shared across all instances and keyed by asset path; soft references let
     * memory pressure clear them, and a cleared entry is loaded again.
     */
    private static Map<String, SoftReference<Drawable>> drawables = new HashMap<>();
    private AYTextViewInterface mAyTextViewInterface;

    private PopupWindow pw;
    private String mCopyText;
    private String defaultBackGroundColor = "#FFFFFF";

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Rejects horizontal layout, including when it comes from a layout attribute through
     * LinearLayout's constructor, because the label must sit below the text.
     */
    @Override public void setOrientation(int orientation) {
        if (HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    /**
     * The view does not flip mCollapsed itself; it passes the opposite of the current state, and
     * the listener is expected to apply it, for example through setText with a status array.
     */
    @Override public void onClick(View v) {
        if (mListener != null) {
            mListener.onExpandStateChanged(mTv, !mCollapsed);
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onFinishInflate() {
        // Looks up the children again and re-applies styling and listeners; init has already done
        // this once.
        findViews();
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Clears any earlier clamp so a non-expandable view shows all its text.
        if (!mExpandable) {
            mStateTv.setVisibility(GONE);
            mTv.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        //如果requestLayout方法被执行或者视图从GONE状态变成VISIBLE状态时才需要进入重新布局流程
        if (mRelayout && getVisibility() != GONE) {
            mRelayout = false;

            //初始化是否展示是否收起状态
            mStateTv.setVisibility(GONE);
            mTv.setMaxLines(Integer.MAX_VALUE);
            // Re-measure the child.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // If the text fits in collapsed mode, we are done.
            if (mTv.getLineCount() <= mMaxCollapsedLines) {
                return;
            }

            // Saves the text height w/ max lines.
            mTextHeightWithMaxLines = getRealTextViewHeight(mTv);

            // Doesn't fit in collapsed mode. Collapse text view as needed. Show
            // button.
            // 默认为收缩状态,否则为展开状态
            if (mCollapsed) {
                mTv.setMaxLines(mMaxCollapsedLines);
            }
            mStateTv.setVisibility(VISIBLE);


            // Re-measure the child.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Gets the margin between the TextView's bottom and ExpandableTextView's bottom.
            if (mCollapsed) {
                // Child heights are only final after layout, so the gap between the text and this
                // view's bottom is read in a task posted to run later.
                mTv.post(mRunnable);
                mCollapsedHeight = getMeasuredHeight();
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    private Runnable mRunnable = new Runnable() {
        @Override public void run() {
            mMarginBetweenTxtAndBottom = getHeight() - mTv.getHeight();
        }
    };

    /**
     * Set the listener to listen for the expand state of view.
     *
     * @param listener {@link OnExpandStateChangeListener}
     */
    public void setOnExpandStateChangeListener(@Nullable OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    /**
     * Sets the text for this TextView and request a relayout to show.
     *
     */
    public void setText(@Nullable CharSequence text) {
        // Spans are rebuilt from the plain string, so any spans already on the given CharSequence
        // are dropped; empty or null text hides the whole view.
        mRelayout = true;
        mTv.setText(getSpannableString(text == null ? null : text.toString()));
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * Set the text to show and save its state of expand or shrink.
     *
     * @param text                  {@link CharSequence}
     * @param collapsedStatus       {@link SparseBooleanArray}
     * @param position              The position of the current item in the whole data.
     */
    public void setText(@Nullable CharSequence text, @NonNull SparseBooleanArray collapsedStatus, int position) {
        // Restores the expanded or collapsed state saved for a list item; a position with no entry
        // counts as collapsed.
        mCollapsedStatus = collapsedStatus;
        mPosition        = position;
        boolean isCollapsed = collapsedStatus.get(position, true);
        clearAnimation();
        mCollapsed       = isCollapsed;
        mStateTv.setText(mCollapsed ? mExpandString : mCollapsedString);
        setText(text);
        // Requires the view to have layout params already, as when it is attached to a parent;
        // resetting the height lets it follow the newly measured content.
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    /**
     * Returns the text that's currently being displayed by the TextView.
     */
    @Nullable
    public CharSequence getText() {
        // The text view is found only after inflation in init, so this guard covers calls made
        // before then.
        if (null == mTv) {
            return "";
        }
        return mTv.getText();
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaches the inflated children directly to this layout, where findViews then locates
        // them by id.
        inflater.inflate(R.layout.expandabletextview, this, true);

        setOrientation(VERTICAL);
        // Stays hidden until setText gets non-empty text.
        setVisibility(GONE);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        mMaxCollapsedLines = typedArray.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, MAX_COLLAPSED_LINES);
        mAnimationDuration = typedArray.getInt(R.styleable.ExpandableTextView_animDuration, DEFAULT_ANIM_DURATION);
        // getDimension returns pixels; without the attribute, 16sp is converted with the display's
        // scaled density, so a scaled density of 2 gives 32px.
        mContentTextSize = typedArray.getDimension(R.styleable.ExpandableTextView_contentTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_CONTENT_TEXT_SIZE, getResources().getDisplayMetrics()));
        mContentLineSpacingMultiplier = typedArray.getFloat(R.styleable.ExpandableTextView_contentLineSpacingMultiplier, DEFAULT_CONTENT_TEXT_LINE_SPACING_MULTIPLIER);
        mContentTextColor = typedArray.getColor(R.styleable.ExpandableTextView_contentTextColor, Color.BLACK);
        mExpandDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_expandDrawable);
        mCollapseDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_collapseDrawable);
        mStateTvGravity = typedArray.getInt(R.styleable.ExpandableTextView_DrawableAndTextGravity, STATE_TV_GRAVITY_RIGHT);
        mExpandString = typedArray.getString(R.styleable.ExpandableTextView_expandText);
        mCollapsedString = typedArray.getString(R.styleable.ExpandableTextView_collapseText);
        mStateTextColor = typedArray.getColor(R.styleable.ExpandableTextView_expandCollapseTextColor, Color.BLACK);


        Drawable expandDrawable = mExpandDrawable;
        Drawable collapseDrawable = mCollapseDrawable;

        if (null == mExpandString) {
            mExpandString = getContext().getString(R.string.expand_string);
        }

        // Without the collapseText attribute, the label shows no text while the content is
        // expanded.
        if (null == mCollapsedString) {
            mCollapsedString = "";
        }

        // Must come after every attribute read, because the TypedArray cannot be used once
        // recycled.
        typedArray.recycle();
        findViews();
    }

    /**
     * Finds all child need by id.
     */
    private void findViews() {
        mTv = (TextView) findViewById(R.id.expandable_text);
        mTv.setTextColor(mContentTextColor);
        // The size is already in pixels, so it is applied as PX to avoid scaling it a second time.
        mTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContentTextSize);
        mTv.setLineSpacing(0, mContentLineSpacingMultiplier);
        mTv.setOnClickListener(this);
        // The text and the label share this view as click handler; only the text gets the
        // long-press copy.
        mTv.setOnLongClickListener(this);
        mTv.setMovementMethod(LinkMethod.getInstance());
        mStateTv = (TextView) findViewById(R.id.expand_collapse);

        //适配本地图标
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // A gravity value outside 0 to 2 leaves the params' gravity at its default.
        if (mStateTvGravity == STATE_TV_GRAVITY_LEFT) {
            params.gravity = Gravity.START;
        } else if (mStateTvGravity == STATE_TV_GRAVITY_CENTER) {
            params.gravity = Gravity.CENTER_HORIZONTAL;
        } else if (mStateTvGravity == STATE_TV_GRAVITY_RIGHT) {
            params.gravity = Gravity.END;
        }
        mStateTv.setLayoutParams(params);

        mStateTv.setText(mCollapsed ? mExpandString : mCollapsedString);
        mStateTv.setTextColor(mStateTextColor);
        mStateTv.setCompoundDrawablePadding(10);
        mStateTv.setOnClickListener(this);
    }


    private static boolean isPostLolipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Lollipop and later use the theme-aware getDrawable overload; older versions use the
     * single-argument one.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP) private static Drawable getDrawable(@NonNull Context ctx,
                                                                       @DrawableRes int resId) {
        final Resources res = ctx.getResources();
        return isPostLolipop() ? res.getDrawable(resId, ctx.getTheme()) : res.getDrawable(resId);
    }

    /**
     * The top of the line just past the last one is the total text height; compound padding is
     * then added, so 12 lines of 40px with 10px top and bottom padding gives 500px. getLayout()
     * must be non-null, which holds right after a measure.
     */
    private static int getRealTextViewHeight(@NonNull TextView textView) {
        int textHeight = textView.getLayout().getLineTop(textView.getLineCount());
        int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        return textHeight + padding;
    }

    @Override
    public boolean onLongClick(View v) {
        copyText(mTv.getText().toString());
        // Returning true consumes the long press, so the click listener does not also fire.
        return true;
    }

    public SpannableStringBuilder getSpannableString(String str) {
        if (TextUtils.isEmpty(str)) {
            return new SpannableStringBuilder("");
        }
        //将代办内容中的特殊字符进行匹配并转换
        ArrayList<RichTextUtil.AltItem> list = RichTextUtil.getMatchList(str);
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        //通过匹配列表对stringbuilder进行处理
        for (int i = 0,size=list.size(); i <size ; i++) {

            RichTextUtil.AltItem alt = list.get(i);
            if (alt.type == RichTextUtil.AltItem.TYPE_ALB) {
                int start = spanStr.length();
                // Traced with "@[Ann](at:7)(type:member)": the name runs from index 2 to the last
                // "]", giving "Ann", which is shown as "@Ann".
                int leftBraceIndex = alt.string.lastIndexOf("]");
                String member = alt.string.substring(2, leftBraceIndex);
                member = "@" +member;
                spanStr.append(member);
                //兼容格式@消息@【impath】(at:id)(type:dept/person/job)
                int typeIndex = alt.string.lastIndexOf("(type:");
                if (typeIndex>=0){
                    // Continuing the example, type is "member", taken between "(type:" and the
                    // last character, and id is "7", taken between "(at:" and ")(type".
                    String type = alt.string.substring(typeIndex+"(type:".length(),alt.string.length()-1);
                    int leftBraceIndex2 = alt.string.lastIndexOf("(at:");
                    String id = alt.string.substring(leftBraceIndex2+"(at:".length(),alt.string.lastIndexOf(")(type"));
                    NoLineClickSpan span = new NoLineClickSpan(member,id,2);
                    // Spans for other types still cover the name but get no click handler, so
                    // tapping them forwards nothing.
                    if ("member".equals(type)) {
                        span.setLineClick(new NoLineClickSpanImp());
                    }

                    spanStr.setSpan(span, start, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else {
                    // Without a type suffix the id runs from "(at:" to the last ")", and the span
                    // is always clickable.
                    int leftBraceIndex2 = alt.string.lastIndexOf("(at:");
                    String id = alt.string.substring(leftBraceIndex2+"(at:".length(),alt.string.lastIndexOf(")"));
                    NoLineClickSpan span = new NoLineClickSpan(member,id,2);
                    span.setLineClick(new NoLineClickSpanImp());
                    spanStr.setSpan(span, start, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else if (alt.type == RichTextUtil.AltItem.TYPE_FACE) {
                //加载表情图片
                int start = spanStr.length();
                spanStr.append(alt.string);
                try {
                    // Strips the "#[" prefix and "]#" suffix, leaving an asset path to open.
                    String iconRes = alt.string.substring("#[".length(), alt.string.length() - "]#".length());
                    Drawable drawable = null;
                    if (drawables.containsKey(iconRes)){
                        if (drawables.get(iconRes) != null){
                            drawable = drawables.get(iconRes).get();
                        }
                    }
                    if (drawable == null) {
                        InputStream is = getContext().getAssets().open(iconRes);
                        try {
                            drawable = Drawable.createFromStream(is, iconRes);
                        } finally {
                            is.close();
                        }
                        SoftReference<Drawable> drawableSoftReference = new SoftReference<Drawable>(drawable);
                        drawables.put(iconRes, drawableSoftReference);
                    }
                    drawable.setBounds(0, 0, Utils.intToDip(getContext(), 20), Utils.intToDip(getContext(), 20));
                    VerticalImageSpan span = new VerticalImageSpan(drawable);
                    spanStr.setSpan(span, start, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {

                }
            } else if (alt.type == RichTextUtil.AltItem.TYPE_LINK) {
                int start = spanStr.length();
                spanStr.append(alt.string);
                // Links get an empty id and message type 0, and the matched text itself is passed
                // as the url on click.
                NoLineClickSpan span = new NoLineClickSpan(alt.string,"",0);
                span.setLineClick(new NoLineClickSpanImp());
                spanStr.setSpan(span, start, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (alt.type == RichTextUtil.AltItem.TYPE_BASE) {
                spanStr.append(alt.string);
            }
        }
        return spanStr;
    }

    /**
     * Forwards span taps to the AYTextViewInterface; taps are dropped while none is set.
     */
    class NoLineClickSpanImp implements NoLineClickSpan.NoLineClickInterface {

        @Override
        public void nolineClick(String url, String type, int msgType) {
            if (mAyTextViewInterface != null) {
                mAyTextViewInterface.ayUrlClick(url, type, msgType);
            }
        }

    }

    public void setOnAyTextViewInterface(AYTextViewInterface ayTextViewInterface) {
        mAyTextViewInterface = ayTextViewInterface;
    }

    public interface AYTextViewInterface {
        void ayUrlClick(String url, String type, int msgType);
    }

    /**
     * The interface Listener to listen state change of View.
     */
    public interface OnExpandStateChangeListener {
        /**
         * Call back when the state of View changed.
         *
         * @param textView      The TextView to expand or collapsed
         * @param isExpanded    The state of View, true means expand, false means collapsed
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    /**
     * Takes effect at the next measure, which requestLayout triggers.
     */
    public void setExpanable(boolean expandable) {
        mExpandable = expandable;
        requestLayout();
    }

    public void copyText(final String text){
        setBackgroundColor(Color.parseColor("#CCCCCC"));
        createAlertDialog(text);
    }

    private void createAlertDialog(final String text) {
        // Stored on each call because the reused popup's button reads this field at click time and
        // so copies the latest text.
        mCopyText = text;
        // The popup and its copy button are built only once per view and kept for later calls.
        if (pw == null) {
            final View view = View.inflate(getContext(), R.layout.work_world_copy_view, null);
            TextView copy = (TextView) view.findViewById(R.id.copy);
            pw = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pw.setOutsideTouchable(true);
            pw.setFocusable(true);
            //解决再次点击无效
            pw.setBackgroundDrawable(new ColorDrawable(0));
            copy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager mClipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    mClipboardManager.setText(mCopyText);
                    setBackgroundColor(Color.parseColor(defaultBackGroundColor));
                    pw.dismiss();
                }
            });
        }
        // Replaced on each show so that any dismissal, including an outside touch, restores the
        // background.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundColor(Color.parseColor(defaultBackGroundColor));
            }
        });
        int[] locations = new int[2];
        getLocationOnScreen(locations);
        // Shows the popup's top-left at the view's screen x and 48dp above its top edge.
        pw.showAtLocation(this, Gravity.NO_GRAVITY,locations[0], locations[1] - DensityUtil.dip2px(getContext(),48));
    }
}
