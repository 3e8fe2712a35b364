/*
 * Converts request objects to JSON with Gson and passes the text through HttpEncode for sending.
 * It also reverses the process for replies: it decodes the text, parses it leniently into the
 * caller's type, then reads retCode to catch an expired session. Both methods are static and build
 * a fresh Gson and HttpEncode on every call, so calls share no state. toJson returns an empty
 * string if encoding throws. fromJson returns null when decoding yields nothing, when retCode is
 * 13, or when parsing fails before the object is built.
 */
package com.tallanex.ytmpos.jsondto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.activity.LoginActivity;
import com.tallanex.ytmpos.activity.PayByAccountActivity;
import com.tallanex.ytmpos.utils.AppLog;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.utils.HttpEncode;
import com.tallanex.ytmpos.widget.CommentTipDialog;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGson {

    /**
     * Log tag used by both methods.
     */
    static String TAG = "MyGson";

    /**
     * Gson skips null fields by default, so any DTO field left unset is absent from the request
     * JSON rather than sent as null.
     */
    public static String toJson(Object src) {

        Gson gsonquery = new Gson();
        String jsondata = gsonquery.toJson(src);
        // Only the length of the request is logged, whereas fromJson logs the full decoded reply.
        AppLog.i(TAG, "请求：" + jsondata.length());
        HttpEncode httpEncode = new HttpEncode();
        // If createEncode throws any of the caught exceptions, the trace is printed and this
        // initial value is what the caller receives.
        String encode = "";
        try {
            encode = httpEncode.createEncode(jsondata);
        } catch (InvalidKeyException e1) {
            e1.printStackTrace();
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (NoSuchPaddingException e1) {
            e1.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encode;
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(final Context context, String encode, Object classOfT) {
        HttpEncode httpEncode = new HttpEncode();
        String json = "";
        try {
            json = httpEncode.parseDecode(encode);
        } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException | IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // An empty result covers both a decode exception and a decoder that returns empty text.
        // The user sees the parse-error toast and the caller gets null.
        if ("".equals(json)) {
            AppToast.showLongText(context, context.getResources().getString(R.string.exception_parse));
            return null;
        }
        AppLog.i(TAG, "返回：" + json);
        Object o = null;
        try {
            Gson gson = new Gson();
            JsonReader reader = new JsonReader(new StringReader(json));
            // Lenient mode lets Gson accept loosely formed JSON, such as unquoted names or
            // single-quoted strings, instead of throwing.
            reader.setLenient(true);
            o = gson.fromJson(reader, (Type) classOfT);
            // The reply is parsed a second time with org.json just to read retCode. If the key is
            // missing, a JSONException shows the toast, but o is already set and is still
            // returned.
            JSONObject object = new JSONObject(json);
            int retCode = object.getInt("retCode");
            // A retCode of 13 discards the parsed object. The dialog sends the user to
            // LoginActivity when the button is pressed.
            if (retCode == 13) {
                CommentTipDialog ctd = new CommentTipDialog(context,
                        R.style.mydialog);
                ctd.show();
                ctd.setTipInfo("提示", "会话失效，请重新登录", "确定");
                ctd.setClicklistener(new CommentTipDialog.ClickListenerInterface() {

                    @Override
                    public void doClickListener() {
                        // The stored home activity is finished first, so that it is no longer on
                        // the back stack after login.
                        if (BuildConfig.HOME_CONTEXT != null) {
                            ((Activity) BuildConfig.HOME_CONTEXT).finish();
                        }
                        // Finishing the current context right after starting LoginActivity leaves
                        // the login screen as the only visible screen.
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }
                });
                // In PayByAccountActivity, a short toast is shown on top of the dialog.
                if (context instanceof PayByAccountActivity) {
                    AppToast.showShortText(context, "会话失效，请重新登录");
                }

                return null;
            }
        } catch (JSONException e) {
            AppToast.showLongText(context, context.getResources().getString(R.string.exception_parse));
        } catch (Exception e) {
            AppToast.showLongText(context, context.getResources().getString(R.string.exception_parse));
        }

        // The cast is unchecked, so a mismatch between T and classOfT only shows up as a
        // ClassCastException at the caller.
        return (T) o;
    }
}
