/*
 * Exercises the plug-in through PFHost, the same way the example host uses it, so every class is
 * reached as a contribution from the extension registry. The OSGi framework and workspace are
 * started once and shared by all tests. Each test writes its files into a fresh temporary folder,
 * which becomes its own workspace project, opens them in the contributed editor, and checks
 * completion, sorting, highlighting, hover, quick fix, validation and the template store. The
 * first group covers each user-visible job. The second group pins down the edge rules those jobs
 * depend on: missing context, empty prefix, relevance order, spacing and marker attributes.
 */
package ro.evvono.dvt.power.format;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.dltk.tcl.ui.semantilhighlighting.ISemanticHighlightingExtension;
import org.eclipse.dltk.ui.text.completion.ContentAssistInvocationContext;
import org.eclipse.dltk.ui.text.completion.IScriptCompletionProposalComputer;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.CompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.TemplateProposal;
import org.eclipse.jface.text.templates.persistence.TemplatePersistenceData;
import org.eclipse.jface.text.templates.persistence.TemplateStore;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ide.FileStoreEditorInput;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ro.evvono.dvt.example.PFHost;
import ro.evvono.dvt.power.format.completion.proposals.ITemplateConstants;
import ro.evvono.dvt.power.format.completion.proposals.PFAutocompleteProposal;
import ro.evvono.dvt.power.format.completion.proposals.PFTemplateProcessor;
import ro.evvono.dvt.power.format.completion.proposals.TemplateEditorUI;
import ro.evvono.dvt.power.format.utils.DVTPFCommandUtils;
import ro.evvono.dvt.startup.core.DVTUiUtils;
import ro.evvono.dvt.tcl.Activator;
import ro.evvono.dvt.tcl.ui.editor.DVTTclEditor;
import ro.evvono.dvt.ui.editor.quickfix.util.DVTQuickFixUtil;

/**
 * Starts the plug-in as the example host does and goes through its classes as plugin.xml joins
 * them.
 */
class PowerFormatTest {

	/**
	 * Four project templates, all in the "any" context. "Disabled One" (enabled=false) and
	 * "Deleted One" (deleted=true) must never be proposed. The empty description of "Create
	 * Retention" makes its display string end in "Create Retention - ". "Domain Of Selection"
	 * fills ${selection} with the selected text.
	 */
	private static final String PROJECT_TEMPLATES = "<templates>"
			+ "<template name=\"Create Retention\" description=\"\" context=\"" + ITemplateConstants.PF_TEMPLATE_CONTEXT_TYPE_ANY
			+ "\" enabled=\"true\" deleted=\"false\" autoinsert=\"true\">set_retention ${strategy}</template>"
			+ "<template name=\"Disabled One\" description=\"\" context=\"" + ITemplateConstants.PF_TEMPLATE_CONTEXT_TYPE_ANY
			+ "\" enabled=\"false\" deleted=\"false\" autoinsert=\"true\">set_scope</template>"
			+ "<template name=\"Deleted One\" description=\"\" context=\"" + ITemplateConstants.PF_TEMPLATE_CONTEXT_TYPE_ANY
			+ "\" enabled=\"true\" deleted=\"true\" autoinsert=\"true\">set_scope</template>"
			+ "<template name=\"Domain Of Selection\" description=\"\" context=\"" + ITemplateConstants.PF_TEMPLATE_CONTEXT_TYPE_ANY
			+ "\" enabled=\"true\" deleted=\"false\" autoinsert=\"true\">create_power_domain PD -elements ${selection}</template></templates>";

	/**
	 * A non-static field, so JUnit gives each test a new folder. Because PFHost.workspaceFile
	 * names the project after the folder, tests do not share a project, although they do share the
	 * workspace.
	 */
	@TempDir
	Path folder;

	@BeforeAll
	static void startPlugin() throws Exception {
		// Nothing stops the framework afterwards, so the template store and preferences persist
		// from one test to the next. PFHost.start returns early if the framework is already
		// running.
		PFHost.start();
	}

