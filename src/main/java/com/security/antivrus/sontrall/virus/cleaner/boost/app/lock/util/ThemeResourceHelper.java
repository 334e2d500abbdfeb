/*
 * Turns a theme's image files into drawables and pairs a key's normal and pressed images into one
 * state-dependent drawable. loadDrawable resolves the path below the theme folder and decodes it.
 * A caller wraps two results with createImagePair and asks the pair for a StateListDrawable
 * through forState.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.File;

/**
 * Images of the keypad themes. A theme's files are kept in files/theme/&lt;theme id&gt;/, and the theme
 * JSON names them by their path in that folder.
 */
public class ThemeResourceHelper {

    /**
     * Returns null when the image is missing or cannot be read.
     */
    public static Drawable loadDrawable(Context context, String themeId, String path) {
        if (themeId == null || path == null) {
            return null;
        }
        // Example: themeId "3" and path "keys/1.png" give <files dir>/theme/3/keys/1.png; a path
        // with subfolders works because File joins it below the theme folder.
        File file = new File(new File(context.getFilesDir(), "theme/" + themeId), path);
        // The isFile check keeps directories and missing files away from the decoder, which yields
        // null for data it cannot decode.
        Bitmap bitmap = file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    public static KeypadImagePair createImagePair(Drawable normal, Drawable pressed) {
        return new KeypadImagePair(normal, pressed);
    }

    /**
     * The two images of one key or indicator.
     */
    public static class KeypadImagePair {
        public final Drawable normal;
        public final Drawable pressed;

        KeypadImagePair(Drawable normal, Drawable pressed) {
            this.normal = normal;
            this.pressed = pressed;
        }

        /**
         * One drawable that shows the second image in the given state (e.g. pressed or selected).
         */
        public Drawable forState(int state) {
            StateListDrawable drawable = new StateListDrawable();
            // Order matters: a StateListDrawable uses the first entry whose states match, and the
            // empty set matches every state, so it must come last or the pressed image would never
            // show.
            drawable.addState(new int[]{state}, pressed);
            drawable.addState(new int[]{}, normal);
            return drawable;
        }
    }
}
