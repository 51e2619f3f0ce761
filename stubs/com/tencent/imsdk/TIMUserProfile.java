// Stand-in for the Tencent IM SDK 4.x TIMUserProfile: a user's profile as the ImServer keeps it.
package com.tencent.imsdk;

/**
 * Keeps four fields only; the SDK's profile also has gender, birthday, location and custom fields.
 */
public class TIMUserProfile {

    private final String identifier;
    private final String nickName;
    private final String faceUrl;
    private final String selfSignature;

    TIMUserProfile(String identifier, String nickName, String faceUrl, String selfSignature) {
        this.identifier = identifier;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.selfSignature = selfSignature;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getSelfSignature() {
        return selfSignature;
    }

    @Override
    public String toString() {
        return "TIMUserProfile{identifier='" + identifier + "', nickName='" + nickName + "', faceUrl='" + faceUrl
                + "', selfSignature='" + selfSignature + "'}";
    }
}
