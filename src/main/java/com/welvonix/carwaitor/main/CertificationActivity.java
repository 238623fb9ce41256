/*
 * Runs a form for real-name verification of a staff account, then takes a deposit payment.
 * onCreate asks the server for the current verification state and the deposit amount, and setView
 * fills or locks the form from the answer. The user enters name, ID number, region (picked in
 * StaffAddRegionActivity) and detail address, and adds front and back ID photos; each photo is
 * uploaded as soon as it is picked, and the returned id is kept. Submitting sends
 * AddRealNameAuthAction, whose response opens the payment dialog; the chosen method creates a
 * payment through CreatePayAction and then runs Alipay or WXPay. Every server response comes back
 * through doOnSuccess, which tells them apart by action type.
 */
package com.welvonix.carwaitor.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvonix.carwaitor.BaseActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.alipay.Alipay;
import com.welvonix.carwaitor.alipay.CreatePayResult;
import com.welvonix.carwaitor.alipay.PayCallBack;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.changeaddresss.StaffAddRegionActivity;
import com.welvonix.carwaitor.http.action.AddRealNameAuthAction;
import com.welvonix.carwaitor.http.action.CreatePayAction;
import com.welvonix.carwaitor.http.action.GetRealNameAuthAction;
import com.welvonix.carwaitor.http.action.GetRealNameAuthDepositAction;
import com.welvonix.carwaitor.http.action.UploadStaffIdentifyAction;
import com.welvonix.carwaitor.http.server.data.AddRealNameAuthResult;
import com.welvonix.carwaitor.http.server.data.GetRealNameAuthDepositResult;
import com.welvonix.carwaitor.http.server.data.GetRealNameAuthResult;
import com.welvonix.carwaitor.http.server.data.UploadStaffIdentifyResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.util.DensityUtil;
import com.welvonix.carwaitor.util.SelectPhoto;
import com.welvonix.carwaitor.wxapi.WXPay;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.util.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 实名认证编辑界面
 */
public class CertificationActivity extends BaseActivity implements View.OnClickListener,AbsHttpAction.IHttpActionUICallBack, PayCallBack, WXPay.callback, TextWatcher {
    /**
     * Read from CarWaitorCache in initView; when it is null, the two status requests fired from
     * onCreate send nothing.
     */
    private Account account;
    private ImageView ib_back;
    private EditText edit_real_name,edit_idcard_number,edit_adress;
    private TextView tv_fornt,tv_reverse,tv_title,tv_money;
    private LinearLayout linea_idpic_front,linea_id_reverse,linea_unpayed,linea_select_address;
    private Button btn_submit_audit;
    private ImageView img_idpic_front,img_idpic_reverse,img_camera_fornt,img_camera_back;
    private View view;
    private TextView tv_take_photo;//拍照
    private TextView tv_choose_photo;//相册选取
    private TextView tv_cancle;
    private Dialog showDg;
    private Window window;

    private File picFile;
    /**
     * picFlag names the side of the next picked or taken photo. uploadPic keeps its upload as that
     * side's latest, so the response is stored under it whatever side is tapped meanwhile.
     */
    private int picFlag = -1;// 0：身份证正面；1：身份证反面
    /**
     * Each is replaced on every new upload of its side and is never cleared, so only the latest
     * request of a side can still write its photo id.
     */
    private UploadStaffIdentifyAction frontUpload, backUpload;
    private SelectPhoto selectPhoto;
    private SelectPhoto takePhoto;
    /**
     * Request codes 1 and 2 must stay distinct from 0, which onActivityResult treats as the region
     * picker's result.
     */
    private final int INTENT_REQUESTCODE_SELECT_PIC = 1;
    private final int INTENT_REQUESTCODE_TAKE_PHOTO = 2;
    private File photoFile;
    /**
     * Empty until an upload response or setView case 1 fills it; isCanSubmit and
     * addRealNameAuthAction both treat "" as a missing photo.
     */
    private String front_id_photo = "";// 正面地址
    private String back_id_photo = "";// 反面地址

