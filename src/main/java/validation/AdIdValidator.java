/*
 * Treats a string as valid when it is neither null nor empty.
 */
package validation;

import android.text.TextUtils;

public class AdIdValidator {

    public static boolean isValid(String adId) {
        return !TextUtils.isEmpty(adId);
    }
}
