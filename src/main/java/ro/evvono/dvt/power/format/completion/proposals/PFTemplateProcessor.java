/*
 * Builds template completion proposals for Power Format files from two sources: templates in the
 * project's .dvt/pf_code_templates.xml and the shared template store. computeCompletionProposals
 * finds the identifier prefix at the caret and returns nothing when it follows a '.' or a '-'. It
 * keeps templates whose pattern is valid and whose context matches, ranks them by relevance, then
 * filters them by template name against the prefix. The fields fCA and fOffset carry state from
 * one call to the next. Together they suppress proposals when the caret has moved on by exactly
 * one character onto a non-identifier character. Proposals are CustomTemplateProposal instances,
 * which check that the file may be edited before inserting.
 */
package ro.evvono.dvt.power.format.completion.proposals;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposalExtension4;
import org.eclipse.jface.text.contentassist.ICompletionProposalExtension6;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.TemplateCompletionProcessor;
import org.eclipse.jface.text.templates.TemplateContext;
import org.eclipse.jface.text.templates.TemplateContextType;
import org.eclipse.jface.text.templates.TemplateException;
import org.eclipse.jface.text.templates.TemplateProposal;
import org.eclipse.jface.text.templates.persistence.TemplatePersistenceData;
import org.eclipse.jface.text.templates.persistence.TemplateReaderWriter;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.dvt.ui.DVTImages;
import ro.evvono.dvt.ui.editor.textchanges.DVTFileModificationValidator;
import ro.evvono.dvt.utils.DVTDocumentUtils;
import ro.evvono.dvt.utils.DVTFileUtils;
import ro.evvono.dvt.utils.DVTStringUtil;

/**
 * Template completion processor for Power Format files.
 */
@SuppressWarnings("restriction")
public class PFTemplateProcessor extends TemplateCompletionProcessor {

	/**
	 * The file name looked up inside the project's .dvt folder.
	 */
	private static final String PF_CODE_TEMPLATES = "pf_code_templates.xml";

	/**
	 * Sorts by descending relevance. The casts hold because only CustomTemplateProposal objects
	 * are sorted.
	 */
	private static final class ProposalComparator implements Comparator<ICompletionProposal> {
		public int compare(ICompletionProposal o1, ICompletionProposal o2) {
			return ((TemplateProposal)o2).getRelevance() - ((TemplateProposal)o1).getRelevance();
		}				
	}

	private ITextViewer viewer;

	/**
	 * Creates a new {@link PFTemplateProcessor}.
	 * 
	 * @param viewer
	 *            the text viewer
	 */
	public PFTemplateProcessor(ITextViewer viewer) {
		this.viewer = viewer;
	}

	/*
	 * @see org.eclipse.jface.text.templates.TemplateCompletionProcessor#
	 * getRelevance(org.eclipse.jface.text.templates.Template, java.lang.String)
	 */
	@Override
	protected int getRelevance(Template template, String prefix) {
		// Relevance is 1 when the pattern starts with the prefix, ignoring case, and 0 otherwise.
		// For example, the prefix "Fo" against the pattern "foreach ..." gives 1.
		if (template.getPattern().toLowerCase().startsWith(prefix.toLowerCase())) {
			return 1;
		}
		return 0;
	}
	
	/*
	 * @see org.eclipse.jface.text.templates.TemplateCompletionProcessor#
	 * getTemplates(java.lang.String)
	 */
	@Override
	protected Template[] getTemplates(String contextTypeId) {
		// The context type id is ignored, and every template in the store is returned.
		return TemplateEditorUI.getDefault().getTemplateStore().getTemplates();
	}

	/*
	 * @see org.eclipse.jface.text.templates.TemplateCompletionProcessor#
	 * getContextType(org.eclipse.jface.text.ITextViewer, org.eclipse.jface.text.IRegion)
	 */
	@Override
	protected TemplateContextType getContextType(ITextViewer viewer, IRegion region) {
		// Every region gets the same ANY context type.
		return TemplateEditorUI.getDefault().getContextTypeRegistry().getContextType(ITemplateConstants.PF_TEMPLATE_CONTEXT_TYPE_ANY);
	}

	/*
	 * @see org.eclipse.jface.text.templates.TemplateCompletionProcessor# getImage(org.eclipse.jface.text.templates.Template)
	 */
	@Override
	protected Image getImage(Template template) {
		return DVTImages.imageCache.getImage(DVTImages.TEMPLATE_OBJ);
	}

	/**
	 * Set to true after a completed computation and checked on the next call.
	 */
	private boolean fCA= false;
	/**
	 * The offset of the latest call, used to spot a caret that has moved on by exactly one
	 * character.
	 */
	private int fOffset;

