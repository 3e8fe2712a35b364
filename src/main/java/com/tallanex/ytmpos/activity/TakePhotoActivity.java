/*
 * Lets the user photograph six documents for real-name authentication, preview them, upload them,
 * and then submit the authentication details. Each capture button records a slot index in type and
 * opens CameraActivity. onActivityResult then stores the returned file path and an upload file
 * name in mList at that slot and shows a thumbnail. The finish button runs upLoadPic, which
 * requires slots 0 to 4, posts the photos through HttpMultipart, and on retCode 0 calls
 * requestSend to post the Intent's form fields and the current location through NetContent.
 * isUpload remembers a successful photo upload, so a later finish goes straight to requestSend.
 */
package com.tallanex.ytmpos.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.RealNameAuthenticationUploadFilesRequestDTO;
import com.tallanex.ytmpos.jsondto.RealNameAuthenticationUploadFilesResponseDTO;
import com.tallanex.ytmpos.jsondto.UploadFilesResponseDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.HttpMultipartPost;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppLog;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.ImageUtil;
import com.tallanex.ytmpos.widget.ShowPhotoPopup;
import com.tallanex.ytmpos.widget.TopBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实名认证拍照上传页面
 */
public class TakePhotoActivity extends BaseActivity {

    private static final String TAG = "TakePhotoActivity";
    @InjectView(R.id.topbar)
    TopBarView mTopBar;

    @InjectView(R.id.photo_one)
    ImageView mphoto_one;
    @InjectView(R.id.photo_two)
    ImageView mphoto_two;
    @InjectView(R.id.photo_three)
    ImageView mphoto_three;
    @InjectView(R.id.photo_fore)
    ImageView mphoto_fore;
    @InjectView(R.id.photo_five)
    ImageView mphoto_five;
    @InjectView(R.id.photo_six)
    ImageView mphoto_six;

    @InjectView(R.id.takePhotoOne)
    ImageView mTakePhotoOne;
    @InjectView(R.id.takePhotoTwo)
    ImageView mTakePhotoTwo;
    @InjectView(R.id.takePhotoThree)
    ImageView mTakePhotoThree;
    @InjectView(R.id.takePhotoFive)
    ImageView mTakePhotoFive;
    @InjectView(R.id.takePhotoFore)
    ImageView mTakePhotoFore;
    @InjectView(R.id.takePhotoSix)
    ImageView mTakePhotoSix;
    @InjectView(R.id.takePhotoConpleteBtn)
    Button mTakePhotoConpleteBtn;

    /**
     * Request code for CameraActivity. It shares the value 1 with REQUEST_EXTERNAL_STORAGE, but
     * activity results and permission results arrive through different callbacks, so the two do
     * not collide.
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    /**
     * Six slots, one per photo, indexed by type. A slot is null until a photo is stored there;
     * otherwise it holds the keys "path" (file on disk) and "name" (file name used for upload).
     */
    private ArrayList<Map<String, String>> mList;
    /**
     * Passed as the request code for both the storage permission request and the camera permission
     * request.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    private static String[] cameraPermission = {"android.permission.CAMERA"};

    /**
     * Set to the activity itself when the object is built. The handler, the toasts, the photo
     * popup and the network callbacks all use it.
     */
    private Context mContext = this;

