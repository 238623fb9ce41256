/*
 * Shows a transparent, untitled, dialog-style screen with cancel and confirm buttons. Cancel only
 * closes it. Confirm first calls the static NewMainActivity.hintReceviedOrder with true and then
 * closes it, so the choice reaches the main screen through that static call rather than through an
 * activity result.
 */
package com.welvonix.carwaitor.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welvonix.carwaitor.NewMainActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.model.UpgradeInfo;

public class NewActivityHintReceviedOrder extends Activity implements View.OnClickListener{

    private Button cancelBtn;
    private Button confirmBtn;
    public static final String INTENT_EXTRA_UPGRADE_INFO = "upgrade_info";
    private UpgradeInfo upgradeInfo;


    private TextView upgrade_tv_description;
    private ProgressDialog pBar;
    private TextView titleTv_1 ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme and the no-title feature are applied before setContentView, since Android
        // rejects window features requested after content is set. The transparent background lets
        // the screen behind show through.
        setTheme(R.style.customDialogActivityStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.d_activity_hint_rece_order);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initView() {
        cancelBtn = (Button) findViewById(R.id.custom_dialog_cancel_btn);
        confirmBtn = (Button) findViewById(R.id.custom_dialog_confirm_btn);
        titleTv_1 = (TextView) findViewById(R.id.title_tv_1);
        upgrade_tv_description = (TextView)findViewById(R.id.upgrade_tv_description);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

    }




    @Override
    public void onClick(View v) {
        // The buttons are told apart by reference because this activity is the listener for both.
        if (v == cancelBtn) {
            finish();
        } else if (v == confirmBtn) {
            NewMainActivity.hintReceviedOrder(true);
            finish();

        }
    }
}
