/*
 * Checks CharCheckUtil's phone, ID number and bank card validators, each on valid values and on
 * variants that change one thing.
 */
package com.ralretro.zhongchou;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralretro.zhongchou.utils.CharCheckUtil;

import org.junit.Test;

public class CharCheckUtilTest {

    @Test
    public void phoneMustBeElevenDigitsOfAMobileNumber() {
        assertTrue(CharCheckUtil.isPhoneNum("13800000001"));
        // A second digit of 2 is refused even though the length is right.
        assertFalse(CharCheckUtil.isPhoneNum("12800000001"));
        assertFalse(CharCheckUtil.isPhoneNum("1380000000"));
        assertFalse(CharCheckUtil.isPhoneNum("138000000012"));
        assertFalse(CharCheckUtil.isPhoneNum("1380000000a"));
        assertFalse(CharCheckUtil.isPhoneNum(""));
    }

    @Test
    public void idNumberNeedsItsCheckDigitAndARealDate() {
        assertTrue(CharCheckUtil.isIDNumber("11010519491231002X"));
        // A lower-case x is accepted as the check character.
        assertTrue(CharCheckUtil.isIDNumber("11010519491231002x"));
        // The same digits with a wrong check character are refused.
        assertFalse(CharCheckUtil.isIDNumber("110105194912310021"));
        // Month 13 is refused.
        assertFalse(CharCheckUtil.isIDNumber("110105194913310021"));
        assertFalse(CharCheckUtil.isIDNumber("11010519491231002"));
        assertFalse(CharCheckUtil.isIDNumber(""));
    }

    @Test
    public void bankCardNeedsSixteenToNineteenDigitsPassingLuhn() {
        assertTrue(CharCheckUtil.checkBankCard("6222020200112345679"));
        assertTrue(CharCheckUtil.checkBankCard("4111111111111111"));
        // Changing only the last digit breaks the check; the next value is one digit short.
        assertFalse(CharCheckUtil.checkBankCard("4111111111111112"));
        assertFalse(CharCheckUtil.checkBankCard("411111111111111"));
        assertFalse(CharCheckUtil.checkBankCard("41111111111111a1"));
    }
}
