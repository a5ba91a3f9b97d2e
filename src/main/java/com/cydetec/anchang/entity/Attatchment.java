package com.cydetec.anchang.entity;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * A picture or file attached to a project, a news item or a house: where it is (file_url or image_url with ext_name), its kind (type, type_name) and, when uploading, its content in Base64 and size.
 */
public class Attatchment implements Serializable {
    /**
     * Snake-case keys are bound by JSONField; keep each name when renaming its field.
     */
    @JSONField(name = "file_url")
    private String fileUrl;
    @JSONField(name = "image_url")
    private String imageUrl;
    @JSONField(name = "ext_name")
    private String extName;
    private String type;
    @JSONField(name = "type_name")
    private String typeName;
    /**
     * Used when uploading: the file as Base64, four characters per three bytes, so a 300 KB
     * picture sends about 400 KB.
     */
    private String content;
    /**
     * Size is text; parse it before any arithmetic.
     */
    private String size;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getExtName() {
        return extName;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
