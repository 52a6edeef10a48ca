package biz.i20.campuzcore.attach.menu;

import com.google.gson.annotations.SerializedName;

/**
 * A broadcast of an event as the server lists it: its state, its start time and the video stream
 * shown while it runs.
 */
public class Stream {

    public enum Status {
        @SerializedName("not_started") NOT_STARTED,
        @SerializedName("in_progress") IN_PROGRESS,
        @SerializedName("finished") FINISHED
    }

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name = "";

    @SerializedName("status")
    private Status status = Status.NOT_STARTED;

    /**
     * Start of the broadcast, in milliseconds.
     */
    @SerializedName("startTime")
    private long startTime;

    @SerializedName("channelId")
    private int channelId;

    @SerializedName("streamId")
    private int streamId;

    @SerializedName("showVideoStream")
    private boolean showVideoStream;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Status getStatus() {
        return status;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getStreamId() {
        return streamId;
    }

    public boolean isShowVideoStream() {
        return showVideoStream;
    }

    /**
     * The stream shown while there is none: not started, with no id.
     */
    public static Stream empty() {
        return new Stream();
    }
}
