// Stand-in for the maker's util library, which can't be had here: only the member this project calls.
package com.melnelor.bdf.util.ext;

import org.springframework.util.StringUtils;

public class WebUtil {
    /**
     * Joins the two with exactly one "/" between them.
     */
    public static String concatUrl(String prefix, String path) {
        return StringUtils.trimTrailingCharacter(prefix, '/') + "/" + StringUtils.trimLeadingCharacter(path, '/');
    }
}
