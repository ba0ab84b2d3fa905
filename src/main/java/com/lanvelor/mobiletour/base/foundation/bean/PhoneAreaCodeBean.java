/*
 * A serializable record of one area-code entry, with two names, a phone code and a country code.
 * It has getters only, so its values are set outside this class.
 */
package com.lanvelor.mobiletour.base.foundation.bean;

import java.io.Serializable;

public class PhoneAreaCodeBean implements Serializable {

    private String chineseName;
    private String englishName;
    private String phoneCode;
    private String countryCode;

    public String getChineseName() {
        return chineseName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
