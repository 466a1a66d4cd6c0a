/*
 * A status-bar styling helper for an Activity. An instance comes from with(), the chained setters
 * record color, drawable, drawer, action-bar and dark-font choices, and init() applies them in one
 * pass. init first makes the window lay out under a transparent status bar. It then either pads
 * the content view by the status-bar height or inserts a view that stands in for the bar. For a
 * DrawerLayout, that view goes inside the drawer. The public methods that take an Activity
 * argument work on their own, without the recorded state.
 */
package org.belvonix.ting37.pro.bas.helper

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import java.lang.ref.WeakReference

class StatusBarUtil private constructor(activity: Activity) {
    private val TAG_FAKE_STATUS_BAR_VIEW = "statusBarView"
    private val TAG_MARGIN_ADDED = "marginAdded"
    /**
     * -1 means no color was set; while it holds, init skips the color step.
     */
    private var mColor = -1
    private var mDrawable: Drawable? = null
    private var mIsDrawerLayout = false
    private var isStatusBarFontColorDark = false
    private var mIsActionBar = false
    /**
     * A weak reference, so a helper kept after the activity is gone does not hold it in memory;
     * init then does nothing.
     */
    private var mActivityRef: WeakReference<Activity>? = WeakReference(activity)
    /**
     * View id of the drawer's main content; it must be set through setDrawerLayoutContentId before
     * init runs with drawer mode on.
     */
    private var mContentResourceIdInDrawer = 0

    companion object {
        @JvmStatic
        fun with(activity: Activity): StatusBarUtil {
            return StatusBarUtil(activity)
        }
    }

    /**
     * 状态栏字体颜色深色
     * @param isDarkMode Boolean
     */
    fun setStatusBarFontColorDark(isDarkMode: Boolean):StatusBarUtil {
        isStatusBarFontColorDark = isDarkMode
        return this
    }

    fun getColor(): Int {
        return mColor
    }

    fun setColor(color: Int): StatusBarUtil {
        mColor = color
        return this
    }

    fun getDrawable(): Drawable? {
        return mDrawable
    }

    fun setDrawable(drawable: Drawable?): StatusBarUtil {
        mDrawable = drawable
        return this
    }

    fun isDrawerLayout(): Boolean {
        return mIsDrawerLayout
    }

    fun isActionBar(): Boolean {
        return mIsActionBar
    }

    fun setIsActionBar(isActionBar: Boolean): StatusBarUtil {
        mIsActionBar = isActionBar
        return this
    }



