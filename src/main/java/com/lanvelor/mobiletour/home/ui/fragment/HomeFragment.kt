/*
 * Builds the home page from components that HomeFragViewModel loads by name; each observer turns
 * one component into its views. The news, product and place parts call loadApi again with the
 * component's or tab's own link. Product tabs and place tabs each become prebuilt pages in a
 * HomePagerAdapter tied to a TabLayout. The news switcher scrolls on its own handler, so
 * onDestroyView must remove its runnable.
 */
package com.lanvelor.mobiletour.home.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.lanvelor.mobiletour.base.app.LvmmBaseFragment
import com.lanvelor.mobiletour.base.foundation.bean.CommonModel
import com.lanvelor.mobiletour.base.foundation.bean.Component
import com.lanvelor.mobiletour.base.foundation.bean.HomeNewsInfoModel
import com.lanvelor.mobiletour.base.foundation.bean.Navigation
import com.lanvelor.mobiletour.base.foundation.bean.ProductItem
import com.lanvelor.mobiletour.base.foundation.bean.Tab
import com.lanvelor.mobiletour.base.hybrid.activity.WebViewActivity
import com.lanvelor.mobiletour.home.databinding.FragmentGreatWallBinding
import com.lanvelor.mobiletour.home.databinding.FragmentHomeBinding
import com.lanvelor.mobiletour.home.databinding.FragmentHomeTabBinding
import com.lanvelor.mobiletour.home.databinding.FragmentTaikoBinding
import com.lanvelor.mobiletour.home.databinding.FragmentYellowRiverBinding
import com.lanvelor.mobiletour.home.databinding.LayoutPlaceIntroHorBinding
import com.lanvelor.mobiletour.home.ui.adapter.HomeFunAdapter
import com.lanvelor.mobiletour.home.ui.adapter.HomePagerAdapter
import com.lanvelor.mobiletour.home.ui.adapter.ProductAdapter
import com.lanvelor.mobiletour.home.ui.viewmodel.HomeFragViewModel
import com.lanvelor.mobiletour.home.ui.widget.NewsTextSwitcher
import com.lanvelor.sx.R
import kit.foundation.app.common.adapter.binding.BindingAdapters

/**
 * 首页：标题和提示语（绑定 HomeFragViewModel），功能入口、资讯、轮播图、景区和产品标签页
 */
class HomeFragment : LvmmBaseFragment() {

