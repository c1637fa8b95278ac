// Stand-in for the IDE core that loads this plug-in, which cannot be had: its editor position.
package ro.evvono.dvt.ui.editor;

import org.eclipse.jface.text.Position;

public class DVTPosition extends Position {

	public DVTPosition(int offset, int length) {
		super(offset, length);
	}
}
