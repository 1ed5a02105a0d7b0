package com.norvatia.ml.nlp.emailfeatureextractor.chainbuilder;

/**
 * One step of a chain. Returning false stops the chain.
 */
@FunctionalInterface
public interface Handler<C> {
	boolean handle(C context);
}
