// Stand-in for the game network library (not served by any registry): the application context.
package com.example.game.network.ext

import android.content.Context
import com.blankj.utilcode.util.Utils

object AppGlobals {
    fun getContext(): Context = Utils.getApp()
}