	/**
	 * Writes the project template file before the file under test and before opening, so the
	 * templates are present when completion runs. Calling it twice with the same name overwrites
	 * the file and returns a new editor.
	 */
	private DVTTclEditor open(String name, String text) throws Exception {
		Path dvt = Files.createDirectories(folder.resolve(".dvt"));
		Files.writeString(dvt.resolve("pf_code_templates.xml"), PROJECT_TEMPLATES);
		Path file = folder.resolve(name);
		Files.writeString(file, text);
		return PFHost.open(file.toFile());
	}

	private static IDocument document(DVTTclEditor editor) {
		return editor.getFNotificationHostTextViewer().getDocument();
	}

	/**
	 * Keeps the proposal order, so the list comparisons below also check sorting.
	 */
	private static List<String> names(List<ICompletionProposal> proposals) {
		return proposals.stream().map(ICompletionProposal::getDisplayString).collect(Collectors.toList());
	}

	private static List<ICompletionProposal> templates(List<ICompletionProposal> proposals) {
		return proposals.stream().filter(p -> p instanceof TemplateProposal).collect(Collectors.toList());
	}

	/**
	 * Selects only the command computer, leaving out the template computer. get(0) throws if that
	 * contribution is missing.
	 */
	private static IScriptCompletionProposalComputer commandComputer() throws Exception {
		return PFHost.<IScriptCompletionProposalComputer>contributions(
				"org.eclipse.dltk.ui.scriptCompletionProposalComputer",
				e -> e.getAttribute("class").endsWith("PFAutocompleteProposalComputer")).get(0);
	}

	// One test a job

	@Test
	void completesCommandsReplacingThePrefix() throws Exception {
		// The caret at 3 is the end of the prefix "cre".
		DVTTclEditor editor = open("a.upf", "cre");
		List<ICompletionProposal> proposals = PFHost.complete(editor, 3);
		List<String> commands = proposals.stream().filter(p -> p instanceof PFAutocompleteProposal)
				.map(ICompletionProposal::getDisplayString).collect(Collectors.toList());
		// Matching is by substring, and the expected order is the map's alphabetical order. Only
		// the create_* commands contain "cre".
		assertEquals(DVTPFCommandUtils.COMMAND_TOOLTIP_BY_NAME.keySet().stream().filter(c -> c.contains("cre"))
				.collect(Collectors.toList()), commands);
		// Commands sort before templates, so get(0) is create_composite_domain, and applying it
		// replaces the three typed letters.
		PFHost.apply(editor, proposals.get(0), 3);
		assertEquals("create_composite_domain", document(editor).get());
	}

	@Test
	void completesOptionsAfterADashWithoutTemplates() throws Exception {
		// "create_power_switch" is 19 characters, " sw" brings the length to 22 and " -dom" to 27,
		// so offset 27 is the end. The only pooled option starting with -dom is -domain.
		DVTTclEditor editor = open("a.upf", "create_power_switch sw -dom");
		List<ICompletionProposal> proposals = PFHost.complete(editor, 27);
		assertEquals(List.of("-domain"), names(proposals));
		PFHost.apply(editor, proposals.get(0), 27);
		assertEquals("create_power_switch sw -domain", document(editor).get());
	}

