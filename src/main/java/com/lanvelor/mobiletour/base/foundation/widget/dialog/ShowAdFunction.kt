/*
 * Implements the function type (Bitmap, AdvertBaseInfo, AdvertResource) -> Unit, so it can be
 * passed as a callback; each call builds and shows a new AdDialog with the NoBorderDialog style,
 * which reads its context back from this object.
 */
package com.lanvelor.mobiletour.base.foundation.widget.dialog

import android.content.Context
import android.graphics.Bitmap
import com.lanvelor.mobiletour.base.R
import com.lanvelor.mobiletour.base.foundation.bean.AdvertBaseInfo
import com.lanvelor.mobiletour.base.foundation.bean.AdvertResource

// 显示广告
internal class ShowAdFunction(val context: Context): (Bitmap, AdvertBaseInfo, AdvertResource)->Unit{
    override fun invoke(bitmap: Bitmap, advertBaseInfo: AdvertBaseInfo, advertResource: AdvertResource) {
        val dialog = AdDialog(this,advertBaseInfo,bitmap,advertResource,context, R.style.NoBorderDialog)
        dialog.show()
    }
}
