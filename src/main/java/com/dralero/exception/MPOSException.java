/*
 * Exception carrying a one-byte error code and a Chinese description. The (int type, byte errCode)
 * constructor picks the description from one of five static maps by type, and falls back to a
 * per-group default when the code has no entry; the (byte, String) constructor takes the message
 * as given. The maps are filled once in the static block. commErrCode is created at its
 * declaration, which runs before that block because static initializers execute in source order.
 */
package com.dralero.exception;

import java.util.HashMap;

public class MPOSException extends Exception {

	private static final long serialVersionUID = 1L;
	/** 需上抛的异常码：通讯异常 */
	public static final int COMM_EXCEPTION = 1;
	/** 需上抛的异常码：SDK执行异常 */
	public static final int SDK_EXCEPTION = 3;
	/** 需上抛的异常码：interactor执行异常 */
	public static final int CMD_EXCEPTION = 2;
	/** 上抛的异常码：读卡异常 */
	public static final int CARD_READER_EXCEPTION = 4;
	/** 上抛的异常码：PIN键盘异常 */
	public static final int INPUT_PIN_EXCEPTION = 5;
	/** 通讯执行异常 */

	public static final byte COMM_ERR_CODE_UNRECOGNIZABLE_PACKAGE_TP = 17;
	/**
	 * Communication codes run from 17 to 21; COMM_ERR_CODE_COMM has no entry in commErrCode, so it
	 * gets the communication default.
	 */
	public static final byte COMM_ERR_CODE_LRC_VERIFY_FAIL = 18;
	public static final byte COMM_ERR_CODE_PACKAGE_SN_REPEAT = 19;
	public static final byte COMM_ERR_CODE_UNRECOGNIZABLE_CMD = 20;
	public static final byte COMM_ERR_CODE_COMM = 21;

	/** SDK执行异常 */
	public static final byte SDK_ERR_CODE_NULLPOINTEREXCEPTION = 33;
	public static final byte SDK_ERR_CODE_ARRAYINDEXOUTOFBOUNDSEXCEPTION = 34;
	public static final byte SDK_ERR_CODE_UNSUPPORTEDENCODINGEXCEPTION = 35;
	public static final byte SDK_ERR_CODE_OTHER = 36;

	/** mPOS指令操作异常 */
	public static final byte CMD_ERR_CODE_TMK_INEXISTENCE = 1;
	/**
	 * Command codes run from 1 to 15 and each has a description; the groups use separate ranges
	 * (17 to 21, 33 to 36, 49 to 52, 65 to 66), yet the map is chosen by type, not by range.
	 */
	public static final byte CMD_ERR_CODE_WK_INEXISTENCE = 2;
	public static final byte CMD_ERR_CODE_CV_INVALID = 3;
	public static final byte CMD_ERR_CODE_PARAMS_INVALID = 4;
	public static final byte CMD_ERR_CODE_VARLEN_INVALID = 5;
	public static final byte CMD_ERR_CODE_FRAMEFMT_INVALID = 6;
	public static final byte CMD_ERR_CODE_EXECUTION_FAIL = 7;
	public static final byte CMD_ERR_CODE_DB_FAIL = 8;
	public static final byte CMD_ERR_CODE_PRINTER_UNAVAILABLE = 9;
	public static final byte CMD_ERR_CODE_UNKNOWN_CMD = 10;
	public static final byte CMD_ERR_CODE_LRC_VERIFY_FAIL = 11;
	public static final byte CMD_ERR_CODE_TIMEOUT = 12;
	public static final byte CMD_ERR_CODE_OTHER = 13;
	/** 终端锁异常 */
	public static final byte CMD_ERR_CODE_TERMINAL_LOCKED = 14;
	/** 设备不支持该参数 */
	public static final byte CMD_ERR_CODE_PARAMS_UNSUPPORT = 15;

	/** 读卡异常 */
	public static final byte CARD_READER_ERR_CODE_FAIL = 49;
	public static final byte CARD_READER_ERR_CODE_ENCRYPT_FAIL = 50;
	public static final byte CARD_READER_ERR_CODE_TIMEOUT = 51;
	public static final byte CARD_READER_ERR_CODE_GIVE_UP = 52;

	/** PIN键盘操作异常 */
	public static final byte INPUTPIN_ERR_CODE_TIMEOUT = 65;
	/**
	 * Codes 65 and 66 are the only entries in inputPinErrCode.
	 */
	public static final byte INPUTPIN_ERR_CODE_GIVE_UP = 66;

