/*
 * Stateless static helpers for text: date formatting and parsing, byte-size labels, version sums,
 * device id length checks, separator splitting with or without an escape character, joining, hex
 * conversion, and URL and digit checks. The methods share no state beyond constants. The escaping
 * splitString falls back to the plain one when no escape string is given, and hexStringToBytes
 * relies on charToByte.
 */
package com.norlanex.adsdk.utils;

import android.os.Build;
import android.text.TextUtils;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    public static final int SIZE_UNIT_TYPE_B = 0;
    public static final int SIZE_UNIT_TYPE_K = 1;
    public static final int SIZE_UNIT_TYPE_M = 2;
    public static final int SIZE_UNIT_TYPE_G = 3;

    /**
     * The star also matches an empty string, so isNumberic("") is true.
     */
    private static final Pattern NUMBERIC_PATTERN = Pattern.compile("[0-9]*");
    private static final int LENGTH_IMEI = 15;
    private static final int LENGTH_MEID = 14;
    private static final int SIZE_RADIX = 1024;

    public static String timeStamp2Date(Long timestamp, String format) {
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // The Long is formatted as epoch milliseconds in the default time zone.
        return sdf.format(timestamp);
    }

    public static Long date2TimeStamp(String date, String format) {
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // Any parse failure is caught, and the method then returns 0L, the same value as the
            // epoch itself.
            return Objects.requireNonNull(sdf.parse(date)).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    public static String getSizeString(long size) {
        String[] unit = new String[]{"B", "K", "M", "G"};
        int i = 0;
        double tmpSize = size;
        // Divides by 1024 until below 1024, counting steps into the unit table. For example, 1536
        // becomes 1.5 at index 1, giving "1.5K".
        while (tmpSize >= SIZE_RADIX) {
            tmpSize /= SIZE_RADIX;
            i++;
        }

        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMaximumFractionDigits(2);//精确到小数点后两位
        formatter.setRoundingMode(RoundingMode.HALF_UP);
        return formatter.format(tmpSize) + unit[i];
    }

    public static String getSizeString(long size, int initType) {
        String[] unit = new String[]{"B", "K", "M", "G"};
        double tmpSize = size;
        int i = initType;
        // The unit index starts at initType. For example, 2048 with SIZE_UNIT_TYPE_K becomes 2 at
        // index 2, giving "2M".
        while (tmpSize >= SIZE_RADIX) {
            tmpSize /= SIZE_RADIX;
            i++;
        }

        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMaximumFractionDigits(2);//精确到小数点后两位
        formatter.setRoundingMode(RoundingMode.HALF_UP);
        return formatter.format(tmpSize) + unit[i];
    }

    /**
     * A string without dots is parsed whole as a long. A dotted string is summed part by part, so
     * "1.2.3" gives 6. A non-numeric part stops parsing, keeping the sum so far: "1.x" gives 1. A
     * null string gives -1.
     */
    public static long versionString2Value(String versionString) {
        long version = 0;
        if (versionString == null) return -1;

        try {
            if (!versionString.contains(".")) {
                version = Long.valueOf(versionString);
            } else {
                String[] numbers = versionString.split("\\.");
                for (String number : numbers) {
                    if (number == null) continue;
                    version += Integer.valueOf(number, 10);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    public static boolean checkImei(String imei) {
        // Checks only non-emptiness, the exact length and that the string is not all zeros; the
        // characters are not checked to be digits.
        return !TextUtils.isEmpty(imei) && imei.length() == LENGTH_IMEI && !("000000000000000").equals(imei);
    }

    public static boolean checkMeid(String meid) {
        return !TextUtils.isEmpty(meid) && meid.length() == LENGTH_MEID && !("00000000000000").equals(meid);
    }


    /**
     * 拆分字符串
     *
     * @param trim   被拆分的字符串
     * @param spilts 分割字符串
     */
    public static List<String> splitString(String trim, String spilts) {
        if (TextUtils.isEmpty(trim) || TextUtils.isEmpty(spilts)) {
            return null;
        }

        int length = trim.length();// 获取字符窜长度
        List<String> list = new ArrayList<>();
        // Records where the last separator sits, so a trailing separator can add a final empty
        // part after the loop.
        int endindex = trim.lastIndexOf(spilts);

        int index;
        while (!trim.isEmpty()) {
            index = trim.indexOf(spilts);
            if (index < 0) {
                list.add(trim);
                break;
            }
            list.add(trim.substring(0, index));
            // Only one character past the match is skipped, so the separator is handled as a
            // single character. For example, "a,,b" splits into "a", "" and "b".
            trim = trim.substring(index + 1);
        }

        // The loop ends once the string is empty, so a trailing separator would yield no empty
        // last part without this. For example, "a,b," gives "a", "b" and "".
        if (length == (endindex + 1)) {
            list.add("");
        }
        return list;
    }

    /**
     * 拆分含有转义字符的字符串。例如\\.去掉原字符串中的\\转换为.
     * 注意目前该方法只支持符号且只支持单字符
     */
    public static List<String> splitString(String desString, String spilt, String preSpilt) {
        // A separator preceded by the escape string is not a split point. In each part, backslash
        // plus separator is replaced by the separator. For example, a\.b.c split on "." with
        // escape "\" gives "a.b" and "c".
        if (TextUtils.isEmpty(preSpilt)) {
            return splitString(desString, spilt);
        }
        if (TextUtils.isEmpty(desString) || TextUtils.isEmpty(spilt)) {
            return null;
        }

        int length = desString.length();//获取字符窜长度
        List<String> list = new ArrayList<>();
        int endindex = desString.lastIndexOf(spilt);
        // An escaped last separator is kept as text, so it ends no empty part.
        if (endindex >= 1 && preSpilt.equals(desString.substring(endindex - 1, endindex))) {
            endindex = -1;
        }

        int index;
        int lastindex = 0;
        while (!desString.isEmpty()) {
            index = desString.indexOf(spilt, lastindex);
            if (index < 0) {
                list.add(desString.replace("\\" + spilt, spilt));
                break;
            }
            // For an escaped separator, the search resumes just past it. After a real cut the
            // string is shortened, so the search restarts at 0.
            if (index >= 1 && preSpilt.equals(desString.substring(index - 1, index))) {
                lastindex = index + 1;
            } else {
                list.add(desString.substring(0, index).replace("\\" + spilt, spilt));
                desString = desString.substring(index + 1);
                lastindex = 0;
            }
        }

        if (length == (endindex + 1)) {
            list.add("");
        }
        return list;
    }

    /**
     * 判断字符串是否为空或空字符
     *
     * @return <ul>
     * <li>if string is null or "", return true</li>
     * <li>if string is  " " or "   ", return true</li>
     * <li>if string is a-z A-Z，return false</li>
     * </ul>
     */
    public static boolean isSpace(String s) {
        // Null, empty and whitespace-only strings all count as space.
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String join(String separator, String... elements) {
        // On API 26 and up, String.join is used, which also accepts an empty separator. The
        // fallback below returns null for one.
        if (Build.VERSION.SDK_INT >= 26) {
            return String.join(separator, elements);
        }

        if (TextUtils.isEmpty(separator)) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (String element : elements) {
            sb.append(element);
            // Stops after the last element so no separator trails the result.
            if (elements.length - 1 == i) {
                break;
            }
            sb.append(separator);
            i++;
        }
        return sb.toString();
    }

    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking maps the signed byte to 0..255. A single hex digit is padded with 0, so 0x0A
            // becomes "0a". The output is lowercase.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    public static byte[] hexStringToBytes(String hexString) {
        if (TextUtils.isEmpty(hexString)) {
            return null;
        }
        // Uppercasing lets lowercase digits be found by charToByte. An odd final character is
        // ignored, so "ABC" yields one byte, 0xAB.
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    private static byte charToByte(char c) {
        // The character's position in the table is its digit value; a character not in the table
        // gives -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public static boolean isHttpsUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return url.startsWith("https://");
    }

    /**
     * 判断字符串是否是数字
     */
    public static boolean isNumberic(String str) {
        Matcher matcher = NUMBERIC_PATTERN.matcher(str);
        // The whole string must be ASCII digits, so "-1" and "1.5" return false.
        return matcher.matches();
    }

    /**
     * @param string    需要分割的字符串
     * @param separator 需按照该字符分割
     * @return 返回字符串标识的集合
     */
    public static List<String> getStringCutUpByChar(String string, char separator) {
        if (string == null || string.length() == 0) {
            return null;
        }
        //该字符串只有一个分隔符，如“,”
        if ((1 == string.length()) && (separator == string.charAt(0))) {
            return null;
        }

        // A separator is appended when missing so the last piece is also closed by one. For
        // example, "a,b" becomes "a,b," and yields "a" and "b". A trailing separator adds no empty
        // last piece, while "a,,b" still gives an empty middle one.
        if (separator != string.charAt(string.length() - 1)) {
            string = string + separator;
        }

        List<String> result = new ArrayList<String>();

        int startPoint = 0;
        int endPoint = 0;
        while (-1 != string.indexOf(separator, startPoint)) {
            endPoint = string.indexOf(separator, startPoint);

            result.add(string.substring(startPoint, endPoint));
            startPoint = endPoint + 1;
        }
        return result;
    }
}
