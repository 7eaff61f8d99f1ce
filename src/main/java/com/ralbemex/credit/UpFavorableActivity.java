/*
 * A form for posting a shop discount: shop name, address, description, a bank chosen in
 * MyCreditActivity, and an optional photo. The photo is taken with the camera (request 1) or
 * picked from the gallery (request 2) through a bottom dialog, then downscaled and written to the
 * fixed file photoPath. Once that write succeeds, pickedPhotoPath is set to it. The bank screen
 * (request 2001) returns a name, an id and an id list, and the id is kept in the hint view. On
 * submit, the fields go into a map that is handed to a PhotoUploadRequest together with the
 * handler, and the activity closes straight away.
 */
package com.ralbemex.credit;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbemex.net.PhotoUploadRequest;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传优惠信息页面
 */
public class UpFavorableActivity extends BaseActivity implements OnClickListener{
	
	private TextView titleText;
	private LinearLayout addPhotoLayout;
	private EditText shopNameEdit;
	private EditText shopAddressEdit;
	private EditText favorableInfoEdit;
	private TextView bankText;
	private TextView bankHintText;
	private LinearLayout bankSelectorLayout;
	private Button submitButton;

	/**
	 * Sent to MyCreditActivity and replaced by the list it returns, so earlier choices are carried
	 * into the next selection.
	 */
	private ArrayList<String> bankIdList = null;   //银行Id列表，从我的信用卡中传来；
	private String shopName;
	private String shopAddress;
	private String favorableInfo;
	private String bankName;
	private String bankId;
	Dialog pickDialog;
	private ImageView photoView;
	/**
	 * Stays empty when external storage is not mounted; tapping the photo then only shows a toast.
	 */
	private String photoPath = "";
	/**
	 * Non-empty only after a chosen image was saved to photoPath; canSubmit and the upload map
	 * depend on it.
	 */
	private String pickedPhotoPath = "";
	private PhotoUploadRequest uploadTask;
	
