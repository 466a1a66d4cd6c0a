/*
 * Models online-service messages. The base class carries the itemType that tells the kinds apart:
 * text messages are type 1, image messages type 2, and a bare base object is 0. modelList gives
 * one default of each kind.
 */
package org.belvonix.ting37.pro.ritual.sub_page.service.sub_page.on_line.msg_list.bean

import com.google.gson.annotations.SerializedName

/**
 * A message of the online service; its itemType tells which kind it is.
 */
open class OnLineMsgBean(@SerializedName("itemType") val itemType: Int = 0) {
    companion object {
        /** One of each kind of message. */
        fun modelList(): List<OnLineMsgBean> = listOf(OnLineTextMsgBean(), OnLineImageMsgBean())
    }
}

class OnLineTextMsgBean(@SerializedName("text") val text: String = "") : OnLineMsgBean(1)

class OnLineImageMsgBean(@SerializedName("image") val image: String = "") : OnLineMsgBean(2)
