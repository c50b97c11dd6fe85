// Stand-in for androidx.emoji (emoji-bundled 1.x), which is not served here: the config naming the
// bundled emoji font.
package androidx.emoji.bundled;

import android.content.Context;

import androidx.emoji.text.EmojiCompat;

public class BundledEmojiCompatConfig extends EmojiCompat.Config {

    /**
     * Context is ignored; the library's config loads the bundled font with it.
     */
    public BundledEmojiCompatConfig(Context context) {
    }
}