	@Test
	void completesStoreAndProjectTemplates() throws Exception {
		// Offset 5 is the end of "cre" on the second line, which starts at 2.
		DVTTclEditor editor = open("a.upf", "x\ncre");
		List<ICompletionProposal> templates = templates(PFHost.complete(editor, 5));
		assertEquals(List.of("Create Supply Net - create and connect a supply net", "Create Retention - "),
				names(templates));
		// Index 1 is the project template. Its ${strategy} variable is filled with its own name,
		// giving "set_retention strategy".
		PFHost.apply(editor, templates.get(1), 5);
		assertEquals("x\nset_retention strategy", document(editor).get());
		DVTTclEditor outsideWorkspace = open("b.upf", "x\ncre");
		// Every method of this proxy returns a FileStoreEditorInput for b.upf. The active editor's
		// input therefore lies outside any workspace project, so only the contributed store
		// template remains.
		DVTUiUtils.getActivePage().setActiveEditor((IEditorPart) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IEditorPart.class }, (proxy, method, args) -> new FileStoreEditorInput(
						EFS.getLocalFileSystem().getStore(folder.resolve("b.upf").toUri()))));
		assertEquals(List.of("Create Supply Net - create and connect a supply net"),
				names(templates(PFHost.complete(outsideWorkspace, 5))));
		DVTTclEditor selected = open("a.upf", "x\n{u1}");
		ITextViewer viewer = selected.getFNotificationHostTextViewer();
		// Selects "{u1}", which spans offsets 2 to 6.
		viewer.setSelectedRange(2, 4);
		ICompletionProposal proposal = List.of(new PFTemplateProcessor(viewer).computeCompletionProposals(viewer, 2))
				.stream().filter(p -> p.getDisplayString().startsWith("Domain Of Selection")).findFirst().get();
		// Applied at 6, the end of the selection. The template text is inserted after the
		// selection, and ${selection} repeats "{u1}".
		PFHost.apply(selected, proposal, 6);
		assertEquals("x\n{u1}create_power_domain PD -elements {u1}", document(selected).get());
	}

	@Test
	void sortsOtherProposalsThenCommandsThenTemplatesByRelevance() throws Exception {
		DVTTclEditor editor = open("a.upf", "cre");
		List<ICompletionProposal> proposals = new ArrayList<>(PFHost.complete(editor, 3));
		ITextViewer viewer = editor.getFNotificationHostTextViewer();
		proposals.add(new PFAutocompleteProposal(viewer, "Zeta", "", 3));
		proposals.add(new CompletionProposal("", 0, 0, 0, null, "other", null, null));
		List<String> expected = names(proposals);
		// Reversing first ensures the sort must produce the order itself rather than keep the
		// input order.
		Collections.reverse(proposals);
		proposals.sort(PFHost.sorter());
		List<String> actual = names(proposals);
		// The plain CompletionProposal comes first and the added "Zeta" command second, ahead of
		// the create_* commands, so the order is not alphabetical by display string. The original
		// proposals then follow in complete's order.
		assertEquals("other", actual.get(0));
		assertEquals("Zeta", actual.get(1));
		assertEquals(expected.subList(0, expected.size() - 2), actual.subList(2, actual.size()));
	}

	@Test
	void highlightsCommandsAndOptionsWithTheActivatorsColours() throws Exception {
		DVTTclEditor editor = open("a.upf", "x\ncreate_supply_net VDD -domain PD");
		// The line starts at 2, so create_supply_net (17 characters) spans 2 to 19, and -domain
		// spans 24 to 31. VDD and PD get nothing. Commands are bold and options are not, with
		// colours read from TclUI's store under each key.
		assertEquals(List.of("2-19 create_supply_net DLTK_power_format_colors RGB {139, 0, 0} bold=true",
				"24-31 -domain DLTK_power_format_argument_colors RGB {82, 102, 22} bold=false"),
				PFHost.highlight(editor));
	}

	@Test
	void hoversACommandWithItsTooltip() throws Exception {
		DVTTclEditor editor = open("a.upf", "set_scope /top\n[create_pst pst -supplies {VDD}]");
		// Offset 18 falls inside create_pst, which runs from 16 to 26. The word finder stops at
		// "[", so the leading bracket is excluded. The tooltip holds name, description, then each
		// option indented by four spaces.
		assertEquals("create_pst\nCreates a power state table over supply nets and ports.\n    -supplies",
				PFHost.hover(editor, 18));
		// Offset 12 falls inside "/top", which is no command, so the result is null rather than an
		// empty string.
		assertNull(PFHost.hover(editor, 12));
	}

	@Test
	void fixesAMisspelledCommandAndSavesTheFile() throws Exception {
		DVTTclEditor editor = open("a.upf", "create_power_domian PD -elements {u}\n");
		// The marker covers the whole word "create_power_domian", from 0 to 19, whichever of its
		// letters the offset points at.
		List<ICompletionProposal> proposals = PFHost.fix(editor, PFHost.markUnknownCommand(editor, 3), 3);
		assertEquals("Did you mean 'create_power_domain'?", proposals.get(0).getDisplayString());
		proposals.get(0).apply(document(editor));
		// The file is read from disk, so applying the fix to the document must also save it.
		assertEquals("create_power_domain PD -elements {u}\n", Files.readString(folder.resolve("a.upf")));
	}

	@Test
	void skipsTclValidationOfParsedPowerFormatFilesOnly() throws Exception {
		Files.writeString(folder.resolve("a.upf"), "upf_version 2.1\n");
		Files.writeString(folder.resolve("b.tcl"), "puts hello\n");
		// workspaceFile records a.upf in the model's parsed set because of its upf extension,
		// which is why validation is refused. b.tcl is not recorded.
		assertFalse(PFHost.validate(PFHost.workspaceFile(folder.resolve("a.upf").toFile())));
		assertTrue(PFHost.validate(PFHost.workspaceFile(folder.resolve("b.tcl").toFile())));
	}

	@Test
	void skipsTclValidationInAProjectWithoutModel() throws Exception {
		// Created directly rather than through workspaceFile, so no mixed-language model is
		// requested for this project, and even a .tcl file is not validated.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("without-model");
		project.create(null);
		project.open(null);
		IFile file = project.getFile("b.tcl");
		file.create(new java.io.ByteArrayInputStream(new byte[0]), true, null);
		assertFalse(PFHost.validate(file));
	}

	@Test
	void opensAFileInTheEditorWithItsNotificationCanvas() throws Exception {
		DVTTclEditor editor = open("a.upf", "upf_version 2.1\n");
		assertEquals("upf_version 2.1\n", document(editor).get());
		// The canvas the editor reports is the very widget of its text viewer.
		assertSame(editor.getFNotificationHostTextViewer().getTextWidget(), editor.getFNotificationHostCanvas());
	}

	@Test
	void templateEditorUiLoadsContributedTemplatesAndKeepsSavedOnes() throws Exception {
		TemplateEditorUI ui = TemplateEditorUI.getDefault();
		TemplateStore store = ui.getTemplateStore();
		Template newDomain = store.findTemplate("New Domain");
		// "New Domain" comes from the plug-in's contributed templates, not from the project file.
		assertEquals("Power Format", ui.getContextTypeRegistry().getContextType(newDomain.getContextTypeId()).getName());
		TemplatePersistenceData saved = new TemplatePersistenceData(
				new Template("Saved One", "", ITemplateConstants.PF_TEMPLATE_CONTEXT_TYPE_ANY, "set_scope", true), true);
		store.add(saved);
		store.save();
		assertTrue(Activator.getDefault().getPreferenceStore().getString("ro.evvono.dvt.power.format.templates")
				.contains("Saved One"));
		store.load();
		assertEquals("set_scope", store.findTemplate("Saved One").getPattern());
		// Removes the template saved above, which is taken to be the last non-deleted entry, and
		// saves again. The shared store then no longer offers "Saved One" to later tests.
		store.delete(store.getTemplateData(false)[store.getTemplateData(false).length - 1]);
		store.save();
	}

	// The rules the jobs rest on

	@Test
	void completionWithoutContextViewerOrOffsetGivesNoSuggestion() throws Exception {
		IScriptCompletionProposalComputer computer = commandComputer();
		DVTTclEditor editor = open("a.upf", "cre");
		// The three cases are no context, no viewer, and a negative offset. Each yields the single
		// placeholder proposal rather than an empty list.
		for (ContentAssistInvocationContext context : new ContentAssistInvocationContext[] { null,
				new ContentAssistInvocationContext(null, 0),
				new ContentAssistInvocationContext(editor.getFNotificationHostTextViewer(), -1) }) {
			assertEquals(List.of(DVTQuickFixUtil.NO_SUGGESTION_AVAILABLE),
					computer.computeCompletionProposals(context, new NullProgressMonitor()));
		}
	}

	@Test
	void emptyPrefixOffersEveryCommandAndReplacesASelectionAtTheCaret() throws Exception {
		DVTTclEditor editor = open("a.upf", "foo bar");
		ITextViewer viewer = editor.getFNotificationHostTextViewer();
		// Selects "foo" while the caret offset passed is 0, so the prefix is empty and every
		// command is offered.
		viewer.setSelectedRange(0, 3);
		List<ICompletionProposal> proposals = commandComputer()
				.computeCompletionProposals(new ContentAssistInvocationContext(viewer, 0), new NullProgressMonitor());
		assertEquals(DVTPFCommandUtils.COMMAND_TOOLTIP_BY_NAME.size(), proposals.size());
		proposals.get(0).apply(viewer.getDocument());
		// Applying the first command, add_port_state, replaces the selected "foo" instead of
		// inserting at 0.
		assertEquals("add_port_state bar", viewer.getDocument().get());
	}

	@Test
	void noTemplatesAfterADot() throws Exception {
		// Offset 5 is the end of "a.cre". A dot before the prefix suppresses templates.
		assertEquals(List.of(), templates(PFHost.complete(open("a.upf", "a.cre"), 5)));
	}

	@Test
	void continuedTypingAfterANonIdentifierGivesNoTemplates() throws Exception {
		DVTTclEditor editor = open("a.upf", "new");
		ITextViewer viewer = editor.getFNotificationHostTextViewer();
		PFTemplateProcessor processor = new PFTemplateProcessor(viewer);
		assertEquals(1, processor.computeCompletionProposals(viewer, 3).length);
		viewer.getDocument().replace(3, 0, " ");
		// The same processor is asked again after a space is typed. With whitespace before offset
		// 4 it returns null, not an empty array.
		assertNull(processor.computeCompletionProposals(viewer, 4));
	}

	@Test
	void enabledProjectTemplatesComeFirstAtEqualRelevance() throws Exception {
		List<String> templates = names(templates(PFHost.complete(open("a.upf", "x\n"), 2)));
		assertEquals("Create Retention - ", templates.get(0));
		assertTrue(templates.contains("New Domain - create a power domain"));
		assertFalse(templates.stream().anyMatch(t -> t.contains(" One")));
	}

	@Test
	void templateNameWithSpacesMatchesAPrefixWithUnderscores() throws Exception {
		// "new_d" matches "New Domain" because an underscore stands for the space and case is
		// ignored.
		assertEquals(List.of("New Domain - create a power domain"),
				names(templates(PFHost.complete(open("a.upf", "new_d"), 5))));
	}

	@Test
	void highlightingSkipsUnknownCommandsAndWordsWithoutDash() throws Exception {
		ISemanticHighlightingExtension extension = PFHost.<ISemanticHighlightingExtension>contributions(
				"org.eclipse.dltk.tcl.ui.semanticHighlighting", e -> true).get(0);
		List<String> keys = new ArrayList<>();
		for (String line : new String[] { "foo -domain PD", "create_pst domain -clamp_value" }) {
			// The statement starts at 0, so start and end index straight into the line. Words of
			// an unknown command are skipped, options included. "domain" lacks a dash.
			// -clamp_value is pooled from other commands, so it is highlighted after create_pst
			// even though it is not one of create_pst's options.
			extension.processNode(PFHost.statement(line, 0),
					(start, end, key) -> keys.add(line.substring(start, end)));
		}
		assertEquals(List.of("create_pst", "-clamp_value"), keys);
	}

	@Test
	void quickFixNeedsAnIntegerKindAndThreeLettersAndGivesTheThreeClosest() throws Exception {
		DVTTclEditor editor = open("a.upf", "set_ cr\n");
		// Marks "set_", spanning 0 to 4. The three closest command names are proposed.
		IMarker marker = PFHost.markUnknownCommand(editor, 0);
		assertEquals(List.of("Did you mean 'set_scope'?", "Did you mean 'set_isolation'?",
				"Did you mean 'set_retention'?"), names(PFHost.fix(editor, marker, 0)));
		// At 5 the word is "cr", only two letters, so nothing is proposed.
		assertEquals(List.of(), PFHost.fix(editor, PFHost.markUnknownCommand(editor, 5), 5));
		// The kind as the string "1" is not the Integer 1 in IMPLEMENTED_QUICK_FIXES, so no
		// proposals are given.
		marker.setAttribute("QUICKFIX_KIND", "1");
		assertEquals(List.of(), PFHost.fix(editor, marker, 0));
	}
}
