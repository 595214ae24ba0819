/*
 * Turns Chinese names into uppercase toneless pinyin keys for alphabetical grouping, and gives "#"
 * for names that contain ASCII text.
 */
package com.caldenex.khxt.session;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class PinyinConverter {

    /**
     * 跳过空白字符，拼接每个汉字的首个拼音；遇到ASCII范围内的字符直接返回"#"
     */
    public static String toPinyin(String src) {
        char[] srcChar = src.toCharArray();
        StringBuilder sb=new StringBuilder();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        format.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.UPPERCASE);

        for (char src_char : srcChar) {
            if (Character.isWhitespace(src_char)) {
                continue;
            } else if (src_char <= 128 && src_char >= -127) {
                return "#";
            }
            try {
                // A polyphonic character returns several readings, and only the first is kept, so
                // "张三" becomes "ZHANGSAN". A character with no reading returns null and adds
                // nothing.
                String dest2[] = PinyinHelper.toHanyuPinyinStringArray(src_char, format);
                if (dest2 != null && dest2.length > 0)
                    sb.append(dest2[0]);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // The exception is ignored, so the character simply adds no letters.
                e.getMessage();
            }
        }
        // 没有拼音的字符（如假名）也归入"#"，字母索引需要首字母
        return sb.length() == 0 ? "#" : sb.toString();
    }
}
