/*
 * Mirrors the nested QQ search JSON for Gson: data, then song with its counts and list, each list
 * entry a song with its singers and album. The classes have only getters, so every value comes
 * from what Gson reads into the private fields.
 */
package com.pelnolin.supermusic.bean;

import java.util.List;

/** QQ's answer to a song search: data.song holds the page's songs and the counts. */
public class QQApiModel {
    /**
     * Gson leaves it null when the JSON has no data key, so check it before calling getSong.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private SongBean song;

        public SongBean getSong() {
            return song;
        }

        public static class SongBean {
            private int curnum;
            private int totalnum;
            /**
             * Null rather than empty when the JSON has no list key, since Gson leaves missing
             * fields at their defaults.
             */
            private List<ListBean> list;

            public int getCurnum() {
                return curnum;
            }

            public int getTotalnum() {
                return totalnum;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                private String songmid;
                private String songname;
                /**
                 * A song can carry several singers; the list is null if the key is absent.
                 */
                private List<SingerBean> singer;
                private String albumname;
                /**
                 * albumid is numeric while albummid is a string, and the two come from separate
                 * JSON keys.
                 */
                private long albumid;
                /**
                 * Seconds, unlike the milliseconds LocalSearchClient stores in Music.duration, so
                 * multiply by 1000 before mixing them in one list.
                 */
                private long interval;
                private String albummid;

                public String getSongmid() {
                    return songmid;
                }

                public String getSongname() {
                    return songname;
                }

                public List<SingerBean> getSinger() {
                    return singer;
                }

                public String getAlbumname() {
                    return albumname;
                }

                public long getAlbumid() {
                    return albumid;
                }

                /** The song's length in seconds. */
                public long getInterval() {
                    return interval;
                }

                public String getAlbummid() {
                    return albummid;
                }

                /**
                 * One singer, with its numeric id and display name.
                 */
                public static class SingerBean {
                    private long id;
                    private String name;

                    public long getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }
                }
            }
        }
    }
}
