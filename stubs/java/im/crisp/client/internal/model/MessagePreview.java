// Stand-in for the Crisp chat SDK's link preview attached to a message (its "preview" list).
package im.crisp.client.internal.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public final class MessagePreview {

    @SerializedName("url")
    private String url;
    @SerializedName("website")
    private String website;
    @SerializedName("title")
    private String title;
    @SerializedName("preview")
    private Preview preview;

    @Nullable
    public String getUrl() {
        return url;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public Preview getPreview() {
        return preview;
    }

    public static final class Preview {
        @SerializedName("excerpt")
        private String excerpt;
        @SerializedName("image")
        private String image;

        @Nullable
        public String getImage() {
            return image;
        }
    }
}
