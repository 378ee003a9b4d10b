/*
 * Takes the City from the region dialog and stores it, with its three numeric region ids, on the
 * address screen, and shows the joined names.
 */
package com.belrerel.store.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.belrerel.store.ui.dialog.cityselect.City;

/**
 * Takes the City the region dialog chose: the region ids to send and the label.
 */
class CitySelectHandler extends Handler {
    private final AddressEditActivity activity;

    CitySelectHandler(AddressEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        City city = (City) msg.obj;
        activity.selectedCity = city;
        // Each id must be a decimal string; Integer.parseInt throws NumberFormatException for
        // anything else.
        activity.province = Integer.parseInt(city.getProvinceId());
        activity.city = Integer.parseInt(city.getCityId());
        activity.district = Integer.parseInt(city.getDistrictId());
        // The names are joined with no separator.
        activity.selectView.setText(city.getProvinceName() + city.getCityName() + city.getDistrictName());
    }
}
