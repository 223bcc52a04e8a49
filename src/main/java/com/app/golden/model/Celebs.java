/*
 * Holds one celebrity entry with a thumbnail image, a video, its creator, last editor and status,
 * all as strings set one by one. Only the thumbnail and the video can be read back.
 */
package com.app.golden.model;

public class Celebs {
    private String mId;
    private String thumb_image;
    private String celebrity_video;
    private String created_by;
    private String last_updated_by;
    private String status;

    public void setmId(String mId) {
        this.mId = mId;
    }

    /**
     * Null until setThumb_image is called; no default is applied.
     */
    public String getThumb_image() {
        return thumb_image;
    }

    public void setThumb_image(String thumb_image) {
        this.thumb_image = thumb_image;
    }

    public String getCelebrity_video() {
        return celebrity_video;
    }

    public void setCelebrity_video(String celebrity_video) {
        this.celebrity_video = celebrity_video;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public void setLast_updated_by(String last_updated_by) {
        this.last_updated_by = last_updated_by;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
