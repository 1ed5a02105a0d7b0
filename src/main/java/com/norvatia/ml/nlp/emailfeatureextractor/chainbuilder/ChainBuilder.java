package com.norvatia.ml.nlp.emailfeatureextractor.chainbuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a Chain from its first handler and the handlers that follow it.
 */
public class ChainBuilder<C> {
	private final List<Handler<C>> handlers = new ArrayList<>();

	public static <C> ChainBuilder<C> chainBuilder() {
		return new ChainBuilder<>();
	}

	public ChainBuilder<C> first(Handler<C> handler) {
		handlers.clear();
		handlers.add(handler);
		return this;
	}

	public ChainBuilder<C> then(Handler<C> handler) {
		handlers.add(handler);
		return this;
	}

	public Chain<C> build() {
		return new Chain<>(new ArrayList<>(handlers));
	}
}
