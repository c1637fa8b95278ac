package ro.evvono.dvt.example;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.felix.atomos.Atomos;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.references.SimpleReference;
import org.eclipse.dltk.tcl.ast.TclStatement;
import org.eclipse.dltk.tcl.core.TclLanguageToolkit;
import org.eclipse.dltk.tcl.internal.ui.TclUI;
import org.eclipse.dltk.tcl.ui.semantilhighlighting.ISemanticHighlightingExtension;
import org.eclipse.dltk.ui.DLTKUIPlugin;
import org.eclipse.dltk.ui.text.IScriptCorrectionContext;
import org.eclipse.dltk.ui.text.IScriptCorrectionProcessor;
import org.eclipse.dltk.ui.text.completion.ContentAssistInvocationContext;
import org.eclipse.dltk.ui.text.completion.IScriptCompletionProposalComputer;
import org.eclipse.dltk.ui.text.hover.IScriptEditorTextHover;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposalExtension2;
import org.eclipse.jface.text.quickassist.IQuickAssistInvocationContext;
import org.eclipse.jface.text.source.TextInvocationContext;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.part.FileEditorInput;
import org.osgi.framework.launch.Framework;

import ro.evvono.dvt.model.reflection.RfMixedLangManager;
import ro.evvono.dvt.model.reflection.RfMixedLangProject;
import ro.evvono.dvt.power.format.completion.proposals.TemplateEditorUI;
import ro.evvono.dvt.power.format.highlight.PFHighlightUtils;
import ro.evvono.dvt.startup.core.DVTUiUtils;
import ro.evvono.dvt.tcl.Activator;
import ro.evvono.dvt.tcl.ui.editor.DVTTclEditor;

/**
 * The example: plays the part of the IDE that loads the plug-in, which cannot be had. It starts
 * Eclipse's OSGi runtime over the class path, so that the framework starts the plug-in from its
 * manifest; opens a file in the plug-in's editor; and calls the plug-in's contributions, taken
 * from the extension registry, where the IDE would.
 *
 * Usage: ACTION FILE [OFFSET] [N], ACTION one of complete, hover, highlight, fix, validate,
 * templates, open.
 */
public class PFHost {

	private static Framework framework;

	/**
	 * Starts Equinox through Atomos, once; the bundles on the class path start with it.
	 */
	public static synchronized void start() throws Exception {
		if (framework != null) {
			return;
		}
		Path area = Files.createTempDirectory("pf-host");
		Map<String, String> config = new HashMap<>();
		config.put("org.osgi.framework.storage.clean", "onFirstInit");
		config.put("osgi.instance.area", area.resolve("workspace").toUri().toString());
		config.put("osgi.configuration.area", area.resolve("configuration").toUri().toString());
		framework = Atomos.newAtomos(config, PFHost::mendHeaders).newFramework(config);
		framework.init();
		framework.start();
		// The IDE reads the settings of the plug-ins it starts; reading this one's defaults the
		// first time makes Eclipse run its default-preference hook (Activator.loadPreferenceStore).
		Activator.getDefault().getPreferenceStore().getDefaultString(TemplateEditorUI.class.getName());
	}

	/**
	 * Makes bundles of the three jars that the platform needs but that have no usable manifest.
	 */
	private static Optional<Map<String, String>> mendHeaders(String location, Map<String, String> headers) {
		Map<String, String> mended = new HashMap<>(headers);
		if (location.contains("batik-css-")) {
			mended.put("Bundle-SymbolicName", "org.apache.batik.css");
			mended.put("Bundle-Version", "1.17.0");
		} else if (location.contains("xml-apis-ext-")) {
			mended.put("Bundle-SymbolicName", "org.w3c.css.sac");
			mended.put("Export-Package", "org.w3c.css.sac;version=1.3.0,org.w3c.css.sac.helpers;version=1.3.0");
		} else if (location.contains("commons-jxpath-")) {
			mended.remove("Import-Package");
		} else {
			return Optional.empty();
		}
		mended.put("Bundle-ManifestVersion", "2");
		return Optional.of(mended);
	}

	/**
	 * @return a new instance of each class contributed to the extension point by the elements
	 *         that match
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> contributions(String point, Predicate<IConfigurationElement> which)
			throws CoreException {
		List<T> result = new ArrayList<>();
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(point)) {
			if (which.test(element)) {
				result.add((T) element.createExecutableExtension("class"));
			}
		}
		return result;
	}

	/**
	 * Opens the project over the file's folder, as the IDE does, with its model; a Power Format
	 * file is recorded in it as parsed.
	 */
	public static IFile workspaceFile(File path) throws CoreException {
		File folder = path.getAbsoluteFile().getParentFile();
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IProject project = workspace.getRoot().getProject(folder.getName());
		if (!project.exists()) {
			IProjectDescription description = workspace.newProjectDescription(folder.getName());
			description.setLocation(org.eclipse.core.runtime.Path.fromOSString(folder.getPath()));
			project.create(description, null);
		}
		project.open(null);
		project.refreshLocal(IResource.DEPTH_INFINITE, null);
		IFile file = project.getFile(path.getName());
		RfMixedLangProject model = RfMixedLangManager.getInstance().getRfMixedLangProject(project, true);
		if ("upf".equals(file.getFileExtension())) {
			model.getPFModel().getParsedPfFileSet().add(file.getName());
		}
		return file;
	}

