/*
 * Holds one region pick at the province, city and district levels as string ids and display names.
 * Every field starts as an empty string, so no getter returns null before its setter runs. The
 * setters store whatever they are given, including null.
 */
package com.belrerel.store.ui.dialog.cityselect;

/**
 * A region chosen at three levels: the ids (as strings) and names of its province, city and
 * district.
 */
public class City {
    /**
     * Ids are text here, while CityDataProvider keys its regions by int.
     */
    private String provinceId = "", cityId = "", districtId = "";
    private String provinceName = "", cityName = "", districtName = "";

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }
}
