package org.pritera.exceptions;

/**
 * An error answer from Instagram, or a response that could not be read.
 */
public class InstagramException extends Exception
{
	private static final long serialVersionUID = 1L;

	public InstagramException(String message)
	{
		super(message);
	}

	public InstagramException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
