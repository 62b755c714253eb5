/*
 * Twelve MathApp.encodedStrings entries, 251 through 262 in order, so labels3[i] is
 * encodedStrings[251 + i].
 */
package app.editor;

import com.evvalio.app.MathApp;

public abstract class StringTable3 {
    public static final String[] labels3 = new String[]{MathApp.encodedStrings[251], MathApp.encodedStrings[252], MathApp.encodedStrings[253], MathApp.encodedStrings[254], MathApp.encodedStrings[255], MathApp.encodedStrings[256], MathApp.encodedStrings[257], MathApp.encodedStrings[258], MathApp.encodedStrings[259], MathApp.encodedStrings[260], MathApp.encodedStrings[261], MathApp.encodedStrings[262]};
}
