/*
 * Builds a settings row by inflating item_text_set_view into this LinearLayout, then keeps
 * references to its title text, value text and arrow view. Every constructor calls init, so the
 * setters below write straight into those children.
 */
package com.android.ayplatform.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ayplatform.R;

/**
 * 配置列表子样式-文本设置
 */
public class ItemTextSetView extends LinearLayout {
    private TextView title;//标题
    private TextView value;//值
    private View arrow;//右箭头
    
    public ItemTextSetView(Context context) {
        super(context);
        init();
    }
    
    public ItemTextSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public ItemTextSetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    public ItemTextSetView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
    
    /**
     * The layout is inflated with this view as its root, so its children become children of this
     * row. The lookups only find views whose ids are title, value and arrow in that layout; any
     * missing id leaves its field null.
     */
    private void init(){
        View.inflate(getContext(), R.layout.item_text_set_view, this);
        title = (TextView) findViewById(R.id.title);
        value = (TextView) findViewById(R.id.value);
        arrow = findViewById(R.id.arrow);
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public TextView getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value.setText(value);
    }

    public void setArrow(boolean isShow){
        // INVISIBLE rather than GONE keeps the arrow's space, so hiding it does not shift the
        // value text.
        arrow.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }
}
