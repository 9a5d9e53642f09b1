/*
 * One image entry; bmpThumb holds the scaled copy made by ImageFileAdapter.initFiles.
 */
package com.jalritec.FileAdapter;

import android.graphics.Bitmap;

public class ImageFileInfo
{
	public String 	strFileName 	= null; 					// 文件名
	public boolean  isSelected 		= false; 					// 是否被选择
	public Bitmap	bmpThumb 		= null; 					// 图像缩略图
}