    private Dialog payDialog;
    private Window payWindow;
    private View payView;
    private ImageView img_ali_select, img_wex_select;
    private ImageView img_dismiss;
    /**
     * -1 until choosePay sets it to 10; the pay dialog rows switch it between 10 and 20. The
     * CreatePayAction response reads it when it arrives, and any other value starts no payment.
     */
    private int pay_type = -1;
    /**
     * Set from the AddRealNameAuthAction response and sent with CreatePayAction when the pay
     * dialog's submit is tapped.
     */
    private int identify_id;

    private String orderInfo;

    private TextView tv_privoce_address;

    private String strRegion = "";

    /**
     * Empty until the region picker returns or setView case 1 copies the stored ids; only
     * province_id is checked before submitting.
     */
    private String province_id = "";

    private String city_id = "";

    private String district_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_edit);
        // initView must run first: it loads the account the two requests use and binds the views
        // their responses write to.
        initView();
        // Both requests are sent back to back. Their responses both write tv_money, so whichever
        // write runs later is the text that stays.
        getRealNameAuthAction();//获取实名认证信息
        getRealNameAuthDeposit();//获取实名认证设备费用
    }

    private void initView() {
        account = CarWaitorCache.getInstance().getAccount();
        ib_back= (ImageView) findViewById(R.id.ib_back);
        edit_real_name= (EditText) findViewById(R.id.edit_real_name);
        edit_idcard_number= (EditText) findViewById(R.id.edit_idcard_number);
        edit_adress= (EditText) findViewById(R.id.edit_adress);
        linea_idpic_front= (LinearLayout) findViewById(R.id.linea_idpic_front);
        img_idpic_front= (ImageView) findViewById(R.id.img_idpic_front);
        linea_id_reverse= (LinearLayout) findViewById(R.id.linea_id_reverse);
        img_idpic_reverse= (ImageView) findViewById(R.id.img_idpic_reverse);
        tv_fornt= (TextView) findViewById(R.id.tv_fornt);
        tv_reverse= (TextView) findViewById(R.id.tv_reverse);

        linea_unpayed= (LinearLayout) findViewById(R.id.linea_unpayed);
        tv_title= (TextView) findViewById(R.id.tv_title);
        btn_submit_audit= (Button) findViewById(R.id.btn_submit_audit);
        tv_money= (TextView) findViewById(R.id.tv_money);

        linea_select_address = (LinearLayout) findViewById(R.id.linea_select_address);
        tv_privoce_address = (TextView) findViewById(R.id.tv_privoce_address);

        img_camera_fornt= (ImageView) findViewById(R.id.img_camera_fornt);
        img_camera_back= (ImageView) findViewById(R.id.img_camera_back);
        ib_back.setOnClickListener(this);
        btn_submit_audit.setClickable(true);
        btn_submit_audit.setOnClickListener(this);

        linea_idpic_front.setOnClickListener(this);
        img_idpic_front.setOnClickListener(this);
        linea_id_reverse.setOnClickListener(this);
        img_idpic_reverse.setOnClickListener(this);
        linea_select_address.setOnClickListener(this);

        // One watcher on all three text fields, so any typing recomputes the submit button's
        // background.
        edit_real_name.addTextChangedListener(this);
        edit_idcard_number.addTextChangedListener(this);
        edit_adress.addTextChangedListener(this);
    }

    //获取实名认证
    private void getRealNameAuthAction(){
       if(account!=null){
           GetRealNameAuthAction getRealNameAuthAction = new GetRealNameAuthAction(account);
           getRealNameAuthAction.setCallback(this);
           HttpManager.getInstance().requestPost(getRealNameAuthAction);
       }

    }

    //获取实名认证设备费用
    private void getRealNameAuthDeposit(){
        if(account!=null){
            GetRealNameAuthDepositAction getRealNameAuthDepositAction = new GetRealNameAuthDepositAction(account);
            getRealNameAuthDepositAction.setCallback(this);
            HttpManager.getInstance().requestPost(getRealNameAuthDepositAction);
        }

    }
    //判断是否可以提交
    private boolean isCanSubmit(){
        if(edit_real_name.getText().toString().equals("")){
            return false;
        }
        if(edit_idcard_number.getText().toString().equals("")){
            return false;
        }
        if(tv_privoce_address.getText().toString().equals("")){
            return false;
        }
        if(front_id_photo.equals("")){
            return false;
        }
        if(back_id_photo.equals("")){
            return false;
        }
        if(edit_adress.getText().toString().equals("")){
            return false;
        }
        return true;
    }
    //实名认证
    private void addRealNameAuthAction() {
        Log.e("照片地址","url="+front_id_photo+back_id_photo);
        String real_name = edit_real_name.getText().toString();
        String id_number = edit_idcard_number.getText().toString();
        String address = edit_adress.getText().toString();
        // The order of the checks decides which toast shows: with the name and both photos
        // missing, only the name toast appears. The region check comes last, after the detail
        // address.
        if(real_name.equals("")){
            ViewUtil.showToast("请输入真实姓名",this);
            return;
        }
        if(id_number.equals("")){
            ViewUtil.showToast("请输入身份证号",this);
            return;
        }
        if(front_id_photo.equals("")){
            ViewUtil.showToast("请完善照片信息",this);
            return;
        }
        if(back_id_photo.equals("")){
            ViewUtil.showToast("请完善照片信息",this);
            return;
        }
        if(address.equals("")){
            ViewUtil.showToast("请输入详细地址",this);
            return;
        }
        if(province_id.equals("")){
            ViewUtil.showToast("请输选择地址",this);
            return;
        }

        // The success response lands in doOnSuccess, which stores identify_id and opens the
        // payment dialog.
        AddRealNameAuthAction addRealNameAuthAction = new AddRealNameAuthAction(province_id,city_id,district_id,real_name,id_number,front_id_photo,back_id_photo,address,account);
        addRealNameAuthAction.setCallback(this);
        HttpManager.getInstance().requestPost(addRealNameAuthAction);
    }

    @Override
    public void onClick(View v) {
        // The same listener also serves the photo dialog and pay dialog buttons, since
        // showChoosePicDialog and choosePay register this activity on their views.
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.img_idpic_front:
                // The flag is set after the dialog appears, yet before any photo result, because
                // choosing a photo needs a further tap in that dialog.
                showChoosePicDialog();
                picFlag = 0;
                break;
            case com.welvonix.carwaitor.R.id.linea_idpic_front:
                showChoosePicDialog();
                picFlag = 0;
                break;
            case R.id.img_idpic_reverse:
                showChoosePicDialog();
                picFlag = 1;
                break;
            case R.id.linea_id_reverse:
                showChoosePicDialog();
                picFlag = 1;
                break;
            case com.welvonix.carwaitor.R.id.tv_take_photo://拍照
                showDg.dismiss();
                // The file name carries a stamp of the form yyyyMMdd_HHmmss, for example
                // record_temp_ followed by that stamp and .jpg, in the app's own Pictures
                // directory. Two photos taken in the same second get the same name.
                java.util.Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                String str = sdf.format(date);
                String name = "record_temp_" + str + ".jpg";
                photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
                // Kept in a field because onActivityResult asks this same instance for the photo's
                // path.
                takePhoto = new SelectPhoto(this,photoFile, INTENT_REQUESTCODE_TAKE_PHOTO);
                takePhoto.requestTakepic();

                break;
            case com.welvonix.carwaitor.R.id.tv_choose_photo://相册
                showDg.dismiss();
                selectPhoto = new SelectPhoto(this,INTENT_REQUESTCODE_SELECT_PIC);
                selectPhoto.selectPic();
                break;
            case com.welvonix.carwaitor.R.id.tv_cancle://取消
                showDg.dismiss();
                break;
            case com.welvonix.carwaitor.R.id.real_ali:
                // resetState clears both marks, so exactly one method shows as selected after each
                // tap.
                resetState();
                img_ali_select.setImageResource(R.drawable.icon_mall_pay_select);
                pay_type = 10;//支付宝
                break;
            case R.id.real_wex:
                resetState();
                img_wex_select.setImageResource(R.drawable.icon_mall_pay_select);
                pay_type = 20;//微信
                break;
            case R.id.img_dismiss:
                if (payDialog != null) {
                    payDialog.dismiss();
                }
                break;
            case R.id.tv_submit:            //提交 创建交易
                // Sends the identify_id saved from the AddRealNameAuthAction response together
                // with the currently selected pay_type.
                createPay(identify_id);
                break;
            case R.id.btn_submit_audit:     //提交审核
                addRealNameAuthAction();
                break;
            case R.id.linea_select_address:     //选择地址
                // Request code 0 is handled at the end of onActivityResult, which reads the region
                // name and ids from the extras.
                startActivityForResult(new Intent(this, StaffAddRegionActivity.class), 0);
                break;
        }
    }

    //重置支付方式
    private void resetState() {
        img_wex_select.setImageResource(R.drawable.icon_mall_pay_unselect);
        img_ali_select.setImageResource(R.drawable.icon_mall_pay_unselect);
    }


    @Override
    public void doOnSuccess(Object data, AbsHttpAction action) {
        // Each branch casts data to the result type that belongs to its action.
        if(action instanceof GetRealNameAuthAction){
            GetRealNameAuthResult getRealNameAuthResult = (GetRealNameAuthResult) data;
            setView(getRealNameAuthResult);

        }else if(action instanceof UploadStaffIdentifyAction){
            UploadStaffIdentifyResult uploadStaffIdentifyResult = (UploadStaffIdentifyResult) data;
            if(uploadStaffIdentifyResult!=null){
                // A response of an upload since replaced by a newer one of its side is dropped.
                if(action==frontUpload){
                    front_id_photo = uploadStaffIdentifyResult.id;
                }else if(action==backUpload){
                    back_id_photo = uploadStaffIdentifyResult.id;
                }

            }
        }else if(action instanceof AddRealNameAuthAction){
            AddRealNameAuthResult addRealNameAuthResult = (AddRealNameAuthResult) data;
            identify_id = addRealNameAuthResult.identify_id;
            choosePay();
        }else if(action instanceof CreatePayAction){             //  选择支付方式 生成支付信息
            CreatePayResult createPayResult = (CreatePayResult) data;
            orderInfo = createPayResult.payParams;
            // Alipay receives the payParams string, and WXPay receives the bean from
            // getWxParamsBean. Either path later reports back through paysSucceed/payFail or
            // payok/payfialed.
            if (pay_type == 10){// 10为支付宝支付
                /** 支付宝支付 */
                Alipay alipay = new Alipay(CertificationActivity.this,orderInfo);
                alipay.doPay();
                alipay.setPayCallBack(CertificationActivity.this);
            }else if(pay_type == 20){
                WXPay wxPay = new WXPay(CertificationActivity.this,createPayResult.getWxParamsBean());
                wxPay.doPay();
                wxPay.setCallback(CertificationActivity.this);
            }
        }else if(action instanceof GetRealNameAuthDepositAction){    //获取实名认证设备费用
            GetRealNameAuthDepositResult getRealNameAuthDepositResult = (GetRealNameAuthDepositResult) data;
            if(getRealNameAuthDepositResult != null){
                tv_money.setText("注：购买设备需支付"+getRealNameAuthDepositResult.deposit+"元");
            }
        }
    }

    @Override
    public void doOnFailure(Object data, Throwable error) {
        // Only a server return carrying this ret value triggers a fresh status request; every
        // other failure is ignored here.
        if(data instanceof AbsServerReturnData && ((AbsServerReturnData) data).ret==700040){
            getRealNameAuthAction();
        }
    }


    //创建交易
    private void createPay(int identify_id) {
        CreatePayAction createPayAction = new CreatePayAction(pay_type,identify_id,account);
        createPayAction.setCallback(this);
        HttpManager.getInstance().requestPost(createPayAction);
    }

    //弹出选择照片方式对话框
    private void showChoosePicDialog() {
        // A new dialog and view are built on every call, and showDg and the tv_ fields are
        // repointed to them, so onClick always dismisses the latest one.
        showDg = new Dialog(this,R.style.CustomProgressDialogStyle);
        WindowManager wm = getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        view= LayoutInflater.from(CertificationActivity.this).inflate(R.layout.d_activity_dialog_recordactivity_uppic,null);
        tv_take_photo= (TextView) view.findViewById(R.id.tv_take_photo);
        tv_choose_photo= (TextView) view.findViewById(R.id.tv_choose_photo);
        tv_cancle= (TextView) view.findViewById(R.id.tv_cancle);
        tv_take_photo.setOnClickListener(this);
        tv_choose_photo.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        showDg.setContentView(view);

        window = showDg.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Height is three 50dp rows plus 20dp, each converted by DensityUtil.dip2pix. If dip2pix
        // gives 100 for 50 and 40 for 20, the dialog is 3*100+40 = 340 pixels tall, spanning the
        // full screen width.
        lp.height=DensityUtil.dip2pix(this,50)*3+DensityUtil.dip2pix(this,20);
        lp.width=width;
        window.setAttributes(lp);
        showDg.show();
    }




    /**
     * 接收照片回调onActivityResult()方法
     **/
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared first so a result that matches no branch leaves no file from an earlier pick.
        picFile = null;
        // 接口返回图片路径，并显示图片
        if (requestCode == INTENT_REQUESTCODE_SELECT_PIC && resultCode == RESULT_OK && data != null){
            // 获取图片地址
            picFile = selectPhoto.getChoosePicPath(requestCode,resultCode,data);
            if(picFile!=null){
                // A picFlag other than 0 or 1 shows and uploads nothing.
                if(picFlag==0){
                    tv_fornt.setVisibility(View.GONE);
                    img_idpic_front.setVisibility(View.VISIBLE);
                    // 显示图片
                    ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(picFile.getPath()), img_idpic_front);
                    uploadPic(picFile);
                }else if(picFlag==1){
                    tv_reverse.setVisibility(View.GONE);
                    img_idpic_reverse.setVisibility(View.VISIBLE);
                    // 显示图片
                    ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(picFile.getPath()), img_idpic_reverse);
                    uploadPic(picFile);
                }

            }
        }
        // The camera branch does not require a non-null intent; it passes data straight to
        // takePhoto, the instance that created photoFile.
        if(requestCode == INTENT_REQUESTCODE_TAKE_PHOTO && resultCode == RESULT_OK){
            picFile = takePhoto.getTakePhotoPath(requestCode,resultCode,data);
            if(picFile != null){
                if(picFlag==0){
                    tv_fornt.setVisibility(View.GONE);
                    img_idpic_front.setVisibility(View.VISIBLE);
                    // 显示图片
                    ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(picFile.getPath()), img_idpic_front);
                    uploadPic(picFile);
                }else if(picFlag==1){
                    tv_reverse.setVisibility(View.GONE);
                    img_idpic_reverse.setVisibility(View.VISIBLE);
                    // 显示图片
                    ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(picFile.getPath()), img_idpic_reverse);
                    uploadPic(picFile);
                }
            }
        }
        if(requestCode == 0){
            // A region result without extras returns here, so changeBtnBg is not run for it.
            if (data == null) return;
            strRegion = data.getStringExtra("strRegion");
            province_id = data.getStringExtra("province_id");
            city_id = data.getStringExtra("city_id");
            district_id = data.getStringExtra("district_id");

            tv_privoce_address.setText(strRegion);
        }
        // Runs after every other result, including cancelled ones.
        changeBtnBg();
    }
    //根据是否可以提交改变按钮背景颜色
    private void changeBtnBg() {
       // Changes only the background; whether the button responds is set separately in setView.
       if(isCanSubmit()){
           btn_submit_audit.setBackground(getResources().getDrawable(R.drawable.d_exit_bg));
       }else{
           btn_submit_audit.setBackground(getResources().getDrawable(R.drawable.edit_realname));
       }
    }

    //上传身份证照片
    private void uploadPic(File picFile) {
        UploadStaffIdentifyAction uploadStaffIdentifyAction = new UploadStaffIdentifyAction(picFile,account);
        uploadStaffIdentifyAction.setCallback(this);
        // picFlag at the moment of upload decides which side tracks the request, so a later tap on
        // the other side cannot redirect this response.
        if(picFlag==0){
            frontUpload = uploadStaffIdentifyAction;
        }else{
            backUpload = uploadStaffIdentifyAction;
        }
        HttpManager.getInstance().requestPost(uploadStaffIdentifyAction);
    }

    /**
     * 根据实名认证状态设置界面
     */
    private void setView(GetRealNameAuthResult getRealNameAuthResult) {
        // A null result or a tag of -1 or below leaves the screen as it is, and so does a tag
        // outside 0 to 2.
        if(getRealNameAuthResult == null || getRealNameAuthResult.getTag() <= -1) return;
        switch (getRealNameAuthResult.getTag()){
            // Cases 0 and 2 set the same title and button text; they differ only in that 0 shows
            // linea_unpayed and 2 hides it.
            case 0:
                tv_title.setText("实名认证");
                btn_submit_audit.setClickable(true);
                linea_unpayed.setVisibility(View.VISIBLE);
                btn_submit_audit.setText("提交审核");
                break;
            case 1:
                province_id = getRealNameAuthResult.getGetRealNameAuthModel().getProvince_id();
                city_id = getRealNameAuthResult.getGetRealNameAuthModel().getCity_id();
                district_id = getRealNameAuthResult.getGetRealNameAuthModel().getArea_id();
                // Each setText runs the TextWatcher, so changeBtnBg runs again while the fields
                // are being filled.
                edit_real_name.setText(getRealNameAuthResult.getGetRealNameAuthModel().getReal_name());
                edit_idcard_number.setText(getRealNameAuthResult.getGetRealNameAuthModel().getId_number());
                edit_adress.setText(getRealNameAuthResult.getGetRealNameAuthModel().getAddress());

                front_id_photo = getRealNameAuthResult.getGetRealNameAuthModel().getFront_id_photo();
                back_id_photo = getRealNameAuthResult.getGetRealNameAuthModel().getBack_id_photo();
                // The region is shown as province, city and area joined by tab characters;
                // strRegion itself is not set here.
                tv_privoce_address.setText(getRealNameAuthResult.getGetRealNameAuthModel().getProvince_cn()+"\t"+getRealNameAuthResult.getGetRealNameAuthModel().getCity_cn()+"\t"+getRealNameAuthResult.getGetRealNameAuthModel().getArea_cn());
                if(getRealNameAuthResult.getGetRealNameAuthModel().getFront_id_photo()!=null){
                    tv_fornt.setVisibility(View.GONE);
                    img_idpic_front.setVisibility(View.VISIBLE);
                    Glide.with(this).load(getRealNameAuthResult.getGetRealNameAuthModel().getFront_id_photo()).into(img_idpic_front);
                }
                if(getRealNameAuthResult.getGetRealNameAuthModel().getBack_id_photo()!=null){
                    tv_reverse.setVisibility(View.GONE);
                    img_idpic_reverse.setVisibility(View.VISIBLE);
                    Glide.with(this).load(getRealNameAuthResult.getGetRealNameAuthModel().getBack_id_photo()).into(img_idpic_reverse);
                }

                // is_payed 0 keeps the form editable and shows the stored deposit price, replacing
                // the text set from the deposit response. Value 1 locks the form. Any other value
                // changes neither.
                if(getRealNameAuthResult.getGetRealNameAuthModel().getIs_payed() == 0){
                    tv_title.setText("实名认证");
                    btn_submit_audit.setClickable(true);
                    linea_unpayed.setVisibility(View.VISIBLE);
                    btn_submit_audit.setText("提交审核");
                    tv_money.setText(getRealNameAuthResult.getGetRealNameAuthModel().getDeposit_price()+"元");
                    btn_submit_audit.setClickable(true);
                    linea_idpic_front.setClickable(true);
                    img_idpic_front.setClickable(true);
                    linea_id_reverse.setClickable(true);
                    img_idpic_reverse.setClickable(true);
                }else if(getRealNameAuthResult.getGetRealNameAuthModel().getIs_payed() == 1){//已经提交审核
                    linea_select_address.setClickable(false);
                    btn_submit_audit.setClickable(false);
                    linea_idpic_front.setClickable(false);
                    img_idpic_front.setClickable(false);
                    linea_id_reverse.setClickable(false);
                    img_idpic_reverse.setClickable(false);
                    // Both focus flags are cleared so the fields can be reached neither by touch
                    // nor by keys.
                    edit_real_name.setFocusable(false);
                    edit_idcard_number.setFocusable(false);
                    edit_adress.setFocusable(false);
                    edit_real_name.setFocusableInTouchMode(false);
                    edit_idcard_number.setFocusableInTouchMode(false);
                    edit_adress.setFocusableInTouchMode(false);
                    tv_title.setText("实名认证中");
                    linea_unpayed.setVisibility(View.GONE);
                    btn_submit_audit.setText("审核中");
                }
                break;
            case 2:
                tv_title.setText("实名认证");
                btn_submit_audit.setClickable(true);
                linea_unpayed.setVisibility(View.GONE);
                btn_submit_audit.setText("提交审核");
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        changeBtnBg();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        changeBtnBg();
    }

    @Override
    public void afterTextChanged(Editable s) {
        changeBtnBg();
    }

    /**
     * Builds a fresh dialog on each submit response and repoints img_ali_select and
     * img_wex_select, which resetState uses.
     */
    private void choosePay() {       //选择支付的控件
        payDialog = new Dialog(this, R.style.CustomProgressDialogStyle);
        payView = LayoutInflater.from(this).inflate(R.layout.dialog_pay_way,
                null);
        WindowManager wm = getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        RelativeLayout real_ali = (RelativeLayout) payView.findViewById(R.id.real_ali);
        RelativeLayout real_wex = (RelativeLayout) payView.findViewById(R.id.real_wex);
        img_ali_select = (ImageView) payView.findViewById(R.id.img_ali_select);
        img_wex_select = (ImageView) payView.findViewById(R.id.img_wex_select);
        img_dismiss = (ImageView) payView.findViewById(R.id.img_dismiss);
        TextView tv_submit = (TextView) payView.findViewById(R.id.tv_submit);//提交按钮
        real_ali.setOnClickListener(this);
        real_wex.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        img_dismiss.setOnClickListener(this);

        // The Alipay row starts selected and pay_type is set to 10, so submitting without a choice
        // pays by Alipay.
        resetState();
        img_ali_select.setImageResource(R.drawable.icon_mall_pay_select);
        pay_type = 10;

        payDialog.setContentView(payView);
        payWindow = payDialog.getWindow();
        payWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = payWindow.getAttributes();
        // Height is three quarters of the screen width: on a 1080-pixel-wide screen the dialog is
        // 1080 by 810.
        lp.height = width * 3 / 4;
        lp.width = width;
        payWindow.setAttributes(lp);
        payDialog.show();
    }
    //交易成功
    @Override
    public void paysSucceed() {
        // Asks for the status again so setView redraws the form from the server's state after
        // paying.
        getRealNameAuthAction();
        ViewUtil.showToast("支付成功",this);
    }
    //交易失败
    @Override
    public void payFail() {
        ViewUtil.showToast("支付失败",this);
    }
    //微信交易成功
    @Override
    public void payok() {
        // The WXPay success path refreshes the status the same way as paysSucceed.
        getRealNameAuthAction();
        ViewUtil.showToast("支付成功",this);
    }
    //微信交易失败
    @Override
    public void payfialed() {
        ViewUtil.showToast("支付失败",this);
    }
}
