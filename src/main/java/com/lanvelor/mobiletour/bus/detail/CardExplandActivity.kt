/*
 * Shows ten fixed explanation strings about cards as rows of a vertical RecyclerView, below a
 * title bar. onCreate first sets the layout, the title bar and the status bar mode. It then sets
 * up the list in three steps: a layout manager, a spacing decoration, and an inline adapter that
 * binds one string resource to each row's TextView.
 */
package com.lanvelor.mobiletour.bus.detail

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AndroidUtils
import app.util.StatusBarUtil
import com.lanvelor.mobiletour.base.app.LvmmBaseActivity
import com.lanvelor.mobiletour.base.foundation.adapterChain.SimpleHolder
import com.lanvelor.mobiletour.bus.R
import com.lanvelor.mobiletour.bus.view.BusBarView

class CardExplandActivity : LvmmBaseActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.card_expland_layout)
        BusBarView(this, "卡片说明")
        StatusBarUtil.setStatusBarMode(this, true)

        // The order of this array is the order of the rows on screen.
        val textIds = arrayOf(
                R.string.card_expland1,
                R.string.card_expland2,
                R.string.card_expland3,
                R.string.card_expland4,
                R.string.card_expland5,
                R.string.card_expland6,
                R.string.card_expland7,
                R.string.card_expland8,
                R.string.card_expland9,
                R.string.card_expland10
        )

        findViewById<RecyclerView>(R.id.expland_layout).apply {
            // The wrap-content params returned here are used only for row views that reach the
            // layout manager without layout params of their own.
            layoutManager = object : LinearLayoutManager(this@CardExplandActivity) {
                override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                    return RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT)
                }
            }
        }
        findViewById<RecyclerView>(R.id.expland_layout).addItemDecoration(object : RecyclerView.ItemDecoration() {
            // getChildAdapterPosition gives the row's adapter index, so only the first string gets
            // the larger gap. With ten rows, the top spacing adds up to 16 + 9 × 12 = 124dp.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // 第一项顶部间距 16dp，其余 12dp
                if (findViewById<RecyclerView>(R.id.expland_layout).getChildAdapterPosition(view) == 0) {
                    outRect.top = AndroidUtils.dpToPxInt(16)
                } else {
                    outRect.top = AndroidUtils.dpToPxInt(12)
                }
            }
        })
        findViewById<RecyclerView>(R.id.expland_layout).adapter = object : RecyclerView.Adapter<SimpleHolder>() {
            override fun getItemCount(): Int {
                // The count follows the array, so adding an id to textIds adds a row with no other
                // change.
                return textIds.size
            }

            // position runs from 0 to textIds.size - 1, so it always indexes textIds. The row's
            // root view is treated as a TextView.
            override fun onBindViewHolder(holder: SimpleHolder, position: Int) {
                (holder.itemView as TextView).text = getString(textIds[position])
            }

            // All rows share one view type, so viewType is not used.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
                // Each row is built from the expland_text layout, with the list as its parent.
                return SimpleHolder(this@CardExplandActivity, R.layout.expland_text, parent)
            }
        }
    }

}
