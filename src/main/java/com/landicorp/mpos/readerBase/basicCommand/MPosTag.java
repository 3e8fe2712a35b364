/*
 * Maps readable names to the BER-TLV tag strings, written as hex, that commands put into their
 * request map and look up in parsed replies. Tags beginning 5F, 9F or DF and the short tags such
 * as 9A are EMV-style tags. The FF tags are used by this reader's own protocol. Several names
 * share one tag string. Because requests and replies are keyed by tag, two names with the same
 * value always refer to the same entry.
 */
package com.landicorp.mpos.readerBase.basicCommand;

public class MPosTag {
	public static final String TAG_FORCE_READ_CARD_FLAG = "FF1A";
	
	public static final String TAG_BACKUP_PAN_FLAG = "FF1B";
	
	public static final String TAG_CLEAR_SCREEN_FLAG = "FF17";
	
	public static final String TAG_DISPLAY_TIMEOUT = "FF16";
	
	public static final String TAG_FORMATTED_DISPLAY_CONTENG = "FF15";
	
	public static final String TAG_FORMATTED_PAN_BLOCK = "FF18";
	
	public static final String TAG_FORMATTED_MAC_BLOCK = "FF19";

	/**
	 * DF01 is also the value of TAG_QIANFANG_TRADE_SN, so both names address the same map entry.
	 */
	public static final String TAG_KSN = "DF01";
	
	/**
	 * FF02 is also the value of TAG_SWIFT_NUM; setting both in one request leaves only the last
	 * put.
	 */
	public static final String TAG_SERIAL_NO = "FF02";
	
	public static final String TAG_PAN = "FF03";

	/**
	 * Both CalculateMac and GetTrackData always send this tag with the value "01".
	 */
	public static final String TAG_MANUFACTURER_CODE = "FF1C";
	
	public static final String TAG_CLIENT_SN = "FF76";

	/**
	 * 5F34, 5F24, 5F20 and 5F2A are two-byte tags: under BER-TLV a first byte whose low five bits
	 * are all set (0x5F is 0101 1111) signals that another tag byte follows.
	 */
	public static final String TAG_PANSERIAL = "5F34";
	
	public static final String TAG_EXPIREDATA = "5F24";
	
	public static final String TAG_MASTERKEY_KCV = "FF75";
	
	public static final String TAG_PUBKEY_MODEL = "FF7A";
	
	public static final String TAG_SWIFT_NUM = "FF02";
	
	public static final String TAG_DISPLAY_TEXT_BY_LINE_COLUMN = "FF13";
	
	public static final String TAG_MASTERKEY_INFO = "FF79";
	
	/**
	 * FF78 is shared with TAG_X509_PIN_LENGTH and TAG_QRCODE_PUBKEY, so these three names cannot
	 * carry different values in one message.
	 */
	public static final String TAG_CREATE_KEYPAIR = "FF78";
	
	public static final String TAG_X509_CERT = "FF47";
	
	public static final String TAG_X509_CERT_ID = "FF46";
	
	public static final String TAG_X509_PIN_LENGTH = "FF78";
	
	public static final String TAG_X509_PIN = "FF48";
	
	public static final String TAG_AMOUNT = "FF04";
	
	public static final String TAG_READCARD_TIMEOUT = "FF06";
	
	public static final String TAG_TRACK_CIPHER = "FF08";
	
	public static final String TAG_TAC_Denial = "FF62";
	
	public static final String TAG_CIPHET_TYPE = "FF7B";
	
	public static final String TAG_PIN_INPUT_TIMEOUT = "FF05";
	
	public static final String TAG_PIN = "FF07";
	
	/**
	 * CalculateMac reads the computed MAC from this tag and passes its raw bytes on.
	 */
	public static final String TAG_MAC = "FF0E";
	
	public static final String TAG_PAN_CIPHER = "FF0F";
	
	/**
	 * GetTrackData decodes these three plain track tags as US-ASCII text.
	 */
	public static final String TAG_TRACK1 = "FF0B";
	
	public static final String TAG_TRACK2 = "FF0C";
	
	public static final String TAG_TRACK3 = "FF0D";
	
	/**
	 * GetTrackData hex-encodes these cipher track tags, while StartQpbocTrade decodes FF24 as
	 * text.
	 */
	public static final String TAG_TRACK1_CIPHER = "FF23";
	
	public static final String TAG_TRACK2_CIPHER = "FF24";
	
	public static final String TAG_TRACK3_CIPHER = "FF25";
	
	public static final String TAG_MAC_DATAIN = "FF10";
	
	public static final String TAG_PRINT_PAGES = "FF11";

	
	public static final String TAG_PRINT_DATA = "FF12";
	
	public static final String TAG_MONEY_CODE = "5F2A";
	
	public static final String TAG_APP_VERSION = "9F09";
	
