/*
 * Fixed table of the twenty-three MathApp.encodedStrings entries 226 through 248, in order, so
 * labels2[i] is encodedStrings[226 + i]; it is filled once, when the class is initialized.
 */
package app.editor;

import com.evvalio.app.MathApp;

public abstract class StringTable2 {
    public static final String[] labels2 = new String[]{MathApp.encodedStrings[226], MathApp.encodedStrings[227], MathApp.encodedStrings[228], MathApp.encodedStrings[229], MathApp.encodedStrings[230], MathApp.encodedStrings[231], MathApp.encodedStrings[232], MathApp.encodedStrings[233], MathApp.encodedStrings[234], MathApp.encodedStrings[235], MathApp.encodedStrings[236], MathApp.encodedStrings[237], MathApp.encodedStrings[238], MathApp.encodedStrings[239], MathApp.encodedStrings[240], MathApp.encodedStrings[241], MathApp.encodedStrings[242], MathApp.encodedStrings[243], MathApp.encodedStrings[244], MathApp.encodedStrings[245], MathApp.encodedStrings[246], MathApp.encodedStrings[247], MathApp.encodedStrings[248]};
}
