/*
 * Empty subclass; all behavior is inherited from WXCallbackActivity.
 */
package com.tallanex.ytmpos.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {


}