	public static final String TAG_TERMINAL_NO = "FF53";
	
	public static final String TAG_MERCHANT_NO = "FF51";
	
	public static final String TAG_MERCHANT_NAME = "FF52";	

	/**
	 * FF34 is shared with TAG_ATTRIBUTE_CODE.
	 */
	public static final String TAG_SIGN_DATA = "FF34";
	
	public static final String TAG_ATTRIBUTE_CODE = "FF34";
	
	/**
	 * FF33 is shared with TAG_ORDER_NUM.
	 */
	public static final String TAG_ORDER_ID = "FF33";
	
	public static final String TAG_ORDER_NUM = "FF33";
	
	public static final String TAG_DATE_TIME = "FF50";
	
	public static final String TAG_USER_DATA = "FF31";
	
	public static final String TAG_BATCH_NUM = "FF2D";
	
	public static final String TAG_REFERENCE_NUM = "FF2E";
	
	/**
	 * 9A is a one-byte tag because the low five bits of 0x9A (1001 1010) are 11010, not 11111;
	 * 9F21 needs two bytes because 0x9F ends in 11111.
	 */
	public static final String TAG_EMV_TRANSACTION_DATE = "9A";
	
	public static final String TAG_EMV_TRANSACTION_TIME = "9F21";
	
	/**
	 * StartQpbocTrade places its amount strings under 9F02 and 9F03 exactly as given, with no hex
	 * conversion.
	 */
	public static final String TAG_EMV_AUTHORIZED_AMOUNT = "9F02";
	
	public static final String TAG_EMV_OTHER_AMOUNT = "9F03";
	
	/**
	 * 8A and 89 are one-byte tags, like 9A.
	 */
	public static final String TAG_EMV_AUTH_RESP_CODE = "8A";
	
	public static final String TAG_EMV_AUTH_CODE = "89";
	
	public static final String TAG_EMV_FORCE_ONLINE = "FF49";
	
	public static final String TAG_CARDHOLDERNAME = "5F20";
	
	public static final String TAG_DDOL = "FF66";
	
	public static final String TAG_AID = "9F06";
	
	public static final String TAG_CARD_TYPE = "FF4E";
	
	public static final String TAG_ASI = "FF5D";
	
	/**
	 * FF35 is also the value of TAG_SIGNATURE_DATA.
	 */
	public static final String TAG_SIGN_IMAGE = "FF35";
	
	public static final String TAG_RID = "FF5A";
	
	public static final String TAG_PUBLICKEY_INDEX = "FF59";
	
	public static final String TAG_PUBLICKEY_VERSION = "FF6A";
	
	public static final String TAG_PUBLICKEY_TYPE = "FF57";
	
	public static final String TAG_PUBLICKEY_EXPIRE_DATE = "FF5B";
	
	public static final String TAG_PRINT_STATE = "FF37";
	
	
	

	/**
	 * FF40 carries the random that both CalculateMac and GetTrackData send when one is given; the
	 * four key-index tags each carry a one-byte index as two hex digits.
	 */
	public static final String TAG_CRYPT_RANDOM = "FF40";
	public static final String TAG_DATA_KEY_INDEX = "FF45";
	public static final String TAG_PIN_KEY_INDEX = "FF42";
	public static final String TAG_TRACK_KEY_INDEX = "FF44";
	public static final String TAG_MAC_KEY_INDEX = "FF43";
	
	public static final String TAG_SET_INPUTTYPE = "FF32";

	
	public static final String TAG_FILE_NAME = "DF20";
	
	public static final String TAG_FILE_MAX_LENGTH = "DF21";
	
	public static final String TAG_FILE_CONTEXT = "DF22";
	
	public static final String TAG_FILE_RECORD_NO = "DF23";
	
	public static final String TAG_WORKKEY_ID = "DF24";
	
	public static final String TAG_TARGET_BLOCL_NO = "DF4A";
	
	public static final String TAG_M1_KEY = "DF34";
	
	public static final String TAG_BLOCK_NO = "DF35";
	
	public static final String TAG_ENCRYPT_TYPE = "DF36";
	
	public static final String TAG_WRITE_M1CARD = "DF38";
	
	public static final String TAG_ADD_M1CARD = "DF39";
	
	/**
	 * Same tag as TAG_KSN.
	 */
	public static final String TAG_QIANFANG_TRADE_SN = "DF01";
	
	public static final String TAG_QIANFANG_REMOTE_KEY = "DF02";
	
	public static final String TAG_QIANFANG_RANDOM = "DF03";
		
	public static final String TAG_TPDU = "FF2C";
	
	public static final String TAG_ABILITY = "FF2F";
	
	public static final String TAG_M1CARD_ATQ = "DF30";

	public static final String TAG_M1CARD_SERIAL = "DF31";
	
	public static final String TAG_M1CARD_TYPE = "DF32";
	
