package ro.evvono.dvt.power.format.completion.proposals;

/**
 * Template constants; the id below is the key looked up in the template context type registry.
 */
public interface ITemplateConstants {
	/**
	 * Context type instantiated anywhere from outside template tags.
	 */
	public static final String PF_TEMPLATE_CONTEXT_TYPE_ANY= "ro.evvono.dvt.power.format.completion.proposals.contextType.any"; //$NON-NLS-1$
}
