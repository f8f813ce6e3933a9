package org.pritera.entity.common;

import org.pritera.exceptions.InstagramException;

/**
 * The error carried by an InstagramErrorResponse, turned into an exception by throwException.
 */
public class ErrorResponseData
{
	private final String errorType;
	private final String message;

	public ErrorResponseData(String errorType, String message)
	{
		this.errorType = errorType;
		this.message = message;
	}

	/**
	 * Always throws; the exception message is "error_type: message", or the message alone when
	 * the answer names no type.
	 */
	public void throwException() throws InstagramException
	{
		throw new InstagramException(errorType == null ? message : errorType + ": " + message);
	}
}
