/*
 * Formats red, green and blue components as a lowercase "#rrggbb" string, padding any one-digit
 * hex part with a leading zero; for example 10, 255, 0 gives "#0aff00".
 */
package com.altano.base.utils;

public class ColorUtil {
    public static String toHexString(int r,int g,int b) {
        StringBuilder su = new StringBuilder();
        String rs = Integer.toHexString(r);
        String gs = Integer.toHexString(g);
        String bs = Integer.toHexString(b);
        su.append("#");
        if (rs.length() == 1){
            su.append("0");
        }
        su.append(rs);
        if (gs.length() == 1){
            su.append("0");
        }
        su.append(gs);
        if (bs.length() == 1){
            su.append("0");
        }
        su.append(bs);

        return su.toString();
    }
}
