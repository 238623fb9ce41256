/*
 * Shows one order's position as a marker on an AMap map, next to the user's live location, with an
 * optional panel for the order's remark text and photos. The coordinate string, remark and image
 * URL list come in as intent extras. initView reads them, and showRemark turns each URL into one
 * page of a ViewPager; the panel is hidden when there are no images and no remark. initMap has to
 * run after the map view's onCreate, because it takes the AMap from that view and registers this
 * activity as location source, info-window adapter and listener. Location updates start in onStart
 * and stop in onStop, and the first successful fix centers the camera once.
 */
package com.welvonix.carwaitor.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.bumptech.glide.Glide;
import com.welvonix.carwaitor.BaseActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.adapter.ViewPagerMapImgAdapter;
import com.welvonix.carwaitor.http.action.GetDealingTransactionAccountHttpAction;
import com.welvonix.carwaitor.http.action.GetTimeoutTransactionsHttpAction;
import com.welvonix.carwaitor.http.server.data.TransactionListResult;
import com.welvonix.carwaitor.model.HaveReceiveTransacitonListModel;
import com.welvonix.carwaitor.util.MapUtil;
import com.welvonix.http.AbsHttpAction;

import java.util.ArrayList;
import java.util.List;

/**
 * One object handles every callback this screen uses: map loading, info windows, HTTP results,
 * location fixes, clicks and ViewPager page changes.
 */
