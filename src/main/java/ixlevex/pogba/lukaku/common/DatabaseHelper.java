/*
 * Keeps a local SQLite table of videos, one row per video id, holding title, date, avatar, saved
 * YouTube id and the last set and match reached. The constructor opens the writable database at
 * once and stores it in a field that every query and write shares until close() is called.
 * insert() first calls getById() to choose between adding a row and updating the progress columns
 * of the existing one. getAll() reads rows back as saved videos, and delete() removes rows by
 * video id. Any schema version change drops the table and rebuilds it empty.
 */
package ixlevex.pogba.lukaku.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import ixlevex.pogba.lukaku.model.Video;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes the next open run onUpgrade(), which discards every stored row.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "aoe.db";

    public static String TABLE_NAME = "watching";

    public static String _ID = BaseColumns._ID;
    public static String COLUMN_NAME_TITLE = "title";
    public static String COLUMN_NAME_DATE = "date";
    public static String COLUMN_NAME_SET = "c";
    public static String COLUMN_NAME_MATCH = "match";
    public static String COLUMN_NAME_AVATAR = "avatar";
    public static String COLUMN_NAME_VIDEO_ID = "videoId";
    public static String COLUMN_NAME_YOUTUBE_ID = "ytVideoId";

    /**
     * Composed from the static name fields when each helper is constructed, so the columns created
     * and the names the queries use come from the same values.
     */
    private String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    _ID + " INTEGER PRIMARY KEY," +
                    COLUMN_NAME_VIDEO_ID + " TEXT," +
                    COLUMN_NAME_TITLE + " TEXT," +
                    COLUMN_NAME_DATE + " TEXT," +
                    COLUMN_NAME_YOUTUBE_ID + " TEXT," +
                    COLUMN_NAME_SET + " INTEGER," +
                    COLUMN_NAME_MATCH + " INTEGER," +
                    COLUMN_NAME_AVATAR + " TEXT)";

    private String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + TABLE_NAME;
    private SQLiteDatabase db;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opening here makes onCreate() or onUpgrade() run during construction, before any other
        // method of this class is used.
        this.db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no migration: the table is dropped and created again, so saved progress does
        // not survive a version change.
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }

    /**
     * SQLiteOpenHelper throws on a downgrade by default; routing it to onUpgrade() rebuilds the
     * table instead.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * The insert branch returns the new row id, or -1 if the insert fails; the update branch
     * returns the number of rows changed, for example 1 for one existing row.
     */
    public long insert(Video video) {
        Video item = this.getById(video.getVideoId());
        long newId;
        if (item == null) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_TITLE, video.getTitle());
            values.put(COLUMN_NAME_AVATAR, video.getAvatar());
            values.put(COLUMN_NAME_DATE, video.getDate());
            values.put(COLUMN_NAME_SET, video.getLastViewingSet());
            values.put(COLUMN_NAME_MATCH, video.getLastViewingMatch());
            values.put(COLUMN_NAME_VIDEO_ID, video.getVideoId());
            values.put(COLUMN_NAME_YOUTUBE_ID, video.getSavedYoutubeVideoId());
            newId = this.db.insert(TABLE_NAME, null, values);
        } else {
            // Only the progress columns and the YouTube id are rewritten; title, avatar and date
            // keep the values stored when the row was first added.
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_SET, video.getLastViewingSet());
            values.put(COLUMN_NAME_MATCH, video.getLastViewingMatch());
            values.put(COLUMN_NAME_YOUTUBE_ID, video.getSavedYoutubeVideoId());
            newId = this.db.update(TABLE_NAME, values, COLUMN_NAME_VIDEO_ID + " = ?", new String[]{video.getVideoId()});
        }
        return newId;
    }

    public Video getById(String id) {
        Video video = null;
        // The YouTube id column is not read here, so the returned video carries no saved YouTube
        // id; insert() only needs to know whether a row exists.
        String[] projection = {
                COLUMN_NAME_VIDEO_ID,
                COLUMN_NAME_TITLE,
                COLUMN_NAME_AVATAR,
                COLUMN_NAME_DATE,
                COLUMN_NAME_SET,
                COLUMN_NAME_MATCH
        };
        String selection = COLUMN_NAME_VIDEO_ID + " = ?";
        String[] selectionArgs = {id};
        Cursor cursor = db.query(
                TABLE_NAME,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                null
        );
        if (cursor != null) {
            // With several rows for one id only the first is used; null is returned when none
            // match.
            if (cursor.moveToFirst()) {
                video = new Video();
                video.setVideoId(id);
                video.setLastViewingSet(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_NAME_SET)));
                video.setAvatar(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_AVATAR)));
                video.setDate(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_DATE)));
                video.setLastViewingMatch(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_NAME_MATCH)));
                video.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_TITLE)));
            }
            cursor.close();
        }
        return video;
    }

    public List<Video> getAll(int limit) {
        List<Video> videoList = new ArrayList<>();
        // In SQLite a negative limit means no upper bound, so getAll(-1) returns every row;
        // without ORDER BY the row order is not specified.
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " LIMIT " + limit;

        Cursor cursor = this.db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Video video = new Video();
                video.setVideoId(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_VIDEO_ID)));
                video.setLastViewingSet(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_NAME_SET)));
                video.setAvatar(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_AVATAR)));
                video.setDate(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_DATE)));
                video.setLastViewingMatch(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_NAME_MATCH)));
                video.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_TITLE)));
                video.setSavedYoutubeVideoId(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_YOUTUBE_ID)));
                video.setSaved(true);
                videoList.add(video);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return videoList;
    }

    public void delete(Video video) {
        // Matches on the video id, not the row id, so every row with that id is removed and an
        // unknown id changes nothing.
        db.delete(TABLE_NAME, COLUMN_NAME_VIDEO_ID + " = ?", new String[]{video.getVideoId()});
    }

    public void close() {
        db.close();
    }
}
