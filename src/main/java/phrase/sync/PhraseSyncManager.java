/*
 * Keeps a local phrase table, reached through a content provider, in step with a remote record
 * store over HTTP. sync() first runs uploadPending, which reads locally pending rows in batches of
 * ten, turns each row into a create, update or delete request, posts each batch as one request and
 * writes every per-item result back to its row. It then runs downloadFromServer, which pages
 * through server changes from the saved sync token, bulk inserts or merges them, and saves the new
 * token and watermark; a final pass removes or marks rows whose words repeat. Phrase text is
 * encrypted on upload and decrypted on download when end-to-end encryption is open. The instance
 * fields syncToken and watermark carry the download position from page to page and are persisted
 * only after the last page.
 */
package phrase.sync;

import app.phrase.Phrase;
import app.phrase.PhraseColumns;
import app.phrase.SyncInfoColumns;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.miui.provider.PhraseEntityImpl;

import e2ee.CryptoException;
import e2ee.E2eeManager;

import helper.CloudSpace;

import e2ee.appkey.AppKeyServiceManager;
import e2ee.appkey.KeyEntry;

import app.sync2.SyncUtils;

import sync.net.ServerResponse;

import host.PdcHost;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pdc.ApiConfig;
import sync.pdc.ConflictResult;
import sync.pdc.CreateRequest;
import sync.pdc.DeleteRequest;
import sync.pdc.EntityList;
import sync.pdc.ItemResult;
import sync.pdc.ListResult;
import sync.pdc.RecordBase;
import sync.pdc.RecordStatus;
import sync.pdc.Request;
import sync.pdc.ServerAdapterException;
import sync.pdc.SyncRecord;
import sync.pdc.UpdateRequest;

public final class PhraseSyncManager {
    /**
     * Shared request configuration; its params are cast to CloudSpace wherever they are used, and
     * they supply the appId and spaceId placed in both endpoint paths and in every request object.
     */
    public static final ApiConfig apiConfig = new ApiConfig(0, new CloudSpace((Object) null));
    public static final Uri phraseUri;
    public static final Uri syncStateUri;
    public final Account account;
    public final Context context;
    public final ContentResolver resolver;
    /**
     * Volatile so that a flag set on another thread is seen here; sync reads it only before
     * uploading and, for logging, after the duplicate pass, so setting it does not stop a run
     * already under way.
     */
    public volatile boolean isCanceled = false;
    /**
     * Download position sent to the server; null or empty means there is no earlier sync state.
     * Each successful page replaces it, and it is written to the sync-state table only when the
     * last page arrives.
     */
    public String syncToken;
    /**
     * Zero is treated like a missing token when downloadFromServer decides whether a full sync is
     * possible.
     */
    public long watermark;

    static {
        // Every write in this class goes through these two URIs, each tagged with
        // caller_is_syncadapter=true; the reads in uploadPending and in the duplicate pass of sync
        // use the untagged PhraseColumns.CONTENT_URI instead.
        phraseUri = PhraseColumns.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build();
        syncStateUri = SyncInfoColumns.SYNC_INFO_CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build();
    }
    
    public PhraseSyncManager(Context context, Account account, String token, long watermark) {
        this.context = context;
        resolver = context.getContentResolver();
        this.account = account;
        this.syncToken = token;
        this.watermark = watermark;
    }

    /**
     * Detaches local rows from a server record by setting sync_id to "" and e_tag to 0. It matches
     * on sync id rather than _id, so every row sharing that id is affected. A detached row that is
     * picked up again is sent as a CreateRequest by uploadBatch, because an empty sync id takes
     * precedence over status there.
     */
    public static void clearSyncId(Context context, PhraseEntityImpl phraseEntity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("sync_id", "");
        contentValues.put("e_tag", 0);
        String[] selectionArgs = {phraseEntity.getSyncId()};
        context.getContentResolver().update(phraseUri, contentValues, "sync_id = ? ", selectionArgs);
    }

    /**
     * Deletes by local _id; when the provider does not report exactly one deleted row, it only
     * logs and throws nothing.
     */
    public static void deleteRecord(Context context, Phrase phrase) {
        String[] selectionArgs = {String.valueOf(phrase.getId())};
        if (context.getContentResolver().delete(phraseUri, "_id = ? ", selectionArgs) != 1) {
            Log.d("PhraseSyncManager", "fail to delete");
        }
    }

