/*
 * The update check's answer. DataBean holds the new-version flag, two version strings, the
 * description and the download URL, all read-only after parsing.
 */
package com.valneria.igo.bean;

/**
 * The update check's answer; data is null when the check failed.
 */
public class UpdateRsp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Parses as false when the key is absent, so a missing flag reads as no new version.
         */
        private boolean buildHaveNewVersion;
        /**
         * Both version fields are strings, so comparing them is textual unless a caller parses
         * them.
         */
        private String buildVersion;
        private String buildVersionNo;
        private String buildUpdateDescription;
        private String downloadURL;

        public boolean isBuildHaveNewVersion() {
            return buildHaveNewVersion;
        }

        public String getBuildVersion() {
            return buildVersion;
        }

        public String getBuildVersionNo() {
            return buildVersionNo;
        }

        public String getBuildUpdateDescription() {
            return buildUpdateDescription;
        }

        public String getDownloadURL() {
            return downloadURL;
        }
    }
}
