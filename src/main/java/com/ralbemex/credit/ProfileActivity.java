/*
 * Lets the user view and change profile details: name and phone from AppConfig, a nickname edited
 * in ChangeNickNameActivity, a password page for non-WeChat logins, and an avatar. The avatar flow
 * is chained through request codes. The pick dialog starts the camera (1) or the gallery (2), and
 * either result is sent to a crop activity (3) that writes avatar.jpg in getAvatarDir. The crop
 * result then triggers uploadAvatar, whose FileUploadRequest reports to uploadHandler. The
 * finished flag set in onDestroy makes the handler ignore replies that arrive after the activity
 * is gone.
 */
package com.ralbemex.credit;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.ralbemex.net.FileUploadRequest;
import com.ralbemex.ui.PopDialog;
import com.ralbemex.ui.RoundImageView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.io.File;

public class ProfileActivity extends BaseActivity implements View.OnClickListener{
    
    private View avatarLayout,nicknameLayout,changePasswordLayout;
    private RoundImageView avatarImage;
    private TextView nicknameText;
    ProgressDialog progressDialog; // 弹出数据获取提示
    PopDialog alertDialog;
    Dialog pickDialog;
    FileUploadRequest uploadTask;
    /**
     * Set only in onDestroy and checked first by uploadHandler, so late upload replies do not
     * touch the dialog or the views.
     */
    boolean finished = false;
    /**
     * Cached profile values; avatarUrl is overwritten when an upload returns a new address.
     */
    String nickName,avatarUrl;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        findViewById(R.id.header_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.header_title);
        title.setText("个人设置");
        avatarLayout = findViewById(R.id.avatarlayout);
        nicknameLayout = findViewById(R.id.nicknamelayout);
        changePasswordLayout = findViewById(R.id.changepasswordlayout);
        avatarImage = (RoundImageView) findViewById(R.id.avatarimage);
        nicknameText = (TextView) findViewById(R.id.nickname);
        avatarLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);
        String username = AppConfig.getInstance(this).getUserName();
        String phone = AppConfig.getInstance(this).getUserPhone();
        if(!TextUtils.isEmpty(username)){
            ((TextView)findViewById(R.id.username)).setText(username);
        }
        if(!TextUtils.isEmpty(phone)){
            ((TextView)findViewById(R.id.userphone)).setText(phone);
        }
        // Password changes are offered only for accounts that did not sign in through WeChat.
        if(AppConfig.getInstance(this).isWechatLogin()){
            changePasswordLayout.setVisibility(View.GONE);
        }else{
            changePasswordLayout.setVisibility(View.VISIBLE);
        }
        // The intent is only checked for null; the nickname and avatar address themselves come
        // from AppConfig.
        loadUserInfo(getIntent());
    }
    
    @Override
    protected void onDestroy() {
        finished = true;
        // A showing progress dialog is dismissed before super.onDestroy so it does not outlive the
        // activity's window.
        if(progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 设置昵称，头像
     * */
    private void loadUserInfo(Intent intent) {
        if(intent!=null){
            nickName = AppConfig.getInstance(this).getNickName();
            avatarUrl = AppConfig.getInstance(this).getUserAvatarUrl();
            nicknameText.setText(nickName);
            // With no stored avatar address the image view keeps what the layout gives it.
            // Otherwise the URL is set as the view's tag and loaded with default_avatar as the
            // placeholder.
            if(!TextUtils.isEmpty(avatarUrl)){
                avatarImage.setTag(avatarUrl);
                Utility.displayImageLoadNow(avatarImage, avatarUrl, R.drawable.default_avatar, null);
            }
        }

    }

    private Handler uploadHandler = new Handler(){ 
        
        public void handleMessage(Message msg) {
            if (finished) {
                // 如果页面关闭了则不处理
                return;
            }
            // The dialog is dismissed for every message, including unknown codes, because
            // uploadAvatar showed it before the request could reply.
            progressDialog.dismiss();
            switch (msg.what) {
            // On failure msg.obj carries the server message, which is shown in a dialog offering
            // to upload again.
            case AppConfig.APILOGINFAILURE:
                {
                    Bundle data = msg.getData();
                    String message = (String) msg.obj;
                    showUploadError(message);
                } 
                break;
            case AppConfig.APILOGINSUCCESS:
                {
                    Bundle data = msg.getData();
                    String url = (String) msg.obj;
                    // The new address is the text after the first "url=". For "a=1&url=abc.jpg"
                    // the index is 4 and the saved address is "abc.jpg". An index of 0 (a reply
                    // starting with "url=") or -1 is treated as a failure, and an empty reply
                    // changes nothing.
                    if (!TextUtils.isEmpty(url)) {
                        int index = url.indexOf("url=");
                        if (index > 0) {
                            avatarUrl = url.substring(index + 4);
                            AppConfig.getInstance(ProfileActivity.this).setUserAvatarUrl(avatarUrl);
                        }else{
                            showToast("头像上传失败");
                        }
                    }
                } 
                break;
            default:
                break;
            }
        };
      
    };
    
    /**
     * 处理拍照、图库、裁切及修改昵称的返回结果
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is examined per request code; cancelled or failed results fall to the
        // outer default and are ignored.
        switch (resultCode) {
        case RESULT_OK:{
            switch (requestCode){
            case 1: //相机
                Uri takePicUri = null;
                // With no returned intent, the photo is taken from avatar_picture.jpg, the
                // EXTRA_OUTPUT file set in takePhoto, if that file exists.
                if(data==null){
                    File file = new File(getAvatarDir(), "avatar_picture.jpg");
                    if(file.exists()){
                       takePicUri = Uri.fromFile(file);
                    }else{
                        showToast("获取图片失败");
                        break;
                        }
                }else{
                    takePicUri = data.getData();
                }
                if(takePicUri!=null){
                    // Camera and gallery images are both cropped into the same avatar.jpg, the
                    // file that the crop result and uploadAvatar read.
                    Uri outputUri = Uri.fromFile(new File(getAvatarDir(),"avatar.jpg"));
                    startCrop(takePicUri,outputUri,200,200,3);//进入裁切界面
                }else{
                    showToast("获取图片失败");
                }
                break;
            case 2:  //图库
                Uri pickUri = data.getData();
                if(pickUri!=null){
                    File file = new File(getAvatarDir(),"avatar.jpg");
                    Uri outputUri = Uri.fromFile(file);
                    startCrop(pickUri,outputUri,200,200,3);//进入裁切界面
                }else{
                    showToast("获取图片失败");
                }
                break;
            case 3:   //裁切
                // The crop activity was told to write to the file and not return data, so success
                // is judged by the file being present.
                File avatarFile = new File(getAvatarDir(),"avatar.jpg");
                if(!avatarFile.exists()){
                    showToast("获取图片失败");
                }else{
                    // The upload starts in the background first, and the same file is then decoded
                    // for an immediate local preview without waiting for the server.
                    uploadAvatar(); //后台执行上传
                    Bitmap bmp = BitmapFactory.decodeFile(avatarFile.getAbsolutePath());
                    avatarImage.setImageBitmap(bmp);
                }
                break;
            case 4: //修改昵称
                // The new nickname is read from AppConfig, and an empty value leaves the current
                // text unchanged.
                String nickname = AppConfig.getInstance(this).getNickName();
                if(!TextUtils.isEmpty(nickname)){
                    nicknameText.setText(nickname);
                    }
                break;
            default:
                break;
            }
         }
            break;
        default:
            break;
        }
    }
    
    final void pickFromGallery(){
        Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // resolveActivity returns null when no app can handle the intent, and a toast is shown
        // instead of starting it.
        if(intent.resolveActivity(getPackageManager())!=null){
            startActivityForResult(intent, 2);    
        }else{
            showToast("无法打开图库");
        }
    }
    
    final void takePhoto(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is asked to save the full photo to avatar_picture.jpg, which onActivityResult
        // falls back to when the result intent is null.
        File file = new File(getAvatarDir(),"avatar_picture.jpg");
        if(file!=null){
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        if(intent.resolveActivity(getPackageManager())!=null){
            startActivityForResult(intent, 1);
        }else{
            showToast("无法打开相机应用");
        }
    }
    
    /**
     * Asks an external crop activity for a square (1:1) crop scaled to width by height pixels and
     * saved as JPEG to outPutUri rather than returned in the intent. The result comes back under
     * requestCode, and callers here pass 200, 200 and 3.
     */
    private void startCrop(Uri picUri, Uri outPutUri, int width,
            int height, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(picUri, "image/*");
    
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
   
        startActivityForResult(intent, requestCode);
        
    }
    
    /**
     * When external storage is mounted, returns the public DCIM directory, or on builds before API
     * 8 a folder under the storage root created on demand. When storage is not mounted it returns
     * null.
     */
    private File getAvatarDir(){
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {    
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO){
                dir =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);   
            }else{
                dir = new File(Environment.getExternalStorageDirectory() + "/data/com.caiyi.lottery/");
                if(!dir.exists()){
                    dir.mkdirs();
                }
            }
            
        }
        return dir;
    }
    
    /**
     * A new upload starts only when none exists or the previous one is no longer running, so
     * repeated crops cannot run two uploads at once. Without a network only a toast is shown.
     */
    final void uploadAvatar(){
        if(!Utility.isNetworkAvailable(this)){
            showToastRes(R.string.network_not_connected);
        }else if(uploadTask==null||!uploadTask.isRunning()){
            String serverURL = AppConfig.getInstance(this).getDomain()+ "/user/uploadIcon.go";
            String path = new File(getAvatarDir(),"avatar.jpg").getAbsolutePath();
            uploadTask = new FileUploadRequest(this, uploadHandler, serverURL, path);    
            uploadTask.start();
            // The progress dialog is created once, made cancelable and reused for later uploads.
            if(progressDialog==null){
                progressDialog = Utility.createLoadingDialog(this);
                progressDialog.setCancelable(true);
            }
            progressDialog.show();
        }
    }
    
    void showUploadError(String message){
        // Each failure builds a fresh dialog whose two buttons are handled by listeners holding
        // this activity.
        alertDialog = new PopDialog.PopDialogBuilder(this).setTitle("温馨提示").setMessage("头像上传失败:"+message).setConfirmButton("重新上传", new ProfileDismissRefreshListener(this)).setCancelButton("取消", new ProfileDismissOnlyListener(this)).create();
        alertDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.header_back:
            finish();
            break;
        case R.id.avatarlayout:
            showPickDialog();
            break;
        case R.id.nicknamelayout:
            Intent intent =new Intent();
            intent.setClass(this, ChangeNickNameActivity.class);
            startActivityForResult(intent, 4);
            break;
        case R.id.changepasswordlayout:
            Intent passwordIntent =new Intent();
            passwordIntent.setClass(this, ChangePasswordActivity.class);
            startActivity(passwordIntent);
            break;
        default:
            break;
        }    
    }
    
    /**
     * 更换头像
     * */
    private void showPickDialog(){
        // The bottom dialog is built on first use and reused afterwards. Its window is pinned to
        // the bottom edge at full width, and its three buttons forward to listeners holding this
        // activity.
        if(pickDialog==null){
            pickDialog = new Dialog (this,R.style.takepicturedialog);
            Window window = pickDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_pick_picture, null);
            pickDialog.setContentView(view);
            window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            pickDialog.setCanceledOnTouchOutside(true);
            TextView takePicture = (TextView) view.findViewById(R.id.takepicture);
            TextView selectPicture = (TextView) view.findViewById(R.id.selectpicture);
            TextView cancel = (TextView) view.findViewById(R.id.cancel);
            takePicture.setOnClickListener(new ProfileTakePhotoClickListener(ProfileActivity.this));
            selectPicture.setOnClickListener(new ProfilePickGalleryClickListener(ProfileActivity.this));
            cancel.setOnClickListener(new ProfileCloseClickListener(ProfileActivity.this));
        }
        pickDialog.show();
    }
    
}
