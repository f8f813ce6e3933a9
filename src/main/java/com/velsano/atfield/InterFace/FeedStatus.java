/*
 * Three constants, UNFOLLOW, FOLLOWING and FOLLOWED, with no fields or methods.
 */
package com.velsano.atfield.InterFace;

public enum  FeedStatus {
    UNFOLLOW,FOLLOWING,FOLLOWED
}
