/*
 * Wraps a single object so that a Visitor receives it through visitObject when accept is called.
 */
package app.util.iter;

import app.util.visitor.Visitable;
import app.util.visitor.Visitor;

/**
 * Values contained in an iterator.
 */
public class ObjectValue implements Visitable {

	private Object value;
	
	public ObjectValue(Object value) {
		this.value = value;
	}
	
	@Override
	public void accept(Visitor visitor) {
		visitor.visitObject(value);
	}

}
