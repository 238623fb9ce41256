/*
 * Backs a list of order photos held as local file paths, with a trailing null entry that renders
 * as the add-photo button. addPic inserts new paths before that entry. getView shows each file, or
 * the add drawable for the null entry, and puts a delete icon on every row but the last. Deleting
 * a row removes its path from the list and deletes the file from disk. getData returns the paths
 * without the null entry, and removeCacheFiles deletes all of them.
 */
package com.welvonix.carwaitor.carbutler;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welvonix.carwaitor.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * 添加订单照片
 */
public class CreateCarButlerOrderPhotoAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    
    private List<String> mDataList = new LinkedList<String>();
    
    private ViewHolder mHolder;
    
    public CreateCarButlerOrderPhotoAdapter(Context context)
    {
        mInflater = LayoutInflater.from(context);
        // 末尾的null项为"添加照片"按钮
        mDataList.add(null);
    }
    
    @Override
    public int getCount()
    {
        return mDataList.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return mDataList.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public void addPic(String fileName)
    {
        // Inserting at size-1 keeps the null add-button entry last; for example [a, null] becomes
        // [a, b, null].
        mDataList.add(mDataList.size() - 1, fileName);
        notifyDataSetChanged();
    }

    public List<String> getData()
    {
        List<String> result = new LinkedList<String>();
        for (int i = 0; i < mDataList.size(); i++)
        {
            String url = mDataList.get(i);
            if (url != null)
            {
                result.add(url);
            }
        }
        return result;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent)
    {
        // Rows are recycled, so the holder is built once per inflated view and fetched from its
        // tag afterwards.
        if (convertView == null)
        {
            mHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.record_pic_item, null);
            mHolder.picIv = (ImageView) convertView.findViewById(R.id.record_pic_item_iv);
            mHolder.deleteIv = (ImageView) convertView.findViewById(R.id.record_pic_item_delete_iv);
            convertView.setTag(mHolder);
        }
        else
        {
            mHolder = (ViewHolder) convertView.getTag();
        }
        String url = (String) getItem(pos);
        if (url != null)
        {
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(url), mHolder.picIv);
        }
        else
        {
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.DRAWABLE.wrap(R.drawable.addnewpic+""), mHolder.picIv);
        }
        // Only the last position, the add button, hides the delete icon; with [a, null] position 0
        // shows it and position 1 hides it.
        if (pos != getCount() - 1)
        {
            mHolder.deleteIv.setVisibility(View.VISIBLE);
        }
        else
        {
            mHolder.deleteIv.setVisibility(View.GONE);
        }

        // The listener is set again on each bind so that a recycled view deletes its current
        // position, not the one it was first built for.
        mHolder.deleteIv.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                delete(pos);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private void delete(int pos)
    {
        try
        {
            // The path leaves the list before the file is deleted, so any exception from the
            // delete is swallowed and the row is gone even if the file remains.
            String filePath = mDataList.remove(pos);
            FileUtils.forceDelete(new File(filePath));
        }
        catch (Exception e)
        {
        }
        notifyDataSetChanged();
        
        Log.e("dataSize", "dataSize:" + getData().size() + ",mDataList:" + mDataList.size());
    }

    public void removeCacheFiles()
    {
        // The count is taken once, before any deletion, because each delete shrinks the list; with
        // [a, b, null] the size is 2, so a and then b are removed, leaving [null].
        int size = getData().size();
        for (int i = 0; i < size; i++)
        {
            // 每次删除后列表前移,所以总是删除第一项
            delete(0);
        }
    }
    
    private class ViewHolder
    {
        public ImageView picIv;
        
        public ImageView deleteIv;
    }
    
}
