/*
 * A titled page that newInstance makes with whatever title the caller passes, null included,
 * handing it to titled.
 */
package org.belvonix.ting37.pro.ritual.sub_page.profile.account_setting

import org.belvonix.ting37.pro.bas.ui_base.TitlePageFragment
import org.belvonix.ting37.pro.bas.ui_base.titled

class AccountSettingFragment : TitlePageFragment() {
    companion object {
        fun newInstance(title: String?) = AccountSettingFragment().titled(title)
    }
}
