/*
 * Converts Chinese text to toneless Hanyu pinyin with pinyin4j. getFirstLetter gives one uppercase
 * initial, toPinyin gives the full lowercase spelling, and getPinyinInitials gives an initial for
 * every character. Each method builds its own output format on every call and, for a character
 * with several readings, takes the first reading pinyin4j returns.
 */
package app.valrelin.a15715.util;

import com.sylarix.androidframe.common.text.StringUtils2;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {
    public static String getFirstLetter(String text) {
        String pinyinName = "";
        char[] nameChar = text.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        // Only the first char is read, so text must be non-empty. A char above 128 is looked up;
        // if pinyin4j has no reading for it, the char itself is kept. ASCII input is returned
        // unchanged, so "abc" gives "a", not "A". If the format is rejected, "" is returned.
        if (nameChar[0] > 128) {
            try {
                String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(nameChar[0], defaultFormat);
                pinyinName += pinyins != null ? pinyins[0].charAt(0) : nameChar[0];
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            return pinyinName;
        } else {
            pinyinName += nameChar[0];
            return pinyinName;
        }
    }

    //将中文转换为拼音
    public static String toPinyin(String text) {
        String result = "";
        if (StringUtils2.isEmpty(text)) {
            return result;
        }
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

        // Only chars in the CJK range U+4E00–U+9FA5 are converted; all others are appended as they
        // are. With WITH_V, ü is written as v, so a character read lü comes out as "lv". A format
        // exception stops the loop and returns the pinyin built up to that point.
        char[] input = text.trim().toCharArray();
        try {
            for (int i = 0; i < input.length; i++) {
                if (Character.toString(input[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(input[i], defaultFormat);
                    result += temp[0];
                } else {
                    result += Character.toString(input[i]);
                }
            }

        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String getPinyinInitials(String nickName) {
        String pinyinName = "";
        if (nickName != null) {
            char[] nameChar = nickName.toCharArray();
            HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
            defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
            defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            for (int i = 0; i < nameChar.length; i++) {
                // Chars of 128 or below are kept verbatim and not uppercased. Chars above 128 that
                // fall outside the CJK range are dropped. For example, "Li李" gives "LiL". A null
                // name gives "".
                if (nameChar[i] > 128) {
                    try {
                        if (Character.toString(nameChar[i]).matches("[\\u4E00-\\u9FA5]+")) {
                            String[] temp = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
                            pinyinName += temp[0].charAt(0);
                        }
                    } catch (BadHanyuPinyinOutputFormatCombination e) {
                        e.printStackTrace();
                    }
                } else {
                    pinyinName += nameChar[i];
                }
            }
        }

        return pinyinName;
    }
}