	/** 错误码 */
	private byte errCode;
	/** 存放通讯异常描述 */
	private static HashMap<Byte, String> commErrCode = new HashMap<Byte, String>();
	/** 存放SDK异常描述 */
	private static HashMap<Byte, String> sdkErrCode;
	/** 存放MPOS指令操作异常描述 */
	private static HashMap<Byte, String> cmdErrCode;
	/** 存放PIN键盘操作异常描述 */
	private static HashMap<Byte, String> inputPinErrCode;
	/** 存放读卡异常描述 */
	private static HashMap<Byte, String> cardReaderErrCode;
	static {

		// Byte constants are boxed to Byte keys here and in getErrDescription, so lookups match by
		// value.
		commErrCode.put(COMM_ERR_CODE_UNRECOGNIZABLE_PACKAGE_TP, "不可识别的包类型");
		commErrCode.put(COMM_ERR_CODE_LRC_VERIFY_FAIL, "校验和错误");
		commErrCode.put(COMM_ERR_CODE_PACKAGE_SN_REPEAT, "包序号重复");
		commErrCode.put(COMM_ERR_CODE_UNRECOGNIZABLE_CMD, "不识别的指令");

		sdkErrCode = new HashMap<Byte, String>();
		sdkErrCode.put(SDK_ERR_CODE_NULLPOINTEREXCEPTION, "空指针异常");
		sdkErrCode.put(SDK_ERR_CODE_ARRAYINDEXOUTOFBOUNDSEXCEPTION, "数组越界异常");
		sdkErrCode.put(SDK_ERR_CODE_UNSUPPORTEDENCODINGEXCEPTION, "字符转码异常");
		sdkErrCode.put(SDK_ERR_CODE_OTHER, "SDK其他执行异常");

		cmdErrCode = new HashMap<Byte, String>();
		cmdErrCode.put(CMD_ERR_CODE_TMK_INEXISTENCE, "主密钥不存在");
		cmdErrCode.put(CMD_ERR_CODE_WK_INEXISTENCE, "工作密钥不存在");
		cmdErrCode.put(CMD_ERR_CODE_CV_INVALID, "CHECKVALUE错误");
		cmdErrCode.put(CMD_ERR_CODE_PARAMS_INVALID, "参数错误");
		cmdErrCode.put(CMD_ERR_CODE_VARLEN_INVALID, "可变数据域长度错误");
		cmdErrCode.put(CMD_ERR_CODE_FRAMEFMT_INVALID, "帧格式错误");
		cmdErrCode.put(CMD_ERR_CODE_EXECUTION_FAIL, "执行异常");
		cmdErrCode.put(CMD_ERR_CODE_DB_FAIL, "数据库操作失败");
		cmdErrCode.put(CMD_ERR_CODE_PRINTER_UNAVAILABLE, "无打印机");
		cmdErrCode.put(CMD_ERR_CODE_UNKNOWN_CMD, "未知指令");
		cmdErrCode.put(CMD_ERR_CODE_LRC_VERIFY_FAIL, "LRC校验失败");
		cmdErrCode.put(CMD_ERR_CODE_TIMEOUT, "交易超时");
		cmdErrCode.put(CMD_ERR_CODE_OTHER, "其它异常");
		cmdErrCode.put(CMD_ERR_CODE_PARAMS_UNSUPPORT, "暂不支持该参数");
		cmdErrCode.put(CMD_ERR_CODE_TERMINAL_LOCKED, "终端锁机");

		inputPinErrCode = new HashMap<Byte, String>();
		inputPinErrCode.put(INPUTPIN_ERR_CODE_TIMEOUT, "输密超时");
		inputPinErrCode.put(INPUTPIN_ERR_CODE_GIVE_UP, "mPOS取消输密");

		cardReaderErrCode = new HashMap<Byte, String>();
		cardReaderErrCode.put(CARD_READER_ERR_CODE_FAIL, "读卡失败");
		cardReaderErrCode.put(CARD_READER_ERR_CODE_ENCRYPT_FAIL, "读卡成功，加密失败");
		cardReaderErrCode.put(CARD_READER_ERR_CODE_TIMEOUT, "读卡超时");
		cardReaderErrCode.put(CARD_READER_ERR_CODE_GIVE_UP, "mPOS取消读卡");

	}

	/**
	 * super must be called first, so the description comes from a static method rather than from
	 * instance state.
	 */
	public MPOSException(int type, byte errCode) {
		super(getErrDescription(type, errCode));
		this.errCode = errCode;

	}

	/**
	 * Skips the maps entirely; errMsg becomes getMessage unchanged, and no type is recorded.
	 */
	public MPOSException(byte errCode, String errMsg) {
		super(errMsg);
		this.errCode = errCode;
	}

	/**
	 * Returns the byte given to either constructor, whether or not a description was found.
	 */
	public byte getErrCode() {
		return errCode;
	}

	/**
	 * Never returns null. Types 1, 3, 4 and 5 pick their own map; every other int, CMD_EXCEPTION 2
	 * included, falls through to cmdErrCode. Example: type 4 with code 51 finds the card-timeout
	 * text, type 4 with code 7 finds nothing and gets the card default, and type 99 with code 7
	 * gets the command execution text.
	 */
	private static String getErrDescription(int type, byte errCode) {
		String errDescription = null;
		if (type == INPUT_PIN_EXCEPTION) {
			errDescription = inputPinErrCode.get(errCode);
			if (errDescription == null) {
				errDescription = "其他输密错误";
			}
		} else if (type == CARD_READER_EXCEPTION) {
			errDescription = cardReaderErrCode.get(errCode);
			if (errDescription == null) {
				errDescription = "其他读卡错误";
			}

		} else if (type == COMM_EXCEPTION) {
			errDescription = commErrCode.get(errCode);
			if (errDescription == null) {
				errDescription = "其他通讯错误";
			}
		} else if (type == SDK_EXCEPTION) {
			errDescription = sdkErrCode.get(errCode);
			if (errDescription == null) {
				errDescription = "其他执行异常";
			}
		} else {
			errDescription = cmdErrCode.get(errCode);
			if (errDescription == null) {
				errDescription = "其他指令操作错误";
			}
		}
		return errDescription;
	}

}
