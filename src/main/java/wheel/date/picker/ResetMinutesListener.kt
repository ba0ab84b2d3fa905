/*
 * Resets the wheel with id mins in the given view to its first item whenever the attached wheel
 * changes.
 */
package wheel.date.picker

import android.view.View
import com.lanvelor.mobiletour.base.R
import com.alsaria.android.ui.wheel.WheelView
import k.h.a.c.d.OnWheelChangedListener

class ResetMinutesListener(private val view: View): OnWheelChangedListener {

    override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
        view.findViewById<WheelView>(R.id.mins).let {
            it.setCurrentItem(0)
        }
    }

}
