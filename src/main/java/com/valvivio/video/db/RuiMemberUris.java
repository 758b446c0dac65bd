/*
 * Holds the provider authority, the content URI of the rui_member table and the UriMatcher the
 * provider routes with. The matcher maps .../rui_member to RUI_MEMBER (1) and
 * .../rui_member/<number> to RUI_MEMBER_ID (2). Any other path, or a non-numeric last segment,
 * gives NO_MATCH.
 */
package com.valvivio.video.db;

import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;

public final class RuiMemberUris implements BaseColumns {

	/**
	 * The authority for the member provider
	 */
	public static final String AUTHORITY = "com.android.syl.contentprovider";
	public static final Uri RUI_MEMBERS_URI = Uri.parse("content://" + AUTHORITY
			+ "/" + RuiMemberDbHelper.RUI_MEMBER_TABLE);

	static final int RUI_MEMBER = 1;
	static final int RUI_MEMBER_ID = 2;

	public static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	static {

		uriMatcher.addURI(
				AUTHORITY,
				RuiMemberDbHelper.RUI_MEMBER_TABLE,
				RUI_MEMBER);
		uriMatcher.addURI(AUTHORITY, RuiMemberDbHelper.RUI_MEMBER_TABLE
				+ "/#", RUI_MEMBER_ID);
	}

}
