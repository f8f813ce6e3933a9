/*
 * Keeps one app-wide login session: the current user, that user's access token, and the cached
 * subscribed tags, subscribed users and hidden users. It is backed by a shared-preferences entry
 * that holds the online user id and by per-user properties files in a private "userinfo"
 * directory. The constructor builds an HTTP client with a TLS socket factory. It then restores the
 * user whose id is stored as online, or resets to a logged-out state with a freshly picked token.
 * setCurrentUser saves, lists and restores a user. removeCurrentUser unlists the current user,
 * resets, then restores the first other listed user whose info still loads. SessionStorage does
 * all file and preference I/O and turns most failures into empty results.
 */
package org.pritera;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.loopj.android.http.AsyncHttpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Random;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.pritera.auth.model.Token;
import org.pritera.entity.common.User;
import org.pritera.entity.users.basicinfo.Counts;

public class SessionManager
{
	/**
	 * Created lazily by getInstance; the public constructor can still build further instances, and
	 * those read and write the same files.
	 */
	private static SessionManager instance;
	
	private AsyncHttpClient httpClient;
	private User currentUser;
	/**
	 * Never null after construction, because both constructor branches either load a Token or call
	 * reset, which calls refreshToken.
	 */
	private Token token;
	private Context context;
	
	// cached per-user data
	private Properties subscribedTags;
	/**
	 * The per-user maps are loaded from "<id>_..." files, and reset sets them to fresh empty
	 * Properties.
	 */
	private Properties subscribedUsers;
	private Properties hiddenUsers;
	
	// logged out
	private boolean loggedOut;
	
	/**
	 * Must be assigned before reset runs, because reset writes the online id through it.
	 */
	private SessionStorage storage;

	/**
	 * Extends the Apache factory but creates its sockets from its own "TLS" SSLContext, so the
	 * truststore given to super is not used for these sockets.
	 */
	class TlsSocketFactory extends SSLSocketFactory
	{
		/**
		 * The field initializer runs before the constructor body; an unavailable "TLS" algorithm
		 * surfaces as the declared NoSuchAlgorithmException.
		 */
		SSLContext sslContext = SSLContext.getInstance("TLS");
		
		public TlsSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException
		{
			super(truststore);
			
			// use the platform's default trust managers
			sslContext.init(null, null, null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException
		{
			// Sockets from the plain JSSE factory are not hostname-checked, so the factory's
			// verifier is called here and throws an IOException when the host does not match.
			SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
			getHostnameVerifier().verify(host, sslSocket);
			return sslSocket;
		}

		@Override
		public Socket createSocket() throws IOException
		{
			// Returns an unconnected socket; no hostname check happens on this path.
			return sslContext.getSocketFactory().createSocket();
		}		
	}
	
	/**
	 * Not synchronized, and the context is used only on the first call; later arguments are
	 * ignored.
	 */
	public static SessionManager getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new SessionManager(context);
		}
		
		return instance;
	}
	
	/**
	 * Holds the user and token that loadUserInfo builds from one "<id>_userinfo" file.
	 */
	private class SessionData
	{
		public User user;
		public Token token;
	}
	
	public SessionManager(Context context)
	{
		this.context = context;
		// The timeout below is 20 * 1000 = 20000 milliseconds.
		this.httpClient = new AsyncHttpClient();
		
		// increase the timeout
		this.httpClient.setTimeout(20 * 1000);
	
		// install the TLS socket factory
		try 
		{
			// load(null, null) yields an empty keystore for the super constructor. If any step in
			// this block throws, the empty catch leaves the client's default SSL factory in place.
			KeyStore ksTrust = KeyStore.getInstance(KeyStore.getDefaultType());
			ksTrust.load(null, null);
			SSLSocketFactory sslSocketFactory = new TlsSocketFactory(ksTrust);
			sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			httpClient.setSSLSocketFactory(sslSocketFactory);
		}
		catch (Exception ex)
		{
		}

		
		storage = new SessionStorage(this.context);
		
		String online_userid = storage.getOnlineUserId();
		
		if (online_userid != null)
		{
			// Null when the info file is missing, empty or unreadable. reset then clears the
			// stored online id, so the next start does not retry it.
			SessionData data = storage.loadUserInfo(online_userid);
			
			if (data == null)
			{
				this.reset();
				return;
			}
			
			this.currentUser = data.user;
			this.token = data.token;
			this.loggedOut = false;
			// The numeric id becomes the file key; for example, id 42 gives "42", which selects
			// files like "42_hidden_users".
			String uid = Long.toString(this.currentUser.getId());
			
			subscribedTags = storage.loadSubscribedTags(uid);
			subscribedUsers = storage.loadSubscribedUsers(uid);
			hiddenUsers = storage.loadHiddenUsers(uid);
			
			// Re-lists the id in conf_userlist in case it was missing; nothing happens if it is
			// already present.
			storage.addUserId(uid);
		}
		else
		{
			this.reset();
		}
	}
	
