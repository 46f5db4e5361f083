/*
 * Static helpers for strings: joining, comparing dotted versions, hex MD5 of a file, number
 * checks, lenient conversions, query appending, stack-trace text and image URL rewriting. The
 * image methods follow one path. checkUrl rejects blank URLs, non-http URLs and URLs that already
 * carry parameters; these come back unchanged. replaceURL then maps two host prefixes onto one
 * image host, and a host test picks either an "@..." suffix or an "?imageView2/..." query. The
 * methods share no mutable state, and HEX_DIGITS is the only field.
 */
package com.lanvitor.fengche.lib.base.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.Iterator;

/**
 * 字符串相关处理的工具类
 */
public class StringUtils {

    /**
     * 以指定分隔符把字符串集合拼接成一个字符串
     *
     * @param iterator  字符串集合
     * @param separator 分隔符
     * @return 拼接成一个的字符串
     */
    public static String join(Iterator<String> iterator,
                       String separator) {
        // handle null, zero and one elements before building a buffer
        if (iterator == null) {
            // A null iterator gives null, unlike stringJoin, which gives "" for null input. An
            // empty iterator gives "", and a single element is returned as is, even when it is
            // null.
            return null;
        }
        if (!iterator.hasNext()) {
            return "";
        }
        String first = iterator.next();
        if (!iterator.hasNext()) {
            return first;
        }

        // two or more elements
        StringBuffer buf = new StringBuffer(256); // Java default is 16, probably too small
        // Null elements add no text, but their separators are still written, so ["a", null, "b"]
        // with "," becomes "a,,b". A null separator is simply left out.
        if (first != null) {
            buf.append(first);
        }

        while (iterator.hasNext()) {
            if (separator != null) {
                buf.append(separator);
            }
            String obj = iterator.next();
            if (obj != null) {
                buf.append(obj);
            }
        }
        return buf.toString();
    }

    public static String stringJoin(String delimiter, Iterable<? extends CharSequence> elements) {
        if (null == elements) {
            return "";
        }
        // The builder is created on the first element, so the delimiter goes only between
        // elements; an empty Iterable leaves it null and yields "". StringBuilder writes a null
        // delimiter or a null element as the text "null".
        StringBuilder joiner = null;
        for (CharSequence cs : elements) {
            if (null != joiner) {
                joiner.append(delimiter);
            } else {
                joiner = new StringBuilder();
            }
            joiner.append(cs);
        }
        if (null == joiner) {
            return "";
        }
        return joiner.toString();
    }

    /**
     * 版本比较
     *
     * @return 版本比较结构: 1表示第一版本大于第二版本, -1表示第一版本小于第二版本, 0表示两个版本相等
     */
    public static int versionCompare(String str1, String str2) {
        // split takes a regular expression, so the dot is escaped; unescaped, it would match every
        // character.
        String[] vals1 = str1.split("\\.");
        String[] vals2 = str2.split("\\.");
        int i = 0;
        //跳过相同的部分开始比较
        while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
            i++;
        }

