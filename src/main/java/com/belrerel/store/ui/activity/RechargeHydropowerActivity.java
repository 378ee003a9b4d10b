/*
 * An Android screen where the user first picks a province and city, then chooses water,
 * electricity or gas payment. The area selector opens a CitySelectDialog, built with cityHandler
 * and selectedCity. Each of the three bill tiles calls openCostPage with RechargeWaterCostActivity
 * and its own type code. That page opens only once selectedProvince is non-empty; until then a
 * toast asks the user to choose an area. The header button opens the records list, or the login
 * screen when there is no token.
 */
package com.belrerel.store.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.dialog.cityselect.City;
import com.belrerel.store.ui.dialog.cityselect.CitySelectDialog;
import com.belrerel.store205.R;

import config.AppConfig;
import tools.ViewAnimUtil;

//水电煤
public class RechargeHydropowerActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backButton;
    private TextView titleText, rightTextButton;

    private RelativeLayout waterCostLayout, electricCostLayout, gasCostLayout;

    private RelativeLayout selectTitleLayout;
    TextView selectText;
    /**
     * The city, province and city name start empty. openCostPage reads the province and city name
     * and sends them on to the bill page.
     */
    City selectedCity = new City();
    String selectedProvince = "";
    String selectedCityName = "";
    private CitySelectDialog citySelectDialog;
    private Handler cityHandler;

    @SuppressLint("HandlerLeak")
    private void initViews() {
        //初始化布局
        this.backButton = (RelativeLayout) this.findViewById(R.id.left_return_btn);
        this.titleText = (TextView) this.findViewById(R.id.title_name);
        this.rightTextButton = (TextView) this.findViewById(R.id.right_text_btn);

        this.rightTextButton.setVisibility(View.VISIBLE);
        this.rightTextButton.setText(getResources().getString(R.string.the_detailed));
        this.titleText.setText(getResources().getString(R.string.water_electricity));

        this.selectTitleLayout = (RelativeLayout) this.findViewById(R.id.select_title_layout);
        this.selectText = (TextView) this.findViewById(R.id.select);

        this.waterCostLayout = (RelativeLayout) this.findViewById(R.id.the_water_cost_lay);
        this.electricCostLayout = (RelativeLayout) this.findViewById(R.id.the_electric_cost_lay);
        this.gasCostLayout = (RelativeLayout) this.findViewById(R.id.the_gas_cost_lay);

        // The selector text starts in the 0xffd4d4d4 colour.
        this.selectText.setTextColor(0xffd4d4d4);
        // The handler is built with this activity and is given to every CitySelectDialog created
        // in onClick.
        cityHandler = new HydropowerHandler(this);

        //设置监听
        this.backButton.setOnClickListener(this);
        this.rightTextButton.setOnClickListener(this);
        this.selectTitleLayout.setOnClickListener(this);
        this.waterCostLayout.setOnClickListener(this);
        this.electricCostLayout.setOnClickListener(this);
        this.gasCostLayout.setOnClickListener(this);

    }

    /**
     * The intent carries the province, the city name and payType. payType is "1" for water, "2"
     * for electricity and "3" for gas.
     */
    public void openCostPage(Class cls,String payType)
    {
        // A null or empty province skips the intent and shows a toast made from two string
        // resources plus "！". The initial empty province takes this branch.
        if (selectedCity != null && selectedProvince !=null && !selectedProvince.equals("") ) {
            // A null class with a valid province opens nothing and shows no toast.
            if (cls != null) {
                Intent intent = new Intent(this, cls);                
                intent.putExtra("province", selectedProvince);
                intent.putExtra("city", selectedCityName);
                intent.putExtra("type", payType);
                startActivity(intent);
            }
        }
        else
            Toast.makeText(this, getResources().getString(R.string.please_select)
                    +getResources().getString(R.string.local_area2)+"！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.select_title_layout:
                // A new dialog is built on each tap with the current selectedCity. It is shown at
                // the bottom, horizontally centred, anchored to address_detail_layout.
                citySelectDialog = new CitySelectDialog(this, this.cityHandler, this.selectedCity);
                citySelectDialog.showAtLocation(this.findViewById(R.id.address_detail_layout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            // All three bill tiles open the same activity and differ only in their type code.
            case R.id.the_water_cost_lay://水费
                ViewAnimUtil.animateClick(this.waterCostLayout, 0.85f);
                openCostPage(RechargeWaterCostActivity.class,"1");
                break;
            case R.id.the_electric_cost_lay://电费
                ViewAnimUtil.animateClick(this.electricCostLayout, 0.85f);
                openCostPage(RechargeWaterCostActivity.class,"2");
                break;
            case R.id.the_gas_cost_lay://燃气费
                ViewAnimUtil.animateClick(this.gasCostLayout, 0.85f);
                openCostPage(RechargeWaterCostActivity.class,"3");
                break;
            // Back finishes the screen directly, without a confirmation dialog.
            case R.id.left_return_btn:
                ViewAnimUtil.animateClick(this.backButton, 0.85f);
                RechargeHydropowerActivity.this.finish();
                break;
            case R.id.right_text_btn://查看记录
                ViewAnimUtil.animateClick(this.rightTextButton, 0.75f);
                if (AppConfig.userInfo == null || AppConfig.userInfo.equals("")||
                        AppConfig.userInfo.get("token")==null||
                        AppConfig.userInfo.get("token").equals("")) 
                {
                    startActivity(new Intent(RechargeHydropowerActivity.this, LoginActivity.class));
                }
                else
                {
                    Intent intent_record = new Intent(this, RechargeRecordListActivity.class);
                    // "from" is "1" when the records list is opened from this screen.
                    intent_record.putExtra("from", "1");
                    startActivity(intent_record);
                }
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initViews, because initViews looks up its views by id.
        this.setContentView(R.layout.goto_hydropower_recharge_layout);
        StatusBarUtil.setStatusBarColor(this, AppConfig.statusBarColor);
        this.initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