    lateinit var binding: FragmentHomeBinding
    lateinit var viewModel: HomeFragViewModel
    private lateinit var newsSwitcher: NewsTextSwitcher

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false)
        // Scoped to the fragment, so the view model outlives a recreated view while binding does
        // not.
        viewModel = ViewModelProvider(this).get(HomeFragViewModel::class.java)
        // Lets LiveData used in the layout update the views for the view's lifetime.
        binding.setLifecycleOwner(viewLifecycleOwner)
        binding.setViewModel(viewModel)
        newsSwitcher = binding.root.findViewById(R.id.news_switcher)
        binding.recyFunction.layoutManager = GridLayoutManager(context, 5)
        // Each observer is tied to the view lifecycle, so it stops with the view, and a recreated
        // view registers again.
        viewModel.component("navigation").observe(viewLifecycleOwner) {
            binding.recyFunction.adapter = HomeFunAdapter(it.navigation.orEmpty())
        }
        viewModel.component("banner").observe(viewLifecycleOwner) { banner ->
            val images = banner.imgList.orEmpty()
            // A null swiperAutoTime is passed as 0. The click index points back into images, so a
            // tap on image 2 opens images[2].linkInfo.
            binding.bannerView.setImages(images.map { it.imgUrl }, banner.swiperAutoTime ?: 0) { openLink(images[it].linkInfo) }
        }
        viewModel.component("news").observe(viewLifecycleOwner) { showNews(it) }
        viewModel.component("product").observe(viewLifecycleOwner) { showProducts(it) }
        viewModel.component("place").observe(viewLifecycleOwner) { showPlaces(it) }
        viewModel.loadHomePage(requireContext())
        return binding.root
    }

    override fun onDestroyView() {
        // Stops the switcher's scrolling so it does not keep posting after the view is gone.
        newsSwitcher.handler.removeCallbacks(newsSwitcher.scrollRunnable)
        super.onDestroyView()
    }

    /** 资讯：标题轮流显示，"全部"打开资讯页 */
    private fun showNews(news: Component) {
        viewModel.loadApi<HomeNewsInfoModel>(requireContext(), news.apiLinkInfo, object : TypeToken<CommonModel<HomeNewsInfoModel>>() {}.type) { page ->
            val titles = page.rows.mapNotNull { it.title }.toMutableList()
            // Null titles are dropped; when none remain, the switcher keeps its previous content.
            if (titles.isNotEmpty()) {
                // Stops the old loop and restarts from the first title, so a reload never runs two
                // loops at once.
                newsSwitcher.handler.removeCallbacks(newsSwitcher.scrollRunnable)
                newsSwitcher.currentIndex = 0
                newsSwitcher.setContentList(titles)
                newsSwitcher.handler.post(newsSwitcher.scrollRunnable)
            }
        }
        // Set when the component arrives, whether or not the news request succeeds.
        binding.tvNewsAll.setOnClickListener { openLink(news.jumpLink) }
    }

    /** 产品标签页：每个标签一页产品卡片 */
    private fun showProducts(product: Component) {
        val tabs = product.tabList.orEmpty()
        // One page per tab, each loading its own product list; the pages are built now and reused
        // by HomePagerAdapter.
        binding.vpHome.adapter = HomePagerAdapter(tabs.map { it.title }, tabs.map { tab ->
            val page = DataBindingUtil.inflate<FragmentHomeTabBinding>(layoutInflater, R.layout.fragment_home_tab, binding.vpHome, false)
            page.recyclerView.layoutManager = LinearLayoutManager(context)
            loadProducts(tab) { page.recyclerView.adapter = ProductAdapter(it, R.layout.adapter_home_product) }
            page.root
        })
        // Tab titles come from the adapter's getPageTitle.
        binding.tabLayout.setupWithViewPager(binding.vpHome)
    }

    /** 景区标签页（长城、太行、黄河）：景区图片和名称，前两个产品横排，其余产品列在下面 */
    private fun showPlaces(place: Component) {
        // Caps the tabs at the three place layouts, so five tabs from the server give three pages.
        val tabs = place.tabList.orEmpty().take(PLACE_LAYOUTS.size)
        val tabImages = listOf(binding.ivTab1, binding.ivTab2, binding.ivTab3)
        binding.vpPlace.adapter = HomePagerAdapter(tabs.map { it.title }, tabs.mapIndexed { i, tab ->
            val page = placePage(DataBindingUtil.inflate(layoutInflater, PLACE_LAYOUTS[i], binding.vpPlace, false))
            page.introduce.text = tab.title
            // A missing image leaves both the page picture and the tab image unchanged.
            place.imgList?.getOrNull(i)?.imgUrl?.let {
                BindingAdapters.loadImage(page.picture, it)
                BindingAdapters.loadImage(tabImages[i], it)
            }
            page.recycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // The first two products fill the intro slots and the rest go to the horizontal list.
            // Five products give slots 0 and 1 and a list of three; with one product, slot 1 gets
            // null and the list is empty.
            loadProducts(tab) { products ->
                page.intros.forEachIndexed { k, intro ->
                    intro.setProductInfo(products.getOrNull(k)?.productInfo)
                    intro.root.setOnClickListener { ProductAdapter.open(it, products.getOrNull(k)) }
                }
                // drop uses the slot count, so no product shows twice.
                page.recycler.adapter = ProductAdapter(products.drop(page.intros.size), R.layout.adapter_home_place_recy)
            }
            page.binding.root
        })
        binding.tabPlace.setupWithViewPager(binding.vpPlace)
    }

    /**
     * Every tab loads through its own apiLinkInfo, as a list of ProductItem.
     */
    private fun loadProducts(tab: Tab, onLoaded: (List<ProductItem>) -> Unit) =
            viewModel.loadApi(requireContext(), tab.apiLinkInfo, object : TypeToken<CommonModel<List<ProductItem>>>() {}.type, onLoaded)

    private fun openLink(navigation: Navigation?) {
        // Any missing link part opens nothing.
        val url = navigation?.defineLinkInfo?.defineUrl ?: return
        startActivity(Intent(context, WebViewActivity::class.java).putExtra("url", url))
    }

    /** 景区页里用到的视图（三种布局的字段名不同） */
    private class PlacePage(val binding: ViewDataBinding, val picture: ImageView, val introduce: TextView,
                            val recycler: RecyclerView, val intros: List<LayoutPlaceIntroHorBinding>)

    /**
     * Maps each place layout's differently named views onto PlacePage; any binding other than the
     * three layouts fails the cast in the else branch.
     */
    private fun placePage(page: ViewDataBinding) = when (page) {
        is FragmentGreatWallBinding -> PlacePage(page, page.picture, page.titleText, page.recyclerView, listOf(page.introTop, page.introBottom))
        is FragmentTaikoBinding -> PlacePage(page, page.blurBg, page.introduce, page.recyclerPlaceIntroduce, listOf(page.placeIntroOne, page.placeIntroTwo))
        else -> (page as FragmentYellowRiverBinding).let {
            PlacePage(it, it.blurBg, it.introduce, it.recyclerPlaceIntroduce, listOf(it.placeIntroOne, it.placeIntroTwo))
        }
    }

    companion object {
        /**
         * The order sets both which layout each place tab uses and how many place tabs are shown.
         */
        val PLACE_LAYOUTS = intArrayOf(R.layout.fragment_great_wall, R.layout.fragment_taiko, R.layout.fragment_yellow_river)
    }
}
