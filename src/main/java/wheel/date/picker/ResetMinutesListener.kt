package wheel.date.picker

import android.view.View
import com.lanvelor.mobiletour.base.R
import com.alsaria.android.ui.wheel.WheelView
import k.h.a.c.d.i_2

class ResetMinutesListener(private val view: View): i_2 {

    /**
     * Any change on the wheel sends the month wheel back to its first item.
     */
    override fun a(wheel: WheelView?, oldValue: Int, newValue: Int) {
        view.findViewById<WheelView>(R.id.mins).let {
            it.setCurrentItem(0)
        }
    }

}
