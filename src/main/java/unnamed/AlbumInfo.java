package unnamed;

/**
 * One album (MediaStore bucket) of the folder list. A null bucketId stands for all photos.
 */
public class AlbumInfo {
    public String bucketId;
    public String displayName;
    /**
     * -1 until GalleryFolderAdapter has counted the bucket.
     */
    public int count = -1;
    public String thumbnailPath;
    public boolean prioritized;
}
