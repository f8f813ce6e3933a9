/*
 * Holds a user's profile in fields filled through setters; id, user name, full name, picture URL
 * and bio can be read back, while websiteUrl and counts have setters only.
 */
package org.pritera.entity.common;

import org.pritera.entity.users.basicinfo.Counts;

/**
 * A signed-in user as the session keeps it in its per-user file.
 */
public class User
{
	/**
	 * Being a primitive long, id is 0 until setId runs.
	 */
	private long id;
	private String userName;
	private String fullName;
	private String profilePictureUrl;
	private String bio;
	private String websiteUrl;
	/**
	 * counts stays null until setCounts is called.
	 */
	private Counts counts;

	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getFullName()
	{
		return fullName;
	}

	public void setFullName(String fullName)
	{
		this.fullName = fullName;
	}

	public String getProfilePictureUrl()
	{
		return profilePictureUrl;
	}

	public void setProfilePictureUrl(String profilePictureUrl)
	{
		this.profilePictureUrl = profilePictureUrl;
	}

	public String getBio()
	{
		return bio;
	}

	public void setBio(String bio)
	{
		this.bio = bio;
	}

	public void setWebsiteUrl(String websiteUrl)
	{
		this.websiteUrl = websiteUrl;
	}

	public void setCounts(Counts counts)
	{
		this.counts = counts;
	}
}