    /**
     * Wraps the checked CryptoException and InterruptedException in E2eeRuntimeException tagged
     * ENCRYPT_EXCEPTION; sync catches that type from uploadPending and treats it as a failed
     * upload.
     */
    public static String encryptPhrase(String text, KeyEntry keyEntry) {
        try {
            E2eeManager instance = E2eeManager.getInstance();
            return instance.encrypt(text, keyEntry);
        } catch (CryptoException e) {
            throw new E2eeRuntimeException("ENCRYPT_EXCEPTION:E2EEException: errorCode: " + e.errorCode + ", msg: " + e.getMessage());
        } catch (InterruptedException e2) {
            throw new E2eeRuntimeException("ENCRYPT_EXCEPTION:InterruptedException: msg: " + e2.getMessage());
        }
    }

    /**
     * Appends one request per phrase to entityList and posts the whole list as one batch. The list
     * is appended to, not replaced, so callers clear it before each call. Requests are added in
     * phrase order, so result i lines up with phrases[i] in applyUploadResults.
     */
    public static ListResult uploadBatch(EntityList entityList, ArrayList phrases) throws JSONException, ServerAdapterException {
        // An empty sync id wins over status: a row never uploaded is sent as a create whatever its
        // status. Otherwise status 2 becomes an update and status 1 a delete, and both carry the
        // stored etag.
        for (Phrase phrase : (ArrayList<Phrase>) phrases) {
            if (TextUtils.isEmpty(phrase.getSyncId())) {
                entityList.add(new CreateRequest((CloudSpace) apiConfig.params, packPhrase(phrase.getWords())));
            } else if (phrase.getStatus() == 2) {
                entityList.add(new UpdateRequest((CloudSpace) apiConfig.params, phrase.getSyncId(), packPhrase(phrase.getWords()), phrase.getEtag()));
            } else if (phrase.getStatus() == 1) {
                entityList.add(new DeleteRequest((CloudSpace) apiConfig.params, phrase.getSyncId(), phrase.getEtag()));
            }
        }
        CloudSpace space = entityList.params;
        HashMap params = new HashMap();
        JSONArray requests = new JSONArray();
        Iterator it = entityList.iterator();
        while (it.hasNext()) {
            requests.put(((Request) it.next()).toJson());
        }
        // All requests travel as one JSON array serialized into the single form field
        // batchContent.
        params.put("batchContent", requests.toString());
        Object[] urlArgs = new Object[2];
        // appId and spaceId are URL-encoded before they are formatted into the two %s slots of the
        // batch path.
        urlArgs[0] = URLEncoder.encode((String) space.appId);
        urlArgs[1] = URLEncoder.encode((String) space.spaceId);
        ServerResponse response = SyncUtils.requestServer(false, String.format(util.StringUtils.concat(new StringBuilder(), PdcHost.baseUrl, "/mic/pdc/v4.1/apps/%s/spaces/%s/records/batch"), urlArgs), params);
        // On a failed response the ListResult carries the server code, errorType and retryAfter
        // but no results; uploadPending reads code, errorType and retryAfter to choose between a
        // key retry and an exception.
        if (!response.success) {
            return new ListResult(response.success, response.code, response.errorType, response.retryAfter, null);
        }
        try {
            JSONArray resultArray = response.data.optJSONArray("list");
            // A successful response with no list array also yields null results while keeping
            // success true.
            if (resultArray == null) {
                return new ListResult(response.success, response.code, response.errorType, response.retryAfter, null);
            }
            ArrayList results = new ArrayList(resultArray.length());
            // Each item is parsed on its own. A failed item is logged with a stack trace but still
            // added, so the results keep one entry per request in request order.
            for (int i = 0; i < resultArray.length(); i++) {
                JSONObject item = resultArray.getJSONObject(i);
                RecordBase uploadResult = SyncUtils.parseUploadResult(new ServerResponse(item));
                if (!uploadResult.success) {
                    Log.w("Pdc4Utils", "Sub item " + i + " got error: " + item, new Throwable());
                }
                results.add(uploadResult);
            }
            return new ListResult(response.success, response.code, response.errorType, response.retryAfter, results);
        } catch (JSONException e) {
            Log.e("Pdc4Utils", "parseBatchUploadResult error ", e);
            throw new ServerAdapterException("parseBatchUploadResult error " + e);
        }
    }

    /**
     * Maps only sync_id, e_tag, words and status and never _id, so the same values serve both
     * inserts, where the provider assigns the id, and updates selected by _id or sync_id.
     */
    public static ContentValues toContentValues(PhraseEntityImpl phraseEntity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("sync_id", phraseEntity.getSyncId());
        contentValues.put("e_tag", Long.valueOf(phraseEntity.getEtag()));
        contentValues.put("words", phraseEntity.getWords());
        contentValues.put("status", Integer.valueOf(phraseEntity.getStatus()));
        return contentValues;
    }

