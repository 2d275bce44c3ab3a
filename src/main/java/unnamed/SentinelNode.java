/*
 * Job node that always reports itself as a sentinel and decides once, in its constructor, whether
 * it is terminal. After attaching with a null parent, it follows ParentLinkNode links from its own
 * slot through each linked job's slot, and it is terminal only if some job in that chain reports
 * isTerminal true.
 */
package unnamed;

import sun.misc.Unsafe;

public class SentinelNode extends JobBase {

	public final boolean terminal;

	public SentinelNode() {
		super(true);
		boolean result = true;
		attachParent(null);
		Unsafe unsafe = UnsafeAccess.UNSAFE;
		long offset = JobBase.parentLinkOffset;
		// Volatile reads through Unsafe see the latest link stored at parentLinkOffset.
		JobNode node = (JobNode) unsafe.getObjectVolatile(this, offset);
		ParentLink link;
		if (node instanceof ParentLinkNode) {
			link = (ParentLinkNode) node;
		} else {
			link = null;
		}
		if (link != null) {
			// Walk the chain of linked jobs until one of them reports true.
			JobBase job = link.getJob();
			while (true) {
				if (job.isTerminal()) {
					terminal = result;
					return;
				}
				JobNode next = (JobNode) UnsafeAccess.UNSAFE.getObjectVolatile(job, offset);
				ParentLink nextLink;
				if (next instanceof ParentLinkNode) {
					nextLink = (ParentLinkNode) next;
				} else {
					nextLink = null;
				}
				// The walk stops at the first slot that holds no ParentLinkNode, which leaves
				// terminal false.
				if (nextLink == null) {
					break;
				}
				job = nextLink.getJob();
			}
		}
		result = false;
		terminal = result;
	}

	@Override
	public final boolean isSentinel() {
		return true;
	}

	@Override
	public final boolean isTerminal() {
		return terminal;
	}
}
