// Stand-in for the vendor clipboard service android.sec.clipboard.ClipboardExManager ("clipboardEx").
// No such system service exists here, so getSystemService("clipboardEx") gives null and callers skip it;
// the members are the ones the app calls, backed by the stock clipboard.
package android.sec.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.sec.clipboard.data.list.ClipboardDataText;

public class ClipboardExManager {
    private boolean showing;

    public boolean isShowing() {
        return showing;
    }

    public void dismissUIDataDialog() {
        showing = false;
    }

    public boolean setData(Context context, ClipboardDataText data) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return false;
        }
        cm.setPrimaryClip(ClipData.newPlainText(null, data.GetText()));
        return true;
    }
}
