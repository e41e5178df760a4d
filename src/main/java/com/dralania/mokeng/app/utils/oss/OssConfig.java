/*
 * Holds object-storage settings that cannot change: a Builder takes the endpoint, the bucket name
 * and a credential provider in its constructor, and build() hands them to a new OssConfig whose
 * getters return them as given. OssService.init stores such an object, and startService reads the
 * bucket name from it, sending "" when no config was set.
 */
package com.dralania.mokeng.app.utils.oss;

/**
 * Object-storage settings: endpoint, bucket and the access-key credentials.
 */
public class OssConfig {
    private final String endpoint;
    private final String bucketName;
    private final DefaultPlainTextAKSKCredentialProvider credentialProvider;

    /**
     * Private, so instances come only from Builder.build(); no value is checked, so nulls pass
     * straight through.
     */
    private OssConfig(Builder builder) {
        this.endpoint = builder.endpoint;
        this.bucketName = builder.bucketName;
        this.credentialProvider = builder.credentialProvider;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucketName() {
        return bucketName;
    }

    public DefaultPlainTextAKSKCredentialProvider getCredentialProvider() {
        return credentialProvider;
    }

    /** Access key id and secret given in plain text. */
    public static class DefaultPlainTextAKSKCredentialProvider {
        private final String accessKeyId;
        private final String accessKeySecret;

        /**
         * Both strings are stored as passed, without checks.
         */
        public DefaultPlainTextAKSKCredentialProvider(String accessKeyId, String accessKeySecret) {
            this.accessKeyId = accessKeyId;
            this.accessKeySecret = accessKeySecret;
        }

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }
    }

    /**
     * Every value is a constructor argument, so build() needs no other calls, and each build()
     * returns a new OssConfig with the same values.
     */
    public static class Builder {
        private final String endpoint;
        private final String bucketName;
        private final DefaultPlainTextAKSKCredentialProvider credentialProvider;

        public Builder(String endpoint, String bucketName, DefaultPlainTextAKSKCredentialProvider credentialProvider) {
            this.endpoint = endpoint;
            this.bucketName = bucketName;
            this.credentialProvider = credentialProvider;
        }

        public OssConfig build() {
            return new OssConfig(this);
        }
    }
}
