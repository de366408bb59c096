/*
 * Shows a confirmation dialog with a message and sure/cancel actions supplied by the caller. The
 * message is kept in cotentValue so it can be set before or after the views exist. onCreate, run
 * on the first show, applies the stored message, and setContextValue applies it directly once the
 * views are injected. setSure and setCancel only take effect after injection, so they belong after
 * show.
 */
package com.zalrerix.hiparty.module.shop.View;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.util.CommonMethod;

public class GiftSelleDialog extends Dialog {
    @InjectView(R.id.tv_content)
    TextView tvContent;
    @InjectView(R.id.tv_sure)
    TextView tvSure;
    @InjectView(R.id.tv_cancel)
    TextView tvCancel;
    private String cotentValue;

    /**
     * 上下文
     */
    private Context context;

    public GiftSelleDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }
    public GiftSelleDialog(Context context) {
        super(context, R.style.dialog);
      this.context = context;
    }



    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // context must be an Activity for this cast. The width is applied after super.show() has
        // created the content.
        lp.width = CommonMethod.getWidthPixels((Activity) context);
        getWindow().setAttributes(lp);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selle_gift);
        ButterKnife.inject(this);
        setCanceledOnTouchOutside(false);
        // Applies a message that setContextValue stored before the dialog was first shown.
        if(tvContent!=null){
            tvContent.setText(cotentValue);

        }
    }

    public void setContextValue(String content) {
        cotentValue= content;
        if(tvContent!=null){
            tvContent.setText(cotentValue);

        }
    }

    public void setSure(View.OnClickListener l) {
        // Before the first show tvSure is null, and the listener is dropped.
        if(tvSure!=null){
            tvSure.setOnClickListener(l);

        }

    }

    public void setCancel(View.OnClickListener l) {
        if(tvCancel!=null){
            tvCancel.setOnClickListener(l);
        }

    }
}
