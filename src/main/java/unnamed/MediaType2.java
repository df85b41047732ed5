/*
 * Lists five media kinds: file, image, GIF, video and empty.
 */
package unnamed;

public enum MediaType2 {
    FILE, IMAGE, GIF, VIDEO, EMPTY
}
