/*
 * Shows a profile page: a header view sits above a list of feature rows, and the rows are fetched
 * from the "/userMainCenter" post request each time the page becomes visible. Tapping a row is
 * routed by its id. The route can open a sub-page, clear caches, show a role-info popup, or go to
 * web handling chosen by the row's type. mList is the list the adapter draws from, and it is
 * refilled in place on every successful fetch. mProfileBean stays null until the first success,
 * and while it is null a loading or error state is shown instead of the list.
 */
package org.belvonix.ting37.pro.ritual.sub_page.profile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import android.widget.AdapterView
import android.widget.ListView

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.example.game.network.callback.cancel
import com.example.game.network.callback.failure
import com.example.game.network.callback.success
import com.example.game.network.entiy.ModulesClazz
import com.example.game.network.ext.getReq
import com.example.game.network.ext.post
import com.facebook.drawee.backends.pipeline.Fresco
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback

import org.belvonix.ting37.pro.R
import org.belvonix.ting37.pro.bas.helper.ToastView
import org.belvonix.ting37.pro.bas.helper.buff.ABuff
import org.belvonix.ting37.pro.bas.helper.listview_adapter.CommonListviewAdapter
import org.belvonix.ting37.pro.bas.helper.listview_adapter.ListviewViewHolder
import org.belvonix.ting37.pro.bas.ui_base.SuperFragment
import org.belvonix.ting37.pro.bas.widgets.statelayout.StateLayout
import org.belvonix.ting37.pro.footing.GamePartDelegate
import org.belvonix.ting37.pro.helper.LogUtils
import org.belvonix.ting37.pro.joint.LeiTing37PlayerSdk
import org.belvonix.ting37.pro.ritual.sub_page.RiteSubPageIdeal
import org.belvonix.ting37.pro.ritual.sub_page.profile.account_band.AccountBandSettingFragment
import org.belvonix.ting37.pro.ritual.sub_page.profile.account_setting.AccountSettingFragment
import org.belvonix.ting37.pro.ritual.sub_page.profile.password_setting.PasswordSettingFragment
import org.belvonix.ting37.pro.ritual.sub_page.profile.sys_msg.SysMsgFragment
import org.belvonix.ting37.pro.ritual.sub_page.service.sub_page.my_issue_history.MyHistoryFragment
import org.belvonix.ting37.pro.web.WebViewActivity

/**
 * 功能：个人信息页面
 */
class ProfileFragment : SuperFragment(), RiteSubPageIdeal, AdapterView.OnItemClickListener {

    /**
     * State layout that wraps the list; it shows loading and error screens only while no profile
     * has been received.
     */
    private var mLoading: StateLayout? = null
    private var mListView: ListView? = null

    /**
     * Built in onInitView over mList, so every refresh only needs notifyDataSetChanged, not a new
     * adapter.
     */
    private var mListViewAdapter: CommonListviewAdapter<UserProfileFun>? = null
    private var mProfileHeaderView: ProfileHeaderView? = null
    /**
     * Written by onPageOpenedStatus and returned by isPageOpened.
     */
    private var onViewOpened: Boolean = false

    private var isShowOutWeb = false

