/*
 * Shows a dialog with a check box, a confirm text and a cancel text, and reports the user's choice
 * to an optional ClickListener. onCreate inflates the layout, binds the views and registers the
 * dialog itself as the listener for the box and for three clickable views. Checking the box
 * disables cancel, and the box state is handed to sure on confirm. Either confirm or cancel
 * notifies the listener and then dismisses the dialog.
 */
package com.zalrerix.hiparty.module.bar;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;

public class UserPowerDialog extends Dialog implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    public UserPowerDialog(Context context) {
        super(context, R.style.dialog);
    }

    @InjectView(R.id.powerCheck)
    CheckBox checkBox;
    @InjectView(R.id.tv_sure)
    TextView sure;
    @InjectView(R.id.tv_cancel)
    TextView cancel;
    @InjectView(R.id.powerCheckLayout)
    RelativeLayout powerCheckLayout;

    /**
     * Mirrors the check box; onCheckedChanged keeps it current and onClick passes it to sure.
     */
    private boolean isCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_power_dialog);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout, and the listener calls below need the bound fields.
        ButterKnife.inject(this);
        checkBox.setOnCheckedChangeListener(this);
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
        powerCheckLayout.setOnClickListener(this);
    }

    /**
     * While the box is checked, cancel is recoloured and disabled, so clicks on it no longer reach
     * onClick; unchecking restores both.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isCheck = isChecked;
        if (isChecked) {
            cancel.setTextColor(getContext().getResources().getColor(R.color.Y43434d));
            cancel.setEnabled(false);
        } else {
            cancel.setTextColor(getContext().getResources().getColor(R.color.text_9));
            cancel.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (clickListener != null) clickListener.cancel();
                dismiss();
                break;
            case R.id.tv_sure:
                if (clickListener != null) clickListener.sure(isCheck);
                dismiss();
                break;
            // A tap anywhere on the row toggles the box, which fires onCheckedChanged just as a
            // direct tap on the box would.
            case R.id.powerCheckLayout:
                checkBox.toggle();
                break;
        }
    }

    public interface ClickListener {
        void sure(boolean isCheck);

        /**
         * 取消
         */
        void cancel();
    }

    /**
     * Optional; when it is null, confirm and cancel still dismiss the dialog.
     */
    private ClickListener clickListener;

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
