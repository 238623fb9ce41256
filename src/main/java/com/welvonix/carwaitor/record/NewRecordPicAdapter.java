/*
 * Adapts a list of picked pictures whose last entry is a plus-sign placeholder tile. It keeps two
 * parallel lists. dataList holds one NewRecordPic per picture plus the trailing null-path
 * placeholder. fileList holds the matching File for each picture, in the same order and without
 * the placeholder. addPicRecord inserts into both lists, and a tile's delete icon removes the same
 * index from both and deletes the file on disk.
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * app外抄单页面显示图片列表的Adapter
 *
 */
public class NewRecordPicAdapter extends BaseAdapter {
	
	private List<NewRecordPic> dataList = new ArrayList<NewRecordPic>();
	
	private List<File> fileList;
	
	private Context context;
	
	private LayoutInflater inflater;
	
	/**
	 * 构造方法
	 * @param context
	 */
	public NewRecordPicAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The null-path entry is the placeholder tile; addPicRecord depends on it staying last.
		dataList.add(new NewRecordPic(null)); //加号占位
		fileList = new ArrayList<File>();
	}
	
	public List<File> getFileList() {
		return fileList;
	}

	public void setDataList(List<NewRecordPic> dataList) {
		this.dataList = dataList;
	}

	public List<NewRecordPic> getDataList() {
		return dataList;
	}

	/**
	 * 添加图片到列表中
	 * @param f
	 */
	public void addPicRecord(String f) throws Exception{
		// Inserts just before the placeholder: with two pictures plus the placeholder (size 3),
		// the new picture goes to index 2 and the placeholder moves to 3.
		dataList.add(dataList.size() - 1, new NewRecordPic(f));
		fileList.add(new File(f));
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
			holder.deleteIv = (ImageView) v.findViewById(R.id.record_pic_item_delete_iv);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		NewRecordPic rp = (NewRecordPic)getItem(pos);
		// A null path means the placeholder, so the addnewpic drawable is shown through the image
		// loader's drawable scheme.
		if(rp.getLocalFile() != null) {
			ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(rp.getLocalFile()), holder.picIv);
		} else {
			// 加号图标的资源id
			ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.DRAWABLE.wrap(R.drawable.addnewpic + ""), holder.picIv);
		}
		// The last position is the placeholder, which never gets a delete icon.
		if(pos != getCount()-1) { //除了加号图标
			holder.deleteIv.setVisibility(View.VISIBLE);
		} else {
			holder.deleteIv.setVisibility(View.GONE);
		}
		// The listener is set again on every bind, so a recycled row deletes the position it is
		// showing now.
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
	 * @param pos  删除图片在图片列表中的位置
	 */
	private void delete(int pos ) {
		NewRecordPic rp = dataList.remove(pos);
		// Pictures sit at the same leading indexes in both lists, so removing pos here keeps
		// fileList aligned with dataList.
		fileList.remove(pos);
		rp.removeLocalFile();
	}
	
	private ViewHolder holder;
	private class ViewHolder {
		public ImageView picIv;
		public ImageView deleteIv;
	}
}