        // Parts are compared as numbers at the first one that differs: "1.2.10" vs "1.2.9" skips 1
        // and 2, then 10 > 9 gives 1. A part that is not an integer makes Integer.valueOf throw
        // NumberFormatException.
        if (i < vals1.length && i < vals2.length) {
            int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
            return Integer.signum(diff);
        } else {
            // All shared parts are equal here, so the longer list wins: "1.2" vs "1.2.0" gives -1,
            // and lists of equal length give 0.
            return Integer.signum(vals1.length - vals2.length);
        }
    }

    /**
     * 字符串首字母转大写
     *
     * @param s 原字符串
     * @return 首字母大写的的字符串
     */
    public static String capitalize(String s) {
        // Null or empty input yields "", never null.
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        // Only the first character changes, so "abc" becomes "Abc". A digit or other non-letter
        // passes through Character.toUpperCase unchanged.
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * 获取文件的MD5sum
     *
     * @param file 获取MD5的文件对象
     * @return 输入文件的MD5
     */
    public static String md5sum(File file) {
        byte[] buffer = new byte[1024];
        int len;
        InputStream fis = null;

        try {
            fis = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The file is read in 1024-byte chunks, and each chunk updates the digest. read
            // returns -1 at end of file, which ends the loop.
            while ((len = fis.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            fis.close();
            // The result is 32 upper-case hex characters, two for each of the 16 digest bytes.
            return toHexString(digest.digest());
        } catch (Exception e) {
            try {
                if (fis != null) fis.close();
            } catch (Exception ignored) {
            }
            return System.currentTimeMillis() + "";
        }
    }

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte element : b) {
            // The byte is widened with sign extension, so it is masked to bits 4-7 before the
            // shift to get an index from 0 to 15. For example, 0x3C gives '3' then 'C', and -1
            // gives "FF".
            sb.append(HEX_DIGITS[(element & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[element & 0x0f]);
        }
        return sb.toString();
    }


    public static boolean isNumeric(String numStr) {
        // Only unsigned decimals with an optional fraction match: "12" and "12.5" pass, while
        // "-1", ".5" and "1e3" fail. A null argument throws.
        return numStr.matches("\\d+(\\.\\d+)?");
    }

    /**
     * 获取压缩后的图片
     */
    public static String resizeImgURL(String url) {
        if (!checkUrl(url)) {
            return url;
        }
        url = replaceURL(url);
        // The width 225 and height 170 are fixed here; the overload below puts its arguments in
        // the same positions.
        if (url.startsWith("http://img.cars.example/") || url.contains("aliyuncs.com"))
            return url + "@225w_170h_1e_1c_2o";
        return url + "?imageView2/1/w/225/h/170";
    }

    /**
     * 获取压缩后的图片
     */
    public static String resizeImgURL(String url, int width, int height) {
        if (!checkUrl(url)) {
            return url;
        }
        url = replaceURL(url);
        if (url.startsWith("http://img.cars.example/") || url.contains("aliyuncs.com"))
            return url + "@" + width + "w_" + height + "h_1e_1c_2o";

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(url).append("?imageView2/1/w/").append(width).append("/h/").append(height);
        return urlBuilder.toString();
    }

    /**
     * 获取压缩后的图片
     * @param url
     * @return
     */
    public static String resizeImgShareURL(String url){
        if (!checkUrl(url)){
            return url;
        }
        url = replaceURL(url);
        // This share variant differs from resizeImgURL only in its fixed 150 by 150 size.
        if (url.startsWith("http://img.cars.example/") || url.contains("aliyuncs.com"))
            return url + "@150w_150h_1e_1c_2o";
        else
            return url + "?imageView2/1/w/150/h/150";
    }
    /**
     * 获取一组定边的图片
     * @param url
     * @param width
     * @param height
     * @return
     */
    public static String resizeImgURLFixSide(String url, int width, int height) {
        if (!checkUrl(url)) {
            return url;
        }
        url = replaceURL(url);
        // In the "@" form, only positive dimensions are written: width 300 and height 0 give
        // "@300w_2o.src".
        if (url.startsWith("http://img.cars.example/") || url.contains("aliyuncs.com")) {
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            sb.append("@");
            if (width > 0) {
                sb.append(width + "w_");
            }
            if (height > 0) {
                sb.append(height +"h_");
            }
            sb.append("2o");
            sb.append(".src");
            return sb.toString();
        }

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(url);
        // In the query form, two positive dimensions use "imageView2/1" with both. Otherwise
        // "imageView2/0" carries whichever one is positive, and with neither positive the suffix
        // is just "?imageView2/0".
        if (width > 0 && height > 0) {
            urlBuilder.append("?imageView2/1/w/").append(width).append("/h/").append(height);
            return urlBuilder.toString();
        }
        urlBuilder.append("?imageView2/0");
        if (width > 0) {
            urlBuilder.append("/w/").append(width);
        }

        if (height > 0) {
            urlBuilder.append("/h/").append(height);
        }
        return urlBuilder.toString();
    }

    /**
     * 为图片链接追加自动旋转参数
     */
    public static String imageAutoDirection(String url) {
        if (!checkUrl(url)) {
            return url;
        }
        url = replaceURL(url);
        if (url.startsWith("http://img.cars.example/") || url.contains("aliyuncs.com")) {
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            sb.append("@");
            sb.append("4096w_4096h_0e_1l_2o");
            sb.append(".src");
            return sb.toString();
        }
        // URLs on other hosts get no rotation suffix; they come back with only their prefix
        // rewritten.
        return url;
    }

    /**
     * Returning false keeps the image methods from adding a second processing suffix to a URL. It
     * also keeps them off blank or non-http input.
     */
    private static boolean checkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.contains("@")) { // 判断是否已添加过 @
            return false;
        }
        if (url.contains("?x-oss-process")) {
            return false;
        }
        if (url.contains("?imageView")) {
            return false;
        }
        // The "http" prefix test also admits https URLs. Relative paths and other schemes are
        // returned untouched.
        if (!url.startsWith("http")) {
            return false;
        }
        return true;
    }
    public static String replaceURL(String url) {
        // String.replace is literal and replaces every occurrence, so either prefix becomes the
        // image host.
        return url.replace("http://oss.cars.example/", "http://img.cars.example/").replace("http://f.cars.example/", "http://img.cars.example/");
    }

    public static Boolean convertToBoolean(Object value, Boolean defaultValue) {
        if (value == null || "".equals(value.toString().trim())) {
            return defaultValue;
        }
        try {
            // Boolean.valueOf gives true only for "true" in any letter case. Any other text, such
            // as "yes" or " true ", gives false; the default is used only for null or blank input.
            return Boolean.valueOf(value.toString());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int convertToInt(Object value, int defaultValue) {
        if (value == null || "".equals(value.toString().trim())) {
            return defaultValue;
        }
        try {
            // Integer.valueOf does not trim, so " 12" fails here, but Double.valueOf trims and
            // returns 12. "12.7" also falls through and is truncated to 12, and "abc" gives the
            // default.
            return Integer.valueOf(value.toString());
        } catch (Exception e) {
            try {
                Double d = Double.valueOf(value.toString());
                return d.intValue();
            } catch (Exception e2) {
                // ignore
            }

            return defaultValue;
        }
    }

    /**
     * <p>功能描述：计算百分比
     */
    public static int calPercent(int num, int deno) {
        // Integer division truncates, so 1 of 3 gives 33. A deno of 0 throws ArithmeticException.
        return (num * 100) / deno;
    }

    /**
     * 数字判断：包含整数，浮点数
     * @param str
     * @return
     */
    public static boolean isNumber(String str) {
        // The emptiness check keeps null away from both parse calls. "-3" passes as an integer and
        // "2.5" as a double.
        return !TextUtils.isEmpty(str) && (isInteger(str) || isDouble(str));
    }

    /**
     * 整数判断
     * @param str
     * @return
     */
    public static boolean isInteger(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 浮点数判断
     * @param str
     * @return
     */
    public static boolean isDouble(String str) {
        try {
            Double.parseDouble(str);
            // A value that parses but has no dot, such as "1e5" or "NaN", is not counted as a
            // double; "1.0" is.
            return str.contains(".");
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 向uri的查询部分追加参数
     * @param uri uri
     * @param param 如： userId=12
     */
    public static String appendUri(String uri, String param) {
        try {
            // 最后需重新生成uri，所以使用URI获取http scheme，authority，fragment等的url
           URI u = new URI(uri);
            // getRawQuery keeps the existing query as written (%26, %3D and %2B stay escaped). The
            // parameter alone goes through the quoting constructor, which quotes characters
            // illegal in a URI.
            String query = u.getRawQuery();
            param = new URI(null, null, null, param, null).getRawQuery();
            if (query != null) {
                // The parameter is appended after '&'. Without an existing query it becomes the
                // whole query.
                query += "&" + param;
            } else {
                query = param;
            }
            // encodedQuery replaces the whole query with the already escaped text. Scheme,
            // authority, path and fragment are kept from the original string.
            return android.net.Uri.parse(uri).buildUpon().encodedQuery(query).build().toString();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * 将'-'、'－'替换为'_'
     * @param str
     * @return
     */
    public static String replaceCenterLineToBottom(String str) {
        // Both the ASCII hyphen and its full-width form become underscores; null or empty input
        // yields "".
        return !TextUtils.isEmpty(str) ? str.replaceAll("\\-", "_").replaceAll("\uff0d", "_") : "";
    }

    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        // The cause chain is walked, so a host-lookup failure wrapped inside another exception
        // also gives "".
        for (Throwable t = tr; t != null; t = t.getCause()) {
            if (t instanceof UnknownHostException) {
                return "";
            }
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        // Flushing pushes any text still held by the PrintWriter into the StringWriter before it
        // is read.
        pw.flush();
        return sw.toString();
    }
}
