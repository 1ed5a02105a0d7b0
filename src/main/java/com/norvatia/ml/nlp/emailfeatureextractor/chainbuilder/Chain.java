package com.norvatia.ml.nlp.emailfeatureextractor.chainbuilder;

import java.util.List;

/**
 * Runs its handlers in order and stops at the first that returns false.
 */
public class Chain<C> {
	private final List<Handler<C>> handlers;

	Chain(List<Handler<C>> handlers) {
		this.handlers = handlers;
	}

	/**
	 * Returns true when every handler returned true.
	 */
	public boolean handle(C context) {
		for (Handler<C> handler : handlers) {
			if (!handler.handle(context))
				return false;
		}
		return true;
	}
}