	/**
	 * Logs out in memory and clears the online id. The user list and per-user files stay on disk,
	 * so restoreSession can bring a user back later.
	 */
	public void reset()
	{
		this.refreshToken();

		this.loggedOut = true;
		this.currentUser = null;
		
		subscribedTags = new Properties();
		subscribedUsers = new Properties();
		hiddenUsers = new Properties();
		
		storage.setOnlineUserId(null);
	}
	
	/**
	 * Passes the current token string, or "" when there is none, so that the new pick differs from
	 * it.
	 */
	public void refreshToken()
	{
		// try generate a different token after each force reset
		String token_value = "";
		
		if (token != null && token.getToken() != null)
		{
			token_value = token.getToken();
		}
		
		token = new Token(pickOtherToken(token_value), "");
	}


	
	/**
	 * Each draw misses the excluded value with chance 63/64, since the 64 entries are distinct. If
	 * token_value is "" or matches no entry, the first draw is returned.
	 */
	private static String pickOtherToken(String token_value)
	{
		String[] available_tokens = new String[]
				{
				 "ACCESS_TOKEN_01",
				 "ACCESS_TOKEN_02",
				 "ACCESS_TOKEN_03",
				 "ACCESS_TOKEN_04",
				 "ACCESS_TOKEN_05",
				 "ACCESS_TOKEN_06",
				 "ACCESS_TOKEN_07",
				 "ACCESS_TOKEN_08",
				 "ACCESS_TOKEN_09",
				 "ACCESS_TOKEN_10",
				 "ACCESS_TOKEN_11",
				 "ACCESS_TOKEN_12",
				 "ACCESS_TOKEN_13",
				 "ACCESS_TOKEN_14",
				 "ACCESS_TOKEN_15",
				 "ACCESS_TOKEN_16",
				 "ACCESS_TOKEN_17",
				 "ACCESS_TOKEN_18",
				 "ACCESS_TOKEN_19",
				 "ACCESS_TOKEN_20",
				 "ACCESS_TOKEN_21",
				 "ACCESS_TOKEN_22",
				 "ACCESS_TOKEN_23",
				 "ACCESS_TOKEN_24",
				 "ACCESS_TOKEN_25",
				 "ACCESS_TOKEN_26",
				 "ACCESS_TOKEN_27",
				 "ACCESS_TOKEN_28",
				 "ACCESS_TOKEN_29",
				 "ACCESS_TOKEN_30",
				 "ACCESS_TOKEN_31",
				 "ACCESS_TOKEN_32",
				 "ACCESS_TOKEN_33",
				 "ACCESS_TOKEN_34",
				 "ACCESS_TOKEN_35",
				 "ACCESS_TOKEN_36",
				 "ACCESS_TOKEN_37",
				 "ACCESS_TOKEN_38",
				 "ACCESS_TOKEN_39",
				 "ACCESS_TOKEN_40",
				 "ACCESS_TOKEN_41",
				 "ACCESS_TOKEN_42",
				 "ACCESS_TOKEN_43",
				 "ACCESS_TOKEN_44",
				 "ACCESS_TOKEN_45",
				 "ACCESS_TOKEN_46",
				 "ACCESS_TOKEN_47",
				 "ACCESS_TOKEN_48",
				 "ACCESS_TOKEN_49",
				 "ACCESS_TOKEN_50",
				 "ACCESS_TOKEN_51",
				 "ACCESS_TOKEN_52",
				 "ACCESS_TOKEN_53",
				 "ACCESS_TOKEN_54",
				 "ACCESS_TOKEN_55",
				 "ACCESS_TOKEN_56",
				 "ACCESS_TOKEN_57",
				 "ACCESS_TOKEN_58",
				 "ACCESS_TOKEN_59",
				 "ACCESS_TOKEN_60",
				 "ACCESS_TOKEN_61",
				 "ACCESS_TOKEN_62",
				 "ACCESS_TOKEN_63",
				 "ACCESS_TOKEN_64"};
		
		while (true)
		{
			// nextInt(64) yields an index from 0 to 63; a new Random is built on every pass.
			String new_token = available_tokens[new Random().nextInt(available_tokens.length)];
			
			if (new_token.equals(token_value) == false)
			{
				return new_token;
			}
		}
	}
	
	
	/**
	 * Returns false for a null or empty id, or for info that cannot be loaded, and leaves the
	 * current state untouched. On success it replaces the user, token and caches, and records the
	 * id as online.
	 */
	public boolean restoreSession(String user_id)
	{
		if (StringUtils.isEmpty(user_id))
			return false;
		
		SessionData data = storage.loadUserInfo(user_id);
		
		if (data == null)
			return false;
		
		this.currentUser = data.user;
		this.token = data.token;
		this.loggedOut = false;
		
		subscribedTags = storage.loadSubscribedTags(user_id);
		subscribedUsers = storage.loadSubscribedUsers(user_id);
		hiddenUsers = storage.loadHiddenUsers(user_id);
		
		storage.setOnlineUserId(user_id);
		
		return true;
	}
	
