/*
 * Converts a list of HistoryTransacationListModel items into three other shapes: rows for orders
 * that can be taken, with a distance from the device; rows for orders already taken; and bare
 * Transaction objects. Each method builds a new list in the input order and leaves the input
 * untouched, and an empty input gives an empty list.
 */
package com.welvonix.carwaitor.model;

import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.welvonix.carwaitor.map.LocationTask;
import com.welvonix.server.data.TransactionState;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧接口的订单列表(TransactionListResult)转成旧主界面的列表、分布图和账户所用的模型
 */
public class TransactionListModels {

	public static List<CanReceiveTransactionListModel> toCanReceive(List<HistoryTransacationListModel> list) {
		List<CanReceiveTransactionListModel> out = new ArrayList<CanReceiveTransactionListModel>();
		// Read once for the whole list, so every distance is measured from the same last-known
		// location; it is null when no location is known.
		AMapLocation here = LocationTask.getInstance().getLastLocation();
		// One array is reused across the loop; Location.distanceBetween writes the distance into
		// its first slot.
		float[] metres = new float[1];
		for (HistoryTransacationListModel m : list) {
			// the distance in metres from the last location, none without one
			if (here != null) Location.distanceBetween(here.getLatitude(), here.getLongitude(), m.getLatLng().latitude, m.getLatLng().longitude, metres);
			// The distance argument is the metres rounded to a whole number as text, so 1234.6
			// becomes "1235"; it is empty when there was no location.
			out.add(new CanReceiveTransactionListModel(m.getId(), m.getOrder_id(), m.getService_name(), m.getUid(),
					m.getUser_username(), m.getUser_avatar(), m.getOrigin_price(), m.getPrice(), m.getState(), m.getState_cn(),
					m.getCoordinate(), m.getAppointment_time(), m.getCar_id(), m.getCar_info(), m.getAddress(), m.getRemark(),
					m.getCreate_time_cn(), here == null ? "" : String.valueOf(Math.round(metres[0])), "", new ArrayList<String>(), 0, m.getAppointment_time_start(),
					m.getAppointment_time_end()));
		}
		return out;
	}

	public static List<HaveReceiveTransacitonListModel> toHaveReceive(List<HistoryTransacationListModel> list) {
		List<HaveReceiveTransacitonListModel> out = new ArrayList<HaveReceiveTransacitonListModel>();
		for (HistoryTransacationListModel m : list) {
			out.add(new HaveReceiveTransacitonListModel(m.getId(), m.getOrder_id(), m.getService_name(), m.getUid(),
					m.getUser_username(), m.getUser_avatar(), m.getOrigin_price(), m.getPrice(), m.getState(), m.getState_cn(),
					m.getCoordinate(), m.getAppointment_time(), m.getCar_id(), m.getCar_info(), m.getAddress(), m.getRemark(),
					m.getCreate_time_cn(), new ArrayList<String>(), 0, m.getAppointment_time_start(), m.getAppointment_time_end()));
		}
		return out;
	}

	/** The account's orders in hand: their ids and states. */
	public static List<Transaction> toTransactions(List<HistoryTransacationListModel> list) {
		List<Transaction> out = new ArrayList<Transaction>();
		for (HistoryTransacationListModel m : list) {
			// Only id and state are set; every other field keeps its Java default, such as null
			// strings and zero money.
			Transaction t = new Transaction();
			t.setId(m.getId());
			t.setState(TransactionState.createTransactionState(m.getState()));
			out.add(t);
		}
		return out;
	}
}
