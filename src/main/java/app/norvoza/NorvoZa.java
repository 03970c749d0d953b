package app.norvoza;

import java.io.Serializable;

import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.parse.TTMetadata;

import kotlin.jvm.internal.Intrinsics;

/**
 * id and type are always 0 after construction; the DAO sets id afterwards from the cursor row.
 */
public final class NorvoZa implements Serializable {

    public int id;
    public String tiktokUrl;
    public int savedType;
    public TTMetadata metadata;
    public String localMediaPath;

    public final Boolean deletable;
    public final Boolean deleteSelected;
    public final int type;

    // Each set bit of defaults replaces the matching argument with its default value;
    // bits 0x20 and 0x40 set deletable and deleteSelected to false, otherwise they stay null.
    public NorvoZa(String tiktokUrl, int savedType, TTMetadata metadata, String localMediaPath, int defaults) {
        this.deletable = (defaults & 0x20) != 0 ? Boolean.FALSE : null;
        this.deleteSelected = (defaults & 0x40) != 0 ? Boolean.FALSE : null;
        this.type = 0;
        this.id = 0;
        // Bits 0x01 and 0x80 have no effect. For example, defaults 0x06 keeps metadata and path
        // but stores "" and 0.
        this.tiktokUrl = (defaults & 2) != 0 ? "" : tiktokUrl;
        this.savedType = (defaults & 4) != 0 ? 0 : savedType;
        this.metadata = (defaults & 8) != 0 ? null : metadata;
        this.localMediaPath = (defaults & 0x10) != 0 ? null : localMediaPath;
    }

    /**
     * 255 sets every default bit: tiktokUrl becomes "", savedType 0, metadata and localMediaPath
     * null, and deletable and deleteSelected false.
     */
    public NorvoZa() {
        this(null, 0, null, null, 255);
    }

    @Override
    public String toString() {
        return "NorvoZa(id=" + this.id + ", tiktokUrl=" + this.tiktokUrl + ", savedType=" + this.savedType + ", metadata=" + this.metadata + ", localMediaPath=" + this.localMediaPath
                + ", deletable=" + this.deletable + ", deleteSelected=" + this.deleteSelected + ", type=" + this.type + ")";
    }

    @Override
    public int hashCode() {
        // Only the fields that equals compares: a null url adds 0, and the type is added after
        // multiplying by 31.
        int hash = this.tiktokUrl != null ? this.tiktokUrl.hashCode() : 0;
        hash = hash * 31 + this.savedType;
        return hash;
    }

    /**
     * Only tiktokUrl and savedType take part; id, metadata, path and the flags are ignored. Two
     * different items with an empty url are never equal; an item always equals itself.
     */
    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof NorvoZa && Intrinsics.areEqual(this.tiktokUrl, ((NorvoZa) other).tiktokUrl) && !Intrinsics.areEqual(this.tiktokUrl, "") && this.savedType == ((NorvoZa) other).savedType;
    }
}
