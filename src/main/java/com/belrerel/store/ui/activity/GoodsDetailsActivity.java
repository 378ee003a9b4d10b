/*
 * Shows one product's detail screen, whose product, spec and member ids come from the launching
 * Intent in onCreate before initViews binds every view and listener. Each onStart sends a signed
 * detail request through AsyncApiTask to GoodsDetailCallback and refreshes the cart badge from
 * preferences. showImages builds the image carousel, in which a pager adapter and a row of
 * indicator dots are kept in step by a page listener, and loadDetailWeb fills the web detail page.
 * Add-to-cart and buy share the specSelected flag: the first press opens the spec popup, and later
 * presses check price, stock and login before acting.
 */
package com.belrerel.store.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import api.ApiConstants;
import api.CommonParams;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.view.loadmore.PullUpToLoadMore;
import com.belrerel.store205.R;
import config.AppConfig;
import config.ShopConstants;
import data.DataItem;
import image.ImageLoader;
import popup.GoodsSpecPopupWindow;
import share.ShareUtil;
import task.AsyncApiTask;
import tools.CartUtil;
import tools.ViewAnimUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品详情类
 */
@SuppressLint("HandlerLeak")
public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in initViews as a MessageHandler bound to this activity and handed to every spec
     * popup, so it must exist before showSpecPopup runs.
     */
    private Handler handler;
    // 详情布局
    View detailLayout;
    // 返回按钮布局
    private RelativeLayout leftReturnBtn;
    // 右侧分享按钮布局
    private RelativeLayout shareLayout;
    // 分享按钮
    private ImageView shareImage;
    // 页面标题
    private TextView titleName;
    // 商品图片
    private ViewPager viewPager;
    // 轮播图片指示布局
    ViewGroup indicatorGroup;
    // 商品名
    TextView goodsName;
    // 商品简介
    TextView goodsContent;
    // 价格
    TextView price;
    // 价格（小数部分）
    TextView priceDecimal;
    // 原来价格
    TextView originalPrice;
    // 店铺参数布局
    private RelativeLayout shopAttributesLayout;
    // 店铺参数
    TextView shopAttributes;
    // 客服按钮
    private LinearLayout kefuLayout;
    // 购物车按钮
    private LinearLayout cartLayout;
    // 加入购物车按钮
    private TextView addToCartBtn;
    // 立即购买按钮
    private TextView buyBtn;
    // 购物车数量
    TextView cartCountText;
    // 购物车动画图标
    ImageView cartAnimIcon;
    /**
     * Loaded once in initViews with a CartAnimListener; started on the floating cart icon only
     * after CartUtil.addToCart reports success.
     */
    private Animation cartAnim;    // 购物车动画
    // 商品详情上拉
    private PullUpToLoadMore loadMoreView;
    // 查看详情按钮
    TextView viewDetailsBtn;
    // 返回顶部按钮
    private Button returnToTopBtn;
    // 商品详情
    private WebView detailWebView;
    // 没货
    ImageView noStockImage;
    // 店铺布局
    RelativeLayout shopLayout;
    // 店铺ID
    String shopId = "";
    /**
     * Filled from the "mid" extra in onCreate and forwarded unchanged as the "mid" extra when
     * opening checkout.
     */
    private String memberId = "";
    // 店铺头像
    ImageView shopImage;
    // 店铺名称
    TextView shopName;
    // 商品ID
    String goodsId = "";
    // 图片列表
    ArrayList<String> imageUrls = null;
    // 图片视图
    private List<View> imageViews = null;
    // 指示图标
    private ImageView[] indicators;
    // 指示图标
    private ImageView indicator;
    /**
     * Pattern "0.00" always gives two decimals, e.g. 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    DecimalFormat priceFormat = new DecimalFormat("0.00");
    // 商品单价
    float unitPrice = 0;
    // 商品库存
    int stock = 0;
    // 选择商品属性弹出窗口
    private GoodsSpecPopupWindow specPopup;
    // 规格参数列表
    ArrayList<DataItem<String, Object>> specItems = null;
    // 商品规格ID
    String productId = "";
    // 适配器
    private GoodsImagePagerAdapter adapter;
    // 是否已经选择完规格参数
    boolean specSelected = false;
    // 分享标题
    String shareTitle = "";
    // 分享内容
    String shareText = "";
    // 分享url
    String shareUrl = "";
    // 屏幕宽度
    private int screenWidth;

    /**
     * 初始化控件
     */
    private void initViews() {
        // 详情布局
        detailLayout = findViewById(R.id.detail_layout);
        // 返回按钮布局
        leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
        // 右侧分享按钮布局
        shareLayout = (RelativeLayout) findViewById(R.id.single_double_switch);
        // 分享按钮
        shareImage = (ImageView) findViewById(R.id.single_double_image);
        // 页面标题
        titleName = (TextView) findViewById(R.id.title_name);
        // The right-hand header slot is made visible and given the share icon; its clicks reach
        // ShareUtil.share through onClick.
        titleName.setText(getResources().getString(R.string.goods_details));
        shareLayout.setVisibility(View.VISIBLE);
        shareImage.setImageResource(R.drawable.spxq_fx2x);
        noStockImage = (ImageView) findViewById(R.id.the_nohave_image);
        // 商品图片
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // 轮播图片指示布局
        indicatorGroup = (ViewGroup) findViewById(R.id.viewGroup);
        // 商品名
        goodsName = (TextView) findViewById(R.id.goods_name);
        // 商品简介
        goodsContent = (TextView) findViewById(R.id.goods_content);
        // 价格
        price = (TextView) findViewById(R.id.price);
        // 价格（小数部分）
        priceDecimal = (TextView) findViewById(R.id.price_decimal_part);
        // 原来价格
        originalPrice = (TextView) findViewById(R.id.original_price);
        // 店铺参数布局
        shopAttributesLayout = (RelativeLayout) findViewById(R.id.shop_attributes_lay);
        // 店铺参数
        shopAttributes = (TextView) findViewById(R.id.shop_attributes);
        // 客服按钮
        kefuLayout = (LinearLayout) findViewById(R.id.kefu);
        // 购物车按钮
        cartLayout = (LinearLayout) findViewById(R.id.shopping_cart);
        // 加入购物车按钮
        addToCartBtn = (TextView) findViewById(R.id.addto_cart);
        // 立即购买按钮
        buyBtn = (TextView) findViewById(R.id.buy);
        // 购物车数量
        cartCountText = (TextView) findViewById(R.id.detail_shopping_new);
        // 购物车动画图标
        cartAnimIcon = (ImageView) findViewById(R.id.cart_anim_icon);
        // 商品详情上拉
        loadMoreView = (PullUpToLoadMore) findViewById(R.id.ptlm);
        // 查看详情按钮
        viewDetailsBtn = (TextView) findViewById(R.id.view_details);
        // 返回顶部按钮
        returnToTopBtn = (Button) findViewById(R.id.return_to_top);
        // 商品详情
        detailWebView = (WebView) findViewById(R.id.gd_webView);
        // 店铺布局
        shopLayout = (RelativeLayout) findViewById(R.id.the_shop_lay);
        // 店铺头像
        shopImage = (ImageView) findViewById(R.id.shop_img);
        // 店铺名称
        shopName = (TextView) findViewById(R.id.shop_name);
        // The shop row and the out-of-stock badge both start hidden.
        shopLayout.setVisibility(View.GONE);
        // Sets the pager height to the screen width so the image area is square, e.g. a 1080 px
        // wide screen gives a 1080 x 1080 pager; onCreate must measure screenWidth before calling
        // initViews or the height would be 0.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        params.height = screenWidth;
        viewPager.setLayoutParams(params);
        noStockImage.setVisibility(View.GONE);
        // 加载购物车动画
        cartAnim = AnimationUtils.loadAnimation(this, R.anim.cart_anim);
        // The listener keeps a reference to this activity and reacts to the cart animation's
        // events.
        cartAnim.setAnimationListener(new CartAnimListener(GoodsDetailsActivity.this));
        // 监听滑动事件
        loadMoreView.setPullUpScrollListener(new PullUpScrollListener(GoodsDetailsActivity.this));
        // The handler is created here, after the views, and shared with the spec popup.
        handler = new MessageHandler(GoodsDetailsActivity.this);
        // 添加监听
        leftReturnBtn.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        shopAttributesLayout.setOnClickListener(this);
        kefuLayout.setOnClickListener(this);
        cartLayout.setOnClickListener(this);
        addToCartBtn.setOnClickListener(this);
        buyBtn.setOnClickListener(this);
        returnToTopBtn.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
    }

    /**
     * 加载详情
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    void loadDetailWeb(String url) {
        // JavaScript is enabled and zoom is allowed, while the built-in zoom buttons stay hidden.
        detailWebView.getSettings().setJavaScriptEnabled(true);
        detailWebView.getSettings().setBuiltInZoomControls(false);
        detailWebView.getSettings().setSupportZoom(true);
        detailWebView.loadUrl(url);
        // DetailWebClient, given this activity, receives the page events of the loaded detail URL.
        detailWebView.setWebViewClient(new DetailWebClient(GoodsDetailsActivity.this));
    }

    /**
     * 显示图片
     */
    synchronized void showImages(final ArrayList<String> data) {
        // Order matters: buildImageViews creates both the page list and the adapter, and
        // buildIndicators sizes its dot array from that list. An empty URL list yields zero pages
        // and no dots.
        buildImageViews(data);
        buildIndicators();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new BannerPageChangeListener());
    }

    /**
     * 显示规格参数窗口
     */
    private void showSpecPopup() {
        // Without spec items no popup opens; callers have already set specSelected, so the next
        // add-to-cart or buy press goes straight to the price and stock checks.
        if (specItems == null || specItems.size() == 0 || specItems.equals("")) {
            return;
        }
        // The popup gets the shared handler, the spec list and the current productId, and is
        // anchored at the bottom centre of the detail layout.
        specPopup = new GoodsSpecPopupWindow(this, handler, "2", specItems, productId);
        specPopup.showAtLocation(detailLayout, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
    }

    /**
     * 构建图片视图
     */
    private void buildImageViews(final ArrayList<String> data) {
        // Each call replaces the page list with a fresh one, so earlier image views and the old
        // adapter are dropped.
        if (imageViews != null) {
            imageViews = null;
        }
        imageViews = new ArrayList<View>();
        for (int i = 0; i < data.size(); i++) {
            ImageView imageView = new ImageView(GoodsDetailsActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // ImageLoader.display fetches each URL into its own view with fit-centre scaling, so
            // one page exists per URL in list order.
            ImageLoader.display(data.get(i), imageView, ImageView.ScaleType.FIT_CENTER);
            imageViews.add(imageView);
        }
        adapter = new GoodsImagePagerAdapter(imageViews);
    }

    /**
     * 构建指示图标
     */
    @SuppressLint("NewApi")
    private void buildIndicators() {
        // Rebuilds the dots from scratch: one 10 x 10 px dot with 5 px side margins per image,
        // e.g. three images give three dots with only the first focused.
        if (indicatorGroup != null) {
            indicatorGroup.removeAllViews();
        }
        if (indicators != null) {
            indicators = null;
        }
        indicators = new ImageView[imageViews.size()];
        for (int i = 0; i < imageViews.size(); i++) {
            // The indicator field ends up holding only the last dot built; the array keeps all of
            // them.
            indicator = new ImageView(GoodsDetailsActivity.this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            params.setMargins(5, 0, 5, 0);
            indicator.setLayoutParams(params);
            indicators[i] = indicator;
            if (i == 0) {
                indicators[i].setBackgroundResource(R.drawable.point_focused);
            } else {
                indicators[i].setBackgroundResource(R.drawable.point_unfocused);
            }
            indicatorGroup.addView(indicators[i]);
        }
    }

    /**
     * 商品图片适配器
     */
    final class GoodsImagePagerAdapter extends PagerAdapter {
        /**
         * Shares the same list object that buildImageViews filled, so the page count follows that
         * list.
         */
        List<View> views = null;

        public GoodsImagePagerAdapter(List<View> views) {
            this.views = views;
        }

        // 初始化position位置的界面
        @Override
        public Object instantiateItem(View container, final int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            // Tapping a page opens ImageViewPagerActivity, passing the tapped position and the
            // imageUrls field through static setters before the start. That field is separate from
            // the list given to showImages.
            views.get(position).setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(GoodsDetailsActivity.this, ImageViewPagerActivity.class);
                    ImageViewPagerActivity.setSelection(position);
                    ImageViewPagerActivity.setImgUrls(imageUrls);
                    startActivity(intent);
                }
            });
            return views.get(position);
        }

        // 销毁position位置的界面
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        // 判断是否由对象生成界面
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key object.
            return view == object;
        }

        // 返回要滑动的VIEW的个数
        @Override
        public int getCount() {
            return views.size();
        }
    }

    /**
     * 轮播图片切换时更新指示图标
     */
    private final class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
        int scrollState;

        /**
         * Marks the selected dot focused and every other dot unfocused, e.g. selecting page 2 of 4
         * leaves dots 0, 1 and 3 unfocused.
         */
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < indicators.length; i++) {
                indicators[position].setBackgroundResource(R.drawable.point_focused);
                if (position != i) {
                    indicators[i].setBackgroundResource(R.drawable.point_unfocused);
                }
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (position == indicators.length - 1 && position != 0) {
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            this.scrollState = state;
        }
    }

    /**
     * 请求商品图文详情
     */
    public void requestGoodsDetail(String gid, String pid, String url, ViewGroup viewGroup) {
        // gid and pid go in first, then the common parameters, then the interface name last, so a
        // common parameter with the same key overwrites gid or pid, while the interface value
        // always wins.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", gid);
        params.put("pid", pid);
        params.putAll(CommonParams.getCommonParams());
        params.put("interface", ApiConstants.GOODS_DETAIL);
        // SignUtil.sign turns the full parameter map into the request string sent by the task.
        String request = SignUtil.sign(params);
        // The task gets the URL (onStart passes an empty one), this activity and the detail
        // layout, and GoodsDetailCallback receives both the activity and the task.
        AsyncApiTask task = new AsyncApiTask(url, this, viewGroup, request);
        task.execute(new GoodsDetailCallback(this, task));
    }

    /**
     * 单点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.the_shop_lay:
                // Opens the shop page only for a non-empty shopId that differs from the string
                // form of ShopConstants.SELF_SHOP_ID; otherwise the tap only animates.
                ViewAnimUtil.animateClick(shopLayout, 0.98f);
                if (shopId != null && !shopId.equals("") && !String.valueOf(ShopConstants.SELF_SHOP_ID).equals(shopId))
                    HomeToHomeActivity.start(GoodsDetailsActivity.this, shopId);
                break;
            // This button only plays the press animation.
            case R.id.kefu:
                ViewAnimUtil.animateClick(kefuLayout, 0.9f);
                break;
            case R.id.shopping_cart:
                ViewAnimUtil.animateClick(cartLayout, 0.9f);
                // A user counts as logged in only when userInfo exists and holds a non-empty
                // "token"; otherwise the login screen opens and this screen stays.
                if (AppConfig.userInfo == null || AppConfig.userInfo.equals("") || AppConfig.userInfo.get("token") == null || AppConfig.userInfo.get("token").equals("")) {
                    Intent intent = new Intent(GoodsDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(GoodsDetailsActivity.this, HomeActivity.class);
                    // commit writes the preference synchronously, so the value is stored before
                    // HomeActivity starts and this screen finishes.
                    PrefsManager.getInstance().getEditor().putString("enter_home_page_mid", "3").commit();
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.addto_cart:
                ViewAnimUtil.animateClick(addToCartBtn, 0.95f);
                // Checks run in a fixed order: price, then stock, then login. A zero price shows
                // the cannot-add message even when stock is also zero.
                if (specSelected) {
                    if (unitPrice <= 0) {
                        Toast.makeText(GoodsDetailsActivity.this, getResources().getString(R.string.canot_add_to_cart), Toast.LENGTH_LONG).show();
                    } else if (stock <= 0) {
                        Toast.makeText(GoodsDetailsActivity.this, getResources().getString(R.string.inventory), Toast.LENGTH_LONG).show();
                    } else {
                        if (AppConfig.userInfo == null || AppConfig.userInfo.equals("") || AppConfig.userInfo.get("token") == null || AppConfig.userInfo.get("token").equals("")) {
                            Intent intent = new Intent(GoodsDetailsActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            // Adds one unit of the chosen productId; the fly-to-cart animation
                            // runs only when the add reports success.
                            if (CartUtil.addToCart(GoodsDetailsActivity.this, null, goodsId, 1, productId)) {
                                cartAnimIcon.setVisibility(View.VISIBLE);
                                cartAnimIcon.startAnimation(cartAnim);
                            }
                        }
                    }
                } else {
                    // The flag is set before the popup opens, so the second press runs the checks
                    // whatever the user did in the popup.
                    specSelected = true;
                    showSpecPopup();
                }
                break;
            case R.id.buy:
                ViewAnimUtil.animateClick(buyBtn, 0.95f);
                // Same gate as add-to-cart, but a zero price shows the not-provided message
                // instead.
                if (specSelected) {
                    if (unitPrice <= 0) {
                        Toast.makeText(GoodsDetailsActivity.this, getResources().getString(R.string.not_provide), Toast.LENGTH_LONG).show();
                    } else if (stock <= 0) {
                        Toast.makeText(GoodsDetailsActivity.this, getResources().getString(R.string.inventory), Toast.LENGTH_LONG).show();
                    } else {
                        if (AppConfig.userInfo == null || AppConfig.userInfo.equals("") || AppConfig.userInfo.get("token") == null || AppConfig.userInfo.get("token").equals("")) {
                            Intent intent = new Intent(GoodsDetailsActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            // Checkout receives from "1" plus the goods, product, member and shop
                            // ids; this screen then finishes.
                            Intent intent = new Intent(GoodsDetailsActivity.this, MyCheckOrderActivity.class);
                            intent.putExtra("from", "1");
                            intent.putExtra("gid", goodsId);
                            intent.putExtra("pid", productId);
                            intent.putExtra("mid", memberId);
                            intent.putExtra("suid", shopId);
                            startActivity(intent);
                            finish();
                        }
                    }
                } else {
                    specSelected = true;
                    showSpecPopup();
                }
                break;
            case R.id.shop_attributes_lay:
                ViewAnimUtil.animateClick(shopAttributesLayout, 0.98f);
                // The spec row always opens the popup and counts as a completed selection.
                specSelected = true;
                showSpecPopup();
                break;
            case R.id.return_to_top:
                // Scrolls the pull-up container back to its top section.
                if (loadMoreView != null) {
                    loadMoreView.scrollToTop();
                }
                break;
            case R.id.left_return_btn:
                ViewAnimUtil.animateClick(leftReturnBtn, 0.85f);
                finish();
                break;
            case R.id.single_double_switch:
                ViewAnimUtil.animateClick(shareLayout, 0.85f);
                // Shares whatever title, text and URL are currently held, which are empty strings
                // unless set elsewhere.
                ShareUtil.share(GoodsDetailsActivity.this, shareTitle, shareText, shareUrl);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views, and screenWidth must be measured
        // before initViews sizes the pager.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_details_layout);
        StatusBarUtil.setStatusBarColor(this, AppConfig.statusBarColor);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // gid, pid and mid replace the "" defaults only when the extra is present and non-empty.
        if (getIntent().getStringExtra("gid") != null && !getIntent().getStringExtra("gid").equals("")) {
            goodsId = getIntent().getStringExtra("gid");
        }
        if (getIntent().getStringExtra("pid") != null && !getIntent().getStringExtra("pid").equals("")) {
            productId = getIntent().getStringExtra("pid");
        }
        if (getIntent().getStringExtra("mid") != null && !getIntent().getStringExtra("mid").equals("")) {
            memberId = getIntent().getStringExtra("mid");
        }
        // 初始化控件
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from the detail layout before destroy; the cast assumes
        // detailLayout is a ViewGroup.
        if (detailWebView != null) {
            ((ViewGroup) detailLayout).removeView(detailWebView);
            detailWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Every pause wipes history, form data and the cache, disk files included, so a resumed
        // page starts without them.
        if (detailWebView != null) {
            detailWebView.clearHistory();
            detailWebView.clearFormData();
            detailWebView.clearCache(true);
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The detail request runs on every start, so coming back from login, the image viewer or
        // the popup reloads the data.
        requestGoodsDetail(goodsId, productId, "", (ViewGroup) detailLayout);
        // The cart count is read under a key equal to the stored phone account value; a count of 0
        // hides the badge with INVISIBLE, which keeps its layout space.
        String phoneNum = PrefsManager.getInstance().getPrefs().getString("phone_account", "");
        int cartCount = PrefsManager.getInstance().getPrefs().getInt(phoneNum, 0);
        if (cartCount != 0) {
            cartCountText.setVisibility(View.VISIBLE);
            cartCountText.setText(cartCount + "");
        } else {
            cartCountText.setVisibility(View.INVISIBLE);
        }
    }

}