    /**
     * With encryption closed the payload is just {"phrase": text}. With it open, phrase holds the
     * ciphertext, encryptInfo describes the key and encryptFields lists "phrase". toPhraseEntity
     * decrypts only when encryptInfo is present, so both forms can be read back.
     */
    public static JSONObject packPhrase(String text) throws JSONException {
        JSONObject packed = new JSONObject();
        try {
            E2eeManager instance = E2eeManager.getInstance();
            if (!instance.isOpen()) {
                Log.d("PhraseSyncManager", "packToServer:isE2EEOpen: false!");
                packed.put("phrase", text);
                return packed;
            }
            // The key is fetched once so that the key used to encrypt is the same key described in
            // encryptInfo.
            KeyEntry currentKeyEntry = instance.currentKeyEntry();
            packed.put("phrase", encryptPhrase(text, currentKeyEntry));
            JSONArray encryptFields = new JSONArray();
            encryptFields.put("phrase");
            packed.put("encryptInfo", currentKeyEntry.toJson());
            packed.put("encryptFields", encryptFields);
            return packed;
        } catch (CryptoException e) {
            throw new E2eeRuntimeException("PACK_EXCEPTION:E2EEException: errorCode: " + e.errorCode + ", msg: " + e.getMessage());
        } catch (InterruptedException e2) {
            throw new E2eeRuntimeException("PACK_EXCEPTION:InterruptedException: msg: " + e2.getMessage());
        }
    }

    /**
     * Pairs phrases[i] with results[i] (cast to ConflictResult) and applies each outcome to the
     * local row. It returns false when any item failed; those rows keep status 1 or 2 and are
     * selected again by the next uploadPending.
     */
    public static boolean applyUploadResults(Context context, ListResult listResult, ArrayList phrases) throws JSONException {
        boolean allApplied = true;
        for (int i = 0; i < phrases.size(); i++) {
            ConflictResult result = (ConflictResult) listResult.results.get(i);
            if (!result.success) {
                Log.e("PhraseSyncManager", "fail to upload at " + i);
                allApplied = false;
            } else {
                Phrase phrase = (Phrase) phrases.get(i);
                // Result of a create: the row is matched by _id and by the server's decoded words.
                // If the user edited the row while the upload was in flight, the words differ and
                // this first update changes nothing.
                if (TextUtils.isEmpty(phrase.getSyncId())) {
                    int errorType = result.errorType;
                    boolean success = result.success;
                    if (success) {
                        PhraseEntityImpl phraseEntity = toPhraseEntity(result.record);
                        phraseEntity.setId(phrase.getId());
                        // For example, row 7 uploaded as "hi": the server record decodes to "hi",
                        // so the selection is _id=7 AND words="hi", and status becomes 0 because
                        // the record is NORMAL.
                        String[] selectionArgs = {String.valueOf(phraseEntity.getId()), phraseEntity.getWords()};
                        if (context.getContentResolver().update(phraseUri, toContentValues(phraseEntity), "_id = ? AND words = ? ", selectionArgs) == 0) {
                            String[] idArgs = {String.valueOf(phraseEntity.getId())};
                            ContentValues contentValues = toContentValues(phraseEntity);
                            // Fallback by _id alone; dropping status keeps a local pending state
                            // instead of marking the row as synced.
                            contentValues.remove("status");
                            if (context.getContentResolver().update(phraseUri, contentValues, "_id = ? ", idArgs) == 0) {
                                // The row no longer exists locally, so the server copy is inserted
                                // with status 1; holding a sync id, it is sent as a DeleteRequest
                                // on the next upload, which removes it on the server too.
                                phraseEntity.setStatus(1);
                                Log.d("PhraseSyncManager", String.valueOf(context.getContentResolver().insert(phraseUri, toContentValues(phraseEntity))));
                            }
                        }
                    } else {
                        Log.e("PhraseSyncManager", "response result error,type:".concat(util.StringUtils.errorTypeName(errorType)));
                        allApplied = false;
                    }
                } else {
                    int status = phrase.getStatus();
                    SyncRecord syncRecord = result.record;
                    if (status == 2) {
                        int errorType = result.errorType;
                        boolean success = result.success;
                        int resultType = result.resultType;
                        if (!success) {
                            Log.e("PhraseSyncManager", "response result error,type:".concat(util.StringUtils.errorTypeName(errorType)));
                            allApplied = false;
                        } else if (resultType == 1) {
                            PhraseEntityImpl updatedEntity = toPhraseEntity(syncRecord);
                            updatedEntity.setId(phrase.getId());
                            String[] selectionArgs = {String.valueOf(updatedEntity.getId()), updatedEntity.getWords(), String.valueOf(2)};
                            if (context.getContentResolver().update(phraseUri, toContentValues(updatedEntity), "_id = ? AND words = ? AND status = ?", selectionArgs) == 0) {
                                // The row changed again after it was read, so only sync_id and
                                // e_tag are refreshed: the newer words stay pending and are sent
                                // with the fresh etag.
                                updateMetadata(context, updatedEntity);
                            }
                        } else {
                            // Any other resultType is a conflict. Every row holding the server's
                            // sync id is detached, keeps status 2, and is uploaded again as a new
                            // record.
                            PhraseEntityImpl conflictEntity = toPhraseEntity(result.conflictRecord);
                            conflictEntity.setId(phrase.getId());
                            clearSyncId(context, conflictEntity);
                        }
                    } else if (phrase.getStatus() == 1) {
                        int errorType = result.errorType;
                        boolean success = result.success;
                        int resultType = result.resultType;
                        if (!success) {
                            Log.e("PhraseSyncManager", "response result error,type:".concat(util.StringUtils.errorTypeName(errorType)));
                            allApplied = false;
                        } else if (resultType == 1) {
                            PhraseEntityImpl deletedEntity = toPhraseEntity(syncRecord);
                            deletedEntity.setId(phrase.getId());
                            deleteRecord(context, phrase);
                        } else {
                            PhraseEntityImpl conflictEntity = toPhraseEntity(result.conflictRecord);
                            conflictEntity.setId(phrase.getId());
                            // When the server copy is already deleted the local row just goes.
                            // Otherwise the server version, with status 0, overwrites the rows
                            // holding its sync id, which restores the phrase and drops the local
                            // delete.
                            if (conflictEntity.getStatus() == 1) {
                                deleteRecord(context, phrase);
                            } else {
                                String[] selectionArgs = {conflictEntity.getSyncId()};
                                context.getContentResolver().update(phraseUri, toContentValues(conflictEntity), "sync_id = ? ", selectionArgs);
                            }
                        }
                    }
                }
            }
        }
        return allApplied;
    }

