/*
 * Static helpers for a device identifier, the current country coding, an 11-digit mobile number
 * check and a saved crash report. getUUID caches its result in AuthInfo, so it only derives a
 * value while that cache is empty. The identifier is an MD5 of the device ids or, when no id is
 * usable, a random value persisted per game id.
 */
package org.belvonix.ting37.pro.helper;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.LanguageUtils;

import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.belvonix.ting37.pro.bas.helper.MD5Util;
import org.belvonix.ting37.pro.bas.helper.Store;
import org.belvonix.ting37.pro.bas.helper.buff.ABuff;
import org.belvonix.ting37.pro.bas.model.AuthInfo;
import org.belvonix.ting37.pro.helper.country_code.CountryCodingV2;
import org.belvonix.ting37.pro.helper.country_code.CountryUtils;
import org.belvonix.ting37.pro.joint.LeiTing37PlayerSdk;

public class KKUtil {


    public final static String NORMAL_ANDROID_ID = "9774d56d682e549c";//一般设备的AndroidId慎选，如果取到这个id则通过下一个措施获取设备id.
    public static final String CHECK_MOBILE = "^((13[0-9])|(15[0-9])|(18[0-9])|(14[0-9])|(17[0-9])|(16[0-9])|(19[0-9]))\\d{8}$";
    public static final String CHAR_TYPE = "utf-8";
    public static final String UUID_FILE_NAME = "gameUUID.txt";



    public static String getUUID(Context context) {
        String uuId = "";
        // Derives a value only when AuthInfo holds none; later calls return the cached one
        // unchanged.
        if(TextUtils.isEmpty(AuthInfo.getUuid())) {

            String serial = Build.SERIAL;

            // Secure提供了一個名為ANDROID_ID的随机字符串(16进制64位)，该值的更新频率基于：
            // 设备恢复出厂设置
            // 设备第一次启动
            // 用户更新设备到新固件版本
            // 用户刷机更新固件
            String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);


            StringBuilder builder = new StringBuilder();
            // The fixed value in NORMAL_ANDROID_ID is rejected like an empty one, so it never
            // feeds the hash.
            if (!TextUtils.isEmpty(androidID) && !NORMAL_ANDROID_ID.equals(androidID)) {
                builder.append(androidID);
            }

            if (!TextUtils.isEmpty(serial) && !"unknown".equals(serial)) {
                builder.append(serial);
            }



            // Example: androidID "abc" with serial "unknown" hashes just "abc"; if both are
            // rejected, the random per-game fallback is used instead.
            if (TextUtils.isEmpty(builder.toString())) {
                uuId = generateUUID();
            }else{
                uuId = MD5Util.toMd5(builder.toString());
            }
            AuthInfo.setUuid(uuId);
        }else{
            uuId =  AuthInfo.getUuid();
        }
        return uuId;
    }

    private static String generateUUID() {
        // The key includes the game id, so each game keeps its own random id, and once it is
        // written, later calls read the stored value back.
        String profileKey = UUID_FILE_NAME+"-"+ LeiTing37PlayerSdk.getConfigurator().getGameId();
        String clientId = Store.getInstance().getCustomAppProfile(profileKey);
        if (TextUtils.isEmpty(clientId)) {
            String uuId = MD5Util.toMd5(UUID.randomUUID().toString());
            Store.getInstance().addCustomAppProfile(profileKey, uuId);
            return uuId;
        }
        return Store.getInstance().getCustomAppProfile(profileKey);
    }


    public static CountryCodingV2 createCurrentCountryCode() {
        // Built from the app language locale. countryShort is empty when that locale has no
        // region, and the currency fields and last argument are left empty or null.
        final Locale currentLocale = LanguageUtils.getAppContextLanguage();
        final String countryCode = CountryUtils.getCountryCodeByLanguage(currentLocale);
        final String countryLocal = currentLocale.getDisplayCountry();
        final String countryEnglish = currentLocale.getDisplayCountry(Locale.US);
        final String countryShort = currentLocale.getCountry();
        final String currencyCode = "";
        final String currencySymbol = "";
        return new CountryCodingV2(
                countryCode,
                countryShort,
                countryEnglish,
                countryLocal,
                currencyCode,
                currencySymbol,
                null);
    }




    /**
     * @return
     */
    public static boolean checkMobile(String phoneNumber) {
        // Matches exactly 11 digits: 1, then 3 to 9, then eight more. For example, "13812345678"
        // passes and "12812345678" fails. A null argument throws NullPointerException from
        // matcher.
        Pattern p = Pattern.compile(CHECK_MOBILE);
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }




    public static final String CrashSave = "WuYiUtil_CrashSave";

    /**
     * Stored under the single CrashSave key in ABuff and read back by getCrashInfo.
     */
    public static void saveCrash(String uncaughtException) {
        ABuff.get().put(CrashSave,uncaughtException);
    }

    public static String getCrashInfo(){
        return ABuff.get().getAsString(CrashSave);
    }

}