    companion object {

        private const val TAG = "ProfileFragment"

        /**
         * Arguments are an empty Bundle; the fragment reads no arguments.
         */
        fun newInstance(): ProfileFragment {
            val args = Bundle()
            val fragment = ProfileFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setMSuperBackPressedSupport(false)
    }

    override fun getLayoutId(): Int {
        return R.layout.let_ting_main_profile_fragment
    }

    override fun icon(): Int {
        return R.drawable.let_ting_main_gift_floating_profile
    }

    override fun title(): Int {
        return R.string.let_ting_gift_floating_profile
    }

    override fun pageId(): Int {
        return 4
    }

    override fun onInitView(view: View, savedInstanceState: Bundle?) {
        super.onInitView(view, savedInstanceState)

        mLoading = view.findViewById(R.id.mLoading)
        mListView = view.findViewById(R.id.mListView)

        mProfileHeaderView = ProfileHeaderView(_mActivity)

        mLoading?.setNoBackground(true)

        // Row styling depends on where the row sits in mList. With 3 items, row 0 gets the first
        // background and a divider, row 1 the middle one and a divider, and row 2 the end
        // background, no divider and a visible mZone. With 1 item, the `0` branch wins, so it gets
        // the first background, no divider and a visible mZone.
        mListViewAdapter = object :
            CommonListviewAdapter<UserProfileFun>(
                requireActivity(),
                R.layout.let_ting_main_profile_fragment_item_list,
                mList
            ) {
            override fun convert(
                viewHolder: ListviewViewHolder?,
                item: UserProfileFun?,
                position: Int
            ) {
                viewHolder?.setImageByUrl(
                    R.id.mAvatar,
                    item?.images
                )?.setText(R.id.mTitle, item?.name)
                    ?.setText(R.id.mTitleEx, item?.description)
                    ?.setVisible(
                        R.id.mLine,
                        position >= 0 && position < mList.size - 1
                    )
                    ?.setVisible(R.id.mZone, position >= mList.size - 1)
                    ?.setBgResource(
                        R.id.mPanelView, when (position) {
                            0 -> R.drawable.let_ting_main_profile_fragment_item_bg_first
                            mList.size - 1 -> R.drawable.let_ting_main_profile_fragment_item_bg_end
                            else -> R.drawable.let_ting_main_profile_fragment_item_bg_mid
                        }
                    )
            }
        }

        mListView?.adapter = mListViewAdapter

        // The header takes the first ListView position, which is why onItemClick subtracts
        // headerViewsCount before indexing mList.
        mListView?.addHeaderView(mProfileHeaderView)

        // The header's system-message callback is debounced on the root view so rapid taps do not
        // push several SysMsgFragment pages.
        mProfileHeaderView?.mIntoSysMsg = {
            if (DebouncingUtils.isValid(this.requireView())) {
                start(SysMsgFragment.newInstance())
            }
        }

        mListView?.onItemClickListener = this
    }


    override fun onRootView(): View {
        return requireView()
    }


    override fun onPageOpenedStatus(mOpenedStatus: Boolean) {
        this.onViewOpened = mOpenedStatus
    }

    override fun isPageOpened(): Boolean {
        return this.onViewOpened
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        onPageSupportVisible()
        // Refetching on every visibility change means returning from a sub-page refreshes the
        // header and the rows.
        getUserProfile()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        onPageSupportInvisible()
    }

    private var mProfileBean: UserProfileBean? = null
    private fun getUserProfile() {

        // The spinner appears only on the first load; later refreshes keep the old content on
        // screen while the request runs.
        if (mProfileBean == null) mLoading?.showLoading()

        "/userMainCenter"
            .post()
            .asyncObj(clazz = ModulesClazz(UserProfileBean::class.java)) { resultCall ->
                resultCall.success {
                    // Any success switches to content, even after an earlier error screen.
                    mLoading?.showContent()
                    updateData(it)

                }
                resultCall.failure {
                    // Once a profile has been shown, a failed refresh leaves it in place and shows
                    // no error.
                    if (mProfileBean == null) {
                        mLoading?.setErrorTextEx(it.msg)
                        mLoading?.showError()
                    }
                }
                resultCall.cancel {
                    if (mProfileBean == null) {
                        // A cancelled request is reported with the no-network message, again only
                        // when nothing has been loaded yet.
                        mLoading?.setErrorTextEx(LeiTing37PlayerSdk.getContext().getString(R.string.let_ting_str_not_network))
                        mLoading?.showError()
                    }
                }
            }


    }

    /**
     * The same list instance is shared with the adapter, so it must be mutated in place, never
     * reassigned.
     */
    val mList = mutableListOf<UserProfileFun>()

    private fun updateData(it: UserProfileBean?) {

        mProfileBean = it

        mProfileHeaderView?.updateData(it)

        mList.clear()

        // The row with id "5" has its server-supplied description replaced by the locally computed
        // cache size.
        it?.list?.forEach { item ->
            if (item.id == "5") {
                item.description = computeCacheSize()
            }
        }

        // A null bean or a null list leaves mList empty, so the page shows only the header.
        mList.addAll(it?.list ?: mutableListOf())

        mListViewAdapter?.notifyDataSetChanged()

    }


    /**
     * 计算缓存大小
     */

    private fun computeCacheSize(): String {
        //应用头像和图片缓存
        val imageCache =
            Fresco.getImagePipelineFactory().bitmapCountingMemoryCache.sizeInBytes.toLong()

        //ABuff缓存
        val aBuffCache = ABuff.get().cacheSize()

        return Formatter.formatFileSize(LeiTing37PlayerSdk.getContext(), imageCache + aBuffCache)
    }


    /**
     * The image memory cache and the ABuff cache are cleared here. The profile is then fetched
     * again so the "5" item shows the new size.
     */
    private fun clearCache() {
        // Only Fresco's memory caches are cleared, matching what computeCacheSize measures.
        Fresco.getImagePipeline().clearMemoryCaches()
        ABuff.get().clear()
        // The refetch rebuilds mList, which recomputes the size shown in the "5" row after
        // clearing.
        getUserProfile()
    }


    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Converts a ListView position to an mList index. With one header, a tap at position 1
        // gives index 0. A tap on the header gives -1 and is ignored.
        val listPosition = position - (mListView?.headerViewsCount ?: 0)
        if (listPosition < 0) return

        val mItem = mList[listPosition]

        // Ids "1" to "4" open sub-pages behind a debounce. When the clicked view is null, the root
        // view is used as the debounce key.
        when (mItem.id) {
            "1" -> {
                if (DebouncingUtils.isValid(view ?: this.requireView())) {
                    start(AccountSettingFragment.newInstance(mItem.name))
                }
            }
            "2" -> {
                if (DebouncingUtils.isValid(view ?: this.requireView())) {
                    start(PasswordSettingFragment.newInstance())
                }
            }
            "3" -> {
                if (DebouncingUtils.isValid(view ?: this.requireView())) {
                    start(AccountBandSettingFragment.newInstance())
                }
            }
            "4" -> {
                if (DebouncingUtils.isValid(view ?: this.requireView())) {
                    start(
                        MyHistoryFragment.newInstance(
                            LeiTing37PlayerSdk.getContext().getString(R.string.let_ting_m_on_line_issue)
                        )
                    )
                }
            }
            "5" -> clearCache()
            "8" -> showRoleInfo(mItem)
            else -> webEvent(mItem)
        }
    }


