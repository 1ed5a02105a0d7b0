package com.norvatia.ml.nlp.emailfeatureextractor.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regular expressions that give up after a time.
 */
public class RegularExpressionUtils {

	/**
	 * A Matcher over the text whose matching throws a RuntimeException once timeoutMillis are over.
	 */
	public static Matcher createMatcherWithTimeout(String text, String regex, int timeoutMillis) {
		return Pattern.compile(regex).matcher(new TimeoutCharSequence(text, System.currentTimeMillis() + timeoutMillis));
	}

	/**
	 * Checks the time on every character the matcher reads.
	 */
	private static class TimeoutCharSequence implements CharSequence {
		private final CharSequence inner;
		private final long deadline;

		TimeoutCharSequence(CharSequence inner, long deadline) {
			this.inner = inner;
			this.deadline = deadline;
		}

		@Override
		public char charAt(int index) {
			if (System.currentTimeMillis() > deadline)
				throw new RuntimeException("Regular expression timed out on: " + inner);
			return inner.charAt(index);
		}

		@Override
		public int length() {
			return inner.length();
		}

		@Override
		public CharSequence subSequence(int start, int end) {
			return new TimeoutCharSequence(inner.subSequence(start, end), deadline);
		}

		@Override
		public String toString() {
			return inner.toString();
		}
	}
}
