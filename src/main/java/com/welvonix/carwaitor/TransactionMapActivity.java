/*
 * Shows orders as markers on a map, together with the device's own position. onCreate sets up the
 * title bar, the map and a location client, and places one marker for an order passed in the
 * intent. onResume and the refresh button send a request whose kind depends on the transactionType
 * extra, and doOnSuccess swaps the drawn markers for the returned list. Location fixes go from the
 * client into onLocationChanged, which forwards them to the map listener captured in activate and
 * centres the camera on the first good fix. Each marker carries its order model, which
 * getInfoWindow reads back to fill a custom window.
 */
package com.welvonix.carwaitor;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.amap.api.maps.model.PolygonOptions;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.GetDealingTransactionAccountHttpAction;
import com.welvonix.carwaitor.http.action.GetTimeoutTransactionsHttpAction;
import com.welvonix.carwaitor.http.server.data.GetRegionResult;
import com.welvonix.carwaitor.http.server.data.TransactionListResult;
import com.welvonix.carwaitor.map.LocationTask;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.model.CanReceiveTransactionListModel;
import com.welvonix.carwaitor.model.TransactionListModels;
import com.welvonix.carwaitor.util.MapUtil;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 可接任务分布图
 *
 */
public class TransactionMapActivity extends BaseActivity implements AMap.OnMapLoadedListener,
        AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AbsHttpAction.IHttpActionUICallBack, AMapLocationListener,
        LocationSource, View.OnClickListener {
    /**
     * Values of the transactionType extra. DISTRIBUTED_TRANSACTION, which is also the default when
     * the extra is absent, makes refresh ask for orders already taken by the account; any other
     * value asks for timed-out orders near the last known location.
     */
    public static final int DISTRIBUTED_TRANSACTION = 1;
    public static final int NO_DISTRIBUTED_TRANSACTION = 2;
    public static final String TRANSACTION_TYPE = "transactionType";
    private MapView mMapView = null;
    private AMap aMap;
    /**
     * Markers currently drawn for orders. doOnSuccess removes and clears them before adding the
     * new set, so every order marker must be added here to be removed later.
     */
    private List<Marker> markers = new ArrayList<Marker>();
    private TextView titleTv;
    private ImageView ib_back;
    private Button rightBtn;
    /**
     * Order whose marker is drawn next. initView sets it from the intent, and doOnSuccess
     * overwrites it with each returned model in turn, because setTransactionMarkerView reads only
     * this field.
     */
    private CanReceiveTransactionListModel transaction;
    private LayoutInflater inflater;

    private AMapLocationClient locationClient;
    /**
     * Listener handed over by the map in activate; fixes are forwarded only while it is non-null.
     */
    private LocationSource.OnLocationChangedListener onLocationChangedListener;
    /**
     * Cleared after the first successful fix, so the camera jumps to the user once rather than on
     * every 3-second update.
     */
    private boolean firstLocated = true;// 首次定位
    private List<GetRegionResult.LngLat> lnglats;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_location);
        inflater = LayoutInflater.from(this);
        initView();
        // The map view must receive every lifecycle call (create, resume, pause, save, destroy) or
        // it does not render or release its resources; create comes before initMap reads its map.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        initMap();
        if (transaction != null) {
            setTransactionMarkerView();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        mMapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (null != locationClient) {
            // Restarts periodic fixes after onStop. The first start also happens here, because
            // initMap has already created the client in onCreate.
            locationClient.startLocation();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        locationClient.stopLocation();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        if (null != locationClient) {
            // Unregistering this activity before destroying the client drops the client's
            // reference to it.
            locationClient.unRegisterLocationListener(this);
            locationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    private void initView() {
        // May be null when the intent carries no order; onCreate then draws no initial marker.
        transaction = (CanReceiveTransactionListModel) getIntent().getSerializableExtra(
                "transaction");
        titleTv = (TextView) findViewById(R.id.common_titlebar_titletv);
        titleTv.setText("订单分布图");
        rightBtn = (Button) findViewById(R.id.common_titlebar_rightbtn);
        rightBtn.setText("刷新");
        rightBtn.setOnClickListener(this);
        ib_back = (ImageView) findViewById(R.id.ib_back);
        ib_back.setVisibility(View.VISIBLE);
        ib_back.setOnClickListener(this);
        mMapView = (MapView) findViewById(R.id.map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_titlebar_rightbtn:
                // 可接任务（订单）刷新
                refresh();
                break;
            case R.id.ib_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void initMap() {
        aMap = mMapView.getMap();
        final UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setCompassEnabled(true);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        // Once started in onStart, the client delivers a fix to onLocationChanged every 3000 ms.
        locationClient = new AMapLocationClient(this);
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //设置定位间隔
        locationOption.setInterval(3000);
        //关闭主动WiFi扫描
        locationOption.setWifiActiveScan(false);
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(this);
        // 设置定位监听
        aMap.setLocationSource(this);
        // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.setMyLocationEnabled(true);
        MyLocationStyle myLocationStyle=new MyLocationStyle();
        myLocationStyle.myLocationType(5);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.current_location));
        // A fully transparent, zero-width border leaves only the translucent fill around the
        // position icon.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(getResources().getColor(R.color.translucent_blue));
         myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setOnMapLoadedListener(this);
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

            @Override
            public void onCameraChange(CameraPosition position) {

            }

            // 屏幕中心的经纬度坐标
            @Override
            public void onCameraChangeFinish(CameraPosition position) {
            }
        });
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true consumes the click, so the map's default handling is skipped and
                // only this marker's info window opens.
                marker.showInfoWindow();
                return true;
            }
        });
        aMap.setInfoWindowAdapter(this);
        aMap.setOnInfoWindowClickListener(this);
    }

    /**
     * 绘制已接任务(订单)定位点
     */
    private void setTransactionMarkerView() {
        // MapUtil parses the order's coordinate string; when that yields null, the order gets no
        // marker and is not tracked.
        LatLng latLng = MapUtil.convertStringToLngLat(transaction.showCoordinate());
        if (latLng != null) {
            MarkerOptions option = new MarkerOptions();
            option.snippet(transaction.getAppointment_time()).position(latLng);
            Marker marker = aMap.addMarker(option);
            // getInfoWindow reads this model back to fill the window.
            marker.setObject(transaction);
            marker.showInfoWindow();
            // Tracked so the next successful refresh can remove it.
            markers.add(marker);
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so returning to the screen reloads the orders.
        refresh();
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 显示区域
     */
    private void showRegion() {
        // Does nothing for a null or empty list. Otherwise each lng/lat pair becomes a LatLng with
        // latitude first, and the polygon is drawn with a 3-pixel outline and a translucent fill.
        if (lnglats != null && lnglats.size() > 0) {
            List<LatLng> points = new LinkedList<LatLng>();
            for (GetRegionResult.LngLat lnglat : lnglats) {
                points.add(new LatLng(lnglat.lat, lnglat.lng));
            }
            PolygonOptions options = new PolygonOptions();
            for (LatLng point : points) {
                options.add(point);
            }
            aMap.addPolygon(options.strokeWidth(3).fillColor(Color.argb(66, 87, 206, 250)));
        }
    }

    private void changeCamera(CameraUpdate update) {
        // Jumps without animation, unlike the animated move in onLocationChanged.
        aMap.moveCamera(update);
    }

    @Override
    public void onMapLoaded() {
    }

    @Override
    public View getInfoContents(Marker marker) {
        // getInfoWindow supplies the whole window, so no default-frame contents are built here.
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Clicking an open window closes it.
        marker.hideInfoWindow();
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Inflates a fresh layout on each call and hides the time, car and detail views, so only
        // the order's address is shown, in the name field. A marker without a model keeps the
        // layout's own text.
        CanReceiveTransactionListModel model = (CanReceiveTransactionListModel) marker.getObject();
        View view = inflater.inflate(R.layout.transaction_map_info_window, null);
        Button detailBtn = (Button) view.findViewById(R.id.tmi_detail_btn);
        TextView usernameTv = (TextView) view.findViewById(R.id.tmi_username_tv);
        TextView carTv = (TextView) view.findViewById(R.id.tmi_car_tv);
        TextView timeTv = (TextView) view.findViewById(R.id.tmi_time_tv);
        timeTv.setVisibility(View.GONE);
        carTv.setVisibility(View.GONE);
        detailBtn.setVisibility(View.GONE);
        if (view != null && model != null) {
            usernameTv.setText(model.getAddress());
        }
        return view;
    }

    @Override
    public void doOnFailure(Object result, Throwable error) {
    }

    @Override
    public void doOnSuccess(Object result, AbsHttpAction action) {
        // 可接任务（订单）（超时等待）或已接任务（订单）
        if (result instanceof TransactionListResult && (action instanceof GetTimeoutTransactionsHttpAction
                || action instanceof GetDealingTransactionAccountHttpAction)) {
            // the reply replaces the order markers shown so far
            for (Marker marker : markers) {
                marker.remove();
            }
            markers.clear();
            // Each returned model becomes the current transaction in turn, so the field ends up
            // holding the last one. For example, three orders give three markers, or fewer if some
            // coordinates do not parse.
            for (CanReceiveTransactionListModel model : TransactionListModels.toCanReceive(((TransactionListResult) result).list)) {
                transaction = model;
                setTransactionMarkerView();
            }
        }
    }

    /**
     * 定位回调
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (onLocationChangedListener != null && amapLocation != null) {
            // Only error code 0 counts as a fix; failed fixes update neither the blue dot nor the
            // camera.
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                onLocationChangedListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                // The first good fix centres the camera at zoom 15; later fixes move only the dot.
                if (firstLocated) {
                    aMap.animateCamera(CameraUpdateFactory. newLatLngZoom( new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()), 15));
                    firstLocated = false;
                }
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // Until the map calls this, onLocationChanged ignores incoming fixes.
        onLocationChangedListener = listener;
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {

    }

    /**
     * 刷新
     */
    private void refresh() {
        Account account = CarWaitorCache.getInstance().getAccount();
        AMapLocation location = LocationTask.getInstance().getLastLocation();
        AbsHttpAction action;
        // Taken orders for the account are requested by default. Otherwise timed-out orders are
        // requested near the last cached location, narrowed to float; with no cached location,
        // nothing is sent and the current markers stay.
        if (getIntent().getIntExtra(TRANSACTION_TYPE, DISTRIBUTED_TRANSACTION) == DISTRIBUTED_TRANSACTION) {
            action = new GetDealingTransactionAccountHttpAction(account);
        } else if (location != null) {
            action = new GetTimeoutTransactionsHttpAction((float) location.getLatitude(), (float) location.getLongitude(), account);
        } else {
            return;
        }
        // The reply reaches doOnSuccess, which rebuilds the markers.
        action.setCallback(this);
        HttpManager.getInstance().requestPost(action);
    }
}
