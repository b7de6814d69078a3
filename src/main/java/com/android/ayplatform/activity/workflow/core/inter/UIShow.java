/*
 * Contract for styling one form row built around a WREditText: read, rich-text and write modes,
 * value colouring, warning icon, label width and arrow visibility, plus the switch between stacked
 * and side-by-side label/value placement. register must receive the row's AbstractWorkUI before
 * any method that reaches the label, value or arrow views.
 */
package com.android.ayplatform.activity.workflow.core.inter;

import android.view.View;

import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.provider.AbstractWorkUI;
import com.android.ayplatform.view.WREditText;

public interface UIShow {

    void register(AbstractWorkUI ui);

    /**
     * 设置只读样式
     */
    void setReadStyle(WREditText wrEditText);

    /**
     * 设置只读富文本样式
     */
    void setReadStyleForRichText(WREditText wrEditText);

    /**
     * 设置手动编辑的样式
     */
    void setWriteMultipleOrRadioStyle(WREditText wrEditText, boolean isWriting);

    void setColorValue(WREditText wrEditText,Field field);

    /**
     * 设置是否显示警告图标
     */
    void setWarnIcon(boolean isShow);

    /**
     * 设置竖向布局还是横向布局
     */
    void setOriention(boolean isVetical);

    void setValueHeightForColor(WREditText wrEditText,View parent);

    void showArrow(boolean isShow);
    void setLabelWidth(boolean useDefault);

}
