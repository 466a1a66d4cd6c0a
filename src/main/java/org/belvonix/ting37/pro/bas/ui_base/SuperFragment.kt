/*
 * The base page of the SDK. onCreateView stores the activity and inflates getLayoutId, then
 * onViewCreated calls onInitView. Visibility is reported through onSupportVisible and
 * onSupportInvisible both when the page pauses and when it is hidden under another page.
 */
package org.belvonix.ting37.pro.bas.ui_base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * A page of the SDK: it hears when it becomes visible and invisible, and opens pages over itself.
 */
abstract class SuperFragment : Fragment() {

    /**
     * Set in onCreateView, so reading it earlier throws.
     */
    protected lateinit var _mActivity: FragmentActivity
    /** Whether the page handles back itself, whether its view is set up, and whether its data has loaded. */
    private var mSuperBackPressedSupport = true
    private var mInitView = false
    private var mLoaded = false

    abstract fun getLayoutId(): Int

    /**
     * Overrides must call super for the view to count as set up.
     */
    open fun onInitView(view: View, savedInstanceState: Bundle?) {
        setInitView(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _mActivity = requireActivity()
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInitView(view, savedInstanceState)
    }

    /** Shows [fragment] over this page; back returns here. */
    fun start(fragment: SuperFragment) {
        // Adds the new page into this page's container. The back-stack entry means a pop removes
        // the new page and shows this one again.
        parentFragmentManager.beginTransaction().hide(this).add(id, fragment).addToBackStack(null).commit()
    }

    fun setMSuperBackPressedSupport(support: Boolean) {
        mSuperBackPressedSupport = support
    }

    fun setInitView(initView: Boolean) {
        mInitView = initView
    }

    fun setLoaded(loaded: Boolean) {
        mLoaded = loaded
    }

    open fun onSupportVisible() {}

    open fun onSupportInvisible() {}

    override fun onResume() {
        super.onResume()
        // A hidden page that resumes stays silent, because hiding is reported through
        // onHiddenChanged instead.
        if (!isHidden) onSupportVisible()
    }

    override fun onPause() {
        super.onPause()
        if (!isHidden) onSupportInvisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Example: A.start(B) hides A, so A gets onSupportInvisible. Going back shows A again, and
        // A gets onSupportVisible.
        if (hidden) onSupportInvisible() else onSupportVisible()
    }
}
