/*
 * Adapts a task's picture tiles, with a plus-sign placeholder as the last entry of dataList. It
 * keeps no file list of its own. Instead, each add or delete is passed on to the RecordTask, which
 * saves its picture list in the database. Tile positions and the task's picture indexes match, so
 * deleting tile pos removes entry pos from both.
 */
package com.welvonix.carwaitor.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welvonix.carwaitor.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片的adapter
 * 
 *
 */
public class RecordPicAdapter extends BaseAdapter {

	private List<RecordPic> dataList = new ArrayList<RecordPic>();

	private Context context;

	private LayoutInflater inflater;

	private RecordTask task;

	/**
	 * 构造方法
	 * @param context
	 * @param task
	 */
	public RecordPicAdapter(Context context, RecordTask task) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.task = task;
		dataList.add(new RecordPic(null, 0)); // 加号占位
	}

	public void setDataList(List<RecordPic> dataList) {
		this.dataList = dataList;
	}

	public List<RecordPic> getDataList() {
		return dataList;
	}

	/**
	 * 添加图片到列表中
	 * @param f
	 */
	public void addPicRecord(String f) {
		// task.getId() is read before addRecordPic inserts a new task, so for the first picture of
		// an unsaved task this display entry gets task id 0.
		dataList.add(dataList.size() - 1, new RecordPic(f, task.getId()));
		task.addRecordPic(f);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View v, ViewGroup parent) {
		if (v == null) {
			holder = new ViewHolder();
			v = inflater.inflate(R.layout.record_pic_item, null);
			holder.picIv = (ImageView) v.findViewById(R.id.record_pic_item_iv);
			holder.deleteIv = (ImageView) v
					.findViewById(R.id.record_pic_item_delete_iv);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		RecordPic rp = (RecordPic) getItem(pos);
		// A null path marks the placeholder, drawn from the addnewpic drawable.
		if (rp.getLocalFile() != null) {
			ImageLoader.getInstance().displayImage(
					ImageDownloader.Scheme.FILE.wrap(rp.getLocalFile()), holder.picIv);
		} else {
			// 加号图标的资源id
			ImageLoader.getInstance().displayImage(
					ImageDownloader.Scheme.DRAWABLE.wrap(R.drawable.addnewpic + ""), holder.picIv);
		}
		// The last position is the placeholder, which never shows a delete icon.
		if (pos != getCount() - 1) { // 除了加号图标
			holder.deleteIv.setVisibility(View.VISIBLE);
		} else {
			holder.deleteIv.setVisibility(View.GONE);
		}

		// Set again on each bind, so a recycled row deletes the position it shows now.
		holder.deleteIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete(pos);
				notifyDataSetChanged();
			}
		});
		return v;
	}

	/**
	 * 删除某张图片
	 * @param pos
	 */
	private void delete(int pos) {
		RecordPic rp = dataList.remove(pos);
		rp.removeLocalFile();
		// The task ignores an index beyond its own list; otherwise it removes that entry and saves
		// the change.
		task.removeRecordPic(pos);
	}

	private ViewHolder holder;

	private class ViewHolder {

		public ImageView picIv;
		public ImageView deleteIv;
	}
}
