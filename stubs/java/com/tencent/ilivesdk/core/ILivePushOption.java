/*
 * Stand-in for Tencent's old iLive SDK: ILivePushOption (com.tencent.ilivesdk), which no registry serves. The live-audio service is not
 * rebuilt: the settings of a stream push, kept as given.
 */
package com.tencent.ilivesdk.core;

public class ILivePushOption {
    public enum Encode {
        HLS, RTMP
    }

    public enum RecordFileType {
        NONE, RECORD_MP3
    }

    private Encode encode;
    private RecordFileType recordFileType;
    private boolean audioOnly;
    private int recordId;

    public ILivePushOption encode(Encode encode) {
        this.encode = encode;
        return this;
    }

    public ILivePushOption setRecordFileType(RecordFileType type) {
        this.recordFileType = type;
        return this;
    }

    public ILivePushOption setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
        return this;
    }

    public ILivePushOption setRecordId(int recordId) {
        this.recordId = recordId;
        return this;
    }
}
