/*
 * Button subclass that adds no behaviour of its own; its three constructors pass straight to
 * Button, so it can be built in code or inflated from XML, with or without a style.
 */
package com.ralretro.zhongchou.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 页面里的确认按钮(文字由布局给出)
 */
public class CustomButton extends Button {

    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
