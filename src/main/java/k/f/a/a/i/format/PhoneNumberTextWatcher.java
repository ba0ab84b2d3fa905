/*
 * Formats what is typed into an EditText as groups of 3, 4 and the rest, separated by spaces; for
 * example "13812345678" becomes "138 1234 5678".
 */
package k.f.a.a.i.format;

import android.text.Editable;
import android.widget.EditText;

public class PhoneNumberTextWatcher extends FormatTextWatcher {


    public PhoneNumberTextWatcher(EditText editText) {
        super(editText);
    }


    @Override
    public String format(Editable editable) {
        String str = editable.toString();
        String firstGroup = "";
        String secondGroup = "";
        String lastGroup = "";
        // Existing spaces are removed first, so the grouping is rebuilt from the bare characters
        // on every edit.
        str = str.replace(" ", "");
        if (str.length() >= 3) {
            firstGroup = str.substring(0, 3);
        } else if (str.length() < 3) {
            firstGroup = str.substring(0, str.length());
        }
        if (str.length() >= 7) {
            secondGroup = str.substring(3, 7);
            lastGroup = str.substring(7, str.length());
        } else if (str.length() > 3 && str.length() < 7) {
            secondGroup = str.substring(3, str.length());
        }

        StringBuilder sb = new StringBuilder();
        if (firstGroup.length() > 0) {
            sb.append(firstGroup);
            // A full group gets its trailing space at once: "138" becomes "138 ", so the next
            // typed character lands after the space.
            if (firstGroup.length() == 3) {
                sb.append(" ");
            }
        }
        if (secondGroup.length() > 0) {
            sb.append(secondGroup);
            if (secondGroup.length() == 4) {
                sb.append(" ");
            }
        }
        if (lastGroup.length() > 0) {
            sb.append(lastGroup);
        }
        return sb.toString();
    }

}
