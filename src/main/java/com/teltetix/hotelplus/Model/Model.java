/*
 * Holds one record parsed from JSON by Gson: an id, a grno value, and up to four image URLs or
 * paths, each paired with a thumbnail. Each field is bound to its JSON key through
 * @SerializedName, so a field name and its key may differ. @Expose keeps every field in use when
 * Gson is built to skip fields that lack that annotation. The getters and setters only read and
 * write the fields, with no checks, so any key missing from the JSON comes back as null.
 */
package com.teltetix.hotelplus.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Model {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("grno")
    @Expose
    private String grno;


    @SerializedName("image1")
    @Expose
    private String image1;
    @SerializedName("image1_thumb")
    @Expose
    private String    image1_thumb  ;
    /**
     * The JSON key "image2" fills the field img2, and the accessors are named getImage2 and
     * setImage2; the same pattern holds for images 3 and 4.
     */
    @SerializedName("image2")
    @Expose
    private String img2;
    /**
     * The thumbnail keys for images 2 to 4 use the "img" prefix ("img2_thumb"), while the first
     * uses "image1_thumb", so the JSON must spell each one exactly as annotated.
     */
    @SerializedName("img2_thumb")
    @Expose
    private String    img2_thumb  ;
    @SerializedName("image3")
    @Expose
    private String img3;
    @SerializedName("img3_thumb")
    @Expose
    private String    img3_thumb  ;
    @SerializedName("image4")
    @Expose
    private String img4;
    @SerializedName("img4_thumb")
    @Expose
    private String    img4_thumb  ;
    public String getGrno() {
        return grno;
    }

    public void setGrno(String grno) {
        this.grno = grno;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }
    public String getImage1_thumb() {
        return image1_thumb;
    }

    public void setImage1_thumb(String image1_thumb) {
        this.image1_thumb = image1_thumb;
    }


    public String getImage2() {
        return img2;
    }

    public void setImage2(String img2) {
        this.img2 = img2;
    }
    public String getImg2_thumb() {
        return img2_thumb;
    }

    public void setImg2_thumb(String img2_thumb) {
        this.img2_thumb = img2_thumb;
    }

    public String getImage3() {
        return img3;
    }

    public void setImage3(String img3) {
        this.img3 = img3;
    }

    public String getImg3_thumb() {
        return img3_thumb;
    }

    public void setImg3_thumb(String img3_thumb) {
        this.img3_thumb = img3_thumb;
    }

    public String getImage4() {
        return img4;
    }

    public void setImage4(String img4) {
        this.img4 = img4;
    }
    public String getImg4_thumb() {
        return img4_thumb;
    }

    public void setImg4_thumb(String img4_thumb) {
        this.img4_thumb = img4_thumb;
    }
}