	public void removeCurrentUser()
	{
		if (loggedOut || currentUser == null)
			return;
		
		String uid = Long.toString(currentUser.getId());
		
		// The id is unlisted before the search below, so the loop cannot reload this same user;
		// its info file is kept.
		storage.removeUserId(uid);
		
		// reset session
		this.reset();
		
		// get the other available logged in users
		List<String> available_users = storage.listUserIds();
		
		// Tries ids in the order of the Properties hash keys, not insertion order. The first one
		// whose info loads becomes current; if none loads, the session stays logged out.
		if (available_users.size() > 0)
		{
			Iterator<String> iter = available_users.iterator();
			
			while (iter.hasNext())
			{
				String user_id = iter.next();
				
				if (restoreSession(user_id))
					break;
			}
		}
		
	}

	public User getUser()
	{
		return currentUser;
	}
	
	/**
	 * Stores the user in its <id>_userinfo file, lists it, and makes it the online user through
	 * restoreSession, so the session survives a restart and removeCurrentUser drops it.
	 */
	public boolean setCurrentUser(User user)
	{
		String uid = Long.toString(user.getId());
		
		// saveUserInfo writes no access_token or counts keys, so restoreSession then yields a
		// Token whose value is null and counts of 0.
		storage.saveUserInfo(user);
		storage.addUserId(uid);
		
		// Fails only if the info file could not be written and read back.
		return restoreSession(uid);
	}
	
	private class SessionStorage
	{
		private Context context;
		private SharedPreferences preferences;	

		public SessionStorage(Context context)
		{
			this.context = context;
			// A private preferences file whose only key here is "online_userid".
			preferences = context.getSharedPreferences("instagram", Context.MODE_PRIVATE);
		}
		
		private boolean supportsApply()
		{
			// GINGERBREAD is API level 9, where Editor.apply, an asynchronous write, first
			// appeared; older levels fall back to the synchronous commit.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
				return true;
			return false;
		}
		
		private void commitEdit(SharedPreferences.Editor editor)
		{
			if(supportsApply())
				editor.apply();
			else
				editor.commit();		    
		}
		
		public String getOnlineUserId()
		{
			return preferences.getString("online_userid", null);
		}
		
		public void setOnlineUserId(String online_userid)
		{
			SharedPreferences.Editor editor = preferences.edit();
		
			// A null or empty id removes the key, so getOnlineUserId then returns null.
			if (online_userid == null || online_userid.length() == 0)
				editor.remove("online_userid");
			else 
				editor.putString("online_userid", online_userid);
			
			commitEdit(editor);
		}
		
