/*
 * Converts a name to pinyin when its letters are all Chinese characters in U+4E00–U+9FA5;
 * otherwise it returns a letters-only or unchanged form. onConverter strips non-letters first,
 * then chooses a branch by testing the remaining letters against that range.
 */
package org.belvonix.ting37.pro.helper;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinyinConverter {



    /**
     * 汉字转拼音
     *
     * @param str 需转换的字符串
     */
    public static String onConverter(String str){
        if(str == null || str.isEmpty()){
           return "";
        }
        // Example outcomes: "123!" returns the input, "Tom_99" returns "Tom", "王五" becomes pinyin,
        // and mixed "Tom王" returns the input unchanged.
        String letters = removeNonLetters(str);
        if(letters.isEmpty()){
            return str;
        }
        if(checkIfEnglishOnly(letters)){
            return letters;
        }
        if(checkIfChineseOnly(letters)){
            // If pinyin4j throws, the method falls through to return the original string.
            try {
                return converterPinyin(letters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return str;

    }

    /**
     * 移除所有非字母及汉字的字符
     * @return
     */
    private static String removeNonLetters(String str){
        StringBuilder cleanName = new StringBuilder();
        for (char c : str.toCharArray()) {
            if (Character.isLetter(c) || checkIfChineseOnly(String.valueOf(c))) {
                cleanName.append(c);
            }
        }
        return cleanName.toString();
    }

    /**
     * 汉字转拼音
     *
     * @param str 需转换的字符串
     * @return 返回转拼音的字符串
     */
    private static String converterPinyin(String str) {
        String string = "";
        char[] charArray = str.toCharArray();
        // Characters without a reading are skipped, and for characters with several readings only
        // the first is kept.
        for (char c : charArray) {
            //非汉字字符返回null
            String[] temp = PinyinHelper.toHanyuPinyinStringArray(c);
            if (temp != null && temp.length > 0) {
                string += temp[0];
            }
        }
        return string;
    }


    /**
     * 检查字符串是否纯英文
     *
     * @param str2Check 需要检查的字符串
     * @return 如果全是英文返回true, 否则返回false
     */
    public static boolean checkIfEnglishOnly(String str2Check) {
        // True whenever no character in that range appears, so Cyrillic, kana or digits also count
        // as English here.
        return !str2Check.matches(".*[\\u4E00-\\u9FA5]+.*");
    }


    /**
     * 检查字符串是否纯中文
     *
     * @param chineseString 需要检查的字符串
     * @return 如果全是中文返回true, 否则返回false
     */
    private static boolean checkIfChineseOnly(String chineseString) {
        return chineseString.matches("^[\\u4E00-\\u9FA5]+$");
    }

}
