package com.galveza.work_world.view;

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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galveza.utils.DensityUtil;
import com.galveza.utils.Utils;
import com.galveza.work_world.R;
import com.galveza.work_world.utils.LinkMethod;
import com.galveza.work_world.utils.NoLineClickSpan;
import com.galveza.work_world.utils.RichTextUtil;
import com.galveza.work_world.utils.VerticalImageSpan;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 扩展查阅全部职信
 */
public class ExpandableTextView extends LinearLayout implements
		View.OnClickListener ,View.OnLongClickListener{
	private static final int DEFAULT_ANIM_DURATION = 300;
	private static final float DEFAULT_CONTENT_TEXT_SIZE = 16;
	private static final float DEFAULT_CONTENT_TEXT_LINE_SPACING_MULTIPLIER = 1;
	private static final int MAX_COLLAPSED_LINES = 8;
	private static final int STATE_TV_GRAVITY_LEFT=0;
	private static final int STATE_TV_GRAVITY_CENTER=1;
	private static final int STATE_TV_GRAVITY_RIGHT=2;
	private int  mStateTvGravity;
	/**
	 * The maximum number of lines to show in a collapsed state.
	 */
	private int mMaxCollapsedLines;

	/**
	 * The duration of the expand/collapse animations in ms.
	 */
	private int mAnimationDuration;

	/**
	 * The size of the content text.
	 */
	private float mContentTextSize;

	/**
	 * The text color of the content text.
	 */
	private int mContentTextColor;

	/**
	 * The drawable of the expand
	 */
	private Drawable mExpandDrawable;

	/**
	 * The drawable of the collapsed
	 */
	private Drawable mCollapseDrawable;

	/**
	 * The line spacing multiplier of the content text.
	 */
	private float mContentLineSpacingMultiplier;

	/**
	 * The string shown when the TextView is in a expanded state
	 */
	private String mExpandString;

	/**
	 * The string shown when the TextView is in a collapsed state
	 */
	private String mCollapsedString;

	/**
	 * The text color of the expand ane collapsed.
	 */
	private int mStateTextColor;

	/**
	 * The TextView used for the main text
	 */
	protected TextView mTv;

	/**
	 * The TextView used for the expand ane collapsed
	 */
	protected TextView mStateTv;

	/**
	 * A variable used to store the collapse and expand status of the text
	 */
	private SparseBooleanArray mCollapsedStatus;

	/**
	 * Whether the text is currently collapsed.
	 */
	private boolean mCollapsed = true;

	/**
	 * The flag to mark it is necessary to shown the collapsable or not.
	 */
	private boolean mExpandable = true;

	/**
	 * The position in the whole list.
	 */
	private int mPosition;

	/**
	 * A callback for the click even of the collapsable and expandable button.
	 */
	private OnExpandStateChangeListener mListener;

	/**
	 * The height of the TextView when it is collapsed.
	 */
	private int mCollapsedHeight;

	/**
	 * The text height of the TextView when it has max lines.
	 */
	private int mTextHeightWithMaxLines;

	private int mMarginBetweenTxtAndBottom;

	private boolean mRelayout;

	private AYTextViewInterface mAyTextViewInterface;

	// for the popupWindow
	private PopupWindow pw;

	// the text the popupWindow copies
	private String mCopyText;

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

	@Override
	public void setOrientation(int orientation) {
		// Only vertical is allowed, since the state label sits below the text.
		if (LinearLayout.HORIZONTAL == orientation) {
			throw new IllegalArgumentException(
					"ExpandableTextView only supports Vertical Orientation.");
		}
		super.setOrientation(orientation);
	}

	/**
	 * Only reports the opposite of the current state. mCollapsed is not changed here; it changes
	 * only through setText(text, collapsedStatus, position).
	 */
	@Override
	public void onClick(View view) {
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
	 * Two-pass measure: first measure with no line limit to count the lines, then clamp to
	 * mMaxCollapsedLines and show the state label only when the text needs more lines. The work
	 * runs only after setText set mRelayout and while the view is not GONE; other measures keep
	 * the current setup.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if (!mExpandable) {
			mStateTv.setVisibility(View.GONE);
			mTv.setMaxLines(Integer.MAX_VALUE);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		// Only re-layout after new text was set and while the view is shown.
		if (!mRelayout || getVisibility() == View.GONE) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		mRelayout = false;

		// Setup with optimistic case
		// i.e. Everything fits. No button needed
		mStateTv.setVisibility(View.GONE);
		mTv.setMaxLines(Integer.MAX_VALUE);

		// Measure
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Text that fits in mMaxCollapsedLines returns with the label still GONE and no height
		// saved.
		if (mTv.getLineCount() <= mMaxCollapsedLines) {
			return;
		}

		// Saves the text height with max lines.
		mTextHeightWithMaxLines = getRealTextViewHeight(mTv);

		// Doesn't fit in collapsed mode. Collapse text view as needed :
		// Show button
		if (mCollapsed) {
			mTv.setMaxLines(mMaxCollapsedLines);
		}
		mStateTv.setVisibility(View.VISIBLE);

		// Re-measure with new setup
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (mCollapsed) {
			// Gets the margin between the TextView's bottom and the ViewGroup's
			// bottom.
			mTv.post(mRunnable);
			// Saves the collapsed height of this ViewGroup.
			mCollapsedHeight = getMeasuredHeight();
		}
	}

	/**
	 * Listener for callbacks. Can be used to handle updating UI after
	 * expand/collapse. Or to prevent autoLink taking over onClick events etc.
	 * 
	 */
	public interface OnExpandStateChangeListener {
		/**
		 * Called when the text or the expand/collapse button is clicked
		 * 
		 * @param textView
		 *            - TextView being expanded/collapsed
		 * @param isExpanded
		 *            - true if the TextView should be expanded
		 */
		public void onExpandStateChanged(TextView textView, boolean isExpanded);
	}

	public void setOnExpandStateChangeListener(
			@Nullable final OnExpandStateChangeListener listener) {
		mListener = listener;
	}

	/**
	 * Set the TextView's text which will be displayed.
	 * 
	 * @param text
	 *            The text which will be displayed in the ExpandableTextView.
	 */
	public void setText(@Nullable final CharSequence text) {
		// Makes the next onMeasure re-run the line count for the new text. Null is shown as empty,
		// and empty text hides the whole view.
		mRelayout = true;
		mTv.setText(getSpannableString(text == null ? "" : text.toString()));
		setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	/**
	 * Different from the {@link ExpandableTextView#setText(CharSequence)} , the
	 * {@link ExpandableTextView#setText(CharSequence, SparseBooleanArray, int)}
	 * offers the position feature. Normally, if you have many items that you
	 * use ExpandableTextView in the ListView or GridView, you have to take care
	 * of the collapsing and expanding state yourself. For responding the click
	 * event, you may save the collapsing and expanding state of the
	 * corresponding position.
	 * 
	 * 
	 * @param text
	 *            The content text which will be displayed in the
	 *            ExpandableTextView.
	 * @param collapsedStatus
	 *            The corresponding collapsing and expanding position state.
	 * @param position
	 *            The position of the convert view.
	 */
	public void setText(@Nullable final CharSequence text,
			@NonNull SparseBooleanArray collapsedStatus, int position) {
		mCollapsedStatus = collapsedStatus;
		mPosition = position;
		// Positions never stored default to collapsed.
		boolean isCollapsed = collapsedStatus.get(position, true);
		clearAnimation();
		mCollapsed = isCollapsed;
		mStateTv.setText(mCollapsed ? mExpandString : mCollapsedString);
		setText(text);
		// Resets the height to wrap content so a height from an earlier binding of this view does
		// not carry over.
		getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		requestLayout();
	}

	@Nullable
	public CharSequence getText() {
		return mTv == null ? "" : mTv.getText();
	}

	/**
	 * The view starts GONE and becomes visible only when setText receives non-empty text.
	 * Defaults: 8 collapsed lines, 300 ms, black text and label. An unset collapse text becomes
	 * "", so the label is blank while expanded.
	 */
	private void init(final Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.expandabletextview, this,
				true);
		this.setOrientation(VERTICAL);
		this.setVisibility(GONE);
		final TypedArray typedArray = getContext().obtainStyledAttributes(
				attrs, R.styleable.ExpandableTextView);
		mMaxCollapsedLines = typedArray.getInt(
				R.styleable.ExpandableTextView_maxCollapsedLines,
				MAX_COLLAPSED_LINES);
		mAnimationDuration = typedArray
				.getInt(R.styleable.ExpandableTextView_animDuration,
						DEFAULT_ANIM_DURATION);
		mContentTextSize = typedArray.getDimension(
				R.styleable.ExpandableTextView_contentTextSize,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
						DEFAULT_CONTENT_TEXT_SIZE, getResources().getDisplayMetrics()));
		mContentLineSpacingMultiplier = typedArray
				.getFloat(R.styleable.ExpandableTextView_contentLineSpacingMultiplier,
						DEFAULT_CONTENT_TEXT_LINE_SPACING_MULTIPLIER);
		mContentTextColor = typedArray.getColor(
				R.styleable.ExpandableTextView_contentTextColor, 0xFF000000);
		mExpandDrawable = typedArray
				.getDrawable(R.styleable.ExpandableTextView_expandDrawable);
		mCollapseDrawable = typedArray
				.getDrawable(R.styleable.ExpandableTextView_collapseDrawable);
		mStateTvGravity= typedArray.getInt(
				R.styleable.ExpandableTextView_DrawableAndTextGravity,
				STATE_TV_GRAVITY_RIGHT);
		mExpandString = typedArray
				.getString(R.styleable.ExpandableTextView_expandText);
		mCollapsedString = typedArray
				.getString(R.styleable.ExpandableTextView_collapseText);
		mStateTextColor = typedArray.getColor(
				R.styleable.ExpandableTextView_expandCollapseTextColor,
				0xFF000000);
		if (mExpandDrawable == null) {
		}
		if (mCollapseDrawable == null) {
		}

		if (mExpandString == null) {
			mExpandString = getContext().getString(R.string.expand_string);
		}
		if (mCollapsedString == null) {
			mCollapsedString = "";
		}
		typedArray.recycle();
		findViews();
	}

	private void findViews() {
		mTv = (TextView) findViewById(R.id.expandable_text);
		mTv.setTextColor(mContentTextColor);
		mTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContentTextSize);
		mTv.setLineSpacing(0f, mContentLineSpacingMultiplier);
		mTv.setOnClickListener(this);
		mTv.setOnLongClickListener(this);
		mTv.setMovementMethod(LinkMethod.getInstance());
		mStateTv = (TextView) findViewById(R.id.expand_collapse);
		LinearLayout.LayoutParams paramTv = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Gravity values 0, 1 and 2 map to start, center and end; any other value keeps the
		// default params gravity.
		if (mStateTvGravity == STATE_TV_GRAVITY_LEFT) {
			paramTv.gravity = Gravity.START;
		}else if (mStateTvGravity == STATE_TV_GRAVITY_CENTER) {
			paramTv.gravity = Gravity.CENTER_HORIZONTAL;
		}else if (mStateTvGravity == STATE_TV_GRAVITY_RIGHT) {
			paramTv.gravity = Gravity.END;
		}
		mStateTv.setLayoutParams(paramTv);
		mStateTv.setText(mCollapsed ? mExpandString : mCollapsedString);
		mStateTv.setTextColor(mStateTextColor);
		mStateTv.setCompoundDrawablePadding(10);
		mStateTv.setOnClickListener(this);
	}

	private static boolean isPostLolipop() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static Drawable getDrawable(@NonNull final Context context,
			@DrawableRes int id) {
		final Resources resources = context.getResources();
		if (isPostLolipop()) {
			return resources.getDrawable(id, context.getTheme());
		}
		return resources.getDrawable(id);
	}

	/**
	 * Needs a laid-out TextView, since getLayout() is used. Height is the top of the line after
	 * the last one plus the vertical compound padding.
	 */
	private static int getRealTextViewHeight(@NonNull final TextView textView) {
		int textHeight = textView.getLayout().getLineTop(
				textView.getLineCount());
		int padding = textView.getCompoundPaddingTop()
				+ textView.getCompoundPaddingBottom();
		return textHeight + padding;
	}



	@Override
	public boolean onLongClick(View view) {
		copyText(mTv.getText().toString());
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
	/**
	 * Static, so one cache serves every instance. Soft references let the drawables be reclaimed
	 * under memory pressure.
	 */
	private static Map<String,SoftReference<Drawable>> drawables = new HashMap<String,SoftReference<Drawable>>();
	public SpannableStringBuilder getSpannableString(String content){
		SpannableStringBuilder sb = null;
		if(TextUtils.isEmpty(content)){
			sb = new SpannableStringBuilder("");
		}else{
		ArrayList<RichTextUtil.AltItem> altItems = RichTextUtil.getMatchList(content);
		int altItemSize = altItems.size();
		sb = new SpannableStringBuilder();
		for (int i = 0; i < altItemSize; i++) {
			RichTextUtil.AltItem item = altItems.get(i);

			// Mention item: the text from index 2 up to the last "]" is shown as "@" plus that
			// text. With a "(type:" part, the id lies between "(at:" and ")(type" and the type
			// runs to the closing char. For "@[abc](at:12)(type:member)" that gives "@abc", id
			// "12", type "member". Only "member" gets a click handler; other types get a span that
			// forwards nothing. Without "(type:", the id runs to the last ")" and the click always
			// forwards.
			if(item.type==NoLineClickSpan.ORGTYPE){
				int strLength=sb.length();
				int index = item.string.lastIndexOf("]");
				String tmpStr = "@" + item.string.substring(2, index) ;
				sb.append(tmpStr);
				index = item.string.lastIndexOf("(type:");
				if(index>=0){
					String type = item.string.substring(index+"(type:".length(),item.string.length()-1);
					index = item.string.lastIndexOf("(at:");
					String id = item.string.substring(index+"(at:".length(),item.string.lastIndexOf(")(type"));
					NoLineClickSpan urlClick = new NoLineClickSpan(tmpStr,id,NoLineClickSpan.ORGTYPE);
					if("member".equals(type)){
						urlClick.setLineClick(new NoLineClickSpanImp());
					}
					sb.setSpan(urlClick, strLength,sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}else{
					index = item.string.lastIndexOf("(at:");
					String id = item.string.substring(index+"(at:".length(),item.string.lastIndexOf(")"));
					NoLineClickSpan urlClick = new NoLineClickSpan(tmpStr,id,NoLineClickSpan.ORGTYPE);
					urlClick.setLineClick(new NoLineClickSpanImp());
					sb.setSpan(urlClick, strLength,sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}else if(item.type == NoLineClickSpan.EMOJI){
				int strLength=sb.length();
				sb.append(item.string) ;
				try{
					// face image path inside "#[" ... "]#", loaded from assets and cached
					String png = item.string.substring("#[".length(),item.string.length()-"]#".length());
					Drawable da = null;
					// Cache hits reuse a drawable shared with other views; a cleared soft
					// reference falls through to reload.
					if(drawables.containsKey(png) && drawables.get(png)!=null){
						da=drawables.get(png).get();
					}
					if(da == null){
						InputStream in = getContext().getAssets().open(png);
						try {
							da = Drawable.createFromStream(in, png);
						} finally {
							in.close();
						}
						drawables.put(png, new SoftReference<Drawable>(da));
					}
					da.setBounds(0, 0, Utils.intToDip(getContext(), 20),
							Utils.intToDip(getContext(), 20));
					VerticalImageSpan imageSpan = new VerticalImageSpan(
							da);
					sb.setSpan(imageSpan, strLength,sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
				}catch(Exception e){}

			}else if(item.type==NoLineClickSpan.LINKTYPE){
				int strLength=sb.length();
				sb.append(item.string);
				NoLineClickSpan urlClick = new NoLineClickSpan(item.string,"",NoLineClickSpan.LINKTYPE);
				urlClick.setLineClick(new NoLineClickSpanImp());
				sb.setSpan(urlClick, strLength,sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(item.type == -1){
				sb.append(item.string);
			}
		}
		}

		return sb;
	}

	public void setOnAyTextViewInterface(
			AYTextViewInterface ayTextViewInterface) {
		mAyTextViewInterface = ayTextViewInterface;
	}

	public interface AYTextViewInterface{

		void ayUrlClick(String str,String id,int type);
	}
	class NoLineClickSpanImp implements NoLineClickSpan.NoLineClickInterface{


		@Override
		public void nolineClick(String url, String id,int type) {
			// Clicks are ignored when no AYTextViewInterface is set.
			if(mAyTextViewInterface != null){
				mAyTextViewInterface.ayUrlClick(url, id,type);
			}

		}

	}
	/**
	 * 设置是否可以折叠 若为false 则默认会显示所有的
	 * @param expanable
	 */
	public void setExpanable(boolean expanable){
		mExpandable = expanable;
		requestLayout();
	}

	private String defaultBackGroundColor = "#FFFFFF";
	/**
	 * copy Text
	 *
	 * @param canCopyString
	 */
	public void copyText(String canCopyString) {
		// The grey highlight stays until the popup is dismissed or copy is tapped; both restore
		// white.
		setBackgroundColor(Color.parseColor("#CCCCCC"));
		createAlertDialog(canCopyString);
	}


	/**
	 * 创建popupwindow
	 *
	 * @param text
	 *            要显示的文本
	 */
	private void createAlertDialog(final String text) {
		// The popup and its copy listener are built once. The listener reads this field, so each
		// call must update it before showing.
		mCopyText = text;
		if (pw == null) {
			View view = View
					.inflate(getContext(), R.layout.work_world_copy_view, null);
			TextView copy = (TextView) view.findViewById(R.id.copy);
			pw = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
			pw.setOutsideTouchable(true);
			pw.setFocusable(true);
			// A background drawable is set so outside touches dismiss the popup; color 0 keeps it
			// transparent.
			Drawable d = new ColorDrawable(0);
			pw.setBackgroundDrawable(d);

			copy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ClipboardManager cm = (ClipboardManager) getContext()
							.getSystemService(Context.CLIPBOARD_SERVICE);
					cm.setText(mCopyText);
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
		// Shown at this view's left edge, 48 dp above its top.
		pw.showAtLocation(this, Gravity.NO_GRAVITY, loc[0],
				(loc[1] - DensityUtil.dip2px(getContext(), 48)));
	}

	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			mMarginBetweenTxtAndBottom = getHeight() - mTv.getHeight();
		}
	};

}
