/*
 * Holds a parsed single-thread response: a status code and a list wrapper with the thread itself
 * and, separately, its poll data. ThreadBean carries the post body, author, counts, flags and an
 * attachment list. SpecialPollBean carries poll settings and one PolloptionsBean per option. None
 * of these classes override equals or hashCode, so instances compare by identity, unlike the list
 * beans that compare by tid or pid.
 */
package com.fenlalio.news.forum.model.bean;

import java.util.List;

/**
 * 帖子详情（module=viewthread）
 */
public class ForumDetailBean {

    /**
     * Primitive int, so a missing code reads 0.
     */
    private int code;
    /**
     * Null until set; getList().getThread() needs a check at both levels.
     */
    private ListBean list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class ListBean {

        private ThreadBean thread;
        /**
         * Kept beside thread rather than inside it, and nothing here ties its presence to
         * ThreadBean.special, so check both.
         */
        private SpecialPollBean special_poll;

        public ThreadBean getThread() {
            return thread;
        }

        public void setThread(ThreadBean thread) {
            this.thread = thread;
        }

        public SpecialPollBean getSpecial_poll() {
            return special_poll;
        }

        public void setSpecial_poll(SpecialPollBean special_poll) {
            this.special_poll = special_poll;
        }

        /**
         * 整个对象转成 json 交给详情页 detail/index.html 显示，message 为帖子正文
         */
        public static class ThreadBean {

            /**
             * tid is a string here, the same type as ThreadlistBean.tid, so the two can be
             * compared with equals directly.
             */
            private String tid;
            private String subject;
            private String message;
            private String author;
            private String author_avatar;
            private String groupid;
            /**
             * dateline is a string, unlike the long expirations in the poll bean.
             */
            private String dateline;
            /**
             * 1 为投票帖
             */
            private int special;
            /**
             * replies is an int here but a string in ThreadlistBean, so copying between the beans
             * needs parsing, e.g. "12" to 12.
             */
            private int replies;
            /**
             * 1 为已推荐
             */
            private int recommend;
            /**
             * recommend and special are ints that read 0 when unset, which matches neither flag
             * value 1.
             */
            private String recommend_add;
            private String h5_url;
            /**
             * Null when absent; each entry pairs an aid with a url, both strings.
             */
            private List<ContentAttBean> content_att;

            public String getTid() {
                return tid;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public String getSubject() {
                return subject;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public String getAuthor_avatar() {
                return author_avatar;
            }

            public void setAuthor_avatar(String author_avatar) {
                this.author_avatar = author_avatar;
            }

            public String getGroupid() {
                return groupid;
            }

            public void setGroupid(String groupid) {
                this.groupid = groupid;
            }

            public String getDateline() {
                return dateline;
            }

            public void setDateline(String dateline) {
                this.dateline = dateline;
            }

            public int getSpecial() {
                return special;
            }

            public void setSpecial(int special) {
                this.special = special;
            }

            public int getReplies() {
                return replies;
            }

            public void setReplies(int replies) {
                this.replies = replies;
            }

            public int getRecommend() {
                return recommend;
            }

            public void setRecommend(int recommend) {
                this.recommend = recommend;
            }

            public String getRecommend_add() {
                return recommend_add;
            }

            public void setRecommend_add(String recommend_add) {
                this.recommend_add = recommend_add;
            }

            public String getH5_url() {
                return h5_url;
            }

            public void setH5_url(String h5_url) {
                this.h5_url = h5_url;
            }

            public List<ContentAttBean> getContent_att() {
                return content_att;
            }

            public void setContent_att(List<ContentAttBean> content_att) {
                this.content_att = content_att;
            }

            /**
             * A plain pair of strings with no validation; either may be null.
             */
            public static class ContentAttBean {

                private String aid;
                private String url;

                public String getAid() {
                    return aid;
                }

                public void setAid(String aid) {
                    this.aid = aid;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }

        /**
         * Poll settings for a thread; voterscount and maxchoices are strings, so a limit such as
         * "3" must be parsed before it is compared with a count of chosen options.
         */
        public static class SpecialPollBean {

            private String voterscount;
            private String maxchoices;
            /**
             * 截止时间（秒）
             */
            private long expirations;
            /**
             * allowvote is an int that reads 0 when unset.
             */
            private int allowvote;
            /**
             * One entry per option; null until set.
             */
            private List<PolloptionsBean> polloptions;

            public String getVoterscount() {
                return voterscount;
            }

            public void setVoterscount(String voterscount) {
                this.voterscount = voterscount;
            }

            public String getMaxchoices() {
                return maxchoices;
            }

            public void setMaxchoices(String maxchoices) {
                this.maxchoices = maxchoices;
            }

            /**
             * Returns seconds; compare it with System.currentTimeMillis() only after multiplying
             * by 1000, e.g. 1500 s is 1500000 ms.
             */
            public long getExpirations() {
                return expirations;
            }

            public void setExpirations(long expirations) {
                this.expirations = expirations;
            }

            public int getAllowvote() {
                return allowvote;
            }

            public void setAllowvote(int allowvote) {
                this.allowvote = allowvote;
            }

            public List<PolloptionsBean> getPolloptions() {
                return polloptions;
            }

            public void setPolloptions(List<PolloptionsBean> polloptions) {
                this.polloptions = polloptions;
            }

            /**
             * votes is a string while voted and percent are ints, each reading 0 when unset.
             */
            public static class PolloptionsBean {

                private String polloptionid;
                private String polloption;
                private String votes;
                private int voted;
                /**
                 * Whole numbers only; nothing here checks that the options add up to 100.
                 */
                private int percent;

                public String getPolloptionid() {
                    return polloptionid;
                }

                public void setPolloptionid(String polloptionid) {
                    this.polloptionid = polloptionid;
                }

                public String getPolloption() {
                    return polloption;
                }

                public void setPolloption(String polloption) {
                    this.polloption = polloption;
                }

                public String getVotes() {
                    return votes;
                }

                public void setVotes(String votes) {
                    this.votes = votes;
                }

                public int getVoted() {
                    return voted;
                }

                public void setVoted(int voted) {
                    this.voted = voted;
                }

                public int getPercent() {
                    return percent;
                }

                public void setPercent(int percent) {
                    this.percent = percent;
                }
            }
        }
    }
}
