/*
 * Static text helpers for joining strings, comparing dotted versions, lenient number parsing and
 * checks, MD5 and hex encoding, resized image URLs, URI query appending, stack trace text and
 * path-to-Uri conversion. The four resize methods share one pattern. They leave blank,
 * already-sized or non-http URLs alone, rewrite two host prefixes with replaceURL, then append a
 * size suffix whose style depends on the host. HEX_DIGITS is the only shared state and is never
 * written.
 */
package com.lanvitor.android.sdk.pureshare.util;

import android.net.Uri;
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
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 文本处理工具
 */
public class StringUtils {

    /**
     * Returns null for a null iterator, "" when empty, and the lone element unchanged (even null)
     * when there is one. Null elements add nothing but still get a separator, so a, null, b with
     * "," gives "a,,b". A null split joins without separators.
     */
    public static String join(Iterator<String> iterator, String split)
    {
        if(iterator == null)
            return null;
        if(!iterator.hasNext())
            return "";
        String first = iterator.next();
        if(!iterator.hasNext())
            return first;
        StringBuffer buf = new StringBuffer(256);
        if(first != null)
            buf.append(first);
        for(; iterator.hasNext(); buf.append(""))
        {
            if(split != null)
                buf.append(split);
            String obj = iterator.next();
            if(obj != null)
                buf.append(obj);
        }

        return buf.toString();
    }

    /**
     * Null or empty input gives ""; StringBuilder writes a null element, or a null delimiter, as
     * the text "null".
     */
    public static String stringJoin(String delimiter, Iterable<? extends CharSequence> elements) {
        StringBuilder result = null;
        if (elements == null) {
            return "";
        }
        for (CharSequence element : elements) {
            if (result != null) {
                result.append(delimiter);
            } else {
                result = new StringBuilder();
            }
            result.append(element);
        }
        if (result == null) {
            return "";
        } else {
            return result.toString();
        }
    }

    /**
     * Skips equal leading parts, then compares the first differing part as integers; if one list
     * runs out, the longer is greater. Example: "1.10" vs "1.9" gives 1, "1.0" vs "1" gives 1,
     * "1.01" vs "1.1" gives 0. A non-numeric differing part throws NumberFormatException.
     */
    public static int versionCompare(String version1, String version2) {
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        int i = 0;
        while (i < parts1.length && i < parts2.length && parts1[i].equals(parts2[i])) {
            ++i;
        }
        if (i < parts1.length && i < parts2.length) {
            return Integer.signum(Integer.valueOf(parts1[i]).compareTo(Integer.valueOf(parts2[i])));
        } else {
            return Integer.signum(parts1.length - parts2.length);
        }
    }

    /**
     * 首字母大写
     *
     * @param word 被转换的单词
     * @return 首字母大写的单词
     */
    public static String capitalize(final String word) {
        if (TextUtils.isEmpty(word)) {
            return "";
        }

        char firstChar = word.charAt(0);
        // A word that already starts upper-case is returned as is; only the first character is
        // changed, and the rest keeps its case.
        if (Character.isUpperCase(firstChar)) {
            return word;
        }

        return Character.toUpperCase(firstChar) + word.substring(1);
    }

    /**
     * 计算文件的md5值
     *
     * @param file 拟计算文件
     * @return 4*32位文件md5值
     */
    public static String md5sum(final File file) {
        int size;
        byte[] buffer = new byte[1024];

        try {
            // Reads in 1 KB chunks until read returns -1; toHexString renders the digest as 32
            // upper-case hex digits.
            InputStream is = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");

            while ((size = is.read(buffer)) > 0) {
                digest.update(buffer, 0, size);
            }

            is.close();

            return toHexString(digest.digest());
        } catch (Exception e) {
            // Any failure, such as a missing file, returns the current time in milliseconds as a
            // decimal string instead of a hash.
            return "" + System.currentTimeMillis();
        }
    }

    private static final char[] HEX_DIGITS
        = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * 将字节数组转为16进制字符串
     *
     * @param bytes 被转换的字节数组
     * @return 16进制字符串
     */
    public static String toHexString(final byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask and unsigned shift take the high nibble without sign extension, so byte -1
            // becomes "FF" and 0x0A becomes "0A".
            sb.append(HEX_DIGITS[(b & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b & 0xf]);
        }

        return sb.toString();
    }

    /**
     * test str is number
     *
     * @param str the string
     * @return true if number,otherwise false
     */
    public static boolean isNumeric(final String str) {
        // Unsigned decimal only: "12" and "3.5" match, while "-1", "1." and ".5" do not; a null
        // argument throws.
        return str.matches("\\d+(\\.\\d+)?");
    }

