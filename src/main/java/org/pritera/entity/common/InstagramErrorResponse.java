/*
 * Gson fills the two fields from an error body, leaving null any that the body lacks;
 * getErrorResponseData copies them into an ErrorResponseData.
 */
package org.pritera.entity.common;

import com.google.gson.annotations.SerializedName;

/**
 * Body of an HTTP 400 answer, e.g. {"status":"fail","message":"...","error_type":"bad_password"}.
 */
public class InstagramErrorResponse
{
	@SerializedName("message")
	private String message;

	@SerializedName("error_type")
	private String errorType;

	public ErrorResponseData getErrorResponseData()
	{
		return new ErrorResponseData(errorType, message);
	}
}
