// Stand-in for Eclipse DLTK, which no registry serves: an expression node.
package org.eclipse.dltk.ast.expressions;

import org.eclipse.dltk.ast.ASTNode;

public abstract class Expression extends ASTNode {

	protected Expression(int start, int end) {
		super(start, end);
	}
}
