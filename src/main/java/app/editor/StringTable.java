/*
 * Fixed table of the nineteen MathApp.encodedStrings entries 203 through 221, in order, so
 * labels[i] is encodedStrings[203 + i]; it is filled once, when the class is initialized.
 */
package app.editor;

import com.evvalio.app.MathApp;

public abstract class StringTable {
    public static final String[] labels = new String[]{MathApp.encodedStrings[203], MathApp.encodedStrings[204], MathApp.encodedStrings[205], MathApp.encodedStrings[206], MathApp.encodedStrings[207], MathApp.encodedStrings[208], MathApp.encodedStrings[209], MathApp.encodedStrings[210], MathApp.encodedStrings[211], MathApp.encodedStrings[212], MathApp.encodedStrings[213], MathApp.encodedStrings[214], MathApp.encodedStrings[215], MathApp.encodedStrings[216], MathApp.encodedStrings[217], MathApp.encodedStrings[218], MathApp.encodedStrings[219], MathApp.encodedStrings[220], MathApp.encodedStrings[221]};
}
