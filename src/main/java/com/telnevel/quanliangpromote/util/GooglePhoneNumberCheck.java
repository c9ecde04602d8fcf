package com.telnevel.quanliangpromote.util;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

/**
 * 手机号校验 (Google libphonenumber)
 */
public abstract class GooglePhoneNumberCheck {

    /**
     * True when phoneNumber is a valid number of the country whose calling code is in leadText,
     * e.g. "13800138000" with "+86 ". Only the digits of leadText are read. A number that cannot
     * be parsed gives false.
     */
    public static boolean phoneNumberCheck(String phoneNumber, String leadText) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        int countryCode = Integer.parseInt(leadText.replaceAll("[^0-9]", ""));
        String regionCode = phoneNumberUtil.getRegionCodeForCountryCode(countryCode);
        try {
            Phonenumber.PhoneNumber number = phoneNumberUtil.parse(phoneNumber, regionCode);
            return number.getCountryCode() == countryCode && phoneNumberUtil.isValidNumber(number);
        } catch (NumberParseException e) {
            return false;
        }
    }
}
