/*
 * One no-argument callback, onVote(), which FeaturedFeedAdapter calls after each vote.
 */
package com.velsano.atfield.InterFace;

public interface VoteListener {
    public void onVote();
}
