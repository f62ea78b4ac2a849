/*
 * Declares an empty class with no fields or methods.
 */
package com.lanlador.im.media;

public class EmojiHelper {
}
