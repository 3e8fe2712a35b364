/*
 * Masks a password field with one '*' per character by wrapping the text in a sequence that keeps
 * its length but reads every character as '*'.
 */
package com.tallanex.ytmpos.utils;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * 密码显示为星号：每个字符都显示为 '*'
 */
public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {

	@Override
	public CharSequence getTransformation(CharSequence source, View view) {
		return new AsteriskCharSequence(source);
	}

	private static class AsteriskCharSequence implements CharSequence {
		/**
		 * Held by reference, so the masked length follows edits to the source text.
		 */
		private final CharSequence mSource;

		AsteriskCharSequence(CharSequence source) {
			mSource = source;
		}

		@Override
		public int length() {
			return mSource.length();
		}

		@Override
		public char charAt(int index) {
			return '*';
		}

		@Override
		public CharSequence subSequence(int start, int end) {
			// Sub-sequences stay masked, e.g. subSequence(1, 3) of "abcd" reads as "**".
			return new AsteriskCharSequence(mSource.subSequence(start, end));
		}

		@Override
		public String toString() {
			char[] stars = new char[length()];
			java.util.Arrays.fill(stars, '*');
			return new String(stars);
		}
	}
}
