/*
 * Holds a temporary credential set for object storage uploads: key id, secret, security token,
 * endpoint and bucket name, all stored exactly as received, plus the expiry time.
 */
package com.dradafen.smart.bean.result;

/**
 * Temporary OSS upload credentials. overtime is the expiry in epoch milliseconds.
 */
public class OssInfo {
    public String accessKeyId;
    public String secretKeyId;
    public String securityToken;
    public String endPoint;
    public String bucketName;
    /**
     * Compare with System.currentTimeMillis(): once the clock passes this value the credentials
     * have expired and must be fetched again; e.g. an overtime 60000 ms ahead of now leaves one
     * minute of validity.
     */
    public long overtime;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getSecretKeyId() {
        return secretKeyId;
    }

    public void setSecretKeyId(String secretKeyId) {
        this.secretKeyId = secretKeyId;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public long getOvertime() {
        return overtime;
    }

    /**
     * Stores the value unchanged; an omitted field leaves 0, which is already in the past.
     */
    public void setOvertime(long overtime) {
        this.overtime = overtime;
    }
}
