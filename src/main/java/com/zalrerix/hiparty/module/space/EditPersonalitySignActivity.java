/*
 * Edits the personal signature. onCreate shows the text passed in, keeps a character counter
 * beside it, and the complete button sends the edited text back as the activity result.
 * PERSONALITY_SIGN_PARAM is the key for both the incoming and the outgoing extra.
 */
package com.zalrerix.hiparty.module.space;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;

public class EditPersonalitySignActivity extends BaseActivity {
    public final static String PERSONALITY_SIGN_PARAM = "com.zalrerix.hiparty.module.space.EditPersonalitySignActivity";
    @InjectView(R.id.txt_sign)
    EditText txtSign;
    @InjectView(R.id.tv_len)
    TextView tvLen;
    @InjectView(R.id.completeBtn)
    Button completeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_personality_sign);
        ButterKnife.inject(this);
        String str = getIntent().getStringExtra(PERSONALITY_SIGN_PARAM);
        // A missing extra becomes "", so the length and setSelection calls below work on an empty
        // signature.
        if (str == null) {
            str = "";
        }
        setTitle("个性签名", true);
        txtSign.setText(str);
        // Puts the cursor at the end of the existing text.
        txtSign.setSelection(str.length());

        // The counter shows the current length over 20; for example, "hello" shows "5/20".
        tvLen.setText(str.length() + "/20");
        txtSign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recounted after every edit, including pastes and deletions, so the label always
                // matches the field.
                tvLen.setText(editable.length() + "/20");
            }
        });

        completeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                // getText() returns the Editable, so this uses putExtra(String, CharSequence); the
                // caller receives a CharSequence, not a String.
                i.putExtra(PERSONALITY_SIGN_PARAM, txtSign.getText());
                setResult(RESULT_OK, i);
                finish();
            }
        });
    }
}
