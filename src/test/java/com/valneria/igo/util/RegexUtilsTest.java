package com.valneria.igo.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The phone-number rule that login and the address form check before they call the server.
 */
public class RegexUtilsTest {

    private static final String PHONE = "^1[0-9]{10}$";

    @Test
    public void phoneNumberIsElevenDigitsStartingWithOne() {
        assertTrue(RegexUtils.matches(PHONE, "13812345678"));
        assertFalse(RegexUtils.matches(PHONE, "1381234567"));
        assertFalse(RegexUtils.matches(PHONE, "138123456789"));
        assertFalse(RegexUtils.matches(PHONE, "23812345678"));
        assertFalse(RegexUtils.matches(PHONE, "1381234567a"));
        assertFalse(RegexUtils.matches(PHONE, " 13812345678"));
    }

    @Test
    public void noInputIsNoMatch() {
        assertFalse(RegexUtils.matches(PHONE, null));
        assertFalse(RegexUtils.matches(PHONE, ""));
    }
}