    public static String resizeImgURL(String origin_url) {
        if (TextUtils.isEmpty(origin_url))
            return "";

        // 不处理包含'@'的url
        if (origin_url.contains("@"))
            return origin_url;
        // 不处理包含'?x-oss-process'的url
        if (origin_url.contains("?x-oss-process"))
            return origin_url;

        if (origin_url.contains("?imageView"))
            return origin_url;

        if (!origin_url.startsWith("http"))
            return origin_url;

        String result = replaceURL(origin_url);

        // The image host and the cloud-storage host take the @ suffix style; every other host gets
        // an imageView2 query suffix, here fixed at 225 by 170.
        if (result.startsWith("http://img.company.example/") || result.contains("aliyuncs.com")) {
            result += "@225w_170h_1e_1c_2o";
        } else {
            result += "?imageView2/1/w/225/h/170";
        }

        return result;
    }

    /**
     * 按照指定的w,h处理图片
     * @param origin_url
     * @param w
     * @param h
     * @return
     */
    public static String resizeImgURL(String origin_url, int w, int h) {
        if (TextUtils.isEmpty(origin_url))
            return "";

        // 不处理包含'@'的url
        if (origin_url.contains("@"))
            return origin_url;
        // 不处理包含'?x-oss-process'的url
        if (origin_url.contains("?x-oss-process"))
            return origin_url;

        if (origin_url.contains("?imageView"))
            return origin_url;

        if (!origin_url.startsWith("http"))
            return origin_url;

        // Example with w 300 and h 200: an image-host URL gains "@300w_200h_1e_1c_2o", and any
        // other host gains "?imageView2/1/w/300/h/200".
        String result = replaceURL(origin_url);

        if (result.startsWith("http://img.company.example/") || result.contains("aliyuncs.com")) {
            result += "@"+w+"w_"+h+"h_1e_1c_2o";
        } else {
            result += "?imageView2/1/w/"+w+"/h/"+h;
        }

        return result;
    }

    /**
     * 微信分享使用的图片，大小为150*150，请勿修改
     *
     * @param originUrl 原始的URL，可能是图片本地路径
     * @return 分享使用的图片地址
     */
    public static String resizeImgShareURL(final String originUrl) {
        if (TextUtils.isEmpty(originUrl)) {
            return "";
        }

        // 不处理包含'@'的url
        if (originUrl.contains("@")) {
            return originUrl;
        }
        // 不处理包含'?x-oss-process'的url
        if (originUrl.contains("?x-oss-process")) {
            return originUrl;
        }

        if (originUrl.contains("?imageView")) {
            return originUrl;
        }

        if (!originUrl.startsWith("http")) {
            return originUrl;
        }

        String result = replaceURL(originUrl);

        if (result.startsWith("http://img.company.example/") || result.contains("aliyuncs.com")) {
            result += "@150w_150h_1e_1c_2o";
        } else {
            result += "?imageView2/1/w/150/h/150";
        }

        return result;
    }

    public static String resizeImgURLFixSide(String origin_url,int w, int h) {
        if (TextUtils.isEmpty(origin_url))
            return "";

        // 不处理包含'@'的url
        if (origin_url.contains("@"))
            return origin_url;
        // 不处理包含'?x-oss-process'的url
        if (origin_url.contains("?x-oss-process"))
            return origin_url;

        if (origin_url.contains("?imageView"))
            return origin_url;

        if (!origin_url.startsWith("http"))
            return origin_url;

        String result = replaceURL(origin_url);

        if (result.startsWith("http://img.company.example/") || result.contains("aliyuncs.com")) {
            // A side of 0 or less is dropped. Example on the image host: w 300 with h 0 gives
            // "@300w_2o.src", and both 0 give "@2o.src".
            result += "@" + (w>0 ? w + "w_" : "") + (h>0 ? h + "h_" : "") + "2o.src";
        } else {
            // Elsewhere, two positive sides use mode 1 with both sizes; otherwise mode 0 carries
            // only the positive side, so w 300 with h 0 gives "?imageView2/0/w/300".
            if (w>0 && h > 0) {
                result += "?imageView2/1/w/" + w + "/h/" + h;
            } else {
                result += "?imageView2/0" + (w > 0 ? "/w/" + w : "" ) + (h > 0 ? "/h/" + h : "" );
            }
        }

        return result;
    }

    public static String replaceURL(String originStr) {
        // Plain text replacement of two host prefixes with the image host, wherever they occur;
        // the resize methods call it before testing for that host. A null argument throws.
        String result = originStr.replace("http://oss.company.example/",
            "http://img.company.example/");
        result = result.replace("http://f.company.example/", "http://img.company.example/");
        return result;
    }