    /**
     * A null record or null content yields a blank entity with no sync id. NORMAL maps to status 0
     * with decoded words and DELETED to status 1 with no words; any other status leaves status
     * unset. Sync id and etag are copied whenever content is present.
     */
    public static PhraseEntityImpl toPhraseEntity(SyncRecord syncRecord) throws JSONException {
        PhraseEntityImpl phraseEntityImpl = new PhraseEntityImpl();
        if (syncRecord != null && syncRecord.content != null) {
            if (syncRecord.status == RecordStatus.NORMAL) {
                phraseEntityImpl.setStatus(0);
                try {
                    JSONObject encryptInfo = syncRecord.content.optJSONObject("encryptInfo");
                    KeyEntry keyEntry = encryptInfo != null ? KeyEntry.fromJson(encryptInfo) : null;
                    // optString gives "" when the field is absent, so a record without phrase
                    // decodes to empty words rather than null.
                    String words = syncRecord.content.optString("phrase");
                    if (keyEntry != null) {
                        E2eeManager instance = E2eeManager.getInstance();
                        words = instance.decrypt(words, keyEntry);
                    }
                    phraseEntityImpl.setWords(words);
                } catch (CryptoException e) {
                    throw new E2eeRuntimeException("DECRYPT_EXCEPTION:E2EEException: errorCode: " + e.errorCode + ", msg: " + e.getMessage());
                } catch (InterruptedException e2) {
                    throw new E2eeRuntimeException("DECRYPT_EXCEPTION:InterruptedException: msg: " + e2.getMessage());
                }
            } else if (syncRecord.status == RecordStatus.DELETED) {
                phraseEntityImpl.setStatus(1);
            }
            phraseEntityImpl.setSyncId(syncRecord.id);
            phraseEntityImpl.setEtag(syncRecord.eTag);
        }
        return phraseEntityImpl;
    }

