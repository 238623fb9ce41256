/*
 * Lets the cached account change its address. The screen is prefilled from launch extras, and the
 * region row opens StaffAddRegionActivity for a result that replaces the region label and the
 * province, city and district ids. The title bar's right button posts those ids with the typed
 * address through HttpManager. A success callback closes the screen, while a failure leaves it
 * open with no message.
 */
package com.welvonix.carwaitor.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonix.carwaitor.BaseActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.changeaddresss.StaffAddRegionActivity;
import com.welvonix.carwaitor.http.action.EditAddressAction;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.util.ViewUtil;

public class EditAddressActivity extends BaseActivity implements View.OnClickListener,
        AbsHttpAction.IHttpActionUICallBack {

    private Button common_titlebar_leftbtn;
    private Button common_titlebar_rightbtn;
    private TextView common_titlebar_titletv;
    private EditText feedback_feedback_et;
    private ImageView ib_back;
    private LinearLayout linea_select_address;
    /**
     * Region label shown in tv_privoce_address; set from the launch extra and replaced by each
     * picker result.
     */
    private String strRegion;
    private String strAddress;
    private TextView tv_privoce_address;
    /**
     * Province, city and district ids sent with the address; they start as launch extras and are
     * overwritten together in onActivityResult.
     */
    private String province_id;
    private String city_id;
    private String district_id;
    private Account account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_act);
        initView();
    }

    private void initView() {
        // Read once here; if the cache has no account, the save button does nothing.
        account = CarWaitorCache.getInstance().getAccount();
        strRegion = getIntent().getStringExtra("strRegion");
        strAddress = getIntent().getStringExtra("strAddress");
        province_id = getIntent().getStringExtra("province_id");
        city_id = getIntent().getStringExtra("city_id");
        district_id = getIntent().getStringExtra("district_id");
        common_titlebar_leftbtn = (Button) this.findViewById(R.id.common_titlebar_leftbtn);
        common_titlebar_rightbtn = (Button) this.findViewById(R.id.common_titlebar_rightbtn);
        feedback_feedback_et = (EditText) this.findViewById(R.id.feedback_feedback_et);
        ib_back = (ImageView) this.findViewById(R.id.ib_back);
        common_titlebar_titletv = (TextView) this.findViewById(R.id.common_titlebar_titletv);
        common_titlebar_titletv.setText("修改地址");
        common_titlebar_leftbtn.setVisibility(View.GONE);
        ib_back.setVisibility(View.VISIBLE);
        linea_select_address = (LinearLayout) this.findViewById(R.id.linea_select_address);
        tv_privoce_address = (TextView) this.findViewById(R.id.tv_privoce_address);
        linea_select_address.setOnClickListener(this);
        linea_select_address.setVisibility(View.VISIBLE);
        ib_back.setOnClickListener(this);
        common_titlebar_rightbtn.setOnClickListener(this);
        // The hint is set in both branches; the address and region are prefilled only when
        // strAddress is non-empty, so an empty string behaves like a missing extra.
        if (strAddress != null) {
            feedback_feedback_et.setHint("示例：广东省东莞市XXX");
            if (!strAddress.equals("")) {
                feedback_feedback_et.setText(strAddress);
                tv_privoce_address.setText(strRegion);
            }
        } else {
            feedback_feedback_et.setHint("示例：广东省东莞市XXX");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.linea_select_address:
                Intent intent = new Intent(this, StaffAddRegionActivity.class);
                // Request code 0 is the only code onActivityResult handles.
                startActivityForResult(intent, 0);
                break;
            case R.id.common_titlebar_rightbtn:
                putAddress();
                break;
            default:
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent replaces all four values regardless of resultCode; a null intent
        // keeps the current ones.
        if(requestCode == 0) {
            if (data == null) {
                return;
            }
            strRegion = data.getStringExtra("strRegion");
            province_id = data.getStringExtra("province_id");
            city_id = data.getStringExtra("city_id");
            district_id = data.getStringExtra("district_id");
            tv_privoce_address.setText(strRegion);
        }
    }

    private void putAddress(){
        if (account != null) {
            // Only the address text is validated; an empty field shows a toast and sends nothing,
            // while the ids go out as they currently stand.
            String location = feedback_feedback_et.getText().toString();
            if (location == null || location.equals("")) {
                ViewUtil.showToast("请输入住址", this);
                return;
            }
            EditAddressAction action = new EditAddressAction(province_id, city_id, district_id, location, account);
            action.setCallback(this);
            // The reply arrives in doOnSuccess or doOnFailure through the callback set above.
            HttpManager.getInstance().requestPost(action);
        }
    }

    @Override
    public void doOnSuccess(Object result, AbsHttpAction action) {
        // Only an EditAddressAction result shows the success toast and finishes the screen.
        if (action instanceof EditAddressAction) {
            ViewUtil.showToast("地址修改成功", this);
            finish();
        }
    }

    @Override
    public void doOnFailure(Object result, Throwable e) {

    }
}
