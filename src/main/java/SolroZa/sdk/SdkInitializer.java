package SolroZa.sdk;

import android.content.Context;

import androidx.emoji2.text.EmojiCompat;

/**
 * Sets up what the info view's text views need; library start-up providers are not merged into
 * this app's manifest, so EmojiCompat is initialised here (with the default, downloadable-font
 * configuration; without a font provider it stays off).
 */
public final class SdkInitializer {

    public static void initialize(Context context) {
        if (context != null) {
            EmojiCompat.init(context);
        }
    }
}
