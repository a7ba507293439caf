/*
 * Decimal arithmetic on numeric strings through BigDecimal, avoiding binary floating-point error;
 * input that is not a valid number throws NumberFormatException.
 */
package com.valneria.igo.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DecimalUtils {

    /**
     * Exact sum; the result keeps the larger scale, so "1.10" plus "2.2" gives "3.30".
     */
    public static String add2(String a,String b){
        BigDecimal aDecimal = new BigDecimal(a);
        BigDecimal bDecimal = new BigDecimal(b);
        a = aDecimal.add(bDecimal).toString();
        return a;
    }

    public static String roundToScale(String text,int scale){
        BigDecimal bigDecimal = new BigDecimal(text);
        // Rounds and pads: "2.345" gives "2.35", and "5" at scale 2 gives "5.00".
        BigDecimal scaleDecimal = bigDecimal.setScale(scale, RoundingMode.HALF_UP);//RoundingMode.HALF_UP四舍五入
        return scaleDecimal.toString();
    }

    //按指定舍入模式保留小数
    public static String roundWithMode(String text,RoundingMode mode,int scale){
        BigDecimal bigDecimal = new BigDecimal(text);
        BigDecimal scaleDecimal = bigDecimal.setScale(scale, mode);
        return scaleDecimal.toString();
    }

}
