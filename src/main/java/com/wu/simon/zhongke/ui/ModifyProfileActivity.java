/*
 * Lets the signed-in user edit their profile. Address and phone are sent to the server whenever
 * their field loses focus, the avatar is replaced from the camera or gallery and uploaded, and the
 * password is reset after SMS verification. Values start from the user cached in MyApplication and
 * are written back there after a successful reply. Two popups are built on first use: the avatar
 * flow runs from its popup through onActivityResult to uploadAvatar, and the password flow runs
 * from the verification button through the SMS callback to modifyPass. A static counter drives the
 * resend countdown across instances.
 */
package com.wu.simon.zhongke.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.network.wu.simon.simonsframework.utils.ResponseDialog;
import com.network.wu.simon.simonsframework.utils.ToastUtils;
import com.network.wu.simon.simonsframework.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.wu.simon.zhongke.MyApplication;
import com.wu.simon.zhongke.R;
import com.wu.simon.zhongke.bean.BaseBean;
import com.wu.simon.zhongke.bean.UploadResponseBean;
import com.wu.simon.zhongke.bean.UserBean;
import com.wu.simon.zhongke.utils.ImageUtils;
import com.wu.simon.zhongke.utils.MD5Util;
import com.wu.simon.zhongke.utils.NetUtils;
import com.wu.simon.zhongke.utils.SMSUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