    /**
     * Stops a second popup from stacking while one is shown; it is set before show and cleared in
     * onDismiss.
     */
    private var mRoleInfoShow = false

    private fun showRoleInfo(item: UserProfileFun) {

        //判断当前的 角色对象
        var roleText = ""

        // Joins all role-info values into one string, so a map that is empty or whose values are
        // all empty counts as having no role.
        GamePartDelegate.instance.roleInfo().entries.forEach {
            roleText += it.value
        }

        //判定当前的数据合理性
        if (roleText.isEmpty()) {
            // The message comes from the configurator's gameBackground, which may be null.
            ToastView.toastInfo(
                requireContext(),
                LeiTing37PlayerSdk.getConfigurator().gameBackground?.roleErrorContent
            )
            return
        }

        //如果当前是展开状态
        if (mRoleInfoShow) return

        mRoleInfoShow = true

        // The popup has a blurred background and no status bar or navigation bar, and its title is
        // the row's name.
        XPopup
            .Builder(requireContext())
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .hasBlurBg(true)
            .setPopupCallback(object : SimpleCallback() {
                override fun onDismiss(popupView: BasePopupView?) {
                    super.onDismiss(popupView)
                    mRoleInfoShow = false
                }
            })
            .asCustom(RoleInfoPop(requireContext()).apply {
                mTitle = item.name
            })
            .show()

    }


    private fun webEvent(mItem: UserProfileFun) {

        // A null or empty URL returns here.
        if (mItem.url.isNullOrEmpty()) return

        if (mItem.type == "webview") {

            // "webview" rows append the item's fields (toMap) as query parameters and open the
            // result in the in-app WebViewActivity titled with the app name. A null result becomes
            // an empty URL.
            val itUrl = mItem.url?.getReq()?.addParams(mItem.toMap())?.webUrl() ?: ""

            LogUtils.d("ProfileFragment", "web $itUrl")

            WebViewActivity.entry(requireContext(), AppUtils.getAppName(), url = itUrl)

            return
        }

        if (mItem.type == "web") {

            val itUrl = mItem.url?.getReq()?.addParams(mItem.toMap())?.webUrl()

            LogUtils.d("ProfileFragment", "web $itUrl")

            val url: Uri =  Uri.parse(itUrl)

            val intent = Intent(Intent.ACTION_VIEW, url)

            // The browser intent is started only if some activity can handle it; otherwise the
            // user sees a URL-error toast.
            if (intent.resolveActivity(requireContext().packageManager) != null) {
                requireContext().startActivity(intent)
                isShowOutWeb = true
            } else {
                ToastView.toastInfo(
                    LeiTing37PlayerSdk.getContext(),
                    LeiTing37PlayerSdk.getContext().getString(R.string.lei_ting_url_error_and_retry_hint)
                )
            }

            return
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Resets the base class's init and loaded flags when the fragment is destroyed.
        setInitView(false)
        setLoaded(false)
    }

}
