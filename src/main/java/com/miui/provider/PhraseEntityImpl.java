/*
 * Holds one phrase record and can be serialized. valueOf builds it from a database cursor by
 * looking up each known column by name and setting only the fields whose columns exist. The other
 * members simply read and write the five fields.
 */
package com.miui.provider;

import app.phrase.Phrase;

import android.database.Cursor;

import java.io.Serializable;

public class PhraseEntityImpl implements Phrase, Serializable {

    private static final long serialVersionUID = 4995289232640990240L;
    private String mWords;
    private long mId;
    private String mSyncId;
    private long mEtag;
    private int mStatus;

    /**
     * The cursor must already be on a row; it is neither moved nor closed here. For example, a
     * cursor with only the words and _id columns yields a phrase with a null sync id, an etag of 0
     * and a status of 0.
     */
    public static Phrase valueOf(Cursor c) {
        int contentIndex = c.getColumnIndex("words");
        int idIndex = c.getColumnIndex("_id");
        int syncIdIndex = c.getColumnIndex("sync_id");
        int etagIndex = c.getColumnIndex("e_tag");
        int statusIndex = c.getColumnIndex("status");
        Phrase phrase = new PhraseEntityImpl();
        if (contentIndex != -1) {
            phrase.setWords(c.getString(contentIndex));
        }

        if (idIndex != -1) {
            phrase.setId(c.getLong(idIndex));
        }

        if (syncIdIndex != -1) {
            phrase.setSyncId(c.getString(syncIdIndex));
        }

        if (etagIndex != -1) {
            phrase.setEtag(c.getLong(etagIndex));
        }

        if (statusIndex != -1) {
            phrase.setStatus(c.getInt(statusIndex));
        }
        return phrase;
    }

    @Override
    public long getEtag() {
        return mEtag;
    }

    @Override
    public long getId() {
        return mId;
    }

    @Override
    public int getStatus() {
        return mStatus;
    }

    @Override
    public String getSyncId() {
        return mSyncId;
    }

    @Override
    public String getWords() {
        return mWords;
    }

    /**
     * Has the same effect as setWords; both replace mWords.
     */
    public void setContent(String words) {
        mWords = words;
    }

    @Override
    public void setEtag(long etag) {
        mEtag = etag;
    }

    @Override
    public void setId(long id) {
        mId = id;
    }

    @Override
    public void setStatus(int status) {
        mStatus = status;
    }

    @Override
    public void setSyncId(String syncId) {
        mSyncId = syncId;
    }

    @Override
    public void setWords(String words) {
        mWords = words;
    }

}
