package com.telnevel.quanliangpromote.util;

import java.util.Random;

public abstract class RandomUtils {

    /**
     * 获取指定随机数
     */
    public static int generateAppointLengthRandomNumber(int bound, int min) {
        // The result lies in [min, min + bound - 1]; bound must be positive.
        return new Random().nextInt(bound) + min;
    }

    /**
     * 获取六位随机数
     */
    public static int generateAppointLengthRandomNumber() {
        // The range is 100000 to 199998, so the result always has six digits.
        return new Random().nextInt(99999) + 100000;
    }

    /**
     * 获取随机分配ID
     */
    public static long generateAppointLengthRandomLongNumber() {
        // The range is 1000000000 to 1999999998, which stays below the int maximum.
        return new Random().nextInt(999999999) + 1000000000;
    }

    /**
     * 获取1到3之间的随机数
     */
    public static int getRandomOneNumber() {
        return new Random().nextInt(3) + 1;
    }
}
