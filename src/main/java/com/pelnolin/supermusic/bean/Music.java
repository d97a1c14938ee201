/*
 * Plain data holder for one song, shared by every search source, the player and the cover loader.
 * Gson fills it straight from Jamendo track JSON, while the ccMixter and local clients fill it
 * through its setters.
 */
package com.pelnolin.supermusic.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A song found by an engine. The serialized names are Jamendo's track fields, which Gson fills
 * directly (JamendoModel.results).
 */
public class Music {
    private String type;
    /**
     * LocalSearchClient sets it to false, and Gson leaves it false unless the JSON has an online
     * key.
     */
    private boolean online;
    /**
     * The source's song id as text: Jamendo's id, ccMixter's upload_id, or the MediaStore _ID that
     * LocalSearchClient also appends to the content uri.
     */
    @SerializedName("id")
    private String mid;
    @SerializedName("name")
    private String title;
    @SerializedName("artist_name")
    private String artist;
    @SerializedName("artist_id")
    private String artistId;
    @SerializedName("album_name")
    private String album;
    @SerializedName("album_id")
    private String albumId;
    /**
     * LocalSearchClient stores MediaStore's DURATION here, which is in milliseconds; Jamendo
     * tracks keep whatever unit their duration key carries.
     */
    @SerializedName("duration")
    private long duration;
    /**
     * CoverLoader fetches it only when it starts with http; otherwise the default cover stays.
     */
    @SerializedName("image")
    private String coverUri;
    private String coverBig;
    private String coverSmall;
    /**
     * What PlayManager hands to MediaPlayer: Jamendo's audio link, ccMixter's download_url, or a
     * MediaStore content uri.
     */
    @SerializedName("audio")
    private String uri;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public String getCoverBig() {
        return coverBig;
    }

    public void setCoverBig(String coverBig) {
        this.coverBig = coverBig;
    }

    public String getCoverSmall() {
        return coverSmall;
    }

    public void setCoverSmall(String coverSmall) {
        this.coverSmall = coverSmall;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
