package com.belrerel.store.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.belrerel.store.ui.dialog.cityselect.City;

/**
 * Takes the City the region dialog chose: the province and city that the cost pages get.
 */
class HydropowerHandler extends Handler {
    private final RechargeHydropowerActivity activity;

    HydropowerHandler(RechargeHydropowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        City city = (City) msg.obj;
        activity.selectedCity = city;
        activity.selectedProvince = city.getProvinceName();
        activity.selectedCityName = city.getCityName();
        activity.selectText.setText(city.getProvinceName() + city.getCityName() + city.getDistrictName());
        activity.selectText.setTextColor(0xff333333);
    }
}
