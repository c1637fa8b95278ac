/*
 * Marks Power Format command names and their known dash options in Tcl statements for semantic
 * highlighting. getHighlightings declares two highlight kinds, one for commands and one for
 * arguments, keyed by the color ids and preference names in PFHighlightUtils. processNode hands
 * each AST node to addHighlightPositions, which reports positions to the requestor under those
 * same ids. A statement counts only if its first expression is a simple reference whose name is a
 * key of DVTPFCommandUtils.COMMAND_TOOLTIP_BY_NAME, the same table the hover reads.
 */
package ro.evvono.dvt.power.format.highlight;

import java.util.List;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.expressions.Expression;
import org.eclipse.dltk.ast.references.SimpleReference;
import org.eclipse.dltk.tcl.ast.TclStatement;
import org.eclipse.dltk.tcl.internal.ui.text.TclTextTools;
import org.eclipse.dltk.tcl.ui.semantilhighlighting.ISemanticHighlightingExtension;
import org.eclipse.dltk.ui.editor.highlighting.ISemanticHighlightingRequestor;
import org.eclipse.dltk.ui.editor.highlighting.SemanticHighlighting;

import ro.evvono.dvt.power.format.utils.DVTPFCommandUtils;

/**
 * Used by PF Semantic syntax highlighting. Provides the list of color
 * preferences to configure.
 *
 * Extends {@link ISemanticHighlightingExtension}
 *
 */
@SuppressWarnings("restriction")
public class PFHighlightExtension implements ISemanticHighlightingExtension {

	/**
	 * The ids here must match the ids passed to addPosition below, or the positions get no
	 * configured color.
	 */
	private SemanticHighlighting[] highlightings = {
			new TclTextTools.SH(PFHighlightUtils.POWER_FORMAT_COMMANDS_COLOR, null, PFHighlightUtils.POWER_FORMAT_COMMANDS_PREF_NAME),
			new TclTextTools.SH(PFHighlightUtils.POWER_FORMAT_COMMAND_ARGUMENTS_COLOR, null,
					PFHighlightUtils.POWER_FORMAT_COMMAND_ARGUMENTS_PREF_NAME) };

	@Override
	public SemanticHighlighting[] getHighlightings() {
		return highlightings;
	}

	@Override
	public void processNode(ASTNode node, ISemanticHighlightingRequestor requestor) {

		addHighlightPositions(node, requestor);
	}

	/**
	 * Adds semantic highlight positions for the given PF command.
	 *
	 * @param node the AST node to process
	 * @param requestor the highlighting requestor
	 */
	private void addHighlightPositions(ASTNode node, ISemanticHighlightingRequestor requestor) {

		// Only whole statements are examined; any other node type adds nothing.
		if (!(node instanceof TclStatement)) {
			return;
		}

		TclStatement statement = (TclStatement) node;

		List<ASTNode> expressions = statement.getExpressions();

		// A statement with no expressions has no command name to check.
		if (expressions.size() <= 0) {
			return;
		}

		Expression commandExpression = statement.getAt(0);

		if (!(commandExpression instanceof SimpleReference)) {
			return;
		}

		SimpleReference simpleReference = (SimpleReference) commandExpression;

		// Statements that are not PF commands are left alone, and their arguments are not
		// examined.
		if (!DVTPFCommandUtils.COMMAND_TOOLTIP_BY_NAME.containsKey(simpleReference.getName())) {
			return;
		}

		requestor.addPosition(commandExpression.start(), commandExpression.end(),
				PFHighlightUtils.POWER_FORMAT_COMMANDS_COLOR);

		// go through all the arguments, except for the first expression which is
		// the name of the command
		for (int i = 1; i < expressions.size(); i++) {
			ASTNode argumentExpression = expressions.get(i);

			if (!(argumentExpression instanceof SimpleReference)) {
				continue;
			}

			SimpleReference argSimpleRef = (SimpleReference) argumentExpression;

			String argName = argSimpleRef.getName();

			// For "cmd -foo value", "value" is skipped here, and "-foo" is colored only if the set
			// below contains it.
			if (argName == null || !argName.startsWith("-")) {
				continue;
			}

			// The set is shared by all commands, so an option known for any PF command is colored
			// after every PF command.
			if (!DVTPFCommandUtils.ALL_COMMAND_ARGS.contains(argName)) {
				continue;
			}

			requestor.addPosition(argumentExpression.start(), argumentExpression.end(),
					PFHighlightUtils.POWER_FORMAT_COMMAND_ARGUMENTS_COLOR);
		}

	}

}
