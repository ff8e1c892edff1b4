/*
 * Holds a parsed reply list response: a status code and a list wrapper with the current page, the
 * page count and one PostlistBean per reply. Each reply's body is split into MessageArrayBean
 * segments, each tagged with a type. PostlistBean compares and hashes by pid alone, so hash sets
 * and contains checks treat replies with the same pid as one.
 */
package com.fenlalio.news.forum.model.bean;

import java.util.List;

/**
 * 帖子回复列表（module=postlist）
 */
public class ForumReplyBean {

    /**
     * Primitive int, so a missing code reads 0.
     */
    private int code;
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

        /**
         * page and total_page are strings, so parse them before comparing, since as text "10"
         * sorts before "9"; e.g. page "2" of total_page "5" leaves three more pages.
         */
        private String page;
        private String total_page;
        /**
         * Null until set.
         */
        private List<PostlistBean> postlist;

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getTotal_page() {
            return total_page;
        }

        public void setTotal_page(String total_page) {
            this.total_page = total_page;
        }

        public List<PostlistBean> getPostlist() {
            return postlist;
        }

        public void setPostlist(List<PostlistBean> postlist) {
            this.postlist = postlist;
        }

        public static class PostlistBean {

            private String pid;
            private String authorid;
            private String author;
            private String author_avatar;
            private String groupid;
            private String dbdateline;
            /**
             * position is a string, so ordering floors by it needs parsing, like the page fields.
             */
            private String position;
            /**
             * The segments keep the order the setter received.
             */
            private List<MessageArrayBean> message_array;

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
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

            public String getGroupid() {
                return groupid;
            }

            public void setGroupid(String groupid) {
                this.groupid = groupid;
            }

            public String getDbdateline() {
                return dbdateline;
            }

            public void setDbdateline(String dbdateline) {
                this.dbdateline = dbdateline;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public List<MessageArrayBean> getMessage_array() {
                return message_array;
            }

            public void setMessage_array(List<MessageArrayBean> message_array) {
                this.message_array = message_array;
            }

            /**
             * 同一楼层（pid 相同）视为同一条，翻页去重用
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                // Using getClass rather than instanceof keeps a subclass instance from ever
                // equaling a PostlistBean.
                if (o == null || getClass() != o.getClass()) {
                    return false;
                }
                PostlistBean that = (PostlistBean) o;
                // Only pid counts: two replies with different authors or text but pid "7" are
                // equal, and two with a null pid are equal too.
                return pid != null ? pid.equals(that.pid) : that.pid == null;
            }

            @Override
            public int hashCode() {
                // Consistent with equals: equal pids hash alike and a null pid hashes to 0.
                return pid != null ? pid.hashCode() : 0;
            }

            public static class MessageArrayBean {

                /**
                 * text / img / block / emot
                 */
                private String type;
                /**
                 * content is a plain string for every type; nothing here checks that it fits the
                 * type.
                 */
                private String content;

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }
        }
    }
}
