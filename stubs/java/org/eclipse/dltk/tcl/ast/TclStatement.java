// Stand-in for Eclipse DLTK, which no registry serves: a Tcl statement: its words, the command first.
package org.eclipse.dltk.tcl.ast;

import java.util.List;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.expressions.Expression;

public class TclStatement extends ASTNode {

	private final List<ASTNode> expressions;

	public TclStatement(int start, int end, List<ASTNode> expressions) {
		super(start, end);
		this.expressions = expressions;
	}

	public List<ASTNode> getExpressions() {
		return expressions;
	}

	public Expression getAt(int index) {
		return (Expression) expressions.get(index);
	}
}
