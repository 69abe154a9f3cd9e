/*
 * Describes one picture in the chooser: an original path, a thumbnail path shown in the grid, and
 * a selected flag. equals and hashCode look only at path, so two beans for the same original are
 * equal whatever their thumbnail or selection. Two beans whose paths are both null are also equal.
 */
package cn.renridor.local_pics_library;

/**
 * 选图页面的一张图片：原图路径、缩略图路径和是否选中。两个bean的原图路径相同即为同一张图片。
 */
public class ActMutiChoosePicsItemBean {

    private String path;
    private String thumbPath;
    private boolean isSelect;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ActMutiChoosePicsItemBean)) {
            return false;
        }
        String otherPath = ((ActMutiChoosePicsItemBean) o).path;
        // The null-safe comparison makes two null paths count as equal instead of throwing.
        return path == null ? otherPath == null : path.equals(otherPath);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null path hashes to 0, so beans equal by path always share a hash code
        // in hashed collections.
        return path == null ? 0 : path.hashCode();
    }
}
