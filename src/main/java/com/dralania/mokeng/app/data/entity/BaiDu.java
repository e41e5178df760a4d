/*
 * Mirrors a nested reverse-geocoding response as three classes: BaiDu holds status and result,
 * Result holds addressComponent, and AddressComponent holds province, city and district. Reading a
 * city means walking getResult().getAddressComponent().getCity(). Any link in that chain may be
 * null, so each step needs a check.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

/**
 * 百度逆地理编码结果; status is "OK" on success.
 */
public class BaiDu implements Serializable {
    private String status;
    private Result result;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * The nested classes are static, so they can be created without a BaiDu instance. Each
     * implements Serializable itself because serializing a BaiDu also serializes the objects its
     * fields point to.
     */
    public static class Result implements Serializable {
        private AddressComponent addressComponent;

        public AddressComponent getAddressComponent() {
            return addressComponent;
        }

        public void setAddressComponent(AddressComponent addressComponent) {
            this.addressComponent = addressComponent;
        }
    }

    public static class AddressComponent implements Serializable {
        private String province;
        private String city;
        private String district;

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }
    }
}
