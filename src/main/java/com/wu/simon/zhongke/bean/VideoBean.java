/*
 * Models a video listing response: a BaseBean whose data is a VideoDetail holding a list of ADBean
 * entries and a list of Channel groups, each Channel carrying a name and its own list of
 * VideoInfo. Channel and VideoInfo implement Parcelable so they can travel in an Intent or Bundle.
 * A Channel writes its video list through VideoInfo's writeToParcel and reads it back with
 * VideoInfo.CREATOR, so the two parcel formats must change together. VideoDetail is not Parcelable
 * and only carries the two lists.
 */
package com.wu.simon.zhongke.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VideoBean extends BaseBean {

    /**
     * adpic 轮播图数据
     * channel 分组数据
     */
    private VideoDetail data;

    public VideoDetail getData() {
        return data;
    }

    public void setData(VideoDetail data) {
        this.data = data;
    }

    /**
     * Plain holder for the data payload; its list fields default to null, and because it is not
     * Parcelable only its Channel entries can be passed between components.
     */
    public static class VideoDetail {
        private List<ADBean> adpic;
        private List<Channel> channel;

        public List<ADBean> getAdpic() {
            return adpic;
        }

        public void setAdpic(List<ADBean> adpic) {
            this.adpic = adpic;
        }

        public List<Channel> getChannel() {
            return channel;
        }

        public void setChannel(List<Channel> channel) {
            this.channel = channel;
        }
    }

    /**
     * One named group of videos, parcelled as the name first and then the typed VideoInfo list;
     * the private Parcel constructor reads in that same order.
     */
    public static class Channel implements Parcelable {
        //视频详细信息
        private List<VideoInfo> video;
        //类别名称
        private String name;

        public List<VideoInfo> getVideo() {
            return video;
        }

        public void setVideo(List<VideoInfo> video) {
            this.video = video;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order of these writes is part of the format: the Parcel constructor reads the
            // name before the list, so swapping either side alone would misread the data.
            dest.writeString(this.name);
            // writeTypedList writes a null list as a negative length marker, and
            // createTypedArrayList turns that back into null, so a null video list round-trips as
            // null rather than as an empty list.
            dest.writeTypedList(video);
        }

        public Channel() {
        }

        /**
         * Reachable only through CREATOR, which hands it the parcel positioned at the start of
         * this object's data.
         */
        private Channel(Parcel in) {
            this.name = in.readString();
            this.video = in.createTypedArrayList(VideoInfo.CREATOR);
        }
        /**
         * Android looks up this static field by name to rebuild Channel objects, for example when
         * reading them from Intent extras.
         */
        public static final Parcelable.Creator<Channel> CREATOR = new Parcelable
                .Creator<Channel>() {
            @Override
            public Channel createFromParcel(Parcel source) {
                return new Channel(source);
            }

            @Override
            public Channel[] newArray(int size) {
                return new Channel[size];
            }
        };
    }
    /**
     * 视频信息
     */
    public static class VideoInfo implements Parcelable {
        private int id;
        private int channel_id;
        private String title;
        private String content;
        private String picture;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(int channel_id) {
            this.channel_id = channel_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fixed layout: id, channel_id, title, content, picture; the Parcel constructor below
            // reads in exactly this order, so a new field must be added at the same position in
            // both places.
            dest.writeInt(this.id);
            dest.writeInt(this.channel_id);
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeString(this.picture);
        }

        public VideoInfo() {
        }

        private VideoInfo(Parcel in) {
            this.id = in.readInt();
            this.channel_id = in.readInt();
            this.title = in.readString();
            this.content = in.readString();
            this.picture = in.readString();
        }
        /**
         * Also used by Channel's parcel constructor to rebuild each entry of its video list.
         */
        public static final Parcelable.Creator<VideoInfo> CREATOR = new Parcelable
                .Creator<VideoInfo>() {
            @Override
            public VideoInfo createFromParcel(Parcel source) {
                return new VideoInfo(source);
            }

            @Override
            public VideoInfo[] newArray(int size) {
                return new VideoInfo[size];
            }
        };
    }

}