	/**
	 * Opens the file in the editor contributed for its extension, in a shell, and activates it.
	 */
	public static DVTTclEditor open(File path) throws Exception {
		IFile file = workspaceFile(path);
		DVTTclEditor editor = (DVTTclEditor) contributions("org.eclipse.ui.editors",
				e -> Arrays.asList(String.valueOf(e.getAttribute("extensions")).split(","))
						.contains(file.getFileExtension())).get(0);
		IEditorSite site = (IEditorSite) Proxy.newProxyInstance(PFHost.class.getClassLoader(),
				new Class<?>[] { IEditorSite.class }, (proxy, method, args) -> null);
		editor.init(site, new FileEditorInput(file));
		Shell shell = new Shell(Display.getDefault());
		shell.setLayout(new FillLayout());
		shell.setText(file.getName());
		editor.createPartControl(shell);
		shell.setSize(800, 600);
		shell.open();
		editor.setFocus();
		DVTUiUtils.getActivePage().setActiveEditor(editor);
		return editor;
	}

	/**
	 * @return both computers' proposals at offset, in the order of the sorter that DLTK's
	 *         preference names
	 */
	public static List<ICompletionProposal> complete(DVTTclEditor editor, int offset) throws CoreException {
		ITextViewer viewer = editor.getFNotificationHostTextViewer();
		viewer.setSelectedRange(offset, 0);
		ContentAssistInvocationContext context = new ContentAssistInvocationContext(viewer, offset);
		List<ICompletionProposal> proposals = new ArrayList<>();
		for (IScriptCompletionProposalComputer computer : PFHost.<IScriptCompletionProposalComputer>contributions(
				"org.eclipse.dltk.ui.scriptCompletionProposalComputer", e -> true)) {
			proposals.addAll(computer.computeCompletionProposals(context, new NullProgressMonitor()));
		}
		proposals.sort(sorter());
		return proposals;
	}

	/**
	 * @return the sorter contribution whose id DLTK's content assist preference names
	 */
	public static Comparator<ICompletionProposal> sorter() throws CoreException {
		String sorterId = DLTKUIPlugin.getDefault().getPreferenceStore().getString("content_assist_sorter");
		return PFHost.<Comparator<ICompletionProposal>>contributions(
				"org.eclipse.dltk.ui.scriptCompletionProposalSorter", e -> sorterId.equals(e.getAttribute("id")))
				.get(0);
	}

	/**
	 * Applies a proposal as a content assistant does.
	 */
	public static void apply(DVTTclEditor editor, ICompletionProposal proposal, int offset) {
		ITextViewer viewer = editor.getFNotificationHostTextViewer();
		if (proposal instanceof ICompletionProposalExtension2) {
			((ICompletionProposalExtension2) proposal).apply(viewer, (char) 0, 0, offset);
		} else {
			proposal.apply(viewer.getDocument());
		}
	}

	/**
	 * @return the hover text at offset, or null when there is none
	 */
	public static String hover(DVTTclEditor editor, int offset) throws CoreException {
		ITextViewer viewer = editor.getFNotificationHostTextViewer();
		IScriptEditorTextHover hover = PFHost.<IScriptEditorTextHover>contributions(
				"org.eclipse.dltk.ui.editorTextHovers", e -> true).get(0);
		hover.setEditor(editor);
		IRegion region = hover.getHoverRegion(viewer, offset);
		return hover.getHoverInfo(viewer, region);
	}

	/**
	 * The IDE parser's part: a line is a statement of its words.
	 */
	public static TclStatement statement(String line, int lineOffset) {
		List<ASTNode> words = new ArrayList<>();
		Matcher word = Pattern.compile("\\S+").matcher(line);
		while (word.find()) {
			words.add(new SimpleReference(lineOffset + word.start(), lineOffset + word.end(), word.group()));
		}
		return new TclStatement(lineOffset, lineOffset + line.length(), words);
	}

	/**
	 * @return each highlighted position: its text, preference key, colour and bold flag
	 */
	public static List<String> highlight(DVTTclEditor editor) throws Exception {
		IDocument document = editor.getFNotificationHostTextViewer().getDocument();
		IPreferenceStore store = TclUI.getDefault().getPreferenceStore();
		ISemanticHighlightingExtension extension = PFHost.<ISemanticHighlightingExtension>contributions(
				"org.eclipse.dltk.tcl.ui.semanticHighlighting", e -> true).get(0);
		String text = document.get();
		List<String> result = new ArrayList<>();
		for (int line = 0; line < document.getNumberOfLines(); line++) {
			IRegion region = document.getLineInformation(line);
			extension.processNode(statement(document.get(region.getOffset(), region.getLength()), region.getOffset()),
					(start, end, key) -> result.add(start + "-" + end + " " + text.substring(start, end)
							+ " " + key + " " + PreferenceConverter.getColor(store, key) + " bold="
							+ store.getBoolean(key + PFHighlightUtils.EDITOR_BOLD_SUFFIX)));
		}
		return result;
	}

