// Stand-in for Eclipse DLTK, which no registry serves: a word of a statement, with its text.
package org.eclipse.dltk.ast.references;

import org.eclipse.dltk.ast.expressions.Expression;

public class SimpleReference extends Expression {

	private final String name;

	public SimpleReference(int start, int end, String name) {
		super(start, end);
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
