/*
 * Wraps an EditText inside a vertical LinearLayout with an inflated icon, clear button and
 * underline. A text watcher ties the clear button's visibility to whether the field holds any
 * text. Most setters forward straight to the inner EditText, which callers can also reach through
 * the public field.
 */
package com.zalrerix.hiparty.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrerix.hiparty.R;

/**
 * Input field with an optional left icon, a clear button shown while there is text, and an
 * underline.
 */
public class CEditText extends LinearLayout {

    /**
     * Exposed so callers can attach listeners or read state that the wrapper does not forward.
     */
    public EditText editText;
    public View clearbtn;
    private ImageView leftImage;
    private View line;

    public CEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.c_edit_text, this, true);
        editText = (EditText) findViewById(R.id.c_edit_text_input);
        clearbtn = findViewById(R.id.c_edit_text_clear);
        leftImage = (ImageView) findViewById(R.id.c_edit_text_left);
        line = findViewById(R.id.c_edit_text_line);
        // android:hint and android:inputType given on the tag in a layout go to the inner field.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint, android.R.attr.inputType});
        // No hint in the layout gives null, which leaves the field without a hint.
        editText.setHint(a.getText(0));
        // Without an inputType on the tag, the inner field keeps the one from its own layout.
        if (a.hasValue(1)) {
            editText.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
        }
        // Returns the TypedArray to the framework; it must not be read after this.
        a.recycle();
        clearbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field triggers the watcher below, which then hides the button.
                editText.setText("");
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
                // INVISIBLE keeps the button's space, so the input width does not jump as text
                // comes and goes.
                clearbtn.setVisibility(s.length() > 0 ? VISIBLE : INVISIBLE);
            }
        });
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
        if (text != null) {
            // Puts the cursor after the new text. With null, the selection step is skipped.
            editText.setSelection(editText.getText().length());
        }
    }

    public void setHit(String hint) {
        editText.setHint(hint);
    }

    public void addWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void setLeftImage(Bitmap bitmap) {
        leftImage.setImageBitmap(bitmap);
        leftImage.setVisibility(VISIBLE);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setEditTextLength(int length) {
        // Replaces every filter on the field with one length filter, so an earlier filter is lost.
        // A value of 10 caps input at 10 characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /** Shows or hides the underline. */
    public void setLineEditText(boolean show) {
        line.setVisibility(show ? VISIBLE : GONE);
    }

    public void setSingleLine(boolean singleLine) {
        editText.setSingleLine(singleLine);
    }

    /** No copy/paste menu on this field. */
    public void setNotPaste() {
        // Long-press is switched off so that no selection starts from a press.
        editText.setLongClickable(false);
        // Returning false from onCreateActionMode stops the copy/paste toolbar from opening at
        // all.
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }
}
