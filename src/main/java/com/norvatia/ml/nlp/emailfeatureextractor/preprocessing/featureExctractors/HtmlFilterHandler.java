/*
 * Runs first in Preprocessor's chain: it converts the original text with the injected Html2Text
 * and stores the result as the context text that later handlers read.
 */
package com.norvatia.ml.nlp.emailfeatureextractor.preprocessing.featureExctractors;

import com.norvatia.ml.nlp.emailfeatureextractor.Html2Text.Html2Text;
import com.norvatia.ml.nlp.emailfeatureextractor.chainbuilder.Handler;
import com.norvatia.ml.nlp.emailfeatureextractor.context.Context;

/**
 * Sets the context text to the plain text of its original text.
 */
public class HtmlFilterHandler extends Features {
	private Html2Text html2Text;

	public HtmlFilterHandler(Html2Text html2Text) {
		this.html2Text = html2Text;
	}

	public Handler<Context> handle = context -> {
		context.setText(html2Text.getText(context.getOriginalText()));
		// Always returns true, so the chain goes on to the next handler.
		return true;
	};

	@Override
	public Handler<Context> getHandle() {
		return handle;
	}
}
