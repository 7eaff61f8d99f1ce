/*
 * Lets the user send feedback as text comments and an optional photo on the default feedback
 * thread, and shows that thread in a list. onCreate creates the agent, takes its default thread
 * and starts a sync with a FeedbackSyncCallback; only then does initViews build the list adapter
 * over the same thread. A photo goes through a bottom dialog, the camera or gallery activity,
 * onActivityResult, a 380-by-380 sampled decode and a save to one fixed file, and finally
 * addPhotoComment. Both addPhotoComment and submitFeedback add to the thread, refresh the list,
 * scroll to the end and sync again.
 */
package com.ralbemex.credit;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.feedback.Comment;
import com.avos.avoscloud.feedback.FeedbackAgent;
import com.avos.avoscloud.feedback.FeedbackThread;
import com.ralbemex.adapter.FeedbackAdapter;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.io.File;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private EditText contactEdit;
    private EditText messageEdit;
    private ImageView photoView;
    private View submitButton;
    private FeedbackAgent feedbackAgent;
    private FeedbackThread feedbackThread;

    /**
     * A single callback instance is shared by every sync call in this class.
     */
    private FeedbackThread.SyncCallback syncCallback;
    /**
     * Fixed output file for the processed photo, so each new photo overwrites it; it is separate
     * from feedback_picture.jpg, the file the camera writes into.
     */
    private final String photoPath = UpFavorableActivity.getPhotoDir().getAbsolutePath() + "/feedback.jpg";
    /**
     * Stays empty until a processed photo has been saved; while it is empty, addPhotoComment adds
     * no picture comment.
     */
    private String selectedPhotoPath = "";
    /**
     * Created on first use by showPickDialog and reused after that.
     */
    Dialog pickDialog;
    ListView threadList;
    FeedbackAdapter threadAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_custom);

        feedbackAgent = new FeedbackAgent(this);
        feedbackThread = feedbackAgent.getDefaultThread();
        syncCallback = new FeedbackSyncCallback(this);
        // The sync starts before initViews, so the adapter created there wraps the same thread
        // this sync works on.
        feedbackThread.sync(syncCallback);
        initViews();
    }

    public void initViews() {
        findViewById(R.id.header_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.header_title);
        title.setText("意见反馈");

        contactEdit = (EditText) findViewById(R.id.feedback_contact);
        AppConfig config = AppConfig.getInstance(this);
        String savedContact = config.getFeedbackContact();
        // Prefills a contact that an earlier submitFeedback saved.
        if (!"".equals(savedContact)) {
            contactEdit.setText(savedContact);
        }
        messageEdit = (EditText) findViewById(R.id.feedback_message);
        photoView = (ImageView) findViewById(R.id.feedback_photo);
        submitButton = findViewById(R.id.feedback_btn_submit);

        threadList = (ListView) findViewById(R.id.custom_feedback_thread_list);
        threadAdapter = new FeedbackAdapter(this, feedbackThread);
        threadList.setAdapter(threadAdapter);
        // Jumps to the end now, and again after layout through scrollToBottom, so the newest
        // comments are in view when the screen opens.
        threadList.setSelection(threadList.getAdapter().getCount());
        scrollToBottom();

        submitButton.setOnClickListener(this);
        photoView.setOnClickListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.feedback_photo:
                showPickDialog();
                break;
            case R.id.feedback_btn_submit:
                submitFeedback();
                break;
        }
    }

    private void showPickDialog() {
        // The dialog is built once: it sits at the bottom, spans the full width and closes when
        // touched outside.
        if (pickDialog == null) {
            pickDialog = new Dialog(this, R.style.takepicturedialog);
            pickDialog.getWindow().setGravity(Gravity.BOTTOM);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_pick_picture, null);
            pickDialog.setContentView(view);
            pickDialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            pickDialog.setCanceledOnTouchOutside(true);
            TextView takePicture = (TextView) view.findViewById(R.id.takepicture);
            TextView selectPicture = (TextView) view.findViewById(R.id.selectpicture);
            TextView cancel = (TextView) view.findViewById(R.id.cancel);
            // Each option dismisses the dialog before starting its activity, so the dialog is
            // already closed when the result comes back.
            takePicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickDialog.dismiss();
                    takePicture();
                }
            });

            selectPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickDialog.dismiss();
                    pickFromGallery();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickDialog.dismiss();
                }
            });
        }
        pickDialog.show();
    }

    /**
     * These request codes tell onActivityResult which launch a result belongs to.
     */
    private static final int REQUEST_CODE_TAKE_PICTURE = 1;
    private static final int REQUEST_CODE_PICK_FROM_GALLERY = 2;

    final void takePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = new File(UpFavorableActivity.getPhotoDir(), "feedback_picture.jpg");
        if (photoFile != null) {
            // EXTRA_OUTPUT makes the camera app write the full image into this file;
            // onActivityResult reads it back from the same path.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(photoFile));
        }
        // resolveActivity returns null when no installed app handles the intent; in that case a
        // toast is shown instead of launching.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PICTURE);
        } else {
            showToast("无法打开相机应用");
        }
    }

    final void pickFromGallery() {
        Intent pickPictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickPictureIntent.setType("image/*");
        if (pickPictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(pickPictureIntent, REQUEST_CODE_PICK_FROM_GALLERY);
        } else {
            showToast("无法打开图库");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        String picturePath = null;
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PICTURE:
                // Only a RESULT_OK reply with null data is processed; any other reply to this
                // request does nothing.
                if (resultCode == RESULT_OK && data == null) {
                    File photoFile = new File(UpFavorableActivity.getPhotoDir(), "feedback_picture.jpg");
                    if (photoFile.exists()) {
                        // The image is passed through Utility.decodeSampledBitmap with 380 by 380
                        // and saved to photoPath. Only a successful save makes it the selected
                        // photo and adds it to the thread.
                        Bitmap bitmap = Utility.decodeSampledBitmap(photoFile.getAbsolutePath(), 380, 380);
                        boolean succ = Utility.saveBitmapToFile(bitmap, photoPath);
                        if (succ) {
                            selectedPhotoPath = photoPath;
                            addPhotoComment();
                        }
                    } else {
                        showToast("获取图片失败");
                    }
                }
                break;
            case REQUEST_CODE_PICK_FROM_GALLERY:
                uri = null;
                // A cancelled pick can return no intent, which leaves uri null and skips all
                // processing.
                if (data != null) {
                    uri = data.getData();
                }
                if (uri != null) {
                    // The file path is read from the MediaStore DATA column of the returned
                    // content URI.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri,
                            filePathColumn, null, null, null);
                    if (cursor != null) {
                        // The finally block closes the cursor even when getColumnIndexOrThrow
                        // throws because the column is missing; that exception still propagates.
                        try {
                            int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                            if (cursor.moveToFirst()) {
                                picturePath = cursor.getString(columnIndex);
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                    // Null when the cursor was null or had no rows.
                    if (picturePath == null) {
                        showToast("获取图片失败");
                        break;
                    }

                    Bitmap bitmap = Utility.decodeSampledBitmap(picturePath, 380, 380);
                    boolean succ = Utility.saveBitmapToFile(bitmap, photoPath);
                    if (succ) {
                        selectedPhotoPath = photoPath;
                        addPhotoComment();
                    }
                }
                break;
        }
    }

    private void addPhotoComment() {
        // Building a comment from the file can throw the library's checked exception. It is only
        // printed, and the list refresh and sync below still run.
        try {
            if (!"".equals(selectedPhotoPath)) {
                Comment pic = new Comment(new File(selectedPhotoPath));
                feedbackThread.add(pic);
            }
        } catch (AVException e) {
            e.printStackTrace();
        }
        threadAdapter.notifyDataSetChanged();
        threadList.setSelection(threadList.getAdapter().getCount());
        scrollToBottom();
        feedbackThread.sync(syncCallback);
    }

    public void submitFeedback() {
        String contactString = contactEdit.getText().toString();
        String content = messageEdit.getText().toString();
        // An empty contact leaves both the thread's contact and the saved preference unchanged. A
        // non-empty one is also stored, so initViews prefills it next time.
        if (!"".equals(contactString)) {
            feedbackThread.setContact(contactString);
            AppConfig config = AppConfig.getInstance(this);
            config.setFeedbackContact(contactString);
        }

        // An empty message adds no comment, but the list refresh and the sync still run.
        if (!"".equals(content)) {
            Comment comment = new Comment(content);
            feedbackThread.add(comment);
        }
        threadAdapter.notifyDataSetChanged();
        threadList.setSelection(threadList.getAdapter().getCount());
        scrollToBottom();
        feedbackThread.sync(syncCallback);
        // The message box is cleared after the sync call, whether or not a comment was added.
        messageEdit.setText("");
    }

    private void scrollToBottom() {
        // Posting defers the selection until the list has handled its pending layout, so the last
        // index, getCount() - 1, refers to the updated rows.
        threadList.post(new Runnable() {
            @Override
            public void run() {
                threadList.setSelection(threadList.getAdapter().getCount() - 1);
            }
        });
    }
}
