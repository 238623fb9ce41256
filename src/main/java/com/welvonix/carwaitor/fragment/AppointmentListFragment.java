/*
 * Shows a list of appointment times and lets the user move a service to one of them. The host must
 * call setAppointmentTimeList and setTid before the list is laid out, because the adapter reads
 * the list directly. A time whose state is 0 is marked full and ignores taps. Tapping any other
 * row asks for confirmation. Confirming posts a DelayServiceTransactionHttpAction with the id and
 * the chosen time string and shows the host's progress dialog. On success the host activity is
 * closed; on failure the error message is shown as a toast. The host must be a BaseActivity
 * because the callbacks cast to it.
 */
package com.welvonix.carwaitor.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvonix.carwaitor.BaseActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.http.action.DelayServiceTransactionHttpAction;
import com.welvonix.carwaitor.model.AppointmentTime;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.util.ViewUtil;

import java.util.List;

public class AppointmentListFragment extends Fragment {

    /**
     * Supplied by the host; left null, the first getCount call throws.
     */
    private List<AppointmentTime> appointmentTimeList;
    /**
     * Id of the transaction to delay, sent with the request.
     */
    private long tid;
    private ListView fragment_appointment_lv;
    /**
     * Kept from onCreateView so the adapter can inflate rows later.
     */
    private LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appointment, container, false);
        this.inflater = inflater;
		init(view);
        return view;
    }

    private void init(View view) {
        fragment_appointment_lv = (ListView) view.findViewById(R.id.fragment_appointment_lv);
        fragment_appointment_lv.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // Reads the live list, so the host's later edits to the same list object show on
                // the next layout pass.
                return appointmentTimeList.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns the position rather than the AppointmentTime; callers needing the item
                // must index appointmentTimeList.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated on every call and convertView is not reused.
                View view = inflater.inflate(R.layout.appointment_list_item, parent, false);
                TextView timeShow = (TextView) view.findViewById(R.id.appointment_list_item_tv);
                String time = appointmentTimeList.get(position).getTimeStr();
                // State 0 appends "（预约已满）" (appointment full); for example, time "10:00" with
                // state 0 shows "10:00（预约已满）", and with any other state just "10:00".
                timeShow.setText((appointmentTimeList.get(position).getState() == 0) ? (time + "（预约已满）") : time);
                return view;
            }

        });
        fragment_appointment_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         
            }
        });
        
        // This listener replaces the one set just above, since a ListView keeps only one item
        // click listener.
        fragment_appointment_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            	// Full slots (state 0) open no dialog, so no delay request can be made for them.
            	if(appointmentTimeList.get(position).getState() == 0){
            		return ;
            	}
                AlertDialog.Builder alerDialog = new AlertDialog.Builder(getActivity());
              
                // Back or an outside tap simply dismisses the dialog, and nothing is sent.
                alerDialog.setCancelable(true);
              
                alerDialog.setMessage("确定将服务时间延迟至:" + appointmentTimeList.get(position).getTimeStr() + "?");
                alerDialog.setTitle("延迟服务");
                alerDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                   
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the time again when the button is pressed, so the list must still
                        // hold the same entry at that position.
                        final DelayServiceTransactionHttpAction action = new DelayServiceTransactionHttpAction(tid, appointmentTimeList.get(position).getTimeStr());
                        action.setCallback(new AbsHttpAction.IHttpActionUICallBack() {
                            @Override
                            public void doOnSuccess(Object message, AbsHttpAction httpAction) {
                                ((BaseActivity)getActivity()).hideDialog();
                                // Closing the host activity ends the screen once the delay is
                                // accepted.
                                getActivity().finish();
                            }
                            @Override
                            public void doOnFailure(Object tag, Throwable e) {
                                ((BaseActivity)getActivity()).hideDialog();
                                ViewUtil.showToast(e.getMessage(), getActivity());
                            }
                        });
                        // The progress dialog is shown right after the request is queued; either
                        // callback hides it.
                        HttpManager.getInstance().requestPost(action);
                        ((BaseActivity)getActivity()).showDialog();
                    }
                });
                // A null listener just dismisses the dialog.
                alerDialog.setNegativeButton("取消", null);
                alerDialog.show();
            }
        });
    }

    public void setAppointmentTimeList(List<AppointmentTime> appointmentTimeList) {
        this.appointmentTimeList = appointmentTimeList;
    }

    public List<AppointmentTime> getAppointmentTimeList() {
        return appointmentTimeList;
    }

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }
    
}
