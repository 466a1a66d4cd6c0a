package org.belvonix.ting37.pro.bas.helper

import android.os.Build
import android.text.TextUtils
import android.util.Base64
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.PhoneUtils
import com.example.game.network.ext.AppGlobals
import com.google.gson.Gson
import org.belvonix.ting37.pro.bas.boss_context.BossContext
import org.belvonix.ting37.pro.bas.model.AuthInfo
import org.belvonix.ting37.pro.bas.possess.Possess
import org.belvonix.ting37.pro.helper.KKUtil


open class ParamDecrypt {


    /**
     * Pool of 62 letters and digits that generateKey draws from; generateKey takes at most 8 of
     * them, so the pool is always large enough.
     */
    protected open val source = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"


    //加密参数
    open fun onEncrypt(url: String, param: Map<String, Any?>): Map<String, Any?> {
        val gson = Gson()
        val allParams = mutableMapOf<String, Any?>()
        allParams.putAll(param)
        // Math.random() is below 1, so the value is 0..9; for example 0.37 * 10 = 3.7 truncates to
        // 3, which is odd, so keys sort in descending order.
        val randomKey = (Math.random() * 10).toInt() //获取随机数
        //根据随机数的奇偶确定比较方式
        val isAscending = (randomKey % 2 == 0)
        //按键排序，随机数为奇数时倒序排列
        val sortParam =
            sortedMapOf<String, String?>(Comparator { o1: String?, o2: String? -> if (isAscending) (o1 ?: "").compareTo(o2?:"") else (o2?:"").compareTo(o1?:"") })
        //放入随机数
        sortParam["rand"] = randomKey.toString()
        //游戏id
        sortParam["aps"] = Possess.getInstance().gameId
        //设备ID
        sortParam["device"] = KKUtil.getUUID(AppGlobals.getContext())


        sortParam["idfa"] = DeviceUtils.getUniqueDeviceId()
        // This goes into allParams, not sortParam, so it reaches the map through the caller-param
        // loop below.
        if (url == "/auth" || url == "/authorize") allParams["onlyident"] = DeviceUtils.getUniqueDeviceId()
        //游戏id
        sortParam["game"] = Possess.getInstance().gameId ?: ""
        sortParam["isPhone"] = if (PhoneUtils.isPhone()) "1" else "0"
        //imei
        sortParam["imei"] = KKUtil.getUUID(AppGlobals.getContext())
        sortParam["phoneModel"] = if (TextUtils.isEmpty(Build.BRAND)) "" else Build.BRAND
        //设备型号
        sortParam["model"] = if (TextUtils.isEmpty(Build.MODEL)) "" else Build.MODEL
        //操作系统版本号，比如：21/24
        sortParam["androidVersion"] = Build.VERSION.SDK_INT.toString()
        //SDK版本号
        sortParam["sdkVersion"] = AppInfo.gameVersion(BossContext.getContext())
        sortParam["key"] = Possess.getInstance().gameKey
        //请求地址
        sortParam["action"] = url
        sortParam["encrypt"] = "1"
        //UID
        sortParam["uid"] = AuthInfo.userid
        //登录口令
        sortParam["token"] = AuthInfo.token
        // Caller parameters are copied last, so they replace any built-in field with the same key.
        // A null value becomes the string "null".
        for (item in allParams) {
            sortParam[item.key] = item.value.toString()
        }
        // Written after the caller params, so a caller-supplied "time" is always replaced with the
        // current Unix seconds.
        sortParam["time"] = (System.currentTimeMillis()/1000).toString()
        val signValue = StringBuilder()
        // Only values are joined, in the comparator's order, so the same fields give a different
        // signature string when "rand" flips the direction.
        sortParam.values.forEach { t ->
            signValue.append(t)
        }
        // Base64.DEFAULT wraps lines, so the newlines are stripped to keep the signature input on
        // one line.
        val baseSign = Base64.encodeToString(signValue.toString().toByteArray(Charsets.UTF_8), Base64.DEFAULT).replace("\n", "")
        // action, key and game feed the signature only; they are left out of the encrypted JSON.
        sortParam.remove("action")
        sortParam.remove("key")
        sortParam.remove("game")
        val jsonString = gson.toJson(sortParam)
        var encryptBase64String = ""
        try {
            val g = MD5Util.toMd5(Possess.getInstance().gameId)
            // Encryption runs only when the hashed game id is longer than 24 characters. The IV is
            // characters 5..23, 19 in all. Otherwise, or on any exception, the "d" field stays
            // empty.
            if (g.length > 24) {
                val k = MD5Util.toMd5(Possess.getInstance().gameKey)
                val iv = g.substring(5, 24)
                encryptBase64String = ApiCrypter.encrypt(jsonString,k,iv)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return hashMapOf<String, Any?>(
            generateKey("g") to Possess.getInstance().gameId,
            generateKey("s") to MD5Util.toMd5(baseSign),
            generateKey("d") to encryptBase64String
        )
    }


    //生成以游戏id为前缀、随机字符中嵌入tag的参数名
    protected open fun generateKey(tag: String): String {
        // Example: for gameId "1001", len 3 and shuffled letters "aQx", reversed gives [x,Q,a].
        // Position 1 becomes the tag "s", giving [x,s,a]. Reversing again appends "asx" and then
        // "1", so the result is "1001asx1". Counted from the reversed side, the tag's index in the
        // suffix is len-1-position.
        val name = StringBuilder(Possess.getInstance().gameId)
        val len = (2..8).random()
        val letters = source.toList().shuffled().subList(0, len).joinToString(separator = "").reversed()
        val position = (0 until len).random()
        val key = letters.map { it.toString() }.toMutableList()
        key[position] = tag
        name.append(key.joinToString(separator = "").reversed())
        name.append(position)
        return name.toString()
    }
}
