/*
 * Describes a pattern theme as parsed from JSON. It holds a background, one image pair used for a
 * cell in its untouched and touched states, and the colour and width of the line drawn between
 * cells.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.entity;

/**
 * A pattern theme ("pattern_theme"), read from JSON. Paths are inside the theme's folder.
 */
public class PatternEntity {
    private String themeId;
    private String bgImagePath;
    /**
     * Despite its name, this holds the single cell image pair, not digit images.
     */
    private NumberInfoBean numberInfo;
    private DrawlineColorBean drawlineColor;
    /**
     * Width of the drawn line, in dp.
     */
    private int drawLineSize;

    public String getThemeId() {
        return themeId;
    }

    public String getBgImagePath() {
        return bgImagePath;
    }

    public NumberInfoBean getNumberInfo() {
        return numberInfo;
    }

    public DrawlineColorBean getDrawlineColor() {
        return drawlineColor;
    }

    public int getDrawLineSize() {
        return drawLineSize;
    }

    /**
     * The images of a cell, not touched and touched.
     */
    public static class NumberInfoBean {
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
     * The colour of the drawn line, kept as three separate channel values plus alpha.
     */
    public static class DrawlineColorBean {
        private int r;
        private int g;
        private int b;
        private int alpha;

        public int getR() {
            return r;
        }

        public int getG() {
            return g;
        }

        public int getB() {
            return b;
        }

        public int getAlpha() {
            return alpha;
        }
    }
}
