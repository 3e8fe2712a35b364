/*
 * Lets the user photograph or pick a product picture, crop it square, and submit it with a name,
 * price and description. Clicking the picture opens a SelectPopWindow whose items start the camera
 * or the gallery, both results go through startPhotoZoom into a crop, and the cropped bitmap lands
 * in photo. Save checks the fields and the optional price limit from the launching intent, then
 * uploadPic sends the picture with HttpMultiPart, whose success handler calls addGoods to send the
 * product with NetContent. NetContent finishes the activity with RESULT_OK when the server returns
 * retCode 0. The isUpload flag, shared by these steps, lets a retry after a failed submit skip the
 * upload.
 */
package com.tallanex.ytmpos.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.AddProductRequestDTO;
import com.tallanex.ytmpos.jsondto.AddProductResponseDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.UploadFilesResponseDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.HttpMultipartPost;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppLog;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.ImageUtil;
import com.tallanex.ytmpos.widget.SelectPopWindow;
import com.tallanex.ytmpos.widget.TopBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加商品的时候要调用。
 */
public class AddGoodsActivity extends BaseActivity {

    /**
     * These fields are filled by the generated ViewInjector when onCreate calls
     * ButterKnife.inject, so their names and types must match what it assigns.
     */
    @InjectView(R.id.topbar)
    TopBarView mTopBar;

    @InjectView(R.id.goods_pic)
    ImageView mGoods_pic;

    @InjectView(R.id.edt_goods_name)
    EditText mEdt_goods_name;

    @InjectView(R.id.edt_goods_price)
    EditText mEdt_goods_price;

    @InjectView(R.id.edt_goods_describe)
    EditText mEdt_goods_describe;

    @InjectView(R.id.limit_money)
    TextView limit_money;

    @InjectView(R.id.saveBtn)
    Button mSaveBtn;

    /**
     * Passed to NetContent as its type, and NetContent's handleResult only parses the response for
     * this value.
     */
    private static final int ADD_GOODS_INFO_CODE = 0x01;
    /**
     * Created on the first picture click and reused for later clicks.
     */
    private SelectPopWindow mPopWindow;
    private String goodsName;    //商品的名字
    private String goodsPrice; //商品的价格
    private String goodDescribe;  //商品的描述
    /**
     * Taken from the "priceLimit" intent extra and stays null when the launcher does not pass it;
     * save parses it as a double.
     */
    private String priceLimit;//本交易的最大交易限额
    /**
     * The cropped bitmap from the crop result; it stays null until a crop returns, and uploadPic
     * refuses to continue while it is null.
     */
    private Bitmap photo;
    /**
     * The camera writes to this URI, and the camera result is handled by reading it back here
     * instead of from the result intent.
     */
    private Uri mOriginUri;
    /**
     * Set once the picture upload succeeds, so a later save skips the upload and submits the
     * product directly. A failed upload response or a newly set picture sets it back to false.
     */
    private boolean isUpload = false;

