/*
 * Bundles an id and a text with the CharacterStyle spans to apply to it; all three are set once at
 * construction.
 */
package app.purchase;

import android.text.style.CharacterStyle;

import y3.Checks;

// 텍스트와 그 텍스트에 적용할 스타일 묶음
public final class StyledText {
    public final CharacterStyle[] styles;
    public final String text;
    public final int id;

    public StyledText(int i, String str, CharacterStyle... characterStyleArr) {
        Checks.checkNotNullParameter(str, "text");
        Checks.checkNotNullParameter(characterStyleArr, "styles");
        this.id = i;
        this.text = str;
        this.styles = characterStyleArr;
    }
}
