/*
 * Holds one song's metadata and converts it to and from a JSON object whose keys look like mSongId
 * and mFrom. Equality and hashing use only songId, so two objects with the same non-empty ID are
 * equal whatever their other fields hold. fromJson fills this instance in place and returns it,
 * while toJson builds a new JSONObject. Both print the stack trace of a JSONException and carry on
 * instead of throwing it.
 */
package com.baidu.searchbox.music.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SongInfo {
    /**
     * Song ID
     */
    public String   songId;

    /**
     * Audio type
     */
    public int      audioType;

    /**
     * Source the song is played from
     */
    public int      mFrom;

    /**
     * File path
     */
    public String   mFilePath;

    /**
     * Online url
     */
    public String   onlineUrl;

    /**
     * File link
     */
    public String   fileLink;

    /**
     * Song name
     */
    public String   songName;

    /**
     * Album ID
     */
    public String   albumId;

    /**
     * Album name
     */
    public String   albumName;

    /**
     * Artist ID
     */
    public String   artistId;

    /**
     * Artist name
     */
    public String   artistName;

    /**
     * Charge flag
     */
    public int      charge;

    /**
     * Duration
     */
    public int      mDuration;

    /**
     * Lyric link
     */
    public String   lyricLink;

    /**
     * Song bit rate
     */
    public int      bitRate;

    /**
     * File size
     */
    public Long     fileSize;

    /**
     * Album picture url
     */
    public String   albumImageLink;

    /**
     * Singer picture url
     */
    public String   singerImageLink;

    /**
     * Cache file path
     */
    public String   cachePath;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // Objects of any other type fall through to false.
        if (obj instanceof SongInfo) {
            SongInfo other = (SongInfo) obj;
            // A null or empty songId on either side makes the pair unequal, even if every field
            // matches; only the identity check above makes such an object equal to itself.
            if (TextUtils.isEmpty(other.songId) || TextUtils.isEmpty(this.songId)
                    || !songId.equals(other.songId)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // This stays consistent with equals, because objects that are equal share a songId and so
        // share its hash; a null songId hashes to 0.
        return songId == null ? 0 : songId.hashCode();
    }

    @Override
    public String toString() {
        // Labels match the JSON keys, and string fields are wrapped in single quotes, for example
        // Song{mSongId='42', mAudioType=0, ...}.
        return "Song{" +
                "mSongId='" + songId + '\'' +
                ", mAudioType=" + audioType +
                ", mFrom=" + mFrom +
                ", mFilePath='" + mFilePath + '\'' +
                ", mOnlineUrl='" + onlineUrl + '\'' +
                ", mFileLink='" + fileLink + '\'' +
                ", mSongName='" + songName + '\'' +
                ", mAlbumId='" + albumId + '\'' +
                ", mAlbumName='" + albumName + '\'' +
                ", mArtistId='" + artistId + '\'' +
                ", mArtistName='" + artistName + '\'' +
                ", mCharge=" + charge +
                ", mDuration=" + mDuration +
                ", mLyricLink='" + lyricLink + '\'' +
                ", mBitRate=" + bitRate +
                ", mFileSize=" + fileSize +
                ", mAlbumImageLink='" + albumImageLink + '\'' +
                ", mSingerImageLink='" + singerImageLink + '\'' +
                ", mCachePath='" + cachePath + '\'' +
                '}';
    }

    /**
     * Every field is overwritten from the JSON: missing string keys become empty strings and
     * missing numeric keys become 0.
     */
    public SongInfo fromJson(String info){
        try {
            // If info is not valid JSON, the exception is thrown here before any field is
            // assigned, so the object keeps its old values and is still returned.
            JSONObject jsonObject = new JSONObject(info);
            songId = jsonObject.optString("mSongId");
            audioType = jsonObject.optInt("mAudioType");
            mFrom = jsonObject.optInt("mFrom");
            mFilePath = jsonObject.optString("mFilePath");
            onlineUrl = jsonObject.optString("mOnlineUrl");
            fileLink = jsonObject.optString("mFileLink");
            songName = jsonObject.optString("mSongName");
            albumId = jsonObject.optString("mAlbumId");
            albumName = jsonObject.optString("mAlbumName");
            artistId = jsonObject.optString("mArtistId");
            artistName = jsonObject.optString("mArtistName");
            charge = jsonObject.optInt("mCharge");
            // A missing duration reads as 0, which CurrentSongListener treats as no duration and
            // does not apply.
            mDuration = jsonObject.optInt("mDuration");
            lyricLink = jsonObject.optString("mLyricLink");
            bitRate = jsonObject.optInt("mBitRate");
            // optLong is boxed into the Long field, so after a successful parse fileSize is never
            // null.
            fileSize = jsonObject.optLong("mFileSize");
            albumImageLink = jsonObject.optString("mAlbumImageLink");
            singerImageLink = jsonObject.optString("mSingerImageLink");
            cachePath = jsonObject.optString("mCachePath");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Reading fields back through fromJson gives the same values for numbers and for non-null
     * strings.
     */
    public JSONObject toJson(){
        JSONObject jsonObject = new JSONObject();
        try {
            // In org.json, putting a null value removes the key, so null string fields and a null
            // fileSize are left out of the output rather than written as JSON null.
            jsonObject.put("mSongId", songId);
            jsonObject.put("mAudioType", audioType);
            jsonObject.put("mFrom", mFrom);
            jsonObject.put("mFilePath", mFilePath);
            jsonObject.put("mOnlineUrl", onlineUrl);
            jsonObject.put("mFileLink", fileLink);
            jsonObject.put("mSongName", songName);
            jsonObject.put("mAlbumId", albumId);
            jsonObject.put("mAlbumName", albumName);
            jsonObject.put("mArtistId", artistId);
            jsonObject.put("mArtistName", artistName);
            jsonObject.put("mCharge", charge);
            jsonObject.put("mDuration", mDuration);
            jsonObject.put("mLyricLink", lyricLink);
            jsonObject.put("mBitRate", bitRate);
            jsonObject.put("mFileSize", fileSize);
            jsonObject.put("mAlbumImageLink", albumImageLink);
            jsonObject.put("mSingerImageLink", singerImageLink);
            jsonObject.put("mCachePath", cachePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