	/**
	 * Marks the word at offset as an unknown command, as the IDE's checker does.
	 */
	public static IMarker markUnknownCommand(DVTTclEditor editor, int offset) throws Exception {
		IDocument document = editor.getFNotificationHostTextViewer().getDocument();
		int start = offset;
		int end = offset;
		while (start > 0 && !Character.isWhitespace(document.getChar(start - 1))) {
			start--;
		}
		while (end < document.getLength() && !Character.isWhitespace(document.getChar(end))) {
			end++;
		}
		IMarker marker = editor.getEditorInput().getAdapter(IFile.class).createMarker(IMarker.PROBLEM);
		marker.setAttributes(
				new String[] { "QUICKFIX_KIND", "QUICKFIX_ELEMENT_NAME", IMarker.CHAR_START, IMarker.CHAR_END },
				new Object[] { 1, document.get(start, end - start), start, end });
		return marker;
	}

	/**
	 * @return the correction processor's proposals for the marker
	 */
	public static List<ICompletionProposal> fix(DVTTclEditor editor, IMarker marker, int offset) throws CoreException {
		List<ICompletionProposal> proposals = new ArrayList<>();
		IScriptCorrectionProcessor processor = PFHost.<IScriptCorrectionProcessor>contributions(
				"org.eclipse.dltk.ui.correctionProcessor", e -> true).get(0);
		if (processor.canFix(marker)) {
			processor.computeQuickAssistProposals(marker, new IScriptCorrectionContext() {
				@Override
				public IQuickAssistInvocationContext getInvocationContext() {
					return new TextInvocationContext(editor.getFNotificationHostTextViewer(), offset, 0);
				}

				@Override
				public void addProposal(ICompletionProposal proposal) {
					proposals.add(proposal);
				}
			});
		}
		return proposals;
	}

	/**
	 * @return whether the language toolkit lets Tcl validation run on the file
	 */
	public static boolean validate(IFile file) throws CoreException {
		return PFHost.<TclLanguageToolkit>contributions("org.eclipse.dltk.core.language", e -> true).get(0)
				.canValidateContent(file);
	}

	public static void main(String[] args) throws Exception {
		int status = 0;
		try {
			run(args);
		} catch (Exception e) {
			e.printStackTrace();
			status = 1;
		}
		if (framework != null) {
			framework.stop();
		}
		System.exit(status);
	}

	private static void run(String[] args) throws Exception {
		start();
		String action = args[0];
		if ("templates".equals(action)) {
			TemplateEditorUI ui = TemplateEditorUI.getDefault();
			for (Template template : ui.getTemplateStore().getTemplates()) {
				System.out.println(template.getName() + " - " + template.getDescription() + " ["
						+ ui.getContextTypeRegistry().getContextType(template.getContextTypeId()).getName() + "]");
			}
		} else if ("validate".equals(action)) {
			IFile file = workspaceFile(new File(args[1]));
			System.out.println(file.getName() + (validate(file) ? ": validated as Tcl" : ": Tcl validation skipped"));
		} else {
			DVTTclEditor editor = open(new File(args[1]));
			IDocument document = editor.getFNotificationHostTextViewer().getDocument();
			int offset = args.length > 2 ? Integer.parseInt(args[2]) : 0;
			if ("complete".equals(action)) {
				List<ICompletionProposal> proposals = complete(editor, offset);
				proposals.forEach(proposal -> System.out.println(proposal.getDisplayString()));
				int n = args.length > 3 ? Integer.parseInt(args[3]) : 1;
				if (proposals.isEmpty() || offset < 0 || offset > document.getLength()) {
					System.out.println("nothing to apply");
				} else {
					apply(editor, proposals.get(n - 1), offset);
					IRegion line = document.getLineInformationOfOffset(offset);
					System.out.println("applied " + n + ": " + document.get(line.getOffset(), line.getLength()));
				}
			} else if ("hover".equals(action)) {
				String text = hover(editor, offset);
				System.out.println(text == null || text.isEmpty() ? "no hover" : text);
			} else if ("highlight".equals(action)) {
				highlight(editor).forEach(System.out::println);
			} else if ("fix".equals(action)) {
				List<ICompletionProposal> proposals = fix(editor, markUnknownCommand(editor, offset), offset);
				proposals.forEach(proposal -> System.out.println(proposal.getDisplayString()));
				if (!proposals.isEmpty()) {
					proposals.get(0).apply(document);
					System.out.println("saved:");
					System.out.print(Files.readString(new File(args[1]).toPath()));
				}
			} else if ("open".equals(action)) {
				Display display = Display.getDefault();
				while (!editor.getFNotificationHostCanvas().isDisposed()) {
					if (!display.readAndDispatch()) {
						display.sleep();
					}
				}
			}
		}
	}
}
