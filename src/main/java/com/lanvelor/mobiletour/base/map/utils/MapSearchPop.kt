/*
 * A popup window lets the user type a place name, asks the Baidu suggestion search for matches
 * inside the current city, and lists them with their distance from the current position. Each edit
 * of the search field reaches afterTextChanged. That handler either clears the list or stores the
 * keyword and sends a request. The result listener then refills the shared suggestions list that
 * the adapter reads, and the adapter uses the stored keyword to highlight each name. Tapping a row
 * hands start and destination to the route callback. The SuggestionSearch is created in init and
 * destroyed in dismiss.
 */
package com.lanvelor.mobiletour.base.map.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.baidu.mapapi.utils.DistanceUtil
import com.lanvelor.mobiletour.base.R
import com.lanvelor.mobiletour.base.foundation.adapterChain.SimpleHolder
import com.lanvelor.mobiletour.base.foundation.bean.MapCityItem

import app.map.district.RouteCallback
import app.util.CollectionUtil

class MapSearchPop(context: Context, private val curCity: MapCityItem, private val curLatLng: LatLng, private val height: Int
                   , private val navigateListener: RouteCallback) : BaseAnimPopupWindow(context) {

    /**
     * Holds the last non-empty text sent to the search. The adapter reads it at bind time, so rows
     * are highlighted with the newest keyword.
     */
    private var keyword: String = ""
    /**
     * Backs the adapter. Only suggestions with a non-null pt are added, so binding can use pt for
     * the distance without a null check.
     */
    private val suggestions = arrayListOf<SuggestionResult.SuggestionInfo>()
    private lateinit var suggestionSearch: SuggestionSearch
    /**
     * Colour of the divider lines drawn under each row by the item decoration.
     */
    private val linePaint = Paint().apply { color = Color.parseColor("#E4E4E4") }

    override fun getStartOffset(): Int {
        return height
    }

    /**
     * setupResultList needs rootView, so it runs after inflation. The listeners are attached
     * before the prefill at the end of init, so setting the city name already triggers a first
     * search.
     */
    init {
        setAnimEnabled(false)
        setHeight(height)
        rootView = View.inflate(context, R.layout.map_search_layout, null)
        contentView = rootView
        setupResultList()
        rootView.findViewById<TextView>(R.id.cancel_view).setOnClickListener { dismiss() }
        suggestionSearch = SuggestionSearch.newInstance()
        suggestionSearch.setOnGetSuggestionResultListener(object : OnGetSuggestionResultListener {
            override fun onGetSuggestionResult(result: SuggestionResult) {
                // The old row count is read before clearing so the removal covers exactly the old
                // rows. If allSuggestions is empty, the list stays empty.
                rootView.findViewById<RecyclerView>(R.id.result_layout).adapter!!.apply {
                    val size = itemCount
                    suggestions.clear()
                    notifyItemRangeRemoved(0, size)
                    if (CollectionUtil.isNotEmpty(result.allSuggestions)) {
                        suggestions.addAll(result.allSuggestions.filter { it.pt != null })
                        notifyItemRangeInserted(0, itemCount)
                    }
                }
            }
        })
        rootView.findViewById<EditText>(R.id.search_view).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Empty text clears the rows without sending a request; the clear button reaches
                // this branch by setting empty text.
                if (s.isEmpty()) {
                    rootView.findViewById<RecyclerView>(R.id.result_layout).adapter!!.apply {
                        val size = itemCount
                        suggestions.clear()
                        rootView.findViewById<RecyclerView>(R.id.result_layout).adapter!!.notifyItemRangeRemoved(0, size)
                    }
                    return
                }
                keyword = s.toString()
                // Every non-empty change sends one request limited to curCity.city, with no delay
                // between keystrokes.
                suggestionSearch.requestSuggestion(SuggestionSearchOption().keyword(s.toString()).city(curCity.city))
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        rootView.findViewById<ImageView>(R.id.clear_view).setOnClickListener { rootView.findViewById<EditText>(R.id.search_view).setText("") }
        rootView.findViewById<EditText>(R.id.search_view).setText(curCity.city)
        // Puts the cursor after the prefilled city name.
        rootView.findViewById<EditText>(R.id.search_view).setSelection(curCity.city.length)
    }

    /**
     * Releases the suggestion search once the base popup has been dismissed.
     */
    override fun dismiss() {
        super.dismiss()
        suggestionSearch.destroy()
    }

    private fun setupResultList() {
        rootView.findViewById<RecyclerView>(R.id.result_layout).layoutManager =
                object : LinearLayoutManager(context) {
                    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                        return RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                    }
                }
        rootView.findViewById<RecyclerView>(R.id.result_layout).addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Draws a line along the bottom edge of each attached child, on top of the row
            // content.
            override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                (0 until parent.childCount).forEach {
                    val child = parent.getChildAt(it)
                    c.drawLine(0f, child.bottom.toFloat(), child.width.toFloat(), child.bottom.toFloat(), linePaint)
                }
            }
        })
        rootView.findViewById<RecyclerView>(R.id.result_layout).adapter = object :
                RecyclerView.Adapter<SimpleHolder>() {
            override fun onBindViewHolder(holder: SimpleHolder, position: Int) {
                with(holder.itemView) {
                    val name = suggestions[position].key
                    // Only the first occurrence is coloured. For the name "西湖公园" and the keyword
                    // "公园", start is 2 and the span covers indices 2 to 4.
                    if (name.contains(keyword)) {
                        val name_spannable = SpannableStringBuilder()
                        name_spannable.append(name)
                        val start = name_spannable.indexOf(keyword)
                        name_spannable.setSpan(ForegroundColorSpan(Color.parseColor("#FF8D12")), start, start + keyword.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        findViewById<TextView>(R.id.name_view).text = name_spannable
                    } else {
                        findViewById<TextView>(R.id.name_view).text = name
                    }
                    val address_spannable = SpannableStringBuilder()
                    address_spannable.append("距您")
                    // Straight-line distance in metres, truncated to an Int. For example, 850
                    // shows "850m", while 12345 becomes 12.345f and shows "12.3km".
                    val distance = DistanceUtil.getDistance(curLatLng, suggestions[position].pt).toInt()
                    if (distance < 1000) {
                        address_spannable.append("${distance}m")
                    } else {
                        val km = "%.1f".format(distance / 1000f)
                        address_spannable.append(km).append("km")
                    }
                    // Starts at 2 to skip the two-character prefix "距您". The span is set before
                    // the district is appended, so only the distance text is coloured.
                    address_spannable.setSpan(ForegroundColorSpan(Color.parseColor("#FF8D12")), 2, address_spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    address_spannable.append("  ")
                    address_spannable.append(suggestions[position].district)
                    findViewById<TextView>(R.id.address_view).text = address_spannable
                    // Passes the current position and city as the start, and the suggestion's
                    // point and name as the destination.
                    setOnClickListener {
                        navigateListener.onRouteChosen(curLatLng, curCity.city, suggestions[position].pt,
                                suggestions[position].key, true)
                    }
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
                // Each row uses the map_search_item layout.
                return SimpleHolder(context, R.layout.map_search_item, parent)
            }

            override fun getItemCount(): Int {
                return suggestions.size
            }
        }
    }

}
