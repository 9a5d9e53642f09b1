/*
 * Builds cells for a directory of images. initFiles lists the directory, sorts the names, decodes
 * each file and keeps a scaled thumbnail in an ImageFileInfo. Only files that decode into a bitmap
 * enter listImageFiles. getView shows the thumbnail, the name without ".png", and two overlays for
 * the selection background and the selection mark. Selection is held both as isSelected on each
 * entry and as the position list listSelected, which initSelected rebuilds from the flags.
 */
package com.jalritec.FileAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalritec.imeet.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ImageFileAdapter extends BaseAdapter
{
	public boolean 						isShowCheckBox = false; 		// 是否显示复选框
	/**
	 * Null until initFiles lists a directory. getCount copes with null, but getView, clear,
	 * getFile and the selection methods do not.
	 */
	public ArrayList<ImageFileInfo> 	listImageFiles; 				// 文件列表
	public ArrayList<Integer> 			listSelected; 					// 选择列表

	private LayoutInflater 				mInflater; 						// 视图容器

	public ImageFileAdapter(Context context)
	{
		this.mInflater = LayoutInflater.from(context); 					// 创建视图容器并设置上下文
	}

	@Override
	public int getCount()
	{
		return (listImageFiles != null) ? listImageFiles.size() : 0; 	// 返回图片的数目
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A position past the end of the list yields null instead of a view.
		if (position >= listImageFiles.size())
			return null;

		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.layout_filelist_image, null);
			holder.ivSelectBG 			= (ImageView) convertView.findViewById(R.id.ItemSelectBG);
			holder.ivSelect 			= (ImageView) convertView.findViewById(R.id.ItemSelect);
			holder.ivImage 				= (ImageView) convertView.findViewById(R.id.ItemImage);
			holder.tvName 				= (TextView) convertView.findViewById(R.id.ItemText);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		ImageFileInfo image = listImageFiles.get(position);
		// The background overlay follows the adapter-wide checkbox mode and the mark follows this
		// entry's flag. Both are set on each call because rows are recycled.
		if (isShowCheckBox)
			holder.ivSelectBG.setVisibility(View.VISIBLE);
		else
			holder.ivSelectBG.setVisibility(View.GONE);
		if (image.isSelected)
			holder.ivSelect.setVisibility(View.VISIBLE);
		else
			holder.ivSelect.setVisibility(View.GONE);

		holder.ivImage.setImageBitmap(image.bmpThumb);
		// 去除文件后缀名
		String file_name = image.strFileName;
		// A name without ".png" is shown whole.
		int indexOf_png = file_name.lastIndexOf(".png");
		// The match is case-sensitive and uses the last ".png", so "shot.PNG" keeps its full name
		// and "a.png.png" becomes "a.png".
		if (indexOf_png != -1)
		{
			file_name = file_name.substring(0, indexOf_png);
		}
		holder.tvName.setText(file_name);

		return convertView;
	}

	/**************************************************************************
	 * Method:			clear
	 * Description:		重置适配器
	 ***************************************************************************/
	public void clear()
	{
		// Uses both lists without a null check, so it needs a prior successful initFiles; it does
		// not notify the view.
		isShowCheckBox = false;
		listImageFiles.clear();
		listSelected.clear();
	}

	/**************************************************************************
	 * Method:			getFile
	 * Description:		获取文件对象
	 ***************************************************************************/
	public ImageFileInfo getFile(int nIndex)
	{
		return listImageFiles.get(nIndex);
	}

	/**************************************************************************
	 * Method:			clearSelected
	 * Description:		清除选择
	 ***************************************************************************/
	public void clearSelected()
	{
		// Clears the position list and every entry's flag together so both selection stores agree.
		listSelected.clear();
		int nSize = listImageFiles.size();
		for (int i = 0; i < nSize; i++)
		{
			listImageFiles.get(i).isSelected = false;
		}
	}

	/**************************************************************************
	 * Method:			initSelected
	 * Description:		重新初始化选择列表
	 ***************************************************************************/
	public void initSelected()
	{
		// Collects the flagged positions in list order; flags on rows 1 and 2 give [1, 2].
		listSelected.clear();
		int nSize = listImageFiles.size();
		for (int i = 0; i < nSize; i++)
		{
			if (listImageFiles.get(i).isSelected)
				listSelected.add(i);
		}
	}

	/**************************************************************************
	 * Method:			initFiles
	 * Description:		从目录加载图片文件列表
	 ***************************************************************************/
	public void initFiles(String strPath, boolean boolShowCheckBox)
	{
		File f = new File(strPath);
		// Null when the path cannot be listed; then the previous entries and checkbox setting are
		// kept.
		File[] files = f.listFiles();
		if (files != null)
		{
			ArrayList<String> listFileTemp = new ArrayList<String>();
			int nCount = files.length;
			for (int i = 0; i < nCount; i++)
			{
				File file = files[i];
				listFileTemp.add(file.getName());
			}

			// Natural String order is case-sensitive, so "Zeta.png" sorts before "alpha.png".
			Collections.sort(listFileTemp); // 文件名排序

			if (listImageFiles == null)
				listImageFiles = new ArrayList<ImageFileInfo>();
			else
				listImageFiles.clear();
			if (listSelected == null)
				listSelected = new ArrayList<Integer>();
			else
				listSelected.clear();

			nCount = listFileTemp.size();
			for (int j = 0; j < nCount; j++)
			{
				ImageFileInfo image = new ImageFileInfo();
				image.strFileName = listFileTemp.get(j);
				image.isSelected = false;

				// 获取缩略图
				String strFileName = strPath + "/" + image.strFileName;
				BitmapFactory.Options bitmap_factory = new BitmapFactory.Options();
				bitmap_factory.inPreferredConfig = Bitmap.Config.ARGB_8888; // 设置解码器
				// decodeFile returns null for anything it cannot decode, such as a subdirectory.
				// Such names are skipped, so list positions count only decoded images.
				Bitmap bmp = BitmapFactory.decodeFile(strFileName, bitmap_factory); // 解码图片文件
				if (bmp != null)
				{
					Matrix matrix = new Matrix(); // 设置缩放矩阵
					// Scales both sides to 40%: a 1000 x 500 image becomes a 400 x 200 thumbnail,
					// and the filter flag smooths the downscale. The full-size bitmap is decoded
					// first.
					matrix.postScale(0.4f, 0.4f);
					bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true); // 设置图片大小
					image.bmpThumb = bmp;
					listImageFiles.add(image);
				}
			}
			// Set after loading; notifyDataSetChanged is not called here.
			isShowCheckBox = boolShowCheckBox;
		}
	}

	public void Remove(int nIndex)
	{
		// Out-of-range indexes are ignored; listSelected keeps positions from before the removal.
		if (nIndex >= listImageFiles.size() || nIndex < 0)
			return;

		listImageFiles.remove(nIndex);
		notifyDataSetChanged();
	}

	// 单个图片视图
	public final class ViewHolder
	{
		public ImageView	ivSelectBG	;
		public ImageView 	ivSelect	;
		public ImageView 	ivImage		;
		public TextView 	tvName		;
	}
}
