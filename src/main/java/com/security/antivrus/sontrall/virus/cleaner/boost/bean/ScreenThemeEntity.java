/*
 * Read-only holder for one theme's id and preview image address, with field names matching the
 * JSON keys and no setters.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.bean;

/**
 * One entry of the theme list JSON: [{"themeId": "1", "imgUrl": "http://.../1.png"}, ...]
 */
public class ScreenThemeEntity {
    private String themeId;
    private String imgUrl;

    public String getThemeId() {
        return themeId;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
