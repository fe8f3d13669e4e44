package jaldato;

/** A scrolling view inside a PullToRefreshLayout: tells when it may be pulled past its ends. */
public interface Pullable {
	/** At its top, so that pulling down refreshes. */
	boolean canPullDown();

	/** At its end, so that pulling up loads more. */
	boolean canPullUp();
}
