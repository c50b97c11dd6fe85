// Stand-in for androidx.emoji (emoji 1.x), which is not served here. The host draws text with its own
// fonts, so there is nothing for EmojiCompat to load: init only accepts the config.
package androidx.emoji.text;

public class EmojiCompat {

    public abstract static class Config {
    }

    private EmojiCompat() {
    }

    /**
     * A new instance each call; the library keeps one.
     */
    public static EmojiCompat init(Config config) {
        return new EmojiCompat();
    }
}
