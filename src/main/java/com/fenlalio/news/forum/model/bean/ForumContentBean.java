/*
 * Holds a parsed thread list response: a status code, an etag string and a list wrapper whose
 * threadlist carries one ThreadlistBean per thread. Getters return the stored references as they
 * are, so callers share the nested lists. ThreadlistBean compares and hashes by tid alone, so
 * HashSet, HashMap or List.contains treat two beans with the same tid as one.
 */
package com.fenlalio.news.forum.model.bean;

import java.util.List;

/**
 * 帖子列表（module=forumdisplay）
 */
public class ForumContentBean {

    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int code;
    private String etag;
    /**
     * Null until set; callers reading getList().getThreadlist() must check both levels.
     */
    private ListBean list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * May be null or empty; its order is whatever the setter received.
         */
        private List<ThreadlistBean> threadlist;

        public List<ThreadlistBean> getThreadlist() {
            return threadlist;
        }

        public void setThreadlist(List<ThreadlistBean> threadlist) {
            this.threadlist = threadlist;
        }

        public static class ThreadlistBean {

            /**
             * Only tid takes part in equals and hashCode; every other field may differ between
             * equal beans.
             */
            private String tid;
            private String authorid;
            private String author;
            private String author_avatar;
            private String subject;
            private String message;
            private String pic;
            /**
             * istoday is the only numeric field here and reads 0 when unset, while counts such as
             * replies are kept as strings.
             */
            private int istoday;
            private String digest;
            private String special;
            /**
             * dbdateline and replies are strings, so sorting or arithmetic needs parsing first; as
             * text "10" sorts before "9".
             */
            private String dbdateline;
            private String replies;

            public String getTid() {
                return tid;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public String getAuthorid() {
                return authorid;
            }

            public void setAuthorid(String authorid) {
                this.authorid = authorid;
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

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public int getIstoday() {
                return istoday;
            }

            public void setIstoday(int istoday) {
                this.istoday = istoday;
            }

            public String getDigest() {
                return digest;
            }

            public void setDigest(String digest) {
                this.digest = digest;
            }

            public String getSpecial() {
                return special;
            }

            public void setSpecial(String special) {
                this.special = special;
            }

            public String getDbdateline() {
                return dbdateline;
            }

            public void setDbdateline(String dbdateline) {
                this.dbdateline = dbdateline;
            }

            public String getReplies() {
                return replies;
            }

            public void setReplies(String replies) {
                this.replies = replies;
            }

            /**
             * 同一帖子（tid 相同）视为同一条，翻页去重用
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                // Using getClass rather than instanceof means a subclass instance never equals a
                // ThreadlistBean, which keeps equals symmetric.
                if (o == null || getClass() != o.getClass()) {
                    return false;
                }
                ThreadlistBean that = (ThreadlistBean) o;
                // Two beans with a null tid compare equal, so in a set several tid-less threads
                // collapse into one.
                return tid != null ? tid.equals(that.tid) : that.tid == null;
            }

            @Override
            public int hashCode() {
                // Matches equals: equal tids give equal hashes and a null tid hashes to 0, as
                // hash-based collections require.
                return tid != null ? tid.hashCode() : 0;
            }
        }
    }
}