	public static final String TAG_AID_VERSION = "FF69";
	
	public static final String TAG_SIGNATURE_DATA = "FF35";
    
    public static final String TAG_ICC_ATR = "FF4F";
    
    public static final String TAG_APDU_CMD = "FF4C";
    
    public static final String TAG_APDU_RESP = "FF4D";
    
    public static final String TAG_SETCIPHER_DATA = "FF72";
    
    public static final String TAG_GETCIPHER_DATA = "FF73";
    
    public static final String TAG_IDLE_SCROLL_LINE = "FF2B";
    
    public static final String TAG_QPBOC_OFFLINEFLOW = "FF74";
    
    public static final String TAG_CARDHOLDER_VALID_STEP = "FF6F";
    
    public static final String TAG_OFFLINE_PIN = "FF70";
	
	public static final String TAG_CARDHOLDER_AUTH_WAY = "FF6C";

	/**
	 * FF36 is also the value of TAG_PUPKEY_CIPHER.
	 */
	public static final String TAG_QRCODE_CONTENT = "FF36";
    
	public static final String TAG_CREDENTIAL_NO = "FF6E";
	
	public static final String TAG_CREDENTIAL_TYPE = "FF6D";

	/**
	 * Third name for FF78, alongside TAG_CREATE_KEYPAIR and TAG_X509_PIN_LENGTH.
	 */
	public static final String TAG_QRCODE_PUBKEY = "FF78";
	
	public static final String TAG_REVERSAL_INFO = "FF5E";

//-----------------------------电子现金----------------	
	
	public static final String TAG_EMV_TRADE_RESULT = "FF71";
	
	/**
	 * 91, 71 and 72 are one-byte tags; 71 and 72 are the two issuer-script templates named by
	 * their own tag values.
	 */
	public static final String TAG_EMV_ISS_AUTH = "91";
	
	public static final String TAG_EMV_71_SCRIPT = "71";
	
	public static final String TAG_EMV_72_SCRIPT = "72";
	
	/**
	 * StartQpbocTrade sends the trade type under 9C as two uppercase hex digits.
	 */
	public static final String TAG_EMV_TRANSACTION_TYPE = "9C";
	
	public static final String TAG_AID_TYPE = "FF5C";
	
	public static final String TAG_FLOOR_LIMIT = "9F1B";
	
	public static final String TAG_RANDOM_LIMIT = "FF63";
	
	public static final String TAG_TAC_DEFAULT = "FF60";
	
	public static final String TAG_TAC_ONLINE = "FF61";
	
	public static final String TAG_RANDOM_PERCENT_MAX = "FF64";

	public static final String TAG_RANDOM_PERCENT = "FF65";
	
	/**
	 * Shares FF36 with TAG_QRCODE_CONTENT.
	 */
	public static final String TAG_PUPKEY_CIPHER = "FF36";
	
	public static final String TAG_PUBLICKEY_MOD = "FF58";
	
	public static final String TAG_PUBLICKEY_EXP = "FF68";
	
	public static final String TAG_PUBLICKEY_HASH_CHECKVALUE = "FF67";
	
	public static final String TAG_OPER_MODE = "FF09";
	
	public static final String TAG_DEVICE_ELECTRICITY = "FF54";
	
	public static final String TAG_DOL_TYPE = "FF55";
	
	/**
	 * StartQpbocTrade reports the value of FF56 from the reply to its listener as hex text.
	 */
	public static final String TAG_DOL_DATA = "FF56";
	
	//-----------------------------设备信息获取----------------
	
	public static final String TAG_HARDWARE_SN = "FF1E";
	
	public static final String TAG_HARDWARE_VER = "FF29";
	
	public static final String TAG_SOFTWARE_VER_CTRL = "FF27";
	
	public static final String TAG_SOFTWARE_VER_USER = "FF26";
	
	public static final String TAG_SOFTWARE_VER_BOOT = "FF28";
	
	public static final String TAG_SOFTWARE_VER_FILESYS = "FF2A";
	
	public static final String TAG_PINPAD_SN = "FF22";
	
	public static final String TAG_PRODUCT_SN = "FF21";
	
	public static final String TAG_HARDWARE_PRODUCT_TYPE = "FF1F";
	
	public static final String TAG_HARDWARE_PRODUCT_VERSION = "FF20";
	
	public static final String TAG_IS_SUPPORT_TUSN = "FF3A";
	
	public static final String TAG_DEVICE_ELECTRICITY_PERCENT = "FF30";
	
	public static final String TAG_TUSN = "FF3B";
	
	public static final String TAG_TUSN_ENC = "FF3C";

	/**
	 * FF41 appears only here and does not collide with the FF40 to FF45 key-index tags above.
	 */
	public static final String TAG_MASTERKEY128_ID = "FF41";	
	
	
}
