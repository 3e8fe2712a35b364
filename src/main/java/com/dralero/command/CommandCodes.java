/*
 * Holds the two-byte command codes sent to the reader, with the first byte giving the group and
 * the second the code within it, plus a map from some codes to integer positions. Callers must
 * pass these exact arrays, because BluetoothCommander.completePending and cmdCodeIndex both match
 * arrays by reference rather than by content. The fields are public and, apart from those in group
 * 2, not final, so reassigning one would stop those matches.
 */
package com.dralero.command;

import java.util.HashMap;
import java.util.Map;

/**
 * 交易指令码存放类
 */
public class CommandCodes {

	/**
	 * Group 0 codes have no description here; cmdGroup0Code1 is the only one placed in
	 * cmdCodeIndex, with position 7.
	 */
	public static byte[] cmdGroup0Code1 = new byte[] { 0x00, 0x01 };
	public static byte[] cmdGroup0Code2 = new byte[] { 0x00, 0x02 };

	// 一、连接管理
	// 1.1 获取设备信息
	public static byte[] cmdGroup1Code1 = new byte[] { 0x01, 0x01 };

	// 1.2 握手指令
	public static byte[] cmdGroup1Code2 = new byte[] { 0x01, 0x02 };

	// 1.3 签到指令
	public static byte[] cmdGroup1Code3 = new byte[] { 0x01, 0x03 };

	// 1.4 软件锁机关闭指令
	public static byte[] cmdGroup1Code4 = new byte[] { 0x01, 0x04 };

	// 1.5 工作密钥更新指令(mpos只接收终端下载的工作密钥)
	public static byte[] cmdGroup1Code5 = new byte[] { 0x01, 0x05 };
	
	
	// 1.7 设置终端密码
	public static byte[] cmdGroup1Code7 = new byte[] { 0x01, 0x07 };
	
	// 1.8 验证终端密码
	public static byte[] cmdGroup1Code8 = new byte[] { 0x01, 0x08 };
	
	// 1.9 mopt获取串号指令
	public static byte[] cmdGroup1Code9 = new byte[] { 0x01, 0x09 };
	
	// 1.10 获取mpos的mac
	public static byte[] cmdGroup1Code10 = new byte[] { 0x01, 0x0A};
	
	// 1.11 获取后台服务crl
	public static byte[] cmdGroup1Code11 = new byte[] { 0x01, 0x0B};
	
	// 1.12 获取后台服务acl
	public static byte[] cmdGroup1Code12 = new byte[] { 0x01, 0x0C};

	// 二、设备操作
	// 2.1 读PIN指令
	public static byte[] cmdGroup2Code1 = new byte[] { 0x02, 0x01 };

	// 2.2 读MSR指令
	public static byte[] cmdGroup2Code2 = new byte[] { 0x02, 0x02 };

	// 2.3 读EMV(IC)卡指令
	public static byte[] cmdGroup2Code3 = new byte[] { 0x02, 0x03 };

	// 2.4 读RF卡指令
	public static byte[] cmdGroup2Code4 = new byte[] { 0x02, 0x04 };

	// 2.5 关闭PIN键盘指令
	public static byte[] cmdGroup2Code5 = new byte[] { 0x02, 0x05 };

	// 2.6 mPOS放弃读卡
	public static final byte[] cmdGroup2Code6 = new byte[] { 0x02, 0x06 };
	
	// 2.7 关闭读卡
	public static final byte[] cmdGroup2Code7 = new byte[] { 0x02, 0x07 };
	
	// 2.8 mPOS更新aid/公钥
	public static final byte[] cmdGroup2Code8 = new byte[] { 0x02, 0x08 };

	// 2.9 mPOS取消交易指令
	public static final byte[] cmdGroup2Code9 = new byte[] { 0x02, 0x09 };
	
	// 2.10 mPOS接收PC端下载指令
	public static final byte[] cmdGroup2Code10 = new byte[] { 0x02, 0x0A};

	// 三、金融交易
	// 3.1 交易授权请求指令(通知消费类业务信息)
	public static byte[] cmdGroup3Code1 = new byte[] { 0x03, 0x01 };

	// 3.2 IC卡数据完整性验证指令
	public static byte[] cmdGroup3Code2 = new byte[] { 0x03, 0x02 };

	// 3.3 IC卡处理结果通知
	public static byte[] cmdGroup3Code3 = new byte[] { 0x03, 0x03 };

