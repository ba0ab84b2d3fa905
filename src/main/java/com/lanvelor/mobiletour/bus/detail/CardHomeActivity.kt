/*
 * Shows the user's transit card (status, balance and number) together with a map of nearby bus
 * stations. onCreate makes sure the user is logged in, then getAccountInfo loads the account; on
 * success fillView wires the buttons, fills in the card fields and starts location through
 * initTitleBar. A location fix either carries an address or goes through reverseGeo, and then
 * showNearbyBus puts a marker and a distance label on the map for each station. accountInfoBody
 * holds the latest account and is refreshed by queryCardInfo whenever the user comes back from a
 * sub-page or a new intent arrives. Failures in location, reverse geocoding or station search show
 * the open_location button as a settings link or a retry button.
 */
package com.lanvelor.mobiletour.bus.detail

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.utils.DistanceUtil
import com.lanvelor.mobiletour.base.app.LvmmBaseActivity
import com.lanvelor.mobiletour.base.foundation.utils.comm.AvoidOnResult
import com.lanvelor.mobiletour.base.foundation.utils.comm.MapUtil
import com.lanvelor.mobiletour.base.foundation.widget.ui.ShapedTextView
import com.lanvelor.mobiletour.base.login.activity.LoginActivity
import com.lanvelor.mobiletour.bus.R
import com.lanvelor.mobiletour.bus.bean.CardInfo
import com.lanvelor.mobiletour.bus.mvp.DetailPresenter
import com.lanvelor.mobiletour.bus.util.BusUtil
import com.lanvelor.mobiletour.bus.view.BusBarView
import com.lanvelor.mobiletour.bus.view.SelectCityPop
import com.alsaria.android.ui.textview.Drawable2CenterTextView
import app.util.AndroidUtils
import app.util.UserSession
import app.util.feedback.AppLog
import app.util.feedback.ToastHelper
import app.map.district.ReverseGeocoder
import app.bus.poi.PoiSearchHelper
import app.bus.ui.BusStationPopup
import app.ui.dialog.SimpleDialog
import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody

class CardHomeActivity : LvmmBaseActivity() {

