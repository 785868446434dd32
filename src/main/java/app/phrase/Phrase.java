/*
 * Getters and setters for one phrase's id, words, status, sync id and etag, which match columns of
 * the phrase table.
 */
package app.phrase;

public interface Phrase {
    long getEtag();

    long getId();

    int getStatus();

    String getSyncId();

    String getWords();

    void setEtag(long etag);

    void setId(long id);

    void setStatus(int status);

    void setSyncId(String syncId);

    void setWords(String words);
}
