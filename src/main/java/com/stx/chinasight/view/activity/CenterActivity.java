/*
 * Runs the personal center screen, whose look follows the login state kept in the Data singleton.
 * show() chooses between a login button and the user's name and avatar, and it runs again after
 * every returned activity result. The name is edited in place and sent to the server when the
 * keyboard's done action fires. A new avatar goes from gallery or camera, to crop, to a scaled
 * JPEG on disk, to an upload. Each step is a startActivityForResult whose request code
 * onActivityResult uses to start the next. onResume shows the red dot while either message flag in
 * Data is set.
 */
package com.stx.chinasight.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.stx.chinasight.Loading.SystemShowLoading;
import com.stx.chinasight.R;
import com.stx.chinasight.base.CustomDialog;
import com.stx.chinasight.base.Data;
import com.stx.chinasight.base.Define;
import com.stx.chinasight.swipebackhelper.BaseActivity;
import com.stx.chinasight.utils.HttpAddress;
import com.stx.chinasight.utils.ImageUtils;
import com.stx.chinasight.utils.JsonUtils;
import com.stx.chinasight.utils.OkHttp3Utils;
import com.stx.chinasight.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心界面
 */
public class CenterActivity extends BaseActivity{

    /**
     * Request codes for the avatar chain. onActivityResult tells the three returns apart by them,
     * so they must stay distinct from each other and from 30, which it checks for the settings
     * screen.
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;//拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;//相册
    private static final int PHOTO_REQUEST_CUT = 3;// 裁剪
    /**
     * One fixed name serves both the camera's output file and the saved crop, so each new photo
     * overwrites the previous file at that path.
     */
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Holds the last cropped avatar so the upload callback can put it on screen once the server
     * accepts it.
     */
    private Bitmap bm;
    private InputMethodManager imm;
    private String fileUlr;
    private File tempFile;
    @Bind(R.id.red_point)View red_point;
    @Bind(R.id.ivCenter_icon)ImageView ivCenter_icon;
    @Bind(R.id.tvCenter_login)TextView tvCenter_login;
    @Bind(R.id.layoutCenter_name)LinearLayout layoutCenter_name;
    @Bind(R.id.etCenter_name)EditText etCenter_name;
    @Bind(R.id.ivCenter_name) ImageView ivCenter_name;
    @Bind(R.id.ivCenter_nameCancle)ImageView ivCenter_nameCancle;
    @Bind(R.id.layoutCenter_nameLine)LinearLayout layoutCenter_nameLine;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center);
        MobclickAgent.onEvent(this, "page_me");
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // A hidden cursor marks display mode. showEditText turns it on, and cancel or a saved name
        // turns it off again.
        etCenter_name.setCursorVisible(false);
        etCenter_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action is handled. A non-empty name is sent and the action is
                // consumed. An empty one shows a toast and returns false, which leaves the event
                // to default handling. A name of only spaces passes this check.
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    String text = etCenter_name.getText().toString();
                    if(!text.equals("")) {
                        showSetName(text);
                        return true;
                    }else {
                        ToastUtil.showToast(CenterActivity.this,getString(R.string.Name_empty));
                    }
                }
                return false;
            }
        });
        show();
        // The back arrow has no binding, so it is looked up and wired here.
        ImageView ivCenter_left = (ImageView)findViewById(R.id.ivCenter_left);
        ivCenter_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    @OnClick({R.id.ivCenter_right,R.id.tvCenter_collect,R .id.tvCenter_history,
            R.id.tvCenter_subscribe,R.id.tvCenter_cache,R.id.tvCenter_set, R.id.ivCenter_icon, R.id.tvCenter_login
            , R.id.etCenter_name, R.id.ivCenter_name, R.id.ivCenter_nameCancle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivCenter_right://消息界面
                Intent intentme = new Intent(CenterActivity.this, MessageActivity.class);
                startActivityForResult(intentme, 17);
                break;
            case R.id.ivCenter_icon://登录后头像
                showIcon();
                break;
            case R.id.tvCenter_login://登录
                showLogin();
                break;
            case R.id.etCenter_name://名称编辑框
                showEditText();
                break;
            // Tapping the pencil focuses the field and puts the caret after the last character. It
            // then toggles the soft keyboard, so the keyboard opens if it was hidden, and switches
            // to edit mode.
            case R.id.ivCenter_name://编辑图标
                etCenter_name.requestFocus();
                String text = etCenter_name.getText().toString();
                etCenter_name.setSelection(text.length());
                InputMethodManager inputManager = (InputMethodManager) etCenter_name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                showEditText();
                break;
            // Cancel discards the typed text by restoring the stored name, then hides the keyboard
            // and returns to display mode.
            case R.id.ivCenter_nameCancle://关闭编辑图标
                ivCenter_name.setVisibility(View.VISIBLE);
                ivCenter_nameCancle.setVisibility(View.GONE);
                layoutCenter_nameLine.setVisibility(View.GONE);
                etCenter_name.setText(Data.getInstance().userName);
                imm.hideSoftInputFromWindow(etCenter_name.getWindowToken(), 0);
                etCenter_name.setCursorVisible(false);
                break;
            case R.id.tvCenter_collect://我的收藏
                Intent intent =new Intent(this,MyCollectionActivity.class);
                startActivity(intent);
                break;
            case R.id.tvCenter_history://播放历史
                Intent intentPlay =new Intent(this,PlayHistoryActivity.class);
                startActivity(intentPlay);
                break;
            case R.id.tvCenter_subscribe://订阅媒体
                // Subscriptions need a login; a logged-out tap opens the login screen instead.
                if(Data.getInstance().isLogin) {
                    Intent intentMedia = new Intent(this,MediaSubscribeActivity.class);
                    startActivity(intentMedia);
                }else {
                    showLogin();
                }
                break;
            case R.id.tvCenter_cache://我的缓存
                Intent intentCache =new Intent(this,MyCacheActivity.class);
                startActivity(intentCache);
                break;
            case R.id.tvCenter_set://设置中心
                Intent intentSet=new Intent(this,Setting.class);
                startActivityForResult(intentSet, 30);
                break;
        }
    }


    @Override protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Changing the avatar needs a login; otherwise the login screen opens. The dialog's positive
     * button picks the album and its negative button picks the camera. Each button dismisses the
     * dialog before starting its chooser.
     */
    private void showIcon(){
        if(Data.getInstance().isLogin){
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage(getString(R.string.Modify_current_user_Avatar));
            builder.setTitle(getString(R.string.Reminder));
            builder.setPositiveButton(getString(R.string.Album),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int which) {
                            dialog.dismiss();
                            gallery();
                        }
                    });
            builder.setNegativeButton(getString(R.string.Camera),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int which) {
                            dialog.dismiss();
                            camera();
                        }
                    });
            builder.create().show();
        }else {
            showLogin();
        }

    }

    /**
     * 从相册获取图片
     */
    public void gallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 从相机获取图片
     */
    public void camera() {
        // Without mounted storage the camera gets no output file. onActivityResult then does not
        // crop either, so the capture is dropped.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可用，存储照片文件
        if (hasSdcard()) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
        }
        startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }

    /**
     * 裁剪图片方法实现
     *
     */
    private void crop(Uri uri) {
        // Asks a crop activity for a square (1:1) region scaled to 350 by 350. The result comes
        // back as a bitmap in the data extra, which onActivityResult reads under
        // PHOTO_REQUEST_CUT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 350);
        intent.putExtra("outputY", 350);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }
    /**
     * 判断sdcard是否被挂载
     */
    private  boolean hasSdcard() {
        // True only when external storage is mounted read-write; a read-only mount counts as
        // missing.
        return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Switches only the visuals to edit mode: it hides the pencil and shows the cancel icon, the
     * underline and the cursor. It neither focuses the field nor opens the keyboard.
     */
    private void showEditText(){
        ivCenter_name.setVisibility(View.GONE);
        ivCenter_nameCancle.setVisibility(View.VISIBLE);
        layoutCenter_nameLine.setVisibility(View.VISIBLE);
        etCenter_name.setCursorVisible(true);
    }

    /**
     * Rebuilds the header from Data. When logged in, the name block returns to display mode with
     * the stored name. The avatar then loads from Define.BASEURLIMGAGE plus the stored icon path,
     * falling back to photo_head if loading fails. When logged out, only the login button and the
     * default avatar show.
     */
    public void show(){
        if(Data.getInstance().isLogin){
            tvCenter_login.setVisibility(View.GONE);
            layoutCenter_name.setVisibility(View.VISIBLE);
            etCenter_name.setText(Data.getInstance().userName);
            ivCenter_name.setVisibility(View.VISIBLE);
            ivCenter_nameCancle.setVisibility(View.GONE);
            layoutCenter_nameLine.setVisibility(View.GONE);
            Glide.with(this).load(Define.BASEURLIMGAGE+ Data.getInstance().icon).error(
                    R.drawable.photo_head).into(ivCenter_icon);
        }else {
            tvCenter_login.setVisibility(View.VISIBLE);
            layoutCenter_name.setVisibility(View.GONE);
            ivCenter_icon.setImageResource(R.drawable.photo_head);
        }
    }

    /**
     * Opens the login screen with request code 0, and show() in onActivityResult refreshes the
     * header on return. The 0 exit animation leaves this screen without one.
     */
    private void showLogin(){
        Intent intent =new Intent(this, LoginActivity.class);
        startActivityForResult(intent,0);
        overridePendingTransition(R.anim.in_from_down,0);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request code, so a login, logout or name change made on any child screen
        // shows up here on return.
        show();
        // 30 is the settings request code; result code 333 from that screen shows the logout
        // toast.
        if(requestCode == 30 && resultCode == 333){
            ToastUtil.showToast(this,getString(R.string.EXIT_LOGINSUCCESS));
        }

        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // 从相册返回的数据
            if (data != null) {
                Uri uri = data.getData();
                crop(uri);
            }
        } else if (requestCode == PHOTO_REQUEST_CAMERA) {
            // 从相机返回的数据
            if (resultCode != RESULT_CANCELED) {
                // The camera returns no URI because it wrote to the fixed file, so the crop reads
                // that same file back.
                if (hasSdcard()) {
                    tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                    crop(Uri.fromFile(tempFile));
                }
            }
        } else if (requestCode == PHOTO_REQUEST_CUT) {
            // A crop app may answer OK without the bitmap; then there is nothing to save.
            if (resultCode != RESULT_CANCELED && data != null && data.getParcelableExtra("data") != null) {
                // The cropped bitmap is scaled to 300 by 300 and written as a JPEG, with quality
                // argument 100, at the base path plus the fixed name. That path is then uploaded.
                fileUlr = Define.getPathBase()+PHOTO_FILE_NAME;
                bm = data.getParcelableExtra("data");
                bm = ImageUtils.scaleBitmap(bm, 300,300);
                ImageUtils.saveJPEGImage(fileUlr, bm, bm.getWidth(), bm.getHeight(), 100);
                showSetIcon(fileUlr);
            }
        }

    }

    /**
     * Uploads the file at img as part Img0, together with the session token, behind a loading
     * overlay that both callbacks hide. On code 100 the new bitmap is shown and the returned icon
     * path is stored in Data, so later show() calls load it. Code 101 or unparsable JSON shows the
     * modify-error toast, and any other code changes nothing.
     */
    private void showSetIcon(String img){
        Map<String, String> parms = new HashMap<>();
        parms.put("token",Data.getInstance().token);

        Map<String, String> fileParms = new HashMap<>();
        fileParms.put("Img0", img);
        SystemShowLoading.showLoading(this, getString(R.string.loading));
        OkHttp3Utils.getmInstance(this).doPost(HttpAddress.setSysUserIcon, fileParms, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onFailure(int code, String msg) {
                SystemShowLoading.hiddenLoading();
                ToastUtil.showToast(CenterActivity.this, getString(R.string.Network_exception).toString());
            }

            @Override
            public void onSuccess(int code, String content) {
                SystemShowLoading.hiddenLoading();
                try {
                    JSONObject obj = JsonUtils.getRow(content);
                    Map map = JsonUtils.parseJson(obj);
                    int res = obj.getInt("code");
                    if (res == 100) {
                        ivCenter_icon.setImageBitmap(bm);
                        String icon = map.get("icon").toString();
                        Data.getInstance().icon = icon;
                        ToastUtil.showToast(CenterActivity.this,getString(R.string.MODIFYSUCCESS).toString());
                    }
                    if (res == 101) {
                        ToastUtil.showToast(CenterActivity.this,getString(R.string.MODIFYERROR).toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(CenterActivity.this,getString(R.string.MODIFYERROR).toString());
                }
            }
        });
    }


    /**
     * Sends the new name with the token as a GET. Only code 100 stores the name in Data and
     * returns the field to display mode. Any other code or a failed parse leaves the field in edit
     * mode with the typed text, and a network failure shows a toast.
     */
    private void showSetName(final String text){
        Map<String, String> parms = new HashMap<>();
        parms.put("userName",text);
        parms.put("token", Data.getInstance().token);
        OkHttp3Utils.getmInstance(this).doGet(HttpAddress.editUserName, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(CenterActivity.this,getString(R.string.Network_exception).toString());
            }

            @Override
            public void onSuccess(int code, String content) {
                try {
                    JSONObject obj = JsonUtils.getRow(content);
                    int res = obj.getInt("code");
                    if (res == 100) {
                        Data.getInstance().userName = text;
                        etCenter_name.setText(text);
                        imm.hideSoftInputFromWindow(etCenter_name.getWindowToken(), 0);
                        ivCenter_name.setVisibility(View.VISIBLE);
                        ivCenter_nameCancle.setVisibility(View.GONE);
                        layoutCenter_nameLine.setVisibility(View.GONE);
                        etCenter_name.setCursorVisible(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override public void onResume() {
        super.onResume();
        // Checked on each resume, so the red dot follows the current values of both flags after
        // returning from other screens.
        if(Data.getInstance().MessageCode || Data.getInstance().CommentCode) {
            red_point.setVisibility(View.VISIBLE);
        }else{
            red_point.setVisibility(View.GONE);
        }
    }
}
