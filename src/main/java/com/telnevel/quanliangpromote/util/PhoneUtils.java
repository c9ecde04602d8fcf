/*
 * Masks phone numbers for display by hiding four middle digits. Empty input gives null, and input
 * that is short or not numeric comes back unchanged.
 */
package com.telnevel.quanliangpromote.util;

public abstract class PhoneUtils {

    /*
     * 对电话号码进行*代替
     */
    public static String phoneEncryption(String phone) {
        if (StringUtils.isEmpty(phone)) {
            return null;
        }
        if (phone.length() <= 10) {
            return phone;
        }
        try {
            Long.valueOf(phone);
        } catch (NumberFormatException e) {
            return phone;
        }
        // Only characters 0 to 10 are used: 13812345678 becomes 138****5678, and a 12-digit string
        // loses its last digit.
        phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
        return phone;
    }
}
