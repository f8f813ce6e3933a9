/*
 * Gives a like reply its own type while adding no fields beyond BaseFeed.
 */
package com.prilanor.entity.like;

import com.prilanor.entity.base.BaseFeed;

public class LikeFeed extends BaseFeed {

	protected static final long serialVersionUID = 1L;
}
