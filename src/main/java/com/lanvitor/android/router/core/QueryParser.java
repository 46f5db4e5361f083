/*
 * Turns a URL query into a nested tree of parameters. splitQuery cuts the query into a flat list
 * alternating names and values. parseParams splits each bracketed name into a path of keys, trims
 * and optionally URL-decodes the value, and putValue walks or grows a tree of LinkedHashMaps and
 * ArrayLists along that path. Whether a new node is a list or a map depends on whether the
 * following key is all digits, and paths that do not fit the tree raise exceptions.
 */
package com.lanvitor.android.router.core;

import android.support.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class QueryParser {
    static List<Object> newList() {
        return new ArrayList<>();
    }

    static Map<String, Object> newMap() {
        return new LinkedHashMap<>();
    }

    /**
     * 解析url中的键值对（a=1&b=&c=)得出分层次的请求参数
     * 1.所有的key允许包含中括号，中括号中的内容为序号或者键
     * 2.没有等号的项，值为null
     * 3.如果是数组，必须按顺序定义，如<del>a[1]=1&a[]=1</del>
     * 4.定义不一致抛出异常，如，相同的key，后续再出现bracket认为是数组，而之前不是；key[]或者key[12]两用；层次对应不上；
     * 5.name不允许为空，否则认为格式错误。对下标为空(markId[])，仅支持最后一级列表
     */
    public static Map<String, Object> parseParams(List<String> nameAndValues, boolean decode) {
        // Names and values come in pairs, so an odd count is rejected.
        if ((nameAndValues.size() & 1) != 0) {
            throw new IllegalArgumentException("nameAndValues.size() must be even");
        }
        Map<String, Object> params = newMap();
        for (int i = 0, size = nameAndValues.size(); i < size; i += 2) {
            String key = nameAndValues.get(i).trim();
            String value = nameAndValues.get(i + 1) == null ? null : nameAndValues.get(i + 1).trim();

            List<String> keys = new java.util.ArrayList<>();

            // 每次从上一个']'之后继续查找'['
            for (int begin = key.indexOf('['), next; begin >= 0; begin = key.indexOf('[', next + 1)) {
                // Example: "a[0][x]" gives keys [a, 0, x], and a name without '[' stays one key;
                // next is -1 only when a '[' has no ']' after it.
                next = key.indexOf(']', begin + 1);
                if (next <= 0) {
                    throw new IllegalArgumentException("bracket not in couples");
                }
                if (keys.size() == 0) {
                    keys.add(key.substring(0, begin));
                }
                keys.add(key.substring(begin + 1, next));
            }

            if (keys.size() == 0) {
                keys.add(key);
            }
            // Only the value is decoded, and only after trimming; the key is used as given.
            if (value != null && decode) {
                value = decodeUrl(value);
            }
            putValue(params, keys, value);
        }
        return params;
    }

    /**
     * 解析好的键值放入树中
     */
    static void putValue(Map<String, Object> params, List<String> keys, @Nullable String value) {
        // Walks every key but the last, descending into or creating one container per key, then
        // stores the value under the last key. Example: a[0][x]=1 on an empty tree: "a" is new and
        // "0" is digits, so a list is made; index 0 equals the list size and "x" is not digits, so
        // a map is appended; x is put into it, giving {a=[{x=1}]}.
        Object parent = params;
        for (int j = 0; j < keys.size() - 1; j++) {
            String name = keys.get(j);
            if (parent instanceof Map) {
                //key是元素
                Map map = (Map) parent;
                if (map.containsKey(keys.get(j))) {
                    parent = map.get(name);
                    if (parent == null) {
                        throw new IllegalArgumentException();
                    } else {
                        // An existing value is reused as it is; if it is a plain string the walk
                        // fails later, so "a=1&a[b]=2" ends in UnsupportedOperationException.
                        continue;
                    }
                } else {
                    if (isDigits(keys.get(j + 1))) {
                        parent = newList();
                    } else {
                        parent = newMap();
                    }
                    map.put(name, parent);
                }
            } else if (parent instanceof List) {
                List list = (List) parent;

                if (isDigits(name)) {
                    int index;
                    // isDigits accepts the empty string, so an empty index only gets caught here.
                    if (name.isEmpty()) {
                        throw new IllegalArgumentException("path cannot be empty");
                    }
                    // An index too large for an int throws NumberFormatException. Below the list
                    // size an element is reused, equal to it one is appended, beyond it the call
                    // throws, so a[1][x] before any a[0][...] fails.
                    index = Integer.valueOf(name);

                    //only can update value
                    if (index < list.size()) {
                        parent = list.get(index);
                        if (parent == null) {
                            throw new IllegalArgumentException();
                        }
                        continue;
                    } else if (index == list.size()) {
                        if (isDigits(keys.get(j + 1))) {
                            parent = newList();
                        } else {
                            parent = newMap();
                        }
                        list.add(parent);
                    } else {
                        throw new IllegalArgumentException("you must create array element one by one");
                    }
                } else {
                    throw new IllegalArgumentException("it's an array");
                }
            } else {
                throw new IllegalArgumentException("not a supported Collection");
            }
        }
        // A map needs a non-empty last name and overwrites an earlier value of that key; a list
        // needs an empty one and appends. Example: "a[]=1&a[]=2" gives {a=[1, 2]}, while a[0]=1 is
        // rejected.
        String name = keys.get(keys.size() - 1);
        if (parent instanceof Map) {
            Map map = (Map) parent;
            if (!name.isEmpty()) {
                map.put(name, value);
            } else {
                throw new IllegalArgumentException("map must specify a name of key");
            }
        } else {
            if (parent instanceof List) {
                List list = (List) parent;
                if (name.isEmpty()) {
                    list.add(value);
                } else {
                    throw new IllegalArgumentException("list cannot specify name");
                }
            } else {
                throw new UnsupportedOperationException("cannot override this value");
            }
        }
    }

    /**
     * 以UTF-8进行url-decode
     */
    public static String decodeUrl(String str) {
        try {
            // URLDecoder also turns '+' into a space and throws IllegalArgumentException on a
            // broken %-escape; every Java platform must support UTF-8, so the catch is not
            // expected to run.
            return URLDecoder.decode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("never happens");
        }
    }

    /**
     * 将请求参数拆分为键值列表
     * a=1&b=&c=----> {a=1,b=,c=}<br>
     * a&c&b=2 ----> {a=null,c=null,b=2}
     */

    public static List<String> splitQuery(String query) {
        List<String> result = new java.util.ArrayList<>();
        if (query.length() == 0) {
            return result;
        }
        // An empty piece, as after a trailing '&' or between "&&", is skipped. Example: "a=1&"
        // gives ["a", "1"].
        for (int pos = 0, end; pos <= query.length(); pos = end + 1) {
            end = query.indexOf('&', pos);
            if (end == -1) {
                end = query.length();
            }
            if (end == pos) {
                continue;
            }

            // The first '=' after pos counts only inside this piece: "a&b=2" gives [a, null, b,
            // 2], and "a=b=c" gives [a, b=c].
            int separator = query.indexOf('=', pos);
            if (separator == -1 || separator > end) {
                result.add(query.substring(pos, end));
                result.add(null); // There is no '=' so the query parameter has no value.
            } else {
                result.add(query.substring(pos, separator));
                result.add(query.substring(separator + 1, end));
            }
        }
        return result;
    }

    /**
     * Returns true if this string is composed of only decimal digits.
     */
    private static boolean isDigits(CharSequence str) {
        // The empty string passes, which is why an empty bracket makes putValue choose a list;
        // only ASCII 0 to 9 count.
        for (int i = 0, len = str.length(); i < len; i++) {
            char c = str.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }
}
