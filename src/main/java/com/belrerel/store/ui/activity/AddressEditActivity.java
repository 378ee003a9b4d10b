/*
 * Lets the user create a new delivery address or edit an existing one, then sends it to the
 * server. onCreate reads the mode and any earlier values from the launching intent, and initViews
 * binds the form. In edit mode onStart fills the form once, and a save tap checks the inputs
 * before submitAddress posts them. Mode "1" means edit; any other value, including the default
 * "0", means create. The mode decides whether an address id is sent and which API interface is
 * named. The province, city and district int fields are the region ids that get sent, and
 * selectedCity is what the city dialog is given as its current choice.
 */
package com.belrerel.store.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.dialog.cityselect.City;
import com.belrerel.store.ui.dialog.cityselect.CityDataProvider;
import com.belrerel.store.ui.dialog.cityselect.CitySelectDialog;
import com.belrerel.store205.R;

import java.util.HashMap;

import tools.ViewAnimUtil;
import api.ApiConstants;
import api.CommonParams;
import config.AppConfig;
import task.AsyncApiPostTask;

/**
 * 收货地址编辑界面
 */
public class AddressEditActivity extends BaseActivity implements View.OnClickListener{

    private View detailLayout;
    private CitySelectDialog cityPopup;
    private RelativeLayout leftReturnButton;
    private TextView titleView;

    private RelativeLayout selectTitleLayout;
    TextView selectView;

    private Button saveButton;

