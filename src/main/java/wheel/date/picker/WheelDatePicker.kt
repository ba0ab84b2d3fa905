/*
 * Shows a full-screen popup with two wheels for choosing a year and a month from a SparseArray
 * that maps each year to its month numbers. The wheel with id hour lists years. Changing it resets
 * the mins wheel to its first item, and when scrolling ends the mins wheel is refilled with that
 * year's months. OK checks both positions, passes the year and the month number minus one to the
 * task given to show, and then dismisses.
 */
package wheel.date.picker

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.util.feedback.ToastHelper
import com.lanvelor.mobiletour.base.R
import com.alsaria.android.ui.wheel.WheelView
import k.h.a.c.d.ArrayWheelAdapter
import k.h.a.c.d.OnWheelScrollListener

class WheelDatePicker(
    private val context: Context,
    private val viewContent: View,
    private val yearMonthSparse: SparseArray<IntArray>
) {

    private var popupWindow: PopupWindow? = null

    /**
     * Needs show to have run first, because popupWindow is created there.
     */
    fun dismissPopup() {
        popupWindow!!.dismiss()
    }

    private fun setupPicker(root: View, task: (Int, Int) -> Unit) {

        // With no data the wheels are left without adapters; only the click handlers are set.
        if (yearMonthSparse.size() != 0) {

            // Labels and the refill treat position i as year minYear + i, which matches keyAt(i)
            // only when the keys are consecutive years.
            val minYear = yearMonthSparse.keyAt(0)
            root.findViewById<WheelView>(R.id.hour).let {
                it.setVisibleItems(5)
                it.adapter = ArrayWheelAdapter(Array(yearMonthSparse.size()) { i ->
                    "${minYear + i}年"
                })
            }
            root.findViewById<WheelView>(R.id.mins).let {
                it.setVisibleItems(5)
                it.adapter = ArrayWheelAdapter(yearMonthSparse.get(minYear).map {
                    "${it}月"
                }.toTypedArray())
            }
            root.findViewById<WheelView>(R.id.hour).let {
                it.addChangingListener(ResetMinutesListener(root))
            }

            root.findViewById<WheelView>(R.id.hour).let {
                // When onScrollingFinished fires, the month wheel is refilled with the months of the year at minYear
                // + position.
                it.addScrollingListener(object : OnWheelScrollListener {
                    override fun onScrollingFinished(wheel: WheelView) {
                        val yearPos = wheel.getCurrentItem()
                        root.findViewById<WheelView>(R.id.mins).let {
                            it.adapter = ArrayWheelAdapter(yearMonthSparse.get(minYear + yearPos).map {
                                "${it}月"
                            }.toTypedArray())
                        }
                    }

                    override fun onScrollingStarted(wheel: WheelView) {

                    }

                })
            }

        }

        // The popup is full screen, so a tap on the dimmed area outside the content dismisses it.
        root.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismissPopup()
            }

        })

        // 拦截内容区域的点击，避免触发外层的关闭
        root.findViewById<FrameLayout>(R.id.top_layout).setOnClickListener(null as View.OnClickListener?)


        root.findViewById<TextView>(R.id.cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismissPopup()
            }

        })
        root.findViewById<TextView>(R.id.ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (yearMonthSparse.size() == 0) {
                    // With no data, OK closes without calling the task.
                    return dismissPopup()
                }
                val year = root.findViewById<WheelView>(R.id.hour).getCurrentItem()
                val month = root.findViewById<WheelView>(R.id.mins).getCurrentItem()
                if (year < 0 || year > yearMonthSparse.size() - 1) {
                    ToastHelper.showFailToast(context, "请选择年份")
                    return
                }
                // Example: keys 2022 and 2023 with position 1 give 2023, and months [3,4,5] at
                // position 1 give 4, so the task receives (2023, 3) as a zero-based month.
                val yearReal = yearMonthSparse.keyAt(year)
                if (month < 0 || month> yearMonthSparse.get(yearReal).size - 1) {
                    ToastHelper.showFailToast(context, "请选择月份")
                    return
                }
                task(yearReal, yearMonthSparse.get(yearReal).get(month) - 1)
                dismissPopup()

            }

        })

    }

    fun show(task: (Int, Int) -> Unit) {
        val root = LayoutInflater.from(context).inflate(R.layout.pop_date_select_wheel, null)
        // The popup and its listeners are built only on the first call. Later calls reshow the
        // same popup, so the task from the first call stays the one invoked.
        if (popupWindow == null) {
            popupWindow = PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // ARGB 0x80000000, a half-transparent black backdrop.
            popupWindow!!.setBackgroundDrawable(ColorDrawable(-0x80000000))
            popupWindow!!.setOutsideTouchable(true)
            popupWindow!!.setFocusable(true)
            popupWindow!!.setTouchable(true)
            setupPicker(root, task)
        }
        popupWindow!!.showAtLocation(viewContent, Gravity.NO_GRAVITY, 0, 0)
    }
}
