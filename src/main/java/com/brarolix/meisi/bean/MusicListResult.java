/*
 * Wraps a page of tracks: a record count and a list of ContentBean items, each with id, audio and
 * image URLs, title and the local play flag.
 */
package com.brarolix.meisi.bean;

import java.util.List;

public class MusicListResult {

    private int recordCount;
    private List<ContentBean> content;

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * A track. play is local list state, not sent by the server.
     */
    public static class ContentBean {

        private int id;
        /**
         * audioUrl and imgUrl are stored as given, with no check that they are well-formed URLs.
         */
        private String audioUrl;
        private String imgUrl;
        private String title;
        /**
         * False on every new instance; the bean never clears it on other items, so keeping only
         * one track marked as playing is up to the caller.
         */
        private boolean play;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isPlay() {
            return play;
        }

        public void setPlay(boolean play) {
            this.play = play;
        }
    }
}
