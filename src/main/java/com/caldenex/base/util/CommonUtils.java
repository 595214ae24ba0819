/*
 * Static helpers for form input and health readings: checking phone numbers, password length and
 * ID numbers, pulling birth date, age and sex out of an ID number, stripping spaces or punctuation
 * from text, rounding floats, and turning a heart rate into a report title or type code. The
 * methods share no state. isValidIdCard runs matchesIdCardFormat first, and DateUtils uses
 * isEmptyOrNull to treat the text "null" as empty.
 */
package com.caldenex.base.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    private static String lastText = "";
    private static String lastCode = "";
    private static int[] countDown = new int[4];

    // 是否是有效的手机号
    public static boolean isPhoneNumber(String phone) {
        // The whole string must match, so it must be exactly 11 digits: a 1, then a digit from 3
        // to 9, then nine more. Surrounding spaces make it fail.
        Pattern p = Pattern.compile("[1][3456789]\\d{9}");
        Matcher m = p.matcher(phone);
        if (m.matches())
            return true;
        else
            return false;

    }

    /**
     * 长度是否在6到16之间
     *
     * @param password
     */
    public static boolean isValidLength(String password) {
        return password.length() >= 6 && password.length() <= 16;
    }


    /**
     * 判断字符串为null、空或"null"
     *
     * @param str
     */
    public static boolean isEmptyOrNull(String str) {
        return (null == str || "".equals(str) || "null".equals(str));
    }

    /**
     * 左边补0
     *
     * @param num
     */
    public static String padZero(int num) {
        // 0 gives "0" rather than "00"; 7 gives "07"; 12 gives "12".
        return num < 10 ? (num == 0 ? "0" : ("0" + num)) : ("" + num);
    }

    /**
     * 删除输入字符中的所有空格
     *
     * @param et
     */
    public static void stripSpacesOnInput(final EditText et) {
        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText below fires this watcher again, but the new text has no spaces, so the
                // second pass changes nothing and the loop ends.
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    et.setText(str1);
                    // Replacing the text resets the cursor, so it is put back at the end.
                    et.setSelection(str1.length(), str1.length());
                }
            }
        });
    }

    /**
     * 验证身份证号
     */
    public static boolean isValidIdCard(String idCard) {
        if (!matchesIdCardFormat(idCard)) {
            return false;
        }
        // The first 17 digits are each multiplied by the weight at the same index and summed.
        int[] codes = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5,
                8, 4, 2};
        int sum = 0;
        int len = 0;
        while (len < 17) {
            int i = len + 1;
            sum += Integer.parseInt(idCard.substring(len, i)) * codes[len];
            len = i;
        }
        // The check value is (12 - sum % 11) % 11. For example, sum % 11 == 0 gives 1 and sum % 11
        // == 2 gives 10, which becomes "X" or "x".
        Integer validateCode = Integer.valueOf(((11 - (sum % 11)) + 1) % 11);
        String[] validate = new String[2];
        if (validateCode.intValue() == 10) {
            validate[0] = "X";
            validate[1] = "x";
        } else {
            validate[0] = validateCode.toString();
        }
        // When the check value is 0 to 9, validate[1] stays null. A last character that doesn't
        // match validate[0] then makes endsWith throw, and the catch returns false.
        try {
            if (!idCard.endsWith(validate[0])) {
                if (!idCard.endsWith(validate[1])) return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 匹配身份证号格式
     */
    public static boolean matchesIdCardFormat(String idCard) {
        // 17位数字，加最后一位校验
        String regex = "^[0-9]{17}[0-9xX]$";
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(idCard);
        return matcher.matches();
    }

    /**
     * 解析身份证信息
     *
     * @param idCard 身份证
     */
    public static Map<String, String> parseIdCardInfo(String idCard) {
        // Empty input returns null, a non-digit in the checked positions returns an empty map, and
        // a length other than 15 or 18 returns a map whose three values are all "".
        if (idCard.isEmpty()) {
            return null;
        }
        boolean flag = true;
        String birthdate = "";
        String sexCode = "";
        String age = "";
        int currYear = Calendar.getInstance().get(Calendar.YEAR);
        char[] idcard_array = (idCard).toCharArray();
        if (idcard_array.length == 15) {
            // Each pass tests the flag left by the previous character. The last character's result
            // is checked only at the length test below.
            for (int i = 0; i < idcard_array.length; i++) {
                if (!flag) {
                    return new HashMap<String, String>();
                }
                flag = Character.isDigit(idcard_array[i]);
            }
        } else if (idcard_array.length == 18) {
            // For 18 characters the final check character is skipped, so an "X" there still
            // passes.
            for (int i = 0; i < idcard_array.length - 1; i++) {
                if (!flag) {
                    return new HashMap<String, String>();
                }
                flag = Character.isDigit(idcard_array[i]);
            }
        }
        if (flag && idCard.length() == 15) {
            birthdate = "19" + idCard.substring(6, 8) + "-"
                    + idCard.substring(8, 10) + "-"
                    + idCard.substring(10, 12);
            // For 15 characters, an even number in the last three digits gives "W" and an odd one
            // gives "M"; for 18 characters the three digits before the check character are used.
            sexCode = Integer.parseInt(idCard.substring(idCard.length() - 3,
                    idCard.length())) % 2 == 0 ? "W" : "M";
            // Age is the current year minus the birth year, so it ignores whether the birthday has
            // passed this year. A 15-digit number's two-digit year is always read as 19xx.
            age = (currYear - Integer.parseInt("19" + idCard.substring(6, 8)))
                    + "";
        } else if (flag && idCard.length() == 18) {
            birthdate = idCard.substring(6, 10) + "-"
                    + idCard.substring(10, 12) + "-"
                    + idCard.substring(12, 14);
            sexCode = Integer.parseInt(idCard.substring(idCard.length() - 4,
                    idCard.length() - 1)) % 2 == 0 ? "W" : "M";
            age = (currYear - Integer.parseInt(idCard.substring(6, 10))) + "";
        }
        Map<String, String> energyInfo = new HashMap<String, String>();
        energyInfo.put("birthday", birthdate);
        energyInfo.put("age", age);
        energyInfo.put("sexCode", sexCode);
        return energyInfo;
    }

    /**
     * 去除指定的字符
     *
     * @param text
     */
    public static String removeSpecialChars(String text) {
        Pattern pattern = Pattern
                .compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
        Matcher matcher = pattern.matcher(text);
        // The matches are removed, then any leading or trailing whitespace is trimmed.
        return matcher.replaceAll("").trim();
    }

    /*
     * 四舍五入 保留一位小数
     */
    public static float roundOneDecimal(float dou) {
        // BigDecimal takes the float's exact binary value, so half-up rounding is applied to that
        // value and not to its decimal spelling.
        BigDecimal b = new BigDecimal(dou);
        dou = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        return dou;
    }

    /*
     * 根据心率判断心电报告的主题
     */
    public static String describeHeartRate(int heartNum) {
        // 60 to 99 is normal, 21 to 59 is slow, 100 to 298 is fast, 299 and 300 give the HRV
        // title, and anything else is a failed measurement.
        boolean b = heartNum >= 60 && heartNum < 100;
        String titlerText = null;
        if (b == true) {
            titlerText = "心电报告";
        } else if (heartNum > 20 && heartNum < 60) {
            titlerText = "心电报告（心率过缓）";
        } else if (heartNum >= 100 && heartNum < 299) {
            titlerText = "心电报告（心率过快）";
        } else if (heartNum <= 300 && heartNum > 20) {
            titlerText = "HRV检查";
        } else {
            titlerText = "测量失败";
        }
        return titlerText;
    }

    /*
     * 根据心率判断心电报告的类型
     * 成人心率正常值：变化范围为每分钟60~100次
     * 0——正常（及其余情况）
     * 1——心率过缓
     * 2——心率过快
     * 3——测量失败
     */
    public static int classifyHeartRate(int heartNum) {
        // 100 counts as normal here (code 0), while describeHeartRate calls it fast. 299 and 300
        // also give 0.
        boolean b = heartNum >= 60 && heartNum <= 100;
        int isTrue;
        if (b == true) {
            isTrue = 0;
        } else if (heartNum > 20 && heartNum < 60) {
            isTrue = 1;
        } else if (heartNum > 100 && heartNum < 299) {
            isTrue = 2;
        } else if (heartNum <= 300 && heartNum > 20) {
            isTrue = 0;
        } else {
            isTrue = 3;

        }
        return isTrue;
    }

}
