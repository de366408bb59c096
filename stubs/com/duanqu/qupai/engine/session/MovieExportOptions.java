// Stand-in for Qupai's MovieExportOptions (a camera recorder's encoder settings, not to be had here); nothing encodes with them.
package com.duanqu.qupai.engine.session;

public class MovieExportOptions {
    public static class Builder {
        public Builder setVideoProfile(String profile) {
            return this;
        }

        public Builder setVideoBitrate(int bitrate) {
            return this;
        }

        public Builder setVideoPreset(String preset) {
            return this;
        }

        public Builder setVideoRateCRF(int crf) {
            return this;
        }

        public Builder setOutputVideoLevel(int level) {
            return this;
        }

        public Builder setOutputVideoTune(String tune) {
            return this;
        }

        public Builder configureMuxer(String key, String value) {
            return this;
        }

        public MovieExportOptions build() {
            return new MovieExportOptions();
        }
    }
}
