/*
 * Binds a list of goods maps to rows of the market goods layout, filling the title, description
 * and price text and loading each row's picture from a cache directory on external storage. Rows
 * are recycled through a ZuJian holder kept in the view's tag, so the findViewById lookups run
 * only when a row is first inflated.
 */
package com.example.sellgoods;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.lanvovan.i_nuc.R;

import java.util.List;
import java.util.Map;

public class sellGoodsAdapter extends BaseAdapter {
	/**
	 * The storage's own path, also when it was not mounted as the class loaded.
	 */
	private final static String CACHDIR = getSDPath()+"/"+"mynuc"+"/"+"image"+"/"+"market";
	private Context context;
	/**
	 * Each map must hold String values under "goodstitle", "goodsdes", "url" and "goodsprice". Any
	 * other type fails the casts in getView, and a missing title throws on toString.
	 */
	private List<Map<String,Object>> data;
	private LayoutInflater layoutInflater;
	sellGoodsAdapter(Context context,List<Map<String,Object>> data){
		this.context=context;
		this.data=data;
		layoutInflater=LayoutInflater.from(context);
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);						// 获取应用程序的最大内存
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when data is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ZuJian zujian=null;
		if(convertView==null){
			zujian=new ZuJian();
			convertView=layoutInflater.inflate(R.layout.marketgoodsitemlayout, null);
			zujian.goodstitleTV=(TextView)convertView.findViewById(R.id.goodstitleitem);
			zujian.goodsdesTV=(TextView)convertView.findViewById(R.id.goodsdesitem);
			zujian.goodsImg=(ImageView)convertView.findViewById(R.id.goodspictureitem);
			zujian.goodspriceTV=(TextView)convertView.findViewById(R.id.goodspriceitem);
			convertView.setTag(zujian);
		}

		else {
			zujian=(ZuJian)convertView.getTag();
		}

		zujian.goodstitleTV.setText((String)data.get(position).get("goodstitle"));

		zujian.goodsdesTV.setText((String)data.get(position).get("goodsdes"));
		zujian.imageUrl=(String)data.get(position).get("url");
		zujian.goodspriceTV.setText((String)data.get(position).get("goodsprice"));
        // 从本地缓存目录按商品标题读取图片
        Bitmap bm = BitmapFactory.decodeFile(CACHDIR+data.get(position).get("goodstitle").toString()); 
        // decodeFile returns null when the file is missing or cannot be decoded. Setting null
        // clears the image, so a recycled row does not keep the previous item's picture.
        zujian.goodsImg.setImageBitmap(bm);
		
		return convertView;
	} 
	/**
	 * The storage's own path, also when it is not mounted: a path built as the class loads stays good.
	 */
	public static String getSDPath() { 
		return Environment.getExternalStorageDirectory().getAbsolutePath();
    } 
	/**
	 * One holder is stored in each row's tag. imageUrl is filled on every bind, alongside the
	 * visible fields.
	 */
	public final class ZuJian{
		
		public TextView goodstitleTV;
		public TextView goodsdesTV;
		public ImageView goodsImg;
		public TextView goodspriceTV;
		public String imageUrl;

	}
}
