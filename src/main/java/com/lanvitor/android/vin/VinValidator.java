/*
 * Checks a 17-character vehicle identification code by its check digit. The input is upper-cased
 * and rejected if it is null or contains O or I. For length 17, each character's table value is
 * multiplied by the weight for its position and the products are summed. The sum modulo 11 must
 * equal the value of the ninth character, and a remainder of 10 requires X there. Any other
 * length, or any character missing from the value table, gives false.
 */
package com.lanvitor.android.vin;

import java.util.HashMap;
import java.util.Map;

public class VinValidator {

    // 1-based character position -> weight used for the check digit
    private static Map<Integer, Integer> weights = new HashMap<Integer, Integer>();

    static {
        // Weights run from 8 down to 2 for positions 1 to 7, then 10 at position 8. Position 9
        // gets 0, so the check digit adds nothing to the sum, and positions 10 to 17 run from 9
        // down to 2.
        weights.put(1, 8);
        weights.put(2, 7);
        weights.put(3, 6);
        weights.put(4, 5);
        weights.put(5, 4);
        weights.put(6, 3);
        weights.put(7, 2);
        weights.put(8, 10);
        weights.put(9, 0);
        weights.put(10, 9);
        weights.put(11, 8);
        weights.put(12, 7);
        weights.put(13, 6);
        weights.put(14, 5);
        weights.put(15, 4);
        weights.put(16, 3);
        weights.put(17, 2);
    }

    // character -> numeric value used in the weighted sum
    private static Map<Character, Integer> charValues = new HashMap<Character, Integer>();

    static {
        // Digits map to themselves. Letters map to 1 through 9 in the runs A to H, J to R and S to
        // Z, and I, O and Q have no entry, so they are rejected.
        charValues.put('0', 0);
        charValues.put('1', 1);
        charValues.put('2', 2);
        charValues.put('3', 3);
        charValues.put('4', 4);
        charValues.put('5', 5);
        charValues.put('6', 6);
        charValues.put('7', 7);
        charValues.put('8', 8);
        charValues.put('9', 9);
        charValues.put('A', 1);
        charValues.put('B', 2);
        charValues.put('C', 3);
        charValues.put('D', 4);
        charValues.put('E', 5);
        charValues.put('F', 6);
        charValues.put('G', 7);
        charValues.put('H', 8);
        charValues.put('J', 1);
        charValues.put('K', 2);
        charValues.put('M', 4);
        charValues.put('L', 3);
        charValues.put('N', 5);
        charValues.put('P', 7);
        charValues.put('R', 9);
        charValues.put('S', 2);
        charValues.put('T', 3);
        charValues.put('U', 4);
        charValues.put('V', 5);
        charValues.put('W', 6);
        charValues.put('X', 7);
        charValues.put('Y', 8);
        charValues.put('Z', 9);
    }

    public static boolean isValid(String code) {
        // Upper-casing lets lowercase letters match the table.
        String upperCode = code != null ? code.toUpperCase() : null;
        boolean isValid = false;//默认false,长度不等于17，则认为非法；长度等于17,且第9位校验位通过，最终为合法
        if (code != null && upperCode.indexOf("O") < 0 && upperCode.indexOf("I") < 0) {
            if (code.length() == 17) {
                isValid = true;//先设置为true,之后通过计权校验，若校验不正确，再改为false
                char[] cs = upperCode.toCharArray();
                int total = 0;
                for (int i = 0; i < cs.length; i++) {
                    // Any character without a table entry, such as Q or punctuation, ends
                    // validation at once.
                    if (!charValues.containsKey(cs[i])) {
                        return false;
                    }
                    total += (charValues.get(cs[i]) * weights.get(i + 1));
                }
                // Example: 11111111111111111 has value 1 at every position, so the total equals
                // the weight sum, 89. Since 89 % 11 = 1, which matches the ninth character's value
                // of 1, the code is valid.
                int remainder = total % 11;
                if (remainder == 10) {
                    isValid = cs[8] == 'X';
                } else {
                    // A letter at position 9 is compared by its table value, so with remainder 1,
                    // any of 1, A or J passes.
                    isValid = remainder == charValues.get(cs[8]);
                }
            }
            // Empty input also reaches this point with isValid still false, so every length other
            // than 17 returns false.
            if (code.equals("") || code.length() == 17) {
                return isValid;
            }
        }
        return false;
    }
}
