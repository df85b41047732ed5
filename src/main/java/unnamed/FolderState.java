package unnamed;

import java.util.ArrayList;

/**
 * State of the folder list: the last folders read, and whether the list is open (selectMode).
 */
public class FolderState {
    public boolean selectMode;
    private ArrayList<AlbumInfo> folders = new ArrayList<>();

    public ArrayList<AlbumInfo> getFolders() {
        return folders;
    }

    public void setFolders(ArrayList<AlbumInfo> folders) {
        this.folders = folders;
    }
}
