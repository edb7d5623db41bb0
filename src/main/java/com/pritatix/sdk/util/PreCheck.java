package com.pritatix.sdk.util;

/**
 * 输入校验
 */
public class PreCheck {
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CARD_CHECK_CODES = "10X98765432";

    /**
     * true when any value is null, empty or only white space
     */
    public static boolean isAnyBlank(String... values) {
        for (String value : values) {
            if (value == null || value.trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAnyBlankOrNull(String... values) {
        return isAnyBlank(values);
    }

    /**
     * 18位身份证号: 17 digits and the ISO 7064 MOD 11-2 check character (0-9 or X).
     */
    public static boolean isIdCard(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        return idCard.charAt(17) == ID_CARD_CHECK_CODES.charAt(sum % 11);
    }

    /**
     * 11位手机号, starting with 1
     */
    public static boolean isPhoneNum(String phoneNum) {
        return phoneNum != null && phoneNum.matches("1\\d{10}");
    }
}