    /**
     * Order matters: fullScreen replaces systemUiVisibility, so the light-status-bar bit can only
     * be added afterwards. If both a color and a drawable are set, both steps run and the content
     * padding is applied twice. The action-bar padding runs later, so it replaces the earlier top
     * padding with the status-bar height plus the action-bar height.
     */
    fun init() {
        mActivityRef?.get()?.let { activity ->
            fullScreen(activity)
            if(mColor != -1){
                addStatusViewWithColor(activity, mColor)
            }
            if (mDrawable != null) {
                addStatusViewWithDrawable(activity, mDrawable!!)
            }
            if (isDrawerLayout()) {
                fitsSystemWindows(activity)
            }
            if (isActionBar()) {
                val contentView = activity.window?.decorView?.findViewById<ViewGroup>(android.R.id.content)
                contentView?.setPadding(
                    0,
                    getStatusBarHeight(activity) + getActionBarHeight(activity),
                    0,
                    0
                )
            }
            if (isStatusBarFontColorDark) {
                // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so below that the dark-font
                // request is ignored. The clearing branch below runs on every version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.window?.decorView?.apply { systemUiVisibility =
                            systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR }
                }
            }else{
                //恢复默认的状态栏字体颜色，保留全屏布局
                activity.window?.decorView?.apply { systemUiVisibility =
                        systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv() }
            }
        }

    }



    /**
     *
     * @param activity Activity
     */
    fun setTransparent(activity: Activity) {
        // Clears translucency and paints the bar transparent, then stops the content children from
        // fitting system windows, so they draw under the bar.
        transparentStatusBar(activity)
        setRootView(activity)
    }

    fun translucentStatusBar(activity: Activity) {
        val window: Window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Child 0 of the content frame is the layout the activity set as its content view.
        val mContentChild = activity.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT)
            .getChildAt(0)
        removeFakeStatusBarViewIfExist(activity)
        removeMarginTopOfContentChild(mContentChild, getStatusBarHeight(activity))
        if (mContentChild != null) {
            ViewCompat.setFitsSystemWindows(mContentChild, false)
        }
    }



    /**
     *
     * @param mContentChild 内容根视图
     * @param paddingTopHeight 需要减去的顶部外边距
     */
    private fun removeMarginTopOfContentChild(mContentChild: View?, paddingTopHeight: Int) {
        mContentChild ?: return
        // The margin is subtracted only when the child carries the marker tag, and the tag is
        // cleared afterwards, so a second call does not subtract it again. The cast throws if the
        // child's params are not FrameLayout params.
        if (TAG_MARGIN_ADDED == mContentChild.tag) {
            val lp = mContentChild.layoutParams as FrameLayout.LayoutParams
            lp.topMargin -= paddingTopHeight
            mContentChild.layoutParams = lp
            mContentChild.tag = null
        }
    }

    /**
     * 移除假的状态栏视图
     * @param activity Activity
     */
    private fun removeFakeStatusBarViewIfExist(activity: Activity) {
        val window = activity.window
        val decorView = window.decorView
        val fakeStatusBarView =
            (decorView as ViewGroup).findViewWithTag<View>(TAG_FAKE_STATUS_BAR_VIEW)
        if (fakeStatusBarView != null) {
            decorView.removeView(fakeStatusBarView)
        }
    }
    /**
     * 设置根布局参数
     */
    private fun setRootView(activity: Activity) {
        val parent = activity.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT)
        var i = 0
        val count = parent.childCount
        // Only direct ViewGroup children of the content frame are changed; plain views are left
        // alone.
        while (i < count) {
            val childView = parent.getChildAt(i)
            if (childView is ViewGroup) {
                childView.fitsSystemWindows = false
                // 设置属性
                childView.clipToPadding = false
            }
            i++
        }
    }

    /**
     * 使状态栏透明
     */
    private fun transparentStatusBar(activity: Activity) {
        // The translucent-status flag is cleared because, while it is set, the statusBarColor
        // assigned below has no effect.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window
            .clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        activity.window.statusBarColor = Color.TRANSPARENT
    }


    fun getStatusBarHeight(activity: Activity?): Int {
        if (activity == null) return 0
        // Returns 0 when the system dimension is not found. It returns -1 when resources are null
        // after an id was resolved. The height is logged on every call.
        val resId = activity.resources?.getIdentifier("status_bar_height","dimen","android" )?:-1
        var height = 0
        if (resId > 0) {
            height = activity.resources?.getDimensionPixelSize(resId)?:-1
        }

        Log.e("getStatusBarHeight",""+height)
        return height
    }

    /**
     * 获取actionBar高度
     * @param context Context?
     * @return Int
     */
    fun getActionBarHeight(context: Context?): Int {
        if (context == null) return 0
        val tv = TypedValue()

        context.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)
        // Converts the theme's actionBarSize dimension into pixels for the current display
        // density.
        return TypedValue.complexToDimensionPixelSize(tv.data, context.resources.displayMetrics)
    }
    fun setLightMode(activity: Activity) {
        // 设置状态栏文字及图标为深色
        setMIUIStatusBarDarkIcon(activity, true)
        setMeizuStatusBarDarkIcon(activity, true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Assigns rather than ORs, so any other visibility flags, such as LAYOUT_STABLE set by
            // fullScreen, are dropped.
            activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /***
     * 设置状态栏字体颜色为浅色
     */
    fun setDarkMode(activity: Activity) {
        // 设置状态栏文字及图标为浅色
        setMIUIStatusBarDarkIcon(activity, false)
        // The vendor calls are reflective and do nothing on other systems; the standard flags
        // below are also replaced outright, which clears the light-bar bit.
        setMeizuStatusBarDarkIcon(activity, false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    /**
     * MIUI 状态栏图标颜色
     * @param darkmode 是否把状态栏文字及图标颜色设置为深色
     */
    private fun setMIUIStatusBarDarkIcon(activity: Activity, darkmode: Boolean) {
        val clazz: Class<out Window> = activity.window.javaClass
        try {
            val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
            // The field is static, so the object passed to getInt is not used for the lookup.
            val darkModeFlag = field.getInt(layoutParams)
            val setExtraFlags = clazz.getMethod(
                "setExtraFlags",
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType
            )
            if (darkmode) {
                // The first argument is the value and the second the mask. Passing the flag in
                // both sets the bit, and passing 0 with the flag as mask clears it.
                setExtraFlags.invoke(activity.window, darkModeFlag, darkModeFlag) //状态栏透明且黑色字体
            } else {
                setExtraFlags.invoke(activity.window, 0, darkModeFlag) //清除黑色字体
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Flyme 状态栏图标颜色
     * @param dark 是否把状态栏文字及图标颜色设置为深色
     */
    private fun setMeizuStatusBarDarkIcon(activity: Activity, dark: Boolean) {
        try {
            val lp = activity.window.attributes
            val darkFlag =
                WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
            val meizuFlags =
                WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
            darkFlag.isAccessible = true
            meizuFlags.isAccessible = true
            // The flag constant is static, hence null. The bit is then set or cleared in the
            // instance's meizuFlags, keeping the other bits.
            val bit = darkFlag.getInt(null)
            var value = meizuFlags.getInt(lp)
            value = if (dark) {
                value or bit
            } else {
                value and bit.inv()
            }
            meizuFlags.setInt(lp, value)
            // Reassigning the attributes is what makes the window apply the changed flags.
            activity.window.attributes = lp
        } catch (ignored: Exception) {
        }
    }

    fun setDrawerLayoutContentId(
        isDrawerLayout: Boolean,
        contentId: Int
    ): StatusBarUtil {
        mIsDrawerLayout = isDrawerLayout
        mContentResourceIdInDrawer = contentId
        return this
    }



    fun clearActionBarShadow(): StatusBarUtil {
        (mActivityRef?.get() as AppCompatActivity?)?.supportActionBar?.elevation = 0f
        return this
    }


    private fun fitsSystemWindows(activity: Activity?) {
        activity ?: return
        val rootView = activity.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT)
            .getChildAt(0)
        rootView?.let {
            // Lets the root layout take insets itself. A DrawerLayout also stops clipping children
            // to its padding, so its content can draw into the padded top area.
            it.fitsSystemWindows = true

            if (it is DrawerLayout) {
                it.clipToPadding = false
            }
        }
    }

    private fun addStatusViewWithColor(activity: Activity?, color: Int) {
        activity ?: return

        // 绘制一个和状态栏一样高的矩形
        var contentView: View?
        if (isDrawerLayout()) {
            // Drawer path: the main content is moved into a vertical LinearLayout below a colored
            // view as tall as the status bar. The cast throws if the root is not a DrawerLayout.
            contentView =
                activity.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT)?.getChildAt(0)
            val layout = LinearLayout(activity)
            layout.orientation = LinearLayout.VERTICAL
            val view = View(activity)
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(activity)
            )

            view.setBackgroundColor(color)
            layout.addView(view, layoutParams)
            val drawerLayout = contentView as DrawerLayout
            contentView = activity.findViewById(mContentResourceIdInDrawer)
            drawerLayout.removeView(contentView)
            layout.addView(contentView, contentView.layoutParams)
            // Index 0 puts the wrapper beneath the drawer's other children, so the drawer panels
            // still draw over it.
            drawerLayout.addView(layout, 0)
        } else {
            contentView = activity.window?.decorView?.findViewById(Window.ID_ANDROID_CONTENT)
            // Non-drawer path: the content is pushed below the bar, which now shows the window
            // color; this works because fullScreen enabled system-bar background drawing.
            contentView?.setPadding(0, getStatusBarHeight(activity), 0, 0)
            activity.window?.statusBarColor = color
        }
    }

    private fun addStatusViewWithDrawable(activity: Activity?, drawable: Drawable) {
        activity ?: return
        var rootView: View?
        val fakeStatusbarView = View(activity)
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            getStatusBarHeight(activity)
        )
        fakeStatusbarView.background = drawable


        if (isDrawerLayout()) {
            rootView =
                activity.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT)?.getChildAt(0)
            var contentView: View?
            val layout = LinearLayout(activity)
            layout.orientation = LinearLayout.VERTICAL
            layout.addView(fakeStatusbarView, layoutParams)
            val drawerLayout = rootView as DrawerLayout
            contentView = activity.findViewById(mContentResourceIdInDrawer)
            drawerLayout.removeView(contentView)
            layout.addView(contentView, contentView.layoutParams)
            drawerLayout.addView(layout, 0)
        } else {
            // Without a DrawerLayout, the fake bar view is added directly to the decor view at the
            // top, and the content frame is padded so it starts below it.
            rootView = activity.window?.decorView as? ViewGroup ?: return
            rootView.addView(fakeStatusbarView, layoutParams)
            activity.window?.decorView?.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT)
                ?.setPadding(0, getStatusBarHeight(activity), 0, 0)
        }
    }


    private fun fullScreen(activity: Activity?) {
        activity ?: return
        val window = activity.window
        val decorView = window?.decorView

        // Translucent status is cleared because it would stop the transparent statusBarColor below
        // from taking effect.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        //表示全屏且稳定(布局不会因为系统栏的隐藏而变化)
        //contentView的paddingTop的值一直都是status bar height,无论你隐藏还是显示statusbar
        decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        //需要设置这个才能设置状态栏颜色
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        //设置透明
        window?.statusBarColor = Color.TRANSPARENT
        // The navigation bar is also made transparent, although no layout flag here extends
        // content under it.
        window?.navigationBarColor = Color.TRANSPARENT

    }


    fun setStatusTransparent(activity: Activity?) {
        activity ?: return
        val window = activity.window
        val lp = window.attributes

        // This sets both translucent flags and the transparent colors, and LAYOUT_HIDE_NAVIGATION
        // lets content extend under the navigation bar as well as the status bar.
        lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS

        //如果有导航栏，就设置为透明
        lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION

        window.attributes = lp

        val decorView = window.decorView

        //表示全屏且稳定(布局不会因为系统栏的隐藏而变化)
        //FLAG_LAYOUT_HIDE_NAVIGATION
//创建一个我们想要设置的信号，让他和默认信号一起体现在DecorView
        val systemUiFlag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        decorView.systemUiVisibility = systemUiFlag
//需要设置这个才能设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        //状态栏透明
        window.statusBarColor = Color.TRANSPARENT
        //设置导航栏颜色透明
        window.navigationBarColor = Color.TRANSPARENT

    }


}
