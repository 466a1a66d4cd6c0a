/*
 * A titled page whose title is the let_ting_str_password_setting string. The string is read from
 * the SDK context when newInstance runs, so init must have run first.
 */
package org.belvonix.ting37.pro.ritual.sub_page.profile.password_setting

import org.belvonix.ting37.pro.bas.ui_base.TitlePageFragment
import org.belvonix.ting37.pro.bas.ui_base.titled
import org.belvonix.ting37.pro.R
import org.belvonix.ting37.pro.joint.LeiTing37PlayerSdk

class PasswordSettingFragment : TitlePageFragment() {
    companion object {
        fun newInstance() = PasswordSettingFragment().titled(LeiTing37PlayerSdk.context.getString(R.string.let_ting_str_password_setting))
    }
}
