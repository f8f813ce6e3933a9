package org.pritera.entity.users.basicinfo;

/**
 * A user's counts of posts, followers and followings.
 */
public class Counts
{
	private int media;
	private int follows;
	private int followedBy;

	public void setMedia(int media)
	{
		this.media = media;
	}

	public void setFollows(int follows)
	{
		this.follows = follows;
	}

	public void setFollwed_by(int followedBy)
	{
		this.followedBy = followedBy;
	}
}