import rx.Observable;
import rx.Subscriber;
import rx.android.observables.AndroidObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class ModifyProfileActivity extends ActionBarActivity {
    @InjectView(R.id.back_btn)
    Button mBackBtn;
    @InjectView(R.id.title_middle_tv)
    TextView mTitleTv;
    @InjectView(R.id.profile_iv)
    ImageView mProfileIv;
    @InjectView(R.id.profile_name_tv)
    TextView mProfileNameTv;
    @InjectView(R.id.change_pw_tv)
    TextView mChangeTv;
    @InjectView(R.id.profile_add_et)
    EditText mAddressEt;
    @InjectView(R.id.profile_tel_et)
    EditText mTelEt;
    /**
     * Both popups are created on first use and reused after that, so the buttons and fields below
     * stay null until the matching popup has been opened once.
     */
    private PopupWindow mPwPopup;
    private PopupWindow avatarPopup;
    Button mPhotoBtn;
    Button mGalleyBtn;
    /**
     * The image to upload: onActivityResult sets it and uploadAvatar reads it, and null means the
     * last gallery pick failed.
     */
    private File file;
    /**
     * Path of temp.jpg in the cache directory. It is the camera's output target and also where
     * every picked or shot image is rewritten before upload, so each new image overwrites the
     * last.
     */
    private String ImgPath;
    /**
     * The decoded avatar is kept so a successful upload can seed the image loader's caches with
     * it.
     */
    private Bitmap currentBitmap;
    EditText mOldPwTv;
    EditText mConfirmPwTv;
    EditText mNewPwTv;
    EditText mVerificationEt;
    Button mVerificationBtn;
    /**
     * Seconds left before a code may be resent; 120 means no countdown is running. Because it is
     * static it outlives this activity, so a reopened screen resumes a countdown still in
     * progress.
     */
    private static int mCountDown = 120;
    /**
     * Created with the activity on the main thread, so the countdown ticks it runs may touch
     * views.
     */
    private Handler handler = new Handler();
    private Runnable run;
    Button mSubmitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_profile);
        // Injection must follow setContentView, because views are looked up in the inflated
        // layout, and must precede initViews, which reads them.
        ButterKnife.inject(this);
        initViews();
    }

    private void initViews() {
        mTitleTv.setText("编辑资料");
        mTitleTv.setCompoundDrawables(null, null, null, null);
        mBackBtn.setVisibility(View.VISIBLE);
        // The fields start from the cached user; nothing is sent to the server until a field later
        // loses focus.
        mProfileNameTv.setText(MyApplication.getUserInfo(this).getUsername());
        mAddressEt.setText(MyApplication.getUserInfo(this).getAddress());
        mTelEt.setText(MyApplication.getUserInfo(this).getCellphone());
        ImgPath = StorageUtils.getCacheDirectory(this).getAbsolutePath() + File.separator + "temp.jpg";
        // Loads the stored avatar URL into the image view through the shared ImageLoader.
        ImageLoader.getInstance().displayImage(MyApplication.getUserInfo(this).getPicture(), mProfileIv);
        SMSUtils.initSMS(this);
    }

    @OnClick(R.id.back_btn)
    public void back() {
        finish();
    }

    @OnClick(R.id.profile_iv)
    public void showOrHideAvatarPopup() {
        // Built only on the first click; later clicks just toggle whether it is shown.
        if (avatarPopup == null) {
            View contentView = getLayoutInflater().inflate(R.layout.photo_popup, new LinearLayout(this), false);
            avatarPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            avatarPopup.setTouchable(true);
            avatarPopup.setOutsideTouchable(true);
            // A PopupWindow needs a background drawable, even an empty one, for outside touches to
            // dismiss it on older Android releases.
            avatarPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            mPhotoBtn = ButterKnife.findById(contentView, R.id.take_photo_btn);
            mGalleyBtn = ButterKnife.findById(contentView, R.id.galley_btn);
            ButterKnife.findById(contentView, R.id.take_photo_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The camera writes the full photo to ImgPath rather than returning a
                    // thumbnail. Request code 0 routes the result to the camera branch of
                    // onActivityResult.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(ImgPath)));
                    startActivityForResult(intent, 0);
                }
            });
            ButterKnife.findById(contentView, R.id.galley_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Request code 1 selects the gallery branch, which turns the returned content
                    // URI into a file path.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1);
                }
            });
            avatarPopup.dismiss();
        }
        // Shows the popup centred over the whole window when hidden, otherwise dismisses it.
        if (!avatarPopup.isShowing()) {
            avatarPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
            avatarPopup.dismiss();
        }
    }

    @OnClick(R.id.change_pw_tv)
    public void showOrHidePwPopup() {
        // Built once; the fields found below stay bound to this popup for the life of the
        // activity.
        if (mPwPopup == null) {
            View contentView = getLayoutInflater().inflate(R.layout.change_pw_popup, new LinearLayout(this), false);
            mPwPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            mPwPopup.setTouchable(true);
            mPwPopup.setOutsideTouchable(true);
            mPwPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            mOldPwTv = ButterKnife.findById(contentView, R.id.reg_username_tv);
            mNewPwTv = ButterKnife.findById(contentView, R.id.reg_pw_tv);
            mConfirmPwTv = ButterKnife.findById(contentView, R.id.reg_confirm_pw_tv);
            mVerificationEt = ButterKnife.findById(contentView, R.id.reg_tel_tv);
            mVerificationBtn = ButterKnife.findById(contentView, R.id.verification_btn);
            // Counts the resend button down once per second, then re-enables it
            run = new Runnable() {
                @Override
                public void run() {
                    // Ticks stop once the activity is finishing, leaving mCountDown mid-count so
                    // the next instance can resume it.
                    if (!isFinishing()) {
                        // Starting from 120, the first tick shows 119 at once and each later tick
                        // comes one second apart. So 0 shows after 119 s, and one second later the
                        // button is re-enabled and the count reset to 120.
                        if (mCountDown > 0) {
                            System.out.println(mCountDown);
                            mCountDown = mCountDown - 1;
                            mVerificationBtn.setText("发送验证码(" + mCountDown + ")");
                            handler.postDelayed(run, 1000);
                        } else {
                            mVerificationBtn.setEnabled(true);
                            mVerificationBtn.setText("发送验证码");
                            mCountDown = 120;
                            // Clears every pending post on this handler, including any extra tick
                            // chains started by repeated posts of run.
                            handler.removeCallbacksAndMessages(null);
                        }
                    }
                }
            };
            // A count other than 120 means an earlier instance left a countdown running, so the
            // button starts disabled and the ticking resumes.
            if (mCountDown != 120) {
                mVerificationBtn.setEnabled(false);
                handler.post(run);
            }
            mVerificationBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disabling the button first keeps the countdown from being restarted while it
                    // runs. The code is requested for the phone number on the cached user, not the
                    // text in the phone field.
                    mVerificationBtn.setEnabled(false);
                    handler.post(run);
                    SMSUtils.getSMSCode(MyApplication.getUserInfo(getBaseContext()).getCellphone(), new EventHandler() {
                        @Override
                        public void afterEvent(int event, int result, Object data) {
                            if (result == SMSSDK.RESULT_COMPLETE) {
                                // A completed code check starts the reset only when the new and
                                // confirm fields match; modifyPass repeats that check along with
                                // the empty-field check.
                                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                                    if (mConfirmPwTv.getText().toString().trim().equals(mNewPwTv.getText().toString().trim())) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                modifyPass();
                                            }
                                        });
                                    } else {
                                        ToastUtils.ShowToastMessage("两次输入的密码不一致", ModifyProfileActivity.this);
                                    }
                                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.ShowToastMessage("验证码已发送", ModifyProfileActivity.this);
                                        }
                                    });
                                }
                            } else {
                                ((Throwable) data).printStackTrace();
                                // On failure data is a Throwable whose message is parsed as JSON,
                                // and its description field is shown. A message that is not JSON
                                // is only logged.
                                JSONObject object;
                                try {
                                    object = new JSONObject(((Throwable) data).getMessage());
                                    ToastUtils.ShowToastMessage(object.getString("description"), ModifyProfileActivity.this);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                ResponseDialog.closeLoading();
                            }
                        }
                    });
                }
            });
            mSubmitBtn = ButterKnife.findById(contentView, R.id.submit_btn);
            mSubmitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Submits the entered code for the number typed in the phone field; the result
                    // comes back to afterEvent above as a submit event.
                    SMSUtils.submitSMSCode(mTelEt.getText().toString(), mVerificationEt.getText().toString());
                }
            });
        }

        // The same toggle is called by modifyPass after a server reply, which closes the popup.
        if (!mPwPopup.isShowing()) {
            mPwPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
            mPwPopup.dismiss();
        }
    }

    /**
     * Sends the cached cellphone and the MD5 of the trimmed new password. The old password must be
     * filled in but is not part of the request.
     */
    private void modifyPass() {
        if (checkNull()) {
            if (mConfirmPwTv.getText().toString().trim().equals(mNewPwTv.getText().toString().trim())) {
                ResetPwInterface resetPwInterface = NetUtils.restAdapter.create(ResetPwInterface.class);
                ResponseDialog.showLoading(this);
                Observable<BaseBean> observable = resetPwInterface.resetPw(MyApplication.getUserInfo(this).getCellphone(),
                        MD5Util.parseToMd5(mNewPwTv.getText().toString().trim()));
                // Binding stops delivery to this activity once it is finishing, and observeOn
                // moves the callbacks to the main thread so they can show toasts and touch the
                // popup.
                observable = AndroidObservable.bindActivity(this, observable);
                observable.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<BaseBean>() {
                            @Override
                            public void call(BaseBean baseBean) {
                                // Code 1 and code 0 each show a toast. Any code, including others,
                                // then toggles the popup, and since the popup is showing during
                                // submission, this closes it.
                                if (baseBean.getCode() == 1) {
                                    ToastUtils.ShowToastMessage("修改密码成功", ModifyProfileActivity.this);
                                } else if (baseBean.getCode() == 0) {
                                    ToastUtils.ShowToastMessage("修改密码失败", ModifyProfileActivity.this);
                                }
                                showOrHidePwPopup();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                ToastUtils.ShowToastMessage("修改密码失败", ModifyProfileActivity.this);
                                // The loading dialog closes on error or on completion, which
                                // follows the reply.
                                ResponseDialog.closeLoading();
                            }
                        }, new Action0() {
                            @Override
                            public void call() {
                                ResponseDialog.closeLoading();
                            }
                        });
            } else {
                ToastUtils.ShowToastMessage("两次密码不一致", this);
            }
        } else {
            ToastUtils.ShowToastMessage("请填写完整", this);
        }
    }

    /**
     * Returns true only when the old, new and confirm fields are non-empty after trimming; the
     * code field is not checked. For example, a new password of three spaces trims to empty and
     * fails.
     */
    private boolean checkNull() {
        return (!TextUtils.isEmpty(mOldPwTv.getText().toString().trim())
                && !TextUtils.isEmpty(mNewPwTv.getText().toString().trim())
                && !TextUtils.isEmpty(mConfirmPwTv.getText().toString().trim()));
    }

    @OnFocusChange({R.id.profile_add_et, R.id.profile_tel_et})
    public void hasFocuse(View view, boolean hasFocus) {
        // Only losing focus triggers an update, and it does so whether or not the text changed;
        // gaining focus does nothing.
        if (!hasFocus) {
            if (view.getId() == R.id.profile_add_et) {

                updateAdd();
            } else if (view.getId() == R.id.profile_tel_et) {
                updateTel();
            }
        }
    }

    /**
     * Sends the cached number as the old one and the trimmed field text as the new one. On code 1
     * the cached user takes the new number. On any other code or an error the field is reset to
     * the cached number and a failure toast is shown, so the field and the cache agree again.
     */
    private void updateTel() {
        UpdateTelInterface updateTelInterface = NetUtils.restAdapter.create(UpdateTelInterface.class);
        Observable<BaseBean> observable = updateTelInterface.updateTel(MyApplication.getUserInfo(this).getCellphone(), mTelEt.getText().toString().trim());
        AndroidObservable.bindActivity(this, observable);
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mTelEt.setText(MyApplication.getUserInfo(ModifyProfileActivity.this).getCellphone());
                        ToastUtils.ShowToastMessage("修改电话失败", ModifyProfileActivity.this);
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getCode() == 1) {
                            UserBean.User userinfo = MyApplication.getUserInfo(ModifyProfileActivity.this);
                            userinfo.setCellphone(mTelEt.getText().toString().trim());
                            MyApplication.setUserInfo(userinfo);
                        } else {
                            mTelEt.setText(MyApplication.getUserInfo(ModifyProfileActivity.this).getCellphone());
                            ToastUtils.ShowToastMessage("修改电话失败", ModifyProfileActivity.this);
                        }
                    }
                });

    }

    /**
     * Follows the same pattern as updateTel, but is keyed by the user id, and the trimmed address
     * is sent as the city parameter. On failure the field reverts to the cached address.
     */
    private void updateAdd() {
        ProfileAddInterface addInterface = NetUtils.restAdapter.create(ProfileAddInterface.class);
        Observable<BaseBean> observable = addInterface.updateAdd(MyApplication.getUserInfo(this).getId() + "",
                mAddressEt.getText().toString().trim());
        AndroidObservable.bindActivity(this, observable);
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mAddressEt.setText(MyApplication.getUserInfo(ModifyProfileActivity.this).getAddress());
                        ToastUtils.ShowToastMessage("修改地区失败", ModifyProfileActivity.this);
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getCode() == 1) {
                            UserBean.User userinfo = MyApplication.getUserInfo(ModifyProfileActivity.this);
                            userinfo.setAddress(mAddressEt.getText().toString().trim());
                            MyApplication.setUserInfo(userinfo);
                        } else {
                            mAddressEt.setText(MyApplication.getUserInfo(ModifyProfileActivity.this).getAddress());
                            ToastUtils.ShowToastMessage("修改地区失败", ModifyProfileActivity.this);
                        }

                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick does nothing, and file keeps its previous value.
        if (resultCode == RESULT_OK) {
            // Gallery branch: resolve the content URI to a path, decode it through ImageUtils with
            // a 50 dp by 50 dp target, and rewrite it as JPEG at ImgPath. Any exception, such as a
            // null data intent or a URI with no file path, clears file so uploadAvatar asks the
            // user to try again.
            if (requestCode == 1) {
                try {
                    Uri originalUri = data.getData();
                    currentBitmap = ImageUtils.decodeSampledBitmapFromFile(getFilePathFromContentUri(originalUri, getContentResolver()), Utils.dipToPxInt(this, 50), Utils.dipToPxInt(this, 50));
                    try {
                        //保存图片
                        FileOutputStream fos = new FileOutputStream(ImgPath);
                        currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    file = new File(ImgPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    file = null;
                }
            } else if (requestCode == 0) {
                // The camera branch needs external storage mounted; without it the method returns
                // before any decode or upload.
                String sdStatus = Environment.getExternalStorageState();
                if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                    System.out.println("sd卡可用");
                    return;
                }
                currentBitmap = ImageUtils.decodeSampledBitmapFromFile(ImgPath, Utils.dipToPxInt(this, 50), Utils.dipToPxInt(this, 50));
                // When ImageUtils reads a non-zero angle for the photo, the bitmap is rotated by
                // it before being saved, so the uploaded file carries the turn itself.
                int degree = ImageUtils.readPictureDegree(ImgPath);
                if (degree != 0) {
                    currentBitmap = ImageUtils.rotateBitmap(currentBitmap, degree);
                }
                try {
                    //保存图片
                    FileOutputStream fos = new FileOutputStream(ImgPath);
                    currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                file = new File(ImgPath);
            }
            // Both branches reach this line; a failed gallery pick arrives with file null.
            uploadAvatar();
        }
    }

    /**
     * Sends file as a multipart part named uploadheadimg, with the user id in the query. The
     * loading dialog shown here stays until completion or error.
     */
    private void uploadAvatar() {
        if (file == null) {
            ToastUtils.ShowToastMessage("请重新上传", ModifyProfileActivity.this);
        } else {
            ResponseDialog.showLoading(ModifyProfileActivity.this);
            UploadInterface uploadInterface = NetUtils.restAdapter.create(UploadInterface.class);
            TypedFile typedFile = new TypedFile("multipart/form-data", file);
            Observable<UploadResponseBean> observable = uploadInterface.upload(MyApplication.getUserInfo(ModifyProfileActivity.this).getId(),
                    "uploadheadimg", typedFile);
            observable = AndroidObservable.bindActivity(ModifyProfileActivity.this, observable);
            observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<UploadResponseBean>() {
                        @Override
                        public void onCompleted() {
                            ResponseDialog.closeLoading();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            throwable.printStackTrace();
                            ToastUtils.ShowToastMessage("上传头像失败", ModifyProfileActivity.this);
                            ResponseDialog.closeLoading();
                        }

                        @Override
                        public void onNext(UploadResponseBean uploadBean) {
                            if (uploadBean.getCode() == 1) {
                                // On success the cached user's picture URL is replaced. The local
                                // bitmap is then stored in the memory cache under that URL's key
                                // at 50 dp by 50 dp and in the disk cache, so the display below
                                // can find it without downloading the new image first.
                                MyApplication.getUserInfo(getBaseContext()).setPicture(uploadBean.getData().getPicture());
                                String key = MemoryCacheUtils.generateKey(uploadBean.getData().getPicture(),
                                        new ImageSize(Utils.dipToPxInt(getBaseContext(), 50), Utils.dipToPxInt(getBaseContext(), 50)));
                                ImageLoader.getInstance().getMemoryCache().put(key, currentBitmap);
                                try {
                                    ImageLoader.getInstance().getDiskCache().save(uploadBean.getData().getPicture(), currentBitmap);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                ImageLoader.getInstance().displayImage(uploadBean.getData().getPicture(), mProfileIv);
                            } else {
                                // Any code other than 1 leaves the cached user and the shown
                                // avatar unchanged.
                                ToastUtils.ShowToastMessage("上传头像失败", ModifyProfileActivity.this);
                            }
                        }
                    });
        }
    }

    /**
     * Maps a content URI to a file path by reading the MediaStore DATA column of the first row. A
     * null or empty cursor makes this throw, and the gallery branch of onActivityResult catches
     * that and clears file.
     */
    public static String getFilePathFromContentUri(Uri contentUri,
                                                   ContentResolver contentResolver) {
        String filePath;
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};

        Cursor cursor = contentResolver.query(contentUri, filePathColumn, null, null, null);

        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        filePath = cursor.getString(columnIndex);
        cursor.close();
        return filePath;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every handler registered with SMSSDK, so later SMS events no longer call back
        // into this finished activity.
        SMSSDK.unregisterAllEventHandler();
    }

    private interface ProfileAddInterface {
        @GET("/index.php?m=Member&a=index&action=setcity")
        Observable<BaseBean> updateAdd(@Query("uid") String uid, @Query("city") String city);
    }

    interface UpdateTelInterface {
        @GET("/index.php?m=Member&a=index&action=modifycellphone")
        Observable<BaseBean> updateTel(@Query("oldcellphone") String oldPhone, @Query("newcellphone") String newPhone);
    }

    /**
     * Multipart POST: uid and the upload type go in the URL query, and the image goes as the
     * uploadheadimg part.
     */
    interface UploadInterface {
        @Multipart
        @POST("/index.php?m=Member&a=index&action=sethead")
        Observable<UploadResponseBean> upload(@Query("uid") int uid, @Query("uploadedtype") String uploadedtpe,
                                              @Part("uploadheadimg") TypedFile file);
    }

    /**
     * Identifies the account by cellphone alone, and expects the password already MD5-hashed by
     * the caller.
     */
    private interface ResetPwInterface {
        @GET("/index.php?m=Member&a=index&action=resetpwd")
        Observable<BaseBean> resetPw(@Query("cellphone") String cellphone, @Query("password") String newpwd);
    }
}
