/*
 * Exposes the rui_member table of RuiMember.db through a ContentProvider, routing each call by
 * RuiMemberUris.uriMatcher: the collection URI acts on the whole table and the numeric-id URI on
 * one row. For the id form, delete, query and update build a where clause _ID=<id> and combine it
 * with any caller selection using and, keeping selectionArgs as given. Every method relies on the
 * helper that onCreate creates. Unmatched URIs throw IllegalArgumentException.
 */
package com.valvivio.video.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import app.util.LogUtils;

public class RuiMemberContentProvider extends ContentProvider {
	/**
	 * Null until onCreate; the helper opens the database only on the first getReadableDatabase or
	 * getWritableDatabase call.
	 */
	private RuiMemberDbHelper dbHelper = null;
	private final static String TAG = RuiMemberContentProvider.class
			.getSimpleName();

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		switch (RuiMemberUris.uriMatcher.match(uri)) {
		case RuiMemberUris.RUI_MEMBER:
			// A null selection removes every row of the table.
			count = db.delete(RuiMemberDbHelper.RUI_MEMBER_TABLE, selection,
					selectionArgs);
			LogUtils.d(TAG, " RUI_MEMBERS delete count: " + count);
			break;
		case RuiMemberUris.RUI_MEMBER_ID:
			String segment = "_ID=" + ContentUris.parseId(uri);
			if (!TextUtils.isEmpty(selection)) {
				segment = segment + " and (" + selection + ")";
			}
			count = db.delete(RuiMemberDbHelper.RUI_MEMBER_TABLE, segment,
					selectionArgs);
			LogUtils.d(TAG, " RUI_MEMBER delete count: " + count);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// Returns the directory MIME type for the collection URI and the item type for a
		// single-row URI.
		switch (RuiMemberUris.uriMatcher.match(uri)) {

		case RuiMemberUris.RUI_MEMBER:

			return "vnd.android.cursor.dir/hb.android.rui_members";

		case RuiMemberUris.RUI_MEMBER_ID:

			return "vnd.android.cursor.item/hb.android.rui_member";

		default:

			throw new IllegalArgumentException("Unknown URI " + uri);
		}

	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long id = 0;
		switch (RuiMemberUris.uriMatcher.match(uri)) {

		case RuiMemberUris.RUI_MEMBER:

			// db.insert returns the new row id, or -1 on failure, and that value is appended to
			// the URI as is.
			id = db.insert(RuiMemberDbHelper.RUI_MEMBER_TABLE, null, values);
			LogUtils.d(TAG, " insert id: " + id);
			return ContentUris.withAppendedId(uri, id);

		case RuiMemberUris.RUI_MEMBER_ID:

			// The id already in the URI is ignored for the insert; the row gets a fresh
			// autoincrement id. For example, inserting through .../rui_member/5 with new id 12
			// returns .../rui_member/12.
			id = db.insert(RuiMemberDbHelper.RUI_MEMBER_TABLE, null, values);
			String wholeUris = uri.toString();
			int lastAppend = wholeUris.lastIndexOf("/");
			// keep the trailing "/" and replace the old id with the new one
			Uri idUri = Uri.parse(wholeUris.substring(0, lastAppend + 1) + id);

			return idUri;

		default:

			throw new IllegalArgumentException("Unknown URI " + uri);

		}

	}

	@Override
	public boolean onCreate() {
		// Builds the helper from RuiMemberDbHelper's name and VERSION constants without opening
		// the database, and reports success unconditionally.
		dbHelper = new RuiMemberDbHelper(getContext(),
				RuiMemberDbHelper.RUI_MEMBER_DATABASE_NAME, RuiMemberDbHelper.VERSION);
		return true;

	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// The returned cursor is not closed here, so the caller owns it.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = null;
		LogUtils.d(TAG, "query");
		switch (RuiMemberUris.uriMatcher.match(uri)) {

		case RuiMemberUris.RUI_MEMBER:
			// Passes the caller's projection, selection and sort order straight through, with no
			// grouping or having clause.
			c = db.query(RuiMemberDbHelper.RUI_MEMBER_TABLE, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;

		case RuiMemberUris.RUI_MEMBER_ID:
			String segment = "_ID=" + ContentUris.parseId(uri);
			if (!TextUtils.isEmpty(selection)) {
				segment = segment + " and (" + selection + ")";
			}
			c = db.query(RuiMemberDbHelper.RUI_MEMBER_TABLE, projection, segment,
					selectionArgs, null, null, sortOrder);
			break;

		default:

			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		return c;

	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// Uses the same routing as delete: the collection URI updates rows matched by selection,
		// and the id URI narrows the update to that row. The return value is the number of rows
		// changed.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		switch (RuiMemberUris.uriMatcher.match(uri)) {

		case RuiMemberUris.RUI_MEMBER:

			count = db.update(RuiMemberDbHelper.RUI_MEMBER_TABLE, values, selection,
					selectionArgs);
			LogUtils.d(TAG, " RUI_MEMBERS update count: " + count);
			break;

		case RuiMemberUris.RUI_MEMBER_ID:
			String segment = "_ID=" + ContentUris.parseId(uri);
			if (!TextUtils.isEmpty(selection)) {
				segment = segment + " and (" + selection + ")";
			}
			count = db.update(RuiMemberDbHelper.RUI_MEMBER_TABLE, values, segment,
					selectionArgs);
			LogUtils.d(TAG, " RUI_MEMBER update count: " + count);
			break;

		default:

			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return count;
	}

}