		/**
		 * conf_userlist acts as a set: each key is a user id with an empty value. Returns false
		 * only for an empty id, and true otherwise, even when the write fails.
		 */
		public boolean addUserId(String user_id)
		{
			boolean response = false;
			
			if (StringUtils.isEmpty(user_id) == false)
			{
				Properties userList = new Properties();
				FileInputStream input = null;
			
				try
				{
					File dir = context.getDir("userinfo", Context.MODE_PRIVATE);
					String filePath = dir.getPath() + File.separator + "conf_userlist";				
					input = new FileInputStream(filePath);

					// A missing or unreadable file leaves userList empty, so the first add creates
					// the file.
					userList.load(input);
				}
				catch (Exception ex)
				{
				}
				finally
				{
					// input is still null when the file never opened; the exception from close is
					// swallowed here.
					try { input.close(); } catch (Exception ex) {}
				}
				
				if (userList.containsKey(user_id))
				{
					response = true;
				}
				else
				{
					userList.setProperty(user_id, "");

					FileOutputStream output = null;
					
					try
					{
						File dir = context.getDir("userinfo", Context.MODE_PRIVATE);
						File file = new File(dir, "conf_userlist");
						
						output = new FileOutputStream(file);
						// Rewrites the whole list, replacing the previous file contents.
						userList.store(output, null);
						output.flush();
					}
					catch (Exception ex)
					{
					}
					finally
					{
						try { output.close(); } catch (Exception ex) {}
					}
					
					response = true;
				}
			}
			
			return response;
		}
		
		/**
		 * Mirrors addUserId: true when the id was absent or after the rewrite, and false only for
		 * an empty id.
		 */
		public boolean removeUserId(String user_id)
		{
			boolean response = false;
			
			if (StringUtils.isEmpty(user_id) == false)
			{
				Properties userList = new Properties();
				FileInputStream input = null;
			
				try
				{
					File dir = context.getDir("userinfo", Context.MODE_PRIVATE);
					String filePath = dir.getPath() + File.separator + "conf_userlist";				
					input = new FileInputStream(filePath);

					userList.load(input);
				}
				catch (Exception ex)
				{
				}
				finally
				{
					try { input.close(); } catch (Exception ex) {}
				}
				
				if (userList.containsKey(user_id) == false)
				{
					response = true;
				}
				else
				{
					userList.remove(user_id);

					FileOutputStream output = null;
					
					try
					{
						File dir = context.getDir("userinfo", Context.MODE_PRIVATE);
						File file = new File(dir, "conf_userlist");
						
						output = new FileOutputStream(file);
						userList.store(output, null);
						output.flush();
					}
					catch (Exception ex)
					{
					}
					finally
					{
						try { output.close(); } catch (Exception ex) {}
					}
					
					response = true;
				}
			}
			
			return response;
		}
		
		/**
		 * Returns an empty list when the file is missing. The order comes from the Hashtable key
		 * enumeration and is unspecified.
		 */
		public List<String> listUserIds()
		{
			List<String> keys = new ArrayList<String>();
			
			FileInputStream input = null;
			Properties userList = new Properties();
			
			try
			{
				File dir = context.getDir("userinfo", Context.MODE_PRIVATE);
				String filePath = dir.getPath() + File.separator + "conf_userlist";				
				input = new FileInputStream(filePath);

				userList.load(input);
			}
			catch (Exception ex)
			{
			}
			finally
			{
				try { input.close(); } catch (Exception ex) {}
			}
			
			if (userList.isEmpty() == false)
			{
				Enumeration e = userList.keys();
				
				while (e.hasMoreElements()) 
				{
					keys.add((String)e.nextElement());
				}				
			}
			
			return keys;
		}
		
		/**
		 * Reads "<user_id>_userinfo". An empty result means no session.
		 */
		public SessionData loadUserInfo(String user_id)
		{
			SessionData data = null;

			Properties userInfo = new Properties();
			FileInputStream input = null;
			
			try
			{
				File dir = context.getDir("userinfo", Context.MODE_PRIVATE);
				String filePath = dir.getPath() + File.separator + user_id + "_userinfo";				
				input = new FileInputStream(filePath);

				userInfo.load(input);
			}
			catch (Exception ex)
			{
			}
			finally
			{
				try { input.close(); } catch (Exception ex) {}
			}
			
			if (userInfo.isEmpty() == false)
			{
				User user = new User();
				
				user.setBio(userInfo.getProperty("bio"));
				user.setFullName(userInfo.getProperty("fullname"));
				// Sits outside the try, so a file without a numeric "id" key throws
				// NumberFormatException to the caller.
				user.setId(Long.parseLong(userInfo.getProperty("id")));
				user.setProfilePictureUrl(userInfo.getProperty("profile_picture_url"));
				user.setUserName(userInfo.getProperty("username"));
				user.setWebsiteUrl(userInfo.getProperty("website_url"));
				
				Token accessToken = new Token(userInfo.getProperty("access_token"), "");
				
				Counts user_counts = new Counts();
				
				// Missing count keys default to "0", giving 0.
				user_counts.setMedia(Integer.parseInt(userInfo.getProperty("counts_posts", "0")));
				user_counts.setFollwed_by(Integer.parseInt(userInfo.getProperty("counts_followers", "0")));
				user_counts.setFollows(Integer.parseInt(userInfo.getProperty("counts_followings", "0")));
		
				user.setCounts(user_counts);
				
				data = new SessionData();
				
				data.user = user;
				data.token = accessToken;
			}
			
			return data;
		}
		