    private Context mContext = this;
    /**
     * NetContent receives this handler through its superclass constructor; the messages show or
     * dismiss the progress dialog, or show a long toast from msg.arg1.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.id.ui_show_dialog:
                    if (mContext != null) {
                        HProgress.show(mContext, null);
                    }
                    break;
                case R.id.ui_dismiss_dialog:
                    HProgress.dismiss();
                    break;

                case R.id.ui_show_text:
                    if (mContext != null) {
                        AppToast.showLongText(mContext, msg.arg1);
                    }
                    break;
            }
        }

        ;
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, since inject looks the views up in it.
        setContentView(R.layout.activity_add_goods);
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        InitApplication.getInstance().addActivity(this);

        mTopBar.setLeftVisible(true);
        mTopBar.setTitle(getResources().getString(R.string.add_goods));

        // 设置价格输入框的小数格式
        FormatTools.setPricePoint(mEdt_goods_price);

        // Without the extra, no limit text is shown and save applies neither the maximum nor the
        // minimum price check.
        priceLimit = getIntent().getStringExtra("priceLimit");
        if (priceLimit != null) {
            limit_money.setText("单品价格不超过" + priceLimit + "元");
        }

    }

    /**
     * 选择图片的点击的响应事件
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // The popup is closed first so it does not stay over the camera or gallery screen.
        public void onClick(View v) {
            if (mPopWindow != null) {
                mPopWindow.dismiss();
            }
            switch (v.getId()) {
                case R.id.take_pic:
                    //拍照
                    Intent take_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The same file name is used each time, so a new capture overwrites the
                    // previous one.
                    File file = new File(Environment.getExternalStorageDirectory(), "goods_pic.jpg");
                    //Android 7.0的调用相机
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mOriginUri = FileProvider.getUriForFile(AddGoodsActivity.this, "com.tallanex.ytmpos.installapkdemo", file);
                    } else {
                        mOriginUri = Uri.fromFile(file);
                    }
                    take_intent.putExtra(MediaStore.EXTRA_OUTPUT, mOriginUri);
                    // Request codes: 1 is the gallery, 2 the camera and 3 the crop, and
                    // onActivityResult dispatches on them.
                    startActivityForResult(take_intent, 2);
                    break;
                case R.id.select_pic:
                    //选择图片
                    Intent select_intent = new Intent(Intent.ACTION_PICK, null);
                    select_intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(select_intent, 1);
                    break;
                default:
                    break;
            }
        }

    };


    /**
     * 拍照回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                //选择图片
                if (data != null) {
                    startPhotoZoom(data.getData());
                }
                break;
            case 2:
                //拍照
                if (resultCode != 0)
                    startPhotoZoom(mOriginUri);
                break;
            case 3:
                //裁剪后返回的图片
                if (resultCode != 0) {
                    if (data != null) {
                        setPicToView(data);
                    }
                }
                break;
        }

        // The parent is called after the picture handling for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 处理照片
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        //裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        //Android 7.0及以上授予读取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The crop app needs this grant to read a content URI from FileProvider.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // 裁剪框的比例，1：1
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data set, the 300 by 300 cropped bitmap comes back in the result extras
        // under "data", which setPicToView reads.
        intent.putExtra("return-data", true);
        //outputX,outputY 是剪裁图片的宽高
        startActivityForResult(intent, 3);
    }

    /**
     * 将裁剪图片 显示到ImageView 上面
     *
     * @param picdata
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            photo = extras.getParcelable("data");
            mGoods_pic.setImageBitmap(photo);
            // A new picture has not been uploaded yet, so the next save uploads it again.
            isUpload = false;
        }

    }


    /**
     * 上传图片的方法，成功后再提交商品信息
     */
    private void upLoadImg(String path) {
        String url = "fileShProduct";
        // The action name is resolved to a full address by ActionOfUrl.
        url = ActionOfUrl.getURL(ActionOfUrl.JsonAction.POST_URL, url);

        // One map per file, giving its local path and a fixed upload name.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("path", path);
        map.put("name", "goods_pic.jpg");
        list.add(map);
        // The upload runs asynchronously, and its outcome is handled in
        // HttpMultiPart.handleResult.
        HttpMultiPart post = new HttpMultiPart(this, list, url);
        post.execute();
    }

    /**
     * 添加商品
     */
    private void addGoods(int type) {
        // The request uses the name, price and description that save last read, with a fixed unit,
        // sent as JSON in the single "requestData" parameter.
        String url = "myShopAction/addProduct.action";
        AddProductRequestDTO requestDTO = new AddProductRequestDTO();
        requestDTO.setName(goodsName);
        requestDTO.setPrice(goodsPrice);
        requestDTO.setDescribe(goodDescribe);
        requestDTO.setUnit("件");
        String jsondata = MyGson.toJson(requestDTO);

        Map<String, String> params = new HashMap<>();
        params.put("requestData", jsondata);
        new NetContent(mHandler, type, params).execute(url);
    }

    /**
     * 点击拍照
     *
     * @param parent
     */

