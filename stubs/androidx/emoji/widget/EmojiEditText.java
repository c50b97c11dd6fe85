// Stand-in for androidx.emoji (emoji 1.x), which is not served here: an AppCompat EditText.
package androidx.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EmojiEditText extends AppCompatEditText {

    /**
     * No emoji handling, unlike the library's view.
     */
    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
