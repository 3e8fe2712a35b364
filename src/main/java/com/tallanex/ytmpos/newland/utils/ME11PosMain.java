package com.tallanex.ytmpos.newland.utils;

/**
 * 访问Pos机的几个结果标志的类  没有其他作用
 * 
 * @ClassName: ME11PosMain
 * 
 */
public class ME11PosMain {

	public final static int POS_BIND_CODE = 1;// 绑定pos机的标志
	public final static int SIGN_IN_CODE = 2; // 签到的成功标志
	public final static int WORKKEY_SUCCESS = 3; // 签到成功同步workkey标志
	public final static int CARD_BALANCE = 4; // 刷卡交易

}
