package com.norvatia.ml.nlp.emailfeatureextractor.utils;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Finds the header that a mail client writes above a quoted reply or forward.
 */
public class QuotedHeaderDetector {
	private static final int MAX_PARAGRAPH_LINES = 5;
	private static final Pattern WROTE_HEADER = Pattern.compile("^On\\s.+\\swrote:$");
	private static final Pattern ORIGINAL_MESSAGE = Pattern.compile("^-+\\s*Original Message\\s*-+$", Pattern.CASE_INSENSITIVE);
	private static final List<Pattern> HEADER_BLOCK = Arrays.asList(Pattern.compile("^From:"), Pattern.compile("^(Sent|Date):"),
			Pattern.compile("^To:"), Pattern.compile("^Subject:"));

	/**
	 * How many of the last lines isQuotedHeader looks at.
	 */
	public int getmaxParagraphLines() {
		return MAX_PARAGRAPH_LINES;
	}

	/**
	 * True when the lines hold "On ... wrote:" (also wrapped over two lines), "-----Original
	 * Message-----", or a From:, Sent:/Date:, To:, Subject: block.
	 */
	public boolean isQuotedHeader(List<String> lines) {
		String previous = "";
		for (String line : lines) {
			if (WROTE_HEADER.matcher(line).matches() || WROTE_HEADER.matcher(previous + " " + line).matches()
					|| ORIGINAL_MESSAGE.matcher(line).matches())
				return true;
			previous = line;
		}
		return HEADER_BLOCK.stream().allMatch(header -> lines.stream().anyMatch(line -> header.matcher(line).find()));
	}
}
