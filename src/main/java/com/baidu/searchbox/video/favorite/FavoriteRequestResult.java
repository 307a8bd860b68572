/*
 * Holds the parsed result of a favorite request: an id, a detail URL and a source name, plus an
 * optional ErrorInfo carrying a code and a message. Only the error has a getter, so callers can
 * read back just the error; ErrorInfo's own fields can only be written.
 */
package com.baidu.searchbox.video.favorite;

public class FavoriteRequestResult {
    private String favoriteId;
    private String detailUrl;
    private String sourceName;
    private FavoriteRequestResult.ErrorInfo error;

    public void setFavoriteId(String favoriteId){
        this.favoriteId = favoriteId;
    }

    public void setDetailUrl(String detailUrl){
        this.detailUrl = detailUrl;
    }

    public void setSourceName(String sourceName){
        this.sourceName = sourceName;
    }

    public ErrorInfo getError() {
        return error;
    }

    public void setError(ErrorInfo error) {
        this.error = error;
    }

    public static class ErrorInfo {
        private String code;
        private String msg;

        public void setCode(String code){
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