public class ReceivedTransactionMapActivity extends BaseActivity implements
        AMap.OnMapLoadedListener, AMap.InfoWindowAdapter,AMap.OnInfoWindowClickListener,
        AbsHttpAction.IHttpActionUICallBack,AMapLocationListener, LocationSource,
        View.OnClickListener,ViewPager.OnPageChangeListener{
    private TextView titleTv;
    private Button rightBtn;
    private AMap aMap;
    private ImageView img_lift_page,img_right_page;
    private ImageView ib_back;
    private TextView tv_remark,tv_position;
    private ViewPager vp_remark_img;
    private RelativeLayout rela_map_remark;
    private MapView mMapView = null;
    private LayoutInflater inflater;
    /**
     * Holds each marker that setTransactionMarkerView adds to the map.
     */
    private List<Marker> markers = new ArrayList<Marker>();
    /**
     * One image container per URL, in the same order as strUrl; its size is the page count shown
     * in the "n/total" counter.
     */
    private List<LinearLayout> listImg;
    /**
     * strCoordinate is parsed by MapUtil.convertStringToLngLat into the marker position; remark is
     * the free text shown in tv_remark.
     */
    private String strCoordinate,remark;
    private LocationSource.OnLocationChangedListener onLocationChangedListener;
    private AMapLocationClient locationClient;
    /**
     * Stays true until the first successful location fix has moved the camera, so later fixes only
     * move the location dot.
     */
    private boolean firstLocated = true;
    private ViewPagerMapImgAdapter adapter;
    private List<String> strUrl;
    /**
     * 1-based index of the image on screen, so the ViewPager item is page-1; for example page 2 of
     * 3 shows item 1 and the counter "2/3". onClick and onPageSelected both update it.
     */
    private int page = 1;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_transaction_map);
        inflater = LayoutInflater.from(this);
        initView();
        // The map view gets its saved state before initMap reads and sets up its map.
        mMapView.onCreate(bundle);
        initMap();
        // The order marker needs aMap, so it is added only after initMap.
        setTransactionMarkerView();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The map view writes its state into the same bundle that onCreate later hands back to
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        strCoordinate = getIntent().getStringExtra("strCoordinate");
        remark = getIntent().getStringExtra("remark");
        strUrl = new ArrayList<>();
        // Replaces the empty list with the extra, which is null when the intent carries no
        // "strUrl" list; showRemark checks for that null.
        strUrl = getIntent().getStringArrayListExtra("strUrl");
        titleTv = (TextView) findViewById(R.id.common_titlebar_titletv);
        titleTv.setText("订单分布图");
        rightBtn = (Button) findViewById(R.id.common_titlebar_rightbtn);
        rightBtn.setText("刷新");
        // The refresh button is hidden, but its click still reaches onClick.
        rightBtn.setVisibility(View.GONE);
        rightBtn.setOnClickListener(this);
        ib_back = (ImageView) findViewById(R.id.ib_back);
        ib_back.setVisibility(View.VISIBLE);
        ib_back.setOnClickListener(this);
        mMapView = (MapView) findViewById(R.id.map);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        vp_remark_img = (ViewPager) findViewById(R.id.vp_remark_img);
        tv_position = (TextView) findViewById(R.id.tv_position);
        img_right_page = (ImageView) findViewById(R.id.img_right_page);
        img_lift_page = (ImageView) findViewById(R.id.img_lift_page);
        rela_map_remark = (RelativeLayout) findViewById(R.id.rela_map_remark);
        img_right_page.setOnClickListener(this);
        img_lift_page.setOnClickListener(this);
        tv_remark.setOnClickListener(this);
        tv_position.setOnClickListener(this);
        // Every part of the remark panel starts hidden; showRemark then shows only the parts that
        // have data.
        vp_remark_img.setVisibility(View.GONE);
        tv_position.setVisibility(View.GONE);
        tv_remark.setVisibility(View.GONE);
        img_right_page.setVisibility(View.GONE);
        img_lift_page.setVisibility(View.GONE);
        listImg = new ArrayList<>();
        // Runs last because it needs inflater, listImg and all the views looked up above.
        showRemark();

    }

    /**
     * Builds the image pages from strUrl, then sets each part of the remark panel visible or
     * hidden based on what is present.
     */
    private void showRemark() {
        if(strUrl != null){
            for(int i = 0;i < strUrl.size();i++) {
                // Each URL gets its own inflated layout, and only its LinearLayout is stored as
                // the page view.
                View view = inflater.inflate(
                        R.layout.viewpager_imageview, null);
                LinearLayout ll_linea = (LinearLayout) view.findViewById(R.id.linea_viewpager);
                ImageView iv = (ImageView) view.findViewById(R.id.guide_item_iv);
                TextView tv_invisible_lefte = (TextView) view.findViewById(R.id.tv_lefte);
                // Glide loads the image in the background, so a page can appear before its
                // picture.
                Glide.with(this).load(strUrl.get(i)).into(iv);
                listImg.add(ll_linea);
            }
        }

        // With three URLs, for example, the pager is shown and the counter starts at "1/3",
        // matching page = 1.
        if(listImg != null && listImg.size() > 0){
            vp_remark_img.setVisibility(View.VISIBLE);
            tv_position.setVisibility(View.VISIBLE);
            img_right_page.setVisibility(View.VISIBLE);
            img_lift_page.setVisibility(View.VISIBLE);
            rela_map_remark.setVisibility(View.VISIBLE);
            adapter = new ViewPagerMapImgAdapter(this,listImg);
            vp_remark_img.setAdapter(adapter);
            vp_remark_img.setOnPageChangeListener(this);
            tv_position.setText("1/" + listImg.size());
        }else{
            vp_remark_img.setVisibility(View.GONE);
            tv_position.setVisibility(View.GONE);
            img_right_page.setVisibility(View.GONE);
            img_lift_page.setVisibility(View.GONE);
        }

        // When remark is null, tv_remark stays hidden as initView left it.
        if(remark != null){
            if(remark.equals("")){
                tv_remark.setVisibility(View.GONE);
            }else {
                tv_remark.setVisibility(View.VISIBLE);
                tv_remark.setText(remark);
            }
        }

        // The whole panel is hidden, and its background cleared, only when there are no images and
        // the remark is null or empty; otherwise it stays visible.
        if(listImg.size() <= 0 && (remark == null || remark.equals(""))){
            rela_map_remark.setVisibility(View.GONE);
            rela_map_remark.setBackgroundResource(0);
        }else {
            rela_map_remark.setVisibility(View.VISIBLE);
        }

    }

    private void refresh(){
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.common_titlebar_rightbtn:
                refresh();
                break;
            case R.id.ib_back:
                finish();
                break;
            case R.id.img_right_page:
                // On the last page (for example page 3 of 3) the pager is set back to item page-1,
                // and the counter and page stay unchanged.
                if(page >= listImg.size()){
                    vp_remark_img.setCurrentItem(page-1);
                    return;
                }
                // page is raised before the pager moves, so item page-1 is the next image;
                // ViewPager then reports the change through onPageSelected, which sets page to the
                // same value.
                page++;
                vp_remark_img.setCurrentItem(page-1);
                tv_position.setText(page + "/" + listImg.size());
                break;
            case R.id.img_lift_page:
                // On the first page the left arrow only re-selects item 0.
                if(page <= 1){
                    vp_remark_img.setCurrentItem(page-1);
                    return;
                }
                page--;
                vp_remark_img.setCurrentItem(page-1);
                tv_position.setText(page + "/" + listImg.size());
                break;
            default:
                break;
        }
    }

    private void initMap() {

        // The map is taken from the view only once, so a repeated call reuses the same AMap.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(true);

        uiSettings.setCompassEnabled(true);
        // Tilt and rotation are turned off, so the map stays flat and north-up.
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(false);

        // 定位
        locationClient = new AMapLocationClient(this);
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        // Asks for a location fix every 3000 ms; each result reaches onLocationChanged.
        locationOption.setInterval(3000);
        locationOption.setWifiActiveScan(false);
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(this);
        // With this activity as the location source, the map calls activate with the listener that
        // onLocationChanged uses to draw the location dot.
        aMap.setLocationSource(this);// 设置定位资源
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

        // 设置自定义的定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(5);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.current_location));// 设置自定义定位蓝点图标
        // Alpha 0 makes the accuracy circle's stroke and fill fully transparent, so only the
        // custom icon is visible.
        int color = Color.argb(0, 0, 0, 0);
        myLocationStyle.strokeColor(color);
        myLocationStyle.radiusFillColor(color);
        myLocationStyle.strokeWidth(0F);
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.setOnMapLoadedListener(this);
        // 设置是标准地图、卫星地图、还是夜景模式，（还支持白天和黑夜模式、导航模式）
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

            @Override
            public void onCameraChangeFinish(CameraPosition arg0) {
            }

            @Override
            public void onCameraChange(CameraPosition arg0) {
            }
        });

        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker arg0) {
                // Returning true consumes the marker click, so the map's default marker handling
                // does not run.
                return true;
            }
        });

        aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
        aMap.setOnInfoWindowClickListener(this);

    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public View getInfoContents(Marker arg0) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker arg0) {
        // Reads the object attached to the marker. The marker from setTransactionMarkerView has
        // none, so the cast gives null and the username line keeps its layout text.
        HaveReceiveTransacitonListModel transactionVo = (HaveReceiveTransacitonListModel) arg0.getObject();

        View infoWindow = inflater.inflate(R.layout.transaction_map_info_window,
                null);
        Button detailBtn = (Button) infoWindow
                .findViewById(R.id.tmi_detail_btn);
        TextView usernameTv = (TextView) infoWindow
                .findViewById(R.id.tmi_username_tv);
        TextView carTv = (TextView) infoWindow.findViewById(R.id.tmi_car_tv);
        TextView timeTv = (TextView) infoWindow.findViewById(R.id.tmi_time_tv);
        // Only the username line of the info window is left visible.
        timeTv.setVisibility(View.GONE);
        carTv.setVisibility(View.GONE);
        detailBtn.setVisibility(View.GONE);

        if (infoWindow != null && transactionVo != null) {
            usernameTv.setText(transactionVo.getAddress());
        }
        return infoWindow;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Tapping the info window closes it.
        marker.hideInfoWindow();
    }

    @Override
    public void doOnSuccess(Object returnObj, AbsHttpAction absHttpAction) {
        // Reacts only to a transaction list result from one of these two actions. It adds another
        // marker at the same strCoordinate position.
        if (returnObj instanceof TransactionListResult
                && (absHttpAction instanceof GetTimeoutTransactionsHttpAction || absHttpAction instanceof GetDealingTransactionAccountHttpAction)) {
            // 设置所有订单的Marker
            setTransactionMarkerView();
            return;
        }
    }

    @Override
    public void doOnFailure(Object returnObj, Throwable error) {

    }

    private void setTransactionMarkerView() {

        // When the coordinate string gives no LatLng, no marker is added.
        LatLng lng = MapUtil.convertStringToLngLat(strCoordinate);
        if (lng != null){
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(lng);
            markerOptions.icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_order_location));
            Marker marker = this.aMap.addMarker(markerOptions);
            marker.hideInfoWindow();
            markers.add(marker);
        }
    }

    @Override
    protected void onResume() {
        // 刷新页面
        refresh();
        super.onResume();
        // The map view resumes after the activity's own onResume.
        mMapView.onResume();
    }

    private void changeCamera(CameraUpdate update) {
        aMap.moveCamera(update);
    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        // An error code of 0 marks a successful AMap fix; failed fixes, or fixes before activate
        // has supplied a listener, are ignored.
        if (onLocationChangedListener != null && aLocation != null && aLocation.getErrorCode() == 0){
            onLocationChangedListener.onLocationChanged(aLocation);// 显示系统小蓝点
            if (firstLocated == true){
                LatLng currentLatlng = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
                // Centers on the user at zoom level 15, with animation, on the first good fix
                // only.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatlng, 15f));
                firstLocated = false;
            }
        }

    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The map supplies this listener once setMyLocationEnabled(true) is set in initMap.
        onLocationChangedListener = listener;

    }

    @Override
    public void deactivate() {

    }

    /**
     * ViewPager布局改变
     * @param position
     */
    @Override
    public void onPageSelected(int position) {
        // position is 0-based, while the counter and page are 1-based; selecting item 0 of 4 shows
        // "1/4".
        tv_position.setText((position+1) + "/" + listImg.size());
        page = position+1;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // initMap creates the client in onCreate, which runs before onStart.
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        locationClient.stopLocation();
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed first, then this activity stops listening for locations and
        // the client is released.
        mMapView.onDestroy();
        if (null != locationClient) {
            locationClient.unRegisterLocationListener(this);
            locationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The map view pauses before the activity's own onPause.
        mMapView.onPause();
        super.onPause();
    }

}
