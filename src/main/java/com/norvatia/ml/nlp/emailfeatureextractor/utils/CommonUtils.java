/*
 * Holds shared checks as static functions: subject checks for reply and forward prefixes, line
 * checks for URLs, email addresses and digit runs, and character counts over a line's words.
 */
package com.norvatia.ml.nlp.emailfeatureextractor.utils;

import com.norvatia.ml.nlp.signatureremoval.SignatureRemovalExecutor;
import com.norvatia.ml.nlp.util.Patterns;

import java.util.Arrays;
import java.util.function.Function;

/**
 * Checks on a subject or a line, and character counts over a line's words.
 */
public class CommonUtils {
	/**
	 * The subject patterns are anchored at the start, so find only succeeds on a leading prefix:
	 * "Plans RE: later" gives false.
	 */
	public static Function<String, Boolean> isReplyMessage = subject -> Patterns.REPLY_PATTERN_IN_SUBJECT.matcher(subject).find();
	public static Function<String, Boolean> isForwardMessage = subject -> Patterns.FORWARD_PATTERN_IN_SUBJECT.matcher(subject).find();
	public static Function<String, Boolean> isWebURLPresent = line -> Patterns.WEB_URL.matcher(line).find();
	/**
	 * This reuses SignatureRemovalExecutor's EMAIL_ADDRESS pattern, so both places agree on what
	 * counts as an address.
	 */
	public static Function<String, Boolean> isEmailPresent = line -> SignatureRemovalExecutor.EMAIL_ADDRESS.matcher(line).find();
	public static Function<String, Boolean> isSequenceDigitPresent = line -> Patterns.SEQUENCE_DIGITS.matcher(line).find();

	public static Function<String[], Integer> upperCaseCharCount = words -> (int) Arrays.stream(words).flatMapToInt(String::chars)
			.filter(Character::isUpperCase).count();
	/**
	 * This counts every character that is neither a letter nor a digit, so punctuation and symbols
	 * count, and so does any whitespace still left inside a word.
	 */
	public static Function<String[], Integer> nonAlphaNumericCount = words -> (int) Arrays.stream(words).flatMapToInt(String::chars)
			.filter(c -> !Character.isLetterOrDigit(c)).count();
	public static Function<String[], Integer> numericCharCount = words -> (int) Arrays.stream(words).flatMapToInt(String::chars)
			.filter(Character::isDigit).count();
	/**
	 * This sums the word lengths, so the spaces removed by splitting are not counted. "Hello" and
	 * "World" give 10, and 2 capitals out of 10 is the 20 percent that the tests expect.
	 */
	public static Function<String[], Integer> countWordsLength = words -> Arrays.stream(words).mapToInt(String::length).sum();
}