  /**
   * Handles loading the card info and unregistering the card for this page.
   */
  private val presenter = DetailPresenter()
  private val barView by lazy { BusBarView(this) }
  /**
   * Built on first use. Its dismiss listener puts the title arrow back to the down icon that
   * initTitleBar swaps to the up icon when the popup opens.
   */
  private val selectCityPop by lazy {
    SelectCityPop(this).apply {
      setOnDismissListener {
        barView.titleView.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.bus_bottom_ic,
            0
        )
      }
    }
  }
  /**
   * Latest account returned by refreshCardInfo. It is null until the first load succeeds, and the
   * code_view click reads it to pass the card number.
   */
  private var accountInfoBody: AccountInfoBody? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.card_home_layout)
    barView.setBackResId(R.drawable.bus_back_ic)
    // The default city title starts with a down arrow, which marks the city dropdown as closed.
    barView.titleView.text = "太原"
    barView.titleView.setCompoundDrawablesWithIntrinsicBounds(
        0,
        0,
        R.drawable.bus_bottom_ic,
        0
    )

    // The login result is judged by re-checking UserSession, not resultCode. Returning without
    // logging in closes this page.
    if (!UserSession.isLoggedIn(this@CardHomeActivity)) {
      AvoidOnResult(this).startActivityForResultSafely(
          Intent(
              this@CardHomeActivity,
              LoginActivity::class.java
          ).apply {
            putExtra("bundle", Bundle().apply {
              putString("registryEntry", "太原公交")
            })
          },
          10,
          object : AvoidOnResult.ActivityResultListener {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
              //跳转登陆页成功，回到此页面后，重新查账户信息，成功则更新ui，不成功则退出当前页面
              if (UserSession.isLoggedIn(this@CardHomeActivity)) {
                getAccountInfo()
              } else {
                finish()
              }
            }
          }
      )
    } else {
      getAccountInfo()
    }
  }

  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    AppLog.info("CardHomeActivity onNewIntent")
    // Refreshes only the card fields. Listeners, the title bar and location are not set up again.
    queryCardInfo()
  }

  override fun onDestroy() {
    // The map's overlays are cleared before the view itself is destroyed.
    findViewById<TextureMapView>(R.id.map_view)?.map?.clear()
    findViewById<TextureMapView>(R.id.map_view)?.onDestroy()
    super.onDestroy()
  }

  private fun getAccountInfo() {
    // The loading indicator is dismissed on both callbacks before any further UI change.
    showLoading(false)
    BusUtil.getAccountInfo(this@CardHomeActivity, { accountInfoBody ->
      dismissLoading()
      fillView(accountInfoBody)
    }, { code, errorMsg ->
      dismissLoading()
      // These codes start a card load under a loading message. On success getAccountInfo runs
      // again, so the cycle repeats until the account loads or a different code comes back. If the
      // card load fails, a toast is shown and the page closes.
      when (code) {
        "30012", "20000", "30202" -> {
          showLoadingText("开卡中，请稍后", 0.56789f, false)
          fetchCardInfo({
            getAccountInfo()
          }, {
            dismissLoading()
            ToastHelper.showFailToast(this@CardHomeActivity, it)
            finish()
          })
        }
        else -> showTipDialog(errorMsg)
      }
    })
  }

  /**
   * Runs when an account loads through getAccountInfo. Besides filling in the card fields, it
   * binds the click listeners and starts location through initTitleBar.
   */
  private fun fillView(accountInfoBody: AccountInfoBody) {
    bindClickListeners()
    refreshCardInfo(accountInfoBody)
    initTitleBar()
    // The unregister button appears only when the launching intent sets showUnregister to true.
    // Otherwise it keeps its layout visibility.
    if (intent.getBooleanExtra("showUnregister", false)) {
      findViewById<Button>(R.id.unregister_view).visibility = View.VISIBLE
    }

    findViewById<Button>(R.id.unregister_view)?.setOnClickListener {
      // Success shows a toast and closes the page. Failure only shows a toast.
      presenter.unregister(
          this@CardHomeActivity,
          accountInfoBody.ecardNo
      ) { msg, success ->
        if (success) {
          ToastHelper.showSuccessToast(this@CardHomeActivity, msg)
          finish()
        } else {
          ToastHelper.showFailToast(this@CardHomeActivity, msg)
        }
      }
    }
  }

  /**
   * A silent refresh with no loading indicator and no card-load retry. Any failure goes to
   * showTipDialog.
   */
  private fun queryCardInfo() {
    BusUtil.getAccountInfo(this@CardHomeActivity, {
      refreshCardInfo(it)
    }, { _, errorMsg ->
      showTipDialog(errorMsg)
    })
  }

  @SuppressLint("SetTextI18n")
  private fun refreshCardInfo(accountInfoBody: AccountInfoBody) {
    // The work is posted to the main thread because it touches views and may be called from the
    // account callback.
    BusUtil.runOnMainThread(this@CardHomeActivity) {
      this@CardHomeActivity.accountInfoBody = accountInfoBody
      findViewById<TextView>(R.id.state_view).text =
          "卡片状态：" + BusUtil.describeStatus(
              accountInfoBody.status
          )
      showBalance(accountInfoBody.balance)
      findViewById<TextView>(R.id.id_view).text = "NO." + accountInfoBody.ecardNo
    }
  }

  private fun fetchCardInfo(onSuccess: (CardInfo) -> Unit, onFail: (String) -> Unit) =
      presenter.loadCardInfo(this, onSuccess, onFail)

  private fun reverseGeo(location: BDLocation) {
    ReverseGeocoder.reverseGeocode(
        location.latitude,
        location.longitude
    ) { reverseGeoCodeResult ->
      reverseGeoCodeResult.address?.let {
        // When the reverse-geocoded address exists, the page shows it and searches for stations
        // around the same location. When it is null, the page shows a retry button that geocodes
        // that location again.
        findViewById<TextView>(R.id.address_name).text = it
        findViewById<TextView>(R.id.address_name).visibility = View.VISIBLE
        showNearbyBus(location, it)
      } ?: updateOpenLocationButton(false) {
        reverseGeo(location)
      }
    }
  }

  /**
   * When openSettings is true, this shows a flat "去开启" link that opens location settings and then restarts
   * location. When false, it shows an outlined, rounded "重试" button that runs retry.
   */
  private fun updateOpenLocationButton(openSettings: Boolean, retry: () -> Unit) {
    // In the settings branch the retry argument is not used. The settings result is ignored, and
    // location restarts whenever the user returns from settings.
    findViewById<ShapedTextView>(R.id.open_location).apply {
      visibility = View.VISIBLE
      if (openSettings) {
        setPadding(0, 0, 0, 0)
        setShapeCorner(0f)
        setStrokeColor(Color.TRANSPARENT)
        setStrokeWidth(0)
        setCompoundDrawablesWithIntrinsicBounds(
            0, 0,
            R.drawable.bus_blue_right_ic,
            0
        )
        refreshShape()
        text = "去开启"
        setOnClickListener {
          AvoidOnResult(this@CardHomeActivity).startActivityForResultSafely(
              Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
              10,
              AvoidOnResult.ActivityResultListener { _, _, _ ->
                startLocation()
              })
        }
      } else {
        // The retry style also changes the location status text to a failure message.
        this@CardHomeActivity.findViewById<TextView>(R.id.location_state).text = "查询附近车站失败"

        // Inside apply, this is the 25dp pixel value, so setPadding runs on the button and gives
        // it 25dp horizontal and 8dp vertical padding.
        AndroidUtils.dpToPxInt(25).apply {
          val v = AndroidUtils.dpToPxInt(8)
          setPadding(this, v, this, v)
        }
        setShapeCorner(AndroidUtils.dpToPxInt(100).toFloat())
        setStrokeColor(ContextCompat.getColor(this@CardHomeActivity, R.color.color_1288F0))
        setStrokeWidth(AndroidUtils.dpToPxInt(1))
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        refreshShape()
        text = "重试"
        setOnClickListener {
          retry.invoke()
        }
      }
    }
  }

  /**
   * Runs after every successful location fix. It hides the zoom controls, turns off rotation and
   * the compass, and sets the map to follow the user's position with no direction arrow and the
   * default icon.
   */
  private fun initMap() {
    findViewById<TextureMapView>(R.id.map_view).removeViewAt(1)
    findViewById<TextureMapView>(R.id.map_view).showZoomControls(false)
    findViewById<TextureMapView>(R.id.map_view).map.apply {
      setMyLocationEnabled(true)
      uiSettings.apply {
        setZoomGesturesEnabled(true)
        setRotateGesturesEnabled(false)
        setCompassEnabled(false)
      }
      setMyLocationConfiguration(MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, false, null))
    }
  }

  private fun initTitleBar() {
    // Tapping the title flips the arrow to the up icon and opens the city popup under the bar.
    barView?.titleView?.setOnClickListener {
      barView.titleView.setCompoundDrawablesWithIntrinsicBounds(
          0,
          0,
          R.drawable.bus_top_ic,
          0
      )
      selectCityPop.showAsDropDown(barView)
    }

    // initTitleBar runs only from fillView, so location never starts until an account has loaded.
    findViewById<TextView>(R.id.location_state).text = "定位中"
    startLocation()
  }

  private fun buildDistanceText(
    isNearest: Boolean,
    poiInfo: PoiInfo,
    my: LatLng
  ): SpannableStringBuilder {
    // The optional "距离最近 " prefix is coloured from index 0 to the length at that moment, so only
    // the prefix gets the colour.
    return SpannableStringBuilder().apply {
      if (isNearest) {
        append("距离最近 ")
        setSpan(
            ForegroundColorSpan(Color.parseColor("#FFAF0F")),
            0,
            length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
      }
      append(poiInfo.name).append(" (")
      val distance = DistanceUtil.getDistance(my, poiInfo.location)
      // Distances over 1000 m are shown in kilometres with one decimal. For example, 1534.2
      // becomes "1.5千米)". Distances up to 1000 m are truncated to whole metres, so 850.7 becomes
      // "850米)" and exactly 1000 stays "1000米)".
      if (distance > 1000.00) {
        append(String.format("%.1f", distance / 1000.00))
            .append("千米)")
      } else {
        append(distance.toInt().toString()).append("米)")
      }
    }
  }

  private fun showNearbyBus(location: BDLocation, stationInfo: String) {
    // Every station found gets a marker and an info window, and tapping a window opens
    // BusStationPopup over map_layout. If the search fails, a retry button runs the same search
    // again for the same location.
    PoiSearchHelper.searchNearbyPoi("公交车站", location, {
      val my = LatLng(location.latitude, location.longitude)
      val innerIconId = R.drawable.bus_marker
      var isNearest = true

      // Stations are sorted nearest first, so isNearest is true only for the first one. Only that
      // station gets the "距离最近" label, because the flag is cleared after each item.
      it.sortedBy { DistanceUtil.getDistance(it.location, my) }
          .forEach { poiInfo ->
            findViewById<TextureMapView>(R.id.map_view).map?.addOverlay(
                com.baidu.mapapi.map.MarkerOptions()
                    .position(poiInfo.location)
                    .icon(
                        com.baidu.mapapi.map.BitmapDescriptorFactory.fromResource(innerIconId)
                    )
            )
            val popView = View.inflate(
                this@CardHomeActivity,
                R.layout.bus_pop_layout, null
            )
            val distanceText = buildDistanceText(
                isNearest, poiInfo, my
            )
            popView?.findViewById<TextView>(R.id.name_view)?.text =
                distanceText
            isNearest = false
            // The info window sits 40dp above the station point so the label clears the marker.
            findViewById<TextureMapView>(R.id.map_view)?.map?.showInfoWindow(
                InfoWindow(com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(
                    popView), poiInfo.location, -AndroidUtils.dpToPxInt(
                    40
                ), InfoWindow.OnInfoWindowClickListener {
              // The popup receives the same distance text as the label, including the
              // nearest-station prefix when it has one.
              BusStationPopup(this@CardHomeActivity, my, stationInfo, poiInfo, distanceText,
                  findViewById<ConstraintLayout>(R.id.map_layout)).showAtLocation(findViewById<View>(R.id.map_layout), 0, 0, 0)
            }), false
            )

          }

    }, {
      updateOpenLocationButton(false) {
        showNearbyBus(location, stationInfo)
      }

    })

  }

  private fun showBalance(price: String) {

    // The prefix "卡片余额：" is 5 characters long, so the bold span from index 5 covers the amount and
    // "元". For example, "12.50" gives "卡片余额：12.50元" with indices 5 to 11 in bold.
    val outPut = "卡片余额：" + price + "元"
    SpannableStringBuilder(outPut).also {
      it.setSpan(StyleSpan(Typeface.BOLD), 5, outPut.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }.also {
      findViewById<TextView>(R.id.price_view).text = it
    }
  }

  /**
   * 绑定点击事件
   */
  private fun bindClickListeners() {
    findViewById<ShapedTextView>(R.id.type_view).setOnClickListener {
    }

    // The card number is added only if accountInfoBody has already loaded. The account is
    // refreshed after the code page returns, whatever its result.
    findViewById<ImageView>(R.id.code_view).setOnClickListener {
      val intent = Intent(
          this,
          BusCodeActivity::class.java
      )
      accountInfoBody?.let {
        intent.putExtra("cardNo", it.ecardNo)
      }
      AvoidOnResult(this).startActivityForResultSafely(
          intent,
          10,
          object : AvoidOnResult.ActivityResultListener {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
              queryCardInfo()
            }

          })
    }

    findViewById<Drawable2CenterTextView>(R.id.recharge_view).setOnClickListener {
      val intent = Intent(
          this,
          BusRechargeActivity::class.java
      )
      // The card info is refreshed after the recharge page returns, whatever its result.
      AvoidOnResult(this).startActivityForResultSafely(
          intent,
          10,
          object : AvoidOnResult.ActivityResultListener {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
              queryCardInfo()
            }
          })
    }

    findViewById<TextView>(R.id.yu_e_view).setOnClickListener {
      val intent = Intent(
          this,
          BalanceDetailActivity::class.java
      )
      // The balance detail page also triggers queryCardInfo when it returns.
      AvoidOnResult(this).startActivityForResultSafely(
          intent,
          10,
          object : AvoidOnResult.ActivityResultListener {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
              queryCardInfo()
            }
          })
    }

    findViewById<TextView>(R.id.record_view).setOnClickListener {
      // The record and explanation pages open with a plain startActivity, so returning from them
      // does not refresh the card.
      startActivity(
          Intent(
              this,
              BusRecordActivity::class.java
          )
      )
    }

    findViewById<TextView>(R.id.expland_view).setOnClickListener {
      startActivity(
          Intent(
              this,
              CardExplandActivity::class.java
          )
      )
    }

  }

  private fun startLocation() {
    // Resets the panel to the locating state and hides the GPS tip and the open_location button
    // until this attempt finishes.
    findViewById<LinearLayout>(R.id.location_err_layout).visibility = View.VISIBLE
    findViewById<TextView>(R.id.location_state).text = "定位中"
    findViewById<TextView>(R.id.gps_tip).visibility = View.GONE
    findViewById<ShapedTextView>(R.id.open_location).visibility = View.GONE
    MapUtil.requestLocation(this@CardHomeActivity, { bdLocation ->

      if (!TextUtils.isEmpty(bdLocation.addrStr)) {
        findViewById<TextView>(R.id.address_name).text = bdLocation.addrStr
        findViewById<TextView>(R.id.address_name).visibility = View.VISIBLE
        showNearbyBus(bdLocation, bdLocation.addrStr)
      } else if (TextUtils.isEmpty(bdLocation.addrStr)) {
        reverseGeo(bdLocation)
      } else {
        findViewById<TextView>(R.id.address_name).text = bdLocation.addrStr
        findViewById<TextView>(R.id.address_name).visibility = View.VISIBLE
        showNearbyBus(bdLocation, bdLocation.addrStr)
      }
      // These steps run after any fix, even while reverse geocoding is still pending. They hide
      // the error panel, show and set up the map, and move the camera to the fix at zoom 16.
      findViewById<LinearLayout>(R.id.location_err_layout).visibility = View.GONE
      findViewById<TextureMapView>(R.id.map_view).visibility = View.VISIBLE
      initMap()
      MapUtil.moveMapToLocation(
          findViewById<TextureMapView>(R.id.map_view)!!.map,
          bdLocation,
          16f
      )

    }, {
      // On failure the status reads "定位失败", the GPS tip is shown and the settings link appears.
      findViewById<TextView>(R.id.location_state).text = "定位失败"
      findViewById<TextView>(R.id.gps_tip).visibility = View.VISIBLE
      updateOpenLocationButton(true) {}
    })
  }

  private fun showTipDialog(msg: String) {
    // The dialog appears only while id_view is still empty, meaning no card number has been shown
    // yet. It cannot be cancelled, and tapping OK closes the page. Once card info is on screen,
    // errors are not shown at all.
    if (TextUtils.isEmpty(findViewById<TextView>(R.id.id_view).text)) {
      SimpleDialog(this, "温馨提示",
          msg,
          View.OnClickListener {
            finish()
          }).apply {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setCancelText("")
        setOkText("确定")
      }.show()
    }
  }
}