    /**
     * Does nothing for an empty list; the row count logged is whatever bulkInsert reports.
     */
    public static void bulkInsertValues(Context context, ArrayList values) {
        if (values.size() > 0) {
            ContentValues[] contentValuesArr = new ContentValues[values.size()];
            values.toArray(contentValuesArr);
            Log.i("PhraseSyncManager", "phrase bulk insert,success rows:" + context.getContentResolver().bulkInsert(phraseUri, contentValuesArr));
        }
    }

    /**
     * Writes only sync_id and e_tag by _id and leaves local words and status alone. It is used
     * where the local content must win but later uploads need the server's current id and etag.
     */
    public static void updateMetadata(Context context, PhraseEntityImpl phraseEntityImpl) {
        String[] selectionArgs = {String.valueOf(phraseEntityImpl.getId())};
        ContentValues contentValues = toContentValues(phraseEntityImpl);
        contentValues.remove("status");
        contentValues.remove("words");
        context.getContentResolver().update(phraseUri, contentValues, "_id = ? ", selectionArgs);
    }

    /**
     * Pulls server changes page by page, 200 records at a time, until hasMore is false, applying
     * each page before requesting the next. The syncToken and watermark fields move forward with
     * every page, but they reach the sync-state row only after the last page. A failed page ends
     * the run with an exception chosen by errorType.
     */
    public final void downloadFromServer() throws JSONException, ServerAdapterException, NeedResyncException, PhraseSyncException {
        boolean noSyncState = TextUtils.isEmpty(this.syncToken);
        Context context = this.context;
        // Without any locally synced record, downloaded phrases are bulk inserted instead of merged.
        boolean fullSync;
        // A full sync needs no usable sync state and also no local row with a non-empty sync id; a
        // null cursor counts as no such rows.
        if (noSyncState || this.watermark == 0L) {
            String[] selectionArgs = {""};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(phraseUri, null, "sync_id != ?", selectionArgs, null, null);
                fullSync = cursor == null || cursor.getCount() <= 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            fullSync = false;
        }
        ArrayList insertValues = new ArrayList();
        ItemResult itemResult;
        while (true) {
            // Read anew on each pass, so every page continues from the token the previous page
            // returned.
            String token = this.syncToken;
            CloudSpace space = (CloudSpace) apiConfig.params;
            if (space == null) {
                throw new IllegalArgumentException("null parameters");
            }
            HashMap params = new HashMap();
            // A null token is omitted, so the server lists from the beginning.
            if (token != null) {
                params.put("syncToken", token);
            }
            params.put("limit", String.valueOf(200));
            Object[] urlArgs = new Object[2];
            urlArgs[0] = URLEncoder.encode((String) space.appId);
            urlArgs[1] = URLEncoder.encode((String) space.spaceId);
            ServerResponse response = SyncUtils.requestServer(true, String.format(util.StringUtils.concat(new StringBuilder(), PdcHost.baseUrl, "/mic/pdc/v4.1/apps/%s/spaces/%s/records"), urlArgs), params);
            boolean success = response.success;
            JSONObject data = response.data;
            if (success) {
                try {
                    // watermark defaults to 0 when absent, but a missing syncToken, hasMore or
                    // records throws and becomes a ServerAdapterException.
                    long newWatermark = data.optLong("watermark");
                    String newToken = data.getString("syncToken");
                    boolean hasMore = data.getBoolean("hasMore");
                    JSONArray recordArray = data.getJSONArray("records");
                    ArrayList records = new ArrayList(recordArray.length());
                    for (int i = 0; i < recordArray.length(); i++) {
                        records.add(SyncUtils.parseRecord(recordArray.getJSONObject(i)));
                    }
                    itemResult = new ItemResult(response.success, response.code, response.errorType, response.retryAfter, newWatermark, newToken, hasMore, records);
                } catch (JSONException e) {
                    Log.e("Pdc4Utils", "parseDownloadResult error ", e);
                    throw new ServerAdapterException("parseDownloadResult error " + e);
                }
            } else {
                // Failed pages carry watermark -1 and no token or records; only errorType and
                // retryAfter are read from them after the loop.
                itemResult = new ItemResult(success, response.code, response.errorType, response.retryAfter, -1L, null, false, null);
            }
            if (!itemResult.success) {
                break;
            }
            // Advanced before the records are applied, so a decryption failure inside this page
            // leaves the fields already pointing past it.
            this.syncToken = itemResult.syncToken;
            this.watermark = itemResult.watermark;
            for (int i = 0; i < (itemResult.records == null ? 0 : itemResult.records.size()); i++) {
                PhraseEntityImpl phraseEntity = toPhraseEntity((SyncRecord) itemResult.records.get(i));
                // Only NORMAL records are kept, since a full sync has no local rows to delete. The
                // buffer is flushed once it holds more than 10 rows; with 25 normal records it is
                // flushed at 11 and at 22, and the last 3 are inserted after the final page.
                if (fullSync) {
                    if (phraseEntity.getStatus() == 0) {
                        insertValues.add(toContentValues(phraseEntity));
                    }
                    if (insertValues.size() > 10) {
                        bulkInsertValues(context, insertValues);
                        insertValues.clear();
                    }
                } else {
                    // "-1" stands in for an empty sync id because matching "" would hit every row
                    // detached by clearSyncId.
                    String[] selectionArgs = TextUtils.isEmpty(phraseEntity.getSyncId()) ? new String[]{"-1"} : new String[]{phraseEntity.getSyncId()};
                    String[] projection = {"status", "words", "_id"};
                    Cursor cursor = null;
                    int localStatus;
                    String localWords;
                    long localId;
                    try {
                        cursor = context.getContentResolver().query(phraseUri, projection, "sync_id = ?", selectionArgs, null, null);
                        // Only the first matching row is used; -1 for localStatus means no local
                        // row holds this sync id.
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            localStatus = cursor.getInt(cursor.getColumnIndex("status"));
                            localWords = cursor.getString(cursor.getColumnIndex("words"));
                            localId = cursor.getLong(cursor.getColumnIndex("_id"));
                        } else {
                            localId = -1L;
                            localStatus = -1;
                            localWords = null;
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    phraseEntity.setId(localId);
                    if (phraseEntity.getStatus() == 0) {
                        // Server record is live and nothing local matches, so it is inserted as a
                        // new synced row.
                        if (localStatus == -1) {
                            if (context.getContentResolver().insert(phraseUri, toContentValues(phraseEntity)) == null) {
                                Log.e("PhraseSyncManager", "insert error");
                            }
                        } else if (localStatus == 0) {
                            String[] updateArgs = {phraseEntity.getSyncId(), String.valueOf(0)};
                            int update = context.getContentResolver().update(phraseUri, toContentValues(phraseEntity), "sync_id = ? AND status = ?", updateArgs);
                            if (update != 1) {
                                if (update == 0) {
                                    updateMetadata(context, phraseEntity);
                                } else if (update > 1) {
                                    Log.e("PhraseSyncManager", "more than one record have same sync id");
                                }
                            }
                        } else if (localStatus == 1) {
                            // The local pending delete wins; taking the new etag lets that delete
                            // match the server's current version.
                            updateMetadata(context, phraseEntity);
                        } else if (localStatus == 2) {
                            // Both sides are trimmed, so "hi " and "hi" count as equal: the row
                            // keeps status 2 and takes the new etag. Different words detach the
                            // local edit, which becomes a new record, and the server copy is
                            // inserted beside it.
                            if (TextUtils.equals(localWords.trim(), phraseEntity.getWords().trim())) {
                                updateMetadata(context, phraseEntity);
                            } else {
                                clearSyncId(context, phraseEntity);
                                if (context.getContentResolver().insert(phraseUri, toContentValues(phraseEntity)) == null) {
                                    Log.e("PhraseSyncManager", "insert error");
                                }
                            }
                        }
                    } else if (phraseEntity.getStatus() == 1) {
                        // Server deleted the record: a synced local copy is removed. In SQLite,
                        // "==" compares like "=".
                        if (localStatus == 0) {
                            String[] deleteArgs = {phraseEntity.getSyncId(), String.valueOf(0)};
                            int delete = context.getContentResolver().delete(phraseUri, "sync_id = ? AND status == ? ", deleteArgs);
                            Log.i("PhraseSyncManager", "saveServerToLocal: delete after downloading: count=" + delete + " SYNC_ID=" + phraseEntity.getSyncId());
                            if (delete != 1) {
                                // No synced row was removed, so its status changed after the
                                // lookup: any locally deleted copy goes and whatever remains is
                                // detached to be re-created.
                                if (delete == 0) {
                                    String[] deletedArgs = {phraseEntity.getSyncId(), String.valueOf(1)};
                                    context.getContentResolver().delete(phraseUri, "sync_id = ? AND status == ? ", deletedArgs);
                                    clearSyncId(context, phraseEntity);
                                } else if (delete > 1) {
                                    Log.e("PhraseSyncManager", "more than one record have same sync id");
                                }
                            }
                        } else if (localStatus == 1) {
                            // Deleted on both sides, so every row with that sync id is dropped.
                            String[] deleteArgs = {phraseEntity.getSyncId()};
                            context.getContentResolver().delete(phraseUri, "sync_id = ? ", deleteArgs);
                        } else if (localStatus == 2) {
                            // Only locally deleted copies go; the edited row is detached so the
                            // local edit is uploaded as a new record rather than lost.
                            String[] deleteArgs = {phraseEntity.getSyncId(), String.valueOf(1)};
                            context.getContentResolver().delete(phraseUri, "sync_id = ? AND status == ? ", deleteArgs);
                            clearSyncId(context, phraseEntity);
                        }
                    }
                }
            }
            // After the last page the remaining buffered inserts are flushed, and then token,
            // watermark and the wall-clock time in ms are stored for this account.
            if (!itemResult.hasMore) {
                if (fullSync) {
                    bulkInsertValues(context, insertValues);
                }
                String newToken = this.syncToken;
                long newWatermark = this.watermark;
                ContentValues syncState = new ContentValues();
                syncState.put("token", newToken);
                syncState.put("water_marker", Long.valueOf(newWatermark));
                syncState.put("latest_sync", Long.valueOf(System.currentTimeMillis()));
                String[] accountArgs = {this.account.name};
                context.getContentResolver().update(syncStateUri, syncState, "account_name = ? ", accountArgs);
                return;
            }
        }
        // errorType 3 becomes NeedResyncException, errorType 4 becomes PhraseSyncException
        // carrying the server's retryAfter, and any other value becomes ServerAdapterException.
        int errorType = itemResult.errorType;
        if (errorType == 3) {
            throw new NeedResyncException("fail to download,NEED_RESYNC");
        }
        if (errorType == 4) {
            throw new PhraseSyncException("fail to download,RETRIABLE_ERROR", itemResult.retryAfter);
        }
        throw new ServerAdapterException("fail to download,error type:".concat(util.StringUtils.errorTypeName(errorType)));
    }

    /**
     * Reads rows with status 2 or 1 and uploads them in batches of ten, then sends the rest after
     * the cursor is done. For example, 23 pending rows go as 10 and 10 inside the loop and 3
     * afterwards. A batch rejected as a whole throws; item failures only make the result false.
     */
    public final boolean uploadPending() throws JSONException, ServerAdapterException, PhraseSyncException {
        String[] selectionArgs = {String.valueOf(2), String.valueOf(1)};
        String[] projection = {"_id", "sync_id", "e_tag", "words", "status"};
        EntityList entityList = new EntityList((CloudSpace) apiConfig.params);
        ArrayList phrases = new ArrayList();
        Context context = this.context;
        Cursor cursor = null;
        boolean allApplied = true;
        try {
            cursor = this.resolver.query(PhraseColumns.CONTENT_URI, projection, "status = ? OR status = ? ", selectionArgs, null, null);
            Log.d("PhraseSyncManager", "update size:" + cursor.getCount());
            int count = 0;
            while (cursor.moveToNext()) {
                // count tracks the batch size separately from the cursor position so that it can
                // be reset after each batch.
                Phrase phrase = PhraseEntityImpl.valueOf(cursor);
                count++;
                phrases.add(phrase);
                if (count >= 10) {
                    ListResult listResult = uploadBatch(entityList, phrases);
                    // An expired app key is marked as such and the batch is sent once more.
                    if (!listResult.success && listResult.code == 11001) {
                        // checkConfig runs before the key is marked not current. The list is
                        // cleared because uploadBatch appends; without clearing, the retry would
                        // carry every request twice.
                        AppKeyServiceManager appKeyServiceManager = E2eeManager.getInstance().appKeyServiceManager;
                        appKeyServiceManager.checkConfig();
                        Log.i("AppKeyServiceManager_Log", "set appkey expired");
                        appKeyServiceManager.appKeyCurrent = false;
                        entityList.clear();
                        listResult = uploadBatch(entityList, phrases);
                    }
                    int errorType = listResult.errorType;
                    if (listResult.success) {
                        if (!applyUploadResults(context, listResult, phrases)) {
                            allApplied = false;
                        }
                        // Both lists and the count are reset so the next batch starts fresh.
                        entityList.clear();
                        phrases.clear();
                        count = 0;
                        continue;
                    }
                    // A retriable failure hands the server's retryAfter to the caller; any other
                    // failed batch throws ServerAdapterException.
                    if (errorType == 4) {
                        throw new PhraseSyncException("fail to upload,RETRIABLE_ERROR", listResult.retryAfter);
                    }
                    throw new ServerAdapterException("fail to upload,error type:" + util.StringUtils.errorTypeName(errorType));
                }
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        // The catch closes the cursor only when something is thrown, so the normal path closes it
        // here.
        cursor.close();
        // Remainder of fewer than ten rows, handled like a full batch, including the one key
        // retry.
        if (phrases.size() > 0) {
            ListResult listResult = uploadBatch(entityList, phrases);
            if (!listResult.success && listResult.code == 11001) {
                AppKeyServiceManager appKeyServiceManager = E2eeManager.getInstance().appKeyServiceManager;
                appKeyServiceManager.checkConfig();
                Log.i("AppKeyServiceManager_Log", "set appkey expired");
                appKeyServiceManager.appKeyCurrent = false;
                entityList.clear();
                listResult = uploadBatch(entityList, phrases);
            }
            if (!listResult.success) {
                int errorType = listResult.errorType;
                if (errorType == 4) {
                    throw new PhraseSyncException("fail to upload,RETRIABLE_ERROR", listResult.retryAfter);
                }
                throw new ServerAdapterException("fail to upload,error type:".concat(util.StringUtils.errorTypeName(errorType)));
            }
            if (!applyUploadResults(context, listResult, phrases)) {
                allApplied = false;
            }
            entityList.clear();
            phrases.clear();
        }
        return allApplied;
    }

    /**
     * Runs upload, then download, then the duplicate pass, in that order. Any Throwable is
     * rethrown unchanged through sneakyThrow, so callers can receive checked exceptions such as
     * PhraseSyncException or NeedResyncException even though none are declared.
     */
    public final void sync() {
        try {
            // Cancellation is checked only here, before any network call.
            if (this.isCanceled) {
                Log.w("PhraseSyncManager", "Current sync is canceled");
                return;
            }
            boolean uploaded;
            try {
                uploaded = uploadPending();
            } catch (E2eeRuntimeException e) {
                Log.e("PhraseSyncManager", "E2EERuntimeException:" + e.getMessage());
                uploaded = false;
            }
            // The download runs only when every uploaded item was applied, so server changes are
            // never merged over rows whose upload failed in this run.
            if (!uploaded) {
                throw new ServerAdapterException("fail to upload");
            }
            try {
                downloadFromServer();
            } catch (E2eeRuntimeException e2) {
                // Encryption failures during the download are rethrown as ServerAdapterException
                // with the original message.
                throw new ServerAdapterException("E2EERuntimeException ：" + e2.getMessage());
            }
            // Phrases sorted by words: each one equal to its predecessor is a duplicate.
            String[] selectionArgs = {String.valueOf(1)};
            String[] projection = {"_id", "sync_id", "e_tag", "words", "status"};
            ArrayList duplicates = new ArrayList();
            Context context = this.context;
            Phrase previous = null;
            Cursor cursor = null;
            try {
                // Rows are read sorted by words, excluding status 1. Equal words are therefore
                // adjacent and the first row of each run is kept; for words a, a, b only the
                // second a is collected.
                cursor = this.resolver.query(PhraseColumns.CONTENT_URI, projection, "status != ? ", selectionArgs, "words ASC", null);
                while (cursor.moveToNext()) {
                    Phrase current = PhraseEntityImpl.valueOf(cursor);
                    if (previous != null && TextUtils.equals(previous.getWords(), current.getWords())) {
                        duplicates.add(current);
                    }
                    previous = current;
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
            cursor.close();
            Iterator it = duplicates.iterator();
            while (it.hasNext()) {
                Phrase duplicate = (Phrase) it.next();
                // A duplicate that was never uploaded is deleted outright. An uploaded one is
                // marked status 1, so a later uploadPending sends the delete to the server.
                if (TextUtils.isEmpty(duplicate.getSyncId())) {
                    deleteRecord(context, duplicate);
                } else {
                    String[] idArgs = {String.valueOf(duplicate.getId())};
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("status", 1);
                    this.resolver.update(phraseUri, contentValues, "_id = ? ", idArgs);
                }
            }
            // Second check only logs; the run has already finished by this point.
            if (this.isCanceled) {
                Log.w("PhraseSyncManager", "Current sync is canceled");
            }
        } catch (Throwable th) {
            // Rethrows without wrapping so that the original exception type and stack trace reach
            // the caller.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so any Throwable passes through. The method never
        // returns, and its RuntimeException return type lets callers write it after throw.
        throw (T) thrown;
    }
}