    private EditText nameEdit;
    private EditText mobileEdit;
    private EditText addressEdit;
    private CityDataProvider cityDataProvider;
    private boolean hasError = false;
    private String fromMode = "0"; //0为新建地址，1为编辑地址
    private String userName = "";
    private String phoneNumber = "";
    private String addressText = "";
    private String addressId = "";
    private String isDefault = "0";
    /**
     * Region ids sent with the address. onCreate fills them from int extras only in edit mode, so
     * in create mode it leaves them at 0.
     */
    int province = 0;
	int city = 0;
	int district = 0;
    /**
     * Handed to each CitySelectDialog as its current selection. In edit mode onStart fills its ids
     * and names from the stored region ids.
     */
    City selectedCity = new City();
    /**
     * Set once onStart has filled the edit form, so a later return keeps the user's changes.
     */
    private boolean formFilled = false;
    /**
     * Binds the form widgets and makes this activity the click listener for the back, region and
     * save controls. It must run after setContentView and before onStart, which writes into the
     * edit fields and selectView.
     */
    private void initViews()
    {
        detailLayout = findViewById(R.id.address_detail_layout);
        leftReturnButton = (RelativeLayout)findViewById(R.id.left_return_btn);

        titleView = (TextView)findViewById(R.id.title_name);
        titleView.setText(getResources().getString(R.string.edit_address));

        selectTitleLayout = (RelativeLayout)findViewById(R.id.select_title_layout);
        selectView = (TextView)findViewById(R.id.select);

        saveButton = (Button)findViewById(R.id.save);

        nameEdit = (EditText)findViewById(R.id.name);
        mobileEdit = (EditText)findViewById(R.id.mobile_phone);
        addressEdit = (EditText)findViewById(R.id.address);
        handler = new CitySelectHandler(this);
        leftReturnButton.setOnClickListener(this);
        selectTitleLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    /**
     * Created in initViews and passed to every CitySelectDialog opened from the region row.
     */
    private Handler handler;

    /**
     * 提交收货地址
     * @param userName
     * @param phoneNumber
     * @param addressText
     */
    public void submitAddress(String userName,String phoneNumber,String addressText,int province,int city,int district)
    {
        // The request map holds the user token, the form values, the global longitude and
        // latitude, the default flag and the three region ids. In edit mode the address id is
        // added as "aid".
        HashMap submitParams = new HashMap();
        submitParams.put("token", AppConfig.userInfo.get("token")); 
        submitParams.put("uname",userName);
        submitParams.put("phone",phoneNumber);
        submitParams.put("address",addressText);
        submitParams.put("lon", AppConfig.longitude);
        submitParams.put("lat", AppConfig.latitude);
        submitParams.put("isdefault",isDefault);
        submitParams.put("province",province);
        submitParams.put("city",city);
        submitParams.put("district",district);
        if(fromMode!=null&&fromMode.equals("1"))
        {
        	 submitParams.put("aid",addressId);
        }
       
        
        // Common parameters are merged after the address fields, so a key they share would replace
        // the value put above. The interface key is put afterwards, so the add or edit choice
        // always stands.
        submitParams.putAll(CommonParams.getCommonParams());

        if(fromMode!=null&&fromMode.equals("1"))
        {
        	 submitParams.put("interface", ApiConstants.editAddress);
        }
        else
        {
        	submitParams.put("interface", ApiConstants.addAddress);
        }
       

        // Only this signed result is handed to the task, not the map, so every parameter must be
        // in the map before this call.
        String sign = SignUtil.sign(submitParams);

        // detailLayout is passed as the task's container view. SaveAddressCallback receives the
        // task as well and handles the reply.
        final AsyncApiPostTask asyncApiPostTask = new AsyncApiPostTask("",this,(ViewGroup)detailLayout,sign);

        asyncApiPostTask.execute(new SaveAddressCallback(this, asyncApiPostTask));
    }
    
    @Override
    public void onClick(View v)
    {
        // Back animates and closes the screen. The region row opens a new city dialog at the
        // bottom of the detail layout, seeded with selectedCity. Save checks the form and submits
        // it.
        switch (v.getId())
        {
            case R.id.left_return_btn:
                ViewAnimUtil.animateClick(leftReturnButton,0.85f);
                finish();
                break;

            case R.id.select_title_layout:
                ViewAnimUtil.animateClick(selectTitleLayout,0.95f);

                cityPopup = new CitySelectDialog(this,handler,selectedCity);
                cityPopup.showAtLocation(findViewById(R.id.address_detail_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            case R.id.save:
                ViewAnimUtil.animateClick(saveButton,0.95f);
                // hasError is reset on each save tap, and every later check is skipped once it is
                // set, so only the first failing rule shows a toast. The order is contact name,
                // phone, region, then street address.
                hasError = false;
                String userName = nameEdit.getText().toString();
                String phoneNumber = mobileEdit.getText().toString();
                String addressText = addressEdit.getText().toString();

                if(!hasError&&userName.length()==0)
                {
                    Toast.makeText(AddressEditActivity.this, getResources().getString(R.string.contact_canot_empty), Toast.LENGTH_SHORT).show();
                    hasError = true;
                }

                if(!hasError)
                {
                    if(phoneNumber.length()==0)
                    {
                        Toast.makeText(AddressEditActivity.this, getResources().getString(R.string.phone_number_canot_empty), Toast.LENGTH_SHORT).show();
                        hasError = true;
                    }
                    else if(phoneNumber.length()<11)
                    {
                        Toast.makeText(AddressEditActivity.this, getResources().getString(R.string.toast_reminder_colourful12), Toast.LENGTH_SHORT).show();
                        hasError = true;
                    }
                }

                // The region counts as chosen when its label text is not empty. In edit mode
                // onStart sets that label from the looked-up names.
                if(!hasError&&(selectedCity==null||selectView.getText().toString().length()==0))
                {
                    Toast.makeText(AddressEditActivity.this, getResources().getString(R.string.please_select)+getResources().getString(R.string.local_area2)+"！", Toast.LENGTH_SHORT).show();
                    hasError = true;
                }

                if(!hasError&&addressText.length()==0)
                {
                    Toast.makeText(AddressEditActivity.this, getResources().getString(R.string.address_cant_be_empty), Toast.LENGTH_SHORT).show();
                    hasError = true;
                }

                if(!hasError)
                {
                	
                	// The region ids sent are the activity's int fields, not the string ids stored
                	// in selectedCity.
                	submitAddress(userName,phoneNumber,addressText,this.province,this.city,this.district);
                }
                break;
				default:
					break;
        }
    }
    
	/**
	 * Intent extras are read before initViews. A string extra that is absent or empty keeps the
	 * field's default: a missing "from" stays in create mode "0", and a missing "isdefault" sends
	 * "0".
	 */
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adress_edit_layout);
        StatusBarUtil.setStatusBarColor(this,AppConfig.themeColor);

        if(this.getIntent().getStringExtra("from")!=null&&!this.getIntent().getStringExtra("from").equals(""))
        {
            fromMode = this.getIntent().getStringExtra("from");
        }

        if(this.getIntent().getStringExtra("aid")!=null&&!this.getIntent().getStringExtra("aid").equals(""))
        {
        	addressId = this.getIntent().getStringExtra("aid");
        }

        //旧用户信息用于编辑
        if(this.getIntent().getStringExtra("uname")!=null&&!this.getIntent().getStringExtra("uname").equals(""))
        {
            userName = this.getIntent().getStringExtra("uname");
        }

        if(this.getIntent().getStringExtra("phone")!=null&&!this.getIntent().getStringExtra("phone").equals(""))
        {
            phoneNumber = this.getIntent().getStringExtra("phone");
        }

        if(this.getIntent().getStringExtra("address")!=null&&!this.getIntent().getStringExtra("address").equals(""))
        {
            addressText = this.getIntent().getStringExtra("address");
        }

        if(this.getIntent().getStringExtra("isdefault")!=null&&!this.getIntent().getStringExtra("isdefault").equals(""))
        {
            isDefault = this.getIntent().getStringExtra("isdefault");
        }
        
        if(fromMode!=null&&fromMode.equals("1"))
        {
            // Region ids are read only in edit mode, and a missing int extra gives 0.
            province = this.getIntent().getIntExtra("province",0);
 		    city = this.getIntent().getIntExtra("city",0);
 		    district = this.getIntent().getIntExtra("district",0);
        }

        initViews();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
	protected void onStart() 
    {
		super.onStart();
		// onStart runs each time the screen becomes visible again; in edit mode the form is filled
		// from the intent values on the first start only, so a return keeps the user's changes.
		if(fromMode!=null&&fromMode.equals("1")&&!formFilled)
		{
			formFilled = true;
			nameEdit.setText(userName);
			mobileEdit.setText(phoneNumber);
			addressEdit.setText(addressText);
			
			// The ids are copied into selectedCity as strings, so the next city dialog is seeded
			// with the stored region.
			selectedCity.setProvinceId(String.valueOf(province));
			selectedCity.setCityId(String.valueOf(city));
			selectedCity.setDistrictId(String.valueOf(district));
			
			// The provider is built here only to turn the three numeric ids into display names.
			// The label joins the province, city and district names in that order, with no
			// separator.
			cityDataProvider = new CityDataProvider(this, null);
    		selectedCity.setProvinceName(cityDataProvider.getNameById(province));
    		selectedCity.setCityName(cityDataProvider.getNameById(city));
    		selectedCity.setDistrictName(cityDataProvider.getNameById(district));
    		
    		selectView.setText(selectedCity.getProvinceName()+selectedCity.getCityName()+selectedCity.getDistrictName());
		}
	}
}
