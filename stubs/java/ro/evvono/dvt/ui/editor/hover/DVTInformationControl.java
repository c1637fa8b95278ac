// Stand-in for the IDE core that loads this plug-in, which cannot be had: its hover control.
package ro.evvono.dvt.ui.editor.hover;

import org.eclipse.jface.text.DefaultInformationControl;
import org.eclipse.swt.widgets.Shell;

public class DVTInformationControl extends DefaultInformationControl {

	public DVTInformationControl(Shell parent, String statusFieldText) {
		super(parent, statusFieldText);
	}
}
