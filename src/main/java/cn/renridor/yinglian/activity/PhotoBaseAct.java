/*
 * Lets subclasses start three image intents: camera capture, gallery pick and the system crop. All
 * three go through startForResult, so a device with no matching app shows a toast instead of
 * crashing. Each result returns with the caller's requestCode to the subclass's onActivityResult.
 * takePhoto sets tempUri before launching, so the subclass reads the captured file from tempUri
 * when the result arrives.
 */
package cn.renridor.yinglian.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import cn.renridor.yinglian.base.BaseActivity;

import java.io.File;

/**
 * 需要取图片的界面的基类：拍照(takePhoto)、从相册选(getLocalPic)、裁剪(cropImage)。
 * 结果都以传入的requestCode回到子类的onActivityResult。
 * 拍照的图片写到tempUri；相册返回的Uri在data.getData()里，由子类放进tempUri。
 */
public class PhotoBaseAct extends BaseActivity {

	/** 拍照保存的位置，或子类放入的相册图片，供裁剪使用 */
	public Uri tempUri;

	/** 打开相机拍照，照片存到新的tempUri */
	public void takePhoto(int requestCode) {
		// Falls back to the internal cache when there is no external cache directory.
		File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
		// The timestamp gives each capture a new file name, such as photo_1234567890.jpg, and
		// replaces any earlier tempUri.
		tempUri = Uri.fromFile(new File(dir, "photo_" + System.currentTimeMillis() + ".jpg"));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
		startForResult(intent, requestCode);
	}

	/** 打开相册选一张图片 */
	public void getLocalPic(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startForResult(intent, requestCode);
	}

	/** 把uri的图片裁剪成width x height，结果图片在返回Intent的"data"里 */
	public void cropImage(Uri uri, int width, int height, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// The 1:1 aspect is fixed whatever width and height are passed, so unequal sizes ask for a
		// square crop scaled to width x height.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("return-data", true);
		startForResult(intent, requestCode);
	}

	private void startForResult(Intent intent, int requestCode) {
		try {
			startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			showToast("没有找到可用的应用");
		}
	}
}
