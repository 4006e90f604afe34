/*
 * Produces random integers in an inclusive range and random alphanumeric strings, each call using
 * a fresh java.util.Random.
 */
package com.selvobex.videoextraction.Utils;

import java.util.Random;

public class RandomUtil {

    /**
     * max must not be less than min, or nextInt throws.
     */
    public static int getRandomNum(int min, int max) {
        Random random = new Random();
        //nextInt(max-min+1)生成[0, max-min]范围的随机数，加上min即为[min, max]。
        return random.nextInt(max-min+1) + min;
    }

    /**
     * Each of the length characters is drawn uniformly from the 62 letters and digits; a length of
     * zero or less gives an empty string.
     */
    public static String getRandomString(int length){
        String str="abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random=new Random();
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<length;i++){
            int number=random.nextInt(62);//0~61
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

}