    /**
     * Created without a looper argument, so it runs on the thread that builds the activity. It
     * handles three R.id message codes from NetContent: dismiss the progress dialog, show it, or
     * show a long toast for msg.arg1. Any other what value is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.id.ui_dismiss_dialog:
                    HProgress.dismiss();
                    break;
                case R.id.ui_show_dialog:
                    if (mContext != null) {
                        HProgress.show(mContext, null);
                    }
                    break;
                case R.id.ui_show_text:
                    if (mContext != null) {
                        AppToast.showLongText(mContext, msg.arg1);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /*判断是否有SD卡读取的权限*/
    public void myPermission() {
        // Only WRITE_EXTERNAL_STORAGE is checked, but when it is missing both storage permissions
        // are requested together. The request is asynchronous, so this method returns before the
        // user answers.
        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }
    private void checkCameraPermission() {
        // Callers open CameraActivity right after this returns, without waiting for the user's
        // answer to the request.
        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);/* 拍照权限 */
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, cameraPermission, REQUEST_EXTERNAL_STORAGE);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, because injection looks up each
        // required view in it.
        setContentView(R.layout.authenticationbyphoto);
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        //将activity加入栈中，为以后退出整个应用提供基础
        CloseActivity.add(this);
        InitApplication.getInstance().addActivity(this);


        //判断读取SD卡，获取存储权限

        myPermission();

        mTopBar.setTitle(getResources().getString(R.string.authentication_photo));

        // Pre-filling six nulls lets mList.set(type, ...) in onActivityResult write any slot from
        // 0 to 5 without an index error. It also lets showBigPhoto test a slot for null.
        mList = new ArrayList<Map<String, String>>();
        //初始化集合中为空
        for (int i = 0; i < 6; i++) {
            mList.add(null);
        }
    }

    @Override
    protected void onStop() {
        // Stopping here pairs with the start in onStart, so the location service runs only between
        // these two calls. requestSend reads the latitude from InitApplication and sends nothing
        // when it is null.
        InitApplication.getInstance().getLocationService().stop(); //停止定位服务
        super.onStop();
    }

    @Override
    protected void onStart() {
        InitApplication.getInstance().getLocationService().start();// 启动定位服务
        super.onStart();
    }
    /**
     * 点击图片查看大图
     *
     * @param view
     */
    @OnClick(R.id.photo_one)
    public void photo_one(View view) {
        // Index 0 is the slot that takePicOne fills. photo_two to photo_six use indexes 1 to 5 the
        // same way, and photo_four serves the fore view.
        showBigPhoto(view, 0);
    }

    @OnClick(R.id.photo_two)
    public void photo_two(View view) {

        showBigPhoto(view, 1);
    }


    @OnClick(R.id.photo_three)
    public void photo_three(View view) {

        showBigPhoto(view, 2);
    }

    @OnClick(R.id.photo_fore)
    public void photo_four(View view) {

        showBigPhoto(view, 3);
    }

    @OnClick(R.id.photo_five)
    public void photo_five(View view) {

        showBigPhoto(view, 4);
    }

    @OnClick(R.id.photo_six)
    public void photo_six(View view) {

        showBigPhoto(view, 5);
    }

    /** 拍照上传 */
    private static final int NEXT_CODE = 2;
    /**
     * Slot of the photo being taken. A capture button sets it before CameraActivity opens, and
     * onActivityResult reads it back, so it always refers to the button tapped last.
     */
    private int type;
    private static final int type_0 = 0;
    private static final int type_1 = 1;
    private static final int type_2 = 2;
    private static final int type_3 = 3;
    private static final int type_4 = 4;
    private static final int type_5 = 5;
    private String mPhotoUri;

    @OnClick(R.id.takePhotoOne)
    public void takePicOne() {
        checkCameraPermission();
        type = type_0;
        takePhoto();

    }

    @OnClick(R.id.takePhotoTwo)
    public void takePicTwo() {
        checkCameraPermission();
        type = type_1;
        takePhoto();

    }


    @OnClick(R.id.takePhotoThree)
    public void takePicThree() {
        checkCameraPermission();
        type = type_2;
        takePhoto();

    }

    @OnClick(R.id.takePhotoFore)
    public void takePicFore() {
        checkCameraPermission();
        type = type_3;
        takePhoto();

    }

    /**
     * takePicFive uses type_4 and takePicFore uses type_3, so each button's result lands in the
     * slot whose thumbnail it fills.
     */
    @OnClick(R.id.takePhotoFive)
    public void takePicFive() {
        checkCameraPermission();
        type = type_4;
        takePhoto();


    }

    @OnClick(R.id.takePhotoSix)
    public void takePicSix() {
        checkCameraPermission();
        type = type_5;
        takePhoto();

    }

    /**
     * 拍照方法
     *
     */
    private void takePhoto() {
        // The result comes back to onActivityResult under SELECT_PIC_BY_TACK_PHOTO, which reads
        // the saved file path from the "path" extra.
        Intent intent = new Intent(this, CameraActivity.class);
        startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
    }

    /**
     * 完成
     */
    @OnClick(R.id.takePhotoConpleteBtn)
    public void conplete() {

        // Runs upLoadPic on the caller's thread; getJson makes the same call from a new thread.
        upLoadPic();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         *  拍照成功的时候
         */
        if (resultCode == RESULT_OK) {
            // Both a null Intent and a null path show the same toast, but each logs its own tag
            // through AppLog.umeng.
            if (data == null) {
                Toast.makeText(mContext, "照片返回失败，请重试或检查存储权限", Toast.LENGTH_LONG).show();
                AppLog.umeng(mContext, "照片不存在10");
                return;
            }
            switch (requestCode) {
                /**
                 * 选择拍照成功的时候的处理
                 */
                case SELECT_PIC_BY_TACK_PHOTO: {

                    /** 从返回的data中取出拍照保存的图片路径 */
                    mPhotoUri = data.getStringExtra("path");
                    if (mPhotoUri == null) {
                        Toast.makeText(mContext, "照片返回失败，请重试或检查存储权限", Toast.LENGTH_LONG).show();
                        AppLog.umeng(mContext, "照片不存在11");
                        return;
                    }
                    // When the file is missing, the slot keeps its previous value, so an earlier
                    // photo for the same slot is still the one uploaded.
                    File file = new File(mPhotoUri);
                    if (file.exists()) {
                        Map<String, String> map = new HashMap<>();
                        map.put("path", mPhotoUri);

                        // For example, takePicFore sets type 3, so the map becomes {path,
                        // name=cardpositive.jpg} and is stored in mList slot 3.
                        if (type == type_0) {
                            map.put("name", "hand.jpg");
                        } else if (type == type_1) {
                            map.put("name", "positive.jpg");
                        } else if (type == type_2) {
                            map.put("name", "reverse.jpg");
                        } else if (type == type_3) {
                            map.put("name", "cardpositive.jpg");
                        } else if (type == type_4) {
                            map.put("name", "cardreverse.jpg");
                        } else if (type == type_5) {
                            map.put("name", "businesslicense.jpg");
                        }
                        mList.set(type, map);
                        Log.e("tgh", map.get("path") + "upload= before ===-----size-----="+file.length());
                    } else {
                        Toast.makeText(mContext, "文件不存在", Toast.LENGTH_LONG).show();
                    }

                    // The thumbnail is decoded from the path whether or not the existence check
                    // passed. A null bitmap leaves the preview unchanged.
                    Bitmap bitmap = ImageUtil.getLocalThumbImg(mPhotoUri, 320f, 640f, "jpg");//因为拍的照片尺寸会变大，为了展示就压缩一下

                    if (bitmap != null) {
                        if (type == type_0) {
                            mphoto_one.setImageBitmap(bitmap);
                        } else if (type == type_1) {
                            mphoto_two.setImageBitmap(bitmap);
                        } else if (type == type_2) {
                            mphoto_three.setImageBitmap(bitmap);
                        } else if (type == type_3) {
                            mphoto_fore.setImageBitmap(bitmap);
                        } else if (type == type_4) {
                            mphoto_five.setImageBitmap(bitmap);
                        } else if (type == type_5) {
                            mphoto_six.setImageBitmap(bitmap);
                        }
                    }

                    break;
                }
            }
        }
    }

    /**
     * 在新线程中上传图片
     */
    public void getJson() {
        // Starts a thread whose only work is a single call to upLoadPic.
        new Thread(new Runnable() {
            @Override
            public void run() {
                upLoadPic();
            }
        }).start();
    }

    /**
     * 显示大图
     *
     * @param index
     */
    private void showBigPhoto(View view, int index) {

        // 查看大图
        if (mList.size() > index && mList.get(index) != null) {
            // Reached only when the slot holds a map, so BitPhoto can read "path" without a null
            // check. Tapping an empty thumbnail does nothing.
            BitPhoto(view, index);
        }
    }


    /**
     * 查看大图
     */
    private void BitPhoto(View view, int index) {
        Map<String, String> map = mList.get(index);
        String uriPath = map.get("path");
        // The cast holds because mContext is this activity. The popup gets the full file path, not
        // the scaled thumbnail.
        ShowPhotoPopup photoPopup = new ShowPhotoPopup((Activity) mContext, uriPath);
        photoPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 图片未上传时先上传图片，已上传则直接提交实名认证信息
     */
    private void upLoadPic() {
        // isUpload stays false until HttpMultipart gets retCode 0. After that, a retry following a
        // failed details submission skips the photo upload and calls requestSend directly.
        if (!isUpload) {

            // Slots 0 to 4 are required and slot 5 is optional; the first empty required slot
            // shows info_complete_photo and stops. For example, with slots 0–3 and 5 filled but
            // slot 4 empty, the loop returns at i = 4.
            for (int i = 0; i < mList.size(); i++) {
                Map<String, String> maPar = mList.get(i);
                /**
                 * 除第六张外的照片都必须拍摄
                 */
                if (maPar == null && i != 5) {
                    if (i != 6) {
                        AppToast.showLongText(mContext,
                                getString(R.string.info_complete_photo));
                        return;
                    }
                }
            }
            String url = "loan/upload";
            //在这里先获取绝对路径
            url = ActionOfUrl.getURL(ActionOfUrl.JsonAction.POST_URL, url);
            Map<String, String> map = new HashMap<>();
            // The only field sent is mobilePhone, taken from BuildConfig.CREATE_NAME and wrapped
            // as JSON under requestData.
            map.put("mobilePhone", BuildConfig.CREATE_NAME);

            String jsonObject = MyGson.toJson(map);
            Map<String, String> params = new HashMap<>();
            params.put("requestData", jsonObject);
            // Working on a new list means removing slot 5 and appending params leave mList
            // unchanged.
            ArrayList<Map<String, String>> list = new ArrayList<>();
            list.addAll(mList);

            // Removal happens before the append, so index 5 still means the sixth photo. Example:
            // with five photos and no sixth, the list drops to five maps and params makes six
            // entries; with a sixth photo it ends with seven.
            if (list.get(5) == null) {
                list.remove(5);
            }
            //请求参数放在列表最后
            list.add(list.size(), params);
            // The photo maps and the params map travel in one list, with "file" as the file
            // parameter. The reply arrives in HttpMultipart.handleResult.
            HttpMultipart post = new HttpMultipart(mContext, list, url, "file");
            post.execute();
            return;
        }
        requestSend(NEXT_CODE);

    }

    /**
     * Set to true only in HttpMultipart.handleResult after retCode 0, and never set back to false
     * in this class.
     */
    private boolean isUpload = false; //图片是否上传成功
    /**
     * 图片上传的类
     */

    public class HttpMultipart extends HttpMultipartPost {

        public HttpMultipart(Context context, List<Map<String, String>> nameValuePairs, String url,
                             String fileParam) {
            super(context, nameValuePairs, url, fileParam);

        }

        /**
         * Null and empty results both show upload_photo_fail, and a parse that yields null shows
         * nothing. On retCode 0, requestSend starts before isUpload is set. Any other code shows
         * the server's retMessage and leaves isUpload false, so the next finish uploads the photos
         * again.
         */
        @Override
        protected void handleResult(String result) {

            if ("".equals(result) || result == null) {
                AppToast.showLongText(mContext, getString(R.string.upload_photo_fail));
            } else {
                UploadFilesResponseDTO responseDTO = (UploadFilesResponseDTO) MyGson.fromJson(mContext, result, UploadFilesResponseDTO.class);

                if (null != responseDTO) {

                    int retCode = responseDTO.getRetCode();
                    if (retCode == 0) {
                        requestSend(NEXT_CODE);//提交实名认证信息

                        isUpload = true;
                    } else {
                        AppLog.umeng(mContext, "认证图片上传失败"+responseDTO.getRetMessage());
                        AppToast.showLongText(mContext, responseDTO.getRetMessage());
                    }
                }
            }

        }

    }

    /**
     * 实名认证代码
     */

    private void requestSend(int type) {
        // The type parameter hides the photo-slot field of the same name. Here it carries the
        // NEXT_CODE value that NetContent uses to choose how to handle the reply.
        String url = "pmsMerchantInfoAction/saveRealNameAuthenticationInformation.action";
        RealNameAuthenticationUploadFilesRequestDTO requestDTO = new RealNameAuthenticationUploadFilesRequestDTO();
        // Every form value comes from an extra of the Intent that started this activity, under the
        // keys shown (for example "emil" for the email and "pro" for the province). A missing
        // extra leaves that field null.
        requestDTO.setCrpIdNo(getIntent().getStringExtra("idcard"));
        requestDTO.setShortName(getIntent().getStringExtra("name"));
        requestDTO.setMerc_name(getIntent().getStringExtra("merc_name"));
        requestDTO.setCrpIdTyp(getIntent().getStringExtra("idtype"));
        requestDTO.setEmail(getIntent().getStringExtra("emil"));
        requestDTO.setProvinceId(getIntent().getStringExtra("pro"));
        requestDTO.setCityId(getIntent().getStringExtra("city_id"));
        requestDTO.setCreditCard(getIntent().getStringExtra("credit_card"));
        requestDTO.setHeadquartersName(getIntent().getStringExtra("bank_name"));
        requestDTO.setBankCode(getIntent().getStringExtra("bank_code"));
        requestDTO.setBankCardNumber(getIntent().getStringExtra("card_num"));
        requestDTO.setBankPhone(getIntent().getStringExtra("bankPhone"));
        //当前的经纬度address
        InitApplication initApplication = InitApplication.getInstance();
        // Without a latitude the user gets a toast and no request is made. isUpload stays true in
        // that case, so the next finish retries only this step.
        if (initApplication.getLatitude() == null) {//没有获取到定位信息
            AppToast.showLongText(mContext,"获取位置失败，获取位置权限被禁止，请在手机设置或应用授权管理中打开");
        }else{
            requestDTO.setBdlat(initApplication.getLatitude());
            requestDTO.setBdlng(initApplication.getLongitude());
            requestDTO.setAddress(initApplication.getAddr());

            //检查Json串拼接对不对
            String sub = MyGson.toJson(requestDTO);
            AppLog.i("认证请求：", sub);
            Map<String, String> mapParams = new HashMap<>();
            mapParams.put("requestData", sub);

            // NetContent receives mHandler, whose messages control the progress dialog and toasts,
            // and uses the url as its single argument.
            new NetContent(mHandler, type, mapParams).execute(url);
        }

    }
    // 耗时的逻辑判断处理放在NetAsyncTask中执行，然后返回结果给handleResult(提交过程)
    public class NetContent extends NetAsyncTask {
        /**
         * Holds the raw response from handleNetworkProcess so that handleResult, which takes no
         * argument, can read it.
         */
        private String result;
        /**
         * The constructor replaces the default 1, and handleResult acts only when the value equals
         * NEXT_CODE.
         */
        private int mType = 1;
        private Map<String, String> mParams;

        public NetContent(Handler handler, int type, Map<String, String> params) {
            super(handler);
            mParams = params;
            this.mType = type;
            setDialogId(1);
        }

        /*
         * 开始执行数据加载的工作
         */
        @Override
        protected void handlePreExecute() {

        }

        /*
         * 处理耗时逻辑，在后台执行
         */
        @Override
        protected String handleNetworkProcess(String... arg0) throws Exception {
            /** get请求的方式 */
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, arg0[0], mParams);

            // The returned "0" or "1" only signals whether any response arrived. handleResult here
            // reads the result field, not this string.
            if (result != null)
                return "0";
            else
                return "1";// 出现错误时调用
        }

        /*
         * 处理返回的结果
         */
        @Override
        protected void handleResult() {
            // A null or empty response is dropped here without a message.
            if (null != result && !"".equals(result)) {
                switch (mType) {
                    case NEXT_CODE: {//实名认证信息数据传送完毕
                        AppLog.i(TAG, "实名认证：" + result);
                        //获取相应
                        RealNameAuthenticationUploadFilesResponseDTO responseDTO = (RealNameAuthenticationUploadFilesResponseDTO) MyGson.fromJson(mContext, result, RealNameAuthenticationUploadFilesResponseDTO.class);
                        if(responseDTO!=null){
                            int codeCode = responseDTO.getRetCode();
                            // On retCode 0 the merchant id is stored in the static
                            // BuildConfig.MERC_ID. AuthenticatingActivity then receives name,
                            // idcard, and the card number under the key "banknun", and this
                            // activity is not finished.
                            if(codeCode==0){
                                BuildConfig.MERC_ID = responseDTO.getMercId();
                                AppToast.showLongText(mContext, getString(R.string.upload_photo));


                                // 跳转到正在认证界面
                                Intent intent = new Intent(mContext,
                                        com.tallanex.ytmpos.activity.AuthenticatingActivity.class);
                                intent.putExtra("name", getIntent().getStringExtra("name"));
                                intent.putExtra("idcard", getIntent().getStringExtra("idcard"));
                                intent.putExtra("banknun", getIntent().getStringExtra("card_num"));
                                startActivity(intent);
                            }else {
                                // Any non-zero code shows the server's message. A later finish
                                // skips the photo upload because isUpload is already true.
                                AppToast.showLongText(mContext, responseDTO.getRetMessage());
                            }
                        }



                        break;
                    }
                }


            }
        }



    }
}
