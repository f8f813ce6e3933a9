package com.prilanor.entity.editprofile;

import com.prilanor.entity.user.User;

/**
 * The edited user's record; it carries the same keys as a full user.
 */
public class ProfileUser extends User {

	private static final long serialVersionUID = 1L;

}
