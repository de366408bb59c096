/*
 * Lets the user exchange one mall commodity. The item and a balance arrive in the launching
 * intent, bindDate fills the screen and prefills the contact fields from a locally saved address,
 * and listeners keep the total price and the submit button's colour in step with the quantity and
 * inputs. On submit, verify gates the request, the fields are copied into an ExChangedCommodity
 * and sent through HiPartyApi. On success the contact details are saved per user in SQLite and the
 * details screen replaces this one. mCurrentCommodity and mBalance are shared state read by both
 * the quantity listener and the submit path.
 */
package com.zalrerix.hiparty.module.himall;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.result.Commodity;
import com.zalrerix.hiparty.entity.result.ExChangeResult;
import com.zalrerix.hiparty.entity.result.ExChangedAddress;
import com.zalrerix.hiparty.entity.result.ExChangedCommodity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.Orderhelper;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HiMallExchangeActivity extends BaseActivity {
    /**
     * Carries the Commodity parcelable; callers must supply it, since onCreate dereferences it
     * right away.
     */
    public static final String EXTRA_OBJ = "com.zalrerix.hiparty.module.himall.HiMallExchangeActivity.EXTRA_OBJ";
    /**
     * Int balance. A positive value caps price times quantity, and -1 lifts the cap. Any other
     * value, including the default 0 when the extra is absent, leaves the total unchanged on
     * quantity changes.
     */
    public static final String EXTRA_BANLACE = "com.zalrerix.hiparty.module.himall.HiMallExchangeActivity.EXTRA_BANLACE";
    @InjectView(R.id.iv_pro)
    ImageView mProImageView;
    @InjectView(R.id.tv_pro_name)
    TextView mProNameTextView;
    @InjectView(R.id.tv_money)
    TextView mMoneyTextView;
    @InjectView(R.id.tv_all_money)
    TextView tvAllMoney;
    @InjectView(R.id.tv_pro_name_title)
    TextView tvProNameTitle;
    @InjectView(R.id.tv_pro_name_small)
    EditText tvProNameSmall;
    @InjectView(R.id.tv_pro_address_title)
    TextView tvProAddressTitle;
    @InjectView(R.id.tv_pro_address_small)
    EditText tvProAddressSmall;
    @InjectView(R.id.tv_pro_tel_title)
    TextView tvProTelTitle;
    @InjectView(R.id.tv_pro_tel_small)
    EditText tvProTelSmall;
    @InjectView(R.id.sub_add_view)
    AddAndSubView subAddView;
    @InjectView(R.id.btn_submit)
    Button mSubmitBtn;
    private Commodity mCommodity;
    private Commodity mCurrentCommodity;

    private int mBalance;

    private ExChangedCommodity mExChangedCommodity;
    /**
     * Reads and writes the saved contact rows as ExChangedAddress objects, keyed by userId.
     */
    private SqlInfoDao mSqlDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hi_mall_exchange);
        ButterKnife.inject(this);
        setTitle(R.string.text_hi_mall_exchange_title, true);
        initListener();
        // Must exist before bindDate, which queries it for a saved address.
        mSqlDao = new SqlInfoDao(this, "ExChangedCommodity");
        mCommodity = getIntent().getParcelableExtra(EXTRA_OBJ);
        mBalance = getIntent().getIntExtra(EXTRA_BANLACE, 0);
        bindDate(mCommodity);
        mExChangedCommodity = new ExChangedCommodity();
        subAddView.setButtonBgDrawable(getResources().getDrawable(R.drawable.ic_shuliangjia), getResources().getDrawable(R.drawable.ic_shuliangjian));
        subAddView.setEditTextLayoutWidth(54);
        // Runs after bindDate's setNum(1) and limits the selectable quantity to the commodity's
        // proCnt.
        subAddView.setMaxNum(mCommodity.proCnt);
    }

    private void bindDate(Commodity commodity) {
        mCurrentCommodity = commodity;
        // Shows the first photo when photoList has one, otherwise proUrl, with the same
        // placeholder while loading and on failure. The App-instance tag lets image requests be
        // paused or cancelled as a group.
        Picasso.with(this).load(commodity.photoList != null && !commodity.photoList.isEmpty() ? commodity.photoList.get(0) : commodity.proUrl).placeholder(R.mipmap.morentupian).error(R.mipmap.morentupian).resize(140, 140).tag(App.getInstance()).into(mProImageView);
        // The quantity starts at 1, so the unit price and the total both show proPrice.
        subAddView.setNum(1);
        mProNameTextView.setText(commodity.proN);
        mMoneyTextView.setText(String.valueOf(commodity.proPrice));
        tvAllMoney.setText(String.valueOf(commodity.proPrice));
        HashMap<String, Object> hashMap = new HashMap<>();
        // Adding 0L makes the key a long, matching the key saveAddress writes. Only the first
        // saved row is used to prefill the fields.
        hashMap.put("userId", UserPrefs.get(this).getUserId() + 0L);
        if (mSqlDao.getSelectObject(hashMap, ExChangedAddress.class).size() > 0) {
            ExChangedAddress exChangedAddress = (ExChangedAddress) mSqlDao.getSelectObject(hashMap, ExChangedAddress.class).get(0);
            tvProAddressSmall.setText(exChangedAddress.getAddr());
            tvProTelSmall.setText(exChangedAddress.getTel());
            tvProNameSmall.setText(exChangedAddress.getMemberN());
        }


    }

    /**
     * Replaces this user's saved contact rows with a single row holding the contact just
     * submitted. Any exception is printed and swallowed, so a storage failure does not interrupt
     * the success flow.
     */
    private void saveAddress() {
        try {
            mSqlDao.clear("userId", UserPrefs.get(this).getUserId() + 0L);
            ExChangedAddress exChangedAddress = new ExChangedAddress();
            exChangedAddress.userId = UserPrefs.get(this).getUserId() + 0L;
            exChangedAddress.addr = mExChangedCommodity.addr;
            exChangedAddress.memberN = mExChangedCommodity.memberN;
            exChangedAddress.tel = mExChangedCommodity.tel;
            mSqlDao.insert(exChangedAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.btn_submit)
    void onSubmitClick() {
        // Nothing is sent unless verify passes; verify also recolours the button as a side effect.
        if (verify()) {
            mExChangedCommodity.addr = tvProAddressSmall.getText().toString().trim();
            mExChangedCommodity.memberN = tvProNameSmall.getText().toString().trim();
            // Address and name are trimmed, but the phone is taken as typed, exactly as verify
            // checked it.
            mExChangedCommodity.tel = tvProTelSmall.getText().toString();
            mExChangedCommodity.proCnt = subAddView.getNum();
            mExChangedCommodity.proPrice = mCurrentCommodity.proPrice;
            mExChangedCommodity.objId = mCurrentCommodity.objId;
            // Each submit gets a fresh order number from Orderhelper, built with the "2001"
            // argument.
            mExChangedCommodity.orderNo = Orderhelper.productOrderId("2001");
            HiPartyApi.exchangeCommodity(new ApiCallback<ExChangeResult>(this) {
                @Override
                public void onSuccess(ExChangeResult baseResult) {
                    // Only the success path is handled here, so a contact is saved only for
                    // exchanges the server accepted.
                    saveAddress();
                    BannerTips.show(HiMallExchangeActivity.this, getString(R.string.text_exchange_success), 2);

                    Intent intent = new Intent(HiMallExchangeActivity.this, HiMallExchangedDetailsActivity.class);
                    intent.putExtra(HiMallExchangedDetailsActivity.EXTRA_OBJID, baseResult.result.objId);
                    intent.setAction(HiMallExchangedDetailsActivity.FROM_EXCHANGE_SUCCESS);
                    // finish comes before startActivity so this screen leaves the back stack. The
                    // new screen gets the server's objId and the FROM_EXCHANGE_SUCCESS action,
                    // which its back button treats as a plain finish.
                    finish();
                    startActivity(intent);
                }
            }, mExChangedCommodity);
        }

    }

    /**
     * Checks, in order: quantity at least 1, a non-empty name, an address of six or more
     * characters, then the phone format. The first failure greys the button with btn_3 and returns
     * false; only a full pass sets black_1 and returns true. For example, a five-character address
     * fails even with a valid phone.
     */
    private boolean verify() {
        if (subAddView.getNum() < 1) {
            mSubmitBtn.setBackgroundColor(getResources().getColor(R.color.btn_3));
        } else if (TextUtils.isEmpty(tvProNameSmall.getText())) {
            mSubmitBtn.setBackgroundColor(getResources().getColor(R.color.btn_3));
        } else if (tvProAddressSmall.getText().length() < 6) {
            mSubmitBtn.setBackgroundColor(getResources().getColor(R.color.btn_3));
        } else if (!IsTelephone(tvProTelSmall.getText().toString())) {
            mSubmitBtn.setBackgroundColor(getResources().getColor(R.color.btn_3));
        } else {
            mSubmitBtn.setBackgroundColor(getResources().getColor(R.color.black_1));
            return true;
        }
        return false;
    }

    private void initListener() {
        subAddView.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
            @Override
            public void onNumChange(View view, int num) {
                // With a positive balance, a quantity whose cost exceeds it is stepped back by
                // one. For example, at price 30 and balance 100, moving to 4 gives 120 > 100, so a
                // banner shows and the count returns to 3.
                if (mBalance > 0) {
                    if ((mCurrentCommodity.proPrice * num) > mBalance) {
                        BannerTips.show(HiMallExchangeActivity.this, getString(R.string.text_balance_not_enough_add), 3);
                        subAddView.setNum(num - 1);
                    } else {

                        tvAllMoney.setText(String.valueOf((mCurrentCommodity.proPrice * num)));
                        verify();
                    }
                } else if (mBalance == -1) {
                    tvAllMoney.setText(String.valueOf((mCurrentCommodity.proPrice * num)));
                    verify();
                }

            }
        });
        tvProAddressSmall.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 5) {

                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Revalidates after every address edit so the button colour tracks the input.
                verify();
            }
        });
        tvProNameSmall.addTextChangedListener(maxLengthTextWatcher);
        tvProTelSmall.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                verify();
            }
        });
    }

    /**
     * Returns true for a 1 followed by ten digits, or for 7 to 8 digits. The 7-to-8-digit form may
     * be preceded by a + code of 2 to 4 digits, digits in optional parentheses, and an optional
     * dash; empty input is false. For example, "12345678901" and "+86(10)-12345678" pass, while
     * "123456" fails.
     */
    public static boolean IsTelephone(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String regex = "1([\\d]{10})|((\\+[0-9]{2,4})?\\(?[0-9]+\\)?-?)?[0-9]{7,8}";
        return match(regex, str);
    }

    /**
     * matches() requires the whole string to fit, so a valid number followed by extra text fails.
     */
    private static boolean match(String regex, String str) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * Caps the name at 16 length units, where characters from 0x80 up count as two, by trimming
     * text at the cursor until it fits.
     */
    private TextWatcher maxLengthTextWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;
        private int maxLen = 16;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {


            editStart = tvProNameSmall.getSelectionStart();
            editEnd = tvProNameSmall.getSelectionEnd();

            // 先去掉监听器，否则会出现栈溢出
            tvProNameSmall.removeTextChangedListener(maxLengthTextWatcher);
            if (!TextUtils.isEmpty(tvProNameSmall.getText())) {
                tvProNameSmall.getText().toString().trim();
                // Each pass deletes from one character before the selection start to the selection
                // end, then shifts both back by one. With maxLen 16, typing a ninth two-unit
                // character gives 18, so one pass removes it and leaves 16.
                while (calculateLength(editable.toString()) > maxLen) {
                    editable.delete(editStart - 1, editEnd);
                    editStart--;
                    editEnd--;
                }
            }
            tvProNameSmall.setText(editable);
            // Writing the text back resets the cursor, so the selection is restored to the
            // adjusted start.
            tvProNameSmall.setSelection(editStart);
            // 恢复监听器
            tvProNameSmall.addTextChangedListener(maxLengthTextWatcher);
            verify();
        }

        private int calculateLength(String etstring) {
            char[] ch = etstring.toCharArray();
            int varlength = 0;
            for (int i = 0; i < ch.length; i++) {
                // For example, "ab" followed by two CJK characters measures 1+1+2+2 = 6.
                if ((ch[i] >= 0x2E80 && ch[i] <= 0xFE4F) || (ch[i] >= 0xA13F && ch[i] <= 0xAA40) || ch[i] >= 0x80) { // 非ASCII字符计为2
                    varlength = varlength + 2;
                } else {
                    varlength++;
                }
            }
            return varlength;
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
