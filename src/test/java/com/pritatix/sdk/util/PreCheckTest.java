/*
 * Checks PreCheck's ID-card, phone-number and blank-string validators against valid samples and
 * near misses; both format checks reject null.
 */
package com.pritatix.sdk.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PreCheckTest {

    @Test
    public void idCardIs17DigitsAndTheirMod11CheckCharacter() {
        assertTrue(PreCheck.isIdCard("11010519491231002X"));
        assertTrue(PreCheck.isIdCard("440304199001011233"));
        // Each wrong case changes one thing: the check character, the length (17 or 19), a letter
        // among the digits, or null.
        for (String wrong : new String[]{"110105194912310021", "44030419900101123X", "1101051949123100X",
                "11010519491231002XX", "1101051949123100A2", null}) {
            assertFalse(wrong, PreCheck.isIdCard(wrong));
        }
    }

    @Test
    public void phoneNumIsElevenDigitsStartingWithOne() {
        assertTrue(PreCheck.isPhoneNum("13800138000"));
        for (String wrong : new String[]{"23800138000", "1380013800", "138001380001", "1380013800a", null}) {
            assertFalse(wrong, PreCheck.isPhoneNum(wrong));
        }
    }

    @Test
    public void blankIsNullEmptyOrWhiteSpace() {
        // An element that holds only whitespace counts as blank, and isAnyBlankOrNull also flags a
        // null element.
        assertTrue(PreCheck.isAnyBlank("张三", " "));
        assertTrue(PreCheck.isAnyBlankOrNull("张三", null));
        assertFalse(PreCheck.isAnyBlank("张三", "1234"));
    }
}
