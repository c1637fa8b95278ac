// Stand-in for Eclipse DLTK, which no registry serves: a node of a script's AST, with its offsets.
package org.eclipse.dltk.ast;

public abstract class ASTNode {

	private final int start;
	private final int end;

	protected ASTNode(int start, int end) {
		this.start = start;
		this.end = end;
	}

	public int start() {
		return start;
	}

	public int end() {
		return end;
	}
}
