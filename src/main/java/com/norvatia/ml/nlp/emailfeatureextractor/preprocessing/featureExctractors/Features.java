package com.norvatia.ml.nlp.emailfeatureextractor.preprocessing.featureExctractors;

import com.norvatia.ml.nlp.emailfeatureextractor.chainbuilder.Handler;
import com.norvatia.ml.nlp.emailfeatureextractor.context.Context;

/**
 * A feature extractor that a chain runs through its handler.
 */
public abstract class Features {
	public abstract Handler<Context> getHandle();
}