	/*
	 * @see org.eclipse.jface.text.contentassist.IContentAssistProcessor#computeCompletionProposals(org.eclipse.jface.text.ITextViewer, int)
	 */
	@Override
	public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int offset) {

		try {

			// clear the flag if it has been set by a previous computation at
			// the preceding offset
			if (fCA && fOffset + 1 == offset) {
				// If the caret is one past the last run, the flag is cleared. Proposals continue
				// only when the character just typed is an identifier part or a backtick, and
				// Math.max keeps the read at or above offset 0.
				fCA= false;
				fOffset= offset;
				
				// create proposals only if the previous character is an
				// identifier part or a backtick
				char c= viewer.getDocument().getChar(Math.max(0, offset - 1));
				if (!Character.isJavaIdentifierPart(c) && c != '`')
					return null;
			}

			fOffset= offset;
			fCA= false;

			Point selectedRange= viewer.getSelectedRange();
			// When the selection starts at the caret, work continues from the selection's end. For
			// example, offset 10 with a selection of (10, 4) gives offset 14.
			offset = selectedRange.x == offset? selectedRange.x + selectedRange.y : offset;
			String prefix= extractPrefix(viewer, offset);
			if (prefix == null) {
				// the prefix follows a '.', no templates are proposed
				return null;
			}
			
			// The nearest code character before the prefix is read. A '-' there marks a command
			// argument, and no templates are offered for it.
			Object[] previousCharOffsetPair = DVTDocumentUtils.nextCodeCharOffsetPair(viewer.getDocument(), offset - prefix.length() - 1, false, "__tcl_partitioning");
			char prevChar = 0;
			if (previousCharOffsetPair!=null && previousCharOffsetPair[0] != null && previousCharOffsetPair[1] != null) {
				prevChar = (Character) previousCharOffsetPair[0];
			}
			if ('-' == prevChar) {
				// there is a command argument and the argument template doesn't have to be provided
				return null;
			}

			// The region covers exactly the prefix, so applying a proposal replaces what was
			// typed.
			Region region= new Region(offset - prefix.length(), prefix.length());
			TemplateContext context= createContext(viewer, region);
			if (context == null)
				return new ICompletionProposal[0];
			
			// Exposes the selected text to templates as the selection variable.
			context.setVariable("selection", viewer.getDocument().get(selectedRange.x, selectedRange.y));
			Template[] templates= getTemplates(context.getContextType().getId());
			Template[] projectTemplates= getProjectTemplates();
			
			ArrayList<Template> allTemplates = new ArrayList<>();
			// Project templates go first. Collections.sort is stable, so among equal relevance
			// they stay ahead of the store templates.
			allTemplates.addAll(Arrays.asList(projectTemplates));
			allTemplates.addAll(Arrays.asList(templates));
			
			List<CustomTemplateProposal> matches= new ArrayList<CustomTemplateProposal>();

			for (Template template : allTemplates) {
				try {
					// Templates whose pattern fails validation for the context type are skipped
					// quietly.
					context.getContextType().validate(template.getPattern());
				} catch (TemplateException e) {
					continue;
				}

				// A template is accepted for either the context's own type or the ANY type.
				if (template.matches(prefix, context.getContextType().getId()) || template.matches(prefix, ITemplateConstants.PF_TEMPLATE_CONTEXT_TYPE_ANY))
					matches.add(createProposal(template, context, (IRegion) region, getRelevance(template, prefix)));
			}
			Collections.sort(matches, fgProposalComparator);
			
			
			int matchType= 44;
			List<CustomTemplateProposal> proposals = new ArrayList<CustomTemplateProposal>();
			for (CustomTemplateProposal match : matches) {
				// Names are lowercased and their spaces turned into underscores before matching.
				// For example, "For Each" is compared as "for_each" with the prefix lowercased as
				// well.
				String templateName = match.getTemplateName().toLowerCase();
				templateName = templateName.replace(' ', '_');
				if (DVTStringUtil.regionMatches(templateName, prefix.toLowerCase(), matchType)) {
					proposals.add(match);
				}
			}
			

			// The flag is set only on success; any exception is logged and yields null.
			fCA= true;

			return  proposals.toArray(new ICompletionProposal[0]);
		}
		catch (Exception x) {
			DVTLogger.INSTANCE.logError(x);
			return null;
		}
	}

	/**
	 * A template proposal that adds validation before insertion, HTML-friendly additional info and
	 * a styled display string.
	 */
	static class CustomTemplateProposal extends TemplateProposal 
	implements ICompletionProposalExtension4, ICompletionProposalExtension6
	{
		public CustomTemplateProposal(Template template, TemplateContext context, IRegion region, Image image, int relevance) {
			super(template, context, region, image, relevance);
		}

		public CustomTemplateProposal(Template template, TemplateContext context, IRegion region, Image image) {
			super(template, context, region, image);
		}
		
		@Override
		public String getAdditionalProposalInfo() {
			String additionalProposalInfo = super.getAdditionalProposalInfo();
			// The additional info is rewritten with DVTStringUtil.NEW_LINE replaced by "<br>".
			return DVTStringUtil.replaceAll(DVTStringUtil.NEW_LINE, additionalProposalInfo, "<br>");
		}
		
		@Override
		public void apply(ITextViewer viewer, char trigger, int stateMask,
				int offset) {
			try {
				// A template is inserted.
				// The file must be checked and managed for being edited.
				DVTFileModificationValidator.validateEdit(viewer);	
				getTemplate().setPattern(getTemplate().getPattern());
				super.apply(viewer, trigger, stateMask, offset);
			} catch (CoreException e) {
				DVTLogger.INSTANCE.logError(e);
			}
		}
		
		/**
		 * The name shown in the list, and also the text used for the prefix filter.
		 */
		public String getTemplateName() {
			return super.getTemplate().getName();
		}

		@Override
		public boolean isAutoInsertable() {
			// Auto-insertion follows the template's own setting.
			return getTemplate().isAutoInsertable();
		}
		
		@Override
		public StyledString getStyledDisplayString() {
			 StyledString displayString = new StyledString(getTemplateName());
			String description = getTemplate()
					.getDescription();
			// A non-empty description is appended in qualifier style. For example, the name "if"
			// with the description "if block" shows as "if - if block".
			if (description != null && !description.isEmpty()) {
				displayString.append(new StyledString(
						" - " + description,
						StyledString.QUALIFIER_STYLER));
			}
			
			return displayString;
		}
		
	}

	/**
	 * Creates a {@link CustomTemplateProposal} for the given template.
	 */
	@Override
	protected CustomTemplateProposal createProposal(Template template, TemplateContext context, IRegion region, int relevance) {
		// Every proposal created here is a CustomTemplateProposal with the fixed template image.
		return new CustomTemplateProposal(template, context, region, getImage(template), relevance);
	}

	/**
	 * A single shared instance of the comparator, used by every processor.
	 */
	private static final Comparator<ICompletionProposal> fgProposalComparator= new ProposalComparator();

	/**
	 * Extracts the prefix considered of interest, starting from
	 * <code>offset</code> and extending '<code>backwards</code>'.
	 * Subclasses may override if different behavior is needed.
	 * 
	 * @param viewer
	 *            the viewer document being scanned
	 * @param offset
	 *            the first character after the prefix.
	 * @return the prefix preceding <code>offset</code> in
	 *         <code>document</code>
	 */
	protected String extractPrefix(ITextViewer viewer, int offset) {
		// Scans backwards from offset over identifier characters and backticks. For example, "set
		// ab" with the caret after "b" gives "ab".
		int i= offset;
		IDocument document= viewer.getDocument();
		// An offset past the end of the document gives an empty prefix rather than an error.
		if (i > document.getLength())
			return "";

		try {
			while (i > 0) {
				char ch= document.getChar(i - 1);
				// A '.' anywhere inside the scanned run gives null, which the caller treats as a
				// reason to return no templates.
				if (ch == '.')
					return null;
				if (!Character.isJavaIdentifierPart(ch) && ch != '`')
					break;
				i--;
			}

			return document.get(i, offset - i);
		} catch (BadLocationException e) {
			// A bad location yields an empty prefix, not null.
			return "";
		}
	}
	
	protected IProject getProject() {
		// The project comes from the active editor's input, not from the viewer; an input outside
		// the workspace has none.
		IResource resource = (IResource)DVTFileUtils.getInstance().getActiveEditor().getEditorInput().getAdapter(IResource.class);
		// Returns null when the active editor's input does not adapt to an IResource.
		return resource == null ? null : resource.getProject();
	}
	
	private File getProjectTemplatesFile() {
		IProject project = getProject();
		if (project == null) {
			return null;
		}
		// The path is the project's location, then .dvt, then pf_code_templates.xml.
		return project
		.getLocation().append(".dvt")
		.append(PF_CODE_TEMPLATES)
		.toFile();
	}
	
	private Template[] getProjectTemplates() {
		File file = getProjectTemplatesFile();
		Template[] result;
		// A missing project or file gives an empty array; unreadable content also ends as an empty
		// array.
		if (file != null && file.exists()) {
			result = getTemplatesFromFile(file);
		} else {
			return new Template[0];
		}
		
		if (result == null) {
			result = new Template[0];
		}

		return result;
	}
	
	/**
	 * @return templates.
	 */
	private Template[] getTemplatesFromFile(File file) {
		
		TemplateReaderWriter templateReaderWriter = new TemplateReaderWriter();
		TemplatePersistenceData[] templatePersistenceData = null;
		
		// The reader is closed by try-with-resources, and any read or parse error is logged,
		// leaving the data null.
		try (Reader fileReader = new BufferedReader(new FileReader(file))) {
			templatePersistenceData = templateReaderWriter.read(fileReader);
		}
		catch (Exception e) {
			DVTLogger.INSTANCE.logError(e);
		}
		
		if (templatePersistenceData == null) {
			return null;
		}
		
		ArrayList<Template> result = new ArrayList<>();
		for(TemplatePersistenceData tpd : templatePersistenceData) {
			// Only templates that are enabled and not deleted are returned.
			if (tpd.isEnabled() && !tpd.isDeleted()) {
				result.add(tpd.getTemplate());
			}
		}
		
		return result.toArray(new Template[result.size()]);
	}

}
