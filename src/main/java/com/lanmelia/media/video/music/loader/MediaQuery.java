package com.lanmelia.media.video.music.loader;

/**
 * What MediaLoader reads from the MediaStore. mediaType is 0 for any media, 1 for audio and 2 for
 * video; the other fields go to the query as given (sortOrder may carry a LIMIT).
 */
public final class MediaQuery {
    public int mediaType;
    public String[] projection;
    public String selection;
    public String[] args;
    public String sortOrder;
    /**
     * Keeps only favorite tracks in the result.
     */
    public boolean favoriteFilter;

    public MediaQuery() {
    }

    public MediaQuery(int mediaType, String selection, String[] args, String sortOrder) {
        this.mediaType = mediaType;
        this.selection = selection;
        this.args = args;
        this.sortOrder = sortOrder;
    }
}
