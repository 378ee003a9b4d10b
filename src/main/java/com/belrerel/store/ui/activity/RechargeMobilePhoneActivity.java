/*
 * Runs the phone-credit screen: a number is typed or picked from the contacts, and tapping one of
 * six fixed amounts opens PayWayStyleActivity with that number and amount, or opens LoginActivity
 * when no login token is present. initViews binds the views, attaches the text watcher, layout
 * listener and click handlers, and ends with selectAmount(0) so every amount starts unselected. A
 * contact pick returns through onActivityResult, which fills the field, sets rechargeType to 1, 2
 * or 3 and, for a 13-character number, calls queryAttribution. submitRecharge and queryAttribution
 * each build a signed parameter map and start an AsyncApiTask with a callback. Amount taps are
 * ignored while amountEnabled is false, and the back button opens a confirm dialog instead of
 * closing.
 */
package com.belrerel.store.ui.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store205.R;

import api.ApiConstants;
import api.CommonParams;
import config.AppConfig;
import dialog.CustomDialog.DialogBuilder;
import tools.KeyboardUtil;
import tools.ViewAnimUtil;
import task.AsyncApiTask;

import java.util.HashMap;

/**
 * 手机充值
 */
public class RechargeMobilePhoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Root layout; its tree observer gets GlobalLayoutListener, and queryAttribution hands it to
     * AsyncApiTask as the task's view.
     */
    RelativeLayout panicBuyingList;
    private RelativeLayout leftReturnBtn;
    /**
     * Contact icon container: a tap opens the contact picker, or clears the number in mode 3.
     * dispatchTouchEvent leaves the keyboard alone while this view holds focus.
     */
    private RelativeLayout theImage;
    private TextView rightTextBtn, titleName;
    /**
     * Icon inside theImage; after a pick it shows grzx_sjcz in modes 1 and 2 and close_press in
     * mode 3.
     */
    ImageView image;
    EditText mobilePhone;
    /**
     * After a pick this label is shown for mode 3 and hidden for modes 1 and 2.
     */
    TextView theAttribution;
    private TextView text20, text30, text50, text100, text200, text300;

    String rechargeType = "1";//1为空，2为长度13，3为其他输入
    /**
     * Filled from the picked contact with all whitespace removed, and sent as the usernumber extra
     * when an amount is tapped.
     */
    String phoneNumber = "";//手机号码
    /**
     * Display name of the most recently picked contact, passed on to queryAttribution.
     */
    String contactName = "";//联系人
    /**
     * Gate for the six amount buttons in onClick; onActivityResult sets it back to false on every
     * successful pick.
     */
    boolean amountEnabled = false;
    boolean flag = false;

    /**
     * Face values for the six buttons. Each must equal a case label in selectAmount: if Amount20
     * were 25, a tap would turn all buttons red and launch nothing, because 25 falls to the
     * default case.
     */
    private int Amount20 = 20;
    private int Amount30 = 30;
    private int Amount50 = 50;
    private int Amount100 = 100;
    private int Amount200 = 200;
    private int Amount300 = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goto_mobilephone_recharge_layout);
        StatusBarUtil.setStatusBarColor(this, AppConfig.statusBarColor);
        initViews();
    }

    /**
     * Restyles all six buttons, then restyles the button matching the value once more with onoff
     * true, which is the call that starts payment or login. selectAmount(0) draws every button
     * white with grey text and launches nothing; selectAmount(50) turns all six red, then opens
     * the pay screen with money 50.
     */
    final void selectAmount(int amount) {
        if (amount == 0) {
            styleAmountButton(text20, R.drawable.shape_corner_white_background2, 0xff777777, 0, false);
            styleAmountButton(text30, R.drawable.shape_corner_white_background2, 0xff777777, 0, false);
            styleAmountButton(text50, R.drawable.shape_corner_white_background2, 0xff777777, 0, false);
            styleAmountButton(text100, R.drawable.shape_corner_white_background2, 0xff777777, 0, false);
            styleAmountButton(text200, R.drawable.shape_corner_white_background2, 0xff777777, 0, false);
            styleAmountButton(text300, R.drawable.shape_corner_white_background2, 0xff777777, 0, false);
        } else {
            styleAmountButton(text20, R.drawable.shape_corner_redwhite_background, 0xfff82552, 0, false);
            styleAmountButton(text30, R.drawable.shape_corner_redwhite_background, 0xfff82552, 0, false);
            styleAmountButton(text50, R.drawable.shape_corner_redwhite_background, 0xfff82552, 0, false);
            styleAmountButton(text100, R.drawable.shape_corner_redwhite_background, 0xfff82552, 0, false);
            styleAmountButton(text200, R.drawable.shape_corner_redwhite_background, 0xfff82552, 0, false);
            styleAmountButton(text300, R.drawable.shape_corner_redwhite_background, 0xfff82552, 0, false);
        }
        switch (amount) {
            case 20:
                styleAmountButton(text20, R.drawable.shape_corner_redwhite_background, 0xfff82552, amount, true);
                break;
            case 30:
                styleAmountButton(text30, R.drawable.shape_corner_redwhite_background, 0xfff82552, amount, true);
                break;
            case 50:
                styleAmountButton(text50, R.drawable.shape_corner_redwhite_background, 0xfff82552, amount, true);
                break;
            case 100:
                styleAmountButton(text100, R.drawable.shape_corner_redwhite_background, 0xfff82552, amount, true);
                break;
            case 200:
                styleAmountButton(text200, R.drawable.shape_corner_redwhite_background, 0xfff82552, amount, true);
                break;
            case 300:
                styleAmountButton(text300, R.drawable.shape_corner_redwhite_background, 0xfff82552, amount, true);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the background and text colour, and navigates only when onoff is true and amount is
     * positive. Logged in means AppConfig.userInfo is present and its token entry is non-null and
     * non-empty; PayWayStyleActivity then gets usernumber, the amount as both money and much, and
     * from set to 4.
     */
    private void styleAmountButton(TextView view, int resId, int color, int amount, boolean onoff) {
        view.setBackgroundResource(resId);
        view.setTextColor(color);
        if (onoff && amount > 0) {
            if (AppConfig.userInfo != null && !AppConfig.userInfo.equals("") && AppConfig.userInfo.get("token") != null && !AppConfig.userInfo.get("token").equals("")) {
                Intent intent = new Intent(this, PayWayStyleActivity.class);
                intent.putExtra("usernumber", phoneNumber);
                intent.putExtra("money", String.valueOf(amount));
                intent.putExtra("much", String.valueOf(amount));
                intent.putExtra("from", "4");
                startActivity(intent);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        }
    }

    /**
     * Must run after setContentView, because every findViewById here reads that layout. Listeners
     * are attached before the closing selectAmount(0), which paints the initial unselected state
     * and cannot navigate because the amount is zero.
     */
    private void initViews() {
        panicBuyingList = (RelativeLayout) findViewById(R.id.panicbuying_list);
        leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
        rightTextBtn = (TextView) findViewById(R.id.right_text_btn);
        titleName = (TextView) findViewById(R.id.title_name);
        rightTextBtn.setVisibility(View.VISIBLE);
        rightTextBtn.setText(getResources().getString(R.string.the_detailed));
        titleName.setText(getResources().getString(R.string.mobile_phone_recharge));

        theImage = (RelativeLayout) findViewById(R.id.the_image);
        image = (ImageView) findViewById(R.id.image);
        mobilePhone = (EditText) findViewById(R.id.mobile_phone);

        theAttribution = (TextView) findViewById(R.id.the_attribution);

        text20 = (TextView) findViewById(R.id.text20);
        text30 = (TextView) findViewById(R.id.text30);
        text50 = (TextView) findViewById(R.id.text50);
        text100 = (TextView) findViewById(R.id.text100);
        text200 = (TextView) findViewById(R.id.text200);
        text300 = (TextView) findViewById(R.id.text300);

        mobilePhone.addTextChangedListener(new PhoneTextWatcher(this));
        panicBuyingList.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
        leftReturnBtn.setOnClickListener(this);
        rightTextBtn.setOnClickListener(this);
        theImage.setOnClickListener(this);
        text20.setOnClickListener(this);
        text30.setOnClickListener(this);
        text50.setOnClickListener(this);
        text100.setOnClickListener(this);
        text200.setOnClickListener(this);
        text300.setOnClickListener(this);

        selectAmount(0);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new RechargeMobilePhoneHandler(this);

    /**
     * Back-button path: builds a two-button dialog from string resources, with
     * DialogCancelListener on the negative button and DialogConfirmListener on the positive one,
     * both given this activity.
     */
    public void showOrderDialog() {
        DialogBuilder builder = new DialogBuilder(this);
        builder.setMessage(getResources().getString(R.string.order_dialog_message));
        builder.setNegativeButton(getResources().getString(R.string.order_dialog_btn2), new DialogCancelListener(this));
        builder.setPositiveButton(getResources().getString(R.string.order_dialog_btn), new DialogConfirmListener(this));
        builder.create().show();
    }

    //提交手机话费充值
    public void submitRecharge(String phone, int money, ViewGroup panicbuyingList) {
        // Expects AppConfig.userInfo to be set, because the token is read from it without a check.
        // The interface entry is put after the common parameters, so it replaces any entry with
        // the same key, and SignUtil.sign runs last so the signature covers every entry.
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("money", money);
        params.put("token", AppConfig.userInfo.get("token"));
        params.put("lon", AppConfig.longitude);
        params.put("lat", AppConfig.latitude);
        params.putAll(CommonParams.getCommonParams());
        params.put("interface", ApiConstants.RECHARGE_ORDER_INTERFACE);
        String sign = SignUtil.sign(params);
        // Only the signature string reaches AsyncApiTask here, along with this activity and the
        // given view group; RechargeCallback receives the task, the phone and the money.
        final AsyncApiTask asyncApiTask = new AsyncApiTask("", this, panicbuyingList, sign);
        asyncApiTask.execute(new RechargeCallback(this, asyncApiTask, phone, money));
    }

    //手机号码归属地查询
    public void queryAttribution(String phone, String name) {
        // Same signed-request pattern as submitRecharge, but it sends no token or location and
        // does not read AppConfig.userInfo. It uses the panicBuyingList field as the task's view
        // and passes the contact name to AttributionCallback.
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.putAll(CommonParams.getCommonParams());
        params.put("interface", ApiConstants.ATTRIBUTION_INTERFACE);
        String sign = SignUtil.sign(params);
        final AsyncApiTask asyncApiTask = new AsyncApiTask("", this, panicBuyingList, sign);
        asyncApiTask.execute(new AttributionCallback(this, asyncApiTask, name));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, the keyboard is hidden when the touch falls outside the focused view, unless
        // no view or the contact icon holds focus. The event is then dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view != null && view.getId() != R.id.the_image) {
                if (KeyboardUtil.shouldHideKeyboard(view, ev)) {
                    KeyboardUtil.hideKeyboard(this, view);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and fall back to onTouchEvent, the same order
        // Activity.dispatchTouchEvent uses.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        try {
            // reqCode is not checked, so any OK result that carries data is handled as a contact
            // pick; the only request started here uses code 0.
            if (resultCode == RESULT_OK && data != null) {
                ContentResolver cr = getContentResolver();
                // managedQuery leaves the contact cursor to the activity to manage; only
                // phoneCursor is closed explicitly below.
                Cursor contactCursor = managedQuery(data.getData(), null, null, null, null);
                // The picked URI is expected to return at least one row. Any exception here or
                // below ends in the empty catch, and the screen stays as it was at that point.
                contactCursor.moveToFirst();
                contactName = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String id = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts._ID));
                //根据id查询电话
                Cursor phoneCursor = cr.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                // Each of the contact's numbers overwrites the one before, so a contact with
                // numbers A then B leaves B in phoneNumber and in the field. Every setText also
                // fires the text watcher.
                while (phoneCursor.moveToNext()) {
                    phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phoneNumber = phoneNumber.replaceAll("\\s", "");
                    mobilePhone.setText(phoneNumber);
                }
                phoneCursor.close();
                // A new pick blocks the amount buttons and clears the selection until
                // amountEnabled becomes true again.
                amountEnabled = false;
                selectAmount(0);
                // The mode comes from the field's text, not from phoneNumber. Thirteen characters
                // gives mode 2, which hides the keyboard and starts the attribution lookup; any
                // other non-empty text gives mode 3, with the close icon and the keyboard shown;
                // empty text gives mode 1.
                if (mobilePhone.getText().toString().length() == 13) {
                    mobilePhone.setSelection(mobilePhone.getText().toString().length());
                    image.setImageResource(R.drawable.grzx_sjcz);
                    rechargeType = "2";
                    KeyboardUtil.hideKeyboard(this, mobilePhone);
                    theAttribution.setVisibility(View.INVISIBLE);
                    queryAttribution(phoneNumber, contactName);
                } else {
                    if (mobilePhone.getText() != null && mobilePhone.getText().toString().length() != 0) {
                        mobilePhone.setSelection(mobilePhone.getText().toString().length());
                        image.setImageResource(R.drawable.close_press);
                        rechargeType = "3";
                        theAttribution.setVisibility(View.VISIBLE);
                        KeyboardUtil.showKeyboard(this, mobilePhone);
                    } else {
                        image.setImageResource(R.drawable.grzx_sjcz);
                        rechargeType = "1";
                        theAttribution.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_return_btn://返回
                ViewAnimUtil.animateClick(leftReturnBtn, 0.75f);
                showOrderDialog();
                break;
            case R.id.right_text_btn://充值记录
                ViewAnimUtil.animateClick(rightTextBtn, 0.75f);
                // The record list needs a login token; without one LoginActivity opens instead,
                // using the same check as styleAmountButton, and the list gets from 4.
                if (AppConfig.userInfo != null && !AppConfig.userInfo.equals("") && AppConfig.userInfo.get("token") != null && !AppConfig.userInfo.get("token").equals("")) {
                    Intent intent = new Intent(this, RechargeRecordListActivity.class);
                    intent.putExtra("from", "4");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.the_image://通讯录
                ViewAnimUtil.animateClick(theImage, 0.8f);
                // In mode 3 the icon shows close_press, so a tap clears the number and reopens the
                // keyboard. In the other modes it starts the contacts picker with request code 0,
                // which onActivityResult answers.
                if (rechargeType.equals("3")) {
                    KeyboardUtil.showKeyboard(this, mobilePhone);
                    mobilePhone.setText("");
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, 0);
                }
                break;

            case R.id.text20://20元
                // The click counts only once amountEnabled is true; otherwise nothing animates or
                // launches.
                if (amountEnabled) {
                    ViewAnimUtil.animateClick(text20, 0.95f);
                    selectAmount(Amount20);
                }
                break;

            // The remaining five cases follow the same gate and pass their own Amount field to
            // selectAmount.
            case R.id.text30://30元
                if (amountEnabled) {
                    ViewAnimUtil.animateClick(text30, 0.95f);
                    selectAmount(Amount30);
                }
                break;
            case R.id.text50://50元
                if (amountEnabled) {
                    ViewAnimUtil.animateClick(text50, 0.95f);
                    selectAmount(Amount50);
                }
                break;
            case R.id.text100://100元
                if (amountEnabled) {
                    ViewAnimUtil.animateClick(text100, 0.95f);
                    selectAmount(Amount100);
                }
                break;
            case R.id.text200://200元
                if (amountEnabled) {
                    ViewAnimUtil.animateClick(text200, 0.95f);
                    selectAmount(Amount200);
                }
                break;
            case R.id.text300://300元
                if (amountEnabled) {
                    ViewAnimUtil.animateClick(text300, 0.95f);
                    selectAmount(Amount300);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        // These lifecycle overrides only forward to BaseActivity.
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
