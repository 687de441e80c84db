// Stand-in for the vendor clipboard's text item android.sec.clipboard.data.list.ClipboardDataText.
package android.sec.clipboard.data.list;

public class ClipboardDataText {
    private CharSequence text;

    public boolean SetText(CharSequence text) {
        this.text = text;
        return true;
    }

    public CharSequence GetText() {
        return text;
    }
}