    @OnClick(R.id.goods_pic)
    public void updataImage(View parent) {
        // mContext is this activity, so the cast to Activity holds.
        if (mPopWindow == null) {
            //实例化SelectPicPopupWindow
            mPopWindow = new SelectPopWindow((Activity) mContext, itemsOnClick);
        }
        mPopWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * 点击保存按钮
     */
    @OnClick(R.id.saveBtn)
    public void save() {
        // The inputs are read again on every save, so edits made after a failed submit are sent.
        goodsName = mEdt_goods_name.getText().toString();
        goodsPrice = mEdt_goods_price.getText().toString();
        goodDescribe = mEdt_goods_describe.getText().toString();

        if ("".equals(goodsName)) {
            AppToast.showLongText(mContext, getString(R.string.input_goods_name));
        } else if ("".equals(goodsPrice)) {
            AppToast.showLongText(mContext, getString(R.string.input_goods_price));
        } else {

            //这里面要有最低的交易限额的限制
            if (priceLimit != null && !"".equals(priceLimit)) {

                if (Double.parseDouble(priceLimit) < Double.parseDouble(goodsPrice)) {
                    AppToast.showLongText(mContext, getString(R.string.max_limit_money));

                } else if (Double.parseDouble(goodsPrice) < 10) {
                    AppToast.showLongText(mContext, getString(R.string.min_limit_money));

                } else {
                    uploadPic();

                }
            } else {
                uploadPic();
            }

        }
    }

    /**
     * 提交图片和商品信息
     */
    private void uploadPic() {
        // isUpload true means the picture already went up, for instance when the product submit
        // failed, so only the product is sent.
        if (!isUpload) {
            //先上传图片
            if (photo != null) {
                ImageUtil imageUtil = new ImageUtil();
                // The bitmap is written to a file, and the upload reads it from that path.
                String path = imageUtil.createFile(photo, AddGoodsActivity.this);
                upLoadImg(path);
            } else {
                // A product cannot be saved without a picture.
                AppToast.showLongText(mContext, getString(R.string.please_take_photo));
            }

        } else {
            addGoods(ADD_GOODS_INFO_CODE);
        }
    }


    /**
     * 提交商品信息
     */
    public class NetContent extends NetAsyncTask {
        private Map<String, String> mParams;
        /**
         * Raw response text kept by handleNetworkProcess for handleResult to parse.
         */
        private String result;
        private int mType = 1;

        public NetContent(final Handler uiHandler, int type, Map<String, String> mParams) {
            super(uiHandler);
            this.mParams = mParams;
            this.mType = type;
            setDialogId(1);
        }

        @Override
        protected void handlePreExecute() {
        }

        @Override
        protected String handleNetworkProcess(String... params) throws Exception {
            // params[0] is the action path given to execute in addGoods; "0" or "1" only records
            // whether any response came back.
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, params[0], mParams);
            if (result != null) {
                return "0";
            } else {
                return "1";
            }

        }

        @Override
        protected void handleResult() {
            // A null or empty response, or one that parses to null, shows nothing; retCode 0
            // returns RESULT_OK to the caller and closes the activity, and any other code shows
            // the server's message.
            if (result != null && !"".equals(result)) {
                switch (mType) {
                    case ADD_GOODS_INFO_CODE:

                        AddProductResponseDTO responseDTO = (AddProductResponseDTO) MyGson.fromJson(mContext, result, AddProductResponseDTO.class);
                        if (responseDTO != null) {
                            int retCode = responseDTO.getRetCode();
                            if (retCode == 0) {
                                AppToast.showLongText(mContext, getString(R.string.add_success));
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                AppToast.showLongText(mContext, responseDTO.getRetMessage());
                            }
                        }
                        break;
                    default:
                        break;
                }

            }


        }
    }

    /**
     * 添加商品的时候上传图片
     */
    public class HttpMultiPart extends HttpMultipartPost {

        public HttpMultiPart(Context context, List<Map<String, String>> fileList, String requestURL) {
            super(context, fileList, requestURL);
        }


        @Override
        protected void handleResult(String result) {
            // On retCode 0 the upload chains straight into addGoods; otherwise the failure is
            // logged, shown to the user, and the next save uploads again, while an empty response
            // only shows the upload-failed text.
            if (!"".equals(result) && result != null) {
                UploadFilesResponseDTO responseDTO = (UploadFilesResponseDTO) MyGson.fromJson(mContext, result, UploadFilesResponseDTO.class);
                if (responseDTO != null) {
                    int retCode = responseDTO.getRetCode();
                    if (retCode == 0) {
                        isUpload = true;
                        addGoods(ADD_GOODS_INFO_CODE);
                    } else {
                        AppLog.umeng(mContext, "图片上传失败" + responseDTO.getRetMessage());
                        isUpload = false;   //不成功返回原值
                        AppToast.showLongText(mContext, responseDTO.getRetMessage());
                    }
                }

            } else {
                AppToast.showLongText(mContext, getString(R.string.sign_photo_fail));
            }


        }
    }
}
