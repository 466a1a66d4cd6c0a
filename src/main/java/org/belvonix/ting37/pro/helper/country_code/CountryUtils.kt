/*
 * Maps a locale's region to its international calling code through libphonenumber's
 * PhoneNumberUtil.
 */
package org.belvonix.ting37.pro.helper.country_code

import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale

object CountryUtils {
    /** The calling code of the locale's country ("86" for China), or "" when it has none. */
    @JvmStatic
    fun getCountryCodeByLanguage(locale: Locale): String =
        PhoneNumberUtil.getInstance().getCountryCodeForRegion(locale.country).takeIf { it > 0 }?.toString() ?: ""
}
