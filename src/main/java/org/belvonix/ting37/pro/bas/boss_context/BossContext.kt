/*
 * Gives code outside the SDK entry point the context that the SDK has stored.
 */
package org.belvonix.ting37.pro.bas.boss_context

import android.content.Context
import org.belvonix.ting37.pro.joint.LeiTing37PlayerSdk

object BossContext {
    @JvmStatic
    fun getContext(): Context = LeiTing37PlayerSdk.context
}
