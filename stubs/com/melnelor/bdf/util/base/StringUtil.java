// Stand-in for the maker's util library, which can't be had here: only the member this project calls.
package com.melnelor.bdf.util.base;

import org.springframework.util.StringUtils;

public class StringUtil {
    public static boolean isNotBlank(String text) {
        return StringUtils.hasText(text);
    }
}
