/*
 * Builds its three children in code, so it needs no layout file, and keeps num as the value
 * currently in force. Button clicks and valid typing both end in notifyNumChange. setNum writes
 * the text while settingNum is raised, so the text watcher ignores the change that setNum itself
 * causes. Callers set the limit with setMaxNum, listen with setOnNumChangeListener and read the
 * value with getNum.
 */
package com.zalrerix.hiparty.module.himall;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Quantity picker: a minus button, the number, a plus button. The number stays between 1 and the
 * maximum on the buttons; a typed number above the maximum is cut to it. The listener hears every
 * change made by the user, not the ones made through setNum.
 */
public class AddAndSubView extends LinearLayout {
    private Button subButton;
    private Button addButton;
    private EditText editText;
    private int num;
    /**
     * With no limit set, only int overflow bounds the plus button.
     */
    private int maxNum = Integer.MAX_VALUE;
    /**
     * Raised only for the duration of setNum's setText, so afterTextChanged can tell a
     * programmatic write from user typing.
     */
    private boolean settingNum;
    private OnNumChangeListener onNumChangeListener;

    public AddAndSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = dp(32);
        subButton = new Button(context);
        subButton.setText("-");
        addButton = new Button(context);
        addButton.setText("+");
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setGravity(Gravity.CENTER);
        editText.setSingleLine(true);
        addView(subButton, new LayoutParams(size, size));
        addView(editText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(addButton, new LayoutParams(size, size));
        subButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minus button does nothing at 1, and the plus button does nothing once num
                // reaches maxNum; neither click calls the listener in that case.
                if (num > 1) {
                    changeNum(num - 1);
                }
            }
        });
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (num < maxNum) {
                    changeNum(num + 1);
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (settingNum) {
                    return;
                }
                int typed;
                try {
                    // An empty field counts as 0 and is stored as num without rewriting the text,
                    // so the user can clear the field and type a fresh number.
                    typed = TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    // The field accepts digits only, so parsing fails mainly on overflow: typing
                    // "99999999999" is past the int range and becomes maxNum.
                    changeNum(maxNum);
                    return;
                }
                if (typed > maxNum) {
                    // With maxNum 10, typing "25" rewrites the field to "10" and reports 10.
                    changeNum(maxNum);
                } else {
                    // A value within range is kept without rewriting the text, so the cursor stays
                    // where the user left it.
                    num = typed;
                    notifyNumChange();
                }
            }
        });
        // Runs before any listener can be set, so the starting value of 1 is never reported.
        setNum(1);
    }

    private int dp(int value) {
        // Truncates rather than rounds: 32 dp at density 2.75 gives 88 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private void changeNum(int newNum) {
        setNum(newNum);
        notifyNumChange();
    }

    private void notifyNumChange() {
        if (onNumChangeListener != null) {
            onNumChangeListener.onNumChange(this, num);
        }
    }

    public void setButtonBgDrawable(Drawable addBtnDrawable, Drawable subBtnDrawable) {
        addButton.setBackgroundDrawable(addBtnDrawable);
        subButton.setBackgroundDrawable(subBtnDrawable);
    }

    /**
     * @param width the width of the number field in dp
     */
    public void setEditTextLayoutWidth(int width) {
        // Only works once the field has been added to this layout, which the constructor already
        // does, so its layout params exist.
        editText.getLayoutParams().width = dp(width);
        editText.requestLayout();
    }

    /**
     * Does not touch the current num; a lower limit takes effect on the next click or typed value.
     */
    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setNum(int num) {
        this.num = num;
        settingNum = true;
        editText.setText(String.valueOf(num));
        // Moves the cursor to the end so further typing adds digits after the number.
        editText.setSelection(editText.getText().length());
        settingNum = false;
    }

    public int getNum() {
        return num;
    }

    public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
        this.onNumChangeListener = onNumChangeListener;
    }

    public interface OnNumChangeListener {
        void onNumChange(View view, int num);
    }
}
