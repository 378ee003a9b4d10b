/*
 * Runs the QQ-coin top-up screen: nine priced items, each a container with a text and a yuan
 * label, paired with price and item-id fields of the same index. Tapping an item while enabled is
 * true calls selectItem, which restyles all nine. For the tapped position it opens
 * PayWayStyleActivity with phoneNumber, the price, the item id and from 7, or opens LoginActivity
 * when no login token is present. initViews binds the views and listeners and ends with
 * selectItem(0, 0, "") so every item starts unselected. The back button opens a confirm dialog,
 * and the detail button opens the record list for this kind of top-up.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store205.R;

import config.AppConfig;
import dialog.CustomDialog.DialogBuilder;
import tools.KeyboardUtil;
import tools.ViewAnimUtil;

/**
 * QQ币充值
 */
public class RechargeQQCurrencyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Root layout whose tree observer gets ItemGlobalLayoutListener.
     */
    RelativeLayout panicBuyingList;
    private RelativeLayout leftReturnBtn;
    private TextView rightTextBtn, titleName;
    /**
     * Input watched by ItemTextWatcher; this class never reads its text, and payment sends the
     * phoneNumber field instead.
     */
    EditText mobilePhone;
    /**
     * Tappable containers for positions 1 to 9; their view ids are the cases in onClick.
     */
    private LinearLayout item1Layout, item2Layout, item3Layout, item4Layout, item5Layout, item6Layout, item7Layout, item8Layout, item9Layout;
    /**
     * Left and right labels of each item; styleItem colours both with the same colour as the
     * container's state.
     */
    private TextView item1Text, item2Text, item3Text, item4Text, item5Text, item6Text, item7Text, item8Text, item9Text;
    private TextView item1Yuan, item2Yuan, item3Yuan, item4Yuan, item5Yuan, item6Yuan, item7Yuan, item8Yuan, item9Yuan;

    String rechargeType = "1";
    /**
     * Sent as the usernumber extra to PayWayStyleActivity; within this class it is only given its
     * empty initial value.
     */
    String phoneNumber = "";
    /**
     * Gate for all nine item clicks; while it is false a tap neither animates nor selects.
     */
    boolean enabled = false;//是否可操作

    /**
     * Price n and itemId n must stay paired with position n in onClick, because selectItem only
     * receives them as arguments; for example, item 4 sends money 20 together with itemId4.
     */
    private int price1 = 5;
    private int price2 = 10;
    private int price3 = 15;
    private int price4 = 20;
    private int price5 = 30;
    private int price6 = 50;
    private int price7 = 60;
    private int price8 = 100;
    private int price9 = 200;
    /**
     * Passed unchanged as the itemId extra; this screen never parses them.
     */
    private String itemId1 = "220614";
    private String itemId2 = "220615";
    private String itemId3 = "2203101";
    private String itemId4 = "220616";
    private String itemId5 = "220617";
    private String itemId6 = "220698";
    private String itemId7 = "2203102";
    private String itemId8 = "220699";
    private String itemId9 = "2203100";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goto_qqcurrency_recharge_layout);
        StatusBarUtil.setStatusBarColor(this, AppConfig.statusBarColor);
        initViews();
    }

    /**
     * position is the item's position from 1 to 9, and price is the value sent. A zero
     * price styles all nine as unselected. Otherwise all nine turn red and only the item at that
     * position starts payment, for example selectItem(3, price3, itemId3) for the third item.
     */
    final void selectItem(int position, int price, String itemId) {
        // itemId is passed even in the unselected pass, but onoff false keeps styleItem from using
        // it.
        if (price == 0) {
            styleItem(item1Layout, item1Text, item1Yuan, R.drawable.shape_corner_white_background2, 0xff777777, itemId, 0, false);
            styleItem(item2Layout, item2Text, item2Yuan, R.drawable.shape_corner_white_background2, 0xff777777, itemId, 0, false);
            styleItem(item3Layout, item3Text, item3Yuan, R.drawable.shape_corner_white_background2, 0xff777777, itemId, 0, false);
            styleItem(item4Layout, item4Text, item4Yuan, R.drawable.shape_corner_white_background2, 0xff777777, itemId, 0, false);
            styleItem(item5Layout, item5Text, item5Yuan, R.drawable.shape_corner_white_background2, 0xff777777, itemId, 0, false);
            styleItem(item6Layout, item6Text, item6Yuan, R.drawable.shape_corner_white_background2, 0xff777777, itemId, 0, false);
            styleItem(item7Layout, item7Text, item7Yuan, R.drawable.shape_corner_white_background2, 0xff777777, itemId, 0, false);
            styleItem(item8Layout, item8Text, item8Yuan, R.drawable.shape_corner_white_background2, 0xff777777, itemId, 0, false);
            styleItem(item9Layout, item9Text, item9Yuan, R.drawable.shape_corner_white_background2, 0xff777777, itemId, 0, false);
        } else {
            styleItem(item1Layout, item1Text, item1Yuan, R.drawable.shape_corner_redwhite_background, 0xfff82552, itemId, 0, false);
            styleItem(item2Layout, item2Text, item2Yuan, R.drawable.shape_corner_redwhite_background, 0xfff82552, itemId, 0, false);
            styleItem(item3Layout, item3Text, item3Yuan, R.drawable.shape_corner_redwhite_background, 0xfff82552, itemId, 0, false);
            styleItem(item4Layout, item4Text, item4Yuan, R.drawable.shape_corner_redwhite_background, 0xfff82552, itemId, 0, false);
            styleItem(item5Layout, item5Text, item5Yuan, R.drawable.shape_corner_redwhite_background, 0xfff82552, itemId, 0, false);
            styleItem(item6Layout, item6Text, item6Yuan, R.drawable.shape_corner_redwhite_background, 0xfff82552, itemId, 0, false);
            styleItem(item7Layout, item7Text, item7Yuan, R.drawable.shape_corner_redwhite_background, 0xfff82552, itemId, 0, false);
            styleItem(item8Layout, item8Text, item8Yuan, R.drawable.shape_corner_redwhite_background, 0xfff82552, itemId, 0, false);
            styleItem(item9Layout, item9Text, item9Yuan, R.drawable.shape_corner_redwhite_background, 0xfff82552, itemId, 0, false);
        }
        // position, not price, picks which item launches; a position outside 1 to 9 with a
        // non-zero price turns all nine red and starts nothing.
        switch (position) {
            case 1:
                styleItem(item1Layout, item1Text, item1Yuan, R.drawable.shape_corner_redwhite_background, 0xfff82552, itemId, price, true);
                break;
            case 2:
                styleItem(item2Layout, item2Text, item2Yuan, R.drawable.shape_corner_redwhite_background, 0xfff82552, itemId, price, true);
                break;
            case 3:
                styleItem(item3Layout, item3Text, item3Yuan, R.drawable.shape_corner_redwhite_background, 0xfff82552, itemId, price, true);
                break;
            case 4:
                styleItem(item4Layout, item4Text, item4Yuan, R.drawable.shape_corner_redwhite_background, 0xfff82552, itemId, price, true);
                break;
            case 5:
                styleItem(item5Layout, item5Text, item5Yuan, R.drawable.shape_corner_redwhite_background, 0xfff82552, itemId, price, true);
                break;
            case 6:
                styleItem(item6Layout, item6Text, item6Yuan, R.drawable.shape_corner_redwhite_background, 0xfff82552, itemId, price, true);
                break;
            case 7:
                styleItem(item7Layout, item7Text, item7Yuan, R.drawable.shape_corner_redwhite_background, 0xfff82552, itemId, price, true);
                break;
            case 8:
                styleItem(item8Layout, item8Text, item8Yuan, R.drawable.shape_corner_redwhite_background, 0xfff82552, itemId, price, true);
                break;
            case 9:
                styleItem(item9Layout, item9Text, item9Yuan, R.drawable.shape_corner_redwhite_background, 0xfff82552, itemId, price, true);
                break;
            default:
                break;
        }
    }

    /**
     * Colours the container background and both labels, then navigates only when onoff is true and
     * price is positive. Logged in means AppConfig.userInfo is present with a non-null, non-empty
     * token. Unlike the phone screen, the extras carry itemId and no much entry, and from is 7.
     */
    private void styleItem(LinearLayout layout, TextView left, TextView right, int resId, int color, String itemId, int price, boolean onoff) {
        layout.setBackgroundResource(resId);
        left.setTextColor(color);
        right.setTextColor(color);
        if (onoff && price > 0) {
            if (AppConfig.userInfo != null && !AppConfig.userInfo.equals("") && AppConfig.userInfo.get("token") != null && !AppConfig.userInfo.get("token").equals("")) {
                Intent intent = new Intent(this, PayWayStyleActivity.class);
                intent.putExtra("usernumber", phoneNumber);
                intent.putExtra("money", String.valueOf(price));
                intent.putExtra("itemId", itemId);
                intent.putExtra("from", "7");
                startActivity(intent);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        }
    }

    /**
     * Needs the layout set in onCreate. The closing selectItem(0, 0, "") paints all nine grey on
     * white without navigating, because the price is zero.
     */
    private void initViews() {
        panicBuyingList = (RelativeLayout) findViewById(R.id.panicbuying_list);
        leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
        rightTextBtn = (TextView) findViewById(R.id.right_text_btn);
        titleName = (TextView) findViewById(R.id.title_name);
        rightTextBtn.setVisibility(View.VISIBLE);
        rightTextBtn.setText(getResources().getString(R.string.the_detailed));
        titleName.setText(getResources().getString(R.string.qq_currency_recharge));
        mobilePhone = (EditText) findViewById(R.id.mobile_phone);
        item1Layout = (LinearLayout) findViewById(R.id.the_text1_lay);
        item2Layout = (LinearLayout) findViewById(R.id.the_text2_lay);
        item3Layout = (LinearLayout) findViewById(R.id.the_text3_lay);
        item4Layout = (LinearLayout) findViewById(R.id.the_text4_lay);
        item5Layout = (LinearLayout) findViewById(R.id.the_text5_lay);
        item6Layout = (LinearLayout) findViewById(R.id.the_text6_lay);
        item7Layout = (LinearLayout) findViewById(R.id.the_text7_lay);
        item8Layout = (LinearLayout) findViewById(R.id.the_text8_lay);
        item9Layout = (LinearLayout) findViewById(R.id.the_text9_lay);
        item1Text = (TextView) findViewById(R.id.text1);
        item2Text = (TextView) findViewById(R.id.text2);
        item3Text = (TextView) findViewById(R.id.text3);
        item4Text = (TextView) findViewById(R.id.text4);
        item5Text = (TextView) findViewById(R.id.text5);
        item6Text = (TextView) findViewById(R.id.text6);
        item7Text = (TextView) findViewById(R.id.text7);
        item8Text = (TextView) findViewById(R.id.text8);
        item9Text = (TextView) findViewById(R.id.text9);
        item1Yuan = (TextView) findViewById(R.id.text1_yuan);
        item2Yuan = (TextView) findViewById(R.id.text2_yuan);
        item3Yuan = (TextView) findViewById(R.id.text3_yuan);
        item4Yuan = (TextView) findViewById(R.id.text4_yuan);
        item5Yuan = (TextView) findViewById(R.id.text5_yuan);
        item6Yuan = (TextView) findViewById(R.id.text6_yuan);
        item7Yuan = (TextView) findViewById(R.id.text7_yuan);
        item8Yuan = (TextView) findViewById(R.id.text8_yuan);
        item9Yuan = (TextView) findViewById(R.id.text9_yuan);

        mobilePhone.addTextChangedListener(new ItemTextWatcher(this));
        panicBuyingList.getViewTreeObserver().addOnGlobalLayoutListener(new ItemGlobalLayoutListener(this));
        leftReturnBtn.setOnClickListener(this);
        rightTextBtn.setOnClickListener(this);
        item1Layout.setOnClickListener(this);
        item2Layout.setOnClickListener(this);
        item3Layout.setOnClickListener(this);
        item4Layout.setOnClickListener(this);
        item5Layout.setOnClickListener(this);
        item6Layout.setOnClickListener(this);
        item7Layout.setOnClickListener(this);
        item8Layout.setOnClickListener(this);
        item9Layout.setOnClickListener(this);

        selectItem(0, 0, "");
    }

    /**
     * Back-button confirmation, built like the phone screen's dialog but using
     * ItemDialogCancelListener and ItemDialogConfirmListener, both given this activity.
     */
    public void showOrderDialog() {
        DialogBuilder builder = new DialogBuilder(this);
        builder.setMessage(getResources().getString(R.string.order_dialog_message));
        builder.setNegativeButton(getResources().getString(R.string.order_dialog_btn2), new ItemDialogCancelListener(this));
        builder.setPositiveButton(getResources().getString(R.string.order_dialog_btn), new ItemDialogConfirmListener(this));
        builder.create().show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, the keyboard is hidden when KeyboardUtil.shouldHideKeyboard says the touch
        // left the focused view. Unlike the phone screen, no view is exempt. The press is then
        // dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (KeyboardUtil.shouldHideKeyboard(view, ev)) {
                KeyboardUtil.hideKeyboard(this, view);
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions take the base Activity's order: window first, then onTouchEvent.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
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
                // Same login check as styleItem; the record list opens with from 7, the value
                // styleItem also sends.
                if (AppConfig.userInfo != null && !AppConfig.userInfo.equals("") && AppConfig.userInfo.get("token") != null && !AppConfig.userInfo.get("token").equals("")) {
                    Intent intent = new Intent(this, RechargeRecordListActivity.class);
                    intent.putExtra("from", "7");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            // Every item case follows one pattern: ignored unless enabled, otherwise a 0.95 press
            // animation and selectItem with that position's price and id.
            case R.id.the_text1_lay:
                if (enabled) {
                    ViewAnimUtil.animateClick(item1Layout, 0.95f);
                    selectItem(1, price1, itemId1);
                }
                break;
            case R.id.the_text2_lay:
                if (enabled) {
                    ViewAnimUtil.animateClick(item2Layout, 0.95f);
                    selectItem(2, price2, itemId2);
                }
                break;
            case R.id.the_text3_lay:
                if (enabled) {
                    ViewAnimUtil.animateClick(item3Layout, 0.95f);
                    selectItem(3, price3, itemId3);
                }
                break;
            case R.id.the_text4_lay:
                if (enabled) {
                    ViewAnimUtil.animateClick(item4Layout, 0.95f);
                    selectItem(4, price4, itemId4);
                }
                break;
            case R.id.the_text5_lay:
                if (enabled) {
                    ViewAnimUtil.animateClick(item5Layout, 0.95f);
                    selectItem(5, price5, itemId5);
                }
                break;
            case R.id.the_text6_lay:
                if (enabled) {
                    ViewAnimUtil.animateClick(item6Layout, 0.95f);
                    selectItem(6, price6, itemId6);
                }
                break;
            case R.id.the_text7_lay:
                if (enabled) {
                    ViewAnimUtil.animateClick(item7Layout, 0.95f);
                    selectItem(7, price7, itemId7);
                }
                break;
            case R.id.the_text8_lay:
                if (enabled) {
                    ViewAnimUtil.animateClick(item8Layout, 0.95f);
                    selectItem(8, price8, itemId8);
                }
                break;
            case R.id.the_text9_lay:
                if (enabled) {
                    ViewAnimUtil.animateClick(item9Layout, 0.95f);
                    selectItem(9, price9, itemId9);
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
