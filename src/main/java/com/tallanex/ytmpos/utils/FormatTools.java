/*
 * Checks phone, email, ID-card, password, number and card strings with regular expressions, and
 * card numbers must also pass a Luhn check. Amounts go through BigDecimal, either to two-decimal
 * yuan or to whole fen. The class also masks the middle of a string and attaches TextWatchers that
 * reshape an EditText's text while the user types.
 */
package com.tallanex.ytmpos.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;

/**
 * 输入校验与金额格式化工具
 */
public class FormatTools {

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean checkPhone(String phone) {
		return phone != null && phone.matches("^1\\d{10}$");
	}

	public static boolean checkEmail(String email) {
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/**
	 * 身份证号：15位数字，或17位数字加一位数字/X
	 */
	public static boolean checkIdCard(String idCard) {
		return idCard != null && idCard.matches("^(\\d{15}|\\d{17}[\\dXx])$");
	}

	/**
	 * 密码为6到16位字母和数字
	 */
	public static boolean checkPassword(String password) {
		// The two lookaheads need at least one digit and one letter, so "123456" and "abcdef" fail
		// while "abc123" passes.
		return password != null && password.matches("^(?=.*\\d)(?=.*[A-Za-z])[A-Za-z\\d]{6,16}$");
	}

	/**
	 * 金额等数字：整数或小数
	 */
	public static boolean isDouble(String str) {
		// No sign, exponent or bare dot is accepted: "1.5" passes, while ".5", "1." and "-1" fail.
		return str != null && str.matches("^\\d+(\\.\\d+)?$");
	}

	/**
	 * 只含数字（如密码）
	 */
	public static boolean isValidInt(String str) {
		return str != null && str.matches("^\\d+$");
	}

	/**
	 * 银行卡号：15到19位数字，末位为 Luhn 校验位
	 */
	public static boolean checkBankCard(String cardId) {
		if (cardId == null || !cardId.matches("^\\d{15,19}$")) {
			return false;
		}
		return luhn(cardId);
	}

	/**
	 * 信用卡号：13到19位数字，通过 Luhn 校验
	 */
	public static boolean validateCreditCard(String cardNo) {
		if (cardNo == null || !cardNo.matches("^\\d{13,19}$")) {
			return false;
		}
		return luhn(cardNo);
	}

	/**
	 * Luhn 校验：从右往左，偶数位乘2（大于9减9），总和能被10整除
	 */
	private static boolean luhn(String number) {
		int sum = 0;
		// j counts positions from the right starting at 0, so the rightmost check digit is never
		// doubled.
		for (int i = number.length() - 1, j = 0; i >= 0; i--, j++) {
			int k = number.charAt(i) - '0';
			// Worked example: for "79927398713" the doubled digits 1, 8, 3, 2, 9 add 2+7+6+4+9 =
			// 28 and the others add 42, so the total of 70 passes.
			if (j % 2 == 1) {
				k *= 2;
				if (k > 9) {
					k -= 9;
				}
			}
			sum += k;
		}
		return sum % 10 == 0;
	}

	/**
	 * 金额保留两位小数，如 "12.5" 为 "12.50"；空或非数字为 "0.00"
	 */
	public static String getFormatAmt(String amt) {
		try {
			// trim() on null throws, and that is caught like a parse error, so null also gives
			// "0.00"; "1.005" rounds half up to "1.01".
			return new BigDecimal(amt.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (Exception e) {
			return "0.00";
		}
	}

	/**
	 * 元转分，如 "12.34" 为 "1234"
	 *
	 * @param fill12 为 true 时左补0到12位（终端金额格式），如 "000000001234"
	 */
	public static String changeY2F(String amount, boolean fill12) {
		// Unlike getFormatAmt this throws on null or non-numeric input; "12.345" becomes 1234.5
		// and rounds half up to "1235".
		String fen = new BigDecimal(amount.trim()).multiply(new BigDecimal(100))
				.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
		if (fill12) {
			// Only pads: a value already 12 or more digits long is returned unchanged.
			while (fen.length() < 12) {
				fen = "0" + fen;
			}
		}
		return fen;
	}

	/**
	 * 保留前 start 位和后 end 位，中间用*代替，如 ("13812345678",3,4) 为 "138****5678"
	 */
	public static String getHideStr(String str, int start, int end) {
		// A string too short to hide anything, including null, comes back unchanged, e.g. 7
		// characters with start 3 and end 4.
		if (str == null || str.length() <= start + end) {
			return str;
		}
		StringBuilder sb = new StringBuilder(str.substring(0, start));
		for (int i = start; i < str.length() - end; i++) {
			sb.append('*');
		}
		return sb.append(str.substring(str.length() - end)).toString();
	}

	/**
	 * 金额输入框：最多两位小数，以"."开头时补"0"
	 */
	public static void setPricePoint(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = s.toString();
				// Cuts the text to two digits after the first dot, e.g. "1.234" becomes "1.23";
				// setText re-enters this watcher, which then finds nothing to change, and the
				// caret moves to the end.
				if (text.contains(".") && text.length() - 1 - text.indexOf(".") > 2) {
					text = text.substring(0, text.indexOf(".") + 3);
					editText.setText(text);
					editText.setSelection(text.length());
				}
				// Works on the text as it may already be cut, so ".123" ends as "0.12".
				if (text.startsWith(".")) {
					text = "0" + text;
					editText.setText(text);
					editText.setSelection(text.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 卡号输入框：每4位加一个空格
	 */
	public static void bankCardNumAddSpace(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String digits = s.toString().replace(" ", "");
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < digits.length(); i++) {
					// A space goes before every fourth digit after the first, so
					// "6222020200112233" becomes "6222 0202 0011 2233".
					if (i > 0 && i % 4 == 0) {
						sb.append(' ');
					}
					sb.append(digits.charAt(i));
				}
				String text = sb.toString();
				// setText is called only when the text changes, so the re-entered watcher stops
				// instead of looping; the caret always jumps to the end.
				if (!text.equals(s.toString())) {
					editText.setText(text);
					editText.setSelection(text.length());
				}
			}
		});
	}
}
