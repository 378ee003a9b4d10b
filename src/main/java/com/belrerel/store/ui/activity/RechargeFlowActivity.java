/*
 * An Android screen for mobile data recharge that takes a phone number, typed in or picked from
 * contacts, and offers six fixed data packages. initViews binds the views, registers the listeners
 * and greys out every tile. Picking a contact fills the number, resets the tiles and, for a
 * 13-character entry, sends a signed phone query. A tile tap counts only while amountEnabled is
 * true; it goes through planHandle to stylePlan, which opens LoginActivity or PayWayStyleActivity.
 * contactType and contactNumber are shared by the contact picker, the image button and the payment
 * intent.
 */
package com.belrerel.store.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store205.R;

import java.util.HashMap;

import api.ApiConstants;
import api.CommonParams;
import config.AppConfig;
import dialog.CustomDialog;
import task.AsyncApiTask;
import tools.KeyboardUtil;
import tools.ViewAnimUtil;

//流量充值activity
public class RechargeFlowActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout leftReturnButton;
    private TextView rightTextButton;
    private TextView titleName;
    RelativeLayout panicBuyingList;

    private RelativeLayout theImageLayout;
    ImageView imageView;
    EditText mobilePhoneInput;
    /**
     * Set only in onActivityResult: "1" when the field is empty, "2" when it holds exactly 13
     * characters, "3" for any other text. In onClick, "3" makes the image button clear the field,
     * and any other value opens the contact picker.
     */
    String contactType = "1";
    String contactNumber = "";
    String contactName = "";
    TextView attributionText;

    private LinearLayout planLayout1, planLayout2, planLayout3;
    private LinearLayout planLayout4, planLayout5, planLayout6;

    private TextView planText1, planText2, planText3;
    private TextView planText4, planText5, planText6;

    TextView planPriceText1;
    private TextView planPriceText2, planPriceText3, planPriceText4, planPriceText5, planPriceText6;


    /**
     * Tile taps in onClick are ignored while this is false. It starts false and goes back to false
     * whenever a contact is picked.
     */
    boolean amountEnabled = false;
    boolean selectionLocked = false;

    /**
     * Tile i pairs flowSizeN with planMoneyN. For example, tile 5 sends "1G" with money 50 to the
     * payment page.
     */
    private String flowSize1 = "30M", flowSize2  = "100M", flowSize3 = "300M";
    private String flowSize4 = "500M", flowSize5 = "1G", flowSize6 = "2G";
    int planMoney1 = 5;
    private int planMoney2 = 10, planMoney3 = 20;
    private int planMoney4 = 30, planMoney5 = 50, planMoney6 = 70;

    @SuppressLint("HandlerLeak")
    Handler handler = new RechargeFlowHandler(this);

    /**
     * Builds the request from the phone number plus the shared common parameters. The whole map is
     * signed, and the callback gets the task and the contact name.
     */
    public void queryPhoneInfo(String contactNumber, String contactName) {
        HashMap<String,Object> mapParams = new HashMap<String,Object>();
        mapParams.put("phone", contactNumber);
        mapParams.putAll(CommonParams.getCommonParams());
        // The interface key is put after putAll, so it replaces any "interface" entry that the
        // common parameters might carry.
        mapParams.put("interface", ApiConstants.queryPhoneInterface);
        // The signature covers only the entries already in the map, so every parameter must be put
        // before this call.
        String signature = SignUtil.sign(mapParams);

        // panicBuyingList is passed as the view the task is attached to.
        AsyncApiTask task = new AsyncApiTask("", this, this.panicBuyingList, signature);
        task.execute(new PhoneQueryCallback(this, task,contactName));
    }

    /**
     * Restyles all six tiles first and then the chosen one. This means only one tile can ever open
     * payment, and a single call both clears the old selection and marks the new one.
     */
    void planHandle(int index, int money) {
        // A zero money value means the tiles are not selectable, so all six get the white
        // background and grey text. Any other value gives all six the red style, still with
        // selected false, so no payment opens yet.
        if (money == 0)
        {
            stylePlan(planLayout1, planText1, planPriceText1, 
                    R.drawable.shape_corner_white_background2, 0xff777777, "0M", 0, false);
            stylePlan(planLayout2, planText2, planPriceText2, 
                    R.drawable.shape_corner_white_background2, 0xff777777, "0M", 0, false);
            stylePlan(planLayout3, planText3, planPriceText3, 
                    R.drawable.shape_corner_white_background2, 0xff777777, "0M", 0, false);
            stylePlan(planLayout4, planText4, planPriceText4, 
                    R.drawable.shape_corner_white_background2, 0xff777777, "0M", 0, false);
            stylePlan(planLayout5, planText5, planPriceText5, 
                    R.drawable.shape_corner_white_background2, 0xff777777, "0M", 0, false);
            stylePlan(planLayout6, planText6, planPriceText6, 
                    R.drawable.shape_corner_white_background2, 0xff777777, "0M", 0, false);
        }
        else
        {
            stylePlan(planLayout1, planText1, planPriceText1, 
                    R.drawable.shape_corner_redwhite_background, 0xfff82552, "0M", 0, false);
            stylePlan(planLayout2, planText2, planPriceText2, 
                    R.drawable.shape_corner_redwhite_background, 0xfff82552, "0M", 0, false);
            stylePlan(planLayout3, planText3, planPriceText3, 
                    R.drawable.shape_corner_redwhite_background, 0xfff82552, "0M", 0, false);
            stylePlan(planLayout4, planText4, planPriceText4, 
                    R.drawable.shape_corner_redwhite_background, 0xfff82552, "0M", 0, false);
            stylePlan(planLayout5, planText5, planPriceText5, 
                    R.drawable.shape_corner_redwhite_background, 0xfff82552, "0M", 0, false);
            stylePlan(planLayout6, planText6, planPriceText6, 
                    R.drawable.shape_corner_redwhite_background, 0xfff82552, "0M", 0, false);
        }

        // Only the tile at index gets its real size and money with selected true. For example,
        // planHandle(3, 20) opens payment for "300M" at 20. Index 0 or any value outside 1 to 6
        // leaves just the reset.
        switch (index)
        {
            case 1:
                stylePlan(planLayout1, planText1, planPriceText1, 
                        R.drawable.shape_corner_redwhite_background, 0xfff82552, flowSize1, money, true);
                break;
            case 2:
                stylePlan(planLayout2, planText2, planPriceText2, 
                        R.drawable.shape_corner_redwhite_background, 0xfff82552, flowSize2, money, true);
                break;
            case 3:
                stylePlan(planLayout3, planText3, planPriceText3, 
                        R.drawable.shape_corner_redwhite_background, 0xfff82552, flowSize3, money, true);
                break;
            case 4:
                stylePlan(planLayout4, planText4, planPriceText4, 
                        R.drawable.shape_corner_redwhite_background, 0xfff82552, flowSize4, money, true);
                break;
            case 5:
                stylePlan(planLayout5, planText5, planPriceText5, 
                        R.drawable.shape_corner_redwhite_background, 0xfff82552, flowSize5, money, true);
                break;
            case 6:
                stylePlan(planLayout6, planText6, planPriceText6, 
                        R.drawable.shape_corner_redwhite_background, 0xfff82552, flowSize6, money, true);
                break;
            default:
                break;
        }
    }

    /**
     * Only colours are applied to the layout and both texts. flowSize and money go into the payment
     * intent, never onto the TextViews. The colours are set first, so they change even when the
     * login check below redirects.
     */
    private void stylePlan(LinearLayout layout, TextView speedText, TextView priceText,
            int backgroundRes, int color, final String flowSize, final int money, boolean selected)
    {
        layout.setBackgroundResource(backgroundRes);
        speedText.setTextColor(color);
        priceText.setTextColor(color);
        // Payment opens only for the selected tile with a positive amount. With no token that
        // tap goes to LoginActivity instead; the reset calls from planHandle open nothing.
        if (selected && money > 0)
        {
            if (AppConfig.userInfo == null || AppConfig.userInfo.equals("")||
                    AppConfig.userInfo.get("token")==null||
                    AppConfig.userInfo.get("token").equals("")) 
            {
                startActivity(new Intent(RechargeFlowActivity.this, LoginActivity.class));
            }
            else
            {
                // contactNumber is sent as it currently stands, and "from" is "5" for flow
                // recharge.
                Intent intent = new Intent(this, PayWayStyleActivity.class);
                intent.putExtra("usernumber", contactNumber);
                intent.putExtra("money", String.valueOf(money));
                intent.putExtra("much", flowSize);
                intent.putExtra("from", "5");
                startActivity(intent);
            }
        }
    }

    /**
     * Must run after setContentView, because every findViewById here depends on that layout.
     */
    private void initViews() {
        this.panicBuyingList = (RelativeLayout) this.findViewById(R.id.panicbuying_list);
        this.leftReturnButton = (RelativeLayout) this.findViewById(R.id.left_return_btn);
        this.rightTextButton = (TextView) this.findViewById(R.id.right_text_btn);
        this.titleName = (TextView) this.findViewById(R.id.title_name);

        this.rightTextButton.setVisibility(View.VISIBLE);
        this.rightTextButton.setText(this.getResources().getString(R.string.the_detailed));
        this.titleName.setText(this.getResources().getString(R.string.flow_recharge));

        theImageLayout = (RelativeLayout) this.findViewById(R.id.the_image);
        imageView = (ImageView) this.findViewById(R.id.image);
        mobilePhoneInput = (EditText) this.findViewById(R.id.mobile_phone);
        attributionText = (TextView) this.findViewById(R.id.the_attribution);

        planLayout1 = (LinearLayout) this.findViewById(R.id.the_text1_lay);
        planLayout2 = (LinearLayout) this.findViewById(R.id.the_text2_lay);
        planLayout3 = (LinearLayout) this.findViewById(R.id.the_text3_lay);
        planLayout4 = (LinearLayout) this.findViewById(R.id.the_text4_lay);
        planLayout5 = (LinearLayout) this.findViewById(R.id.the_text5_lay);
        planLayout6 = (LinearLayout) this.findViewById(R.id.the_text6_lay);

        planText1 = (TextView) this.findViewById(R.id.text1);
        planText2 = (TextView) this.findViewById(R.id.text2);
        planText3 = (TextView) this.findViewById(R.id.text3);
        planText4 = (TextView) this.findViewById(R.id.text4);
        planText5 = (TextView) this.findViewById(R.id.text5);
        planText6 = (TextView) this.findViewById(R.id.text6);

        planPriceText1 = (TextView) this.findViewById(R.id.text1_yuan);
        planPriceText2 = (TextView) this.findViewById(R.id.text2_yuan);
        planPriceText3 = (TextView) this.findViewById(R.id.text3_yuan);
        planPriceText4 = (TextView) this.findViewById(R.id.text4_yuan);
        planPriceText5 = (TextView) this.findViewById(R.id.text5_yuan);
        planPriceText6 = (TextView) this.findViewById(R.id.text6_yuan);

        // Both listeners are constructed with this activity, so they can reach its fields.
        this.mobilePhoneInput.addTextChangedListener(new PhoneNumberWatcher(this));
        this.panicBuyingList.getViewTreeObserver().addOnGlobalLayoutListener(new RootLayoutListener(this));

        this.leftReturnButton.setOnClickListener(this);
        this.rightTextButton.setOnClickListener(this);
        this.theImageLayout.setOnClickListener(this);
        this.planLayout1.setOnClickListener(this);
        this.planLayout2.setOnClickListener(this);
        this.planLayout3.setOnClickListener(this);
        this.planLayout4.setOnClickListener(this);
        this.planLayout5.setOnClickListener(this);
        this.planLayout6.setOnClickListener(this);
        // Index 0 matches no case and money 0 picks the grey branch, so the screen starts with
        // every tile greyed and none selected.
        this.planHandle(0, 0);
    }

    /**
     * The back button shows this confirmation instead of finishing straight away. Each button gets
     * its own listener, built with this activity.
     */
    public void showLeaveDialog()
    {
        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
        builder.setMessage(getResources().getString(R.string.order_dialog_message));
        builder.setPositiveButton(getResources().getString(R.string.order_dialog_btn2), new LeaveDialogConfirmListener(this));
        builder.setNegativeButton(getResources().getString(R.string.order_dialog_btn), new LeaveDialogCancelListener(this));
        builder.create().show();
    }

    /**
     * Builds a signed order request with the number, data size, money, token and location. parent
     * is the view the task is attached to.
     */
    public void submitFlowOrder(String contactNumber, String flowSize, int money, ViewGroup parent)
    {
        HashMap<String,Object> mapParams = new HashMap<String,Object>();
        mapParams.put("phone", contactNumber);
        mapParams.put("flow", flowSize);
        mapParams.put("money", money);
        // AppConfig.userInfo is dereferenced directly, so it must be non-null before this method
        // runs.
        mapParams.put("token", AppConfig.userInfo.get("token"));
        mapParams.put("lon", AppConfig.longitude);
        mapParams.put("lat", AppConfig.latitude);
        mapParams.putAll(CommonParams.getCommonParams());
        mapParams.put("interface", ApiConstants.flowRechargeInterface);
        String signature = SignUtil.sign(mapParams);

        AsyncApiTask task = new AsyncApiTask("", this, parent, signature);
        task.execute(new FlowOrderCallback(this, task, contactNumber, money));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, the keyboard may be hidden unless the focused view is the image
        // button. That button has its own keyboard handling in onClick.
        if (ev.getAction()== MotionEvent.ACTION_DOWN){
            View view = getCurrentFocus();
            if(view != null && view.getId() != R.id.the_image){
                if (KeyboardUtil.shouldHideKeyboard(view, ev)) {
                    KeyboardUtil.hideKeyboard(this, view);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Events other than touch-down take the same route as the default Activity dispatch: the
        // window first, then onTouchEvent.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);

        // Any exception is swallowed, for example when the contact cursor has no row. Fields
        // already set before the failure keep their new values.
        try
        {
            if (resultCode == Activity.RESULT_OK && resultIntent != null)
            {
                ContentResolver contentResolver = getContentResolver();
                Uri contactData = resultIntent.getData();
                @SuppressWarnings("deprecation")
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                // Only the first row of the picked contact is read, both for DISPLAY_NAME and for
                // _ID.
                cursor.moveToFirst();
                this.contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)); 

                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID)); 
                // Phone rows are selected by CONTACT_ID equal to the _ID read above.
                Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null); 
                // Each phone row overwrites contactNumber and the input field, so when a contact
                // has several numbers, the last row returned wins.
                while (phone.moveToNext()) { 
                    this.contactNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)); 
                    // Removes all whitespace. For example, "123 456 789" becomes "123456789".
                    contactNumber = contactNumber.replaceAll("\\s", "");
                    this.mobilePhoneInput.setText(contactNumber);
                }
                phone.close();

                // A new number invalidates any earlier package choice. The tiles go grey and stay
                // inert until amountEnabled becomes true again.
                amountEnabled = false;
                planHandle(0, 0);

                // The length is measured on the field's text after setText, not on contactNumber
                // itself.
                if (this.mobilePhoneInput.getText().toString().length() == 13)
                {
                    this.mobilePhoneInput.setSelection(mobilePhoneInput.getText().toString().length());
                    this.imageView.setImageResource(R.drawable.grzx_sjcz);
                    this.contactType = "2";
                    KeyboardUtil.hideKeyboard(this, this.mobilePhoneInput);
                    this.attributionText.setVisibility(View.INVISIBLE);
                    queryPhoneInfo(this.contactNumber,this.contactName);
                }
                else
                {
                    // An empty field sets contactType to "1" with the picker icon. Any other
                    // length sets "3", shows the close icon and the attribution text, and leaves
                    // the keyboard open for editing.
                    if (mobilePhoneInput.getText() == null || mobilePhoneInput.getText().toString().length() == 0) {
                        this.imageView.setImageResource(R.drawable.grzx_sjcz);
                        this.contactType = "1";
                        this.attributionText.setVisibility(View.INVISIBLE);
                    }
                    else {
                        this.mobilePhoneInput.setSelection(mobilePhoneInput.getText().toString().length());
                        this.imageView.setImageResource(R.drawable.close_press);
                        this.contactType = "3";
                        this.attributionText.setVisibility(View.VISIBLE);
                        KeyboardUtil.showKeyboard(this, this.mobilePhoneInput);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {

        // The tile cases pass the tile's index and its planMoney to planHandle. planHandle then
        // decides whether to open payment.
        switch (v.getId()) {
            case R.id.the_image:
                ViewAnimUtil.animateClick(this.theImageLayout, 0.8f);
                // In type "3" the image works as a clear button. In any other type it launches the
                // system contact picker, and the result comes back through onActivityResult.
                if (!contactType.equals("3")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    this.startActivityForResult(intent, 0);
                } 
                else {
                    KeyboardUtil.showKeyboard(this, this.mobilePhoneInput);
                    mobilePhoneInput.setText("");
                }
                break;
            case R.id.the_text1_lay:
                // The tap animation and the selection happen only when amounts are enabled, so
                // taps on greyed tiles do nothing visible.
                if (amountEnabled) { 
                    ViewAnimUtil.animateClick(this.planLayout1, 0.95f);
                    planHandle(1, planMoney1);
                }
                break;
            case R.id.the_text2_lay:
                if (amountEnabled) {
                    ViewAnimUtil.animateClick(this.planLayout2, 0.95f);
                    planHandle(2, planMoney2);
                }
                break;
            case R.id.the_text3_lay:
                if (amountEnabled) {
                    ViewAnimUtil.animateClick(this.planLayout3, 0.95f);
                    planHandle(3, planMoney3);
                }
                break;
            case R.id.the_text4_lay:
                if (amountEnabled) {
                    ViewAnimUtil.animateClick(this.planLayout4, 0.95f);
                    planHandle(4, planMoney4);
                }
                break;
            case R.id.the_text5_lay:
                if (amountEnabled) {
                    ViewAnimUtil.animateClick(this.planLayout5, 0.95f);
                    planHandle(5, planMoney5);
                }
                break;
            case R.id.the_text6_lay:
                if (amountEnabled) {
                    ViewAnimUtil.animateClick(this.planLayout6, 0.95f);
                    planHandle(6, planMoney6);
                }
                break;
            case R.id.left_return_btn:
                ViewAnimUtil.animateClick(this.leftReturnButton, 0.75f);
                this.showLeaveDialog();
                break;
            case R.id.right_text_btn://查看记录
                ViewAnimUtil.animateClick(this.rightTextButton, 0.75f);
                // The records list needs a login. With no userInfo or an empty token,
                // LoginActivity opens instead.
                if (AppConfig.userInfo == null || AppConfig.userInfo.equals("")||
                        AppConfig.userInfo.get("token")==null||
                        AppConfig.userInfo.get("token").equals("")) 
                {
                    startActivity(new Intent(RechargeFlowActivity.this, LoginActivity.class));
                }
                else
                {
                    Intent intent_flow = new Intent(this, RechargeRecordListActivity.class);
                    // "from" is "5" here, the same value the payment intent uses for flow
                    // recharge.
                    intent_flow.putExtra("from", "5");
                    startActivity(intent_flow);
                }
            default:
                break;
        }

    }

    /**
     * setContentView runs before initViews, because initViews looks up views in that layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goto_flow_recharge_layout);
        StatusBarUtil.setStatusBarColor(this, AppConfig.statusBarColor);
        this.initViews();
    }

    /**
     * onStart, onResume and onPause only call the superclass.
     */
    @Override
    protected void onStart() {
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
