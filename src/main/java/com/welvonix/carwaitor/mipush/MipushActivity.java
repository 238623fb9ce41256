/*
 * Handles a tap on a Umeng push notification while showing the loading layout. The SDK hands the
 * message intent to onMessage, which parses the JSON body and picks a destination screen from its
 * extra.type field. It then starts that screen and closes itself. A JSON failure sends the user to
 * the main screen instead.
 */
package com.welvonix.carwaitor.mipush;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.welvonix.carwaitor.NewMainActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.umeng.message.UmengNotifyClickActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MipushActivity extends UmengNotifyClickActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_act);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        Intent intentnew = new Intent();
        String body = intent.getStringExtra("body");
        try {
            // A missing body becomes an empty string, which JSONObject rejects with JSONException,
            // so control goes to the main-screen fallback. A body without an "extra" object takes
            // the same path.
            JSONObject obj = new JSONObject(body == null ? "" : body);
            JSONObject extras = obj.getJSONObject("extra");
            Log.e("body", "body=" + body);
            // A missing type defaults to -1 and falls to the final else, which opens the main
            // screen. A missing id also defaults to -1.
            int type = extras.optInt("type",-1);//类型
            long id = extras.optLong("id", -1);//订单id
            String url =  extras.optString("url", "https://www.carwash.example");
            if (type == 1) {
                //优惠券
                intentnew.setClassName(this,"com.welvonix.car.view.VoucherActivity");
            } else if (type == 2) {
                //订单
                intentnew = new Intent();
                // The order detail screen needs a cached account. Without one the user goes to the
                // loading screen, and the id is not passed.
                if (CarWaitorCache.getInstance().getAccount() != null ) {
                    intentnew.setClassName(this,"com.welvonix.car.view.NewTransactionDetailActivity");
                    intentnew.putExtra("id",id);
                } else {
                    intentnew.setClassName(this,"com.welvonix.car.view.LoadingActivity");
                }

            } else if (type == 3) {
                //网页
                intentnew = new Intent("android.intent.action.VIEW", Uri.parse(url));
            } else if (type == 4) {
                //首页
                intentnew.setClassName(this,"com.welvonix.car.view.NewMainActivity");
            } else if (type == 5) {
                //充值
                intentnew.setClassName(this,"com.welvonix.car.view.RechargeActivityNew");
            } else {
                intentnew = new Intent(this, NewMainActivity.class);
            }
            startActivity(intentnew);
        } catch (JSONException e) {
            e.printStackTrace();
            startActivity(new Intent(this, NewMainActivity.class));
        }
        // This runs after either the normal path or the JSONException fallback, so this screen
        // does not stay open behind the one it started.
        finish();
    }
}
