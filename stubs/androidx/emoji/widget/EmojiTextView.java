// Stand-in for androidx.emoji (emoji 1.x), which is not served here: an AppCompat TextView.
package androidx.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class EmojiTextView extends AppCompatTextView {

    /**
     * No emoji handling, unlike the library's view.
     */
    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
