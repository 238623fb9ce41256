/*
 * Shows the photos recorded for one order as a swipeable pager of zoomable images. The order id
 * and record_type come from the intent: 0 and 1 set the page title, and both go into
 * GetTransactionPhotoListHttpAction, which is posted right after the pager gets an empty adapter.
 * A progress dialog covers the wait and is hidden on either callback. On success, an empty photo
 * list shows the txt placeholder and hides the pager, while a non-empty one is handed to the
 * adapter and the pager is redrawn. A failure only hides the dialog.
 */
package com.welvonix.carwaitor.main;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonix.carwaitor.BaseActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.GetTransactionPhotoListHttpAction;
import com.welvonix.carwaitor.http.server.data.TransactionPhotoResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class NewActivityRcordPicViewPager extends BaseActivity implements AbsHttpAction.IHttpActionUICallBack, View.OnClickListener {
    private Account account;

    private NewViewPagerFixdOOR record_pic_view;
    private SimpleViewPagerAdapter adapter;
    private TextView tv_record_tye;
    private int record_type;
    private ImageView ib_back;
    private int tId;
    private TextView txt;
    private List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_record_pic);
        initView();
        initContent();
    }

    private void initView() {
        // Missing extras default to -1, which leaves the title unset and, in doOnSuccess, the
        // adapter untouched.
        tId = getIntent().getIntExtra("tId", -1);
        record_type = getIntent().getIntExtra("record_type", -1);
        tv_record_tye = (TextView) findViewById(R.id.tv_record_tye);
        ib_back = (ImageView) findViewById(R.id.ib_back);
        txt = (TextView) findViewById(R.id.txt);

        ib_back.setOnClickListener(this);
        if (record_type == 0) {
            tv_record_tye.setText("洗前照片");
        } else if (record_type == 1) {
            tv_record_tye.setText("洗后照片");
        }
        record_pic_view = (NewViewPagerFixdOOR) findViewById(R.id.record_pic_view);
        adapter = new SimpleViewPagerAdapter();
        // The adapter is attached empty, so the pager has zero pages until the photo list arrives.
        record_pic_view.setAdapter(adapter);

    }


    private void initContent() {
        account = CarWaitorCache.getInstance().getAccount();
        GetTransactionPhotoListHttpAction getTransactionPhotoListHttpAction = new GetTransactionPhotoListHttpAction(record_type, tId, account);
        getTransactionPhotoListHttpAction.setCallback(this);
        HttpManager.getInstance().requestPost(getTransactionPhotoListHttpAction);
        showDialog();
    }

    @Override
    public void doOnSuccess(Object result, AbsHttpAction action) {
        hideDialog();
        if (action instanceof GetTransactionPhotoListHttpAction) {
            TransactionPhotoResult transactionPhotoResult = (TransactionPhotoResult) result;
            // Both record types take the same path. A type other than 0 or 1 skips both branches
            // and only calls notifyDataSetChanged on the unchanged adapter.
            if (record_type == 0) {
                // An empty list returns before notifyDataSetChanged, which is not needed here
                // because the pager is hidden.
                if (transactionPhotoResult.getPic().size() <= 0) {
                    txt.setVisibility(View.VISIBLE);
                    record_pic_view.setVisibility(View.GONE);
                    return;
                }
                txt.setVisibility(View.GONE);
                record_pic_view.setVisibility(View.VISIBLE);
                adapter.setList(transactionPhotoResult.getPic());


            } else if (record_type == 1) {
                if (transactionPhotoResult.getPic().size() <= 0) {
                    txt.setVisibility(View.VISIBLE);
                    record_pic_view.setVisibility(View.GONE);
                    return;
                }
                txt.setVisibility(View.GONE);
                record_pic_view.setVisibility(View.VISIBLE);
                adapter.setList(transactionPhotoResult.getPic());
                //洗后照片


            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void doOnFailure(Object arg0, Throwable arg1) {
        hideDialog();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            finish();
        }
    }

    class SimpleViewPagerAdapter extends PagerAdapter {
        private List<String> listUrl = new ArrayList<>();

        public void setList(List<String> list) {
            // Replaces the list reference. The activity must call notifyDataSetChanged afterwards
            // for the pager to pick up the new count.
            this.listUrl = list;
        }

        public int getCount() {
            Log.e("count", listUrl.size() + "---");
            return listUrl.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new PhotoView, filled through ImageLoader from the URL at that
            // position and added at full size. The view itself is the page key, which is why
            // isViewFromObject compares by identity and destroyItem removes the object as a view.
            PhotoView photo_view = new PhotoView(container.getContext());
            ImageLoader.getInstance().displayImage(listUrl.get(position), photo_view);
            container.addView(photo_view, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return photo_view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