	// 3.4 发送后台处理结果指令
	public static byte[] cmdGroup3Code4 = new byte[] { 0x03, 0x04 };

	// 3.5 主动上报mPOS刷卡信息
	public static byte[] cmdGroup3Code5 = new byte[] { 0x03, 0x05 };

	// 四、电子签名
	// 4.1 电子签名处理指令
	public static byte[] cmdGroup4Code1 = new byte[] { 0x04, 0x01 };

	// 4.2 电子签名状态通知
	public static byte[] cmdGroup4Code2 = new byte[] { 0x04, 0x02 };

	// 4.3 回显签名指令
	public static byte[] cmdGroup4Code3 = new byte[] { 0x04, 0x03 };

	// 4.4 发送电子签名数据指令
	public static byte[] cmdGroup4Code4 = new byte[] { 0x04, 0x04 };

	// 4.5 mPOS放弃电子签名
	public static byte[] cmdGroup4Code5 = new byte[] { 0x04, 0x05 };

	// 4.6 发送电子签名处理结果指令
	public static byte[] cmdGroup4Code6 = new byte[] { 0x04, 0x06 };

	// 4.7 主动上报mPOS电子签名
	public static byte[] cmdGroup4Code7 = new byte[] { 0x04, 0x07 };

	// 7.1 TERMINATE BT GROUP:群组号=0x07
	public static byte[] cmdGroup7Code1 = new byte[] { 0x07, 0x01 };

	// 定义命令所在队列的位置
	public static Map<byte[], Integer> cmdCodeIndex = new HashMap<byte[], Integer>() {
		{
			// Entries are added in an instance initializer of an anonymous HashMap subclass.
			// byte[] keeps Object hashCode and equals, so get(new byte[]{0x01, 0x01}) returns null
			// while get(cmdGroup1Code1) returns 1. Static fields initialize in source order, so
			// only the arrays declared above this map exist yet; a group 5 code referenced here
			// would be null.
			put(cmdGroup1Code1, 1);
			put(cmdGroup1Code4, 4);
			put(cmdGroup1Code5, 5);
			put(cmdGroup0Code1, 7);
			// Group 3 codes 1 to 3 map to 21 to 23 and group 4 codes 1 to 3 map to 31 to 33, with
			// the last digit being the code number.
			put(cmdGroup3Code1, 21);
			put(cmdGroup3Code2, 22);
			put(cmdGroup3Code3, 23);
			put(cmdGroup4Code1, 31);
			put(cmdGroup4Code2, 32);
			// Only the ten codes above have entries; any other array, including every group 2, 5
			// and 7 code, gets null from get.
			put(cmdGroup4Code3, 33);
		}
	};

	// 5.1 握手指令
	public static byte[] cmdGroup5Code1 = new byte[] { 0x05, 0x01 };

	// 5.2 获取设备信息
	public static byte[] cmdGroup5Code2 = new byte[] { 0x05, 0x02 };

	// 5.3 软件锁机关闭指令
	public static byte[] cmdGroup5Code3 = new byte[] { 0x05, 0x03 };

	// 5.4 工作密钥更新指令(mpos只接收终端下载的工作密钥)
	public static byte[] cmdGroup5Code4 = new byte[] { 0x05, 0x04 };

	// 5.5 设置终端密码
	public static byte[] cmdGroup5Code5 = new byte[] { 0x05, 0x05 };

	// 5.6 验证终端密码
	public static byte[] cmdGroup5Code6 = new byte[] { 0x05, 0x06 };

	// 5.7 mpos获取串号指令
	public static byte[] cmdGroup5Code7 = new byte[] { 0x05, 0x07 };

	// 5.8 获取mpos的mac
	public static byte[] cmdGroup5Code8 = new byte[] { 0x05, 0x08 };

	// 5.9 获取后台服务crl
	public static byte[] cmdGroup5Code9 = new byte[] { 0x05, 0x09 };

	// 5.10 获取后台服务acl
	public static byte[] cmdGroup5Code10 = new byte[] { 0x05, 0x0A };

	// 5.11 读PIN指令
	public static byte[] cmdGroup5Code11 = new byte[] { 0x05, 0x0B };
	
	// 5.12 关闭PIN键盘指令
	public static byte[] cmdGroup5Code12 = new byte[] { 0x05, 0x0C };
	
}
