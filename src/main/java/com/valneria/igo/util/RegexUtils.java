package com.valneria.igo.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则工具类
 */
public class RegexUtils {

    /**
     * 一般规则验证
     *
     * @param regx regx   正则表达式字符串
     * @param input 要匹配的字符串
     * @return 如果str 符合 regx的正则表达式格式,返回true, 否则返回 false;
     */
    public static boolean matches2(String regx, String input){
        Pattern pattern;
        boolean result = false;// 指定字符串是否匹配
        // matches() needs the whole input to match, not just a part. A bad pattern or null input
        // ends in the catch and gives false.
        try {
            // 编译正则表达式
            pattern = Pattern.compile(regx);
            Matcher matcher = pattern.matcher(input);
            // 进行正则匹配
            result = matcher.matches();
            //返回是否匹配的结果
        } catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static boolean matches(String regx, String input) {
        return matches2(regx, input);
    }
}