    public static Boolean convertToBoolean(Object obj, Boolean def) {
        // Null or blank input gives def; otherwise Boolean.valueOf yields true only for "true" in
        // any letter case, so "yes" or "1" give false.
        if (obj == null || "".equals(obj.toString().trim())) {
            return def;
        } else {
            try {
                return Boolean.valueOf(obj.toString());
            } catch (Exception e) {
                return def;
            }
        }
    }

    /**
     * 封装的 转换 字符 为 int 类型 的 方法；
     *
     * @param obj
     *         待转换的 object
     * @param def
     *         转换过程中发生异常 时的默认值
     * @return 转换后的 int 类型值
     */
    public static int convertToInt(Object obj, int def) {
        if (obj == null || "".equals(obj.toString().trim())) {
            return def;
        } else {
            try {
                // Tries an integer parse first, then a double parse truncated toward zero. "12"
                // gives 12, "-3.9" gives -3, and " 5 " gives 5 because Double.valueOf tolerates
                // the spaces. "3000000000" gives Integer.MAX_VALUE, and "abc" gives def.
                return Integer.valueOf(obj.toString());
            } catch (Exception e) {
                try {
                    return (new Double(Double.valueOf(obj.toString()))).intValue();
                } catch (Exception e2) {
                    return def;
                }
            }
        }
    }

    /**
     * 计算百分比，取整
     *
     * @param selectCount 选择数量
     * @param totalCount 总数量
     * @return 百分比
     */
    public static int calPercent(final int selectCount, final int totalCount) {
        // Integer division truncates, so 1 of 3 gives 33; totalCount 0 throws ArithmeticException,
        // and selectCount above about 21 million overflows before dividing.
        return selectCount * 100 / totalCount;
    }

    public static boolean isNumber(final String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        // "1e5" and "NaN" parse as doubles but contain no dot, so both are rejected here.
        return isInteger(str) || isDouble(str);
    }

    /**
     * 是否是Integer类型
     *
     * @param str 字符串
     * @return Integer类型
     */
    public static boolean isInteger(final String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 是否是double类型
     *
     * @param str 字符串
     * @return double类型
     */
    public static boolean isDouble(final String str) {
        try {
            Double.parseDouble(str);
            // A successful parse still counts only when the text has a dot, so "5" is an integer
            // here, not a double.
            return str.contains(".");
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String appendUri(final String uri, final String appendQuery) {
        try {
            // A URI without a query gains "?a=1" for "a=1", an existing query "x=2" becomes
            // "x=2&a=1", and the fragment is kept. Unparseable input is returned unchanged after
            // its stack trace is printed.
            URI oldUri = new URI(uri);

            String newQuery = oldUri.getQuery();
            if (newQuery == null) {
                newQuery = appendQuery;
            } else {
                newQuery += "&" + appendQuery;
            }

            URI newUri = new URI(oldUri.getScheme(), oldUri.getAuthority(),
                oldUri.getPath(), newQuery, oldUri.getFragment());

            return newUri.toString();
        } catch (URISyntaxException ex) {
            ex.printStackTrace();
        }
        return uri;
    }

    /**
     * 将"-"转换成"_"
     * @param payWay
     * @return
     */
    public static String replaceCenterLineToBottom(String payWay) {
        if (!TextUtils.isEmpty(payWay)) {
            // Replaces every hyphen, so "a-b-c" becomes "a_b_c"; null or empty input gives "".
            return payWay.replaceAll("\\-", "_");
        }
        return "";
    }

    /**
     * 返回异常栈对应的字符串
     *
     * @param t 异常栈
     *
     * @return 异常栈字符串
     */
    public static String getStackTraceString(final Throwable t) {
        if (t == null) {
            return "";
        }

        // 检测是UnknownHostException则不打印异常栈
        Throwable tmpThrowable = t;
        // Walks the whole cause chain; an UnknownHostException anywhere in it yields "" instead of
        // a trace.
        while (tmpThrowable != null) {
            if (tmpThrowable instanceof UnknownHostException) {
                return "";
            }
            tmpThrowable = tmpThrowable.getCause();
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);

        pw.flush();
        return sw.toString();
    }

    public static ArrayList<Uri> convertUrlToUri(ArrayList<String> picUrls) {
        if(picUrls == null || picUrls.size() > 9) return null;
        ArrayList<Uri> uris = new ArrayList<Uri>(picUrls.size());
        for (int i = 0; i < picUrls.size(); i++) {
            String picUrl = picUrls.get(i);
            if(picUrl.startsWith("file://")) {
                uris.add(Uri.parse(picUrl));
                continue;
            }
            File f =new File(picUrl);
            uris.add(Uri.fromFile(f));
        }
        return uris;
    }

}
