/*
 * Saves and reloads lists of OnLineMsgBean through LitePal, one row per index id. A list is stored
 * as a single JSON string in an OnLineMsgBeanWrapper row. On reading, that string is parsed back,
 * and the concrete bean class for each element is chosen by matching its itemType against
 * OnLineMsgBean.modelList(). Both public calls are asynchronous: a save only logs its result, and
 * a find passes the list to a callback.
 */
package org.belvonix.ting37.pro.domus.data_base

import android.util.Log
import com.blankj.utilcode.util.GsonUtils
import com.example.litepal.crud.LitePalSupport
import com.example.litepal.withKotlin.LitePal
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.belvonix.ting37.pro.ritual.sub_page.service.sub_page.on_line.msg_list.bean.OnLineMsgBean

/**
 * 工具类
 */
class LitePalHelper {

    companion object {


        private const val TAG = "LitePalHelper"

        @Volatile
        private var mInstance: LitePalHelper? = null


        /**
         * Synchronized so concurrent first calls cannot each build an instance; the first call
         * creates it and later calls return the same one.
         */
        @Synchronized
        fun withLitePalHelper(): LitePalHelper {

            if (mInstance == null) {

                mInstance = LitePalHelper()
            }

            return mInstance as LitePalHelper
        }
    }


    fun saveOnLineMsg(mId:String, messages: Collection<OnLineMsgBean>) {

        // The "indexId = ?" condition makes LitePal update the row already holding mId, or insert
        // one if none exists, so a save replaces the whole stored list for that id.
        OnLineMsgBeanWrapper().setIndexId(mId).setData(GsonUtils.toJson(messages)).saveOrUpdateAsync("indexId = ?",mId).listen {
            Log.d(TAG, "saveOnLineMsg: it $it")
        }

    }

    fun findOnLineMsg(mId: String, res: (List<OnLineMsgBean>) -> Unit) {

        val messages = mutableListOf<OnLineMsgBean>()

        Log.d(TAG, "findOnLineMsg: mId $mId")

        LitePal.where("indexId = ?",mId).findAsync(OnLineMsgBeanWrapper::class.java).listen {

            Log.d(TAG, "findOnLineMsg: it $it")

            // When no row matches, nothing is parsed and the callback still receives the empty
            // list.
            if(it.isNotEmpty()) {

                it.first().data.also {

                    Log.d(TAG, "findOnLineMsg: $it")

                    try {

                        val jsonElement = JsonParser().parse(it)

                        if(jsonElement is JsonArray) {

                            for (element in jsonElement) {

                                if(element is JsonObject) {


                                    // An element without itemType throws here, and the catch below
                                    // ends parsing, keeping the elements already added.
                                    val itemType = element.get("itemType").asInt

                                    // Elements whose itemType matches no model are skipped; if
                                    // several models share a type, the last one in modelList wins.
                                    OnLineMsgBean.modelList().lastOrNull {

                                        itemType == it.itemType

                                    }?.let { model ->


                                        val message: OnLineMsgBean = GsonUtils.fromJson(GsonUtils.toJson(element), model.javaClass)

                                        messages.add(message)

                                    }
                                }


                            }
                        }
                    } catch (e: Exception) {

                        e.printStackTrace()

                    }
                }
            }

            // Runs inside the async listener, whether a row was found or not, and whether parsing
            // failed or not.
            res(messages)
        }
    }


    private fun baseSave(support: LitePalSupport) {


        support.saveOrUpdate()

        support.saveAsync().listen {
            Log.d(TAG, "baseSave: $it")
        }

    }
}
