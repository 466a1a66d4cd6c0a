/*
 * Title pages share one layout and show the string stored under "title" in their arguments. titled
 * replaces the whole arguments bundle, so it must run before the page is added.
 */
package org.belvonix.ting37.pro.bas.ui_base

import android.os.Bundle
import android.view.View
import android.widget.TextView
import org.belvonix.ting37.pro.R

/**
 * A page that shows its title.
 */
abstract class TitlePageFragment : SuperFragment() {

    override fun getLayoutId() = R.layout.let_ting_main_sub_page

    override fun onInitView(view: View, savedInstanceState: Bundle?) {
        super.onInitView(view, savedInstanceState)
        // With no arguments, the title is left empty.
        view.findViewById<TextView>(R.id.tv_title).text = arguments?.getString("title")
    }
}

/** This page, titled [title]. */
fun <T : TitlePageFragment> T.titled(title: String?): T = apply { arguments = Bundle().apply { putString("title", title) } }
