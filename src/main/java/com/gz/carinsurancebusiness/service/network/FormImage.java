/*
 * Plain holder for one multipart part: PostUploadRequest writes name and fileName into its
 * Content-Disposition, mime into Content-Type, and value as the raw bytes.
 */
package com.gz.carinsurancebusiness.service.network;

/**
 * 上传的一个文件表单项
 */
public class FormImage {
    /** 表单字段名 */
    public String name;
    /** 文件名 */
    public String fileName;
    /** 文件类型，如 image/jpeg */
    public String mime;
    /** 文件内容 */
    public byte[] value;

    public FormImage(String name, String fileName, String mime, byte[] value) {
        this.name = name;
        this.fileName = fileName;
        this.mime = mime;
        this.value = value;
    }
}
