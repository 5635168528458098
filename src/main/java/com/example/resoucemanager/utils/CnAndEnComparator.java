package com.example.resoucemanager.utils;

import com.example.resoucemanager.Entity.FolderItem;

import java.util.Comparator;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 两种情况比较：
 *    1、首字母都是英文字母，按字典序比较
 *    2、首字母只要有一个不是英文字母就转拼音再比较
 */
public class CnAndEnComparator implements Comparator<FolderItem> {
    /**
     * Per-call state is kept in these fields, so one instance should be used by one thread at a
     * time.
     */
    char[] t1names;
    char[] t2names;
    @Override
    public int compare(FolderItem o1, FolderItem o2) {
        t1names = o1.getName().toLowerCase().toCharArray();
        t2names = o2.getName().toLowerCase().toCharArray();
        // Both names start with a Latin letter after lowercasing.
        if (String.valueOf(t1names[0]).matches("^[A-Za-z]+$") && String.valueOf(t2names[0]).matches("^[A-Za-z]+$")) {
            if (t1names[0] == t2names[0]) {
                // The first letters are equal, so the tie is broken by the uppercase letters of
                // the original names. For example, "MyFile" and "myData" give "MF" and "D", then
                // 'M' against 'D' returns 1. A name with no uppercase letters comes first.
                String t1name = getStringUpcase(o1.getName());
                String t2name = getStringUpcase(o2.getName());
                // count is the shorter length, so after a shared prefix the shorter comes first:
                // "AB" before "ABC".
                int count = (t1name.length() - t2name.length() == 0) ? t1name.length()
                        : ((t1name.length() - t2name.length() > 0) ? t2name.length() : t1name.length());
                for (int k = 0; k < count; k++) {
                    if (t1name.charAt(k) != t2name.charAt(k)) {
                        return t1name.charAt(k) - t2name.charAt(k) > 0 ? 1 : -1;
                    }
                }
                return Integer.compare(t1name.length(), t2name.length());
            } else {
                return t1names[0] - t2names[0] > 0 ? 1 : -1;
            }
        } else {
            // At least one name starts with a non-Latin character. Only the first characters are
            // mapped to pinyin initials and compared. Equal initials or an empty mapping tie.
            String t1Pinyin = getAlphabet(String.valueOf(t1names[0]));
            String t2Pinyin = getAlphabet(String.valueOf(t2names[0]));
            if (t1Pinyin.length() > 0 && t2Pinyin.length() > 0) {
                if (t1Pinyin.charAt(0) != t2Pinyin.charAt(0)) {
                    return t1Pinyin.charAt(0) - t2Pinyin.charAt(0) > 0 ? 1 : -1;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }
    }

    /**
     * Keeps only the uppercase characters. An empty string is returned as is.
     */
    private String getStringUpcase(String string) {
        if (string.length() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < string.length(); i++) {
                if (Character.isUpperCase(string.charAt(i))) {
                    builder.append(string.charAt(i));
                }
            }
            return builder.toString();
        }
        return string;
    }

    /**
     * 获取拼音首字母
     */
    public String getAlphabet(String chinese) {
        // A lone Latin letter is returned unchanged. Callers pass it lowercased, which matches the
        // LOWERCASE pinyin format.
        if(chinese.matches("^[A-Za-z]+$")){
            return chinese;
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        String pinyinStr = "";
        char[] newChar = chinese.toCharArray();
        try {
            // For a character with several readings, only the first reading is used. One with
            // none, such as 辻, sorts as "z" too.
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(newChar[0], format);
            if (pinyins == null || pinyins.length == 0) {
                return "z";
            }
            pinyinStr = pinyins[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
            return "z";
        }
        // Only the initial letter is kept, e.g. "zhong" gives "z".
        return pinyinStr.substring(0, 1);
    }

}
