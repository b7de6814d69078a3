/*
 * Applies layout and styling to one form row whose label, value, arrow and arrow-container views
 * come from a registered AbstractWorkUI. The read-style methods defer their work onto the
 * WREditText's message queue so that line counts are taken after layout. They then choose vertical
 * or horizontal placement through setOriention, which rewrites the RelativeLayout rules of the
 * value view and then those of the label and arrow containers through setLabelLoc. The single ui
 * field is shared by every method except setColorValue and setValueHeightForColor, so register
 * must run first.
 */
package com.android.ayplatform.activity.workflow.core.inter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.colorvalue.ColorValue;
import com.android.ayplatform.activity.workflow.core.provider.AbstractWorkUI;
import com.android.ayplatform.activity.workflow.core.utils.ColorValueUtil;
import com.altano.base.utils.ScreenUtils;
import com.android.ayplatform.view.WREditText;
import com.altano.base.cache.Cache;

import java.util.List;

public class UIShowImpl implements  UIShow{
    /**
     * Source of the row's views; null until register is called.
     */
    private AbstractWorkUI ui;
    @Override
    public void register(AbstractWorkUI ui) {
        this.ui=ui;
    }

    /**
     * 设置只读样式
     * @param wrEditText
     */
    @Override
    public void setReadStyle(WREditText wrEditText) {
        // Posted so that getLineCount is read after the view has been laid out and reflects the
        // wrapped text.
        wrEditText.post(new Runnable() {
            @Override
            public void run() {
                // Wrapping past one line switches to the stacked layout; a one-line value stays
                // beside the label and the arrow is hidden.
                if(wrEditText.getReadTv().getLineCount()>1){
                    setOriention(true);
                    // The 50 ms delay lets the stacked layout re-measure before the lines are
                    // counted again. For example, text that wraps to 5 lines is cut to 3 with a
                    // trailing ellipsis and the arrow is shown, while text that wraps to 2 or 3
                    // lines keeps all its lines and the arrow is hidden.
                    wrEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(wrEditText.getReadTv().getLineCount()>3){
                                wrEditText.setWrMaxLines(3);
                                wrEditText.getReadTv().setEllipsize(TextUtils.TruncateAt.END);

                                showArrow(true);
                            }else {
                                showArrow(false);
                            }

                        }
                    },50);

                }else {
                    setOriention(false);
                    showArrow(false);
                }
            }
        });

    }


    @Override
    public void setReadStyleForRichText(WREditText wrEditText) {

        wrEditText.post(new Runnable() {
            @Override
            public void run() {

                // Unlike setReadStyle, the arrow is shown for rich text whatever the line count,
                // and it is never hidden here.
                showArrow(true);

                // Same two-stage check as setReadStyle: stack the value when it has more than one
                // line, then after 50 ms cap it at 3 lines with an ellipsis.
                if(wrEditText.getReadTv().getLineCount()>1){
                    setOriention(true);
                    wrEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(wrEditText.getReadTv().getLineCount()>3){
                                wrEditText.setWrMaxLines(3);
                                wrEditText.getReadTv().setEllipsize(TextUtils.TruncateAt.END);
                            }
                        }
                    },50);
                }else {
                    setOriention(false);
                }

            }
        });

    }

    /**
     * 设置手动编辑和单选的样式
     * @param wrEditText
     * @param isWriting
     */
    @Override
    public void setWriteMultipleOrRadioStyle(WREditText wrEditText, boolean isWriting) {
        // Writing mode stacks the value and pins it to exactly 3 lines (minimum and maximum), so
        // the row height stays fixed. Otherwise the value sits beside the label on a single line.
        // Both branches truncate overflow at the end.
        if(isWriting){
            setOriention(true);
            wrEditText.setWrMinLines(3);
            wrEditText.setWrMaxLines(3);
            wrEditText.getReadTv().setEllipsize(TextUtils.TruncateAt.END);
        }else {
            setOriention(false);
            wrEditText.setWrMaxLines(1);
            wrEditText.getReadTv().setEllipsize(TextUtils.TruncateAt.END);
        }
    }


    @Override
    public void setWarnIcon(boolean isShow) {
        // The warning drawable goes on the label's left side; passing 0 for every side clears it.
        TextView lableView=ui.getLabelView();
        if(isShow){
            lableView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.form_ic_warm,0,0,0);
        }else {
            lableView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
    }

    @Override
    public void setColorValue(WREditText wrEditText, Field field) {
        Context context = wrEditText.getContext();


        // Lookup key built from table id, schema id, schema type and the current value string; the
        // field must have both schema and value set.
        ColorValue compareValue=new ColorValue(field.getTable_id(),
                field.getSchema().getId(),field.getSchema().getType(),field.getValue().getValue());


        // Colour conditions are cached per Context class, so every row whose context is of the
        // same class reads the same list.
        List<ColorValue> conditionList= (List<ColorValue>) Cache.get(ColorValueUtil.getConditionKey(context.getClass()));
        ColorValue matchColorValue = ColorValueUtil.getMatchColorValue(compareValue, conditionList);
        if(matchColorValue !=null){
            // The background is set first so that getBackground returns the drawable to tint; the
            // cast requires form_value_color to inflate as a GradientDrawable.
            wrEditText.setBackgroundResource(R.drawable.form_value_color);
            ColorValueUtil.setDrawableColor((GradientDrawable) wrEditText.getBackground(),matchColorValue.getColor());
            wrEditText.setWrTextColor(context.getResources().getColor(R.color.form_value_with_color));
        }else {
            // With no match, the empty background and the default value colour are restored, which
            // removes any colouring applied by an earlier call on the same view.
            wrEditText.setBackgroundResource(R.drawable.form_value_color_empty);
            wrEditText.setWrTextColor(context.getResources().getColor(R.color.form_value));
        }
    }

    /**
     *  布局变化逻辑
     * @param isVetical 为true时，value 排在label下方并左对齐，label居上居左；
     *  否则，value和label水平排列，label靠左垂直居中，value垂直居中
     */

    @Override
    public void setOriention(boolean isVetical) {

        // All three views come from ui, so register must already have run.
        LinearLayout valueView= ui.getValueLayout();
        View labelView=ui.getLabelLayout();
        LinearLayout arrowView=ui.getArrowLayout();
        Context context = valueView.getContext();
        // Rules are removed by writing 0 into getRules(). The same params keep their earlier
        // rules, so the other layout's rules must be zeroed or both sets would apply at once.
        // Stacked: the value sits below the label with left edges aligned, 5 dp above it and
        // form_padding on its right.
        if(isVetical){
            RelativeLayout.LayoutParams valueParam= (RelativeLayout.LayoutParams) valueView.getLayoutParams();
            valueParam.addRule(RelativeLayout.BELOW,labelView.getId());
           valueParam.addRule(RelativeLayout.ALIGN_LEFT,labelView.getId());
            valueParam.getRules()[RelativeLayout.RIGHT_OF]=0;
           valueParam.getRules()[RelativeLayout.LEFT_OF]=0;
            valueParam.getRules()[RelativeLayout.CENTER_VERTICAL]=0;
            valueParam.topMargin= ScreenUtils.dp2px(context,5);
            valueParam.leftMargin=0;
            valueParam.rightMargin=context.getResources().getDimensionPixelOffset(R.dimen.form_padding);

            valueView.setLayoutParams(valueParam);
        }else {
            // Side by side: the value fills the space between the label and the arrow container,
            // centred vertically, with form_padding on its left and no top margin.
            RelativeLayout.LayoutParams valueParam= (RelativeLayout.LayoutParams) valueView.getLayoutParams();

            valueParam.getRules()[RelativeLayout.BELOW]=0;
            valueParam.getRules()[RelativeLayout.ALIGN_LEFT]=0;

            valueParam.addRule(RelativeLayout.LEFT_OF,arrowView.getId());
            valueParam.addRule(RelativeLayout.RIGHT_OF,labelView.getId());
            valueParam.addRule(RelativeLayout.CENTER_VERTICAL);
            valueParam.topMargin= 0;
            valueParam.leftMargin=context.getResources().getDimensionPixelOffset(R.dimen.form_padding);
            valueParam.rightMargin=0;

            valueView.setLayoutParams(valueParam);
        }
        // The label and arrow containers follow: top-aligned when stacked, vertically centred when
        // side by side.
        if(isVetical){
            setLabelLoc(false);
        }else{
            setLabelLoc(true);
        }


    }

    /**
     * @param isOrientation row
     */
    private void setLabelLoc(boolean isOrientation){
        // isOrientation true means the side-by-side row, because setOriention passes the negation
        // of isVetical.
        LinearLayout labelView= ui.getLabelLayout();
        LinearLayout arrowView= ui.getArrowLayout();


        // Each branch adds one vertical rule and zeroes the other (CENTER_VERTICAL versus
        // ALIGN_PARENT_TOP) so that exactly one applies; ALIGN_PARENT_LEFT is added in both.
        if(isOrientation){
          RelativeLayout.LayoutParams labelParam= (RelativeLayout.LayoutParams) labelView.getLayoutParams();
          labelParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
          labelParam.addRule(RelativeLayout.CENTER_VERTICAL);
          labelParam.getRules()[RelativeLayout.ALIGN_PARENT_TOP]=0;
          labelView.setLayoutParams(labelParam);
        }else {

            RelativeLayout.LayoutParams labelParam= (RelativeLayout.LayoutParams) labelView.getLayoutParams();
            labelParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            labelParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            labelParam.getRules()[RelativeLayout.CENTER_VERTICAL]=0;
            labelView.setLayoutParams(labelParam);
        }

        // The arrow container mirrors the label on the right edge and uses the same vertical rule.
        if(isOrientation){
            RelativeLayout.LayoutParams arrParam= (RelativeLayout.LayoutParams) arrowView.getLayoutParams();

           arrParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            arrParam.addRule(RelativeLayout.CENTER_VERTICAL);
            arrParam.getRules()[RelativeLayout.ALIGN_PARENT_TOP]=0;
            arrowView.setLayoutParams(arrParam);
        }else {
            RelativeLayout.LayoutParams arrParam= (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
            arrParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            arrParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            arrParam.getRules()[RelativeLayout.CENTER_VERTICAL]=0;
            arrowView.setLayoutParams(arrParam);
        }

    }

    @Override
    public void showArrow(boolean isShow) {
        View arrowView=ui.getArrow();
        // GONE rather than INVISIBLE, so a hidden arrow takes no space in the row.
        arrowView.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    /**
     * 设置限定宽度
     */
    @Override
    public void setLabelWidth(boolean useDefault) {
        LinearLayout labelView= ui.getLabelLayout();
        // The default pins the label container to 95 dp, roughly 285 px at density 3.0; otherwise
        // the container sizes to its content.
        if(useDefault){
            RelativeLayout.LayoutParams labelParam= (RelativeLayout.LayoutParams) labelView.getLayoutParams();
            labelParam.width=ScreenUtils.dp2px(labelView.getContext(),95);
            labelView.setLayoutParams(labelParam);
        }else {
            RelativeLayout.LayoutParams labelParam= (RelativeLayout.LayoutParams) labelView.getLayoutParams();
            labelParam.width=LinearLayout.LayoutParams.WRAP_CONTENT;
            labelView.setLayoutParams(labelParam);
        }

    }

    @Override
    public void setValueHeightForColor(WREditText wrEditText, View valueParent) {

      // After 50 ms, the WREditText's current height is measured with whatever minimum lines were
      // set earlier (3 in writing mode) and becomes the parent's minimum height. Minimum lines
      // then drop to 1, so the text view can shrink while the parent keeps that height.
      wrEditText.postDelayed(new Runnable() {
          @Override
          public void run() {
              int height = wrEditText.getHeight();

              valueParent.setMinimumHeight(height);

              wrEditText.setWrMinLines(1);
          }
      },50);

    }
}