		/**
		 * Writes the keys that loadUserInfo reads; absent values are left out of the file.
		 */
		public void saveUserInfo(User user)
		{
			// The id is always written, so any saved file is non-empty and loadUserInfo treats it
			// as a session.
			Properties user_info = new Properties();
			
			user_info.setProperty("id", Long.toString(user.getId()));
			
			if (user.getUserName() != null)
				user_info.setProperty("username", user.getUserName());
			if (user.getFullName() != null)
				user_info.setProperty("fullname", user.getFullName());
			if (user.getProfilePictureUrl() != null)
				user_info.setProperty("profile_picture_url", user.getProfilePictureUrl());
			if (user.getBio() != null)
				user_info.setProperty("bio", user.getBio());
			
			FileOutputStream output = null;
			
			try
			{
				File dir = context.getDir("userinfo", Context.MODE_PRIVATE);
				// Builds the same "<id>_userinfo" name that loadUserInfo derives from
				// Long.toString of the id.
				File file = new File(dir, user.getId() + "_userinfo");
				
				output = new FileOutputStream(file);
				user_info.store(output, null);
				output.flush();
			}
			catch (Exception ex)
			{
			}
			finally
			{
				try { output.close(); } catch (Exception ex) {}
			}
		}
		
		/**
		 * Never returns null: an empty id or a missing file gives empty Properties, and the caller
		 * stores the result as the cache.
		 */
		public Properties loadSubscribedTags(String user_id)
		{
			Properties subscribed_tags = new Properties();
			FileInputStream input = null;
			
			if (StringUtils.isEmpty(user_id) == false)
			{
				try
				{
					File dir = context.getDir("userinfo", Context.MODE_PRIVATE);
					String filePath = dir.getPath() + File.separator + user_id + "_subscribed_tags";
								
					input = new FileInputStream(filePath);

					subscribed_tags.load(input);
				}
				catch (Exception ex)
				{
				}
				finally
				{
					try { input.close(); } catch (Exception ex) {}
				}
			}
			
			return subscribed_tags;
		}
		
		/**
		 * Same pattern as loadSubscribedTags, reading "<user_id>_subscribed_users".
		 */
		public Properties loadSubscribedUsers(String user_id)
		{
			Properties subscribed_users = new Properties();
			FileInputStream input = null;
			
			if (StringUtils.isEmpty(user_id) == false)
			{
				try
				{
					File dir = context.getDir("userinfo", Context.MODE_PRIVATE);
					String filePath = dir.getPath() + File.separator + user_id + "_subscribed_users";
								
					input = new FileInputStream(filePath);

					subscribed_users.load(input);
				}
				catch (Exception ex)
				{
				}
				finally
				{
					try { input.close(); } catch (Exception ex) {}
				}
			}
			
			return subscribed_users;
		}

		/**
		 * Same pattern again for "<user_id>_hidden_users".
		 */
		public Properties loadHiddenUsers(String user_id)
		{
			Properties hidden_users = new Properties();
			FileInputStream input = null;
			
			if (StringUtils.isEmpty(user_id) == false)
			{
				try
				{
					File dir = context.getDir("userinfo", Context.MODE_PRIVATE);
					String filePath = dir.getPath() + File.separator + user_id + "_hidden_users";
								
					input = new FileInputStream(filePath);

					hidden_users.load(input);
				}
				catch (Exception ex)
				{
				}
				finally
				{
					try { input.close(); } catch (Exception ex) {}
				}
			}
			
			return hidden_users;
		}
	}
}
