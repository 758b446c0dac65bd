/*
 * Adds nothing to VideoInfo; it gives the content field of FriendCircleInfo its type.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;

public final class FriendCircleContentInfo extends VideoInfo implements Serializable {}
