/*
 * A centred popup that lists the shared role record from GamePartDelegate under mTitle, one "key:
 * value" per line, such as "gid: g9". Both are read in onCreate, so mTitle must be set before the
 * popup is shown, and later reports do not change a popup that is already open.
 */
package org.belvonix.ting37.pro.ritual.sub_page.profile

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import org.belvonix.ting37.pro.R
import org.belvonix.ting37.pro.footing.GamePartDelegate

/**
 * The game's current role, under the row's title.
 */
class RoleInfoPop(context: Context) : CenterPopupView(context) {

    var mTitle: String? = null

    override fun getImplLayoutId() = R.layout.let_ting_main_role_info_pop

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_title).text = mTitle
        findViewById<TextView>(R.id.tv_content).text =
            GamePartDelegate.instance.roleInfo().entries.joinToString("\n") { "${it.key}: ${it.value}" }
    }
}
