/*
 * Describes a number keypad theme as parsed from JSON. It has a background, a cancel key with
 * normal and pressed images, the images of the entry indicators and the images of the ten digit
 * keys. Every image comes as a pair of paths, one default and one selected. Fields are only read
 * after parsing; there are no setters.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.entity;

import java.util.List;

/**
 * A number keypad theme ("num_theme"), read from JSON. Paths are inside the theme's folder.
 */
public class NumberEntity {
    private String themeId;
    private String bgImagePath;
    private NumberInfoBean numberInfo;

    public String getThemeId() {
        return themeId;
    }

    public String getBgImagePath() {
        return bgImagePath;
    }

    public NumberInfoBean getNumberInfo() {
        return numberInfo;
    }

    /**
     * Groups all key and indicator images. A list the JSON leaves out stays null after Gson parses
     * it.
     */
    public static class NumberInfoBean {
        private String cancelNormalfilePath;
        private String cancelPressfilePath;
        private List<IndicatorInfosBean> indicatorInfos;
        private List<NumberInfosBean> numberInfos;

        public String getCancelNormalfilePath() {
            return cancelNormalfilePath;
        }

        public String getCancelPressfilePath() {
            return cancelPressfilePath;
        }

        /**
         * Images of the indicators, each with a default and a selected state.
         */
        public List<IndicatorInfosBean> getIndicatorInfos() {
            return indicatorInfos;
        }

        /**
         * The images of the keys, in the keys' order: 1 to 9, then 0.
         */
        public List<NumberInfosBean> getNumberInfos() {
            return numberInfos;
        }

        /**
         * Has the same two fields as NumberInfosBean but is a separate type.
         */
        public static class IndicatorInfosBean {
            private String defaultbgfilePath;
            private String selectedbgfilePath;

            public String getDefaultbgfilePath() {
                return defaultbgfilePath;
            }

            public String getSelectedbgfilePath() {
                return selectedbgfilePath;
            }
        }

        /**
         * The two images of one key. Since keys run 1 to 9 and then 0, index 0 holds key 1 and
         * index 9 holds key 0.
         */
        public static class NumberInfosBean {
            private String defaultbgfilePath;
            private String selectedbgfilePath;

            public String getDefaultbgfilePath() {
                return defaultbgfilePath;
            }

            public String getSelectedbgfilePath() {
                return selectedbgfilePath;
            }
        }
    }
}
