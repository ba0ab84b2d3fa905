/*
 * A white, horizontally padded bar that replaces the hosting activity's support action bar title
 * area with the kc_actionbar layout. The primary constructor's title, back icon and hideBar values
 * are applied once in init. It then installs itself as the custom view with MATCH_PARENT size,
 * zero insets and no elevation. The icon defaults to hiding the keyboard and calling
 * onBackPressed, and the public methods later show or hide the bar and expose its title, right
 * icon and back click handler.
 */
package com.lanvelor.mobiletour.base.foundation.widget.toolbar

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.util.AndroidUtils
import com.lanvelor.mobiletour.base.R

/**
 * 自定义ActionBar
 */
class KcActionbar constructor(
    context: Context,
    private var title: String? = null,
    private var backResId: Int = 0,
    private var hideBar: Boolean = false
) :
    FrameLayout(context) {
    /**
     * Filled in initView from the constructor's context and used by every later call, so it is
     * non-null once construction finishes.
     */
    private var activity: AppCompatActivity? = null

    /**
     * Leaves title null, backResId 0 and hideBar false, so the layout's own icon and title stay
     * and the bar remains visible.
     */
    constructor(context: Context) : this(context, null)

    /**
     * Runs after the primary constructor's properties are assigned, so initView can read title,
     * backResId and hideBar.
     */
    init {
        initView()
    }

    @SuppressLint("RestrictedApi")
    fun hideActionBar() {
        activity!!.supportActionBar?.setShowHideAnimationEnabled(false)
        activity!!.supportActionBar?.hide()
    }

    @SuppressLint("RestrictedApi")
    private fun initView() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_ffffff))
        val padding: Int = AndroidUtils.dpToPxInt(10)
        setPadding(padding, 0, padding, 0)
        // The context must be an AppCompatActivity; any other context throws ClassCastException
        // here.
        activity = context as AppCompatActivity
        activity!!.supportActionBar?.setDisplayShowCustomEnabled(true)
        activity!!.supportActionBar?.setDisplayShowHomeEnabled(false)
        activity!!.supportActionBar?.setDisplayShowTitleEnabled(false)
        activity!!.supportActionBar?.setShowHideAnimationEnabled(false)

        LayoutInflater.from(context).inflate(R.layout.kc_actionbar, this)
        // Zero means no override, keeping the icon defined in the layout.
        if (backResId != 0) {
            findViewById<ImageView>(R.id.bar_icon).setImageResource(backResId)
        }
        if (!TextUtils.isEmpty(title)) {
            val tvTitle: TextView = findViewById(R.id.bar_title)
            tvTitle.text = title
        }
        // setBackListener replaces this default handler rather than adding to it.
        findViewById<ImageView>(R.id.bar_icon).setOnClickListener {
            AndroidUtils.hideSoftInput(activity)
            activity!!.onBackPressed()
        }
        // Without a support action bar the view is inflated but not attached anywhere, and hideBar
        // is ignored.
        if (activity!!.supportActionBar != null) {
            val param = ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            activity!!.supportActionBar!!.setCustomView(this, param)
            activity!!.supportActionBar!!.elevation = 0f

            (parent as Toolbar).setPadding(0, 0, 0, 0)
            (parent as Toolbar).setContentInsetsAbsolute(0, 0)
            // Hiding happens only after the view is installed, so showActionBar can reveal the
            // configured bar later.
            if (hideBar) {
                hideActionBar()
            }
        }
    }

    @SuppressLint("RestrictedApi")
    fun showActionBar() {
        activity!!.supportActionBar?.setShowHideAnimationEnabled(false)
        activity!!.supportActionBar?.show()
    }

    /**
     * Each call also makes the right icon visible, so callers get a shown view even if the layout
     * hides it.
     */
    fun getRightView(): ImageView {
        return findViewById<ImageView>(R.id.bar_right).also {
            it.visibility = View.VISIBLE
        }
    }

    fun getTitleView(): TextView {
        return findViewById(R.id.bar_title)
    }

    fun setBackListener(backListener: OnClickListener) {
        findViewById<ImageView>(R.id.bar_icon).setOnClickListener(backListener)
    }
}
