/*
 * Shows the signed-in account's phone, name, avatar and verification badge, offers a six-entry
 * grid menu, and lets the user replace the avatar from the camera or the gallery. Each onResume
 * posts a staff-info request and a real-name-verification request. doOnSuccess stores the returned
 * phone on the shared account and keeps the verification tag and address fields for onItemClick to
 * use later. The avatar path runs from the photo click through the bottom dialog and then the
 * camera or gallery to onActivityResult, which compresses the image to 960 by 960 and uploads it.
 * The upload response supplies the new avatar URL, which is loaded into the view and set on the
 * account.
 */
package com.welvonix.carwaitor.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonix.carwaitor.ChangePhoneActivity;
import com.welvonix.carwaitor.HistoryTransactionActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.activitys.SettingActivity;
import com.welvonix.carwaitor.activitys.ShareActivity;
import com.welvonix.carwaitor.adapter.MyGrideViewAdapter;
import com.welvonix.carwaitor.buy.StaffGoBuyActivtiy;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.GetRealNameAuthAction;
import com.welvonix.carwaitor.http.action.GetWaiterInfoHttpAction;
import com.welvonix.carwaitor.http.action.UploadStaffAvatarAction;
import com.welvonix.carwaitor.http.server.data.GetRealNameAuthResult;
import com.welvonix.carwaitor.http.server.data.StaffInfoResult;
import com.welvonix.carwaitor.http.server.data.UploadAvatarResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.model.MyItemModel;
import com.welvonix.carwaitor.util.CarWaitorUtil;
import com.welvonix.carwaitor.util.DensityUtil;
import com.welvonix.custom.CanvasRounds;
import com.welvonix.custom.MyGridView;
import com.welvonix.custom.permissionutil.CommonRationale;
import com.welvonix.custom.permissionutil.PermissionSetting;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.carwaitor.util.FileUtil;
import com.welvonix.util.OpenFiles;
import com.welvonix.util.ViewUtil;
import com.squareup.picasso.Picasso;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Acts as the click listener for its own views and for the picture dialog's buttons, as the HTTP
 * callback for all three actions it posts, and as the grid's item listener.
 */
