/*
 * Builds a popup that offers the installed map apps for navigating between two points and starts
 * navigation in the one the user taps. The init block hides the rows for map names missing from
 * mapNames, reshapes the remaining Gaode row and attaches the click handlers. Each hidden row
 * lowers count, and getStartOffset turns count into the popup's start offset.
 */
package app.map.district

import android.content.Context
import android.view.View

import com.baidu.mapapi.model.LatLng
import com.lanvelor.mobiletour.base.R
import com.lanvelor.mobiletour.base.foundation.widget.ui.ShapedTextView
import com.lanvelor.mobiletour.base.map.utils.BaseAnimPopupWindow

import app.util.AndroidUtils

/**
 * 地图选择的PopUpWindow
 *
 */
class MapChooserPopup(context: Context, mapNames: List<String>, srcLatLng: LatLng,
                      dstLatLng: LatLng, srcName: String, dstName: String, mapController: MapController, fullScreen: Boolean) : BaseAnimPopupWindow(context) {
    /**
     * Starts at 4 and drops by one for each of the three map names missing from mapNames, so it
     * ends between 1 and 4.
     */
    private var count = 4

    override fun getStartOffset(): Int {
        // Each missing map takes 56 dp off the offset. With all three present it is 4*56+12+15 =
        // 251 dp, and with one missing it is 195 dp.
        return AndroidUtils.dpToPxInt(count * 56 + 12 + 15)
    }

    init {
        // Normally the height is the screen height less 49 dp. The fullScreen branch below
        // overrides this with the full height.
        setHeight(AndroidUtils.getScreenHeight(context) - AndroidUtils.dpToPxInt(49))
        if (fullScreen) { //全屏时使用整个屏幕高度
            setHeight(AndroidUtils.getScreenHeight(context))
        }
        rootView = View.inflate(context, R.layout.select_map_layout, null)
        // A tap anywhere on the root view that no child handles closes the popup.
        rootView.setOnClickListener { dismiss() }
        // Without Baidu, its row and the Gaode separator are hidden, and the Gaode row gets 8 dp
        // rounded top corners.
        if (!mapNames.contains("百度地图")) {  //百度地图
            count--
            rootView.findViewById<View>(R.id.baidu_view).visibility = View.GONE
            rootView.findViewById<View>(R.id.gaode_line).visibility = View.GONE
            rootView.findViewById<ShapedTextView>(R.id.gaode_view).setLeftTopCorner(AndroidUtils.dpToPxInt(8))
            rootView.findViewById<ShapedTextView>(R.id.gaode_view).setRightTopCorner(AndroidUtils.dpToPxInt(8))
            rootView.findViewById<ShapedTextView>(R.id.gaode_view).refresh()
        }
        // Without Gaode, its row and separator are hidden, which also hides any corner changes
        // made above.
        if (!mapNames.contains("高德地图")) { //高德地图
            count--
            rootView.findViewById<View>(R.id.gaode_line).visibility = View.GONE
            rootView.findViewById<View>(R.id.gaode_view).visibility = View.GONE
        }
        // Without Tencent, its row and separator are hidden, and the Gaode row gets 8 dp rounded
        // bottom corners.
        if (!mapNames.contains("腾讯地图")) { //腾讯地图
            count--
            rootView.findViewById<View>(R.id.tengxun_line).visibility = View.GONE
            rootView.findViewById<View>(R.id.tengxun_view).visibility = View.GONE
            rootView.findViewById<ShapedTextView>(R.id.gaode_view).setLeftBottomCorner(AndroidUtils.dpToPxInt(8))
            rootView.findViewById<ShapedTextView>(R.id.gaode_view).setRightBottomCorner(AndroidUtils.dpToPxInt(8))
            rootView.findViewById<ShapedTextView>(R.id.gaode_view).refresh()
        }
        // Each map row passes the same source and destination points and names to its own
        // MapController method, then closes the popup.
        rootView.findViewById<ShapedTextView>(R.id.baidu_view).setOnClickListener {
            mapController.navigateBaidu(srcLatLng, dstLatLng, srcName, dstName)
            dismiss() //关闭PopUpWindow
        }
        rootView.findViewById<ShapedTextView>(R.id.gaode_view).setOnClickListener {
            mapController.navigateAmap(srcLatLng, dstLatLng, srcName, dstName)
            dismiss() //关闭PopUpWindow
        }
        rootView.findViewById<ShapedTextView>(R.id.tengxun_view).setOnClickListener {
            mapController.navigateTencent(srcLatLng, dstLatLng, srcName, dstName)
            dismiss() //关闭PopUpWindow
        }
        // Cancel only closes the popup and starts no navigation.
        rootView.findViewById<ShapedTextView>(R.id.cancel_view).setOnClickListener { dismiss() }
        contentView = rootView
    }

}