	private Handler handler = new UpFavorableHandler(this);
	private Map<String,String> formData;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_favorable);
		// getPhotoDir returns null when storage is not mounted, leaving photoPath empty.
		if(getPhotoDir()!=null){
			photoPath = getPhotoDir().getAbsolutePath() + "/upFavorable.jpg";
		}
		initViews();
	}
	
	
	//初始化控件
	public void initViews(){
		titleText = (TextView) findViewById(R.id.header_title);
		addPhotoLayout = (LinearLayout) findViewById(R.id.upload_favorable_addphoto);
		photoView = (ImageView) findViewById(R.id.upload_photo1); 
		shopNameEdit = (EditText) findViewById(R.id.upload_favorable_shopname);
		shopAddressEdit = (EditText) findViewById(R.id.upload_favorable_shopaddress);
		favorableInfoEdit = (EditText) findViewById(R.id.upload_favorable_favorableinfo);
		bankText = (TextView) findViewById(R.id.upload_favorable_bank);
		bankHintText = (TextView) findViewById(R.id.upload_favorable_bank_hint);
		bankSelectorLayout = (LinearLayout) findViewById(R.id.upload_favorable_bank_selector);
		submitButton = (Button) findViewById(R.id.upload_favorable_btn_submit);
		titleText.setText(getResources().getString(R.string.upload_favorable_title));
		findViewById(R.id.header_back).setOnClickListener(this);
		addPhotoLayout.setOnClickListener(this);
		bankSelectorLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		photoView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.header_back:
			finish();
			break;
		case R.id.upload_photo1:
			if(TextUtils.isEmpty(photoPath)) {
				showToast("请先插入SD卡");
				break;
			}
			showPickDialog();
			break;
		case R.id.upload_favorable_bank_selector:
			Intent intent = new Intent(this, MyCreditActivity.class);
			// requestType carries the same 2001 that onActivityResult matches as the request code.
			intent.putExtra("requestType",2001);
			intent.putStringArrayListExtra("bankIdList", bankIdList);
			startActivityForResult(intent, 2001);
			break;
		case R.id.upload_favorable_btn_submit:
			if(canSubmit()){
				submit();
				// The activity closes right after submit starts the upload, without waiting for
				// any result.
				finish();
			}else{
				showToast("请填写商户名称或添加图片");
				return;
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// With EXTRA_OUTPUT set, the camera writes to the file instead of returning data; it
			// is sampled to about 380x380 and re-saved to photoPath before being shown cropped.
			if(resultCode == RESULT_OK && data == null){
				File file = new File(getPhotoDir(), "upFavorable_picture.jpg");
				if(!file.exists()){
					showToast("获取图片失败");
					return;
				}
				Bitmap bitmap = Utility.decodeSampledBitmap(file.getAbsolutePath(), 380, 380);
				if(Utility.saveBitmapToFile(bitmap, photoPath)){
					photoView.setImageBitmap(Utility.decodeCenterCroppedSquare(photoPath));
					pickedPhotoPath = photoPath;
				}
			}
			break;
		case 2:
			// A gallery URI is resolved to a file path through the DATA column, falling back to
			// the URI's own path when the query returns no cursor; with no URI, a bitmap in the
			// "data" extra is used instead.
			Uri photoUri = null;
			if (data != null) {
				photoUri = data.getData();
			}
			if (photoUri != null) {
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(photoUri, filePathColumn, null, null, null);
				String imagePath = "";
				if (cursor == null) {
					imagePath = photoUri.getPath();
				} else {
					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					imagePath = cursor.getString(columnIndex);
					cursor.close();
				}
				
				if (!TextUtils.isEmpty(imagePath)) {
					Bitmap bitmap = Utility.decodeSampledBitmap(imagePath, 380, 380);
					if(Utility.saveBitmapToFile(bitmap, photoPath)){
						photoView.setImageBitmap(Utility.decodeCenterCroppedSquare(photoPath));
						pickedPhotoPath = photoPath;
					}
				}
			}else if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					if(photo!=null){
						photoView.setImageBitmap(photo);
						if(Utility.saveBitmapToFile(photo, photoPath)){
							pickedPhotoPath = photoPath;
						}
					}
				}
			}
			break;
		case 3:
			File file = new File(getPhotoDir(), "upFavorable_picture.jpg");
			if(!file.exists()){
				showToast("获取图片失败");
				return;
			}
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			photoView.setImageBitmap(bitmap);
			break;
		case 2001:    //银行选择返回码
			if(resultCode==RESULT_OK){
				if(data!=null){
					// An empty name brings back the placeholder hint; otherwise the hidden hint
					// view stores the bank id, which submit reads back.
					if("".equals(data.getCharSequenceExtra("bankName"))){
						bankHintText.setVisibility(View.VISIBLE);
						bankHintText.setText(getResources().getString(R.string.upload_favorable_bankselect));
					}else{
						bankHintText.setVisibility(View.GONE);
						bankHintText.setText(data.getCharSequenceExtra("bankId"));
					}
					bankIdList = data.getStringArrayListExtra("bankIdList");
					bankText.setText(data.getCharSequenceExtra("bankName"));
				}
			}
			break;
		
		}
	}
	
	//提交数据
	public void submit(){
		shopName = shopNameEdit.getText().toString();
		shopAddress = shopAddressEdit.getText().toString();
		favorableInfo = favorableInfoEdit.getText().toString();
		bankName = bankText.getText().toString();
		// bankId is empty while the hint still shows the placeholder text, otherwise it is the id
		// stored in the hint.
		bankId = getResources().getString(R.string.upload_favorable_bankselect).equals(bankHintText.getText().toString())?"":bankHintText.getText().toString();
		
		formData = new HashMap<String,String>();
		formData.put("name", ""+shopName);
		formData.put("address",""+shopAddress);
		formData.put("bankId", ""+bankId);
		formData.put("title", ""+favorableInfo);
		formData.put("picturePath", ""+pickedPhotoPath);
		formData.put("cityId", ""+AppConfig.getInstance(this).getCityCode());
		
		// Repeats the canSubmit rule: upload only when a shop name or a photo exists.
		if(!"".equals(formData.get("name"))||!"".equals(formData.get("picturePath"))){
			uploadData(formData);
			return;
		}
	}

	/**判断是否能提交数据，只要商户名称和左图填写一项且不为空就可以**/
	public boolean canSubmit() {
		// False only when both the shop name and the photo path are empty; either one alone is
		// enough.
		return !("".equals(shopNameEdit.getText().toString())&&"".equals(pickedPhotoPath));
	}
	

	
	//提交优惠信息
	private void uploadData(Map<String, String> formData) {
		// A new upload starts only when none exists or the previous one has finished, so repeated
		// taps never run two at once.
		if (uploadTask == null || !uploadTask.isRunning()) {
			String url = AppConfig.getInstance(this).getSubmitCheapUrl();
			uploadTask = new PhotoUploadRequest(this, handler, url, formData);
			uploadTask.start();
		}
	}
	
	private void showPickDialog() {
		// The dialog is built once and reused on later taps.
		if (pickDialog == null) {
			pickDialog = new Dialog(this, R.style.takepicturedialog);
			pickDialog.getWindow().setGravity(Gravity.BOTTOM);
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_pick_picture, null);
			pickDialog.setContentView(view);
			pickDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			pickDialog.setCanceledOnTouchOutside(true);
			TextView takePictureView = (TextView) view.findViewById(R.id.takepicture);
			TextView selectPictureView = (TextView) view.findViewById(R.id.selectpicture);
			TextView cancel = (TextView) view.findViewById(R.id.cancel);
			takePictureView.setOnClickListener(new UpFavorableTakePhotoClickListener(this));
			selectPictureView.setOnClickListener(new UpFavorableGalleryClickListener(this));
			cancel.setOnClickListener(new UpFavorableDismissClickListener(this));
		}
		pickDialog.show();
	}

	final void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// The camera writes into this fixed file, which onActivityResult reads back under request
		// code 1.
		File file = new File(getPhotoDir(), "upFavorable_picture.jpg");
		if (file != null) {
			Uri photoUri = Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);
		}
		// resolveActivity is null when no installed app handles the intent, so a toast is shown
		// instead of starting it.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(intent, 1);
		} else {
			showToast("无法打开相机应用");
		}
	}
	
	final void pickFromGallery(){
		Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*"); //选择图片
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(intent, 2);
		} else {
			showToast("无法打开图库");
		}
	}
	
	public static File getPhotoDir() {
		File file = null;
		// Returns the public DCIM directory when storage is mounted on FROYO or later, a folder
		// under external storage on older versions, and null when storage is not mounted.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			} else {
				file = new File(Environment.getExternalStorageDirectory() + "/data/com.example.app/");
				if (!file.exists()) {
					file.mkdirs();
				}
			}
		}
		return file;
	}

}