public class NewSettingFragment extends BaseFragment
        implements View.OnClickListener, AbsHttpAction.IHttpActionUICallBack, AdapterView.OnItemClickListener{


    private TextView tv_username;
    private TextView tv_phonenum;
    private ImageView img_authed;
    private CanvasRounds img_userphoto;

    private Dialog showDg;
    private TextView tv_take_photo;
    private TextView tv_choose_photo;
    private TextView tv_cancle;
    private Window window;
    private View view;

    /**
     * Set by doTakePhoto before the camera starts and read back when the camera result arrives;
     * null until the first capture is started.
     */
    private File photoFile;

    /**
     * Bounds passed as width and height to FileUtil.CompressAndSaveImg for both gallery and camera
     * images.
     */
    public final int COMPRESS_IMAGE_HEIGHT_PX = 960;
    public final int COMPRESS_IMAGE_WIDTH_PX = 960;
    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera capture.
     */
    public final int INTENT_REQUESTCODE_SELECT_PIC = 1;
    public final int INTENT_REQUESTCODE_TAKE_PHOTO = 2;

    private Account account;

    private Rationale rationale;
    private PermissionSetting permissionSetting;

    private MyGridView gd_myitem;
    private MyGrideViewAdapter myGrideViewAdapter;
    /**
     * Verification status from the last GetRealNameAuthResult; -1 means no response has arrived
     * yet. onItemClick picks a screen for 0 to 3, and 3 alone shows the badge and allows address
     * editing.
     */
    private int tag = -1;
    /**
     * These five values are copied from the verification model whenever tag is non-zero and are
     * forwarded unchanged as extras to EditAddressActivity.
     */
    private String strAddress;
    private String strRegion;
    private String province_id;
    private String city_id;
    private String district_id;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.d_settingfragment, null);
        initView();
        return parentView;
    }

    private void initView() {
        // The cached account is captured once, and every later read and write in this fragment
        // goes to this same object.
        account = CarWaitorCache.getInstance().getAccount();

        tv_username = (TextView) parentView.findViewById(R.id.tv_username);
        // Placeholder text; onResume replaces it with the account's staff name.
        tv_username.setText("小明");
        tv_phonenum = (TextView) parentView.findViewById(R.id.tv_phonenum);
        img_authed = (ImageView) parentView.findViewById(R.id.img_authed);

        tv_phonenum.setText(account.getUsername());
        img_userphoto = (CanvasRounds) parentView.findViewById(R.id.img_userphoto);
        img_userphoto.setOnClickListener(this);
        parentView.findViewById(R.id.rela_change_phone).setOnClickListener(this);
        rationale = new CommonRationale();
        permissionSetting = new PermissionSetting(getActivity());

        gd_myitem = (MyGridView) parentView.findViewById(R.id.gd_myitem);
        myGrideViewAdapter = new MyGrideViewAdapter(getActivity());
        gd_myitem.setAdapter(myGrideViewAdapter);
        gd_myitem.setOnItemClickListener(this);
        // The grid's contents are the fixed list from getList, so grid positions match its array
        // order.
        myGrideViewAdapter.setList(getList());



    }

    /**
     * Pairs each name with the icon at the same index, giving six items. The order must stay in
     * step with the position cases in onItemClick (0 verification through 5 settings), and arrRes
     * needs at least as many entries as arrName or the loop throws.
     */
    private List<MyItemModel> getList() {
        List<MyItemModel> list = new ArrayList<>();
        String[] arrName = {"实名认证","工具购买","历史订单","修改地址","推荐有奖","设置"};
        int[] arrRes = {R.drawable.icon_item_realauth, R.drawable.icon_item_gobuy,R.drawable.icon_item_history,R.drawable.icon_item_changeaddr,R.drawable.icon_my_share,
                R.drawable.icon_item_setting};


        for(int i = 0;i < arrName.length;i++){
            MyItemModel model = new MyItemModel();
            model.setName(arrName[i]);
            model.setRes(arrRes[i]);
            list.add(model);
        }
        return list;

    }





    @Override
    public void onResume() {
        super.onResume();
        // Both requests are asynchronous, so the badge and tag update only when their responses
        // reach doOnSuccess.
        requestStaffInfo();

        tv_username.setText(account.getStaffName());

        // A null or empty avatar leaves the image view showing whatever it already has.
        if(account.getAvatar() == null || account.getAvatar().equals("")){

        }else {
            Picasso.with(getActivity()).load(account.getAvatar()).into(img_userphoto);
        }
    }

    /**
     * The two posts are independent and their responses may arrive in either order; doOnSuccess
     * tells them apart by type.
     */
    private void requestStaffInfo() {
        GetWaiterInfoHttpAction infoAction = new GetWaiterInfoHttpAction(account);
        infoAction.setCallback(this);
        HttpManager.getInstance().requestPost(infoAction);
        GetRealNameAuthAction action = new GetRealNameAuthAction(account);
        action.setCallback(this);
        HttpManager.getInstance().requestPost(action);

    }


    @Override
    public void onClick(View v) {
        // The dialog button ids can only be clicked after showChoosePicDialog has created showDg,
        // so the dismiss calls below rely on that dialog existing.
        switch (v.getId()) {
            case R.id.img_userphoto:
                showChoosePicDialog();
                break;
            case R.id.rela_change_phone:
                startActivity(new Intent(activity, ChangePhoneActivity.class));
                break;
            case R.id.tv_take_photo:
                showDg.dismiss();

                // Only the camera path goes through a runtime permission request; the gallery
                // intent is started directly.
                requestPermission();

                break;
            case R.id.tv_choose_photo:
                showDg.dismiss();
                startActivityForResult(OpenFiles.getChooseImageIntent(),INTENT_REQUESTCODE_SELECT_PIC);
                break;
            case R.id.tv_cancle:
                showDg.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * The first branch tests the result's type, while the others test the action's type.
     */
    @Override
    public void doOnSuccess(Object t, AbsHttpAction action) {


        if(t instanceof StaffInfoResult){
            StaffInfoResult result = (StaffInfoResult) t;

                // Only the mobile phone is taken from the staff info, and it is written to the
                // account's entity before the account is persisted.
                account.getEntity().setTelephone(result.getMobilePhone());

                account.saveAccountToSp();

        }else if(action instanceof GetRealNameAuthAction){

            GetRealNameAuthResult result = (GetRealNameAuthResult) t;
            if(result!=null){
                // Tag 0 skips reading the model; any other tag, including 1 and 2, reads its
                // address and region fields.
                tag = result.getTag();

                if(tag != 0){
                    strAddress = result.getGetRealNameAuthModel().getAddress();
                    // The region joins province, city and area names with tab characters, for
                    // example "A\tB\tC".
                    strRegion = result.getGetRealNameAuthModel().getProvince_cn()+"\t"+result.getGetRealNameAuthModel().getCity_cn()+"\t"+result.getGetRealNameAuthModel().getArea_cn();
                    province_id = result.getGetRealNameAuthModel().getProvince_id();
                    city_id = result.getGetRealNameAuthModel().getCity_id();
                    district_id = result.getGetRealNameAuthModel().getArea_id();

                }

                // The badge is visible only for tag 3 and hidden for every other value.
                if(tag == 3) {
                    img_authed.setVisibility(View.VISIBLE);

                }else{
                    img_authed.setVisibility(View.GONE);
                }

            }
        }else if(action instanceof UploadStaffAvatarAction){
            // The toast is shown before the null checks, so it appears even when no avatar URL
            // comes back.
            ViewUtil.showToast("头像上传成功",getActivity());
            UploadAvatarResult uploadAvatarResult = (UploadAvatarResult) t;
            if(uploadAvatarResult!=null && uploadAvatarResult.getAvatar() != null){
                Picasso.with(getActivity()).load(uploadAvatarResult.getAvatar()).into(img_userphoto);
                // Setting the avatar on the shared account lets the next onResume load the new
                // image from account.getAvatar().
                account.setAvatar(uploadAvatarResult.getAvatar());
            }

        }
    }

    /**
     * Builds a new dialog on every call and pins it to the bottom at full screen width. Its height
     * is three dip2pix(50) plus one dip2pix(20); if those return 100 and 40, the height is 340.
     */
    private void showChoosePicDialog() {
        showDg = new Dialog(getActivity(), R.style.CustomProgressDialogStyle);
        //屏幕宽度
        WindowManager wm = getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        view = LayoutInflater.from(getActivity()).inflate(R.layout.d_activity_dialog_recordactivity_uppic, null);
        tv_take_photo = (TextView) view.findViewById(R.id.tv_take_photo);
        tv_choose_photo = (TextView) view.findViewById(R.id.tv_choose_photo);
        tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_take_photo.setOnClickListener(this);
        tv_choose_photo.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        showDg.setContentView(view);
        window = showDg.getWindow();
        // 显示在底部
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        int viewHeight = DensityUtil.dip2pix(getActivity(),50)*3+DensityUtil.dip2pix(getActivity(),20);
        wl.height =  viewHeight; // ~ 对话框大小
        wl.width = width;
        window.setAttributes(wl);
        showDg.show();
    }

    /**
     * Names the capture record_temp_ plus a yyyyMMdd_HHmmss timestamp plus .jpg in the app's
     * external Pictures directory, so two captures within the same second get the same path.
     */
    public void doTakePhoto() {

        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");

        String fileName = "record_temp_" + format.format(date) + ".jpg";

        photoFile = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                fileName);

        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //临时授权
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri fileuri = FileProvider.getUriForFile(getActivity(), "com.welvonix.carwaitor.fileprovider", photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileuri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            }
            startActivityForResult(intent, INTENT_REQUESTCODE_TAKE_PHOTO);
        } catch (Exception e) {
            // If the first launch throws, it retries once with a plain file URI whatever the
            // platform version, and shows a toast only if that also fails.
            e.printStackTrace();
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(intent, INTENT_REQUESTCODE_TAKE_PHOTO);
            } catch (Exception ex) {
                ex.printStackTrace();
                ViewUtil.showToast(R.string.cannot_take_photo, getActivity());
            }
        }
    }

    /**
     * Returns the path of the most recent capture attempt, or null if none has been started.
     */
    public File getPhotoFile() {
        return photoFile;
    }

    /**
     * The two request-code checks are separate ifs, but because the codes differ, at most one
     * branch runs per result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == INTENT_REQUESTCODE_SELECT_PIC) {
            if (resultCode != Activity.RESULT_OK || data == null) {
                return;
            }

            try {
                Uri currImageURI = data.getData();

                String filePath = null;
                // Asks the content resolver for the image's file path. When no cursor comes back,
                // the URI's own path is used instead.
                Cursor cursor = getActivity().getContentResolver().query(
                        currImageURI,
                        new String[]{android.provider.MediaStore.Images.ImageColumns.DATA},
                        null,
                        null,
                        null);
                try {
                    if (cursor == null) {
                        filePath = currImageURI.getPath();
                    } else {
                        int idx = cursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.ImageColumns.DATA);
                        // Only the first row is read; the picked image's URI identifies a single
                        // item.
                        cursor.moveToFirst();
                        filePath = cursor.getString(idx);

                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                // Checks the lower-cased path against FileUtil.PIC_SUFFIX. For example, "IMG.JPG"
                // becomes "img.jpg", which passes if ".jpg" is in that list. Anything else gets a
                // toast and no upload.
                Boolean isSuccessSelect = false;
                //系统相册存在除图片以外的可选对象
                for (String suffix : FileUtil.PIC_SUFFIX) {
                    if (filePath.toLowerCase().endsWith(suffix)) {
                        isSuccessSelect = true;
                        break;
                    }
                }
                if (!isSuccessSelect) {
                    ViewUtil.showToast(R.string.please_select_picture, getActivity());
                    return;
                }
                // If compression returns null, nothing is uploaded and no message is shown.
                String rltPath = com.welvonix.carwaitor.util.FileUtil.CompressAndSaveImg(new File(filePath), COMPRESS_IMAGE_WIDTH_PX, COMPRESS_IMAGE_HEIGHT_PX);
                //request app server to save this photo
                if(rltPath!=null){
                    File imgFile = new File(rltPath);
                    uploadFile(imgFile);
                }



            } catch (Exception e) {
                // Any exception from the query, the suffix check or the compression ends in this
                // generic selection-error toast.
                ViewUtil.showToast(R.string.select_picture_error, getActivity());
                return;
            }
        }
        if (requestCode == INTENT_REQUESTCODE_TAKE_PHOTO) {
            // A cancelled capture returns a non-OK code, so nothing is done and photoFile is left
            // as it was.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    File temp = getPhotoFile();
                    String rltPath = com.welvonix.carwaitor.util.FileUtil.CompressAndSaveImg(temp, COMPRESS_IMAGE_WIDTH_PX, COMPRESS_IMAGE_HEIGHT_PX);
                    // The uncompressed capture is removed once the compressed copy exists; a failed
                    // compression throws at new File and keeps it. forceDelete throws if it cannot
                    // delete, which skips the upload.
                    File imgFile = new File(rltPath);
                    FileUtils.forceDelete(temp);
                    //request app server to save this photo
                    uploadFile(imgFile);

                } catch (Exception e) {
                    e.printStackTrace();
                    ViewUtil.showToast(R.string.cannot_take_photo, getActivity());
                }
            }
        }

    }

    /**
     * Posts the compressed image with the account; the response is handled by the
     * UploadStaffAvatarAction branch of doOnSuccess.
     */
    private void uploadFile(File imgFile) {
        UploadStaffAvatarAction action = new UploadStaffAvatarAction(imgFile,account);
        action.setCallback(this);
        HttpManager.getInstance().requestPost(action);
    }

    /**
     * Failures of all three actions end here and cause no UI change.
     */
    @Override
    public void doOnFailure(Object t, Throwable e) {




    }

    /**
     * Requests only CAMERA. When it is granted, the photo is taken only if
     * CarWaitorUtil.getPath_Space returns non-null. On denial a toast is always shown, and a
     * settings prompt is added when the permission is permanently denied.
     */
    private void requestPermission(){
        AndPermission.with(this)
                .permission(Manifest.permission.CAMERA)
                .rationale(rationale)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        //判断是是否有外部存储设备sdcard

                        if (CarWaitorUtil.getPath_Space(getActivity()) != null) {
                            doTakePhoto();
                        } else {
                            ViewUtil.showToast(R.string.sdcard_space_not_enough, getActivity());
                        }



                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // 这里的permissions就是被拒绝授权的权限名字数组
                        if (AndPermission.hasAlwaysDeniedPermission(getActivity(), permissions)) {
                            permissionSetting.showSetting(permissions);
                        }
                        ViewUtil.showToast("拍照权限被拒绝",getActivity());
                    }
                })
                .start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the order built in getList.
        switch (position){
            case 0:
                // Tags 0 and 1 both open the certification screen, 2 opens the failure screen and
                // 3 the success screen. Any other value, including -1 before a response arrives,
                // shows a toast and resends both requests.
                if(tag == 0) {
                    startActivity(new Intent(getActivity(), CertificationActivity.class));
                }else if(tag == 1){
                    startActivity(new Intent(getActivity(), CertificationActivity.class));
                }else if(tag == 2){
                    startActivity(new Intent(getActivity(), RealNameAuthFailActivity.class));
                }else if(tag == 3){
                    startActivity(new Intent(getActivity(), RealNameAuthSucceedActivity.class));
                }else{
                    ViewUtil.showToast("或取验证信息失败，稍后重试",getActivity());
                    requestStaffInfo();
                }
                break;
            case 1:
                startActivity(new Intent(getActivity(), StaffGoBuyActivtiy.class));
                break;
            case 2:
                startActivity(new Intent(activity,HistoryTransactionActivity.class));
                break;
            case 3:
                // Address editing requires tag 3, and the extras are whatever the last
                // verification response supplied.
                if(tag != 3){
                    ViewUtil.showToast("实名认证尚未通过，暂无法修改地址",getActivity());
                }else{
                    Intent intent = new Intent(activity, EditAddressActivity.class);
                    intent.putExtra("strAddress",strAddress);
                    intent.putExtra("strRegion",strRegion);
                    intent.putExtra("province_id",province_id);
                    intent.putExtra("city_id",city_id);
                    intent.putExtra("district_id",district_id);

                    startActivity(intent);
                }

                break;

            case 4:
                startActivity(new Intent(getActivity(),ShareActivity.class));
                break;

            case 5:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            default:
                break;
        }
    }
}
