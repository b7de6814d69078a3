/*
 * A vertical LinearLayout that inflates a content TextView and a state label, turns tagged rich
 * text into clickable mentions, links and asset images, and clips the content to a collapsed line
 * count when it runs longer. setText marks the view for relayout. The next onMeasure measures the
 * text unclipped, then, if it exceeds mMaxCollapsedLines and the view is collapsed, caps the lines
 * and shows the state label. Taps on either child notify the expand-state listener, link taps go
 * to the AYTextViewInterface, and a long press shows a copy popup above the view.
 */
package com.android.ayplatform.view;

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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import com.android.ayplatform.R;
import com.android.ayplatform.utils.NoLineClickSpan;
import com.android.ayplatform.utils.RichTextUtil;
import com.android.ayplatform.utils.Utils;
import com.galveza.work_world.utils.VerticalImageSpan;
import com.galveza.utils.DensityUtil;
import com.galveza.work_world.utils.LinkMethod;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
    public interface AYTextViewInterface {
        void ayUrlClick(String url, String id, int type);
    }

    /**
     * Static, so decoded asset images are shared by every instance and keyed by asset path. Soft
     * references let the system reclaim them, after which they are decoded again.
     */
    private static Map<String, SoftReference<Drawable>> drawables = new HashMap<>();
    private static final int DEFAULT_ANIM_DURATION = 300;
    private static final float DEFAULT_CONTENT_TEXT_SIZE = 16f;
    /**
     * Values of the state-gravity attribute: left maps to START, center to CENTER_HORIZONTAL, and
     * right, the default, to END.
     */
    private static final int STATE_TV_GRAVITY_LEFT = 0x00;
    private static final int STATE_TV_GRAVITY_CENTER = 0x01;
    private static final int STATE_TV_GRAVITY_RIGHT = 0x02;
    private static final float DEFAULT_CONTENT_TEXT_LINE_SPACING_MULTIPLIER = 1f;
    private static final int MAX_COLLAPSED_LINES = 8;
    protected TextView mTv;
    protected TextView mStateTv;

    private String defaultBackGroundColor = "#FFFFFF";
    /**
     * The max line of TextView in the collapsed state.
     */
    private int mMaxCollapsedLines;
    private int mMarginBetweenTxtAndBottom;
    /**
     * The height of TextView with max lines in the expanded state.
     */
    private int mTextHeightWithMaxLines;
    private int mCollapsedHeight;
    private int mAnimationDuration;
    private boolean mCollapsed = true;
    /**
     * Set by setText so the next onMeasure recomputes the clipping; cleared once that recompute
     * starts.
     */
    private boolean mRelayout;
    /**
     * When false, onMeasure shows all lines and hides the state label, whatever the text length.
     */
    private boolean mExpandable = true;
    private int mPosition;
    private SparseBooleanArray mCollapsedStatus;
    private Drawable mExpandDrawable;
    private Drawable mCollapseDrawable;
    private String mExpandString;
    private String mCollapsedString;
    private int mStateTvGravity;

    private float mContentTextSize;
    private float mContentLineSpacingMultiplier;
    private int mContentTextColor;
    private int mStateTextColor;

    private AYTextViewInterface mAyTextViewInterface;

    private OnExpandStateChangeListener mListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Horizontal is rejected. init sets VERTICAL, so the content and the state label stack.
     */
    @Override
    public void setOrientation(int orientation) {
        if (orientation == LinearLayout.HORIZONTAL) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    /**
     * Shared by the content and state views. It reports the opposite of the current mCollapsed
     * flag as the new expanded state. It changes neither the flag nor the layout, so acting on the
     * report is up to the listener.
     */
    @Override
    public void onClick( View view) {
        if (mListener != null) {
            mListener.onExpandStateChanged(mTv, !mCollapsed);
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onFinishInflate() {
        findViews();
    }

    /**
     * Three paths: a non-expandable view shows everything; with no pending relayout, or when GONE,
     * the normal measure is reused; otherwise the text is measured unclipped first so its true
     * line count is known. Example: with mMaxCollapsedLines 8, a 12-line text in the collapsed
     * state is capped to 8 lines, the label is shown and the view is measured again. A 6-line text
     * returns after the first pass with no label.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mExpandable) {
            mStateTv.setVisibility(GONE);
            mTv.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // If the text view is hidden, no need to measure it.
        if (!mRelayout || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        mRelayout = false;
        // Setup with optimistic case
        // i.e. Everything fits. No button needed
        mStateTv.setVisibility(GONE);
        // Lines must be unbounded here, or getLineCount would report the previous cap instead of
        // the full length.
        mTv.setMaxLines(Integer.MAX_VALUE);
        // Measure
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mTv.getLineCount() <= mMaxCollapsedLines) { // There's no need
            // to expand or
            // collapse, as
            // expanding would
            // not even fill
            // the
            // `mMaxCollapsedLines`
            return;
        }

        mTextHeightWithMaxLines = getRealTextViewHeight(mTv);
        // Doesn't fit in collapsed mode. Collapse text view as needed :
        if (mCollapsed) {
            // When expanded, the lines stay unbounded while the label is still shown.
            mTv.setMaxLines(mMaxCollapsedLines);
        }
        mStateTv.setVisibility(VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mCollapsed) {
            // The margin needs laid-out heights, so it is read in a posted runnable after layout
            // rather than here.
            mTv.post(mRunnable);
            mCollapsedHeight = getMeasuredHeight();
        }
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mMarginBetweenTxtAndBottom = getHeight() - mTv.getHeight();
        }
    };

    public void setOnExpandStateChangeListener(@Nullable OnExpandStateChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * Empty or null text hides the whole view. Any other text flags a relayout and is passed
     * through getSpannableString.
     */
    public void setText(@Nullable CharSequence text) {
        mRelayout = true;
        mTv.setText(getSpannableString(text == null ? null : text.toString()));
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * For recycled list rows: the collapse state comes from collapsedStatus at position and is
     * collapsed when absent. Height is reset to WRAP_CONTENT so a previous row's height does not
     * carry over. getLayoutParams must be non-null, so the view needs layout params from a parent.
     */
    public void setText( @Nullable CharSequence text,  @NonNull SparseBooleanArray collapsedStatus, int position) {
        mCollapsedStatus = collapsedStatus;
        mPosition = position;
        boolean isCollapsed = collapsedStatus.get(position, true);
        clearAnimation();
        mCollapsed = isCollapsed;
        mStateTv.setText(mCollapsed ? mExpandString : mCollapsedString);
        setText(text);
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    @Nullable
    public CharSequence getText() {
        return mTv == null ? "" : mTv.getText();
    }

    /**
     * Inflates the children into this layout, then reads attributes by index. The view stays GONE
     * until setText receives non-empty text.
     */
    private void init( Context context,  AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.expandabletextview, this, true);
        setOrientation(LinearLayout.VERTICAL);
        setVisibility(View.GONE);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);

        // read attributes
        mMaxCollapsedLines = typedArray.getInt(0, MAX_COLLAPSED_LINES);
        mAnimationDuration =
                typedArray.getInt(1, DEFAULT_ANIM_DURATION);
        mContentTextSize =
                typedArray.getDimension(2, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        DEFAULT_CONTENT_TEXT_SIZE, getResources().getDisplayMetrics()));
        mContentLineSpacingMultiplier = typedArray.getFloat(4,
                DEFAULT_CONTENT_TEXT_LINE_SPACING_MULTIPLIER);
        mContentTextColor = typedArray.getColor(3, Color.BLACK);

        mExpandDrawable = typedArray.getDrawable(5);
        mCollapseDrawable = typedArray.getDrawable(7);
        mStateTvGravity = typedArray.getInt(10, STATE_TV_GRAVITY_RIGHT);
        mExpandString = typedArray.getString(6);
        mCollapsedString = typedArray.getString(8);
        mStateTextColor = typedArray.getColor(9, Color.BLACK);

        if (mExpandDrawable == null) {
        }
        if (mCollapseDrawable == null) {
        }
        // A missing expand label falls back to the expand_string resource; a missing collapse
        // label becomes empty.
        if (mExpandString == null) {
            mExpandString = getContext().getString(R.string.expand_string);
        }
        if (mCollapsedString == null) {
            mCollapsedString = "";
        }
        // Every value is read before the TypedArray is recycled.
        typedArray.recycle();
        findViews();
    }

    private void findViews() {
        mTv = (TextView) findViewById(R.id.expandable_text);
        mTv.setTextColor(mContentTextColor);
        // mContentTextSize is already in pixels from getDimension, so PX avoids scaling it twice.
        mTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContentTextSize);
        mTv.setLineSpacing(0, mContentLineSpacingMultiplier);
        mTv.setOnClickListener(this);
        mTv.setOnLongClickListener(this);
        // Installed as the movement method that handles touches on the text.
        mTv.setMovementMethod(LinkMethod.getInstance());

        mStateTv = (TextView) findViewById(R.id.expand_collapse);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gravity values other than 0, 1 and 2 leave the label's gravity unset.
        if(mStateTvGravity == STATE_TV_GRAVITY_LEFT){
            layoutParams.gravity = Gravity.START;
        } else if(mStateTvGravity == STATE_TV_GRAVITY_CENTER){
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        } else if(mStateTvGravity == STATE_TV_GRAVITY_RIGHT){
            layoutParams.gravity = Gravity.END;
        }
        mStateTv.setLayoutParams(layoutParams);
        mStateTv.setText(mCollapsed ? mExpandString : mCollapsedString);
        mStateTv.setTextColor(mStateTextColor);
        mStateTv.setCompoundDrawablePadding(10);
        mStateTv.setOnClickListener(this);
    }

    private static boolean isPostLolipop() {
        return (Build.VERSION.SDK_INT >= 21);
    }

    /**
     * Uses the theme-aware overload from API 21 on, and the single-argument call on older
     * versions.
     */
    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Drawable getDrawable( @NonNull Context context,  @DrawableRes int resId) {
        Resources resources = context.getResources();
        return isPostLolipop() ? resources.getDrawable(resId, context.getTheme()) : resources.getDrawable(resId);
    }

    /**
     * getLineTop at the line count gives the bottom of the last line; for example, 4 lines of 50
     * px give 200, and the top and bottom compound padding are added to that. The text must
     * already be laid out, since getLayout must be non-null.
     */
    private static int getRealTextViewHeight( @NonNull TextView textView) {
        int textHeight = textView.getLayout().getLineTop(textView.getLineCount());
        int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        return textHeight + padding;
    }

    /**
     * Returning true consumes the long press, so no click follows it.
     */
    @Override
    public boolean onLongClick(View v) {
        copyText(mTv.getText().toString());
        return true;
    }

    /**
     * Rebuilds the string from RichTextUtil items in order: type 2 mentions, type 5 asset images,
     * type 0 links and type -1 plain text. Items of any other type are dropped.
     */
    public SpannableStringBuilder getSpannableString(String content) {
        SpannableStringBuilder sb;
        if (TextUtils.isEmpty(content)) {
            sb = new SpannableStringBuilder("");
        } else {
            ArrayList<RichTextUtil.AltItem> altItems = RichTextUtil.getMatchList(content);
            sb = new SpannableStringBuilder();
            int altItemSize = altItems.size();
            for (int i = 0; i < altItemSize; i++) {

                RichTextUtil.AltItem item = altItems.get(i);
                int strLength;
                // Mentions show '@' plus the text between the first two characters and the last
                // ']'. Example: "@[Ann](at:42)(type:member)" shows "@Ann", with type "member" and
                // id "42".
                if (item.type == 2) {
                    strLength = sb.length();
                    int index = item.string.lastIndexOf("]");
                    String tmpStr = "@" + item.string.substring(2, index);
                    sb.append(tmpStr);
                    index = item.string.lastIndexOf("(type:");
                    if (index >= 0) {
                        String type = item.string.substring(index + "(type:".length(), item.string.length() - 1);
                        index = item.string.lastIndexOf("(at:");
                        String id = item.string.substring(index + "(at:".length(), item.string.lastIndexOf(")(type"));
                        NoLineClickSpan urlClick = new NoLineClickSpan(tmpStr, id, 2);
                        // Only member mentions get a click handler; mentions of other types keep
                        // the span without one.
                        if ("member".equals(type)) {
                            urlClick.setLineClick(new NoLineClickSpanImp());
                        }
                        sb.setSpan(urlClick, strLength, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        int index1 = item.string.lastIndexOf("(at:");
                        String id = item.string.substring(index1 + "(at:".length(), item.string.lastIndexOf(")"));
                        NoLineClickSpan urlClick = new NoLineClickSpan(tmpStr,  id, 2);
                        urlClick.setLineClick(new NoLineClickSpanImp());
                        sb.setSpan(urlClick, strLength, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else if (item.type == 5) {
                    strLength = sb.length();
                    sb.append(item.string);
                    // Any failure, such as a missing asset, leaves the tag as plain text with no
                    // image span.
                    try {
                        // Strips the "#[" and "]#" delimiters to get the asset path; for example,
                        // "#[face/a.png]#" gives "face/a.png". The raw tag stays in the text under
                        // the image span.
                        String png = item.string.substring("#[".length(), item.string.length() - "]#".length());
                        Drawable da = null;
                        if (drawables.containsKey(png) && drawables.get(png) != null) {
                            da = drawables.get(png).get();
                        }
                        // Loads the image from assets when it is not cached or has been reclaimed,
                        // and closes the stream even if decoding throws.
                        if (da == null) {
                            InputStream in = getContext().getAssets().open(png);
                            try {
                                da = Drawable.createFromStream(in, png);
                            } finally {
                                in.close();
                            }
                            drawables.put(png, new SoftReference<Drawable>(da));
                        }
                        // Each image is bounded to a square of Utils.intToDip(context, 20) per
                        // side.
                        da.setBounds(0, 0, Utils.intToDip(getContext(), 20), Utils.intToDip(getContext(), 20));
                        VerticalImageSpan imageSpan = new VerticalImageSpan(da);
                        sb.setSpan(imageSpan, strLength, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } catch (Exception e) {
                    }
                } else if (item.type == 0) {
                    strLength = sb.length();
                    sb.append(item.string);

                    // Plain links span the whole item text, with an empty id and type 0.
                    NoLineClickSpan urlClick = new NoLineClickSpan(item.string,"",0);
                    urlClick.setLineClick(new NoLineClickSpanImp());
                    sb.setSpan(urlClick, strLength, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (item.type == -1) {
                    sb.append(item.string);
                }
            }
        }
        return sb;

    }

    /**
     * Passes span clicks on to mAyTextViewInterface, dropping them while none is set.
     */
    class NoLineClickSpanImp implements NoLineClickSpan.NoLineClickInterface {

        @Override
        public void nolineClick(String url, String id, int type) {
            if (mAyTextViewInterface != null) {
                mAyTextViewInterface.ayUrlClick(url, id, type);
            }
        }
    }

    public void setOnAyTextViewInterface(AYTextViewInterface ayTextViewInterface) {
        mAyTextViewInterface = ayTextViewInterface;
    }

    /**
     * Requests a new measure so that onMeasure applies the expandable flag.
     */
    public void setExpanable(boolean expandable) {
        mExpandable = expandable;
        requestLayout();
    }

    public void copyText(String canCopyString) {
        setBackgroundColor(Color.parseColor("#CCCCCC"));
        createAlertDialog(canCopyString);
        
    }

    private PopupWindow pw;
    // Text the popup's copy button puts on the clipboard
    private String textToCopy;

    /**
     * The popup is built once; later calls only refresh textToCopy, which the copy button reads at
     * click time. Copying and any other way of closing the popup both restore
     * defaultBackGroundColor. The popup appears 48 dp above this layout's top.
     */
    private void createAlertDialog(final String text) {
        textToCopy = text;
        if (pw == null) {
            View view = View.inflate(getContext(), R.layout.work_world_copy_view, null);
            TextView copy = view.findViewById(R.id.copy);

            pw = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            pw.setOutsideTouchable(true);
            pw.setFocusable(true);
            pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            copy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

                    cm.setText(textToCopy);
                    setBackgroundColor(Color.parseColor(defaultBackGroundColor));
                    pw.dismiss();
                }
            });

        }

        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundColor(Color.parseColor(defaultBackGroundColor));
            }
        });


        int[] loc = new int[2];
        this.getLocationOnScreen(loc);
        pw.showAtLocation(this, Gravity.NO_GRAVITY, loc[0], loc[1] - DensityUtil.dip2px(getContext(), 48));
    }

    /**
     * Receives the content TextView, for clicks on either child.
     */
    public interface OnExpandStateChangeListener {

        void onExpandStateChanged(@Nullable TextView textView, boolean isExpanded);
    }
}
