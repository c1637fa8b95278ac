package ro.evvono.dvt.power.format.quick.fixes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.swt.graphics.Image;

import ro.evvono.dvt.power.format.utils.DVTPFCommandUtils;
import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.dvt.startup.core.DVTUiUtils;
import ro.evvono.dvt.ui.DVTImages;
import ro.evvono.dvt.utils.DVTStringUtil;

/**
 * Forms the Quick Fix completion proposals but does not intervene in
 * quick fix resolutions.
 *
 * They are actually {@link ICompletionProposal}s that serve as quick fixes.
 *
 */
public class PfQuickFixUtils {

	/**
	 * Retrieves the quick fix proposals.
	 *
	 * @param quickFixKind
	 * @param marker
	 * @param viewer
	 * @param offset
	 * @param position
	 * @param elementName
	 * @param existingProposals
	 * @return the computed quick fix proposals
	 */
	public static List<ICompletionProposal> getProposalsByKind(int quickFixKind, IMarker marker, ITextViewer viewer,
			int offset, Position position, String elementName, List<ICompletionProposal> existingProposals) {

		// Set only when the job finishes without being cancelled. The busy indicator watches it to
		// know the work is done.
		AtomicBoolean done = new AtomicBoolean(false);

		List<ICompletionProposal> result = new ArrayList<>();

		// The candidate search runs in a background job. The job fills result. If the job is
		// cancelled, result stays empty.
		Job computingQuickFixProposalJob = new Job("Compute PF Quick Fix Proposals Job") {

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				List<ICompletionProposal> proposalsByKindInternal = getProposalsByKindInternal(quickFixKind, marker,
						viewer, offset, position, elementName, existingProposals, monitor);
				if (monitor.isCanceled()) {
					return Status.CANCEL_STATUS;
				}
				result.addAll(proposalsByKindInternal);
				done.set(true);
				return Status.OK_STATUS;
			}
		};
		computingQuickFixProposalJob.schedule();

		// An absolute deadline 1.5 s from now, in milliseconds, passed to the busy indicator.
		long busyIndicatorTimeout = System.currentTimeMillis() + 1500;

		DVTUiUtils.showBusyIndAndProgressMonitorAfterTImeout(computingQuickFixProposalJob, done,
				"Computing quick fix proposals...", busyIndicatorTimeout);

		// Returns whatever result holds once the busy-indicator call returns.
		return result;
	}

	/**
	 * Retrieves the proposals with given parameters based on quick fix kind.
	 *
	 * @param quickFixKind
	 * @param marker
	 * @param viewer
	 * @param offset
	 * @param position
	 * @param elementName
	 * @param existingProposals
	 * @param monitor
	 * @return a list of quick fix proposals
	 */
	private static List<ICompletionProposal> getProposalsByKindInternal(int quickFixKind, IMarker marker,
			ITextViewer viewer, int offset, Position position, String elementName,
			List<ICompletionProposal> existingProposals, IProgressMonitor monitor) {

		// Words shorter than 3 characters get no suggestions. The check below accepts length > 2,
		// so 3 or more characters.
		final int MIN_LENGTH_FOR_SEARCH = 3;

		try {
			List<ICompletionProposal> proposals = new ArrayList<>();

			switch (quickFixKind) {
			// "did you mean" quick fix
			case 1:
				int wordLength = position.getLength();
				if (wordLength > (MIN_LENGTH_FOR_SEARCH - 1)) {
					addDidYouMeanProposal(marker, viewer, offset, position, elementName, proposals, existingProposals,
							monitor);
				}
				break;
			default:
				break;
			}

			return proposals;

		} catch (Exception e) {
			DVTLogger.INSTANCE.logError(e);
		}
		return Collections.emptyList();
	}

	/**
	 * Add the quick fix "Did you mean 'x'?" for the PF commands that are closest
	 * to the given element name.
	 *
	 * @param marker
	 * @param viewer
	 * @param offset
	 * @param position
	 * @param elementName
	 * @param proposals
	 * @param existingProposals
	 * @param monitor
	 * @throws BadLocationException
	 */
	private static void addDidYouMeanProposal(IMarker marker, ITextViewer viewer, int offset, Position position,
			String elementName, List<ICompletionProposal> proposals, List<ICompletionProposal> existingProposals,
			IProgressMonitor monitor) throws BadLocationException {

		if (position == null) {
			return;
		}

		int startOffset = position.getOffset();
		int length = position.getLength();
		// A zero-length range has nothing to replace.
		if (startOffset < 0 || length == 0) {
			return;
		}

		// Candidates come back sorted closest first, so the loop below keeps the best matches.
		List<String> candidates = getSortedCandidates(elementName);

		if (monitor.isCanceled()) {
			return;
		}

		final int MAX_DID_YOU_MEAN_PROPOSALS = 3;

		// At most 3 proposals. For example, 7 candidates give 3, and 2 candidates give 2.
		int maxCandidates = Math.min(candidates.size(), MAX_DID_YOU_MEAN_PROPOSALS);
		for (int i = 0; i < maxCandidates; i++) {
			if (monitor.isCanceled()) {
				return;
			}

			String name = candidates.get(i);
			if (name == null || name.isEmpty()) {
				continue;
			}

			Image image = DVTImages.imageCache.getImage(DVTImages.POWER_DOMAIN);
			// The candidate is passed both as the name and as the replacement text. setParameters
			// then resets the name to the marked word.
			PFDidYouMeanQuickFix proposal = new PFDidYouMeanQuickFix(marker, viewer, name, image, name);
			proposal.setParameters(offset, position, elementName);

			// A proposal already in existingProposals is not added again.
			if (!existingProposals.contains(proposal)) {
				proposals.add(proposal);
			}

		}
	}

	/**
	 * Orders the candidate strings by relative distance.
	 *
	 * @param distanceTo
	 */
	private static List<String> getSortedCandidates(String distanceTo) {

		// The pool is every known PF command name.
		List<String> candidates = new ArrayList<>(DVTPFCommandUtils.COMMAND_TOOLTIP_BY_NAME.keySet());
		
		// Match mode passed to DVTStringUtil.regionMatches. Candidates that fail it are dropped
		// before sorting.
		final int didYouMeanMatchType = 56;
		
		List<String> result = new ArrayList<String>();

		for (String candidate : candidates) {
			if (!DVTStringUtil.regionMatches(candidate, distanceTo, didYouMeanMatchType)) {
				continue;
			}
			result.add(candidate);
		}

		Collections.sort(result, new PFDidYouMeanMinDistComparator(distanceTo));

		return result;
	}

}
