// Stand-in for the IM SDK's emoji helper: the text as a Spannable (the system draws emoji itself).
package io.rong.imkit.util;

import android.text.Spannable;
import android.text.SpannableString;

public class AndroidEmoji {

    public static Spannable ensure(String input) {
        return new SpannableString(input);
    }
}
