package org.pritera.auth.model;

/**
 * An access token with its secret; the secret may be empty.
 */
public class Token
{
	private final String token;
	private final String secret;

	public Token(String token, String secret)
	{
		this.token = token;
		this.secret = secret;
	}

	public String getToken()
	{
		return token;
	}
}
