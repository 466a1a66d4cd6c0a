/*
 * An immutable record of one country's calling code, short code, names, currency and flag. All
 * fields are public and final and are set only by the constructor, and nulls are stored as given.
 */
package org.belvonix.ting37.pro.helper.country_code;

/**
 * A country: its calling code, short code, English and local names, and currency.
 */
public class CountryCodingV2 {

    public final String countryCode;
    public final String countryShort;
    public final String countryEnglish;
    public final String countryLocal;
    public final String currencyCode;
    public final String currencySymbol;
    public final String flag;

    /**
     * Arguments come in field order and are stored without any checks.
     */
    public CountryCodingV2(String countryCode, String countryShort, String countryEnglish, String countryLocal,
                           String currencyCode, String currencySymbol, String flag) {
        this.countryCode = countryCode;
        this.countryShort = countryShort;
        this.countryEnglish = countryEnglish;
        this.countryLocal = countryLocal;
        this.currencyCode = currencyCode;
        this.currencySymbol = currencySymbol;
        this.flag = flag;
    }
}
